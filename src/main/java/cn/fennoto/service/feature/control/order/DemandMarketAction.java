/*
 * Queries the demand market by category name, service type and city, one page at a time, and hands
 * each OrderPage or error to an OrderCallBack on the main thread. The single Subscription field
 * holds the latest query, so unsubscribeNet, unsubscribe or the LoadingView close callback cancels
 * only that query. Showing the loading dialog is optional for each call, and closeLoad runs on
 * completion or error.
 */
package cn.fennoto.service.feature.control.order;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.fennoto.service.feature.RxCallback.OrderCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.OrderService;
import cn.fennoto.service.model.entities.response.OrderPage;
import cn.fennoto.service.utils.LoadingView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DemandMarketAction implements LoadingView.CloseCallBack {
	private FragmentManager fm;
	private LoadingView loading;//数据加载对话框

	private OrderService orderService;
	private Subscription subscription;
	private OrderCallBack orderCallBack;

	public DemandMarketAction(FragmentManager fm, OrderCallBack orderCallBack) {
		this.fm = fm;
		this.orderCallBack = orderCallBack;
		// 初始化
		orderService = Http.getInstance().create(OrderService.class);
		loading = new LoadingView();
		// 设置关闭对话框的回调
		loading.setCloseCallBack(this);
	}

	/**
	 * When isloading is false the dialog is skipped. closeLoad still runs afterwards but only
	 * dismisses a dialog that is showing.
	 */
	public void QueryDemandMarket(final boolean isloading,String categoriesName, int serviceType, String city, int pageNo,int limit) {
		// Assigning here replaces any earlier Subscription without cancelling it, so a previous
		// query still in flight keeps running and can still deliver to the callback.
		subscription = orderService.QueryDemandMarket(categoriesName, serviceType, city, pageNo, limit)
				.map(new ResultFunc<OrderPage>())
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if (isloading) {
							loading.showLading(fm);
						}
					}
				}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(new Subscriber<OrderPage>() {
					@Override
					public void onCompleted() {
						closeLoad();
					}

					@Override
					public void onError(Throwable e) {
						orderCallBack.onQueryError(HttpException.handleException(e));
						closeLoad();
					}

					@Override
					public void onNext(OrderPage orderPage) {
						orderCallBack.onQuerySuccess(orderPage);
					}
				});
	}


	public void unsubscribe() {
		unsubscribeNet();
		closeLoad();
	}

	public void closeLoad() {
		// Logs the name of the thread closeLoad runs on. The subscriber calls it on the main
		// thread because of observeOn.
		Log.i("thread_rxjava---", Thread.currentThread().getName());
		if (loading != null) {
			// 如果对话显示中，则关闭
			if (loading.getDialog() != null && loading.getDialog().isShowing()) {
				loading.dismiss();
			}
		}
	}

	public void unsubscribeNet() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/**
	 * When LoadingView signals its close, this cancels the current query and reports onNetCancel.
	 */
	@Override
	public void closeLoad(int tag) {
		unsubscribeNet();
		if(orderCallBack!=null){
			orderCallBack.onNetCancel();
		}
	}
}
