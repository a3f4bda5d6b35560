/*
 * Single-method callback that is invoked when the user asks to retry.
 */
package cn.fennoto.service.utils.recyclerViewLibs.listener;

public interface TipsListener {
    /**
     * retry
     */
    void retry();
}
