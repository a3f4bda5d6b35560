/*
 * Binds withdrawal records (`WalletBill`) to `item_present_record` rows. Each row shows the amount
 * with a minus sign, a status text from the apply state, the target account and the formatted
 * creation time.
 */
package cn.fennoto.service.feature.adapters;

import android.support.annotation.NonNull;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.WalletBill;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import java.util.List;

public class PresentRecordAdapter extends CommonAdapter<WalletBill> {

    public PresentRecordAdapter(@NonNull List<WalletBill> dataList) {
        super(dataList, R.layout.item_present_record);
    }

    @Override
    public void convert(BaseViewHolder holder, WalletBill walletBill, final int position) {
        StringBuilder sb = new StringBuilder();
        // Every record is shown as an outflow, so the minus sign is added regardless of state.
        sb.append("-");
        sb.append(walletBill.getMoney());

        //0:申请中 1:申请通过 2:打款中 3:已打款 4:提现失败
        switch (walletBill.getApplyState()) {
            // States 0 to 4 map to applying, approved, paying, paid and failed. Any other value
            // leaves the state text of the recycled view unchanged.
            case 0:
                holder.setText(R.id.state, "申请中");
                break;
            case 1:
                holder.setText(R.id.state, "申请通过");
                break;
            case 2:
                holder.setText(R.id.state, "打款中");
                break;
            case 3:
                holder.setText(R.id.state, "已打款");
                break;
            case 4:
                holder.setText(R.id.state, "提现失败");
                break;

        }

        // `setText` returns the holder, so the money, account and time are set in one chain.
        holder.setText(R.id.money, sb.toString())
                .setText(R.id.zfbZh, walletBill.getAccount())
                .setText(R.id.time, DxDateFormat.Format(walletBill.getCreateTime()));
    }


}
