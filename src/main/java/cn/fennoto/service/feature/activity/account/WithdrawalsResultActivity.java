/*
 * Confirmation screen shown after a successful withdrawal. On create it asks CustomerNumberAction
 * for the customer-service number; onCusomerSuccess stores it in phone and shows it. Tapping the
 * number opens the dialer with it, and taps before the number arrives do nothing. onDestroy
 * unsubscribes the action.
 */
package cn.fennoto.service.feature.activity.account;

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

public class WithdrawalsResultActivity extends BaseActivity implements CustomerNumberCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.phone)
    TextView mPhone;
    /**
     * Stays null until onCusomerSuccess, which is why the click listener checks it before dialing.
     */
    private String phone;
    private CustomerNumberAction numberAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_result);
        ButterKnife.bind(this);
        initToolbar();
        // The request starts before the click listener is set, but the listener reads phone only
        // when tapped, so the order does not matter for the result.
        getPhone();
        initView();
    }
    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("提现成功");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawalsResultActivity.this.finish();
            }
        });
    }
    private void initView() {
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
    }

    private void getPhone() {
        if (numberAction==null){
            numberAction = new CustomerNumberAction(getSupportFragmentManager(),this);
        }
        numberAction.getCustomerPhone();

    }


    @Override
    public void onCusomerError(String e) {
        // On error the message is anchored to the phone view, which keeps its layout text, and
        // phone stays null so taps are ignored.
        Snbar.Show(mPhone,e);
    }

    @Override
    public void onCusomerSuccess(CustomerNumber customerNumber) {
        phone = customerNumber.getPhone();
        mPhone.setText("客服热线："+phone);
    }

    @Override
    public void onCancelNet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (numberAction!=null){
            numberAction.unsubscribe();
        }
    }
}
