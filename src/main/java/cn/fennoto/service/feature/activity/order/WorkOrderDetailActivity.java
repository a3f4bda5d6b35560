package cn.fennoto.service.feature.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.fragment.ChaseInServiceFragment;
import cn.fennoto.service.feature.fragment.ChaseToBeFeedbackFragment;
import cn.fennoto.service.feature.fragment.InServiceDetailFragment;
import cn.fennoto.service.feature.fragment.PartsFinishFragment;
import cn.fennoto.service.feature.fragment.RepairToBeFeedbackFragment;
import cn.fennoto.service.feature.fragment.ServiceTestFragment;
import cn.fennoto.service.feature.fragment.ServiceTestIsDetectionFragment;
import cn.fennoto.service.feature.fragment.ToBeFeedbackFragment;
import cn.fennoto.service.model.entities.response.Order;

/**
 * 工单详情、状态
 */
public class WorkOrderDetailActivity extends BaseActivity {
    /**
     * Picks one fragment to show an order's details, using the order from the "order" intent
     * extra. The status, the ordersType, the additional flag and, for status 3, the isDetection
     * flag together decide both the toolbar title and which fragment fills R.id.content. Every
     * chosen fragment receives the order id and status. Statuses other than 2, 3 and 5 set no
     * title and add no fragment.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Read from the intent in onCreate; initView dereferences it with no null check.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail);
        ButterKnife.bind(this);
        order = getIntent().getParcelableExtra("order");
        initToolbar();
        initView();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        //orderStatus状态 2待反馈 3服务中 5已完成
        //ordersType 工单类型
        //additional 是否是追加 0 非追加 1追加
        int orderStatus = order.getOrderStatus();
        String orderId = order.getId();
        int ordersType = order.getOrdersType();
        int additional = order.getAdditional();
        switch (orderStatus) {
            case 2:
                mToolbarTitle.setText("待反馈");
                // ordersType 3 is checked before additional, so a type-3 order always gets
                // ToBeFeedbackFragment, whatever its additional value. For other types, additional
                // 0 selects the repair fragment and any other value the chase fragment.
                if (ordersType == 3) {
                    changFragment(ToBeFeedbackFragment.newInstance(orderId, orderStatus));
                } else if (additional == 0) {
                    changFragment(RepairToBeFeedbackFragment.newInstance(orderId, orderStatus));
                } else {
                    changFragment(ChaseToBeFeedbackFragment.newInstance(orderId, orderStatus));

                }

                break;
            case 3:
                mToolbarTitle.setText("服务中");
                if (ordersType == 3) {
                    // For type-3 orders in service, isDetection 0 selects ServiceTestFragment; any
                    // other value selects the detection variant.
                    if (order.getIsDetection() == 0) {
                        changFragment(ServiceTestFragment.newInstance(orderId, orderStatus));
                    } else {
                        changFragment(ServiceTestIsDetectionFragment.newInstance(orderId, orderStatus));
                    }
                } else if (additional == 0) {
                    changFragment(InServiceDetailFragment.newInstance(orderId, orderStatus));
                } else {
                    changFragment(ChaseInServiceFragment.newInstance(orderId, orderStatus));
                }

                break;
            case 5:
                mToolbarTitle.setText("已完成");
                // A completed order uses one fragment whatever its type or additional flag.
                changFragment(PartsFinishFragment.newInstance(orderId, orderStatus));
                break;
            // For any other status the title keeps its layout text and the content area stays
            // empty.
            default:
                break;
        }
    }

    private void changFragment(Fragment fragment) {
        if (fragment != null) {
            // replace leaves a single fragment in R.id.content. Because nothing is added to the
            // back stack, pressing back leaves the activity instead of popping the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}
