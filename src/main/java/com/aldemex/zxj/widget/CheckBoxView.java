/*
 * A checkbox drawn only with background images. isSelect holds the state, and each tap flips it,
 * swaps between the selected and default images, then tells the listener. setCheckStatus sets the
 * state and image without calling the listener, and setEnable switches clickability and shows the
 * default or disabled image.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.aldemex.zxj.R;

public class CheckBoxView extends View{
    private boolean isSelect;
    private OnCheckListener listener;

    public CheckBoxView(Context context) {
        super(context);
        init();
    }

    public CheckBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls init, so taps toggle the box however the view was created.
     */
    private void init(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = !isSelect;
                if (isSelect){
                    setBackgroundResource(R.mipmap.pop_select_property_checkbox_selected);
                }else{
                    setBackgroundResource(R.mipmap.pop_select_property_checkbox_default);
                }
                // The listener runs after the flip, so getCheckStatus inside it returns the new
                // state.
                if (listener != null){
                    listener.onChek(CheckBoxView.this);
                }
            }
        });
    }

    /**
     *  获取选中状态
     */
    public boolean getCheckStatus(){
        return isSelect;
    }

    /**
     * 设置选中状态
     */
    public void setCheckStatus(boolean checkStatus ){
        isSelect = checkStatus;
        if (isSelect){
            setBackgroundResource(R.mipmap.pop_select_property_checkbox_selected);
        }else{
            setBackgroundResource(R.mipmap.pop_select_property_checkbox_default);
        }
    }

    /**
     * 设置开启与禁用状态
     */
    public void setEnable(boolean enable) {
        // When not clickable, taps are ignored. Enabling shows the default image whatever isSelect
        // holds, and isSelect itself is left unchanged.
        setClickable(enable);
        if (enable){
            setBackgroundResource(R.mipmap.pop_select_property_checkbox_default);
        }else{
            setBackgroundResource(R.mipmap.pop_select_property_checkbox_disabled);
        }
    }

    public void setOnCheckListener(OnCheckListener l){
        listener = l;
    }

    public interface OnCheckListener{
        void onChek(CheckBoxView checkBoxView);
    }
}
