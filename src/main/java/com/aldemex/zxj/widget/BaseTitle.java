/*
 * Builds a vertical title bar with a spacer view on top, then the base_title layout holding a left
 * back area, a centre title, a right text action and an X button. The title text, the right text
 * and whether the right text shows come from the BaseTitle XML attributes, and setters change
 * text, visibility and listeners later. Taps go to optional listener fields that are read at click
 * time, so listeners may be set or cleared at any point after construction.
 */
package com.aldemex.zxj.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 自定义 title
 */
public class BaseTitle extends LinearLayout {
    private View mSpacer;
    private String mTitle;
    private boolean mVisbility;
    private AutoFrameLayout mBase;
    private TextView mBaseTitle;
    private TextView mBaseRight;
    private AutoFrameLayout mBackLeft;
    private String mRightTitle;
    private AutoRelativeLayout mActMapBack;
    private OnRightListener listener;
    private OnXClickListener xListener;
    private OnBackListener backListener;
    private OnLeftBackListener leftListener;
    private ImageView mBack;

    public BaseTitle(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the spacer, the inflated layout and the click handlers; the
     * one- and three-argument constructors only call the LinearLayout super.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        mSpacer = new View(context);
        this.addView(mSpacer);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.px2dp(50));
        mSpacer.setLayoutParams(layoutParams);
        // Inflated with attachToRoot true, so the layout is added below the spacer added just
        // before, and the findViewById calls below can find its children.
        LayoutInflater.from(context).inflate(R.layout.base_title, this, true);
        mActMapBack = (AutoRelativeLayout) findViewById(R.id.act_map_back);
        mBackLeft = (AutoFrameLayout) findViewById(R.id.back_left);
        mBaseTitle = (TextView) findViewById(R.id.base_title);
        mBaseRight = (TextView) findViewById(R.id.base_right);
        mBase = (AutoFrameLayout) findViewById(R.id.base);
        mBack = (ImageView) findViewById(R.id.base_back_middlon);
        // 自定义的样式的属性 获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTitle);
        // The indexes follow the attribute order in the BaseTitle styleable: 0 is the title, 1 the
        // right text, and 2 whether the right text shows, which defaults to hidden.
        mTitle = typedArray.getString(0);
        mVisbility = typedArray.getBoolean(2, false);
        mRightTitle = typedArray.getString(1);
        mBaseTitle.setText(mTitle);
        mBaseRight.setText(mRightTitle);
        // A disabled view does not run its click listener, so save() cannot fire until setEnable()
        // is called.
        mBaseRight.setEnabled(false);
        if (mVisbility) {
            mBaseRight.setVisibility(VISIBLE);
        } else {
            mBaseRight.setVisibility(GONE);
        }
        //回收
        typedArray.recycle();

        /**
         * 右边的监听
         */
        mBaseRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no right listener set, a tap does nothing.
                if (listener != null) {
                    listener.save();
                }
            }
        });
        /**
         * x点击事件
         */
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListener != null) {
                    xListener.xFinish();
                }
            }
        });
        /**
         * 左边的监听
         */
        mBackLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A left-back listener takes over the back action. Without one, a host Activity is
                // finished, and with any other context the tap does nothing.
                if (leftListener != null) {
                    leftListener.leftBack();
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        // Below API level 19 the spacer is taken out of the layout, so the bar starts at the very
        // top.
        if (Build.VERSION.SDK_INT < 19) {
            mSpacer.setVisibility(GONE);
        }
    }

    public BaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setTitle(String title) {
        this.mBaseTitle.setText(title);
    }

    public void setOnLeftListerner(OnBackListener l) {
        this.backListener = l;
    }

    public void setOnRightListener(OnRightListener l) {
        this.listener = l;
    }

    public void setEnable() {
        mBaseRight.setEnabled(true);
    }

    /**
     * Static helper that needs no instance: it inflates attention_toast with str as its text,
     * hands that view to ToastUtils centred with a white message colour, and then shows it through
     * showShort.
     */
    public static void showLong(Context c, String str) {
        View view = View.inflate(c, R.layout.attention_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(str);
        ToastUtils.setView(view);
        ToastUtils.setMessageColor(Color.WHITE);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("");
    }

    /**
     * 只设置这一个控件 隐藏
     */
    public void setViewVisbility(boolean hide) {
        // GONE also frees the container's space in the vertical layout; the spacer and the bar
        // itself keep their state.
        if (hide) {
            mBase.setVisibility(GONE);
        } else {
            mBase.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the whole bar, spacer included, with GONE.
     */
    public void setBaseVisbility() {
        this.setVisibility(GONE);
    }

    /**
     * Unlike the boolean overload, this hides only the top spacer.
     */
    public void setViewVisbility() {
        mSpacer.setVisibility(GONE);
    }

    /**
     * 设置x 是否显示
     */
    public void setXVisbility(boolean flag) {
        // INVISIBLE keeps the X button's space, so the title layout does not shift when the button
        // is hidden.
        mBack.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    public void setOnXClickListener(OnXClickListener l) {
        xListener = l;
    }

    public void setOnLeftBackListener(OnLeftBackListener l) {
        leftListener = l;
    }

    /**
     * Clears only the left-back and X listeners. Afterwards the left area falls back to finishing
     * the Activity, and the right listener stays in place.
     */
    public void removeAllListener() {
        if (leftListener !=null) leftListener = null;
        if (xListener !=null) xListener = null;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnRightListener {
        void save();
    }

    public interface OnXClickListener {
        void xFinish();
    }

    public interface OnLeftBackListener {
        void leftBack();
    }
}
