/*
 * Screen shown when the member's information review has failed. It loads a customer service phone
 * number, lets the user dial that number by tapping it, and offers a button to redo the
 * information form. getPhone builds a CustomerNumberAction with this activity as its
 * CustomerNumberCallBack. On success the number is written into tvPhone; on error the message is
 * shown on tvPhone. The back arrow and the commit button each start the next screen, LoginActivity
 * or MyInfoFirstActivity respectively, and then finish this one.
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
 * 用户信息审核失败
 */

public class MyInfoFailActivity extends BaseActivity implements CustomerNumberCallBack {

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
        setContentView(R.layout.activity_my_info_fail);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        getPhone();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("审核失败");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to LoginActivity rather than the previous screen, and finish() removes
                // this screen from the back stack.
                startActivity(new Intent(MyInfoFailActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void initView() {
        commmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the form at MyInfoFirstActivity; finish() keeps this failure screen off
                // the back stack, so returning from the form does not land here.
                startActivity(new Intent(MyInfoFailActivity.this, MyInfoFirstActivity.class));
                finish();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is filled by onCusomerSuccess; while it is empty, a tap does nothing.
                String phone = tvPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
    }

    private void getPhone() {
        if (numberAction == null) {
            // Created once and kept so that onDestroy can unsubscribe it.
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
        // Null only if getPhone() never created the action.
        if (numberAction != null) {
            numberAction.unsubscribe();
        }
    }
}
