/*
 * Screen shown when the member's information review has passed. It loads a customer service phone
 * number through CustomerNumberAction and lets the user dial it by tapping. getPhone creates the
 * action with this activity as the callback. On success the number fills tvPhone; on error the
 * message is shown on tvPhone. Unlike the pending and failed screens, the back arrow here only
 * finishes, returning to whatever screen is below.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CustomerNumberCallBack;
import cn.fennoto.service.feature.control.CustomerNumberAction;
import cn.fennoto.service.model.entities.response.CustomerNumber;
import cn.fennoto.service.utils.Snbar;

/**
 * 用户信息审核成功
 */

public class MyInfoThreeActivity extends BaseActivity implements CustomerNumberCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.phone)
    TextView tvPhone;
    @BindView(R.id.commit)
    TextView commmit;
    private CustomerNumberAction numberAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_three);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        getPhone();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("审核成功");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain finish(), so no new login screen is started from here.
                finish();
            }
        });
    }

    private void initView() {
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty until onCusomerSuccess sets the number, and an empty value makes the tap
                // do nothing.
                String phone = tvPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL prefills the dialer without placing the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
    }

    private void getPhone() {
        if (numberAction == null) {
            // Created once and reused if getPhone runs again.
            numberAction = new CustomerNumberAction(getSupportFragmentManager(), this);
        }
        numberAction.getCustomerPhone();
    }

    @Override
    public void onCusomerError(String e) {
        Snbar.Show(tvPhone, e);
    }

    @Override
    public void onCusomerSuccess(CustomerNumber customerNumber) {
        tvPhone.setText(customerNumber.getPhone());
    }

    @Override
    public void onCancelNet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if getPhone() never ran.
        if (numberAction != null) {
            numberAction.unsubscribe();
        }
    }
}
