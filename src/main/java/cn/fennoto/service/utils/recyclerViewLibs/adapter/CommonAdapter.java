package cn.fennoto.service.utils.recyclerViewLibs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter over a list with one row layout; subclasses fill a row in {@link #convert}.
 * The list is the caller's own: changes to it show after a notify (RecyclerViewHelper does that).
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Called with the row's index in the data list. */
    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder, int position);
    }

    /** The context of the RecyclerView, set when the first row is created. */
    protected Context mContext;
    /**
     * Not copied: every count and bind reads the caller's list as it stands.
     */
    private final List<T> mDataList;
    private final int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(List<T> dataList, int layoutId) {
        mDataList = dataList;
        mLayoutId = layoutId;
    }

    /** Fills the row of {@code item}, found at {@code position} in the data list. */
    public abstract void convert(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // Set once per holder. The position is read at click time, so it stays right after rows
        // move.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows come first in any wrapping adapter, so this is the data index.
                int position = holder.getAdapterPosition();
                // A tap is dropped while the position is NO_POSITION (-1), and also when it lies
                // past this adapter's rows, as a wrapper's footer does.
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position indexes the list directly. Shrinking the list without a notify makes get throw
        // IndexOutOfBoundsException.
        convert(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
