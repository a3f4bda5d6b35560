/*
 * Shows a paged list of wallet bills for the current user and opens a detail screen when one is
 * tapped. onCreate binds the views, wires the list helper and requests page 1. The first load, the
 * retry tip, pull-to-refresh and load-more each call getData through the shared WalletBillAction.
 * Its result comes back through the WalletBillCallBack methods. The isLoadMore field records which
 * of these started the pending request so the callbacks know how to merge the page and which
 * indicator to stop.
 */
package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.WalletBillCallBack;
import cn.fennoto.service.feature.adapters.PresentRecordAdapter;
import cn.fennoto.service.feature.control.account.WalletBillAction;
import cn.fennoto.service.model.entities.response.PageWalletBill;
import cn.fennoto.service.model.entities.response.WalletBill;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, WalletBillCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backs the adapter directly, so clearing or appending here changes what the list shows.
     */
    private List<WalletBill> walletBillList;//提现记录清单
    private WalletBillAction walletBillAction;

    /**
     * Holds the last page that was appended to the list. It only moves forward after a page
     * arrives, so a failed load-more asks for the same page again.
     */
    private int pageNo;//页码
    /**
     * Request mode: 0 for the first load or a retry, 1 for pull-to-refresh, 2 for load-more. Each
     * callback resets it to 0.
     */
    private int isLoadMore;
    private PresentRecordAdapter presentRecordAdapter;
    private RecyclerViewHelper recyclerViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_pull_recyclerview);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initAdapter();
        pageNo = 1;
        getData(true, pageNo);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("提现记录");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Returning true consumes the touch, so the list ignores scrolls and taps while a refresh
        // is running.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }

    private void initAdapter() {
        walletBillList = new ArrayList<>();
        presentRecordAdapter = new PresentRecordAdapter(walletBillList);
        presentRecordAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The position indexes walletBillList directly, which works because the adapter
                // was built over this same list.
                WalletBill walletBill = walletBillList.get(position);
                Intent intent = new Intent(PresentRecordActivity.this, PresentRecordDetailActivity.class);
                intent.putExtra("walletBill", walletBill);
                startActivity(intent);
            }
        });

        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, presentRecordAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // A retry is ignored while a pull-to-refresh is running, and otherwise restarts
                // from page 1 in mode 0.
                if (!swipeRefreshLayout.isRefreshing()) {
                    isLoadMore = 0;
                    pageNo = 1;
                    getData(true, pageNo);
                }
            }
        });
        recyclerViewHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page after the last one loaded. For example, with pageNo 3 it asks
                // for page 4, and pageNo becomes 4 only in walletBillSuccess.
                isLoadMore = 2;
                getData(false, pageNo + 1);
            }
        });
    }

    /**
     * Creates the action lazily on first use with this activity as its callback, and reads the
     * stored authorization again on every call. isLoadView is true only for the first load and for
     * retry.
     */
    private void getData(boolean isLoadView, int pageNo) {
        if (walletBillAction == null) {
            walletBillAction = new WalletBillAction(getSupportFragmentManager(), this);
        }
        String authorization = SPUtils.getAuthorization(this);
        walletBillAction.getWalletBill(isLoadView, authorization, pageNo, 15);
    }


    @Override
    public void onRefresh() {
        // Asks for page 1 without touching pageNo or the list. Both are reset only when the page
        // succeeds, so a failed refresh keeps the old items.
        isLoadMore = 1;
        getData(false, 1);
    }

    @Override
    public void walletBillSuccess(PageWalletBill pageWalletBill) {

        // A refresh replaces the list, a load-more keeps it and advances pageNo, and mode 0 just
        // appends to the list, which is empty at that point.
        switch (isLoadMore) {
            case 1:
                walletBillList.clear();
                pageNo = 1;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                pageNo++;
                break;
            default:
                break;
        }

        walletBillList.addAll(pageWalletBill.getBills());
        isLoadMore = 0;

        // Load-more stays enabled while the server total exceeds what is held. For example, a
        // total of 40 with 30 items loaded passes true, and 40 of 40 passes false.
        if (pageWalletBill.getTotalCount() > walletBillList.size()) {
            recyclerViewHelper.loadMoreFinish(true);
        } else {
            recyclerViewHelper.loadMoreFinish(false);
        }
    }

    @Override
    public void walletBillError(String e) {
        Snbar.Show(mRecyclerView, e);
        // Each mode stops only its own indicator: the error tip for a first load, the spinner for
        // a refresh, the footer for a load-more.
        switch (isLoadMore) {
            case 0:
                recyclerViewHelper.loadTipsError();
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                recyclerViewHelper.loadMoreError();
                break;
            default:
                break;
        }

        isLoadMore = 0;
    }

    @Override
    public void cancelWalletNet() {
        // A cancelled first load (mode 0) needs no cleanup here.
        switch (isLoadMore) {
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                walletBillAction.unsuNet();
                recyclerViewHelper.loadTipsComplete();
                break;
            default:
                break;
        }
        isLoadMore = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The action exists only if getData ran, hence the null check.
        if (walletBillAction != null) {
            walletBillAction.unsubscribe();
        }
    }
}
