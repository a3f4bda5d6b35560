/*
 * Shows a paged list of market orders filtered by category, service type and location, with
 * pull-to-refresh, load-more, retry and accepting an order. isLoadMore records what kind of
 * request is in flight, so the shared query callbacks update the matching part of the UI, and each
 * callback resets the field to 0. A broadcast carrying a new city replaces the location, clears
 * the list and reloads page one. Accepting an order either posts it directly or first fetches the
 * commission, depending on serviceType.
 */
package cn.fennoto.service.feature.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.fennoto.service.feature.RxCallback.CommitOrderCallBack;
import cn.fennoto.service.feature.RxCallback.OrderCallBack;
import cn.fennoto.service.feature.activity.order.DemandMarketActivity;
import cn.fennoto.service.feature.activity.order.PendingOrdersActivity;
import cn.fennoto.service.feature.activity.order.WorkOrderDetailActivity;
import cn.fennoto.service.feature.adapters.HonaiWarrantAdapter;
import cn.fennoto.service.feature.control.order.CommitOrderAction;
import cn.fennoto.service.feature.control.order.DemandMarketAction;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.model.entities.response.MechanicOrder;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.model.entities.response.OrderPage;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

public class HonaiWarrantyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OrderCallBack, CommitOrderCallBack {

    /**
     * Argument keys shared with HonaiFragment.newInstance; onCreate reads them back with the same
     * constants.
     */
    protected static final String ARG_PARAM1 = "categoriesName";
    protected static final String ARG_PARAM2 = "mLocation";
    protected static final String ARG_PARAM3 = "serviceType";
    protected String categoriesName;
    protected String mLocation;
    /**
     * Any value other than 0 takes the path through getMechanicOrder.
     */
    protected int serviceType;//请求服务类型，0 时直接受单
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    protected DemandMarketAction demandMarketAction;
    /**
     * The callbacks read this when they run, so it has to describe the request that is currently
     * in flight.
     */
    protected int isLoadMore;// 0：加载数据，1：下拉刷新，2：加载更多
    private RecyclerViewHelper recyclerViewHelper;
    /**
     * The same list instance is given to the adapter, and commitOrder and the commit callbacks
     * index into it using the adapter's positions.
     */
    private List<Order> orderList;
    private HonaiWarrantAdapter honaiWarrantAdapter;
    protected OrderPage orderPage;
    /**
     * The last page that was loaded successfully. Load-more asks for pageNo + 1, but only
     * onQuerySuccess advances the field, so a failed load-more asks for the same page again.
     */
    protected int pageNo;
    private CommitOrderAction commitOrderAction;
    /**
     * Set by commitOrder and read by onCommitSuccess and onMechanicOrder to find the order the
     * reply belongs to.
     */
    private int comPosition;

    public HonaiWarrantyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and serviceType 0, which
        // selects direct acceptance.
        if (getArguments() != null) {
            categoriesName = getArguments().getString(ARG_PARAM1);
            mLocation = getArguments().getString(ARG_PARAM2);
            serviceType = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.base_pull_recyclerview, container, false);
        ButterKnife.bind(this, rootView);

