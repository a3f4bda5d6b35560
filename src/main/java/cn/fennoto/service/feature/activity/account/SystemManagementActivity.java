/*
 * Settings screen that opens the pay-password, profile and login-password screens and handles
 * logout. Logout goes through LogOutAction, with this activity as its callback. Two paths end the
 * session: a successful logout, and a return from the login-password screen with code 130. On
 * either path the stored user is removed and CloseMainEvent is posted on the default EventBus.
 * Then LoginActivity is started and this screen finishes.
 */
package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.LogOutCallBack;
import cn.fennoto.service.feature.activity.user.ForgetPwdActivity;
import cn.fennoto.service.feature.activity.user.LoginActivity;
import cn.fennoto.service.feature.control.member.LogOutAction;
import cn.fennoto.service.model.entities.event.CloseMainEvent;
import cn.fennoto.service.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class SystemManagementActivity extends BaseActivity implements LogOutCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.logOut)
    TextView mLogOut;

    private LogOutAction logOutAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_management);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("系统管理");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void out() {
        // Disabling the button blocks repeated taps while the request is pending. Only
        // cancelLogOutNet enables it again.
        mLogOut.setEnabled(false);
        // Creates the action once on first use. The same instance is released in onDestroy.
        if (logOutAction == null) {
            logOutAction = new LogOutAction(getSupportFragmentManager(), this);
        }
        String authori = SPUtils.getAuthorization(this);
        logOutAction.logOut(authori);
    }


    @OnClick({R.id.update_pay_pwd, R.id.myInfo, R.id.logOut, R.id.update_login_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_pay_pwd:
                startActivity(new Intent(this, ForgetZFpwdActivity.class));
                break;
            case R.id.myInfo:
                startActivity(new Intent(this, UpdateMyInfoActivity.class));
                break;
            case R.id.logOut:
                out();
                break;
            case R.id.update_login_pwd:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // The flag is passed so the password screen knows it was opened from here.
                intent.putExtra("IsSystemManage",true);
                startActivityForResult(intent, 130);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 130. Any other result, including the
        // user backing out, leaves the session in place.
        if (requestCode==130&&resultCode==130){
            SPUtils.removeUser(this);
            EventBus.getDefault().post(new CloseMainEvent());
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void logOutSuccess() {
        SPUtils.removeUser(this);
        // CloseMainEvent is posted before LoginActivity starts, so subscribers to that event get
        // it before the login screen opens.
        EventBus.getDefault().post(new CloseMainEvent());
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    @Override
    public void logOutError(String e) {

    }

    @Override
    public void cancelLogOutNet() {
        mLogOut.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logOutAction != null) {
            logOutAction.unsubscribe();
        }
    }


}
