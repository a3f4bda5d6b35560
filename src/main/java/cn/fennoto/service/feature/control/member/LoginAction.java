/*
 * Logs a user in with phone number and password, stores the returned user locally and reports
 * through LoginCallBack while a LoadingView covers the screen. login encrypts the password with
 * AESUtils and adds the push registration id. On an io thread it maps the response by decrypting
 * it and parsing it into UserInfo, and results reach the callback on the main thread. setContext
 * must be called before login, because the push lookup and every SPUtils write use that context.
 * The subscription field links the running request to unsubNet, to unsubscribe and to the dialog's
 * close callback.
 */
package cn.fennoto.service.feature.control.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.LoginCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;
import cn.jpush.android.api.JPushInterface;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginAction implements LoadingView.CloseCallBack {


    private LoadingView loading;
    private MemberService apiService;
    private FragmentManager fm;

    private Subscription subscription;
    private LoginCallBack loginCallBack;
    /**
     * Set only through setContext, and read both inside the io-thread mapping and on the main
     * thread.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public LoginAction(FragmentManager fm, LoginCallBack loginCallBack) {
        this.fm = fm;
        this.loginCallBack = loginCallBack;
        this.apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public void login(String PhoneNumber, String Password) {

        // Only the encrypted form of the password is sent to the service.
        String pwd = AESUtils.encode(Password);
        String jpushId = JPushInterface.getRegistrationID(context);
        // Overwrites the handle without cancelling an earlier login.
        subscription = apiService.login(PhoneNumber, pwd,jpushId)
                .map(new Func1<BaseResponse<String>, UserInfo>() {
                    @Override
                    public UserInfo call(BaseResponse<String> stringBaseResponse) {
                        String error = stringBaseResponse.getMsg();
                        // A non-null message means the server reported a failure, and throwing it
                        // sends that text to onError. This check sits outside the try, so the
                        // server's text is kept rather than replaced.
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            String data = stringBaseResponse.getData();
                            String json = AESUtils.decode(data);
                            UserInfo userInfo = new ReadJson().run(UserInfo.class, json);
                            //缓存
                            if (userInfo.getCheckState().equals("1")) {
                                SPUtils.setKey(context, "userInfo", data);
                            }
                            return userInfo;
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
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginCallBack.onLoginError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The id, user name and dynamic token are saved before onLoginSuccess
                        // runs, so they are already stored when the callback runs.
                        SPUtils.setUser(context, userInfo.getId(), userInfo.getUserName(), userInfo.getDynamicToken());
                        loginCallBack.onLoginSuccess(userInfo);
                    }
                });
    }

    public void unsubscribe() {
        unsubNet();
        closeLoad();
    }

    public void closeLoad() {
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubNet() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void closeLoad(int tag) {
        unsubNet();
        if (loginCallBack != null) {
            loginCallBack.onNetCancel();
        }
    }
}
