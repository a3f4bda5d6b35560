/*
 * Sends a password reset (phone number, new password and SMS code) and reports the outcome through
 * an optional ForgetPwdCallBack while a LoadingView covers the screen. forgetPassWord builds an
 * RxJava chain that runs the request on an io thread and delivers results on the main thread. The
 * subscription field links the running request to unsubNet, to unsubscribe and to the dialog's
 * close callback. The callback may be passed to the constructor or set afterwards, and every use
 * of it is null-checked.
 */
package cn.fennoto.service.feature.control.member;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.ForgetPwdCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ForgetPwdAction implements LoadingView.CloseCallBack {


    private LoadingView loading;
    private MemberService apiService;
    private FragmentManager fm;

    private Subscription subscription;
    private ForgetPwdCallBack forgetPwdCallBack;

    /**
     * May be called after construction, even while a request runs, because the subscriber reads
     * this field at the moment each event is delivered.
     */
    public void setForgetPwdCallBack(ForgetPwdCallBack forgetPwdCallBack) {
        this.forgetPwdCallBack = forgetPwdCallBack;
    }

    public ForgetPwdAction(FragmentManager fm) {
        this.fm = fm;
        apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public ForgetPwdAction(FragmentManager fm, ForgetPwdCallBack forgetPwdCallBack) {
        // Delegates to the one-argument constructor, so service and dialog setup happen in one
        // place.
        this(fm);
        setForgetPwdCallBack(forgetPwdCallBack);
    }

    public void forgetPassWord(String PhoneNumber, String Password, String SmsVerifyCode) {
        // The field is overwritten without cancelling an earlier request, so unsubNet stops only
        // the most recent one. The fourth argument is a fixed value. The first subscribeOn runs
        // the request on io, and the later one keeps the dialog show in doOnSubscribe on the main
        // thread.
        subscription = apiService.forgetPassWord(PhoneNumber, Password, SmsVerifyCode, "1")
                .map(new ResultFunc<String>())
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
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a callback the error is dropped, but the dialog is still closed
                        // below.
                        if (forgetPwdCallBack != null) {
                            forgetPwdCallBack.onUpdatePwdError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(String o) {
                        if (forgetPwdCallBack != null) {
                            forgetPwdCallBack.onUpdatePwdSuccess();
                        }
                    }
                });
    }

    /**
     * Cancelling before hiding the dialog means no result arrives once the screen has let go of
     * this action.
     */
    public void unsubscribe() {
        unsubNet();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubNet() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        unsubNet();
        if (forgetPwdCallBack != null) {
            forgetPwdCallBack.onNetCancel();
        }
    }
}
