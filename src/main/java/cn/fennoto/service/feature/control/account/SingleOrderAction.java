/*
 * Loads one page of the order list for a given status and hands the result to a
 * PageSingleOrderCallBack. getFacilitator runs the AccountService call on the io scheduler and
 * delivers results on the main thread, optionally showing a LoadingView dialog that closes on
 * completion or error. unsubscribe cancels the request and closes the dialog. closeLoad(int), the
 * dialog's close callback, cancels the request and calls cancelPageNet.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.PageSingleOrderCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.response.PageSingleOrder;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述: 订单列表接口
 */
public class SingleOrderAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private PageSingleOrderCallBack pageSingleOrderCallBack;
    private AccountService apiService;
    /**
     * Only the last page request is held here, so starting a new page before the previous one
     * finishes leaves the earlier one uncancellable.
     */
    private Subscription subscription;
    public SingleOrderAction(FragmentManager fm, PageSingleOrderCallBack pageSingleOrderCallBack) {
        this.fm = fm;
        this.pageSingleOrderCallBack = pageSingleOrderCallBack;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }


    /**
     * 获取订单列表
     */
    public void getFacilitator(final boolean isLoadView, String token, String status, int pageIndex , int pageSize) {
        // pageIndex and pageSize go to the service unchanged; this class does no paging arithmetic
        // or bounds checking.
        subscription = apiService.getFacilitator(token, status, pageIndex, pageSize)
                .map(new ResultFunc<PageSingleOrder>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // When this is false, for example on a pull-to-refresh, no dialog is shown
                        // and closeLoad below finds nothing to dismiss.
                        if (isLoadView)
                            loading.showLading(fm);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PageSingleOrder>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the close path, this calls the callback without a null check, so
                        // the callback passed to the constructor must not be null.
                        pageSingleOrderCallBack.pageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(PageSingleOrder pageSingleOrder) {
                        // This runs on the main thread because of the observeOn above, so the
                        // callback may update views directly.
                        pageSingleOrderCallBack.pageSuccess(pageSingleOrder);
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
        // It dismisses only a dialog that exists and is currently showing.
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
        // It cancels first, so no pageSuccess or pageError follows the cancelPageNet notification.
        unsuNet();
        if (pageSingleOrderCallBack != null) {
            pageSingleOrderCallBack.cancelPageNet();
        }
    }
}
