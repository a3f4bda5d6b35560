/*
 * Lists the orders that match a keyword search, starting from a first page passed in the
 * "searchResult" extra, and opens the order detail screen for a tapped row. Pull-to-refresh, the
 * error view's retry and scroll-to-bottom each call getQueryKeyword, which asks KeyWordAction for
 * one page of 15 orders. Before sending, each trigger records itself in isLoadMore: 0 means retry,
 * 1 means refresh, 2 means load more. The OrderCallBack methods switch on that code to update the
 * list, the spinner and the tips, then reset it to 0. pageNo changes only when a page arrives, so
 * a failed request leaves it where it was.
 */
package cn.fennoto.service.feature.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.OrderCallBack;
import cn.fennoto.service.feature.adapters.SearchOrderAdapter;
import cn.fennoto.service.feature.control.order.KeyWordAction;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.model.entities.response.OrderPage;
import cn.fennoto.service.utils.DividerItemDecoration;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OrderCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * A format string given a single argument, the total count; it is filled with 0 when no first
     * page was passed in.
     */
    @BindString(R.string.total_number)
    String strNumber;
    @BindView(R.id.totalNumber)
    TextView tvNumber;
    private String keyword;
    private String DemandMarketType;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;//刷新组件
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The last page that was shown. It starts at 1 because the page from the intent counts as page
     * 1.
     */
    private int pageNo = 1;
    private RecyclerViewHelper recyclerViewHelper;
    private KeyWordAction keyWordAction;
    private SearchOrderAdapter searchOrderAdapter;//订单
    private List<Order> orderList;
    /**
     * Which trigger started the request in flight: 0 is retry, 1 is refresh, 2 is load more. Each
     * callback reads it once and then resets it to 0.
     */
    private int isLoadMore;
    /**
     * Replaced by each successful query; the first value comes from the intent and may be null.
     */
    private OrderPage orderPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("keyword");
        orderPage = getIntent().getParcelableExtra("searchResult");
        DemandMarketType = getIntent().getStringExtra("DemandMarketType");
        initToolbar(keyword);
        initView();
        initAdapter();
    }

    private void initToolbar(String keyword) {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(keyword);
        String number;
        if (orderPage != null) {
            number = String.format(strNumber, orderPage.getTotalCount());
        } else {
            number = String.format(strNumber, 0);
        }
        tvNumber.setText(number);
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
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //解决swipeRefreshLayout嵌套recyclerView刷新冲突
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while a refresh is running, so the list cannot
                // be scrolled or paged until the refresh ends.
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh asks for page 1 with isloading false, so only the swipe spinner shows. pageNo
        // is reset in onQuerySuccess, not here.
        isLoadMore = 1;
        getQueryKeyword(false, 1);
    }

    private void initAdapter() {
        // This list is handed to the adapter and, in this class, only ever changed in place with
        // clear and addAll; it is never replaced.
        orderList = new ArrayList<>();
        searchOrderAdapter = new SearchOrderAdapter(orderList);
        searchOrderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The adapter position is used directly as an index into orderList.
                Order order = orderList.get(position);
                Intent intent = new Intent(SearchResultActivity.this, SearchOrderDetailActivity.class);
                intent.putExtra("DemandMarketType", DemandMarketType);
                intent.putExtra("order", order);
                startActivity(intent);
            }
        });
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, searchOrderAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {

            @Override
            public void retry() {
                // Retry is ignored while a refresh is running. Otherwise it reloads page 1 with
                // the loading indicator on (isloading true).
                if (!swipeRefreshLayout.isRefreshing()) {
                    isLoadMore = 0;
                    pageNo = 1;
                    getQueryKeyword(true, pageNo);
                }
            }
        });

        recyclerViewHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = 2;
                // Asks for the page after pageNo without changing pageNo. For example, with pageNo
                // 2 it requests page 3, and pageNo becomes 3 only on success, so after an error
                // the next attempt asks for page 3 again.
                int nextNumber = pageNo + 1;
                getQueryKeyword(false, nextNumber);
            }
        });
        if (orderPage != null) {
            orderList.addAll(orderPage.getOrders());
            // Load more is turned on whenever a first page exists, whatever its total count;
            // onQuerySuccess makes the exact check later.
            recyclerViewHelper.loadMoreFinish(true);
        } else {
            recyclerViewHelper.loadTipsComplete();
        }
    }

    private void getQueryKeyword(boolean isloading, int pageNo) {
        if (keyWordAction == null) {
            keyWordAction = new KeyWordAction(getSupportFragmentManager(), this);
        }
        // The page size is fixed at 15 for every trigger.
        keyWordAction.queryKeyWord(isloading, keyword, pageNo, 15);
    }

    @Override
    public void onQueryError(String e) {
        // Each trigger gets its own error display: retry shows the error view, refresh stops the
        // spinner and shows a snackbar with the message, and load more marks the footer as failed.
        switch (isLoadMore) {
            case 0:
                recyclerViewHelper.loadTipsError();
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                Snbar.Show(mRecyclerView, e);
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
    public void onQuerySuccess(OrderPage orderPage) {
        this.orderPage = orderPage;
        switch (isLoadMore) {
            case 1:
                // A refresh throws away the pages already loaded before appending the new page 1.
                orderList.clear();
                pageNo = 1;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                pageNo++;
                break;
            // A retry (0) lands here: the page is appended to the list as it is, and pageNo stays
            // 1, as retry set it.
            default:
                break;
        }

        orderList.addAll(orderPage.getOrders());
        isLoadMore = 0;
        // More pages exist while the server total exceeds the rows held. With a total of 40, after
        // pages 1 and 2 (30 rows) 40 > 30 keeps load more on; after page 3 (40 rows) it is
        // switched off.
        if (orderPage.getTotalCount() > orderList.size()) {
            recyclerViewHelper.loadMoreFinish(true);
        } else {
            recyclerViewHelper.loadMoreFinish(false);
        }
    }

    @Override
    public void onNetCancel() {
        switch (isLoadMore) {
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                // Only a cancelled load more unsubscribes the network call and clears the footer
                // tips. A cancelled refresh just stops the spinner.
                keyWordAction.unsubscribeNet();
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
        // keyWordAction exists only after the first query, so it is null when the user never
        // refreshed, retried or paged.
        if (keyWordAction != null)
            keyWordAction.unsubscribe();
    }
}
