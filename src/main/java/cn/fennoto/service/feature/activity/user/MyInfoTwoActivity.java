/*
 * Screen shown while the member's information is under review. It loads a customer service phone
 * number and lets the user dial it by tapping. getPhone creates a CustomerNumberAction with this
 * activity as the callback. On success the number is written into tvPhone; on error the message is
 * shown on tvPhone. The back arrow opens LoginActivity and the commit button opens
 * MyInfoThreeActivity, and each then finishes this screen.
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
 * 用户信息审核中
 */

public class MyInfoTwoActivity extends BaseActivity implements CustomerNumberCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.phone)
    TextView tvPhone;
    @BindView(R.id.commit)
    TextView tvCommit;
    private CustomerNumberAction numberAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_two);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        getPhone();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("审核中");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leads to login, not to the previous form, and finish() drops this screen
                // from the back stack.
                startActivity(new Intent(MyInfoTwoActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void initView() {
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves straight to the review-passed screen without any server call in this
                // class.
                startActivity(new Intent(MyInfoTwoActivity.this, MyInfoThreeActivity.class));
                finish();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filled by onCusomerSuccess; while the text is empty, the tap does nothing.
                String phone = tvPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialer with the number but does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
    }

    private void getPhone() {
        if (numberAction == null) {
            // Created on first use and kept so that onDestroy can unsubscribe it.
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
