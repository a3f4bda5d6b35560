/*
 * Loads a list of tag type strings from MessageService and delivers it, or a converted error, to a
 * TagsTypeCallBack on the main thread. The loading dialog is shown on each subscribe and closed on
 * completion, on error or by unsubscribe. A closeLoad(int) call from the LoadingView only cancels
 * the pending request.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.TagsTypeCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.utils.LoadingView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class TagsTypeAction implements LoadingView.CloseCallBack {


    private FragmentManager fm;
    private MessageService apiService;
    private LoadingView loading;
    private TagsTypeCallBack typeCallBack;
    /**
     * Handle to the latest getTagsType request; each call replaces it.
     */
    private Subscription subscription;


    /**
     * Sets the TagsTypeCallBack, which must be non-null before getTagsType runs.
     */
    public void setTagsTypeCallBack(TagsTypeCallBack typeCallBack) {
        this.typeCallBack = typeCallBack;
    }

    public TagsTypeAction(FragmentManager fm) {
        this.fm = fm;
        apiService = Http.getInstance().create(MessageService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    /**
     * Chains to the one-argument constructor, which creates the service and the LoadingView, then
     * sets the callback.
     */
    public TagsTypeAction(FragmentManager fm, TagsTypeCallBack typeCallBack) {
        this(fm);
        setTagsTypeCallBack(typeCallBack);
    }

    public void getTagsType() {
        // There is no isLoadView flag here, so the dialog is shown whenever this subscribes, on
        // the main thread because of the second subscribeOn.
        subscription = apiService.getTagsType().map(new ResultFunc<List<String>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loading.showLading(fm);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        typeCallBack.onTagsTypeError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(List<String> list) {
                        // Called on the main thread because of observeOn; the dialog is closed
                        // only afterwards, in onCompleted.
                        typeCallBack.onTagsTypeSuccess(list);
                    }
                });
    }

    public void unsubscribe() {
        unsubClose();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubClose() {
        // Skips a request that has already finished or been cancelled, and does nothing before the
        // first getTagsType.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        // Only cancels the request; neither the dialog nor typeCallBack is touched here.
        unsubClose();
    }
}
