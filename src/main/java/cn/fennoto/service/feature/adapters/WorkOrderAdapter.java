/*
 * Renders Order items into item_work_order rows through the CommonAdapter base, which calls
 * convert for each row with its holder, order and position. Each bind sets the avatar or a
 * fallback icon, the chase marker, the status label with its colour and the detail button's
 * visibility, then the order's text fields. A tap on the detail button is passed, with the
 * position captured at bind time, to the OnChildItemCickListener set through setOnChildItemCick.
 */
package cn.fennoto.service.feature.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

public class WorkOrderAdapter extends CommonAdapter<Order> {


    /**
     * Public, and read only when a detail button is tapped, so it can be set after rows exist.
     */
    public OnChildItemCickListener onChildItemCick;

    public void setOnChildItemCick(OnChildItemCickListener onChildItemCick) {
        this.onChildItemCick = onChildItemCick;
    }

    public WorkOrderAdapter(@NonNull List<Order> dataList) {
        super(dataList, R.layout.item_work_order);
    }

    @Override
    public void convert(BaseViewHolder holder, Order item, final int position) {
        Avatar avatar = item.getOrderImage();
        // When the order has no image, the default head icon is set directly instead of loading
        // anything through Picasso.
        if (avatar != null) {
            Picasso.with(mContext)
                    .load(avatar.getRelativePath())
                    .transform(new CircleTransform())
                    .into((ImageView) holder.getView(R.id.Company_Icon));
        } else {
            holder.setImageResource(R.id.Company_Icon, R.mipmap.icon_userhead);
        }
        holder.setText(R.id.Company_Name, item.getReleaseName());
        // Only 0 hides the chase marker; any other value, for example 2, shows it.
        if (item.getAdditional() == 0) {
            holder.setVisible(R.id.img_chase, false);
        } else {
            holder.setVisible(R.id.img_chase, true);
        }

        // The status starts in its normal colour and some cases set red. Every shown case sets
        // btn_detail visibility; any status not listed keeps the previous row's text and button state.
        holder.setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.colorPrimary));
        // Among the listed statuses, the detail button is shown only for 2, 3 and 5. The label
        // turns red for -1, 2, 4, 6 and 8.
        switch (item.getOrderStatus()) {
            case -1:
                holder.setText(R.id.status_type, "已删除")
                        .setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.color_text_red));
                holder.setVisible(R.id.btn_detail, false);
                break;
            case 1:
                holder.setText(R.id.status_type, "待接单");
                holder.setVisible(R.id.btn_detail, false);
                break;
            case 2:
                holder.setText(R.id.status_type, "待反馈")
                        .setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.color_text_red));
                holder.setVisible(R.id.btn_detail, true);
                break;
            case 3:
                holder.setText(R.id.status_type, "服务中");
                holder.setVisible(R.id.btn_detail, true);
                break;
            case 4:
                holder.setText(R.id.status_type, "已取消")
                        .setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.color_text_red));
                holder.setVisible(R.id.btn_detail, false);
                break;
            case 5:
                holder.setText(R.id.status_type, "已完成");
                holder.setVisible(R.id.btn_detail, true);
                break;
            case 6:
                holder.setText(R.id.status_type, "未确认")
                        .setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.color_text_red));
                holder.setVisible(R.id.btn_detail, false);
                break;
            case 7:
                holder.setText(R.id.status_type, "已确认");
                holder.setVisible(R.id.btn_detail, false);
                break;
            case 8:
                holder.setText(R.id.status_type, "已超时")
                        .setTextColor(R.id.status_type, ContextCompat.getColor(mContext, R.color.color_text_red));
                holder.setVisible(R.id.btn_detail, false);
                break;
        }
        // String.valueOf converts the demand and amount to text before they reach setText. The
        // click listener is replaced on every bind, so a reused button reports the position of the
        // order it currently shows.
        holder.setText(R.id.order_number, item.getOrderNumber())
                .setText(R.id.want_content, String.valueOf(item.getDemand()))
                .setText(R.id.addrs, item.getAddress())
                .setText(R.id.bxType, item.getCategoriesName())
                .setText(R.id.create_time, DxDateFormat.Format(item.getRecipientTime()))
                .setText(R.id.orderMoney, String.valueOf(item.getAmount()))
                .setOnClickListener(R.id.btn_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when this row was bound. If items are
                        // inserted or removed without a rebind, the listener still receives that
                        // earlier index.
                        onChildItemCick.onChildItemCick(position);
                    }
                });
    }

    /**
     * Receives the bound position of the row whose detail button was tapped.
     */
    public interface OnChildItemCickListener {
        void onChildItemCick(int position);
    }
}
