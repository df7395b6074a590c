/*
 * Shows the user's profile and keeps it in step with the server. At start it fetches the profile
 * and fills each row's right text, writing "无" for a missing sex, marriage or wish and for a zero
 * income. Text rows open PersonalEditAct with the row's current text and a request code. The
 * edited value comes back keyed by the result code, goes into the row, and the whole profile is
 * then sent in one update. Sex, marriage and wish rows instead pick from a string-array wheel
 * dialog and upload on confirm. A successful update posts an AttenBean on EventBus, and onDestroy
 * cancels the latest update's subscription.
 */
package com.aldemex.zxj.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.bean.myfrg.UserInfoDetailBean;
import com.aldemex.zxj.widget.FrgMyContentView;
import com.aldemex.zxj.widget.UserOptionsDialog;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class PersonalInfoAct extends BaseFragAct {

    private FrgMyContentView mActPersonalUsername;
    private FrgMyContentView mActPersonalSex;
    private FrgMyContentView mActPersonalAddress;
    private FrgMyContentView mActPersonalOccupation;
    private FrgMyContentView mActPersonalLove;
    private FrgMyContentView mActPersonalMarry;
    private FrgMyContentView mActPersonalWage;
    private FrgMyContentView mActPersonalWish;
    private FrgMyContentView mActPersonalIdeal;
    /**
     * Time of the last accepted click; onClick uses it to ignore taps less than 300 ms apart.
     */
    private long mLastClickTime;
    private FrgMyContentView mActPersonalNickname;

    @Override
    protected int contentView() {
        return R.layout.act_personal_info;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "个人信息");

        mActPersonalUsername = (FrgMyContentView) findViewById(R.id.act_personal_username);
        mActPersonalSex = (FrgMyContentView) findViewById(R.id.act_personal_sex);
        mActPersonalAddress = (FrgMyContentView) findViewById(R.id.act_personal_address);
        mActPersonalOccupation = (FrgMyContentView) findViewById(R.id.act_personal_occupation);
        mActPersonalLove = (FrgMyContentView) findViewById(R.id.act_personal_love);
        mActPersonalMarry = (FrgMyContentView) findViewById(R.id.act_personal_marry);
        mActPersonalWage = (FrgMyContentView) findViewById(R.id.act_personal_wage);
        mActPersonalWish = (FrgMyContentView) findViewById(R.id.act_personal_wish);
        mActPersonalIdeal = (FrgMyContentView) findViewById(R.id.act_personal_ideal);
        mActPersonalNickname = (FrgMyContentView) findViewById(R.id.act_personal_nickname);
        initListener();
        // The query sends an empty parameter map; loading is shown after execute, and each
        // callback hides it before acting.
        BaseRequest<UserInfoDetailBean> request = new BaseRequest<>("https://app.example/mobile/api/user/queryUserInfo", UserInfoDetailBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        showLoading();
        request.setResultCallback(new ResultCallback<UserInfoDetailBean>() {
            @Override
            public void onSuccess(UserInfoDetailBean userInfo) {
                hideLoading();
                initData(userInfo);
            }

            @Override
            public void onFail(int code, String errMsg) {
                hideLoading();
                // On failure the rows keep their layout text and only a generic toast appears.
                ToastUtils.showToast("请求数据错误，请稍后", App.getInstance());
            }
        });
    }

    private void initListener() {
        mActPersonalUsername.setOnClickListener(this);
        mActPersonalSex.setOnClickListener(this);
        mActPersonalAddress.setOnClickListener(this);
        mActPersonalOccupation.setOnClickListener(this);
        mActPersonalLove.setOnClickListener(this);
        mActPersonalMarry.setOnClickListener(this);
        mActPersonalWage.setOnClickListener(this);
        mActPersonalWish.setOnClickListener(this);
        mActPersonalIdeal.setOnClickListener(this);
        mActPersonalNickname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For example, a second tap 200 ms after an accepted one returns here without resetting
        // mLastClickTime, so the 300 ms window always counts from the last accepted tap.
        if (System.currentTimeMillis() - mLastClickTime < 300) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_personal_nickname:
                // Request codes 0 to 5 match the result codes that PersonalEditAct sets for each
                // key.
                jumpToActivity("nickname", 5, mActPersonalNickname.getRightText());
                break;
            case R.id.act_personal_username:
                jumpToActivity("name", 0, mActPersonalUsername.getRightText());
                break;
            case R.id.act_personal_sex:
                setText(R.array.sex, "性别", mActPersonalSex);
                break;
            case R.id.act_personal_address:
                jumpToActivity("address", 4, mActPersonalAddress.getRightText());
                break;
            case R.id.act_personal_occupation:
                jumpToActivity("job", 1, mActPersonalOccupation.getRightText());
                break;
            case R.id.act_personal_love:
                jumpToActivity("hobby", 2, mActPersonalLove.getRightText());
                break;
            case R.id.act_personal_marry:
                setText(R.array.marital_status, "婚姻状况", mActPersonalMarry);
                break;
            case R.id.act_personal_wish:
                setText(R.array.purchase_intention, "购房意愿", mActPersonalWish);
                break;
            case R.id.act_personal_ideal:
                jumpToActivity("idealHousing", 3, mActPersonalIdeal.getRightText());
                break;
        }
    }


    /**
     * Options are the string-array resource as shown; the chosen text is written into the row
     * first, so updataUserInfo, which reads all rows, includes it.
     */
    private void setText(int id, String title, final FrgMyContentView contentView) {
        String[] stringArray = getResources().getStringArray(id);
        List<String> options = Arrays.asList(stringArray);
        UserOptionsDialog userOptionsDialog = new UserOptionsDialog(options, title, mContext);
        userOptionsDialog.whellShow();
        userOptionsDialog.setOnSelectListener(new UserOptionsDialog.OnSelectListener() {
            @Override
            public void onSure(String option) {
                contentView.setRightText(option);
                updataUserInfo();
            }
        });
    }


    /**
     * The row's current text is passed as "userInfo", so the editor opens prefilled.
     */
    private void jumpToActivity(String name, int requestCode, String rightText) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(PersonalInfoAct.this, PersonalEditAct.class);
        bundle.putString("textName", name);
        bundle.putString("userInfo", rightText);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void initData(UserInfoDetailBean userInfo) {
        UserInfoDetailBean.ResultBean result = userInfo.getResult();
        mActPersonalUsername.setRightText(result.getRealName());
        mActPersonalSex.setRightText(result.getSexName() == null ? "无" : result.getSexName());
        mActPersonalAddress.setRightText(result.getAddress());
        mActPersonalOccupation.setRightText(result.getJob());
        mActPersonalLove.setRightText(result.getHobby());
        //已婚：0 未婚：1
        if (result.getMarriage() == null) {
            mActPersonalMarry.setRightText("无");
        } else if ("0".equals(result.getMarriage())) {
            mActPersonalMarry.setRightText("已婚");
        } else if ("1".equals(result.getMarriage())) {
            mActPersonalMarry.setRightText("未婚");
        }

        // Income 0 is displayed as "无"; any other number shows as its decimal text, for example
        // 5000 as "5000".
        mActPersonalWage.setRightText(result.getIncome() == 0 ? "无" : String.valueOf(result.getIncome()));
        mActPersonalWish.setRightText(result.getWish() == null ? "无" : result.getWish());
        mActPersonalIdeal.setRightText(result.getDreamHouse());
        mActPersonalNickname.setRightText(result.getNickName());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String info;
        // Only a returned intent is handled; without one, no row changes and nothing is uploaded.
        if (data != null) {
            Bundle extras = data.getExtras();
            // The switch uses resultCode, not requestCode, so the editor's code picks both the
            // extra key and the row; for example, code 3 reads "idealHousing" into the
            // ideal-housing row.
            switch (resultCode) {
                case 0:
                    info = extras.getString("name");
                    mActPersonalUsername.setRightText(info);
                    break;
                case 1:
                    info = extras.getString("job");
                    mActPersonalOccupation.setRightText(info);
                    break;
                case 2:
                    info = extras.getString("hobby");
                    mActPersonalLove.setRightText(info);
                    break;
                case 3:
                    info = extras.getString("idealHousing");
                    mActPersonalIdeal.setRightText(info);
                    break;
                case 4:
                    info = extras.getString("address");
                    mActPersonalAddress.setRightText(info);
                    break;
                case 5:
                    info = extras.getString("nickname");
                    mActPersonalNickname.setRightText(info);
                    break;
            }
            // Any returned intent triggers a full upload, even one whose result code has no case.
            updataUserInfo();
        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this,R.color.white);
    }

    //更新用户信息
    private Subscription subscribe;
    /**
     * Each call replaces subscribe with the new request's subscription, so onDestroy cancels only
     * the latest update.
     */
    private void updataUserInfo() {
        BaseRequest<AttenBean> request = new BaseRequest<>("https://app.example/mobile/api/user/updateUserInfo", AttenBean.class, 1);
        // The profile is built from the rows' displayed text, so the server gets every listed
        // field on each call; the wage row is not sent.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("address", mActPersonalAddress.getRightText());//: 居住地址
        map.put("dreamHouse", mActPersonalIdeal.getRightText());//: 理想居住条件
        map.put("hobby", mActPersonalLove.getRightText());//: 爱好
        map.put("job", mActPersonalOccupation.getRightText());//: 职业
        // A displayed "无" is sent as ""; the sex and marriage text is then mapped to a code below.
        map.put("marriage", mActPersonalMarry.getRightText().equals("无") ? "" : mActPersonalMarry.getRightText());//": 婚姻状况("0"已婚 "1"未婚)
        map.put("realName", mActPersonalUsername.getRightText());//": 姓名
        map.put("sex", mActPersonalSex.getRightText().equals("无") ? "" : mActPersonalSex.getRightText());//": 性别("0"女，“1”男)
        map.put("wish", mActPersonalWish.getRightText().equals("无") ? "" : mActPersonalWish.getRightText());//: 购房意愿
        map.put("nickName", mActPersonalNickname.getRightText());//: 昵称
        // These lines overwrite the display text with codes: for example, a sex row showing "男"
        // sends "1" and a marriage row showing "已婚" sends "0"; any other text is sent as shown.
        if("女".equals(mActPersonalSex.getRightText())) map.put("sex", "0");
        else if("男".equals(mActPersonalSex.getRightText())) map.put("sex", "1");
        if("已婚".equals(mActPersonalMarry.getRightText())) map.put("marriage", "0");
        else if("未婚".equals(mActPersonalMarry.getRightText())) map.put("marriage", "1");
        request.execute(map);
        // Taken right after execute, so the field holds this request's subscription for onDestroy.
        subscribe = request.getSubscribe();
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                // Listeners receive a new empty AttenBean as the change signal, not the server
                // reply.
                EventBus.getDefault().post(new AttenBean());
            }

            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToast(errMsg, App.getInstance());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest update request if it is still running.
        if (subscribe != null) {
            if (!subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
        }
    }
}
