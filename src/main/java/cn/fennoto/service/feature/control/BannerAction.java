/*
 * Fetches the home banners and categories from MessageService through the shared Http instance,
 * and reports to BannerCallBack. Each request maps its reply through ResultFunc, runs on the io
 * scheduler and delivers on the main thread. Failures are turned into a message by
 * HttpException.handleException. Every subscription goes into one CompositeSubscription, so
 * unsubscribe cancels all pending requests together.
 */
package cn.fennoto.service.feature.control;

import cn.fennoto.service.feature.RxCallback.BannerCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.model.entities.response.Banner;
import cn.fennoto.service.model.entities.response.TCriterion;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home tab's banners and categories, loaded without a loading dialog. The same instance is
 * used again after unsubscribe, so each call makes a new subscription holder when needed.
 */
public class BannerAction {
    /**
     * Null before the first request, and replaced after an unsubscribe.
     */
    private CompositeSubscription compositeSubscription;
    private BannerCallBack bannerCallBack;
    private MessageService apiService;

    public BannerAction(BannerCallBack bannerCallBack) {
        this.bannerCallBack = bannerCallBack;
        apiService = Http.getInstance().create(MessageService.class);
    }

    private void createSubscription() {
        // Needed because, in RxJava 1, an unsubscribed CompositeSubscription immediately
        // unsubscribes anything added to it later. A request made after unsubscribe would
        // otherwise be cancelled at once.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    public void getBanner() {
        createSubscription();
        // Results arrive on the main thread, so the callback can update views directly.
        compositeSubscription.add(apiService.getBanner()
                .map(new ResultFunc<List<Banner>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Banner>>() {
                    // Left empty because the result is handled entirely in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        bannerCallBack.onBannerError(HttpException.handleException(e));
                    }

                    @Override
                    public void onNext(List<Banner> banners) {
                        bannerCallBack.onBannerSuccess(banners);
                    }
                }));
    }

    public void getCategory() {
        createSubscription();
        // Follows the same pipeline as getBanner but reports through the criterion callbacks.
        compositeSubscription.add(apiService.getCriterion()
                .map(new ResultFunc<TCriterion>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TCriterion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        bannerCallBack.onCriterionError(HttpException.handleException(e));
                    }

                    @Override
                    public void onNext(TCriterion criterion) {
                        // Passes on only the list from getCriterions, not the TCriterion wrapper.
                        bannerCallBack.onCriterionSuccess(criterion.getCriterions());
                    }
                }));
    }

    public void unsubscribe() {
        // The guard lets this run before any request or run twice. A later getBanner or
        // getCategory then builds a fresh holder.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }
}
