/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner,
 * com.bigkoo.convenientbanner.ConvenientBanner), which no package registry serves. Only the
 * members that the app calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a CBLoopViewPager whose pages the holder creator makes, one per data item. When it can
 * loop (the default) and has more than one page, swiping and turning run on past the last page to
 * the first. While turning, it moves to the next page every interval on the main looper, pausing
 * while it is touched. A tapped page reports its data position.
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * A looping pager holds this many copies of the pages and starts in the middle.
     */
    private static final int LOOP_COPIES = 300;

    private final CBLoopViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new CBLoopViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        showPages(0);
    }

    public void setCanLoop(boolean canLoop) {
        if (canLoop != mCanLoop) {
            int page = mDatas.isEmpty() ? 0 : mViewPager.getCurrentItem() % mDatas.size();
            mCanLoop = canLoop;
            if (mHolderCreator != null) {
                showPages(page);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public CBLoopViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Moves to the next page every autoTurningTime ms until stopTurning, while there is more than
     * one page.
     */
    public void startTurning(long autoTurningTime) {
        stopTurning();
        mTurning = true;
        mTurningTime = autoTurningTime;
        mHandler.postDelayed(mTurnTask, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurning) {
            int action = ev.getActionMasked();
            mHandler.removeCallbacks(mTurnTask);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.postDelayed(mTurnTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean loops() {
        return mCanLoop && mDatas.size() > 1;
    }

    private void showPages(int page) {
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.setCurrentItem((loops() ? mDatas.size() * (LOOP_COPIES / 2) : 0) + page, false);
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loops() ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int dataPosition = position % mDatas.size();
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), dataPosition, mDatas.get(dataPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(dataPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
