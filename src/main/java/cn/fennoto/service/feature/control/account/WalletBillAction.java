/*
 * Loads one page of wallet bills and reports it through WalletBillCallBack, optionally covering
 * the screen with a LoadingView while the request runs. getWalletBill builds an RxJava chain that
 * does the network work on an io thread and shows the dialog and delivers callbacks on the main
 * thread. The single subscription field ties the running request to unsuNet, to unsubscribe and to
 * the dialog's close callback.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.WalletBillCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.response.PageWalletBill;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class WalletBillAction implements LoadingView.CloseCallBack{

    private LoadingView loading;
    private FragmentManager fm;
    private AccountService apiService;
    private WalletBillCallBack walletBillCallBack;

    /**
     * Handle of the latest request, null until getWalletBill first runs.
     */
    private Subscription subscription;

    public WalletBillAction(FragmentManager fm, WalletBillCallBack walletBillCallBack) {
        this.fm = fm;
        this.apiService = Http.getInstance().create(AccountService.class);
        this.loading = new LoadingView();
        // Registering this object as the close callback lets closing the dialog cancel the request
        // through closeLoad(int).
        loading.setCloseCallBack(this);
        this.walletBillCallBack = walletBillCallBack;
    }

    public void getWalletBill(final boolean isLoadView, String authorization, int pageNo, int limit){
         // A request still running is cancelled first, so that the stored subscription is always
         // the one that unsuNet() stops.
         unsuNet();
         // The first subscribeOn puts the request and the ResultFunc mapping on an io thread. The
         // later subscribeOn(mainThread) decides where doOnSubscribe runs, so the dialog is shown
         // on the main thread. Any exception from the request or the mapping ends in onError.
         subscription = apiService.getWalletBill(authorization, pageNo, limit)
                .map(new ResultFunc<PageWalletBill>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With isLoadView false the request runs without a dialog, and closeLoad
                        // later finds nothing showing.
                        if (isLoadView){
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PageWalletBill>() {
                    @Override
                    public void onCompleted() {
                        // RxJava delivers only one of onCompleted or onError, so each of them
                        // hides the dialog.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        walletBillCallBack.walletBillError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(PageWalletBill pageWalletBill) {
                        walletBillCallBack.walletBillSuccess(pageWalletBill);
                    }
                });
    }

    /**
     * The request is stopped before the dialog is hidden, so no further events reach the callback.
     */
    public void unsubscribe(){
        unsuNet();
        closeLoad();
    }

    public void closeLoad(){
        // Dismisses only when the dialog exists and is showing, so repeated calls, or calls with
        // no dialog shown, do nothing.
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()){
            loading.dismiss();
        }
    }

    public void unsuNet(){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        unsuNet();
        if (walletBillCallBack != null){
            walletBillCallBack.cancelWalletNet();
        }
    }
}
