/*
 * Fetches the customer-service number from MessageService and reports it, or an error, to the
 * CustomerNumberCallBack given at construction. The request runs on an io thread while a
 * LoadingView dialog is shown on the main thread, and results arrive on the main thread. If the
 * dialog closes through its CloseCallBack, closeLoad(int) cancels the request and tells the
 * callback through onCancelNet.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.CustomerNumberCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.model.entities.response.CustomerNumber;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Description  联系客服
 */
public class CustomerNumberAction implements LoadingView.CloseCallBack {
    private CustomerNumberCallBack cusomerNumberCallBack;
    private MessageService apiService;
    private FragmentManager fm;
    /**
     * Holds only the latest request. Calling getCustomerPhone again replaces it, and unsubClose
     * then cancels only that newer one.
     */
    private Subscription subscription;
    private LoadingView loading;

    public CustomerNumberAction(FragmentManager fm, CustomerNumberCallBack cusomerNumberCallBack) {
        this.fm = fm;
        this.cusomerNumberCallBack = cusomerNumberCallBack;
        apiService = Http.getInstance().create(MessageService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    /**
     * 联系客服
     */
    public void getCustomerPhone() {
        // The dialog is always shown for this request. The network call runs on io, while showing
        // the dialog and delivering results happen on the main thread.
        subscription = apiService.getCustomerNumber()
                .map(new ResultFunc<CustomerNumber>())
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
                .subscribe(new Subscriber<CustomerNumber>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error arrives without a following onCompleted, so the dialog is
                        // dismissed here.
                        cusomerNumberCallBack.onCusomerError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(CustomerNumber customerNumber) {
                        cusomerNumberCallBack.onCusomerSuccess(customerNumber);
                    }
                });
    }


    @Override
    public void closeLoad(int tag) {
        unsubClose();
        // Cancels the request first, then tells the caller through onCancelNet.
        if (cusomerNumberCallBack != null) {
            cusomerNumberCallBack.onCancelNet();
        }

    }


    /**
     * 取消订阅并关闭加载框
     */
    public void unsubscribe() {
        unsubClose();
        // Unsubscribing ends the stream with no terminal event, so the dialog is dismissed
        // directly. Unlike closeLoad(int), this path sends nothing to the callback.
        closeLoad();
    }

    public void closeLoad() {
        // Does nothing when the dialog was never created or is already hidden.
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
