/*
 * Sends a verification code request for a phone number and turns the encrypted reply into a Vcode
 * for a VcodeCallBack. The phone number is encoded with AESUtils before the call. Inside map, the
 * reply's data is decoded and parsed with ReadJson, so any failure there reaches onError as a
 * ResultException. The dialog is shown on subscribe and closed on completion, on error or by
 * unsubscribe. A call back from the LoadingView cancels the request and reports CancelVcode.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.VcodeCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.Vcode;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.ReadJson;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取验证码
 */
public class VcodeAction implements LoadingView.CloseCallBack {

    private FragmentManager fm;
    private MemberService apiService;
    private LoadingView loading;
    private VcodeCallBack vcodeCallBack;
    /**
     * Handle to the latest sendVcode request; each call replaces it.
     */
    private Subscription subscription;

    public void setVcodeCallBack(VcodeCallBack vcodeCallBack) {
        this.vcodeCallBack = vcodeCallBack;
    }

    public VcodeAction(FragmentManager fm) {
        this.fm = fm;
        apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public VcodeAction(FragmentManager fm, VcodeCallBack vcodeCallBack) {
        this(fm);
        setVcodeCallBack(vcodeCallBack);
    }

    public void sendVcode(String PhoneNumber, String RequestType) {
        // Only the phone number is encoded; RequestType is sent as given.
        String ecPhone = AESUtils.encode(PhoneNumber);
        subscription = apiService.sendVcode(ecPhone, RequestType)
                .map(new Func1<BaseResponse<String>, Vcode>() {
                    @Override
                    public Vcode call(BaseResponse<String> stringBaseResponse) {
                        // A non-null message is treated as a failure and becomes the
                        // ResultException text before any decoding is tried; this throw sits
                        // outside the try, so its message is kept.
                        String error = stringBaseResponse.getMsg();
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            // Any exception from decoding or parsing is printed and replaced by a
                            // ResultException with a fixed message, so the callback never sees the
                            // original cause.
                            String json = AESUtils.decode(stringBaseResponse.getData());
                            return new ReadJson().run(Vcode.class, json);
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
                .subscribe(new Subscriber<Vcode>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown in map arrive here too and are converted by
                        // HttpException.handleException in the same way as network errors.
                        vcodeCallBack.VcodeError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(Vcode vcode) {
                        vcodeCallBack.VcodeSuccess(vcode);
                    }
                });
    }

    public void unsubscribe() {
        unsubClose();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubClose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        // vcodeCallBack may still be null here, because it can be set after construction through
        // setVcodeCallBack.
        unsubClose();
        if(vcodeCallBack != null){
            vcodeCallBack.CancelVcode();
        }
    }
}
