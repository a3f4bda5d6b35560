/*
 * Binds contract attachments to a RecyclerView, one row per entry, with the file name shown in
 * item_contract's text view. The adapter reads the caller's list directly, so rows follow that
 * list once the caller notifies. Each bind attaches a click listener that forwards the
 * attachment's name and relative path to whatever OnItemClick is set at tap time.
 */
package cn.fennoto.service.feature.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.ContractEnclosure;

import java.util.List;

/**
 * The contract attachments, one row per file showing its name; a tap hands on the file's name
 * and path. The list is the caller's own, which it refills and then notifies.
 */
public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ContractHolder> {

    private final List<ContractEnclosure.ContractEnclosuresBean> enclosures;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClick onItemClick;

    public ContractAdapter(List<ContractEnclosure.ContractEnclosuresBean> enclosures) {
        this.enclosures = enclosures;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contract, parent, false));
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position) {
        // Made final so the listener keeps this bind's attachment. When a recycled row is bound
        // again, it gets a new listener for its new entry.
        final ContractEnclosure.ContractEnclosuresBean enclosure = enclosures.get(position);
        holder.fileName.setText(enclosure.getFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding still receives taps.
                if (onItemClick != null) {
                    onItemClick.itemClick(enclosure.getFileName(), enclosure.getRelativePath());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return enclosures == null ? 0 : enclosures.size();
    }

    /**
     * A tap on an attachment.
     */
    public interface OnItemClick {
        void itemClick(String fileName, String filepath);
    }

    static class ContractHolder extends RecyclerView.ViewHolder {
        final TextView fileName;

        ContractHolder(View itemView) {
            super(itemView);
            fileName = (TextView) itemView.findViewById(R.id.contract_file_name);
        }
    }
}
