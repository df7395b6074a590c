/*
 * Builds a settings-style row by inflating frg_my_content into itself. It fills the left icon,
 * left text and right text from FrgMyContent XML attributes and sets their visibility once, at
 * construction. Afterwards the setters change the middle content text and the right text, and the
 * getters read back what was set.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.zxj.R;
import com.zhy.autolayout.AutoFrameLayout;

/**
 * 封装的组合View
 */
public class FrgMyContentView extends AutoFrameLayout {
    private ImageView mFrgMyLeftIcon;
    private TextView mFrgMyLeftText;
    private TextView mFrgMyContent;
    private TextView mFrgMyRightText;

    private String mLeftText;
    private String mRightText;
    private boolean mVisbility;
    private String rightText;
    private int mRes;
    private View mFrgMyBottomView;
    private boolean mIcon;

    /**
     * Looks up no views, so the view fields are only filled by the attribute constructors below.
     */
    public FrgMyContentView(Context context) {
        super(context);
    }

    public FrgMyContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrgMyContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // @1 加载布局
        LayoutInflater.from(context).inflate(R.layout.frg_my_content, this, true);
        mFrgMyLeftIcon = (ImageView) findViewById(R.id.frg_my_left_icon);
        mFrgMyLeftText = (TextView) findViewById(R.id.frg_my_left_text);
        mFrgMyContent = (TextView) findViewById(R.id.frg_my_content);
        mFrgMyRightText = (TextView) findViewById(R.id.frg_my_right_text);
        mFrgMyBottomView = findViewById(R.id.frg_my_bottom_view);
        // Attributes are read by index, so these indices must follow the declaration order of the
        // FrgMyContent styleable; absent attributes take the defaults given below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrgMyContent);
        // @3 取值
        mLeftText = typedArray.getString(0);
        mRightText = typedArray.getString(1);
        mVisbility = typedArray.getBoolean(2, true);
        // Index 4 is read before index 3. When this is true the bottom view is hidden; when false
        // it keeps the layout's own visibility.
        boolean bottomView = typedArray.getBoolean(4, false);
        mIcon = typedArray.getBoolean(3, true);
        mRes = typedArray.getResourceId(5, R.mipmap.my_icon_my_election_room);
        // @4 赋值
        mFrgMyLeftIcon.setImageResource(mRes);
        mFrgMyLeftText.setText(mLeftText);
        mFrgMyRightText.setText(mRightText);
        // @5 根据属性设置控件的属性
        if (mVisbility) {
            mFrgMyRightText.setVisibility(View.VISIBLE);
        } else {
            mFrgMyRightText.setVisibility(View.GONE);
        }
        if (mIcon) {
            mFrgMyLeftIcon.setVisibility(View.VISIBLE);
        } else {
            mFrgMyLeftIcon.setVisibility(View.GONE);
        }
        if (bottomView) {
            mFrgMyBottomView.setVisibility(View.GONE);
        }
        // @6 回收
        typedArray.recycle();
    }


    public void setContentText(String text) {
        // The content view is made visible on every call, so it shows once text arrives even if
        // the layout hides it.
        mFrgMyContent.setVisibility(View.VISIBLE);
        mFrgMyContent.setText(text);
    }

    public String getContentText() {
        return mFrgMyContent.getText().toString();
    }

    /**
     * Null is ignored and the previous text stays. Text longer than 10 characters is cut: a
     * 12-character string shows its first 10 characters plus "...", while rightText keeps the full
     * string.
     */
    public void setRightText(String text) {
        if (text != null) {
            this.rightText = text;
            if (text.length() > 10) {
                mFrgMyRightText.setText(text.substring(0, 10) + "...");
            } else {
                mFrgMyRightText.setText(text);
            }
        }
    }

    public String getRightText() {
        // Reads only what setRightText stored, not the XML right text; null or blank gives "".
        return rightText != null && rightText.trim().length() > 0 ? rightText : "";
    }
}
