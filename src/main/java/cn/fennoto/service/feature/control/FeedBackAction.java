/*
 * Posts a feedback entry, made of authorization, content and type, through MessageService and
 * tells the FeedBackCallBack whether it succeeded. The call runs on an io thread while a
 * LoadingView dialog is shown on the main thread. Results and dialog dismissal also happen on the
 * main thread. If the dialog closes through its CloseCallBack, the post is cancelled and the
 * callback receives cancelPostFeedNet.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.FeedBackCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Description  意见反馈
 */
public class FeedBackAction implements LoadingView.CloseCallBack {
    private FeedBackCallBack feedBackCallBack;
    private MessageService apiService;
    private FragmentManager fm;
    private Subscription subscription;
    private LoadingView loading;

    public FeedBackAction(FragmentManager fm, FeedBackCallBack feedBackCallBack) {
        this.fm = fm;
        this.feedBackCallBack = feedBackCallBack;
        apiService = Http.getInstance().create(MessageService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    /**
     * 提交意见反馈
     */
    public void postFeedback(String authorization, String content, String feedbackType) {
        // Each call replaces the stored subscription, so unsubClose reaches only the latest post.
        subscription = apiService.postFeedback(authorization, content, feedbackType)
                .map(new ResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread because of the subscribeOn(mainThread) below it.
                        // The network call itself stays on io.
                        loading.showLading(fm);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // An error ends the stream without onCompleted, so the dialog has to be
                        // closed here as well.
                        feedBackCallBack.postFeedBackError(HttpException.handleException(e));
                        closeLoad();

                    }

                    @Override
                    public void onNext(String s) {
                        // The returned String is not passed on; success is signalled without any
                        // data.
                        feedBackCallBack.postFeedBackSuccess();
                    }
                });

    }


    @Override
    public void closeLoad(int tag) {
        unsubClose();
        if (feedBackCallBack != null) {
            // Sent only for a close that comes from the dialog. unsubscribe() cancels without this
            // notice.
            feedBackCallBack.cancelPostFeedNet();
        }
    }

    /**
     * 取消订阅并关闭加载框
     */
    public void unsubscribe() {
        unsubClose();
        // Unsubscribing emits neither onCompleted nor onError, so the dialog is dismissed
        // directly.
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubClose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
