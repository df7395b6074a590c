/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner,
 * com.bigkoo.convenientbanner.holder.CBViewHolderCreator), which no package registry serves. Only
 * the members that the app calls.
 */
package com.bigkoo.convenientbanner.holder;

/**
 * Gives a new Holder for each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
