/*
 * Displays one wallet bill passed in the Intent extra "walletBill", the key the list screen uses.
 * It shows the transaction number, the amount with a leading minus sign, and the create and audit
 * times formatted by DxDateFormat.
 */
package cn.fennoto.service.feature.activity.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.WalletBill;
import cn.fennoto.service.utils.DxDateFormat;

public class PresentRecordDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.billTag)
    TextView billTag;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.shen_time)
    TextView shenTime;
    @BindView(R.id.finish_time)
    TextView finishTime;
    @BindView(R.id.my_money)
    TextView myMoney;

    private WalletBill walletBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_record_detail);
        ButterKnife.bind(this);
        initToolbar();
        // setView dereferences this right away, so the activity must be started with the
        // "walletBill" extra present.
        walletBill = getIntent().getParcelableExtra("walletBill");
        setView();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("提现详情");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setView() {
        billTag.setText(walletBill.getTransactionNo());
        // The minus sign is prepended to whatever getMoney returns, so the value is expected
        // without its own sign.
        money.setText("-" + walletBill.getMoney());
        shenTime.setText(DxDateFormat.Format(walletBill.getCreateTime()));
        finishTime.setText(DxDateFormat.Format(walletBill.getAuditTime()));
        // Always cleared, whatever the layout held.
        myMoney.setText("");
    }
}
