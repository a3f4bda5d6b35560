/*
 * Shows a vertical list of orders. It inflates the shared pull-to-refresh list layout, binds its
 * views and attaches an OrderAdapter built from the activity alone, since no data is passed to it
 * here.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.OrderAdapter;

public class OrderListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private OrderAdapter orderAdapter;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public OrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_pull_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;

    }

    /**
     * Must run after ButterKnife.bind, because mRecyclerView is null until binding.
     */
    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(getActivity());
        mRecyclerView.setAdapter(orderAdapter);
    }
}
