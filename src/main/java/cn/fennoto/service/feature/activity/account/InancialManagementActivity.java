package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.PageSingleOrderCallBack;
import cn.fennoto.service.feature.adapters.ConsumerRecordsAdapter;
import cn.fennoto.service.feature.control.account.SingleOrderAction;
import cn.fennoto.service.model.entities.response.PageSingleOrder;
import cn.fennoto.service.model.entities.response.SingleOrder;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务管理: the order revenue and consumption records, page by page, and the way to the withdrawal
 * records.
 */
public class InancialManagementActivity extends BaseActivity implements PageSingleOrderCallBack,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * OrderRecords/Facilitator type: all records.
     */
    private static final String ALL_RECORDS = "0";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private final List<SingleOrder> records = new ArrayList<>();
    private RecyclerViewHelper recyclerViewHelper;
    private SingleOrderAction singleOrderAction;
    private int pageNo = 1;
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inancial_management);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("财务管理");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, new ConsumerRecordsAdapter(records));
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                onRefresh();
            }
        });
        recyclerViewHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false, pageNo + 1);
            }
        });
        singleOrderAction = new SingleOrderAction(getSupportFragmentManager(), this);
        getData(true, 1);
    }

    private void getData(boolean isLoadView, int page) {
        singleOrderAction.getFacilitator(isLoadView, SPUtils.getAuthorization(this), ALL_RECORDS, page, 15);
    }

    @OnClick(R.id.present_record)
    public void presentRecord() {
        startActivity(new Intent(this, PresentRecordActivity.class));
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        getData(false, 1);
    }

    @Override
    public void pageSuccess(PageSingleOrder page) {
        if (refreshing) {
            records.clear();
            pageNo = 1;
        } else if (!records.isEmpty()) {
            pageNo++;
        }
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
        records.addAll(page.getRecords());
        recyclerViewHelper.loadMoreFinish(page.getTotalCount() > records.size());
    }

    @Override
    public void pageError(String error) {
        Snbar.Show(mRecyclerView, error);
        swipeRefreshLayout.setRefreshing(false);
        if (records.isEmpty()) {
            recyclerViewHelper.loadTipsError();
        } else if (!refreshing) {
            recyclerViewHelper.loadMoreError();
        }
        refreshing = false;
    }

    @Override
    public void cancelPageNet() {
        swipeRefreshLayout.setRefreshing(false);
        refreshing = false;
        recyclerViewHelper.loadTipsComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        singleOrderAction.unsubscribe();
    }
}
