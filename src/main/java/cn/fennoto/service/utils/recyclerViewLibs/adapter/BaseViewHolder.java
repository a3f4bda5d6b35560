package cn.fennoto.service.utils.recyclerViewLibs.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ViewHolder that finds its child views by id once and offers chained setters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Per holder and keyed by view id. A recycled holder keeps its views, so the lookups survive
     * rebinding.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The child view with this id, looked up once and then cached. */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is cached as null and looked up again next time; the setters then throw
            // NullPointerException.
            mViews.put(viewId, view);
        }
        return view;
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
    }

    /**
     * Throws ClassCastException when the view is not a TextView.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** Sets a colour value (not a resource id). */
    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /** VISIBLE for true, GONE for false. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
