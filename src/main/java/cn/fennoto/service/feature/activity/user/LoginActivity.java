/*
 * Logs the user in with phone and password through LoginAction, which reports back to this
 * activity. On success, the member's CheckState picks the next screen and this screen closes. An
 * error or cancellation re-enables the login button. Register replaces this screen, while
 * forgot-password opens on top of it.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.MainActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.LoginCallBack;
import cn.fennoto.service.feature.control.member.LoginAction;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.utils.Snbar;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginCallBack {

    /**
     * The member's CheckState: profile to complete, approved, under review, rejected.
     */
    public static final String CHECK_INCOMPLETE = "0";
    public static final String CHECK_APPROVED = "1";
    public static final String CHECK_REVIEWING = "2";
    public static final String CHECK_REJECTED = "3";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    @BindView(R.id.login_commit)
    TextView loginCommit;
    private LoginAction loginAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("登录");
    }

    @OnClick(R.id.login_register)
    public void register() {
        // Finishing here means leaving the register screen does not return to login.
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @OnClick(R.id.login_forget)
    public void forget() {
        // This screen is not finished, so backing out of password reset returns to login.
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @OnClick(R.id.login_commit)
    public void login() {
        String phone = loginPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Snbar.Show(loginPhone, "手机号码不能为空");
            return;
        }
        String pwd = loginPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Snbar.Show(loginPwd, "请输入密码");
            return;
        }
        // The action is built and given its context once, on the first valid submit, and reused on
        // later taps.
        if (loginAction == null) {
            loginAction = new LoginAction(getSupportFragmentManager(), this);
            loginAction.setContext(this);
        }
        // Disabled while the request runs to block a second login. onLoginError, onNetCancel and
        // onLoginSuccess all re-enable it.
        loginCommit.setEnabled(false);
        loginAction.login(phone, pwd);
    }

    @Override
    public void onLoginError(String error) {
        Snbar.Show(loginCommit, error);
        loginCommit.setEnabled(true);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        loginCommit.setEnabled(true);
        Class<?> next;
        // Matches the CheckState string: "1" opens MainActivity, "2" MyInfoTwoActivity and "3"
        // MyInfoFailActivity. Any other value, including "0", opens MyInfoFirstActivity.
        switch (userInfo.getCheckState()) {
            case CHECK_APPROVED:
                next = MainActivity.class;
                break;
            case CHECK_REVIEWING:
                next = MyInfoTwoActivity.class;
                break;
            case CHECK_REJECTED:
                next = MyInfoFailActivity.class;
                break;
            default:
                next = MyInfoFirstActivity.class;
                break;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    public void onNetCancel() {
        loginCommit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The action exists only if a login was attempted.
        if (loginAction != null) {
            loginAction.unsubscribe();
        }
    }
}
