package cn.fennoto.service.feature.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.GetContract;

/**
 * The member's contract: no row until it is known, then one row with its name and number; a tap
 * hands on the name and the contract file.
 */
public class GetContractAdapter extends RecyclerView.Adapter<GetContractAdapter.ContractHolder> {

    private GetContract.ContractEnclosuresBean contract;
    private OnItemClick onItemClick;

    /**
     * contract may be null, which shows no row.
     */
    public GetContractAdapter(GetContract.ContractEnclosuresBean contract) {
        this.contract = contract;
    }

    /**
     * Replaces the contract shown; the caller then notifies the change.
     */
    public void setContract(GetContract.ContractEnclosuresBean contract) {
        // Does not notify on its own; until the caller does, the list keeps its old row count and
        // content.
        this.contract = contract;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_get_contract, parent, false));
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position) {
        // Only position 0 exists, and it is bound only while contract is non-null, since
        // getItemCount is 0 otherwise.
        final GetContract.ContractEnclosuresBean bean = contract;
        holder.name.setText(bean.getContractName());
        // Without a number the line is empty; otherwise it carries the "合同编号：" label, e.g. "合同编号："
        // followed by the number.
        holder.number.setText(bean.getContractNumber() == null ? "" : "合同编号：" + bean.getContractNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.itemClick(bean.getContractName(), bean.getContractFile());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contract == null ? 0 : 1;
    }

    /**
     * A tap on the contract.
     */
    public interface OnItemClick {
        /**
         * The second argument is the contract file as an Avatar, not a path string as in
         * ContractAdapter.
         */
        void itemClick(String fileName, Avatar contractEnclosures);
    }

    static class ContractHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        ContractHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.contract_name);
            number = (TextView) itemView.findViewById(R.id.contract_number);
        }
    }
}
