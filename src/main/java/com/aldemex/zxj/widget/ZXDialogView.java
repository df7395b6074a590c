/*
 * A configurable confirm dialog built through its nested Builder. The Builder collects texts,
 * colors, the button count and flags, and the dialog constructor copies them before init inflates
 * the layout, hides views by flag and wires the listeners. Either button runs its registered
 * callback, stores "attentionFlag" in the "cache" preferences when the checkbox is ticked, and
 * then dismisses the dialog. Static helpers build the app's specific dialogs: owner-type routing
 * for the referral feature, a follow-success notice that stops appearing once that flag is stored,
 * and a forced re-login prompt whose buttons both go through loginOut.
 */
package com.aldemex.zxj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.my.view.AttentionActivity;
import com.aldemex.zxj.my.view.PersonalEditAct;
import com.aldemex.zxj.service.view.OldBandNewActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for both buttons and the checkbox, so all user input reaches onClick
 * and onCheckedChanged.
 */
public class ZXDialogView extends Dialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private ImageView mDialogBaseIcon;
    private TextView mDialogBaseTitle;
    private TextView mDialogBaseContent;
    private CheckBox mDialogBaseCheck;
    private TextView mDialogBaseCheckTitle;
    private TextView mDialogBaseLeft;
    private View mDialogBaseMid;
    private TextView mDialogBaseRight;
    private OnRightBtnListener listener;
    private onLeftBtnListener mLeftListener;
    private OnCheckListener mCheckListener;
    /**
     * Mirrors the checkbox state and is read only at button-click time to decide whether to
     * persist "attentionFlag".
     */
    private boolean isChecked;
    /**
     * Only the value 1 has an effect: the right button also opens AttentionActivity before
     * dismissing.
     */
    private int jumpActFlag;


    public interface OnRightBtnListener {
        void rightBtnClick();
    }
    public interface onLeftBtnListener{
        void leftBtnClick();
    }

    public interface OnCheckListener {
        void check(boolean isChecked);
    }


    /**
     * requestWindowFeature must run before setContentView, so it is done here, ahead of init in
     * the Builder constructor.
     */
    public ZXDialogView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * Per-dialog copies of the Builder settings, read by init and, for isInterceBackKey, by
     * onKeyDown; the 2 here is replaced by the Builder value.
     */
    int btnNum = 2;
    boolean titleIconGone;
    String content;
    String title;
    String leftBtnTitle;
    String rightBtnTitle;
    boolean noShow;
    int titleIconRes;
    int leftBtnColor;
    int rightBtnColor;
    boolean titleGone;
    int contentColor;
    boolean isInterceBackKey;

    /**
     * The settings are copied before init because init reads them to decide which views to hide
     * and what text to show.
     */
    public ZXDialogView(@NonNull Context context, Builder builder) {

        this(context, R.style.Dialog_FS1);

        titleIconGone = builder.titleIconGone;
        content = builder.content;
        title = builder.title;
        leftBtnTitle = builder.leftBtnTitle;
        rightBtnTitle = builder.rightBtnTitle;
        btnNum = builder.btnNum;
        noShow = builder.noShow;
        titleIconRes = builder.titleIconRes;
        leftBtnColor = builder.leftBtnColor;
        rightBtnColor = builder.rightBtnColor;
        titleGone = builder.titleGone;
        contentColor = builder.contentColor;
        isInterceBackKey = builder.isInterceBackKey;
        jumpActFlag = builder.jumpActFlag;

        init();
    }

    /**
     * Inflates the layout, looks up every view, applies the titleGone restyle, then sets texts and
     * colors, hides views by flag and attaches listeners.
     */
    private void init(){

        setContentView(R.layout.dialog_base);

        mDialogBaseIcon = (ImageView) findViewById(R.id.dialog_base_icon);
        mDialogBaseTitle = (TextView) findViewById(R.id.dialog_base_title);
        mDialogBaseContent = (TextView) findViewById(R.id.dialog_base_content);
        mDialogBaseCheck = (CheckBox) findViewById(R.id.dialog_base_check);
        mDialogBaseCheckTitle = (TextView) findViewById(R.id.dialog_base_check_title);
        mDialogBaseLeft = (TextView) findViewById(R.id.dialog_base_left);
        mDialogBaseMid = findViewById(R.id.dialog_base_mid);
        mDialogBaseRight = (TextView) findViewById(R.id.dialog_base_right);

        if (titleGone) {
            mDialogBaseIcon.setVisibility(View.GONE);
            mDialogBaseTitle.setVisibility(View.GONE);
            mDialogBaseCheck.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            mDialogBaseCheckTitle.setVisibility(View.GONE);
            // Copying the current layout params keeps the content view's width and height while
            // the margins and horizontal centering are replaced.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(mDialogBaseContent.getLayoutParams());
            marginParams.bottomMargin = SizeUtils.px2dpH(44);
            marginParams.topMargin = SizeUtils.px2dpH(62);
            marginParams.leftMargin = SizeUtils.px2dp(28);
            marginParams.rightMargin = SizeUtils.px2dp(28);

            AutoRelativeLayout.LayoutParams itemParams = new AutoRelativeLayout.LayoutParams(marginParams);
            itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mDialogBaseContent.setLayoutParams(itemParams);
            mDialogBaseContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.px2dpH(33));
            mDialogBaseContent.setTextColor(0xff333333);
        }
            // Texts, colors and the icon are set even on views hidden above, so hiding depends
            // only on the visibility calls.
            mDialogBaseIcon.setImageResource(titleIconRes);
            mDialogBaseTitle.setText(title);
            mDialogBaseLeft.setText(leftBtnTitle);
            mDialogBaseLeft.setTextColor(leftBtnColor);
            mDialogBaseRight.setText(rightBtnTitle);
            mDialogBaseRight.setTextColor(rightBtnColor);
            mDialogBaseContent.setText(content);
            // The Builder defaults noShow to true, so the checkbox appears only when a caller
            // passes noShow(false), as attentionDialog does.
            if (noShow) {
                mDialogBaseCheck.setVisibility(View.GONE);
                mDialogBaseCheckTitle.setVisibility(View.GONE);
            }
            // Only exactly 1 drops the left button and the divider, leaving the right button as
            // the single action; any other count keeps both.
            if (btnNum == 1) {
                mDialogBaseLeft.setVisibility(View.GONE);
                mDialogBaseMid.setVisibility(View.GONE);
            }
            if (titleIconGone)
                mDialogBaseIcon.setVisibility(View.GONE);

            mDialogBaseLeft.setOnClickListener(this);
            mDialogBaseRight.setOnClickListener(this);
            mDialogBaseCheck.setOnCheckedChangeListener(this);

            // Outside taps never close the dialog, so the buttons and, unless intercepted in
            // onKeyDown, the back key are the remaining ways out.
            setCanceledOnTouchOutside(false);

    }


    /**
     * Defaults are fixed in its constructor; isInterceBackKey and jumpActFlag keep Java defaults
     * (false, 0) unless set.
     */
    public static final class Builder {

        Context mCtx;
        boolean titleIconGone;
        String content;
        String title;
        String leftBtnTitle;
        String rightBtnTitle;
        int btnNum;
        boolean noShow;
        int titleIconRes;
        int leftBtnColor;
        int rightBtnColor;
        boolean titleGone;
        int contentColor;
        private boolean isInterceBackKey;
        private int jumpActFlag;

        /**
         * Defaults give two buttons, a hidden checkbox, the success icon, a grey left button and a
         * red right button.
         */
        public Builder(Context ctx) {
            this.mCtx = ctx;

            this.titleIconGone = false;
            this.content = "";
            this.title = "";
            this.leftBtnTitle = "取消";
            this.rightBtnTitle = "确定";
            this.btnNum = 2;
            this.noShow = true;
            this.titleIconRes = R.mipmap.pop_attention_icon_success;
            this.leftBtnColor = 0xff999999;
            this.rightBtnColor = 0xfff0514f;
            this.titleGone = false;
            this.contentColor = 0xff333333;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder titleIconGone(boolean gone) {
            this.titleIconGone = gone;
            return this;
        }

        public Builder btnNum(int num) {
            this.btnNum = num;
            return this;
        }

        public Builder leftBtnTitle(String title) {
            this.leftBtnTitle = title;
            return this;
        }

        public Builder rightBtnTitle(String title) {
            this.rightBtnTitle = title;
            return this;
        }

        public Builder noShow(boolean flag) {
            this.noShow = flag;
            return this;
        }

        public Builder leftBtncolor(int leftBtnColor) {
            this.leftBtnColor = leftBtnColor;
            return this;
        }

        public Builder rightBtnColor(int rightBtnColor) {
            this.rightBtnColor = rightBtnColor;
            return this;
        }

        public Builder titleIconRes(int titleIconRes) {
            this.titleIconRes = titleIconRes;
            return this;
        }

        public Builder titleGone(boolean titleGone) {
            this.titleGone = titleGone;
            return this;
        }


        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder isInterceBackKey(boolean isInterceBackKey) {
            this.isInterceBackKey = isInterceBackKey;
            return this;
        }

        public Builder jumpActFlag(int jumpActFlag) {
            this.jumpActFlag = jumpActFlag;
            return this;
        }


        /**
         * Building inflates the layout immediately; the caller still has to call show, and
         * listeners may be attached afterwards because they are read only when a click arrives.
         */
        public ZXDialogView build() {
            return new ZXDialogView(mCtx, this);
        }


    }

    @Override
    public void onClick(View v) {
        // Order per button: caller callback, then the optional flag write, then the optional jump,
        // then dismiss, so the dialog closes even when the callback does nothing.
        switch (v.getId()) {
            case R.id.dialog_base_left:
                if (mLeftListener != null) {
                    mLeftListener.leftBtnClick();
                }
                if(isChecked)
                    SPUtils.getInstance("cache").put("attentionFlag", true);
                this.dismiss();
                break;
            case R.id.dialog_base_right:
                if (listener != null) {
                    listener.rightBtnClick();
                }
                if(isChecked)
                    SPUtils.getInstance("cache").put("attentionFlag", true);
                if(jumpActFlag == 1){
                    ActivityUtils.startActivity(AttentionActivity.class);
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCheckListener != null) {
            mCheckListener.check(isChecked);
        }
        this.isChecked = isChecked;
    }

    public void setOnRightBtnListener(OnRightBtnListener l) {
        this.listener = l;
    }

    public void setOnleftBtnListener(onLeftBtnListener l) {
        this.mLeftListener = l;
    }

    public void setOnCheckListener(OnCheckListener l) {
        mCheckListener = l;
    }

    /**
     * When isInterceBackKey is set, the back key is consumed, so the dialog can only be closed
     * through its buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截Dialog后退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isInterceBackKey)
                return true;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Sets App.loginFlag to 12 before checking login; signed-out users go to LoginActivity. The
     * stored "ownerType" defaults to "-1", which matches no branch, so a signed-in user with no
     * stored type sees nothing. Types "3" and "2" open the referral screen with the four extras;
     * "1" offers verification; "0" shows a single-button notice.
     */
    public static void showO2NDialog(final Context context,final String phone,final String name,final String itemName,
                                     final String id) {
        String type = SPUtils.getInstance("cache").getString("ownerType", "-1");

        App.loginFlag = 12;

        if(App.getInstance().isLogIn){
            if (type.equals("3")||type.equals("2")) {//已通过认证的情况

                Intent intent = new Intent(context, OldBandNewActivity.class);
                intent.putExtra("itemName",itemName);
                intent.putExtra("id",id);
                intent.putExtra("phone",phone);
                intent.putExtra("name",name);
                context.startActivity(intent);
                // The transition is applied to whichever activity ActivityManager reports as
                // current, not necessarily the passed context.
                ActivityManager.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else if (type.equals("1")) {//非认证的情况

                //准备自定义对话框
                ZXDialogView.Builder builder = new ZXDialogView.Builder(context);
                final ZXDialogView dialogView = builder.titleGone(true)
                        .content("验证成为安居业主后，才可以参加业主老带新的活动。")
                        .btnNum(2)
                        .leftBtnTitle("暂不验证")
                        .rightBtnTitle("去验证")
                        .build();
                dialogView.show();
                // Registered after show; this works because onClick looks up the listener at click
                // time.
                dialogView.setOnRightBtnListener(new OnRightBtnListener() {

                    @Override
                    public void rightBtnClick() {
                        //链接到认证的界面
                        Intent intent = new Intent(context, PersonalEditAct.class);
                        intent.putExtra("textName", "ownerVerify");
                        context.startActivity(intent);
                        ActivityManager.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
            } else if (type.equals("0")) {
                //非认证的情况
                ZXDialogView.Builder builder = new ZXDialogView.Builder(context);
                final ZXDialogView dialogView = builder.titleGone(true)
                        .content("抱歉，此功能仅针对安居业主开放")
                        .btnNum(1)
                        .rightBtnTitle("知道了")
                        .build();
                dialogView.show();
            }
        }else{
            ViewUtil.jumpToTargetActivity(LoginActivity.class);
        }
    }

    /**
     * 关注成功的dialog
     * @param context
     */
    public static void attentionDialog(Context context){
        // While "attentionFlag" is false, the dialog shows its checkbox; ticking it and pressing
        // either button stores the flag, so later calls show only a toast.
        boolean flag = SPUtils.getInstance("cache").getBoolean("attentionFlag",false);
        if(!flag) {
            //准备自定义对话框
            ZXDialogView.Builder builder = new ZXDialogView.Builder(context);
            final ZXDialogView dialogView = builder.noShow(false)
                    .leftBtnTitle("知道了")
                    .jumpActFlag(1)
                    .rightBtnTitle("查看关注")
                    .content("你可以进入到我的关注中查看所有关注楼盘")
                    .title("关注成功")
                    .build();
            dialogView.show();
        }else{
            ToastUtils.showToast("关注成功",context);
        }
    }

    /**
     * 不可撤销的切换账号的dialog
     */
    public static void loginOutDialog(final Activity activity){
        // Resets loginFlag to -1 and clears the push alias as soon as the prompt is raised, before
        // the user picks an option.
        App.loginFlag = -1;
        JPushInterface.setAlias(App.getInstance(),"",null);
        //准备自定义对话框
        ZXDialogView.Builder builder = new ZXDialogView.Builder(ActivityManager.getInstance().getCurrentActivity());
        final ZXDialogView dialogView = builder.noShow(true)
                .leftBtnTitle("退出")
                .leftBtncolor(ViewUtil.getResourceColor(ActivityManager.getInstance().getCurrentActivity(),R.color.color_999999))
                .titleGone(true)
                .isInterceBackKey(true)
                .rightBtnTitle("重新登录")
                .rightBtnColor(ViewUtil.getResourceColor(ActivityManager.getInstance().getCurrentActivity(),R.color.color_f0514f))
                .content("检测到您的账号已在别处登录! \n您可以选择")
                .build();
        dialogView.show();

        // Sends the logout request with a null activity, so no activity is finished from its
        // callback; the passed activity, if any, is finished here instead.
        dialogView.setOnleftBtnListener(new onLeftBtnListener() {
            @Override
            public void leftBtnClick() {
                loginOut(null);
                dialogView.dismiss();
                if(activity != null){
                    activity.finish();
                }
            }
        });

        // Opens the login screen first, then dismisses and logs out, so the next screen is already
        // starting while the old session is cleared.
        dialogView.setOnRightBtnListener(new OnRightBtnListener() {
            @Override
            public void rightBtnClick() {
                ActivityUtils.startActivity(ActivityManager.getInstance().getCurrentActivity(), LoginActivity.class, R.anim.slide_in_left, R.anim.slide_out_left);
                dialogView.dismiss();
                loginOut(null);
                if(activity != null){
                    activity.finish();
                }
            }
        });

    }


    /**
     * 退出登录操作
     * @param activity
     */
    public static void  loginOut(final Activity activity){
        BaseRequest<AttenBean> request = new BaseRequest<>("https://app.example/mobile/api/login/logout", AttenBean.class, 1);
        Map<String,String> map = new WeakHashMap<>();
        request.execute(map);
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean bean) {
                // A response that reports no success changes nothing and shows no message.
                if(bean.isSuccess()){
                    SPUtils.getInstance("cache").remove("accessToken");
                    SPUtils.getInstance("cache").remove("refreshToken");
                    SPUtils.getInstance("cache").remove("userId");
                    EventBus.getDefault().post(new LoginTypeEvent(LoginTypeEvent.LOG_OUT));
                    SPUtils.getInstance("cache").put("islogin",false);
                    App.getInstance().isLogIn = false;
                    App.loginFlag = 13;
                    App.getInstance().clickLogin = -1;
                    if(activity != null){
                        JPushInterface.setAlias(App.getInstance(),"",null);
                        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancelAll();
                        activity.finish();
                    }

                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToast(errMsg,App.getInstance());
            }

        });
    }


}
