/*
 * Uploads one or more image files in a single multipart request to FileService and reports the
 * returned Avatar list, or an error, to the FileCallBack. The caller's identification array is
 * carried through unchanged and handed back with either result, so the caller can tell which
 * upload finished. The request runs on an io thread, while the optional LoadingView dialog and all
 * callbacks run on the main thread. If the dialog closes through its CloseCallBack, closeLoad(int)
 * cancels the upload and calls cancenNet.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.FileCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.FileService;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.utils.LoadingView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FileAction implements LoadingView.CloseCallBack {
    private FileCallBack fileCallBack;
    private Subscription subscription;
    private FileService apiService;
    private FragmentManager fm;
    private LoadingView loading;


    public FileAction(FragmentManager fm, FileCallBack fileCallBack) {
        this.fm = fm;
        this.fileCallBack = fileCallBack;
        apiService = Http.getInstance().create(FileService.class);
        loading = new LoadingView();
        loading.setCloseCallBack(this);
    }

    public void setFile(final boolean isLoadView, final int[] identification, String... path) {
        // Each path becomes one form part named file, so two paths give two parts in one body.
        // With no paths, build() throws IllegalStateException before any request is made, because
        // a multipart body needs at least one part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String aPath : path) {
            File file = new File(aPath);
            // The file is read only when the body is written, so a missing path is not detected
            // here. The part name uses the current millisecond, so parts added within the same
            // millisecond share a file name.
            builder.addFormDataPart("file", "singeImage" + System.currentTimeMillis() + ".jpg", RequestBody.create(MediaType.parse("image/*"), file));
        }

        // Replaces any earlier subscription, so unsubNet cancels only the latest upload.
        subscription = apiService
                .postfile(builder.build())
                .map(new ResultFunc<List<Avatar>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With isLoadView false the upload runs without a dialog, and the
                        // closeLoad at the end does nothing.
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Avatar>>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback is optional here. With none set, results are dropped and
                        // only the dialog is closed.
                        if (fileCallBack != null) {
                            fileCallBack.fileError(HttpException.handleException(e), identification);
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(List<Avatar> avatars) {
                        if (fileCallBack != null) {
                            fileCallBack.fileSuccess(avatars, identification);
                        }
                    }
                });
    }


    @Override
    public void closeLoad(int tag) {
        // Cancels the upload first, then notifies the caller through cancenNet when a callback is
        // set.
        unsubNet();
        if (fileCallBack != null) {
            fileCallBack.cancenNet();
        }
    }


    /**
     * 取消订阅并关闭加载框
     */
    public void unsubscribe() {
        unsubNet();
        // Ending the subscription emits no terminal event, so the dialog is dismissed directly and
        // the callback is not told.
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
}
