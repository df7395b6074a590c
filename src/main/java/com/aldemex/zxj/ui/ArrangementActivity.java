/*
 * Collects a person's name, a phone number and an SMS code so that a viewing can be booked for the
 * estate whose name, id and city id arrive as intent extras. Text watchers and a focus listener
 * enable the send-code and book buttons and fill an error line as the fields change. Sending a
 * code starts a 90-second countdown, and the shared isCounting flag stops the watchers from
 * re-enabling the code button while it runs. Booking sends all fields through the data source, and
 * onDestroy cancels the timer and calls unsubscrible on the repository.
 */
package com.aldemex.zxj.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.model.bean.ResultNullBean;

/**
 * 预约看房的界面
 */
public class ArrangementActivity extends BaseFragAct {
    private EditText mEtBookName;
    private EditText mEtPersonName;
    private EditText mEtMobile;
    private EditText mEtMsgCode;
    private Button mGetMsgCode;
    private Button mBtnBook;
    private TextView mErrTips;
    private CountDownTimer mTimer;
    /**
     * Estate name, estate id and city id come from intent extras in initView; they stay null if
     * the caller did not supply them.
     */
    private String mEstateName;
    private String mEstateId;
    private String mCityID;
    private LoginDataSource mDataSource;
    /**
     * True from a successful code request until the countdown's onFinish; read by both watchers so
     * typing cannot re-enable the code button mid-countdown.
     */
    private boolean isCounting = false;

