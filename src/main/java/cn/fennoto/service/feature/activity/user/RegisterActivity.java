/*
 * Runs the user registration screen. `register` checks the phone, SMS code, password, password
 * confirmation and agreement checkbox in that order, then passes the data to a lazily created
 * `RegisterAction`. `sendCode` asks a lazily created `VcodeAction` for an SMS code. Both disable
 * their button while a request is pending. The callback methods re-enable the button on error or
 * cancel. An SMS success starts a 60-second countdown, and a registration success moves on to
 * `MyInfoFirstActivity`. `onDestroy` unsubscribes both presenters and cancels the timer.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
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
import cn.fennoto.service.feature.RxCallback.RegisterCallBack;
import cn.fennoto.service.feature.RxCallback.VcodeCallBack;
import cn.fennoto.service.feature.activity.message.DXH5Activity;
import cn.fennoto.service.feature.control.VcodeAction;
import cn.fennoto.service.feature.control.member.RegisterAction;
import cn.fennoto.service.model.entities.response.RegistResponse;
import cn.fennoto.service.model.entities.response.Vcode;
import cn.fennoto.service.utils.Snbar;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements RegisterCallBack, VcodeCallBack {

    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.send_vCode)
    TextView sendVCode;
    @BindView(R.id.register_phone)
    EditText registerPhone;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.register_pwd)
    EditText registerPwd;

    @BindView(R.id.register_argin_pwd)
    EditText registerArginPwd;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.ck_ok)
    AppCompatCheckBox ckOk;
    @BindView(R.id.regist_commit)
    TextView registCommit;
    /**
     * `vcodeText` is the idle label restored when the countdown ends. `vcodeloading` is a format
     * string that receives the remaining whole seconds on each tick.
     */
    @BindString(R.string.send_vcode)
    String vcodeText;
    @BindString(R.string.vcode_loading)
    String vcodeloading;
    /**
     * Replaced by each successful code request and cancelled in `onDestroy`, so a tick cannot
     * write to a destroyed view.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created on the first submission that passes validation, then reused for later attempts.
     */
    private RegisterAction mPresenter;

    /**
     * Tracks whether the password field is shown as plain text. Each tap on the eye icon flips it;
     * `isarginlook` does the same for the confirmation field.
     */
    private boolean islook;
    @BindView(R.id.look)
    ImageView look;
    @BindView(R.id.argin_look)
    ImageView arginLook;

    private VcodeAction vcodePresenter;
    private boolean isarginlook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before `initToolbar`, which uses the bound toolbar views.
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        // Blanks the action bar title so that only the `mToolbarTitle` text view shows a title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("用户注册");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation explicitly opens the login screen and finishes this one, rather
                // than relying on the back stack.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Each check shows its message on the failing field and stops at the first failure. For
     * example, the password "12345" passes the empty check but fails the length check at 5 < 6. A
     * confirmation that differs from the password, including an empty one, fails the `equals`
     * check.
     */
    private void register() {
        String phone = registerPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(registerPhone, "手机号码不能为空");
            return;
        }
        String code = verificationCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Snbar.Show(verificationCode, "验证码错误");
            return;
        }
        String pwd = registerPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Snbar.Show(registerPwd, "请输入密码");
            return;
        }
        if (pwd.length() < 6) {
            Snbar.Show(registerPwd, "密码长度至少为6个字符");
            return;
        }
        String arginPwd = registerArginPwd.getText().toString();
        if (!pwd.equals(arginPwd)) {
            Snbar.Show(registerArginPwd, "两次密码不一致");
            return;
        }
        if (!ckOk.isChecked()) {
            Snbar.Show(ckOk, "请阅读同意协议");
            return;
        }
        // The presenter gets both the fragment manager and this activity as its callback, and
        // `setContext` is called once at creation.
        if (mPresenter == null) {
            mPresenter = new RegisterAction(getSupportFragmentManager(), this);
            mPresenter.setContext(this);
        }
        // Disabled to block double submission. `onRegisterError` and `onNetCancelRegister`
        // re-enable it, while success finishes the activity.
        registCommit.setEnabled(false);
        mPresenter.register(phone, pwd, code);
    }

    //发送短信验证码
    private void sendCode() {
        // Only an empty phone number is rejected here; any other format is sent as typed, with the
        // fixed second argument "0".
        String phone = registerPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(registerPhone, "手机号码不能为空");
            return;
        }
        if (vcodePresenter == null) {
            vcodePresenter = new VcodeAction(getSupportFragmentManager(), this);
        }
        // Stays disabled until `VcodeError` or `CancelVcode` runs, or until the countdown started
        // by `VcodeSuccess` finishes.
        sendVCode.setEnabled(false);
        vcodePresenter.sendVcode(phone, "0");
    }


    // 两个参数分别代表总的时间，每次减少的时间（millisInFuture, countDownInterval）
    private void mTimer(long millisInFuture, long countDownInterval) {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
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
     * The checkbox id is registered here but has no case in the switch, so a tap on it only
     * toggles its own checked state, which `register` reads.
     */
    @OnClick({R.id.send_vCode, R.id.ck_ok, R.id.agreement, R.id.regist_commit, R.id.look, R.id.argin_look})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_vCode:
                sendCode();
                break;
            case R.id.look:
                // Switches between plain-text and masked display and swaps the icon to match the
                // new state.
                if (!islook) {
                    islook = true;
                    look.setImageResource(R.mipmap.icon_look_er);
                    registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                } else {
                    islook = false;
                    look.setImageResource(R.mipmap.icon_look);
                    registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                }
                break;
            case R.id.argin_look:
                if (!isarginlook) {
                    isarginlook = true;
                    arginLook.setImageResource(R.mipmap.icon_look_er);
                    registerArginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                } else {
                    isarginlook = false;
                    arginLook.setImageResource(R.mipmap.icon_look);
                    registerArginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                }
                break;
            case R.id.agreement:
                startActivity(new Intent(this, DXH5Activity.class));
                break;
            case R.id.regist_commit:
                register();
                break;
        }
    }

    @Override
    public void onRegisterError(String e) {
        // Shows the server message on the submit button and re-enables it so the user can retry.
        Snbar.Show(registCommit, e);
        registCommit.setEnabled(true);
    }

    @Override
    public void onRegisterSuccess(RegistResponse registResponse) {
        // The activity finishes after starting the next screen, so back does not return to the
        // form.
        startActivity(new Intent(this, MyInfoFirstActivity.class));
        finish();
    }

    @Override
    public void onNetCancelRegister() {
        registCommit.setEnabled(true);
    }


    @Override
    public void VcodeError(String msg) {
        // Re-enables the send button at once, with no countdown, so the user can request again.
        Snbar.Show(sendVCode, msg);
        sendVCode.setEnabled(true);
    }

    @Override
    public void VcodeSuccess(Vcode vcode) {
        // Runs for 60 seconds with 1-second ticks, and the send button stays disabled until
        // `onFinish`.
        mTimer(60 * 1000, 1000);
    }

    @Override
    public void CancelVcode() {
        sendVCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter exists only if its action was used, hence the null checks.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (vcodePresenter != null) {
            vcodePresenter.unsubscribe();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }
}
