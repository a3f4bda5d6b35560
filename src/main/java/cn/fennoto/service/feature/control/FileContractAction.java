/*
 * Runs two authorized contract requests, the contract itself and its enclosures, through one
 * FileService and reports each result or error to one FileContractCallBack. Each request adds its
 * subscription to a shared CompositeSubscription that getsub prepares first, so unsubNet or
 * unsubscribe cancels whichever requests are still running. One LoadingView is shown on subscribe
 * when isLoadView is true and closed on completion, on error or by unsubscribe. When the
 * LoadingView calls closeLoad(int) back, pending requests are cancelled and the callback is told
 * through cancenNet.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.FileContractCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.FileService;
import cn.fennoto.service.model.entities.response.ContractEnclosure;
import cn.fennoto.service.model.entities.response.GetContract;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FileContractAction implements LoadingView.CloseCallBack {

    private FragmentManager fm;
    private FileService apiService;
    private LoadingView loading;
    private FileContractCallBack fileContractCallBack;

    /**
     * Holds every request started by this object; once unsubscribed it is replaced, not reused.
     */
    private CompositeSubscription compositeSubscription;


    public FileContractAction(FragmentManager fm, FileContractCallBack fileContractCallBack) {
        this.fm = fm;
        this.fileContractCallBack = fileContractCallBack;
        apiService = Http.getInstance().create(FileService.class);
        loading = new LoadingView();
        // Registers this object so that the LoadingView can call closeLoad(int) back on it.
        loading.setCloseCallBack(this);
    }

    /**
     * Creates the CompositeSubscription lazily, and again after unsubNet has unsubscribed it,
     * because RxJava unsubscribes at once anything added to an unsubscribed one.
     */
    private void getsub(){
        if(compositeSubscription == null || compositeSubscription.isUnsubscribed()){
            compositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * 获取合同
     */
    public void GetContract(final boolean isLoadView, String authorization) {
        getsub();
        // The first subscribeOn puts the network call on the io scheduler. The later
        // subscribeOn(mainThread) decides where subscription, and so doOnSubscribe, runs, so the
        // dialog is shown from the main thread. observeOn delivers all three callbacks on the main
        // thread.
        compositeSubscription.add(apiService.GetContract(authorization).map(new ResultFunc<GetContract>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<GetContract>() {
                    @Override
                    public void onCompleted() {
                        // The dialog stays open after onNext and closes only here or in onError,
                        // so the success callback runs while the dialog may still be showing.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback hears of the error before the dialog is dismissed.
                        fileContractCallBack.fileError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(GetContract getContract) {
                        fileContractCallBack.fileGetContractSuccess(getContract);
                    }
                }));
    }

    /**
     * 获取合同附件
     */
    public void getContractEnclosure(final boolean isLoadView, String authorization) {
        getsub();
        // Same scheduling as GetContract; only the endpoint, the result type and the success
        // method differ.
        compositeSubscription.add(apiService.getContractEnclosure(authorization).map(new ResultFunc<ContractEnclosure>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ContractEnclosure>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        fileContractCallBack.fileError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(ContractEnclosure contractEnclosure) {
                        fileContractCallBack.fileContractSuccess(contractEnclosure);
                    }
                }));
    }

    /**
     * Cancels every pending request, then dismisses the dialog; unlike closeLoad(int), it does not
     * notify the callback.
     */
    public void unsubscribe() {
        unsubNet();
        closeLoad();
    }

    public void closeLoad(){
        // Dismisses only when the dialog exists and is showing, so a second call, or a call before
        // any request, has no effect.
        if(loading != null && loading.getDialog() != null && loading.getDialog().isShowing()){
            loading.dismiss();
        }
    }

    public void unsubNet(){
        // unsubscribe makes the composite unusable, not just empty; getsub makes a new one.
        if(compositeSubscription != null && compositeSubscription.hasSubscriptions()){
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        // Cancels all pending requests and reports through cancenNet, but does not dismiss the
        // dialog itself; the null check covers a callback passed in as null.
        unsubNet();
        if(fileContractCallBack != null){
            fileContractCallBack.cancenNet();
        }
    }
}
