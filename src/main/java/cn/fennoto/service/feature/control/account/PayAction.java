/*
 * Starts three payment flows for an order number and reports each outcome through a PayCallBack.
 * Each flow asks AccountService.signInfo for signing data, with a different channel string and
 * trailing flag. The WeChat flow parses the returned data into a Pay object. The Alipay flow
 * passes the returned order string to the Alipay SDK in a second chain. The balance flow only
 * reports success or failure. A LoadingView dialog shows while each signInfo request runs, and one
 * subscription field holds whichever chain started last, which unsuNet cancels.
 */
package cn.fennoto.service.feature.control.account;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.PayCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.AccountService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.Pay;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.payApi.PayResult;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述: 支付相关接口
 */
public class PayAction implements LoadingView.CloseCallBack {
    private FragmentManager fm;
    private LoadingView loading;
    private PayCallBack payCallBack;
    private AccountService apiService;
    /**
     * This is reassigned by each flow, and payZfb reassigns it again mid-flow, so it always refers
     * to the latest chain.
     */
    private Subscription subscription;

    public PayAction(FragmentManager fm, PayCallBack payCallBack) {
        this.fm = fm;
        this.payCallBack = payCallBack;
        this.apiService = Http.getInstance().create(AccountService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    /**
     * 微信支付
     */
    public void wxPay(String token,String OrderNo) {
        // Channel "vweixin" with flag "0"; the response is unwrapped by hand instead of with
        // ResultFunc.
        subscription = apiService.signInfo(token, "vweixin", OrderNo, "0")
                .map(new Func1<BaseResponse<String>, Pay>() {
                    @Override
                    public Pay call(BaseResponse<String> stringBaseResponse) {
                        String error = stringBaseResponse.getMsg();
                        // Any non-null message counts as failure and reaches onError as a
                        // ResultException carrying that message.
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            String jsonPay = stringBaseResponse.getData();
                            // If the data is missing or does not fit Pay, ReadJson fails. The
                            // exception is then logged and replaced with a fixed-message
                            // ResultException, so the caller never sees the original cause.
                            return new ReadJson().run(Pay.class, jsonPay);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new ResultException("无法解密数据");
                        }

                    }
                })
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
                .subscribe(new Subscriber<Pay>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        payCallBack.wxPayError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(Pay pay) {
                        payCallBack.wxPaySuccess(pay);
                    }
                });
    }


    /**
     * 支付宝支付
     */
    public void zfbPay(String token, String OrderNo , final Activity activity) {
        // Channel "alipay" with flag "0"; ResultFunc yields the order string that is passed to the
        // SDK.
        subscription = apiService.signInfo(token, "alipay", OrderNo, "0")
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
                        // This only closes the dialog for the signInfo request; the SDK step
                        // started in onNext keeps running without one.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        payCallBack.zfbPayError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(final String str) {
                        // This hands off to a second chain whose subscription replaces the current
                        // one, so a later unsuNet cancels the SDK step.
                        payZfb(str , activity);
                    }
                });

    }


    /**
     * This runs the Alipay SDK on the io scheduler because payV2 blocks until the payment UI
     * returns. It reports through zfbPaySuceess or zfbPayError and never touches the dialog.
     */
    private void payZfb(final String orderInfo , final  Activity activity) {
        subscription = Observable.just(orderInfo)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        PayTask alipay = new PayTask(activity);
                        // The second argument asks the SDK to show its own loading indicator.
                        Map<String, String> result = alipay.payV2(s, true);
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        String demo = payResult.getMemo();
                        // Only status "9000" is treated as success. Any other status becomes a
                        // ResultException with the SDK's memo text, so zfbPayError receives that
                        // memo.
                        if (!resultStatus.equals("9000")) {
                            throw new ResultException(demo);
                        }
                        // The synchronous result string is passed to zfbPaySuceess unchanged.
                        return resultInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        payCallBack.zfbPayError(HttpException.handleException(e));
                    }

                    @Override
                    public void onNext(String orderInfo) {
                        payCallBack.zfbPaySuceess(orderInfo);
                    }
                });
    }


    /**
     * 余额支付
     */
    public void toBalancePay(String token, String OrderNo) {
        // Channel "balance" with flag "1".
        subscription = apiService.signInfo(token, "balance", OrderNo, "1")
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
                        payCallBack.balanceError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(String userLogin) {
                        // The response data is ignored; success means only that ResultFunc did not
                        // throw.
                        payCallBack.balanceSuccess();
                    }
                });
    }

    public void unsubscribe() {
        unsuNet();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsuNet() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * This is called when the dialog reports being closed. It cancels the latest chain and
     * notifies the callback once.
     */
    @Override
    public void closeLoad(int tag) {
        unsuNet();
        if (payCallBack != null) {
            payCallBack.cancelpayNet();
        }
    }
}
