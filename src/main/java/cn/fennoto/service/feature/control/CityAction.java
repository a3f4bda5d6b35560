/*
 * Loads city lists from MemberService and hands them to a CityCallBack: the cities for a given id,
 * the hot cities, or both at once. Each request runs its network call on an io thread and delivers
 * results on the main thread. Every request is added to one shared CompositeSubscription, so
 * cancelling stops all of them together. A LoadingView dialog may be shown during a request and is
 * dismissed on completion or error. When the dialog reports closing through the CloseCallBack
 * registered in the constructor, the requests are cancelled, and the next request builds a fresh
 * composite.
 */
package cn.fennoto.service.feature.control;

import android.support.v4.app.FragmentManager;

import cn.fennoto.service.feature.RxCallback.CityCallBack;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.LoadingView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CityAction implements LoadingView.CloseCallBack{
    /**
     * Shared by getCity, getHotCity and mergeCity, so unsubClose cancels whichever of them are
     * still running.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Every subscriber calls this without a null check. It must therefore be set, through the
     * two-argument constructor or the setter, before any result or error arrives.
     */
    private CityCallBack cityCallBack;
    private FragmentManager fm;
    private LoadingView loading;
    private MemberService apiService;

    public void setCityCallBack(CityCallBack cityCallBack) {
        this.cityCallBack = cityCallBack;
    }

    public CityAction(FragmentManager fm) {

        this.fm = fm;
        apiService = Http.getInstance().create(MemberService.class);
        loading = new LoadingView();
        // Registering this object lets the dialog call closeLoad(int) when it closes, which
        // cancels the running requests.
        loading.setCloseCallBack(this);
    }


    public CityAction(FragmentManager fm, CityCallBack cityCallBack) {
        this(fm);
        setCityCallBack(cityCallBack);
    }

    private void createSubscription() {
        // 已取消的 CompositeSubscription 会立即取消新加入的订阅，需重新创建
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    public void getCity(final boolean isLoadView, String id) {
        // Must run before add, because a cancelled composite would cancel the new request at once.
        createSubscription();
        compositeSubscription.add(apiService
                .getCity(id)
                .map(new ResultFunc<List<City>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With isLoadView false, no dialog is shown. closeLoad still runs at the
                        // end and then finds nothing to dismiss.
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<City>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the dialog closes only after the callback
                        // has received the list.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the dialog is closed
                        // here as well. The callback receives the result of
                        // HttpException.handleException rather than the raw throwable.
                        cityCallBack.onCityError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(List<City> cities) {
                        cityCallBack.onCitySuccess(cities);
                    }
                }));
    }


    public void getHotCity(final boolean isLoadView) {
        // Follows the same pipeline as getCity, with no id, and reports through the hot-city
        // callbacks.
        createSubscription();
        compositeSubscription.add(apiService
                .getHotCity()
                .map(new ResultFunc<List<City>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isLoadView) {
                            loading.showLading(fm);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<City>>() {
                    @Override
                    public void onCompleted() {
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cityCallBack.onHotError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(List<City> cities) {
                        cityCallBack.onHotCitySuccess(cities);
                    }
                }));
    }

    /**
     * mergeDelayError runs both requests at once and reports an error only after both finish. Each
     * list goes, on the main thread, to the success callback of the request it came from.
     */
    public void mergeCity(String id) {
        createSubscription();
        compositeSubscription.add(Observable.mergeDelayError(
                apiService.getHotCity().map(new ResultFunc<List<City>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<List<City>>() {
                            @Override
                            public void call(List<City> cities) {
                                cityCallBack.onHotCitySuccess(cities);
                            }
                        }),
                apiService.getCity(id).map(new ResultFunc<List<City>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<List<City>>() {
                            @Override
                            public void call(List<City> cities) {
                                cityCallBack.onCitySuccess(cities);
                            }
                        }))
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
                .subscribe(new Subscriber<List<City>>() {
                    @Override
                    public void onCompleted() {
                        // Reached only when both requests succeed.
                        closeLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either request arrives here, and errors from both arrive
                        // together as one CompositeException built by mergeDelayError. Either way
                        // they are reported through onHotError. Any request that succeeded has
                        // already delivered its list through its doOnNext.
                        cityCallBack.onHotError(HttpException.handleException(e));
                        closeLoad();
                    }

                    @Override
                    public void onNext(List<City> cities) {
                        // Each list has already gone to its own callback above.
                    }
                }));
    }

    @Override
    public void closeLoad(int tag) {
        // Cancels every request in the shared composite. Unlike unsubscribe, it does not dismiss
        // the dialog and sends nothing to the callback.
        unsubClose();
    }


    /**
     * 取消订阅并关闭加载框
     */
    public void unsubscribe() {
        // Unsubscribing triggers neither onCompleted nor onError, so the dialog has to be
        // dismissed here directly.
        unsubClose();
        closeLoad();
    }

    public void closeLoad() {
        // Does nothing when no dialog was shown, for example after a request made with isLoadView
        // false.
        if (loading != null && loading.getDialog() != null && loading.getDialog().isShowing()) {
            loading.dismiss();
        }
    }

    public void unsubClose() {
        // Once unsubscribed, the composite stays that way until createSubscription replaces it at
        // the next request.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }
}
