/*
 * Shows tag strings and keeps at most one of them selected, tracked by position in selected. A tap
 * stores the row's position and redraws every row, so the old tag loses its selected state on
 * rebind. getSelectItem turns that position back into its string.
 */
package cn.fennoto.service.feature.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennoto.service.R;

import java.util.List;

/**
 * The engineering tags; a tap selects one tag, and only one.
 */
public class TagsTypeAdapter extends RecyclerView.Adapter<TagsTypeAdapter.TagHolder> {

    private final Context context;
    private final List<String> tags;
    /**
     * -1 means nothing is selected, and that is the starting state.
     */
    private int selected = -1;

    public TagsTypeAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * The selected tag, or null when none is selected.
     */
    public String getSelectItem() {
        // Also guards against positions left over after the list shrinks. For example, selected 4
        // on a 3-tag list returns null.
        return selected < 0 || selected >= tags.size() ? null : tags.get(selected);
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_tags_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        holder.tag.setText(tags.get(position));
        holder.tag.setSelected(position == selected);
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, so a moved row still
                // reports where it is now. A NO_POSITION result (-1) reads back as no selection.
                selected = holder.getAdapterPosition();
                // A full redraw is used because two rows change: the newly chosen tag and the one
                // it replaces.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.tag);
        }
    }
}
