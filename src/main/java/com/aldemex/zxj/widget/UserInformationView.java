/*
 * Builds one labelled input row: a label, an EditText, an optional right icon, an optional divider
 * view and a required-field marker, all set up from XML attributes. Only the two-argument
 * constructor inflates the layout and reads the attributes, so the other constructors leave every
 * child field null. Text edits are forwarded to a single OntextChangedListener together with this
 * view. A non-editable row takes all touches from its children, so taps reach the row itself.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.zxj.R;

public class UserInformationView extends FrameLayout implements TextWatcher{

    private TextView mViewUserHouseSel;
    private EditText mViewUserContent;
    private ImageView mViewUserInto;
    private View mViewUserView;
    private int mRightIcon;
    private TextView mViewUserMust;
    private OntextChangedListener listener;

    private boolean editable;

    public UserInformationView(@NonNull Context context) {
        super(context);
    }

    /**
     * Chains to the three-argument constructor first, then inflates into this view and reads
     * UserInfomation attributes by index: 0 label, 1 hint, 2 icon shown, 3 editable, 4 divider
     * hidden, 5 phone input, 6 marker shown, 7 icon resource. These indexes have to match the
     * styleable's attribute order.
     */
    public UserInformationView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);

        LayoutInflater.from(context).inflate(R.layout.view_user_infomation,this,true);
        mViewUserHouseSel = (TextView) findViewById(R.id.view_user_house_sel);
        mViewUserContent = (EditText) findViewById(R.id.view_user_content);
        mViewUserInto = (ImageView) findViewById(R.id.view_user_into);
        mViewUserView = findViewById(R.id.view_user_view);
        mViewUserMust = (TextView) findViewById(R.id.view_user_must);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfomation);
        String leftText = typedArray.getString(0);
        String hintText = typedArray.getString(1);
        editable = typedArray.getBoolean(3, true);
        boolean visibility = typedArray.getBoolean(2, false);
        boolean viewGone = typedArray.getBoolean(4, false);
        boolean mushShow = typedArray.getBoolean(6, true);
        boolean phone = typedArray.getBoolean(5, false);

        mRightIcon = typedArray.getResourceId(7, R.mipmap.my_icon_arrow);


        mViewUserHouseSel.setText(leftText);
        mViewUserContent.setHint(hintText);

        // With focus turned off, a tap cannot place a cursor in a read-only row or open the
        // keyboard.
        if (!editable) {
            //不可输入
            mViewUserContent.setFocusable(false);
            mViewUserContent.setFocusableInTouchMode(false);
        }
        mViewUserInto.setImageResource(mRightIcon);
        if (visibility) {
            mViewUserInto.setVisibility(VISIBLE);
        } else {
            mViewUserInto.setVisibility(GONE);
        }

        if (viewGone) {
            mViewUserView.setVisibility(GONE);
        } else {
            mViewUserView.setVisibility(VISIBLE);
        }
        mViewUserContent.addTextChangedListener(this);
        if (phone){
            mViewUserContent.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (!mushShow) {
            mViewUserMust.setVisibility(GONE);
        }

        typedArray.recycle();
    }

    public UserInformationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null name leaves the current text as it is; any other value replaces it and fires the text
     * listener through onTextChanged.
     */
    public void setEdText(String name) {
        if(name != null){
            mViewUserContent.setText(name);
        }

    }
    /**
     * Returns the text without surrounding whitespace, so a blank field gives "".
     */
    public String getEdtext(){
        String trim = mViewUserContent.getText().toString().trim();
        if (TextUtils.isEmpty(trim)){
            trim="";
        }
        return trim;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This is the only callback that is forwarded; passing this view lets one listener tell
     * several rows apart.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null){
        listener.onTextChanged(s,start,before,count,this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void addOntextChangedListener(OntextChangedListener listener){
        this.listener = listener;
    }
    public interface OntextChangedListener{
         void onTextChanged(CharSequence s, int start, int before, int count, UserInformationView
                 infomation);
    }


    /**
     * Returning true while the row is not editable keeps every touch from the EditText and the
     * icon. setEditable changes only this check, not the focus settings made at construction.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !editable;
    }

    /**
     * Replaces the hint with detailAdress at an absolute size computed by SizeUtils.px2dp(28); the
     * false flag makes AbsoluteSizeSpan read that number as pixels.
     */
    public void init(String detailAdress) {
        SpannableString spannable = new SpannableString(detailAdress);
        AbsoluteSizeSpan span =new AbsoluteSizeSpan(SizeUtils.px2dp(28), false);
// 附加属性到文本
        spannable.setSpan(span, 0, spannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        SpannedString spanedString = new SpannedString(spannable);
        mViewUserContent.setHint(spanedString);
    }

    /**
     * Puts the cursor after the last character.
     */
    public void setSelection() {
        int length = mViewUserContent.getText().toString().length();
        mViewUserContent.setSelection(length);
    }

    public void setEditable(boolean b){
        editable = b;
    }

    /**
     * 获得编辑框
     */
    public EditText getMiddonView() {
        return mViewUserContent;
    }
}