        // Listens for the action named after DemandMarketActivity. The receiver is registered here
        // and unregistered in onDestroyView, so each created view registers it once.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DemandMarketActivity.class.getName());
        getActivity().registerReceiver(mReceiver, filter);
        initView();
        initAdapter();
        return rootView;
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        //列表在刷新时，禁止touch事件。
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so taps and scrolls on the list are swallowed
                // while the refresh spinner is showing.
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }

    private void initAdapter() {
        orderList = new ArrayList<>();
        honaiWarrantAdapter = new HonaiWarrantAdapter(orderList);
        honaiWarrantAdapter.setContexListener(getActivity(), new HonaiWarrantAdapter.OnChildItemCickListener() {
            @Override
            public void onChildItemCick(int comPosition) {
                commitOrder(comPosition);
            }
        });
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, honaiWarrantAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                //重试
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
                isLoadMore = 2;
                // Example: pageNo is 1, so page 2 is requested. On success pageNo becomes 2. On
                // failure it stays 1, and the next attempt asks for page 2 again.
                queryOrder(false, pageNo + 1);
            }
        });
    }


    @Override
    public void onRefresh() {
        isLoadMore = 1;
        // pageNo is not reset here; onQuerySuccess sets it to 1 in mode 1, after it has cleared
        // the old rows.
        queryOrder(false, 1);
    }

    /**
     * The action is created on the first call and reused after that; every request asks for 15
     * orders per page.
     */
    protected void queryOrder(boolean isLoad, int pageNo) {

        if (demandMarketAction == null) {
            demandMarketAction = new DemandMarketAction(getChildFragmentManager(), this);
        }
        demandMarketAction.QueryDemandMarket(isLoad, categoriesName, serviceType, mLocation, pageNo, 15);
    }

    protected void commitOrder(int commitPosition) {
        this.comPosition = commitPosition;
        Order order = orderList.get(commitPosition);
        String orderId = order.getId();

        if (commitOrderAction == null) {
            commitOrderAction = new CommitOrderAction(getChildFragmentManager(), this);
        }
        String authorization = SPUtils.getAuthorization(getActivity());
        // The result comes back through this fragment's CommitOrderCallBack methods, which look up
        // the order again using comPosition.
        if (serviceType == 0) {
            commitOrderAction.postOrder(authorization, orderId);
        } else {
            commitOrderAction.getMechanicOrder(authorization, orderId);
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The city comes from the extra area, and its full name becomes the location filter
            // for the next queries.
            City city = intent.getParcelableExtra("area");
            mLocation = city.getFullName();
            pageNo = 1;
            isLoadMore = 0;
            // The other city's orders go, so that the new city's first page replaces them.
            orderList.clear();
            queryOrder(true, pageNo);
        }
    };


    @Override
    public void onCancelNet() {

    }

    @Override
    public void onQueryError(String message) {
        // Mode 0 swaps in the error tips view, mode 1 stops the refresh spinner, and mode 2 marks
        // load-more as failed; all three show the message.
        switch (isLoadMore) {
            case 0:
                recyclerViewHelper.loadTipsError();
                Snbar.Show(mRecyclerView, message);
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                Snbar.Show(mRecyclerView, message);
                break;
            case 2:
                recyclerViewHelper.loadMoreError();
                Snbar.Show(mRecyclerView, message);
                break;
        }
        isLoadMore = 0;
    }

    @Override
    public void onQuerySuccess(OrderPage orderPage) {

        this.orderPage = orderPage;
        // Mode 0 has no case here, so it appends without clearing; callers that reload in mode 0
        // clear the list first where that is needed.
        switch (isLoadMore) {
            case 1:
                orderList.clear();
                pageNo = 1;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                pageNo++;
                break;
        }
        orderList.addAll(orderPage.getOrders());

        int totalCount = orderPage.getTotalCount();
        int size = orderList.size();
        // Example with totalCount 40: pages of 15, 15 and 10 give sizes 15, 30 and 40, so
        // load-more stays enabled twice and is turned off once 40 is not greater than 40.
        if (totalCount > size) {
            recyclerViewHelper.loadMoreFinish(true);
        } else {
            recyclerViewHelper.loadMoreFinish(false);
        }
        isLoadMore = 0;
    }

    @Override
    public void onNetCancel() {
        // For load-more, the subscription is dropped and the tips view is completed. For refresh,
        // only the spinner stops. Mode 0 just resets the field.
        switch (isLoadMore) {
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                demandMarketAction.unsubscribeNet();
                recyclerViewHelper.loadTipsComplete();
                break;
        }
        isLoadMore = 0;
    }

    @Override
    public void onCommitError(String e) {
        Snbar.Show(mRecyclerView, e);
    }

    /**
     * 受单成功
     */
    @Override
    public void onCommitSuccess() {
        // Before the order is passed on, it is marked with status 2 and its type is copied into
        // ordersType. The hosting activity is then finished.
        Order order = orderList.get(comPosition);
        order.setOrderStatus(2);
        order.setOrdersType(order.getType());
        Intent intent = new Intent(getActivity(), WorkOrderDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 带上佣金进入待接单页面
     *
     * @param mechanicOrder
     */
    @Override
    public void onMechanicOrder(MechanicOrder mechanicOrder) {
        // Copies the commission fetched for the chosen order into it before opening the
        // pending-orders screen; the current activity stays open.
        Order order = orderList.get(comPosition);
        mechanicOrder.getPayCommission();
        order.setPayCommission(mechanicOrder.getPayCommission());

        Intent intent = new Intent(getActivity(), PendingOrdersActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void onMechanicError(String e) {
        Snbar.Show(mRecyclerView, e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes any pending query and accept calls so their callbacks no longer reach views
        // that are gone; the receiver is unregistered to match its registration in onCreateView.
        if (demandMarketAction != null)
            demandMarketAction.unsubscribe();
        if (commitOrderAction != null)
            commitOrderAction.unsubscribe();
        getActivity().unregisterReceiver(mReceiver);
    }
}
