/*
 * Shows the names from a list of `Criterion` entries in `item_pop_cr` rows and reports the tapped
 * row position through `OnItemCri`. Each holder's click listener is installed once when it is
 * created and calls `criId` with the row's current layout position.
 */
package cn.fennoto.service.feature.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Criterion;

import java.util.List;

public class CriterAdapter extends RecyclerView.Adapter<CriterAdapter.Vieh> {


    /**
     * Row clicks call this listener directly, so it needs to be set before the list can be tapped.
     */
    private OnItemCri onItemCri;

    public void setOnItemCri(OnItemCri onItemCri) {
        this.onItemCri = onItemCri;
    }

    public interface OnItemCri {
        void criId(int position);
    }

    List<Criterion> list;

    public CriterAdapter(List<Criterion> list) {
        this.list = list;
    }

    @Override
    public CriterAdapter.Vieh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_cr, parent, false);
        return new Vieh(view);
    }

    @Override
    public void onBindViewHolder(CriterAdapter.Vieh holder, int position) {
        Criterion criterionType = list.get(position);
        holder.tv.setText(criterionType.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs on it.
        return list == null ? 0 : list.size();
    }

    class Vieh extends RecyclerView.ViewHolder {
        TextView tv;

        public Vieh(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `getLayoutPosition` is read at click time, so the reported position follows
                    // the row even after the holder is rebound.
                    onItemCri.criId(getLayoutPosition());
                }
            });
        }
    }
}
