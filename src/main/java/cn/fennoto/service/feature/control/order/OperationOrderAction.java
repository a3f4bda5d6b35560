/*
 * Wraps the order endpoints (order detail, photo upload plus completion, follow-up feedback,
 * cancellation and a criterion query) as RxJava requests that run on an io thread and deliver on
 * the main thread. Each request shows a LoadingView through the given FragmentManager when
 * subscribed. The fixed-purpose requests report results and errors to the OperationOrderCallBack
 * and dismiss the loading view on completion or error. Every Subscription goes into one shared
 * CompositeSubscription, so unsubscribe cancels all in-flight requests together, whether the owner
 * calls it or the loading view is closed.
 */
package cn.fennoto.service.feature.control.order;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.OperationOrderCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.FileService;
import cn.fennoto.service.feature.services.OrderService;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.model.entities.request.CompleOrderRequest;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.LoadingView;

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
import rx.subscriptions.CompositeSubscription;

public class OperationOrderAction implements LoadingView.CloseCallBack {

    private OrderService apiService;
    private FileService fileService;
    /**
     * Shared by all requests; null until the first request, and replaced once it has been
     * unsubscribed (see createSubscription).
     */
    private CompositeSubscription compositeSubscription;
    private LoadingView loading;
    /**
     * Fragment manager that the loading dialog is shown in.
     */
    private FragmentManager fm;
    /**
     * May be null; every delivery to it is null-checked.
     */
    private OperationOrderCallBack operationOrderCallBack;

    public OperationOrderAction(final FragmentManager fm, final OperationOrderCallBack operationOrderCallBack) {
        this.fm = fm;
        apiService = Http.getInstance().create(OrderService.class);
        this.loading = new LoadingView();
        // Closing the loading view calls closeLoad(int), which unsubscribes everything and
        // forwards the view's tag to cancelNet.
        this.loading.setCloseCallBack(this);
        this.operationOrderCallBack = operationOrderCallBack;
    }

    /**
     * The tag comes back through closeLoad(int) when the loading view closes, so the owner can
     * tell which operation was interrupted. Callers set it before each request, so it reflects the
     * most recent one.
     */
    public void setTag(int tag) {
        this.loading.setTag(tag);
    }

    /**
     * Created lazily so that every request method can add to it, and again after unsubscribe,
     * because an unsubscribed CompositeSubscription cancels at once anything added later. Each
     * request method must call this before compositeSubscription.add, or add throws a
     * NullPointerException.
     */
    private void createSubscription() {
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    public void orderDetail(final String authorization, final String orderId) {
        createSubscription();
        // ResultFunc maps the service response to the Order that onNext receives.
        Subscription subscription = apiService.getOrdersDetail(authorization, orderId)
                .map(new ResultFunc<Order>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loading.showLading(fm);

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Order>() {
                    @Override
                    public void onCompleted() {
                        // The loading view is dismissed here and in onError, never in onNext.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (operationOrderCallBack != null) {
                            // handleException turns the throwable into the message string the
                            // callback shows.
                            operationOrderCallBack.orderDetailError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(Order order) {
                        if (operationOrderCallBack != null) {
                            operationOrderCallBack.orderDetailSuccess(order);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Lazily creates the upload service and also makes sure the subscription holder exists, which
     * is why completOrder calls this instead of createSubscription.
     */
    private void getFileService() {
        if (fileService == null) {
            fileService = Http.getInstance().create(FileService.class);
        }
        createSubscription();
    }

    /**
     * 订单完成
     *
     * @param authorization
     * @param orderId
     * @param request
     */
    public void completOrder(final boolean isLoadView, final String authorization, final String orderId, final CompleOrderRequest request, String... path) {
        // Builds one multipart form with a "file" part per path, each named orderId plus the
        // current time in milliseconds with a .jpg suffix.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String p : path) {
            File file = new File(p);
            builder.addFormDataPart(
                    "file",
                    orderId+ System.currentTimeMillis() + ".jpg",
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        getFileService();
        Subscription subscription = fileService.postfile(builder.build())
                .map(new ResultFunc<List<Avatar>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Avatar>, Observable<BaseResponse<String>>>() {
                    @Override
                    public Observable<BaseResponse<String>> call(List<Avatar> avatars) {
                        StringBuffer sb = new StringBuffer();
                        for (Avatar avatar : avatars) {
                            sb.append(avatar.getId()).append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        // The caller's CompleOrderRequest is changed in place, so it carries the
                        // image ids afterwards.
                        request.setImageIds(sb.toString());
                        return apiService.completOrder(authorization, orderId, request);
                    }
                }).map(new ResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (operationOrderCallBack != null) {
                            // Errors from both the upload and the completion call arrive here,
                            // because flatMap forwards both.
                            operationOrderCallBack.completOrderError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(String s) {
                        if (operationOrderCallBack != null) {
                            operationOrderCallBack.completOrderSuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * 订单回访完成
     *
     * @param authorization
     * @param orderId
     * @param DoorTime
     * @param Feedback
     */
    public void completOrderFeedback(final String authorization, final String orderId, String DoorTime, String Feedback) {
        createSubscription();
        Subscription subscription = apiService.completOrderFeedback(authorization, orderId, DoorTime, Feedback)
                .map(new ResultFunc<String>())
                .subscribeOn(Schedulers.io())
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
                        if (operationOrderCallBack != null) {
                            // Feedback results reuse the completion callbacks, so the owner sees
                            // them the same way as completOrder's.
                            operationOrderCallBack.completOrderError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(String s) {
                        if (operationOrderCallBack != null) {
                            operationOrderCallBack.completOrderSuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * 取消订单
     *
     * @param authorization
     * @param orderId
     */
    public void cancelOrder(final String authorization, final String orderId) {
        createSubscription();
        Subscription subscription = apiService.cancelOrder(authorization, orderId)
                .map(new ResultFunc<String>())
                .subscribeOn(Schedulers.io())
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
                        if (operationOrderCallBack != null) {
                            operationOrderCallBack.cancelOrderError(HttpException.handleException(e));
                        }
                        closeLoad();
                    }

                    @Override
                    public void onNext(String s) {
                        if (operationOrderCallBack != null) {
                            operationOrderCallBack.cancelOrderSuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Unlike the other requests, results go to the caller's subscriber rather than
     * operationOrderCallBack. Nothing here dismisses the loading view, so with isLoadView true the
     * dialog stays until closeLoad is called.
     */
    public void Criterion(final boolean isLoadView, final String authorization, final String id, Subscriber subscriber) {

        createSubscription();
        Subscription subscription = apiService.Criterion(authorization, id, 2)
                .map(new ResultFunc<>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
    }


    /**
     * Does nothing if no request was ever started, because the holder is created lazily; the next
     * request after an unsubscribe gets a new holder.
     */
    public void unsubscribe() {
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called after any request,
     * including ones run with isLoadView false.
     */
    public void closeLoad() {
        if (loading != null) {
            if (loading.getDialog() != null) {
                if (loading.getDialog().isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Called when the loading view is closed: cancels every pending request, then tells the owner
     * which tagged operation was dropped. No onError or onCompleted follows an unsubscribe, so
     * cancelNet is the owner's only signal to restore its UI.
     */
    @Override
    public void closeLoad(int tag) {
        unsubscribe();
        if (operationOrderCallBack != null) {
            operationOrderCallBack.cancelNet(tag);
        }
    }
}
