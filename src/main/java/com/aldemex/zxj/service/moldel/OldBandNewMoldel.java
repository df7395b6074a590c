/*
 * Lets a user pick houses in a bottom dialog and share them with a customer. getCommHouse fetches
 * one page of houses and, when any arrive, builds the dialog, whose rows match checkNum by index;
 * confirming copies the checked names and ids into selectHouseDatas and selectHouseId and reports
 * the names through getHouseMsg. startComm then sends the customer name and phone with either one
 * item id or the ids collected from the dialog. The selection lives on this instance between
 * calls, so a non-SMS share depends on a dialog having been confirmed first.
 */
package com.aldemex.zxj.service.moldel;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ScreenUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.bean.service.CommHouseBean;
import com.aldemex.zxj.bean.service.SelectHouseBean;
import com.aldemex.zxj.widget.CheckBoxView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class OldBandNewMoldel extends BasePresenterIml implements IOldBandNewIml {
    List<SelectHouseBean> checkNum;//集合中的对象与dialog中的条目相对应，包括dialog中条目对应的选中情况和内容
    List<String> selectHouseDatas;//从dialog中选取的内容的集合
    /**
     * Replaced by createBottomDialog each time a dialog is built, then given its adapter in
     * showHouseMsgDialog, so it refers to the list of the most recently built dialog.
     */
    private RecyclerView mDialogO2nRecycleView;
    List<String> selectHouseDatasOld;//用于记录上次从dialog中选取的内容
    /**
     * Estate ids of the confirmed rows, in the same order as selectHouseDatas; entries can be null
     * when a house has no estate id, and startComm drops those.
     */
    List<String> selectHouseId;
    /**
     * Maps each bound checkbox view to the adapter position it was last bound at, so a click can
     * find its SelectHouseBean.
     */
    Map<CheckBoxView, Integer> checkStatues;

    public OldBandNewMoldel(){
        checkStatues=new HashMap<>();
        checkNum=new ArrayList<>();
        selectHouseDatas=new ArrayList<>();
        selectHouseDatasOld=new ArrayList<>();
        selectHouseId=new ArrayList<>();
    }

    @Override
    public void startComm(String userName, String userTel, List<String> commHouse, String itemId, boolean isSmsShare, final OldBandNewListener listener) {
        // An invalid phone only shows a toast; no listener method runs, so progress is not shown
        // and the view gets no error callback.
        if (!RegexUtils.isPhoneValid(userTel)) {
            ToastUtils.showToast("手机号码输入错误", App.getInstance());
        } else {
            listener.showProgress();
            BaseRequest<AttenBean> baseRequest = new BaseRequest<>("https://api.housing.example/mobile/api/share/share",
                    AttenBean.class, 1);
            WeakHashMap<String, String> paramsMap = new WeakHashMap<>();
            paramsMap.put("customerName", userName);
            paramsMap.put("customerPhone", userTel);
            // itemIds is sent as a bracketed comma list; with SMS sharing it wraps only the itemId
            // argument, e.g. 7 gives [7].
            String itemIds="[";
            if (isSmsShare){
                itemIds="["+ itemId +"]";
            }else {
                // Null ids are removed from the field itself, and stepping i back rechecks the
                // element that shifted into slot i, e.g. [null, null, 5] becomes [5].
                for (int i = 0; i < selectHouseId.size(); i++) {
                    if (selectHouseId.get(i)==null){
                        selectHouseId.remove(i);
                        i--;
                    }
                }
                // The last id closes the bracket and every other id gets a comma, e.g. ids 12 and
                // 34 give [12,34].
                for (int i = 0; i < selectHouseId.size(); i++) {
                    if (i==selectHouseId.size()-1) {
                        itemIds+=selectHouseId.get(i) + ("]");
                    }else{
                        itemIds+=selectHouseId.get(i) + (",");
                    }
                }
            }
            paramsMap.put("itemId",itemIds);
            baseRequest.execute(paramsMap);
            addSubscription(baseRequest.getSubscribe());
            baseRequest.setResultCallback(new ResultCallback<AttenBean>() {
                @Override
                public void onSuccess(AttenBean obj) {
                    // commSuccess runs only when the response reports success with code 2000; any
                    // other reply is reported as an error.
                    listener.hideProgress();
                    if (obj.isSuccess()&&obj.getCode()==2000) {
                        listener.commSuccess();
                    } else {
                        listener.commError(obj.getCode(),obj.getMessage());
                    }
                }
                @Override
                public void onFail(int code, String errMsg) {
                    // Transport failures hide progress first, as the success path does, then pass
                    // the code and message on unchanged.
                    listener.hideProgress();
                    listener.commError(code,errMsg);
                }
            });
        }
    }

    /**
     * Rebuilds the dialog state from houses. The per-row state is cleared first so indexes line
     * up with the new list. Previously picked names are checked again with their ids.
     */
    public void showHouseMsgDialog(final Context context,final OldBandNewListener listener,List<CommHouseBean.ResultBean> houses,List<String> selectHouseDatasOld) {
        // Building the dialog first also replaces mDialogO2nRecycleView, which the adapter below
        // is set on.
        final Dialog dialog =        createBottomDialog(context,listener);
        // checkStatues is cleared as well, since its views belong to the previous dialog.
        checkStatues.clear();
        checkNum.clear();

        // mDatas is a new list filled from houses, so the adapter holds its own list rather than
        // the caller's.
        final List<CommHouseBean.ResultBean> mDatas =new ArrayList<>();

        mDatas.clear();
        mDatas.addAll(houses);
        // One unchecked SelectHouseBean with empty content per house, indexed like mDatas; the
        // adapter and the confirm handler both look rows up by this index.
        for (int i = 0; i < mDatas.size(); i++) {
            checkNum.add(new SelectHouseBean(i, "",false));//初始化集合中的对象，用于判断dialog中item选中状态
        }
        // This is the list passed in by getCommHouse, which shadows the field that the confirm
        // handler refills.
        if (selectHouseDatasOld!=null)
        for (String name : selectHouseDatasOld) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (name.equals(mDatas.get(i).getRecommendItemName())){
                    checkNum.get(i).isChecked = true;
                    checkNum.get(i).content = name;
                    checkNum.get(i).id = mDatas.get(i).getItemEstateId();
                }
            }
        }
        mDialogO2nRecycleView.setAdapter(new CommonAdapter<CommHouseBean.ResultBean>(context, R.layout.item_dialog_o2n_rv, mDatas) {
            @Override
            public void convert(ViewHolder holder, final CommHouseBean.ResultBean house) {
                final CheckBoxView view = (CheckBoxView) holder.getView(R.id.item_dialog_cbv);
                holder.setText(R.id.item_dialog_o2n_name, house.getItemName());
                // The commission is shown only when non-empty and hidden otherwise, because a
                // recycled row keeps the visibility from its last use.
                if (!TextUtils.isEmpty(house.getCommission())) {
                    holder.setVisible(R.id.item_dialog_o2n_price,true);
                    holder.setText(R.id.item_dialog_o2n_price,"佣金 "+house.getCommission());
                } else {
                    holder.setVisible(R.id.item_dialog_o2n_price,false);
                }


                // A recycled view is remapped here to its new position, so a later click resolves
                // to the row it now shows.
                checkStatues.put(view, holder.getLayoutPosition());

                // Non-recommendable houses are disabled and labelled with getItemName;
                // recommendable ones are enabled and labelled with getRecommendItemName, the same
                // name stored when the row is checked.
                if (!house.isRecommend()){//如果没有可推荐的房盘被禁用
                    setItemNotEnable(view, holder,false);
                    holder.setText(R.id.item_dialog_o2n_name, house.getItemName());
                }else {
                    setItemNotEnable(view, holder,true);
                    holder.setText(R.id.item_dialog_o2n_name, house.getRecommendItemName());
                }

                // The checkbox is reset from checkNum on every bind, so a recycled view does not
                // carry another row's check.
                if (checkNum.get(holder.getLayoutPosition()).isChecked == true) {//初始化itembox的选中情况
                    view.setBackgroundResource(R.mipmap.pop_select_property_checkbox_selected);
                    view.setCheckStatus(true);
                } else {
                    view.setBackgroundResource(R.mipmap.pop_select_property_checkbox_default);
                    view.setCheckStatus(false);
                }
                view.setOnCheckListener(new CheckBoxView.OnCheckListener() {
                    @Override
                    public void onChek(CheckBoxView cb) {
                        boolean cbStatus = cb.getCheckStatus();
                        // The position comes from checkStatues, so the SelectHouseBean matches the
                        // view's current row; house is the one from the bind that set this
                        // listener.
                        Integer position = checkStatues.get(cb);
                        SelectHouseBean selectHouseBean = checkNum.get(position);
                        // Checking stores the recommend name and estate id that the confirm
                        // handler later collects.
                        if (cbStatus == true) {
                            selectHouseBean.content = house.getRecommendItemName();
                            selectHouseBean.id = house.getItemEstateId();
                            selectHouseBean.isChecked = cbStatus;
                        } else {
                            // Unchecking clears the content and the check, so the row is left out
                            // on confirm and redrawn unchecked when it is bound again.
                            selectHouseBean.content = "";
                            selectHouseBean.isChecked = false;
                        }
                    }
                });
            }
        });
        mDialogO2nRecycleView.setLayoutManager(new LinearLayoutManager(context));
        dialog.show();
    }

    /**
     * Builds an untitled dialog pinned to the bottom at full screen width and wires its cancel and
     * confirm buttons; the caller shows it.
     */
    private Dialog createBottomDialog(final Context context, final OldBandNewListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_house);
        TextView mDialogSelHouseCancle = (TextView) dialog.findViewById(R.id.dialog_sel_house_cancle);
        TextView mDialogSelHouseReadly = (TextView) dialog.findViewById(R.id.dialog_sel_house_readly);
        mDialogO2nRecycleView = (RecyclerView) dialog.findViewById(R.id.dialog_o2n_recycleView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The width comes from ScreenUtils.getScreenWidth, and the attributes are set back on the
        // window so the change applies.
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);
        mDialogSelHouseCancle.setOnClickListener(new View.OnClickListener() {//取消对话框
            @Override
            public void onClick(View v) {
                // Cancelling leaves the lists untouched, so the last confirmed selection stays in
                // place.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        mDialogSelHouseReadly.setOnClickListener(new View.OnClickListener() {//提交相应内容
            @Override
            public void onClick(View v) {
                // Both lists are rebuilt from scratch in row order, with names and ids at matching
                // indexes; e.g. rows 0 and 2 checked give two names and two ids in that order.
                selectHouseDatas.clear();
                selectHouseId.clear();
                for (int i = 0; i < checkNum.size(); i++) {
                    SelectHouseBean selectHouseBean = checkNum.get(i);
                    if (!TextUtils.isEmpty(selectHouseBean.content)) {
                        selectHouseDatas.add(selectHouseBean.content);
                        selectHouseId.add(selectHouseBean.id);
                    }
                }

                if (dialog.isShowing()) {

                    dialog.dismiss();
                }
                // The field selectHouseDatasOld, not the list passed to showHouseMsgDialog, is
                // refilled with the confirmed names and handed to getHouseMsg.
                selectHouseDatasOld.clear();
                selectHouseDatasOld.addAll(selectHouseDatas);
                listener.getHouseMsg(selectHouseDatasOld);
            }
        });
        return dialog;
    }

    /**
     * Enables or disables the checkbox and every child of the row root's second child, showing the
     * last of those children when disabled and hiding it when enabled. The root must be an
     * AutoLinearLayout whose second child is an AutoRelativeLayout, or the casts throw.
     */
    private void setItemNotEnable(CheckBoxView cbx, ViewHolder holder,boolean enable) {
        cbx.setEnable(enable);
        AutoRelativeLayout layout = (AutoRelativeLayout) ((AutoLinearLayout) holder.getConvertView()).getChildAt(1);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setEnabled(enable);
            if (!enable) {
                layout.getChildAt(layout.getChildCount() - 1).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(layout.getChildCount() - 1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches houses and opens the selection dialog when at least one arrives, passing
     * selectHouseDatasOld so earlier picks show as checked.
     */
    @Override
    public void getCommHouse(final Context context,final List<String> selectHouseDatasOld, final OldBandNewListener listener) {
        listener.showProgress();
        BaseRequest<CommHouseBean> baseRequest = new BaseRequest<>("https://api.housing.example/mobile/api/share/getRecommendItem",
                CommHouseBean.class, 0);
        WeakHashMap<String, String> paramsMap = new WeakHashMap<>();
        // Only page 1 with a page size of 100 is requested; no later page is fetched.
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageSize", "100");
        baseRequest.execute(paramsMap);
        addSubscription(baseRequest.getSubscribe());
        baseRequest.setResultCallback(new ResultCallback<CommHouseBean>() {

            @Override
            public void onSuccess(CommHouseBean obj) {
                listener.hideProgress();
                // A reply that is not a success with code 2000 and an empty or null list both
                // report the same message with code 0, so the view cannot tell them apart by code.
                if (obj.isSuccess()&&obj.getCode()==2000) {
                    List<CommHouseBean.ResultBean> houses = obj.getResult();
                    if (houses != null&&houses.size()>0) {
                        // The dialog is built and shown before the view is told of the success.
                        showHouseMsgDialog(context,listener,houses,selectHouseDatasOld);
                        listener.requestHouseSuccess(houses);
                    } else {
                        listener.requestHouseError(0, "没有可推荐的楼盘");
                    }
                }else {
                    listener.requestHouseError(0, "没有可推荐的楼盘");
                }

            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.hideProgress();
                // The server message is replaced by a fixed text; only the code is kept.
                listener.requestHouseError(code, "网络异常");
            }
        });

    }
}
