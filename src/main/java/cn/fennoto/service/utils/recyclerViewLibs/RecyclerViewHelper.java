package cn.fennoto.service.utils.recyclerViewLibs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fennoto.service.R;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

/**
 * Puts a {@link CommonAdapter} into a RecyclerView, wrapped: one tip row (loading, empty or error)
 * is shown in place of the rows, and a load-more footer after them. The helper owns the refresh:
 * callers change their list and call one of the load* methods, which notify the RecyclerView.
 */
public class RecyclerViewHelper {

    /**
     * The tip state: LOADING until the first load* call, then DONE or ERROR.
     */
    private static final int LOADING = 0;
    private static final int DONE = 1;
    private static final int ERROR = 2;
    /**
     * The footer's layout id is also its view type, so it must differ from the adapter's own view
     * types and from the tip layouts.
     */
    private static final int FOOTER = R.layout.view_load_more;

    private final RecyclerView mRecyclerView;
    private final CommonAdapter<?> mAdapter;
    private final Wrapper mWrapper = new Wrapper();
    /**
     * 0 means there is no such tip; a state whose tip is 0 shows the rows instead.
     */
    private int mEmptyLayout;
    private int mLoadingLayout;
    private int mErrorLayout;
    private TipsListener mTipsListener;
    private LoadMoreListener mLoadMoreListener;
    private int mState = LOADING;
    /**
     * False until loadMoreFinish(true) or loadMoreError, so there is no footer before the first
     * page.
     */
    private boolean mHasMore;
    /**
     * True while a page has been asked for and not yet answered, so further scroll events do not
     * ask again.
     */
    private boolean mLoadingMore;
    /**
     * After a failure, scrolling does not retry; only a tap on the footer does.
     */
    private boolean mMoreFailed;

    /** Uses a vertical LinearLayoutManager. */
    public RecyclerViewHelper(RecyclerView recyclerView, CommonAdapter adapter) {
        this(recyclerView, new LinearLayoutManager(recyclerView.getContext()), adapter);
    }

    public RecyclerViewHelper(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager,
                              CommonAdapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        // The footer coming into view (by scrolling, or under a short page) asks for the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Whenever footerShown() holds, this is the footer's position.
                int last = mWrapper.getItemCount() - 1;
                if (footerShown() && !mLoadingMore && !mMoreFailed
                        && view.getLayoutManager().findViewByPosition(last) != null) {
                    startLoadMore();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mWrapper);
    }

    public void setTipsEmptyView(int layout) {
        mEmptyLayout = layout;
        mWrapper.notifyDataSetChanged();
    }

    /** Shown until the first load* call. */
    public void setTipsLoadingView(int layout) {
        mLoadingLayout = layout;
        mWrapper.notifyDataSetChanged();
    }

    /** A tap on it calls {@link TipsListener#retry()}. */
    public void setTipsErrorView(int layout) {
        mErrorLayout = layout;
        mWrapper.notifyDataSetChanged();
    }

    public void setTipsListener(TipsListener listener) {
        mTipsListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Shows the list, or the empty tip when it is empty. */
    public void loadTipsComplete() {
        mState = DONE;
        mWrapper.notifyDataSetChanged();
    }

    /** Shows the error tip in place of the list. */
    public void loadTipsError() {
        mState = ERROR;
        mWrapper.notifyDataSetChanged();
    }

    /** Ends a page load: shows the list (or the empty tip), with load more on or off. */
    public void loadMoreFinish(boolean hasMore) {
        mState = DONE;
        mHasMore = hasMore;
        mLoadingMore = false;
        mMoreFailed = false;
        mWrapper.notifyDataSetChanged();
    }

    /** Ends a failed load more: the footer offers a retry by tap. */
    public void loadMoreError() {
        mHasMore = true;
        mLoadingMore = false;
        mMoreFailed = true;
        mWrapper.notifyDataSetChanged();
    }

    private void startLoadMore() {
        mLoadingMore = true;
        mMoreFailed = false;
        // Posted: this may run during a layout, where the listener's own notify would throw.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreListener.loadMore();
            }
        });
    }

    /** The tip layout to show instead of the rows, or 0 for the rows. */
    private int tipLayout() {
        // LOADING and ERROR hide the rows even when the adapter has some.
        if (mState == LOADING) {
            return mLoadingLayout;
        }
        if (mState == ERROR) {
            return mErrorLayout;
        }
        return mAdapter.getItemCount() == 0 ? mEmptyLayout : 0;
    }

    private boolean footerShown() {
        // No footer on an empty list, where the empty tip shows instead.
        return mLoadMoreListener != null && mHasMore && tipLayout() == 0
                && mAdapter.getItemCount() > 0;
    }

    /** The caller's rows, then the footer; or one tip row. Layout ids serve as view types. */
    private class Wrapper extends RecyclerView.Adapter<BaseViewHolder>
            implements View.OnClickListener {

        @Override
        public int getItemCount() {
            // For example, 10 rows with more to load give 11 items, with the footer at position
            // 10; any tip gives exactly 1.
            return tipLayout() != 0 ? 1 : mAdapter.getItemCount() + (footerShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (tipLayout() != 0) {
                return tipLayout();
            }
            // The adapter's own types must not equal FOOTER or a tip layout, or its rows would be
            // inflated as that layout.
            return position < mAdapter.getItemCount() ? mAdapter.getItemViewType(position) : FOOTER;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is tested first because an unset tip layout is also 0.
            if (viewType == 0 || (viewType != FOOTER && viewType != mLoadingLayout
                    && viewType != mEmptyLayout && viewType != mErrorLayout)) {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == FOOTER || viewType == mErrorLayout) {
                // One listener serves both views; onClick tells them apart by state.
                view.setOnClickListener(this);
            }
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (tipLayout() != 0) {
                // Tip views are plain layouts, with nothing to bind.
                return;
            }
            if (position < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position);
            } else {
                holder.setVisible(R.id.load_more_loading, !mMoreFailed)
                        .setVisible(R.id.load_more_error, mMoreFailed);
            }
        }

        /** A tap on the error tip retries; a tap on the failed footer loads more again. */
        @Override
        public void onClick(View v) {
            if (mState == ERROR) {
                if (mTipsListener != null) {
                    mTipsListener.retry();
                }
            } else if (mMoreFailed) {
                // startLoadMore clears mMoreFailed first, so the redraw below turns the footer
                // from the error to the spinner.
                startLoadMore();
                notifyDataSetChanged();
            }
        }
    }
}
