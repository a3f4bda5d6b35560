/*
 * Shows one order received in the "order" intent extra and lets the user take it with the go
 * button. onCreate reads the extras, sets the toolbar title from "DemandMarketType" and fills the
 * views; each tap then goes through CommitOrderAction, which answers through the
 * CommitOrderCallBack methods below. The button is disabled for the length of each request, and
 * those callbacks decide whether it comes back on. One CommitOrderAction is created on the first
 * tap, kept for later taps, and unsubscribed in onDestroy.
 */
package cn.fennoto.service.feature.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CommitOrderCallBack;
import cn.fennoto.service.feature.control.order.CommitOrderAction;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.MechanicOrder;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import com.squareup.picasso.Picasso;

public class SearchOrderDetailActivity extends BaseActivity implements CommitOrderCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.status_type)
    TextView statusType;
    @BindView(R.id.Company_Icon)
    ImageView CompanyIcon;
    @BindView(R.id.Company_Name)
    TextView CompanyName;
    @BindView(R.id.want_content)
    TextView wantContent;
    @BindView(R.id.addrs)
    TextView addrs;
    @BindView(R.id.bxType)
    TextView bxType;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.orderMoney)
    TextView orderMoney;
    @BindView(R.id.go)
    TextView go;

    /**
     * Must arrive as the "order" parcelable extra: setView and commitOrder dereference it with no
     * null check.
     */
    private Order order;
    /**
     * Created on the first tap rather than in onCreate, so it stays null if the user never taps
     * go.
     */
    private CommitOrderAction commitOrderAction;
    private String DemandMarketType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_detail);
        ButterKnife.bind(this);
        // Used only as the toolbar title on this screen.
        DemandMarketType = getIntent().getStringExtra("DemandMarketType");
        order = getIntent().getParcelableExtra("order");
        initToolbar(DemandMarketType);
        setView();
    }

    private void initToolbar(String title) {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(title);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setView() {
        // The image is optional; when it is null, CompanyIcon keeps whatever the layout gives it.
        Avatar avatar = order.getOrderImage();
        if (avatar != null)
            Picasso.with(this).load(avatar.getRelativePath()).into(CompanyIcon);
        CompanyName.setText(order.getReleaseName());
        // Only isUrgent == 1 shows the status label; 0 or any other value hides it with GONE, so
        // it takes no space.
        if (order.getIsUrgent() == 1) {
            statusType.setVisibility(View.VISIBLE);
        } else {
            statusType.setVisibility(View.GONE);
        }
        wantContent.setText(order.getDemand());
        addrs.setText(order.getAddress());
        bxType.setText(order.getCategoriesName());
        createTime.setText(DxDateFormat.Format(order.getCreationTime()));
        // The amount is shown exactly as String.valueOf prints it, with no currency or decimal
        // formatting.
        orderMoney.setText(String.valueOf(order.getAmount()));

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitOrder();
            }
        });
    }

    private void commitOrder() {
        // Disabled before the request so repeated taps cannot send it twice; the error and cancel
        // callbacks and the way on to the pending screen turn it back on, and success leaves it off.
        go.setEnabled(false);
        if (commitOrderAction == null) {
            commitOrderAction = new CommitOrderAction(getSupportFragmentManager(), this);
        }
        String authorization = SPUtils.getAuthorization(this);
        // serviceType 0 calls postOrder directly; any other value calls getMechanicOrder, whose
        // result reaches onMechanicOrder below, which opens the pending screen.
        if (order.getServiceType() == 0) {
            commitOrderAction.postOrder(authorization, order.getId());
        } else {
            commitOrderAction.getMechanicOrder(authorization, order.getId());
        }
    }

    @Override
    public void onCommitError(String e) {
        Snbar.Show(go, e);
        go.setEnabled(true);
    }

    @Override
    public void onCommitSuccess() {
        Snbar.Show(go, "已成功接单");
    }

    @Override
    public void onMechanicOrder(MechanicOrder mechanicOrder) {
        Intent intent = new Intent(this, PendingOrdersActivity.class);
        // Copies the commission onto this same Order instance before it is put in the intent, so
        // both the next screen and this screen's order carry the new value.
        order.setPayCommission(mechanicOrder.getPayCommission());
        intent.putExtra("order", order);
        startActivity(intent);
        // Turned back on so the user can tap again after coming back from the pending screen.
        go.setEnabled(true);
    }

    @Override
    public void onMechanicError(String e) {
        Snbar.Show(go, e);
        go.setEnabled(true);
    }

    @Override
    public void onCancelNet() {
        go.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where go was never tapped and no action exists.
        if (commitOrderAction != null) {
            commitOrderAction.unsubscribe();
        }
    }
}
