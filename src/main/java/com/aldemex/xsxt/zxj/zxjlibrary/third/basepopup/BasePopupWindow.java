package com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows. A subclass supplies its content (onCreatePopupView), the view
 * to animate (initAnimaView, the whole content when null), the show and exit animations and the
 * view whose click closes it. The content is built in the constructor, so subclasses can look up
 * their views right after super().
 */
public abstract class BasePopupWindow implements BasePopup, PopupController {

    protected Activity mContext;
    private final PopupWindowProxy mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final Animation mExitAnimation;
    private boolean mIsExitAnimaPlaying = false;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Activity context) {
        mContext = context;
        // These run from the base constructor, before the subclass's own field initializers, so
        // they must not depend on subclass fields.
        mPopupView = onCreatePopupView();
        View animaView = initAnimaView();
        mAnimaView = animaView != null ? animaView : mPopupView;
        mPopupWindow = new PopupWindowProxy(mPopupView);
        // Touches outside close the window and the back key closes it, until a subclass says
        // otherwise.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, yet its presence lets older platforms deliver
        // outside touches and back presses to the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Fires only on the real close, after any exit animation, not when onBeforeDismiss holds
        // the close back.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // Read after the content exists, so subclasses may look up views with findViewById while
        // building them.
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();
        // Queried once; a view a subclass would return later is never wired.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through PopupWindowProxy.dismiss, so the exit animation plays first.
                    dismiss();
                }
            });
        }
    }

    /**
     * Played on the animated view when the window shows; null for none.
     */
    protected abstract Animation initShowAnimation();

    /**
     * Played before the window closes, which then waits for its end; null to close at once.
     */
    protected abstract Animation initExitAnimation();

    /**
     * A click on this view closes the window; null for none.
     */
    public abstract View getClickToDismissView();

    /**
     * Inflates a layout of the caller's activity as the window content.
     */
    protected View createPopupById(int resId) {
        // With no parent the root's layout_width and layout_height are dropped, and the window's
        // MATCH_PARENT size applies instead.
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    /**
     * Shows the window below anchor, filling the width and the space under it.
     */
    public void showPopupWindow(View anchor) {
        // Reset so the next dismiss starts the exit animation anew.
        mIsExitAnimaPlaying = false;
        mPopupWindow.showAsDropDown(anchor);
        if (mShowAnimation != null) {
            // Stops whatever is still running on the view, so the show animation starts from its
            // beginning.
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    /**
     * Closes the window, after the exit animation if there is one.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * False lets the back key pass to the activity instead of closing the window.
     */
    public void setBackPressEnable(boolean backPressEnable) {
        // Focusable also decides whether the window takes key input and shows the soft keyboard
        // for its fields; a change applies at the next show or update.
        mPopupWindow.setFocusable(backPressEnable);
    }

    public void setDismissWhenTouchOuside(boolean dismissWhenTouchOutside) {
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOutside);
        // Older platforms only take outside touches and the back key when a background is set.
        mPopupWindow.setBackgroundDrawable(dismissWhenTouchOutside ? new ColorDrawable(0) : null);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Starts the exit animation, if any, and holds the closing until it ends.
     *
     * @return true to close now
     */
    @Override
    public boolean onBeforeDismiss() {
        // Without an exit animation the window closes right away.
        if (mExitAnimation == null) {
            return true;
        }
        // Repeated dismiss calls during the animation return false without restarting it, so the
        // window closes once, when the first run ends.
        if (!mIsExitAnimaPlaying) {
            mIsExitAnimaPlaying = true;
            // The animation object is the same for every dismissal, so setting the listener here
            // replaces any earlier one.
            mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // callDismissAtOnce bypasses onBeforeDismiss, which would otherwise start the
                    // exit animation again and never close.
                    callDismissAtOnce();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mExitAnimation);
        }
        // False holds back the close; PopupWindowProxy.dismiss only closes when this returns true.
        return false;
    }

    /**
     * Closes the window without an animation.
     */
    @Override
    public boolean callDismissAtOnce() {
        // Reset before closing so the next show and dismiss run the exit animation again.
        mIsExitAnimaPlaying = false;
        mPopupWindow.dismissAtOnce();
        return true;
    }

    /**
     * Called once the window has closed, whatever closed it.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * PopupWindow whose every dismiss, including those from an outside touch or the back key,
     * goes through onBeforeDismiss so the exit animation plays first.
     */
    private class PopupWindowProxy extends PopupWindow {

        PopupWindowProxy(View contentView) {
            // Full width and height, so the size of the content's root is ignored.
            super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void dismiss() {
            if (onBeforeDismiss()) {
                dismissAtOnce();
            }
        }

        void dismissAtOnce() {
            // The only call of the platform dismiss; the OnDismissListener set in the constructor
            // fires from here.
            super.dismiss();
        }
    }
}
