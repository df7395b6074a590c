package com.aldemex.zxj.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the models: keeps the subscriptions of their requests so that they can all be
 * cancelled together when the screen goes away.
 */
public class BasePresenterIml {
    /**
     * Created on the first request and dropped on unsubscrible, because an unsubscribed
     * CompositeSubscription also unsubscribes anything added to it later.
     */
    private CompositeSubscription mCompositeSubscription;

    protected void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Cancels every request added so far; later requests start a new group.
     */
    public void unsubscrible() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
