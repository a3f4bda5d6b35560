/*
 * Binds `Order` search results to `item_search_result` rows, showing demand, urgent badge, amount,
 * publisher name and address.
 */
package cn.fennoto.service.feature.adapters;

import android.support.annotation.NonNull;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import java.util.List;

public class SearchOrderAdapter extends CommonAdapter<Order> {

    public SearchOrderAdapter(@NonNull List<Order> dataList) {
        super(dataList, R.layout.item_search_result);
    }

    @Override
    public void convert(BaseViewHolder holder, Order order, final int position) {
        holder.setText(R.id.title, order.getDemand());

        // Only 1 marks an order urgent, and both branches set visibility so a recycled row does
        // not keep a stale badge.
        if (order.getIsUrgent() == 1) {
            holder.setVisible(R.id.status_type, true);
        } else {
            holder.setVisible(R.id.status_type, false);
        }

        holder.setText(R.id.money, String.valueOf(order.getAmount()));
        holder.setText(R.id.companyName, order.getReleaseName());
        holder.setText(R.id.addrs, order.getAddress());
    }


}
