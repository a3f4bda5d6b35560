/*
 * Changes the user's payment password after SMS verification and reports the result to a
 * PayPwdCallBack. updatePayPassword encodes the new password with AESUtils, then sends it with the
 * token, user id, phone number and SMS code. The request runs on the io scheduler while the
 * optional LoadingView dialog and all callbacks run on the main thread. closeLoad(int), registered
 * as the dialog's close callback, cancels the request and calls cancelUdPayPwdNet.
 */
package cn.fennoto.service.feature.control.account;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.PayPwdCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述: 修改支付密码接口
 */
public class UpdatePayPwdAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private PayPwdCallBack payPwdCallBack;
    private AccountService apiService;
    /**
     * Replaced by each updatePayPassword call; unsuNet cancels only this latest request.
     */
    private Subscription subscription;

    public UpdatePayPwdAction(FragmentManager fm, PayPwdCallBack payPwdCallBack) {
        this.fm = fm;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
        this.payPwdCallBack = payPwdCallBack;
    }


    /**
     * 修改支付密码
     */
    public void updatePayPassword(final boolean isLoadView,String token, String userId, String PhoneNumber, String SmsVerifyCode, String PayPassword) {
        // The encoding runs on the calling thread before the chain is built. Only the encoded
        // value is passed to the service.
        String pwd= AESUtils.encode(PayPassword);
        // ResultFunc unwraps the response; its String data is ignored, and onNext only signals
        // success.
        subscription = apiService.payPassword(token,userId,PhoneNumber,SmsVerifyCode,pwd)
                .map(new ResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Showing the dialog is optional; the dismiss checks in closeLoad allow
                        // for it never having appeared.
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
                        // The error is converted by HttpException.handleException, and the dialog
                        // is closed afterwards because onCompleted does not run after an error.
                        payPwdCallBack.updatePayPwdError(HttpException.handleException(e));
                        closeLoad();
                    }
                    @Override
                    public void onNext(String result) {
                        payPwdCallBack.updatePayPwdSuccess();
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
        // It dismisses only a dialog that exists and is showing, so repeated calls are harmless.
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
        // It cancels before notifying, so no success or error callback arrives after
        // cancelUdPayPwdNet.
        unsuNet();
        if (payPwdCallBack != null) {
            payPwdCallBack.cancelUdPayPwdNet();
        }
    }
}
