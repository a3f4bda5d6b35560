/*
 * Loads a page of orders for an authorization value and an order type, and passes the OrderPage or
 * error to an OrderCallBack on the main thread. Here unsubscribe only cancels the request, so
 * closeLoad must be called separately to dismiss the dialog. The LoadingView close callback both
 * cancels the request and reports onNetCancel.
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

/**
 * 获取我的订单
 */
public class MyOrdersAction implements LoadingView.CloseCallBack {
	private OrderCallBack orderCallBack;
	private FragmentManager fm;
	private LoadingView loading;// 数据加载对话框

	private OrderService apiService;
	private Subscription subscription;// 用于解除注册使用

	/**
	 *
	 * @param fm
	 * @param orderCallBack
	 *            数据更新的回调接口
	 */
	public MyOrdersAction(FragmentManager fm, OrderCallBack orderCallBack) {
		this.fm = fm;

		// 初始化
		apiService = Http.getInstance().create(OrderService.class);
		loading = new LoadingView();
		// 设置关闭对话框的回调
		loading.setCloseCallBack(this);
		this.orderCallBack = orderCallBack;

	}

	public void getMyOrder(final boolean isLoading, String authorization , final String orderType, int pageNo, int limit) {

		// The later subscribeOn(mainThread) applies first, so doOnSubscribe runs on the main
		// thread before the earlier subscribeOn(io) moves getMyOrders to an io thread.
		subscription = apiService.getMyOrders(authorization, orderType, pageNo, limit)// 这里调用Model层api
				.map(new ResultFunc<OrderPage>())
				.subscribeOn(Schedulers.io())//定义何时在哪运行subscribe
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if (isLoading) {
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
						// Both handlers skip the callback when it is null, but onError still
						// dismisses the dialog.
						if (orderCallBack != null) {
							orderCallBack.onQueryError(HttpException.handleException(e));
						}
						closeLoad();
					}

					@Override
					public void onNext(OrderPage orderPage) {
						if (orderCallBack != null) {
							orderCallBack.onQuerySuccess(orderPage);
						}
					}
				});

	}
	/**
	 * Each getMyOrder call overwrites the field, so only the latest request is cancelled here, and
	 * the dialog is left as it is.
	 */
	public void unsubscribe() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	public void closeLoad() {
		if (loading != null) {
			// 如果对话显示中，则关闭
			if (loading.getDialog() != null && loading.getDialog().isShowing()) {
				loading.dismiss();
			}
		}
	}

	@Override
	public void closeLoad(int tag) {
		unsubscribe();
		if (orderCallBack != null) {
			orderCallBack.onNetCancel();
		}
	}
}
