/*
 * Lists the work orders of one order type in a paged list with pull-to-refresh and load-more.
 * MyOrdersAction fetches pages of 15 and answers through the OrderCallBack methods. isLoadMore
 * records which kind of request is in flight (0 first load or reload, 1 refresh, 2 load-more), so
 * each result updates the list, pageNo and indicators the right way. A WorkAFSTEvent from EventBus
 * restarts loading from page one. Each successful page posts the order counts as a
 * ChangeWorkNumber event.
 */
package cn.fennoto.service.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.OrderCallBack;
import cn.fennoto.service.feature.activity.order.WorkOrderDetailActivity;
import cn.fennoto.service.feature.adapters.WorkOrderAdapter;
import cn.fennoto.service.feature.control.order.MyOrdersAction;
import cn.fennoto.service.model.entities.event.ChangeWorkNumber;
import cn.fennoto.service.model.entities.event.WorkAFSTEvent;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.model.entities.response.OrderPage;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkAFSTFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OrderCallBack {

    /**
     * Argument key under which newInstance stores the order type that onCreate reads back.
     */
    private static final String ORDERTYPE = "orderType";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private RecyclerViewHelper recyclerViewHelper;
    private MyOrdersAction myOrdersAction;
    private WorkOrderAdapter workOrderAdapter;
    private View rootView;
    private String orderType;
    private List<Order> orderList;
    /**
     * Request mode: 0 first load or reload, 1 pull-to-refresh, 2 load-more; every result or cancel
     * callback sets it back to 0.
     */
    private int isLoadMore;
    /**
     * The last page merged into orderList; load-more asks for pageNo + 1 and only raises pageNo on
     * success, so a failed load-more retries the same page.
     */
    private int pageNo;

    public static WorkAFSTFragment newInstance(String orderType) {
        WorkAFSTFragment fragment = new WorkAFSTFragment();
        Bundle args = new Bundle();
        args.putString(ORDERTYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getString(ORDERTYPE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.base_pull_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        // Registration here is paired with unregistering in onDestroyView.
        EventBus.getDefault().register(this);

        initView();
        initAdapter();

        // The first load runs in mode 0 for page 1 without the loading view.
        isLoadMore = 0;
        pageNo = 1;
        queryOrder(false, pageNo);
        return rootView;
    }

    private void initView(){
        swipeRefreshLayout.setOnRefreshListener(this);
        // Returning true while refreshing consumes every touch, so the list can't be scrolled or
        // tapped until the refresh ends.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //在刷新过程中禁止操作RecyclerView
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }
    private void initAdapter() {
        orderList = new ArrayList<>();
        workOrderAdapter = new WorkOrderAdapter(orderList);
        workOrderAdapter.setOnChildItemCick(new WorkOrderAdapter.OnChildItemCickListener() {
            @Override
            public void onChildItemCick(int position) {
                Order order = orderList.get(position);
                Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
            }
        });
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, workOrderAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // Retry is ignored while a refresh is running; otherwise it reloads page 1 in mode
                // 0, this time with the loading view.
                if (!swipeRefreshLayout.isRefreshing()) {
                    isLoadMore = 0;
                    pageNo = 1;
                    queryOrder(true, pageNo);
                }
            }
        });
        recyclerViewHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                // pageNo is left unchanged here; onQuerySuccess raises it only when the page
                // actually arrives.
                isLoadMore = 2;
                int page = pageNo + 1;
                queryOrder(false, page);
            }
        });
    }

    private void queryOrder(boolean isLoadView, int pageNo) {
        if (myOrdersAction == null) {
            // Created lazily with the child fragment manager and kept for all later queries.
            myOrdersAction = new MyOrdersAction(getChildFragmentManager(), this);
        }
        String authorization = SPUtils.getAuthorization(getActivity());
        // Every request asks for 15 orders of this fragment's type.
        myOrdersAction.getMyOrder(isLoadView, authorization, orderType, pageNo, 15);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Mode 1 asks for page 1 again; the old rows are cleared only when it succeeds, so a
        // failed refresh keeps them on screen.
        isLoadMore = 1;
        queryOrder(false, 1);
    }

    /**
     * 操作订单
     * 改变订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operaOrder(WorkAFSTEvent event) {
        // The list is emptied and the tips view reset at once, then page 1 is reloaded in mode 0,
        // whose success appends to the now empty list.
        orderList.clear();
        recyclerViewHelper.loadTipsComplete();
        isLoadMore = 0;
        pageNo = 1;
        queryOrder(false, pageNo);
    }

    /**
     * 请求数据失败
     *
     * @param e
     */
    @Override
    public void onQueryError(String e) {
        // The error is shown on whichever indicator belongs to the failed request: the error view
        // for a first load, the spinner for a refresh, the footer for load-more.
        switch (isLoadMore) {
            case 0:
                recyclerViewHelper.loadTipsError();
                Snbar.Show(mRecyclerView,e);
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                Snbar.Show(mRecyclerView,e);
                break;
            case 2:
                recyclerViewHelper.loadMoreError();
                Snbar.Show(mRecyclerView,e);
                break;
        }
        isLoadMore = 0;
    }

    /**
     * 请求数据成功
     *
     * @param orderPage
     */
    @Override
    public void onQuerySuccess(OrderPage orderPage) {
        // Refresh replaces the list and resets pageNo to 1, load-more advances pageNo, and mode 0
        // appends without changing pageNo.
        switch (isLoadMore) {
            case 1:
                orderList.clear();
                pageNo = 1;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                pageNo += 1;
                break;
        }
        orderList.addAll(orderPage.getOrders());

        // More pages exist while the server total exceeds what is loaded: with a total of 40, two
        // pages give 30 < 40 so load-more stays on; after the third, 40 is not > 40 and it stops.
        if (orderPage.getTotalCount() > orderList.size()) {
            recyclerViewHelper.loadMoreFinish(true);
        } else {
            recyclerViewHelper.loadMoreFinish(false);
        }

        isLoadMore =  0;

        // The counts are tagged with this fragment's order type, so the subscriber can tell which
        // tab the numbers belong to.
        EventBus.getDefault().post(new ChangeWorkNumber(orderPage.getToFeedbackCount(),
                orderPage.getServiceingCount(), orderType));
    }

    /**
     * RxJava请求取消时调用
     */
    @Override
    public void onNetCancel() {
        // A cancelled request only resets the mode and leaves the indicators as they are.
        isLoadMore = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myOrdersAction != null) {
            myOrdersAction.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
