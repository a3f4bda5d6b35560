/*
 * Runs the screen for resetting the payment password: it shows the stored account name, sends a
 * verification code, and submits the new password. On creation it binds the views, sets up the
 * toolbar, and reads the encrypted "userInfo" value from SPUtils off the main thread. It then
 * decrypts and parses that value into a UserInfo and puts the user name into the phone field. Both
 * sendCode and ResetZfPwd read that field back. Each request button is disabled while its request
 * runs and is enabled again by the matching callback, or by the 60-second countdown. onDestroy
 * releases the two actions, the timer and the load subscription.
 */
package cn.fennoto.service.feature.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.PayPwdCallBack;
import cn.fennoto.service.feature.RxCallback.VcodeCallBack;
import cn.fennoto.service.feature.control.VcodeAction;
import cn.fennoto.service.feature.control.account.UpdatePayPwdAction;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.model.entities.response.Vcode;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgetZFpwdActivity extends BaseActivity implements VcodeCallBack, PayPwdCallBack {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.phone)
    TextView viewphone;
    @BindString(R.string.send_vcode)
    String vcodeText;
    @BindString(R.string.vcode_loading)
    String vcodeloading;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.send_vCode)
    TextView sendVCode;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.look)
    ImageView look;
    @BindView(R.id.argin_pwd)
    EditText arginPwd;
    @BindView(R.id.forget_commit)
    TextView forgetCommit;
    private VcodeAction vcodeAction;
    private UpdatePayPwdAction updatePayPwdAction;
    /**
     * islook and isarginlook record whether the new-password and confirmation fields currently
     * show plain text; onClick flips them and swaps the field's transformation and icon together.
     */
    private boolean islook;
    private boolean isarginlook;
    /**
     * Each VcodeSuccess replaces this timer; only the latest one is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.argin_look)
    ImageView arginLook;
    /**
     * Holds the user-info load started in setView so onDestroy can stop it if it is still running.
     */
    public Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_zfpwd);
        // Binding must happen before initToolBar and setView, because both use the injected views.
        ButterKnife.bind(this);
        initToolBar();
        setView();
    }

    private void initToolBar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("重置密码");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //设置电话号码
    private void setView() {
        // The read and the decrypt run on a new thread, and the result comes back on the main
        // thread, where the views can be touched.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String userStr = SPUtils.getKey(ForgetZFpwdActivity.this, "userInfo");
                subscriber.onNext(userStr);
                subscriber.onCompleted();
            }
        }).map(new Func1<String, UserInfo>() {
            @Override
            public UserInfo call(String encodedUserInfo) {
                try {
                    // Any exception from decrypting or parsing is turned into a ResultException,
                    // so onError shows one fixed message instead of the raw cause.
                    String userStr = AESUtils.decode(encodedUserInfo);
                    return new ReadJson().run(UserInfo.class, userStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ResultException("无法解密数据");
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Snbar.Show(viewphone, e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // If the load fails, the field keeps the text it already had; when that is
                        // empty, both sendCode and ResetZfPwd stop at their empty-phone check.
                        viewphone.setText(userInfo.getUserName());
                    }
                });
    }

    //设置新支付密码 重置密码
    private void ResetZfPwd() {
        String phone = viewphone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(viewphone, "手机号码不能为空");
            return;
        }
        String code = verificationCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Snbar.Show(verificationCode, "验证码错误");
            return;
        }
        String pwd = newPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Snbar.Show(newPwd, "请输入密码");
            return;
        }
        // Only the length is checked here: five characters are rejected, and six or more pass
        // whatever they contain.
        if (pwd.length() < 6) {
            Snbar.Show(newPwd, "支付密码为6位数字");
            return;
        }

        String VerificationPwd = arginPwd.getText().toString();
        // The confirmation must equal the new password exactly, so a trailing space makes them
        // differ.
        if (!pwd.equals(VerificationPwd)) {
            Snbar.Show(arginPwd, "两次密码不一致");
            return;
        }

        // The action is created on the first submit and reused for later ones.
        if (updatePayPwdAction == null) {
            updatePayPwdAction = new UpdatePayPwdAction(getSupportFragmentManager(), this);
        }
        // Disabling the button blocks duplicate submits; updatePayPwdError and cancelUdPayPwdNet
        // enable it again, and success finishes the screen.
        forgetCommit.setEnabled(false);
        String author = SPUtils.getAuthorization(ForgetZFpwdActivity.this);
        String userId = SPUtils.getUserId(ForgetZFpwdActivity.this);
        updatePayPwdAction.updatePayPassword(true, author, userId, phone, code, pwd);
    }

    //计时
    private void mTimer(long time, long countDownInterval) {
        // With the call mTimer(60000, 1000), onTick fires about once per second. A tick at 45300
        // ms left shows 45, because the integer division drops the fraction. onFinish restores the
        // original label and enables the button.
        countDownTimer = new CountDownTimer(time, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVCode.setText(String.format(vcodeloading, millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                sendVCode.setText(vcodeText);
                sendVCode.setEnabled(true);
            }

        }.start();
    }

    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({R.id.send_vCode, R.id.look, R.id.argin_look, R.id.forget_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_vCode:
                sendCode();
                break;
            case R.id.look:
                if (!islook) {
                    islook = true;
                    look.setImageResource(R.mipmap.icon_look_er);
                    newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    islook = false;
                    look.setImageResource(R.mipmap.icon_look);
                    newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.argin_look:
                if (!isarginlook) {
                    isarginlook = true;
                    arginLook.setImageResource(R.mipmap.icon_look_er);
                    arginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isarginlook = false;
                    arginLook.setImageResource(R.mipmap.icon_look);
                    arginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.forget_commit:
                ResetZfPwd();
                break;
            default:
                break;

        }
    }

    //发送验证码
    private void sendCode() {
        String Phone = viewphone.getText().toString();
        if (TextUtils.isEmpty(Phone)) {
            Snbar.Show(viewphone, "手机号码不能为空");
            return;
        }
        if (vcodeAction == null) {
            vcodeAction = new VcodeAction(getSupportFragmentManager(), this);
        }
        // The button stays disabled until VcodeError or CancelVcode enables it, or, after success,
        // until the countdown finishes.
        sendVCode.setEnabled(false);
        vcodeAction.sendVcode(Phone, "4");
    }

    @Override
    public void VcodeError(String error) {
        Snbar.Show(sendVCode, error);
        sendVCode.setEnabled(true);
    }

    @Override
    public void VcodeSuccess(Vcode vcode) {
        // On success the button stays disabled for 60 seconds, with the label updated every
        // second.
        mTimer(60000, 1000);
    }

    @Override
    public void CancelVcode() {
        sendVCode.setEnabled(true);
    }

    /**
     * A successful update simply closes the screen.
     */
    @Override
    public void updatePayPwdSuccess() {
        //密码修改成功
        finish();
    }

    @Override
    public void updatePayPwdError(String e) {
        Snbar.Show(forgetCommit, e);
        forgetCommit.setEnabled(true);
    }

    @Override
    public void cancelUdPayPwdNet() {
        forgetCommit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so onTick and onFinish cannot touch the views after the activity
        // is destroyed.
        super.onDestroy();
        if (vcodeAction != null) {
            vcodeAction.unsubscribe();
        }
        if (updatePayPwdAction != null) {
            updatePayPwdAction.unsubscribe();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

}
