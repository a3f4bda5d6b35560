/*
 * Sends a member info update for an id with an authorization value, saves the returned data string
 * under "userInfo" through SPUtils, and reports success, error or cancel to an UpdateCallBack.
 * update keeps the chain's Subscription so unsubscribe, unsubClose or the LoadingView close
 * callback can cancel it. The dialog is shown at subscribe time and dismissed on completion or
 * error. setContext must be called before a response arrives, because the map step passes that
 * context to SPUtils.setKey.
 */
package cn.fennoto.service.feature.control.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.UpdateCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.InfoUpdateRequest;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.SPUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateAction implements LoadingView.CloseCallBack {
	private FragmentManager fm;
	private LoadingView loading;// 数据加载对话框
	private UpdateCallBack updateCallBack;

	private MemberService apiService;
	private Subscription subscription;// 用于解除注册使用

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}



	/**
	 *
	 * @param fm
	 * @param updateCallBack
	 *            数据更新的回调接口
	 */
	public UpdateAction(FragmentManager fm, UpdateCallBack updateCallBack) {
		this.fm = fm;
		this.updateCallBack = updateCallBack;
		// 初始化
		apiService = Http.getInstance().create(MemberService.class);
		loading = new LoadingView();
		// 设置关闭对话框的回调
		loading.setCloseCallBack(this);
	}

	public void update(String authorization,String Id,InfoUpdateRequest infoUpdateRequest) {
		// The later subscribeOn(mainThread) takes effect first, so doOnSubscribe shows the dialog
		// on the main thread. The earlier subscribeOn(io) then moves the network call and the map
		// step to an io thread, and observeOn brings the results back to the main thread.
		subscription = apiService.updateInfo(authorization,Id, infoUpdateRequest)
				.map(new Func1<BaseResponse<String>, String>() {
					@Override
					public String call(BaseResponse<String> stringBaseResponse) {
						// A non-null message counts as a failure even when data is present; the
						// thrown ResultException ends the chain in onError.
						String error = stringBaseResponse.getMsg();
						if (error != null) {
							throw new ResultException(error);
						}
						// Any exception from reading or saving the data is replaced by a
						// ResultException with a fixed message, so onError never sees the original
						// cause.
						try {
							String userInfo = stringBaseResponse.getData();
							SPUtils.setKey(context, "userInfo", userInfo);
							return userInfo;
						} catch (Exception e) {
							e.printStackTrace();
							throw new ResultException("无法解密数据");
						}
					}
				}).subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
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
						closeLoad();
					}

					@Override
					public void onError(Throwable e) {
						updateCallBack.onUpdateError(HttpException.handleException(e));
						closeLoad();
					}

					@Override
					public void onNext(String s) {
						// The dialog stays up here; onCompleted, which follows the single item,
						// dismisses it.
						updateCallBack.onUpdateSuccess();
					}
				});
	}

	public void unsubscribe() {
		unsubClose();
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

	public void unsubClose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/**
	 * LoadingView calls this, as registered in the constructor: it cancels the request and tells
	 * the callback, but does not dismiss the dialog itself.
	 */
	@Override
	public void closeLoad(int tag) {
		unsubClose();
		if(updateCallBack!=null){
			updateCallBack.onNetCancel();
		}
	}
}
