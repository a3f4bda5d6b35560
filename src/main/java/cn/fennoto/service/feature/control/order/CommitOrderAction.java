/*
 * Runs two order requests, confirming an order and fetching its mechanic order, and reports each
 * result to a CommitOrderCallBack while a shared loading dialog is shown. Both chains go into one
 * CompositeSubscription, so unsubNet, unsubscribe or the LoadingView close callback cancels every
 * request still in it at once. createSubscription runs before each add, because an unsubscribed
 * composite would cancel a new request at once. Responses pass through ResultFunc before reaching
 * the subscriber, and errors pass through HttpException.handleException.
 */
package cn.fennoto.service.feature.control.order;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.CommitOrderCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.OrderService;
import cn.fennoto.service.model.entities.response.MechanicOrder;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommitOrderAction implements LoadingView.CloseCallBack{
	private FragmentManager fm;
	private LoadingView loading;//数据加载对话框

	private OrderService apiService;
	private CompositeSubscription compositeSubscription;
	private CommitOrderCallBack commitOrderCallBack;

	/**
	 *
	 * @param fm
	 * @param commitOrderCallBack 数据更新的回调接口
	 */
	public CommitOrderAction(FragmentManager fm, CommitOrderCallBack commitOrderCallBack) {
		this.fm = fm;
		// 初始化
		apiService = Http.getInstance().create(OrderService.class);
		loading = new LoadingView();
		// 设置关闭对话框的回调
		loading.setCloseCallBack(this);
		this.commitOrderCallBack = commitOrderCallBack;
	}

	/**
	 * Created lazily, and again after unsubNet: a CompositeSubscription that has been
	 * unsubscribed cancels anything added to it later at once.
	 */
	private void createSubscription() {
		//初始化subscription 用包，可释放多个subscription
		if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
			compositeSubscription = new CompositeSubscription();
		}
	}

	public void postOrder(String authorization, String orderId) {
		createSubscription();
		// The outer subscribeOn(mainThread) applies first and shows the dialog on the main thread.
		// The inner subscribeOn(io) then runs the confirm call on io, and observeOn delivers the
		// callbacks on the main thread.
		compositeSubscription.add(apiService.confirm(authorization, orderId)
				.map(new ResultFunc<String>())
				.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
					@Override
					public void call() {
						loading.showLading(fm);
					}
				}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
						// Whichever request finishes first dismisses the shared dialog, even if
						// the other request is still running.
						closeLoad();
					}

					@Override
					public void onError(Throwable e) {
						if(commitOrderCallBack!=null){
							commitOrderCallBack.onCommitError(HttpException.handleException(e));
						}
						closeLoad();
					}

					@Override
					public void onNext(String o) {
						// The callback is null-checked here and in onError, so a null callback
						// only drops the result.
						if(commitOrderCallBack!=null){
							commitOrderCallBack.onCommitSuccess();
						}
					}
				}));
	}

	public void getMechanicOrder(String authorization, String orderId){
        createSubscription();
		compositeSubscription.add(apiService.getMechanicOrder(authorization, orderId)
				.map(new ResultFunc<MechanicOrder>())
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						loading.showLading(fm);
					}
				}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(new Subscriber<MechanicOrder>() {
					@Override
					public void onCompleted() {
						closeLoad();
					}

					@Override
					public void onError(Throwable e) {
						commitOrderCallBack.onMechanicError(HttpException.handleException(e));
						closeLoad();
					}

					@Override
					public void onNext(MechanicOrder order) {
						commitOrderCallBack.onMechanicOrder(order);
					}
				}));
	}

	/**
	 * Cancels first, then dismisses the dialog, because an unsubscribed chain reaches neither
	 * onCompleted nor onError and so would never close the dialog itself.
	 */
	public void unsubscribe(){
		unsubNet();
		closeLoad();
	}

	public void closeLoad() {
		if (loading != null) {
			// 如果对话显示中，则关闭
			if (loading.getDialog() != null && loading.getDialog().isShowing()) {
				loading.dismiss();
			}
		}
	}

	public void unsubNet() {
		// Only unsubscribes while something is held; the next request gets a new composite.
		if(compositeSubscription != null && compositeSubscription.hasSubscriptions()){
			compositeSubscription.unsubscribe();
		}
	}

	/**
	 * LoadingView close callback: it cancels everything in the composite and reports onCancelNet.
	 * The next request gets a fresh composite through createSubscription.
	 */
	@Override
	public void closeLoad(int tag) {
		unsubNet();
		if(commitOrderCallBack!=null){
			commitOrderCallBack.onCancelNet();
		}
	}
}
