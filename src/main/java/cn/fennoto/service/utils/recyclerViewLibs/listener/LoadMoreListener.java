/*
 * Single-method callback that a list calls to request more items.
 */
package cn.fennoto.service.utils.recyclerViewLibs.listener;

public interface LoadMoreListener {
    /**
     * load more
     */
    void loadMore();
}
