/*
 * Sets a new login password using an SMS code. sendCode checks the phone and asks VcodeAction for
 * a code, and VcodeSuccess then starts a 60-second countdown on the send button. resetPwd
 * validates the form and passes the phone, password and code to ForgetPwdAction. Both actions
 * report back to this activity, and each callback re-enables the button it concerns. The
 * IsSystemManage extra chooses both the title and whether success returns 130. Each action is
 * built on first use, so onDestroy only cleans up what exists.
 */
package cn.fennoto.service.feature.activity.user;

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
import cn.fennoto.service.feature.RxCallback.ForgetPwdCallBack;
import cn.fennoto.service.feature.RxCallback.VcodeCallBack;
import cn.fennoto.service.feature.control.VcodeAction;
import cn.fennoto.service.feature.control.member.ForgetPwdAction;
import cn.fennoto.service.model.entities.response.Vcode;
import cn.fennoto.service.utils.Snbar;

/**
 * 忘记密码 / 修改登录密码: a new login password set with an SMS code. Opened from system management
 * (IsSystemManage) it answers 130, and that screen then sends the user to log in again.
 */
public class ForgetPwdActivity extends BaseActivity implements ForgetPwdCallBack, VcodeCallBack {

    /**
     * SendCode's RequestType for resetting the login password.
     */
    private static final String RESET_PASSWORD = "1";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.phone)
    EditText mPhone;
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
    @BindView(R.id.argin_look)
    ImageView arginLook;
    @BindView(R.id.forget_commit)
    TextView forgetCommit;
    @BindString(R.string.send_vcode)
    String vcodeText;
    @BindString(R.string.vcode_loading)
    String vcodeloading;
    /**
     * Null until the first submit. onDestroy checks for null before unsubscribing.
     */
    private ForgetPwdAction forgetPwdAction;
    private VcodeAction vcodeAction;
    /**
     * Set only after a code has been sent, so it stays null if no code was ever requested.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // A missing extra counts as false, which gives the forgotten-password title.
        mToolbarTitle.setText(getIntent().getBooleanExtra("IsSystemManage", false) ? "修改登录密码" : "忘记密码");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks run in a fixed order: phone, code, password present, password at least 6 characters,
     * and confirmation matching. The first check that fails shows a snackbar on its field and
     * stops.
     */
    private void resetPwd() {
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(mPhone, "手机号码不能为空");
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
        // The length is counted in characters, so "abc12" (5) is refused and "abc123" (6) passes.
        if (pwd.length() < 6) {
            Snbar.Show(newPwd, "密码长度至少为6个字符");
            return;
        }
        // Both fields are compared exactly as typed, with no trimming, so a trailing space makes
        // them differ.
        if (!pwd.equals(arginPwd.getText().toString())) {
            Snbar.Show(arginPwd, "两次密码不一致");
            return;
        }
        if (forgetPwdAction == null) {
            forgetPwdAction = new ForgetPwdAction(getSupportFragmentManager(), this);
        }
        // The button stays disabled while the request runs, which blocks a second submit.
        // onUpdatePwdError and onNetCancel turn it back on, and on success the screen closes.
        forgetCommit.setEnabled(false);
        forgetPwdAction.forgetPassWord(phone, pwd, code);
    }

    private void sendCode() {
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(mPhone, "手机号码不能为空");
            return;
        }
        if (vcodeAction == null) {
            vcodeAction = new VcodeAction(getSupportFragmentManager(), this);
        }
        // The button is re-enabled only by VcodeError, CancelVcode or the countdown's onFinish.
        sendVCode.setEnabled(false);
        vcodeAction.sendVcode(phone, RESET_PASSWORD);
    }

    /**
     * Flips one password field between masked and plain text and swaps its eye icon. Each field
     * has its own eye.
     */
    private static void toggle(ImageView eye, EditText field) {
        // shown is true while the field is masked, so a tap reveals the text and sets
        // icon_look_er. Otherwise the tap masks the text again and sets icon_look.
        boolean shown = field.getTransformationMethod() instanceof PasswordTransformationMethod;
        eye.setImageResource(shown ? R.mipmap.icon_look_er : R.mipmap.icon_look);
        field.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    @OnClick({R.id.send_vCode, R.id.look, R.id.argin_look, R.id.forget_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_vCode:
                sendCode();
                break;
            case R.id.look:
                toggle(look, newPwd);
                break;
            case R.id.argin_look:
                toggle(arginLook, arginPwd);
                break;
            case R.id.forget_commit:
                resetPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdatePwdError(String error) {
        Snbar.Show(forgetCommit, error);
        forgetCommit.setEnabled(true);
    }

    @Override
    public void onUpdatePwdSuccess() {
        if (getIntent().getBooleanExtra("IsSystemManage", false)) {
            // 130 is returned only when opening from system management. Otherwise the activity
            // finishes with the default result.
            setResult(130);
        }
        finish();
    }

    @Override
    public void onNetCancel() {
        forgetCommit.setEnabled(true);
    }

    @Override
    public void VcodeError(String error) {
        Snbar.Show(sendVCode, error);
        sendVCode.setEnabled(true);
    }

    @Override
    public void VcodeSuccess(Vcode vcode) {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left: for
        // example, 59400 ms divided by 1000 gives 59, which is passed to the vcode_loading format.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVCode.setText(String.format(vcodeloading, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the original label and allows another request.
                sendVCode.setText(vcodeText);
                sendVCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void CancelVcode() {
        sendVCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here, because a running CountDownTimer would otherwise keep calling onTick on
        // this screen's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (forgetPwdAction != null) {
            forgetPwdAction.unsubscribe();
        }
        if (vcodeAction != null) {
            vcodeAction.unsubscribe();
        }
    }
}
