/*
 * Fetches new messages for an authorization string through MessageService and passes the result,
 * or a converted error, to a NewMessageCallBack on the main thread. getMessage keeps only the
 * latest Subscription, which unsubscribeNet cancels. A LoadingView is shown on subscribe when
 * asked for and closed on completion, on error or by unsubscribe.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.NewMessageCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.model.entities.response.NewMessage;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MessageAction implements LoadingView.CloseCallBack {

    private FragmentManager fm;
    private NewMessageCallBack newMessageCallBack;
    /**
     * Handle to the most recent getMessage request; each call replaces it.
     */
    private Subscription subscription;
    private MessageService messageService;
    private LoadingView loading;


    public MessageAction(FragmentManager fm, NewMessageCallBack newMessageCallBack) {
        this.fm = fm;
        this.newMessageCallBack = newMessageCallBack;
        messageService = Http.getInstance().create(MessageService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public void getMessage(final boolean isLoadView, String authorization) {
        // The request runs on io, while doOnSubscribe and the callbacks run on the main thread;
        // unsubscription is sent to io.
        subscription = messageService.getNewMessage(authorization).
                map(new ResultFunc<NewMessage>()).
                subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if(isLoadView){
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<NewMessage>() {
                    @Override
                    public void onCompleted() {
                        // Closes the dialog once the response has been delivered through onNext.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        newMessageCallBack.NewMessageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(NewMessage newMessage) {
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // views directly.
                        newMessageCallBack.NewMessageSuccess(newMessage);
                    }
                });
    }

    public void unsubscribe() {
        unsubscribeNet();
        closeLoad();
    }

    public void closeLoad(){
        if(loading != null && loading.getDialog() != null && loading.getDialog().isShowing()){
            loading.dismiss();
        }
    }

    public void unsubscribeNet(){
        // Skips a request that has already finished or been cancelled, and does nothing before the
        // first getMessage.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    @Override
    public void closeLoad(int tag) {

    }
}
