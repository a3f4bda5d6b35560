/*
 * Registers a new user with phone number, password and SMS code, stores the returned identity
 * locally and reports through an optional RegisterCallBack while a LoadingView covers the screen.
 * register decrypts and parses the response into RegistResponse on an io thread. Then, on the main
 * thread, it saves the user's id, name and dynamic token with SPUtils before calling the callback.
 * setContext must be called before a success arrives, since that save uses the context. The
 * subscription field links the running request to unsubClose, to unsubscribe and to the dialog's
 * close callback.
 */
package cn.fennoto.service.feature.control.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.RegisterCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.RegistResponse;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterAction implements LoadingView.CloseCallBack {


    private LoadingView loading;
    private MemberService apiService;
    private FragmentManager fm;

    private Subscription subscription;
    private RegisterCallBack registerCallBack;
    /**
     * Used only by the SPUtils save in onNext, and set through setContext.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRegisterCallBack(RegisterCallBack registerCallBack) {
        // Can be set after construction, because the subscriber reads the field when each event is
        // delivered, so a callback set during a request still receives its result.
        this.registerCallBack = registerCallBack;
    }

    /**
     * The callback is optional; without one, errors are dropped.
     */
    public RegisterAction(FragmentManager fm) {
        this.fm = fm;
        apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public RegisterAction(FragmentManager fm, RegisterCallBack registerCallBack) {
        // Reuses the one-argument constructor for the service and dialog setup, then attaches the
        // callback.
        this(fm);
        setRegisterCallBack(registerCallBack);
    }

    public void register(String PhoneNumber, String Password, String SmsVerifyCode) {
        // Overwrites the handle without cancelling an earlier registration. The first subscribeOn
        // runs the request and the mapping on io, and the later one keeps the dialog show on the
        // main thread.
        subscription = apiService.regiter(PhoneNumber, Password, SmsVerifyCode)
                .map(new Func1<BaseResponse<String>, RegistResponse>() {
                    @Override
                    public RegistResponse call(BaseResponse<String> stringBaseResponse) {
                        String error = stringBaseResponse.getMsg();
                        // A non-null message is the server's failure text and reaches onError
                        // unchanged, since this check is outside the try.
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            // Reaching this point means the server reported no error, so a decode
                            // or parse failure is turned into a ResultException with a fixed
                            // message instead of a server error.
                            String json = AESUtils.decode(stringBaseResponse.getData());
                            return new ReadJson().run(RegistResponse.class, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new ResultException("注册成功，但解密数据失败，请登录重试");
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
                .subscribe(new Subscriber<RegistResponse>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (registerCallBack != null) {
                            registerCallBack.onRegisterError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(RegistResponse registResponse) {

                        // The identity is saved whether or not a callback is set, and before
                        // onRegisterSuccess, so it is already stored when the callback runs.
                        SPUtils.setUser(context, registResponse.getId(), registResponse.getUserName(), registResponse.getDynamicToken());
                        if (registerCallBack != null) {
                            registerCallBack.onRegisterSuccess(registResponse);
                        }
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
        unsubClose();
        if (registerCallBack != null) {
            registerCallBack.onNetCancelRegister();
        }
    }
}
