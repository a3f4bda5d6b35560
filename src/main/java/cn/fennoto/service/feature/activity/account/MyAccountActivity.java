/*
 * Shows the account balance and order statistics fetched through StatisticalAction. The fetch runs
 * once on creation. The withdrawal button opens WithdrawalsActivity for a result, and the
 * statistics are fetched again only when that screen returns RESULT_OK. On success, each figure is
 * written into its own text view, and errors appear as a snackbar.
 */
package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.StatisticalCallBack;
import cn.fennoto.service.feature.control.account.StatisticalAction;
import cn.fennoto.service.model.entities.response.Statistical;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

public class MyAccountActivity extends BaseActivity implements StatisticalCallBack {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.withdrawals)
    TextView mWithdrawals;
    @BindView(R.id.my_money)
    TextView myMoney;
    @BindView(R.id.now_month_number)//本月收款单
    TextView nowMonthNumber;
    @BindView(R.id.now_month_number1)//待付款
    TextView nowMonthNumber1;
    @BindView(R.id.now_month_number2)//已完成
    TextView nowMonthNumber2;
    @BindView(R.id.now_month_number3)//订单总数
    TextView nowMonthNumber3;
    @BindView(R.id.now_month_number4)//本月到账
    TextView nowMonthNumber4;
    @BindView(R.id.now_month_number5)//总交易额
    TextView nowMonthNumber5;
    /**
     * Created on the first fetch, reused for refetches and unsubscribed in onDestroy.
     */
    private StatisticalAction statisticalAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        getStat();

    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("我的帐户");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mWithdrawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1300 must match the check in onActivityResult, or a finished
                // withdrawal will not refresh the figures.
                startActivityForResult(new Intent(MyAccountActivity.this, WithdrawalsActivity.class), 1300);
            }
        });
    }

    private void getStat() {
        if (statisticalAction == null) {
            statisticalAction = new StatisticalAction(getSupportFragmentManager(), this);
        }
        String author = SPUtils.getAuthorization(this);
        // Every fetch from this screen passes false as the first argument.
        statisticalAction.getStatistical(false, author);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the withdrawal screen without RESULT_OK, keeps the
        // figures already shown.
        if (requestCode == 1300 && resultCode == RESULT_OK) {
            getStat();
        }
    }

    @Override
    public void StatisticalSuccess(Statistical statistical) {
        // String.valueOf prints each value in its default form, with no currency or number
        // formatting.
        myMoney.setText(String.valueOf(statistical.getBalance()));
        nowMonthNumber.setText(String.valueOf(statistical.getMonthOrdersCount()));
        nowMonthNumber1.setText(String.valueOf(statistical.getPaoneOrdersCount()));
        nowMonthNumber2.setText(String.valueOf(statistical.getSuchOrdersCount()));
        nowMonthNumber3.setText(String.valueOf(statistical.getOrdersCount()));
        nowMonthNumber4.setText(String.valueOf(statistical.getMonthamount()));
        nowMonthNumber5.setText(String.valueOf(statistical.getTotalamount()));
    }

    @Override
    public void StatisticalError(String error) {
        Snbar.Show(myMoney, error);
    }

    /**
     * A cancelled request changes nothing, so the previously shown values stay.
     */
    @Override
    public void cancelNetStatistical() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statisticalAction != null) {
            statisticalAction.unsubscribe();
        }

    }
}
