/*
 * Binds a list of Criterion items to RecyclerView rows. Each row shows a cover image loaded by
 * Picasso and the item's name. The adapter keeps the caller's list reference, so changes to that
 * list show once the caller notifies the adapter. Row taps are forwarded, as a layout position, to
 * the listener set through setOnGridItemOnclick.
 */
package cn.fennoto.service.feature.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Criterion;

import com.squareup.picasso.Picasso;

import java.util.List;

public class WantAdapter extends RecyclerView.Adapter<WantAdapter.ViewHolder> {

    private List<Criterion> list;
    private Context context;
    /**
     * Read only when a row is tapped, so it may be set after rows have already been bound.
     */
    private OnGridItemOnclick onGridItemOnclick;

    public void setOnGridItemOnclick(OnGridItemOnclick onGridItemOnclick) {
        this.onGridItemOnclick = onGridItemOnclick;
    }

    private LayoutInflater inflater;

    public WantAdapter(Context context, List<Criterion> list) {
        this.context = context;
        this.list = list;
        // The inflater is built once here and reused for every row created in onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public WantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = inflater.inflate(R.layout.item_want, parent, false);
        return new WantAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Criterion item = list.get(position);
        Avatar avatar=item.getCoverImage();
        // The same banner image is shown while the picture loads and when the load fails.
        Picasso.with(context)
                .load(avatar.getRelativePath())
                .placeholder(R.mipmap.icoon_banner)
                .error(R.mipmap.icoon_banner)
                .into(holder.image);
        holder.TVTitle.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnGridItemOnclick {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TVTitle;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            TVTitle = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both getLayoutPosition and the listener are read at click time. The index
                    // therefore matches the row as it is currently laid out, even if items moved
                    // after the row was bound.
                    onGridItemOnclick.onItemClick(getLayoutPosition());
                }
            });
        }
    }

}
