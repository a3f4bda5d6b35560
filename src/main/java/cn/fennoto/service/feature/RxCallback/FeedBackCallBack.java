package cn.fennoto.service.feature.RxCallback;

/**
 * 意见反馈结果
 */
public interface FeedBackCallBack {
    void postFeedBackError(String error);

    void postFeedBackSuccess();

    void cancelPostFeedNet();
}
