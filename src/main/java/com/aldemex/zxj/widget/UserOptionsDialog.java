/*
 * Shows a screen-wide dialog at the bottom of the screen with a title and a wheel picker over a
 * list of strings, built once in the constructor. Confirming reads the wheel's current item into
 * marStatue, dismisses the dialog and passes the item to onSure; cancelling only dismisses.
 * getWheelText then returns the last confirmed string.
 */
package com.aldemex.zxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ScreenUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.wheelview.adapter.ArrayWheelAdapter;
import com.aldemex.zxj.wheelview.widget.WheelView;

import java.util.List;

public class UserOptionsDialog {
	private Dialog mDialog;
	private Context mContext;
	private List<String> mDatas;
	private String marStatue;
	private String mTitle;
	private OnSelectListener listener;
	public interface OnSelectListener {
		void onSure(String str);
	}

	/**
	 * The dialog is built here from datas and title, so both must be passed ready when the object
	 * is constructed.
	 */
	public UserOptionsDialog( List<String> datas,String title,Context ctx) {
		mDatas = datas;
		mTitle = title;
		mContext = ctx;
		creatDialog();
	}
	public void creatDialog() {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_marital_status);
		TextView dialogSelHouseCancle = (TextView) mDialog
				.findViewById(R.id.dialog_sel_house_cancle);
		TextView dialogSelHouseReadly = (TextView) mDialog
				.findViewById(R.id.dialog_sel_house_readly);
		TextView middleText =(TextView) mDialog.findViewById(R.id.dialog_middle);
		middleText.setText(mTitle);
		final WheelView dialogMarStaWv = (WheelView) mDialog.findViewById(R.id.dialog_mar_sta_wv);
		dialogMarStaWv.setWheelAdapter(new ArrayWheelAdapter(mContext));
		dialogMarStaWv.setSkin(WheelView.Skin.Holo);
		dialogMarStaWv.setWheelData(mDatas);
		// Starts the selection at index 1, the second item.
		dialogMarStaWv.setSelection(1);
		dialogMarStaWv.setWheelSize(5);
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 17;
		style.textSize = 14;
		style.selectedTextColor = 0xff333333;
		style.textColor = 0xff666666;
		style.holoBorderColor = 0xffe0e0e0;
		dialogMarStaWv.setStyle(style);
		Window window = mDialog.getWindow();
		window.setBackgroundDrawableResource(R.color.white);
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// Bottom gravity together with the full screen width places the dialog along the bottom
		// edge of the screen.
		attributes.width = ScreenUtils.getScreenWidth();
		window.setAttributes(attributes);

		dialogSelHouseCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (listener != null) {
				}
			}
		});

		dialogSelHouseReadly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is read and stored before dismissing, so getWheelText keeps
				// returning it after the dialog closes.
				marStatue = (String) dialogMarStaWv.getSelectionItem();
				mDialog.dismiss();
				if (listener != null){
					listener.onSure(marStatue);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener){
		this.listener = listener;
	}

	/**
	 * Calling this while the dialog is already showing does nothing.
	 */
	public void whellShow() {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	public String getWheelText(){
		// Gives "" until a choice has been confirmed.
		return TextUtils.isEmpty(marStatue)? "":marStatue;
	}
}
