/*
 * Submits a withdrawal request built from a TakeNowRequest and tells a TakeNowCallBack whether it
 * succeeded. toTakeNow checks the response itself: a specific return code or any message turns
 * into an error, and otherwise the data passes through. It runs the request on the io scheduler
 * with an optional LoadingView dialog and delivers results on the main thread. unsubscribe and
 * closeLoad(int), the dialog's close callback, both cancel the stored subscription; only the
 * latter notifies the callback.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.TakeNowCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.TakeNowRequest;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述: 提现
 */
public class TakeNowAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private TakeNowCallBack takeNowCallBack;
    private AccountService apiService;
    /**
     * It holds the most recent toTakeNow chain, the only one unsuNet can cancel.
     */
    private Subscription subscription;


    public TakeNowAction(FragmentManager fm, TakeNowCallBack takeNowCallBack) {
        this.fm = fm;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
        this.takeNowCallBack = takeNowCallBack;
    }


    /**
     * 提现接口
     */
    public void toTakeNow(final boolean isLoadView,String token, TakeNowRequest takeNowRequest) {
        // The response is unwrapped by hand so that one return code can be reported differently
        // from a plain message error.
        subscription = apiService.TakeNow(token, takeNowRequest)
                .map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        String errorCode = stringBaseResponse.getReturnCode();
                        // Return code "0006" is checked before the message. It is thrown with the
                        // code itself as the text, so takeNowError receives "0006" rather than the
                        // server message, even when a message is also present.
                        if (errorCode.equals("0006")) {
                            throw new ResultException(errorCode);
                        }
                        String error = stringBaseResponse.getMsg();
                        // Any other non-null message counts as failure; a null message means
                        // success.
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        // This data reaches onNext but is not forwarded; takeNowSuccess takes no
                        // argument.
                        return stringBaseResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The dialog appears only when requested; closeLoad copes with it being
                        // absent.
                        if (isLoadView)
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
                        // This callback is not null-checked, unlike in closeLoad(int), so a null
                        // callback would fail here.
                        takeNowCallBack.takeNowError(HttpException.handleException(e));
                        closeLoad();
                    }
                    @Override
                    public void onNext(String result) {
                        takeNowCallBack.takeNowSuccess();
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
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
        // It cancels the request first, so takeNowSuccess and takeNowError cannot follow
        // cancelTakeNet.
        unsuNet();
        if (takeNowCallBack != null) {
            takeNowCallBack.cancelTakeNet();
        }
    }
}
