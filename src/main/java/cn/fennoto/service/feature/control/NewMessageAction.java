/*
 * Groups four message requests behind one MessageService, one LoadingView and one
 * CompositeSubscription: the unread list, delete, mark as read, and a paged category list. The
 * unread request reports to UnreadMessageCallBack and the other three to DRSMessageCallBack; each
 * callback is set through its setter before its requests are made. Each request stores a numeric
 * tag in the LoadingView when it subscribes. When the LoadingView calls closeLoad(int) with that
 * tag, the matching stored subscription is removed from the composite and the DRS callback is told
 * through cancelNet. unsubscribe cancels the whole composite and dismisses the dialog.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.DRSMessageCallBack;
import cn.fennoto.service.feature.RxCallback.UnreadMessageCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MessageService;
import cn.fennoto.service.model.entities.response.MessagePage;
import cn.fennoto.service.model.entities.response.UnreadMessage;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 消息模块 删除/已读/分页/未读信息
 */
public class NewMessageAction implements LoadingView.CloseCallBack {
    /**
     * Tags that setTag writes into the LoadingView; closeLoad(int) switches on them to find which
     * request to cancel, so they only need to be distinct.
     */
    private final int unReadTag = 0;
    private final int readMessageTag = 2;
    private final int delMessageTag = 3;
    private final int categoryTag = 4;

    private FragmentManager fm;
    private LoadingView loading;
    private MessageService messageService;
    private UnreadMessageCallBack unreadMessageCallBack;
    private DRSMessageCallBack drsMessageCallBack;


    private CompositeSubscription compositeSubscription;
    /**
     * Handles to the most recent delete, read and page requests, kept so that closeLoad(int) can
     * remove just that one from the composite; an earlier request of the same kind stays in the
     * composite without a handle.
     */
    private Subscription delMessageSubscription;
    private Subscription readMessageSubscription;
    private Subscription pageMessageSubscription;

    /**
     * Shared setup for the public constructor, which then sets fm.
     */
    private NewMessageAction() {
        messageService = Http.getInstance().create(MessageService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public NewMessageAction(FragmentManager fm) {
        this();
        this.fm = fm;
    }

    /**
     * The LoadingView holds one tag, so when requests overlap it keeps the last to subscribe:
     * readMessage then delMessage leaves 3, and closeLoad(3) cancels only the delete.
     */
    private void setTag(int tag) {
        loading.setTag(tag);
    }

    public void setUnreadMessageCallBack(UnreadMessageCallBack unreadMessageCallBack) {
        this.unreadMessageCallBack = unreadMessageCallBack;
    }

    public void setDrsMessageCallBack(DRSMessageCallBack drsMessageCallBack) {
        this.drsMessageCallBack = drsMessageCallBack;
    }

    /**
     * Creates the composite on first use, so all four requests share it.
     */
    private void createSubscription(){
        if(compositeSubscription == null){
            compositeSubscription = new CompositeSubscription();
        }
    }


    /**
     * 获取未读消息，如果页面不需要带加载动画，则isLoadView设置为false
     */
    public void getUnreadMessage(final boolean isLoadView, String authorization) {
        createSubscription();
        compositeSubscription.add(messageService.getUnreadMessage(authorization).
                map(new ResultFunc<UnreadMessage>()).
                subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                        // The tag is set even when isLoadView is false and no dialog is shown.
                        setTag(unReadTag);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UnreadMessage>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // unreadMessageCallBack is called without a null check, so
                        // setUnreadMessageCallBack must come before this request can deliver.
                        unreadMessageCallBack.unReadMessageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(UnreadMessage unreadMessage) {
                        unreadMessageCallBack.unReadMessageSuccess(unreadMessage);
                    }
                }));
    }


    /**
     * 删除信息
     */
    public void delMessage(final boolean isLoadView, String authorization, String messageId) {
        createSubscription();
        // The assignment inside add stores the handle and registers it in one step, so the field
        // and the composite refer to the same subscription.
        compositeSubscription.add(delMessageSubscription = messageService.delMessage(authorization, messageId).
                map(new ResultFunc<Boolean>()).
                subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                        setTag(delMessageTag);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // drsMessageCallBack is called without a null check here and in the read
                        // and page requests, so setDrsMessageCallBack must come first.
                        drsMessageCallBack.delMessageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(Boolean b) {
                        drsMessageCallBack.delMessageSuccess(b);
                    }
                }));
    }

    /**
     * 修改信息状态为已读
     */
    public void readMessage(final boolean isLoadView, String authorization, String messageId) {
        createSubscription();
        compositeSubscription.add(readMessageSubscription = messageService.readMessage(authorization, messageId).
                map(new ResultFunc<Boolean>()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                        setTag(readMessageTag);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        drsMessageCallBack.readMessageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(Boolean b) {
                        drsMessageCallBack.readMessageSuccess(b);
                    }
                }));
    }


    /**
     * 获取分页信息
     */
    public void getPageMessage(final boolean isLoadView, String authorization, int category, int pageNo, int limit) {
        createSubscription();
        // category, pageNo and limit go to getCategory unchanged; no range is checked here.
        compositeSubscription.add(pageMessageSubscription = messageService.getCategory(authorization, category, pageNo, limit).
                map(new ResultFunc<MessagePage>()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                        setTag(categoryTag);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MessagePage>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        drsMessageCallBack.pageMessageError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(MessagePage messagePage) {
                        drsMessageCallBack.pageMessageSuccess(messagePage);
                    }
                }));
    }


    public void unsubscribe() {
        unsubscribeNet();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubscribeNet() {
        // Unsubscribing the composite cancels every request added to it, including those whose
        // handles were overwritten.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        switch (tag) {
            case unReadTag:
                if (unreadMessageCallBack != null) {
                }
                break;

            case readMessageTag:
                // CompositeSubscription.remove also unsubscribes what it removes, so only the read
                // request is cancelled here and the others keep running.
                compositeSubscription.remove(readMessageSubscription);
                if (drsMessageCallBack != null) {
                    // The tag is passed on so that the callback can tell which of the three
                    // requests was cancelled.
                    drsMessageCallBack.cancelNet(tag);
                }
                break;

            case delMessageTag:
                compositeSubscription.remove(delMessageSubscription);
                if (drsMessageCallBack != null) {
                    drsMessageCallBack.cancelNet(tag);
                }

                break;
            case categoryTag:
                compositeSubscription.remove(pageMessageSubscription);
                if (drsMessageCallBack != null) {
                    drsMessageCallBack.cancelNet(tag);
                }
                break;
        }
    }
}
