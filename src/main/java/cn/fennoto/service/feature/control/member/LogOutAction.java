/*
 * Logs the user out on the server with the given authorization and reports through LogOutCallBack
 * while a LoadingView covers the screen. logOut runs the request on an io thread and hands results
 * to the main thread. The subscription field links the running request to unsubNet, to unsubscribe
 * and to the dialog's close callback.
 */
package cn.fennoto.service.feature.control.member;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.LogOutCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LogOutAction implements LoadingView.CloseCallBack{

    private LoadingView loading;
    private FragmentManager fm;
    private MemberService apiService;

    private Subscription subscription;

    private LogOutCallBack logOutCallBack;

    public LogOutAction(FragmentManager fm, LogOutCallBack logOutCallBack) {
        this.fm = fm;
        this.logOutCallBack = logOutCallBack;
        this.apiService = Http.getInstance().create(MemberService.class);
        this.loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public void logOut(String authorization){
        // Replaces the stored handle without cancelling a previous logout. The first subscribeOn
        // places the request on io, and the later one puts the dialog show in doOnSubscribe on the
        // main thread.
        subscription = apiService.logOut(authorization)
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
                        // A failed request also ends in logOutSuccess, and the error itself is not
                        // passed to the callback.
                        logOutCallBack.logOutSuccess();
                        closeLoad();
                    }

                    @Override
                    public void onNext(String s) {
                        // The string result is dropped, and only success is reported.
                        logOutCallBack.logOutSuccess();
                    }
                });
    }

    public void unsubscribe(){
        // Stopping the request first means no callback fires after the dialog is hidden.
        unsubNet();
        closeLoad();
    }

    public void closeLoad(){
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()){
            loading.dismiss();
        }
    }

    public void unsubNet(){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        unsubNet();
        if (logOutCallBack != null){
            logOutCallBack.cancelLogOutNet();
        }
    }
}
