/*
 * Fetches the user's wallet cash data and hands it to a CashCallBack, optionally showing a
 * LoadingView dialog while the request is in flight. getWalletCash builds an RxJava chain: the API
 * call runs on the io scheduler, while the dialog and every callback run on the main thread.
 * unsubscribe cancels the request and dismisses the dialog. closeLoad(int) is reached through the
 * close callback registered in the constructor; it cancels the request and tells the callback.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.CashCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.response.Cash;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述: 我的提现接口
 */
public class CashAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private CashCallBack cashCallBack;
    private AccountService apiService;
    /**
     * Each getWalletCash call replaces this, so unsuNet only cancels the most recent request.
     */
    private Subscription subscription;

    public CashAction(FragmentManager fm, CashCallBack cashCallBack) {
        this.fm = fm;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        // This routes the dialog's close event to closeLoad(int).
        loading.setCloseCallBack(this);
        this.cashCallBack = cashCallBack;
    }


    /**
     * 提现
     */
    public void getWalletCash(final boolean isLoadView,String token) {
        // The first subscribeOn places the API call on io. The later mainThread subscribeOn makes
        // doOnSubscribe show the dialog on the main thread before the call starts, and observeOn
        // delivers results on the main thread.
        subscription = apiService.getWalletCash(token)
                .map(new ResultFunc<Cash>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // When this is false no dialog appears, and the closeLoad calls below do
                        // nothing.
                        if (isLoadView)
                            loading.showLading(fm);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Cash>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cashCallBack != null) {
                            // The raw throwable is converted by HttpException.handleException
                            // before it reaches the callback.
                            cashCallBack.getCashError(HttpException.handleException(e));
                        }
                        // After an error, onCompleted never runs, so the dialog must be closed
                        // here as well.
                        closeLoad();
                    }
                    @Override
                    public void onNext(Cash cash) {
                        if (cashCallBack != null) {
                            cashCallBack.walletCash(cash);
                        }
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
        // It only dismisses a dialog that exists and is showing, so it is harmless to call
        // repeatedly or when none was shown.
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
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
        unsuNet();
        if (cashCallBack != null) {
            cashCallBack.cancelNetCash();
        }
    }
}
