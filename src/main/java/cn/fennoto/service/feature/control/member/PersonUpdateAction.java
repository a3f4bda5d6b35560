/*
 * Updates the user's profile on the server, either directly or after uploading a new avatar image,
 * and caches the server's returned user data under the "userInfo" key. updateInfo runs the
 * multipart upload, copies the first avatar id into the request and then sends the profile update,
 * all on an io thread. PersonUpdate sends the update alone and also decrypts the reply into
 * UserInfo. Both report through PersonUpdateCallBack on the main thread and share one subscription
 * field, so starting either one replaces the handle that unsubClose and unsubscribe stop.
 * setContext must be called first, since every cache write uses the context.
 */
package cn.fennoto.service.feature.control.member;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.fennoto.service.feature.RxCallback.PersonUpdateCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.FileService;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.PersonUpdateRequest;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.LoadingView;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonUpdateAction implements LoadingView.CloseCallBack {

    private LoadingView loading;
    private FragmentManager fm;
    private MemberService apiService;
    /**
     * Created lazily inside updateInfo's upload step, on the io thread, the first time an avatar
     * is uploaded.
     */
    private FileService fileService;


    private Subscription subscription;
    private PersonUpdateCallBack updateCallBack;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public PersonUpdateAction(FragmentManager fm, PersonUpdateCallBack updateCallBack) {
        this.fm = fm;
        this.updateCallBack = updateCallBack;
        this.apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        // Closing the dialog reaches closeLoad(int), which cancels the running request.
        loading.setCloseCallBack(this);
    }

    /**
     * 上传个人头像，并修改
     */
    public void updateInfo(final boolean isLoadView, final String authorization, final String userId, final PersonUpdateRequest request, final String path){

        // Starting from the path lets the file part and the upload be built inside the chain, so
        // they run on the io thread chosen by the first subscribeOn rather than on the caller's
        // thread.
        subscription = Observable.just(path)
                .flatMap(new Func1<String, Observable<BaseResponse<List<Avatar>>>>() {
                    @Override
                    public Observable<BaseResponse<List<Avatar>>> call(String s) {
                        if (fileService == null){
                            fileService = Http.getInstance().create(FileService.class);
                        }
                        MultipartBody.Builder builder = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM);
                        File file = new File(s);
                        // The part is named "file" and its file name carries
                        // System.currentTimeMillis(), so uploads made in different milliseconds
                        // get different names.
                        builder.addFormDataPart("file", "userhead" + System.currentTimeMillis() + ".jpg",
                                RequestBody.create(MediaType.parse("image/*"), file));
                        // Any exception from building the body or from the upload reaches onError.
                        return fileService.postfile(builder.build());
                    }
                }).map(new ResultFunc<List<Avatar>>())
                .flatMap(new Func1<List<Avatar>, Observable<BaseResponse<String>>>() {
                    @Override
                    public Observable<BaseResponse<String>> call(List<Avatar> avatars) {
                        // Only the first returned avatar is used, and its id is written into the
                        // caller's request object, which is changed in place. An empty list throws
                        // here and ends in onError.
                        request.setAvatarId(avatars.get(0).getId());
                        return apiService.PersonUpdate(authorization, userId, request);
                    }
                }).map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        String error = stringBaseResponse.getMsg();
                        // A non-null message is a server-side failure and reaches onError with
                        // that text.
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            String data = stringBaseResponse.getData();
                            // The data is cached as received, with no decoding and no check-state
                            // test, and this same string is what onNext receives.
                            SPUtils.setKey(context, "userInfo", data);
                            return data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new ResultException("本地缓存失败");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Logs the thread name, which shows that this step runs on the main thread
                        // set by the later subscribeOn.
                        Log.i("thread--doOnSubscribe", Thread.currentThread().getName());
                        if (isLoadView){
                            loading.showLading(fm);
                        }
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
                        updateCallBack.onUpdateError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(String s) {
                        // The cached string is not passed on, so the callback only learns that the
                        // update succeeded.
                        updateCallBack.onUpdateSuccess();
                    }
                });
    }


    /**
     * 修改个人信息
     */
    public void PersonUpdate(String authorization, String Id, PersonUpdateRequest request) {
        // Unlike updateInfo, this always shows the dialog, and it sends the request unchanged with
        // no avatar step.
        subscription = apiService.PersonUpdate(authorization, Id, request)
                .map(new Func1<BaseResponse<String>, UserInfo>() {
                    @Override
                    public UserInfo call(BaseResponse<String> stringBaseResponse) {
                        String error = stringBaseResponse.getMsg();
                        if (error != null) {
                            throw new ResultException(error);
                        }
                        try {
                            String data = stringBaseResponse.getData();
                            // The cache is written before decoding. If decoding or parsing then
                            // fails, the new data is already stored, yet the subscriber still gets
                            // onError with a fixed message.
                            SPUtils.setKey(context, "userInfo", data);
                            String json = AESUtils.decode(data);
                            return new ReadJson().run(UserInfo.class, json);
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
                        updateCallBack.onUpdateError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The parsed UserInfo is not handed to the callback.
                        updateCallBack.onUpdateSuccess();
                    }
                });
    }

    public void unsubscribe() {
        // Cancels the shared subscription, whichever of the two update methods set it last, then
        // hides the dialog.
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
    }

}
