/*
 * A RecyclerView that reports when a touch starts and ends to one optional listener and then lets
 * normal dispatch continue. Both ACTION_UP and ACTION_CANCEL call actionUp, so the listener sees
 * the end of a touch even when the gesture is cancelled. Other actions, such as moves, are not
 * reported, and the listener cannot consume an event because the superclass result is always
 * returned.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZXRecycleView extends RecyclerView {


    public ZXRecycleView(Context context) {
        super(context);
    }

    public ZXRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(mTouchListener != null)
                    mTouchListener.actionDown();
                break;
            case MotionEvent.ACTION_UP:
                            if(mTouchListener != null)
                mTouchListener.actionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                if(mTouchListener != null)
                mTouchListener.actionUp();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

     /**
      * Holds a single listener; setting a new one replaces it, and null turns reporting off.
      */
     private ZxTouchEvent mTouchListener;

    public void setOnZxTouchEventListener(ZxTouchEvent l){
        this.mTouchListener = l;
    }

    public interface ZxTouchEvent{

        void actionDown();

        void actionUp();
    }

}
