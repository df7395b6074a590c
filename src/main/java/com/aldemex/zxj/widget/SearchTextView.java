/*
 * Shows a single line of text inside a RelativeLayout with a fixed background, inflated from
 * search_tv; setText and getText go straight to that inner TextView.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.zxj.R;

public class SearchTextView extends RelativeLayout{


	private int mScreenWidth;
	/**
	 * 搜索栏显示的内容
	 */
	private String mText;
	/**
	 * 显示筛选条件的text
	 */
	private TextView mTv;
	
	/**
	 * Only this constructor sets mText before init copies it to the TextView; the attribute-set
	 * constructors leave it null.
	 */
	public SearchTextView(Context context, String textContent) {
		super(context);
		mText = textContent;
		init(context);
	}

	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		setBackgroundResource(R.drawable.city_iten_header_item_bg);
		// The view is inflated with no parent and added without layout params, so the child gets
		// the RelativeLayout's default wrap-content params instead of those in its XML root.
		View v = View.inflate(ctx, R.layout.search_tv, null);
		addView(v);
		mTv = (TextView) v.findViewById(R.id.search_tv);
		mTv.setText(mText);
	}
	
	public void setText(String str){
		mTv.setText(str);
	}
	
	public String getText(){
		return mTv.getText().toString();
	}

}
