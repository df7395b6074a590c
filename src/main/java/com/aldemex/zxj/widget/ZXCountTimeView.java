/*
 * Shows a countdown as separate hour, minute and second fields. start sets the fields from a
 * millisecond total, then runs a CountDownTimer that refreshes them every second and calls the
 * CountTimeListener when time is up. stop cancels the timer kept by the latest start. Each update
 * goes through initTime, which pads each field to two digits.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.aldemex.zxj.R;
import com.zhy.autolayout.AutoFrameLayout;

public class ZXCountTimeView extends AutoFrameLayout{
    private TextView mHour;
    private TextView mMinite;
    private TextView mSecound;
    private CountDownTimer mTimer;
    private CountTimeListener listener;

    public ZXCountTimeView(Context context) {
        super(context);
        init(context);
    }

    public ZXCountTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZXCountTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
            // Inflated and attached to this view, so the three fields below are found among its
            // own children.
            LayoutInflater.from(context).inflate(R.layout.count_tme,this,true);
        mHour = (TextView) findViewById(R.id.hour);
        mMinite = (TextView) findViewById(R.id.minite);
        mSecound = (TextView) findViewById(R.id.secound);
    }

    public void stop(){
        //关闭倒计时
        if (mTimer != null){
            mTimer.cancel();
        }
    }
    /**
     * onFinish does not change the fields, so this is the way to show zeros after the countdown
     * ends.
     */
    public void allShowZero(){
        mHour.setText("00");
        mMinite.setText("00");
        mSecound.setText("00");
    }
    /**
     * Takes milliseconds; for example 3725000 gives 1 hour, 2 minutes and 5 seconds. The display is
     * set before the first tick arrives.
     */
    public void start(long millis){


        // Hours are not wrapped at 24: 90000000 ms gives 25 hours. Division truncates, so 1500 ms
        // shows as 00:00:01.
        int hour = (int) (millis/(1000*60*60));
        int mintie = (int) (millis%(1000*60*60)/(1000*60));
        int secound = (int) (millis%(1000*60)/(1000));
        initTime(hour,mintie,secound);
         // Ticks every 1000 ms counting down from millis; the field holds only the newest timer.
         mTimer = new CountDownTimer(millis,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                int hour = (int) (millisUntilFinished/(1000*60*60));
                int mintie = (int) (millisUntilFinished%(1000*60*60)/(1000*60));
                int secound = (int) (millisUntilFinished%(1000*60)/(1000));
                initTime(hour,mintie,secound);
            }

            @Override
            public void onFinish() {
                if (listener != null){
                    listener.timeFinish();
                }
            }
        }.start();
    }
    /**
     * Shows each part as two digits; the colons between them are in the layout.
     */
    public void initTime(int hour,int mintie, int secound){
        // For example, 7 becomes "07" and 12 stays "12"; a value of 100 or more is shown in full
        // with three or more digits.
        if(hour == 0){
            mHour.setText("00");
        }else if(hour<=9){
            mHour.setText("0"+hour);
        }else{
            mHour.setText(""+hour);
        }

        if(mintie == 0){
            mMinite.setText("00");
        }else if(mintie<=9){
            mMinite.setText("0"+mintie);
        }else{
            mMinite.setText(""+mintie);
        }
        if(secound == 0){
            mSecound.setText("00");
        }else if(secound<=9){
            mSecound.setText("0"+secound);
        }else{
            mSecound.setText(""+secound);
        }

    }
    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setOnCountTimeListener(CountTimeListener listener){
        this.listener = listener;
    }
    public interface CountTimeListener{
        public void timeFinish();
    }
}
