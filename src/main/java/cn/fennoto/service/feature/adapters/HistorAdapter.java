/*
 * Keeps its own copy of the search history for a RecyclerView, one keyword per row. setmList
 * replaces the contents and redraws, and historClean empties the list. getItem and isHistorEmpty
 * let the caller read a keyword or check whether there is any history.
 */
package cn.fennoto.service.feature.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, newest first; a row shows its keyword.
 */
public class HistorAdapter extends RecyclerView.Adapter<HistorAdapter.KeywordHolder> {

    /**
     * Owned by the adapter. setmList copies the entries in, so later changes to the caller's list
     * do not show here.
     */
    private final List<SearchItem> mList = new ArrayList<>();

    public void setmList(List<SearchItem> list) {
        // Cleared first, so the new list replaces the old one instead of being appended to it.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the keyword string, not the SearchItem. The position must lie within the list.
     */
    public String getItem(int position) {
        return mList.get(position).getKeyWord();
    }

    public boolean isHistorEmpty() {
        return mList.isEmpty();
    }

    public void historClean() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordHolder holder, int position) {
        holder.keyword.setText(mList.get(position).getKeyWord());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class KeywordHolder extends RecyclerView.ViewHolder {
        final TextView keyword;

        KeywordHolder(View itemView) {
            super(itemView);
            keyword = (TextView) itemView.findViewById(R.id.keyword);
        }
    }
}
