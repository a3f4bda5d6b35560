/*
 * Binds `Order` entries to `item_deman_martk` rows. Each row shows a round avatar or the default
 * head icon, the publisher name, an urgent badge, the demand, address, category, creation time and
 * amount. A tap on the row's "go" view reports the row position through `OnChildItemCickListener`.
 * `setContexListener` supplies both the image-loading context and that listener, so it has to be
 * called before rows are bound and tapped.
 */
package cn.fennoto.service.feature.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HonaiWarrantAdapter extends CommonAdapter<Order> {
    /**
     * Used only by Picasso; it is null until `setContexListener` is called.
     */
    private Context context;
    private OnChildItemCickListener onChildItemCickListener;

    public void setContexListener(Context context, OnChildItemCickListener onChildItemCickListener) {
        this.context = context;
        this.onChildItemCickListener = onChildItemCickListener;
    }

    public HonaiWarrantAdapter(@NonNull List<Order> dataList) {
        super(dataList, R.layout.item_deman_martk);
    }

    @Override
    public void convert(BaseViewHolder holder, Order order, final int position) {

        Avatar avatar = order.getOrderImage();
        // With no image, the layout's default icon replaces that of a recycled view.
        if (avatar != null) {
            // Loads the relative path as given and crops it to a circle with `CircleTransform`.
            Picasso.with(context).load(avatar.getRelativePath()).transform(new CircleTransform()).into((ImageView) holder.getView(R.id.Company_Icon));
        } else {
            holder.setImageResource(R.id.Company_Icon, R.mipmap.icon_userhead);
        }

        holder.setText(R.id.Company_Name, order.getReleaseName());

        // Only the value 1 shows the urgent badge. Both branches set visibility, so a recycled row
        // never keeps the previous row's badge.
        if (order.getIsUrgent() == 1) {
            holder.setVisible(R.id.status_type, true);
        } else {
            holder.setVisible(R.id.status_type, false);
        }

        // `DxDateFormat` formats the creation time, and the amount is turned into text with
        // `String.valueOf`.
        holder.setText(R.id.want_content, String.valueOf(order.getDemand()))
                .setText(R.id.addrs, order.getAddress())
                .setText(R.id.bxType, order.getCategoriesName())
                .setText(R.id.create_time, DxDateFormat.Format(order.getCreationTime()))//创建时间
                .setText(R.id.orderMoney, String.valueOf(order.getAmount()))
                .setOnClickListener(R.id.go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when this row was bound, not the holder's
                        // live position.
                        onChildItemCickListener.onChildItemCick(position);
                    }
                });
    }


    //--------------------------------------------------------------------------订单跳转
    public interface OnChildItemCickListener {
        /**
         * Receives the bound position of the row whose "go" view was tapped.
         */
        void onChildItemCick(int position);
    }
    //--------------------------------------------------------------------------订单跳转
}
