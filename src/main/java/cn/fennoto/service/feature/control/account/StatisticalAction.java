/*
 * Requests the user's statistics and forwards them to a StatisticalCallBack, with an optional
 * LoadingView dialog shown during the call. getStatistical sends the AccountService request on the
 * io scheduler, shows the dialog on the main thread before the call starts, and delivers success
 * or error on the main thread. Every callback invocation is null-checked, so the action works even
 * with a null callback. closeLoad(int), registered as the dialog's close callback, cancels the
 * request and reports the cancellation.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.StatisticalCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.response.Statistical;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述: 我的统计接口
 */
public class StatisticalAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private StatisticalCallBack statisticalCallBack;
    private AccountService apiService;
    /**
     * Each getStatistical call replaces this; unsuNet cancels only the request stored here.
     */
    private Subscription subscription;

    public StatisticalAction(FragmentManager fm, StatisticalCallBack statisticalCallBack) {
        this.fm = fm;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        // Registering here means closing the dialog triggers closeLoad(int), which cancels the
        // request.
        loading.setCloseCallBack(this);
        this.statisticalCallBack = statisticalCallBack;
    }


    /**
     * 统计信息接口
     */
    public void getStatistical(final boolean isLoadView,String token) {
        // The first subscribeOn decides where the API call runs (io). The second only moves
        // doOnSubscribe onto the main thread so the dialog is created there.
        subscription = apiService.getStatistical(token)
                .map(new ResultFunc<Statistical>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With isLoadView false, the request runs silently and the later dismiss
                        // checks find no showing dialog.
                        if (isLoadView)
                            loading.showLading(fm);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Statistical>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (statisticalCallBack != null) {
                            // HttpException.handleException turns the throwable into the form
                            // StatisticalError expects.
                            statisticalCallBack.StatisticalError(HttpException.handleException(e));
                        }
                        // Errors skip onCompleted, so the dialog is closed here too.
                        closeLoad();
                    }
                    @Override
                    public void onNext(Statistical statistical) {
                        if (statisticalCallBack != null) {
                            // This is delivered on the main thread; a null result from ResultFunc
                            // would still be passed through here as is.
                            statisticalCallBack.StatisticalSuccess(statistical);
                        }
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            // The three checks make this a no-op when no dialog was created or it is already gone.
            loading.dismiss();
        }
    }

    public void unsuNet() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        // It cancels before notifying, so no success or error callback arrives after
        // cancelNetStatistical.
        unsuNet();
        if (statisticalCallBack != null) {
            statisticalCallBack.cancelNetStatistical();
        }
    }
}
