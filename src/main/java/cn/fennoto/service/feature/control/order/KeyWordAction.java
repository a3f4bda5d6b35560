/*
 * Searches orders by keyword, page number and page size, and delivers each OrderPage or error to
 * an OrderCallBack on the main thread. The latest query's Subscription is kept in one field. It is
 * cancelled by unsubscribeNet, by unsubscribe, which also dismisses the dialog, or by the
 * LoadingView close callback, which also reports onNetCancel.
 */
package cn.fennoto.service.feature.control.order;

import android.support.v4.app.FragmentManager;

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

//根据关键字查询
public class KeyWordAction implements LoadingView.CloseCallBack {
	private FragmentManager fm;
	private LoadingView loading;//数据加载对话框

	private OrderService orderService;
	private Subscription subscription;
	private OrderCallBack orderCallBack;
	public KeyWordAction(FragmentManager fm,OrderCallBack orderCallBack) {
		this.fm = fm;
		orderService = Http.getInstance().create(OrderService.class);
		loading = new LoadingView();
		// 设置关闭对话框的回调
		loading.setCloseCallBack(this);
		this.orderCallBack=orderCallBack;
	}

	public void queryKeyWord(final boolean isloading,String keyword,int pageNo,int limit){
		// The outer subscribeOn(mainThread) takes effect first, so the optional dialog is shown on
		// the main thread before the inner subscribeOn(io) moves the keyword request to an io
		// thread.
		subscription=orderService.queryKeyword(keyword,pageNo,limit)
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
								// The error is converted by HttpException.handleException before
								// it reaches the callback, and then the dialog is dismissed.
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
		if (loading != null) {
			// 如果对话显示中，则关闭
			if (loading.getDialog() != null && loading.getDialog().isShowing()) {
				loading.dismiss();
			}
		}
	}

	/**
	 * The isUnsubscribed check makes repeated calls do nothing.
	 */
	public void unsubscribeNet() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void closeLoad(int tag) {
		unsubscribeNet();
		if(orderCallBack!=null){
			orderCallBack.onNetCancel();
		}
	}
}