    @Override
    protected int contentView() {
        return R.layout.activity_arrangement;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEstateName = getIntent().getStringExtra("estateName");
        mEstateId = getIntent().getStringExtra("estateId");
        mCityID = getIntent().getStringExtra("cityId");

        initTitleBar(true, "预约看房");
        mEtBookName = (EditText) findViewById(R.id.et_book_name);
        mEtPersonName = (EditText) findViewById(R.id.et_person_name);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtMsgCode = (EditText) findViewById(R.id.et_msg_code);
        mGetMsgCode = (Button) findViewById(R.id.get_msg_code);
        mBtnBook = (Button) findViewById(R.id.btn_book);
        mErrTips = (TextView) findViewById(R.id.err_tips);

        // The estate name is only shown here; book() sends mEstateId, not this field.
        mEtBookName.setText(mEstateName);
        // Starts disabled because both name and phone are empty at launch; only the watchers or
        // the countdown's onFinish enable it.
        mGetMsgCode.setEnabled(false);

        mBtnBook.setOnClickListener(this);
        mGetMsgCode.setOnClickListener(this);

        mEtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any old tip; losing focus flags a non-empty number that
                // fails RegexUtils, so an empty field never shows the format error.
                if (hasFocus) {
                    mErrTips.setText("");
                } else {
                    if (mEtMobile.getText().toString().trim().length() != 0 && !RegexUtils.isPhoneValid(mEtMobile.getText().toString().trim())) {
                        mErrTips.setText("手机号码格式错误");
                    }
                }
            }
        });

        mEtPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send-code button needs both a person name and a valid phone, and no running
                // countdown; the name watcher re-checks the phone because either field can
                // complete the pair.
                if (s.length() > 0 && !isCounting && RegexUtils.isPhoneValid(mEtMobile.getText().toString().trim())) {
                    mGetMsgCode.setEnabled(true);
                    mGetMsgCode.setTextColor(ViewUtil.getResourceColor(ArrangementActivity.this, R.color.color_666666));
                } else {
                    mErrTips.setText("");
                    if (!isCounting) {
                        mGetMsgCode.setEnabled(false);
                        mGetMsgCode.setTextColor(ViewUtil.getResourceColor(ArrangementActivity.this, R.color.color_bbbbbb));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation only runs once exactly 11 characters are typed, and only if a name is
                // present; for example, 10 digits falls to the else branch, which clears the tip
                // and disables the button.
                if (s.length() == 11 && !isCounting && !TextUtils.isEmpty(mEtPersonName.getText().toString().trim())) {
                    // A full-length but invalid number shows the error and leaves the button's
                    // enabled state as it was.
                    if (!RegexUtils.isPhoneValid(s.toString())) {
                        mErrTips.setText("手机号码格式错误");
                    } else {
                        mGetMsgCode.setEnabled(true);
                        mGetMsgCode.setTextColor(ViewUtil.getResourceColor(ArrangementActivity.this, R.color.color_666666));
                    }
                } else {
                    mErrTips.setText("");
                    if (!isCounting) {
                        mGetMsgCode.setEnabled(false);
                        mGetMsgCode.setTextColor(ViewUtil.getResourceColor(ArrangementActivity.this, R.color.color_bbbbbb));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Book is enabled only for a 6-character code with a non-empty name; the phone is
                // not checked here.
                if (s.length() == 6 && !TextUtils.isEmpty(mEtPersonName.getText().toString().trim())) {
                    mBtnBook.setEnabled(true);
                } else {
                    mBtnBook.setEnabled(false);
                    mErrTips.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Created last in initView, after all the listeners; the listeners do not touch it, and it
        // is only used from the click handlers.
        mDataSource = new LoginDataRepository();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons were given this activity as their click listener in initView, so the view
        // id chooses the action.
        switch (v.getId()) {
            case R.id.get_msg_code:
                getMsgCode();
                break;
            case R.id.btn_book:
                book();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    /**
     * Field values are read untrimmed and passed to bookHouse in the order city id, name, estate
     * id, code, phone.
     */
    private void book() {
        String personName = mEtPersonName.getText().toString();
        String phone = mEtMobile.getText().toString();
        String msgCode = mEtMsgCode.getText().toString();

        mDataSource.bookHouse(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToast("预约成功", App.getInstance());
                // Closing is delayed by 1000 ms so the success toast appears before the screen
                // goes away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Server failures are shown inline in the error line rather than as a toast.
                mErrTips.setText(errMsg);
            }
        }, mCityID, personName, mEstateId, msgCode, phone);
    }

    private void getMsgCode() {
        // The raw, untrimmed phone text and the value 0 are passed with the callback; the
        // countdown starts only after the request succeeds.
        mDataSource.getMsgCode(new LoginDataSource.Callback<ResultNullBean>() {
            @Override
            public void onSuccess(ResultNullBean data) {
                mGetMsgCode.setEnabled(false);
                isCounting = true;
                // Ticks once per second for 90 seconds; onTick shows whole seconds left, so 45300
                // ms remaining displays 45 through the msg_timer format string.
                mTimer = new CountDownTimer(90 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String msg = getResources().getString(R.string.msg_timer);
                        mGetMsgCode.setText(String.format(msg, millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        mGetMsgCode.setText("获取验证码");
                        // When the countdown ends, the button is enabled only if name and phone
                        // are still valid, the same rule the watchers apply.
                        if (!TextUtils.isEmpty(mEtPersonName.getText().toString().trim())
                                && RegexUtils.isPhoneValid(mEtMobile.getText().toString().trim())) {
                            mGetMsgCode.setEnabled(true);
                        } else {
                            mGetMsgCode.setEnabled(false);
                            mGetMsgCode.setTextColor(ViewUtil.getResourceColor(ArrangementActivity.this, R.color.color_bbbbbb));
                        }
                        // Cleared last, after the button state is settled, so the watchers take
                        // over again only once the countdown is over.
                        isCounting = false;
                    }
                }.start();
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "code=" + code + "\t errMsg =" + errMsg);
                ToastUtils.showToast(errMsg, App.getInstance());
            }
        }, mEtMobile.getText().toString(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The instanceof check guards the cast that is needed to call unsubscrible.
        if (mDataSource != null && mDataSource instanceof LoginDataRepository) {
            ((LoginDataRepository) mDataSource).unsubscrible();
        }
    }
}
