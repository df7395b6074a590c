/*
 * Lets a user recommend a contact. The screen has name and phone fields, a house field that opens
 * a selection dialog, and a commit button that submits through OldBandNewPresenter. Intent extras
 * can prefill the name, phone, id and one house, and a prefilled house sets h5Flag, which changes
 * how the first selection result is handled. selectHouseDatasOld is the one list of chosen houses:
 * the presenter reads it for submission and for the dialog, and setSelectHouseMsg rewrites it in
 * place along with the chips in mActO2nFll.
 */
package com.aldemex.zxj.service.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.service.CommHouseBean;
import com.aldemex.zxj.bean.service.RecommendEvent;
import com.aldemex.zxj.bean.service.SelectHouseBean;
import com.aldemex.zxj.service.iview.IOldBandNewView;
import com.aldemex.zxj.service.presenter.OldBandNewPresenter;
import com.aldemex.zxj.widget.FlowLayout;
import com.aldemex.zxj.widget.UserInformationView;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OldBandNewActivity extends BaseFragAct implements TextWatcher,UserInformationView.OntextChangedListener,IOldBandNewView{
    private UserInformationView mActOle2newName;
    private UserInformationView mActOle2newPhone;
    private UserInformationView mActOle2newHouse;
    private FlowLayout mActO2nFll;
    private TextView mActO2nComm;
    private ImageView mActOldBandCancle;
    private AutoRelativeLayout mActOldBandBottom;
    private ImageView mActOldNewFenxiang;
    List<SelectHouseBean> checkNum = new ArrayList<>();
    //是否是H5跳转过来的
    private boolean h5Flag;
    private String id;
    /**
     * Cached house list from requestHouseSuccess. It stays null until the first successful load,
     * and that decides which path a tap on the house field takes.
     */
    private List<CommHouseBean.ResultBean> mRecommDatas;
    private OldBandNewPresenter mPresenter;
    /**
     * Chosen house names. This same instance is handed to the presenter, so it is cleared and
     * refilled rather than replaced.
     */
    List<String> selectHouseDatasOld = new ArrayList<>();
    private String itemName;
    private String phone;
    private String name;
    private TextView mActO2nDownload;

    @Override
    protected int contentView() {
        return R.layout.act_old_band_new;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Missing keys fall back to empty strings, and those values then reach the isEmpty check
        // and setEdText below.
        if (extras!=null){
            itemName = extras.getString("itemName", "");
            id = extras.getString("id", "");
            phone = extras.getString("phone", "");
            name = extras.getString("name", "");
            selectHouseDatasOld.add(itemName);
        }
        initTitleBar(true, "业主老带新");
        mActO2nDownload = (TextView) findViewById(R.id.act_o2n_download);
        mActOle2newName = (UserInformationView) findViewById(R.id.act_ole2new_name);
        mActOle2newPhone = (UserInformationView)findViewById(R.id.act_ole2new_phone);
        mActOle2newHouse = (UserInformationView)findViewById(R.id.act_ole2new_house);
        mActOldBandBottom = (AutoRelativeLayout) findViewById(R.id.act_old_band_bottom);
        mActOldNewFenxiang = (ImageView) findViewById(R.id.act_old_new_fenxiang);
        mActOldBandCancle = (ImageView) findViewById(R.id.act_old_band_cancle);
        mActO2nFll = (FlowLayout) findViewById(R.id.act_o2n_fll);
        mActO2nComm = (TextView)findViewById(R.id.act_o2n_comm);
        EditText phoneInput = mActOle2newPhone.getMiddonView();
        EditText nameInput = mActOle2newName.getMiddonView();
        // Limits input to 11 characters for the phone and 10 for the name. setFilters replaces any
        // filters the fields already had.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mPresenter = new OldBandNewPresenter(this,this);
        // A prefilled house is kept as one hidden chip. It is hidden because the field text
        // already shows it, but it is still a child of mActO2nFll, so setCommIsEnable counts it as
        // a selection.
        if (!TextUtils.isEmpty(itemName)) {
            mActOle2newHouse.setEdText(itemName);
            TextView textView = new TextView(mContext);
            textView.setText(itemName);
            textView.setTextSize(15);
            textView.setTextColor(0xff333333);
            mActO2nFll.addView(textView);
            //这一种情况应该是H5跳过来没有的情况下
            mActO2nFll.setVisibility(View.GONE);
            h5Flag = true;
        }
        // The fields are filled before initListener registers the change listeners, so these
        // writes do not run setCommIsEnable.
        mActOle2newPhone.setEdText(phone);
        mActOle2newName.setEdText(name);
        mActOle2newName.setSelection();
        mActOle2newPhone.setSelection();
        initListener();
    }

    private void initListener() {
        mActOle2newHouse.setOnClickListener(this);
        mActOldBandCancle.setOnClickListener(this);
        mActOle2newName.addOntextChangedListener(this);
        mActOle2newPhone.addOntextChangedListener(this);
        mActO2nComm.setOnClickListener(this);
        mActO2nDownload.setOnClickListener(this);
        mActO2nFll.setlMarginLeft(24);
        mActO2nFll.setMarginTop(20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // With a cached list the dialog opens from it directly. Otherwise the presenter loads
            // the list first, and requestHouseSuccess caches it for later taps.
            case R.id.act_ole2new_house:
                if (mRecommDatas != null) {
                    mPresenter.showHouseMsgDialog(mRecommDatas, selectHouseDatasOld);
                }else{
                    mPresenter.showHouseMsgDialog(selectHouseDatasOld);
                }
                break;
            case R.id.act_o2n_comm:
                // The presenter reads name, phone and selection through this view's getters; id
                // and h5Flag come from the launch extras and the current selection state.
                VKStatsAgent.getInstance().trackEvent(OldBandNewActivity.this,"SP_Service_CreditQuery");
                mPresenter.commClick(id,h5Flag);
                break;
            case R.id.act_o2n_download:
                VKStatsAgent.getInstance().trackEvent(OldBandNewActivity.this,"SP_OldBringNew_download");
                // Opens the fixed address with ACTION_VIEW in a new task, leaving it to whichever
                // app handles web links.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.aldemex.fxj");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.act_old_band_cancle:
                // Hides the bottom bar and its close icon; no code in this class shows them again.
                mActOldBandCancle.setVisibility(View.GONE);
                mActOldBandBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Enabled only when name, phone and at least one chip are present; chip visibility does not
     * matter, only the child count. Example: name filled, phone empty and one hidden prefilled
     * chip gives disabled; once a phone is typed it becomes enabled.
     */
    public void setCommIsEnable(){
        if (TextUtils.isEmpty(mActOle2newName.getEdtext()) || TextUtils.isEmpty(mActOle2newPhone.getEdtext()) || mActO2nFll.getChildCount()<= 0){
            mActO2nComm.setEnabled(false);
        }else{
            mActO2nComm.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setCommIsEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public String getName() {
        return mActOle2newName.getEdtext();
    }

    @Override
    public String getTelphone() {
        return mActOle2newPhone.getEdtext();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes made by setSelectHouseMsg.
     */
    @Override
    public List<String> getSelectHouseMsg() {
        return selectHouseDatasOld;
    }

    @Override
    public void setSelectHouseMsg(List<String> datas) {
        // Chips and list are rebuilt from datas on every call, so the dialog's result fully
        // replaces the previous selection.
        mActO2nFll.removeAllViews();
        selectHouseDatasOld.clear();
        selectHouseDatasOld.addAll(datas);
        for (int i=0;i<selectHouseDatasOld.size();i++){
            TextView textView = new TextView(mContext);
            textView.setText(datas.get(i));
            textView.setTextSize(15);
            textView.setTextColor(0xff333333);
            mActO2nFll.addView(textView);
        }
        if (selectHouseDatasOld.size() == 0) {
            mActO2nFll.setVisibility(View.GONE);
        }
        // While h5Flag is set and exactly one house comes back, the field text, chip visibility
        // and flag stay as they are, and the button is not rechecked. Otherwise one house goes
        // into the field with the chips hidden, two or more clear the field and show the chips,
        // and zero leaves the field alone with the button turning off. In each of these cases the
        // flag is then cleared.
        if ((h5Flag == true) && (selectHouseDatasOld.size() == 1)) {
        }else{
            if (datas.size() == 1) {
                mActOle2newHouse.setEdText(datas.get(0));
                mActO2nFll.setVisibility(View.GONE);
            }else if (datas.size() >= 2){
                mActOle2newHouse.setEdText("");
                mActO2nFll.setVisibility(View.VISIBLE);
            }
            h5Flag = false;
            setCommIsEnable();
        }
    }


    @Override
    public void success() {
        ToastUtils.showToast("推荐成功",mContext);
        // Posts RecommendEvent(1) so EventBus subscribers can react to the new recommendation
        // before this screen closes.
        EventBus.getDefault().post(new RecommendEvent(1));
        finish();
    }

    @Override
    public void error(int code,String msg) {
        ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
        ZXDialogView dialogView = builder
                .noShow(true)
                .title("推荐失败")
                .content(msg)
                .btnNum(1)
                .rightBtnTitle("我知道了")
                .titleIconGone(false)
                .titleIconRes(R.mipmap.login_popup_icon_fail)
                .build();
        dialogView.show();
    }

    @Override
    public void requestHouseSuccess(List<CommHouseBean.ResultBean> result) {
        // Only caches the list; later taps on the house field use it instead of loading again.
        mRecommDatas = result;
    }

    @Override
    public void requestHouseError(int code, String errMsg) {
        // Only the network code 10004 and 0 show a toast. Other failures stay silent, and
        // mRecommDatas remains null, so the next tap fetches the list again.
        if (code == ReCode.NET_ERROT_ERROR) {
            ToastUtils.showToast(errMsg,mContext);
        }else if (code == 0){
            ToastUtils.showToast(errMsg,mContext);
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count,UserInformationView userInformationView) {
        setCommIsEnable();
    }

    @Override
    protected void onDestroy() {
        // Tells the presenter to unsubscrible once the base class teardown has run.
        super.onDestroy();
        mPresenter.unsubscrible();
    }
}
