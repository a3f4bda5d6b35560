/*
 * Adapts consumption records (`SingleOrder`) to `item_consumer_records` rows. Each row shows a
 * warranty-type title, a signed and colored amount, the order number and the formatted creation
 * time.
 */
package cn.fennoto.service.feature.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.SingleOrder;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import java.util.List;

public class ConsumerRecordsAdapter extends CommonAdapter<SingleOrder> {

    public ConsumerRecordsAdapter(@NonNull List<SingleOrder> dataList) {
        super(dataList, R.layout.item_consumer_records);
    }

    @Override
    public void convert(BaseViewHolder holder, SingleOrder singleOrder, final int position) {

        // Only 0 gives the in-warranty title; any other value, not just 1, is shown as
        // out-of-warranty.
        int serViceType = singleOrder.getServiceType();//0:保内 1:保外
        if (serViceType == 0) {
            holder.setText(R.id.title, "保内工单");
        } else {
            holder.setText(R.id.title, "保外工单");
        }
        StringBuilder sb = new StringBuilder();
        // 0 gives a minus sign and the red color, and any other value gives a plus sign. For
        // example, a cost of 50 with `plusOrMinus` 0 is shown as "-50" in red.
        int plusOrMinus = singleOrder.getPlusOrMinus();
        //0: 减少 1 增加
        if (plusOrMinus == 0) {
            sb.append("-");
            holder.setTextColor(R.id.money, ContextCompat.getColor(mContext, R.color.color_text_red));
        } else {
            sb.append("+");
            holder.setTextColor(R.id.money, ContextCompat.getColor(mContext, R.color.color_rest));
        }

        sb.append(singleOrder.getCost());

        // The sign and cost are joined into one string; the color was set on the same view just
        // before.
        holder.setText(R.id.money, sb.toString())
                .setText(R.id.order_number, singleOrder.getOrderNumber())
                .setText(R.id.time, DxDateFormat.Format(singleOrder.getCreationTime()));
    }


}
