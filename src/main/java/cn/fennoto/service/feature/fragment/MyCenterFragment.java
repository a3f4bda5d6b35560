/*
 * Shows the member's profile and wallet balance, and routes taps to other screens. On view
 * creation it binds the views, enables the options menu, registers on the default EventBus and
 * runs initView. initView reads the stored "userInfo" string off the main thread, decodes it,
 * parses it into UserInfo, and then fills the name and avatar on the main thread. Every onStart
 * asks CashAction for the balance; walletCash and getCashError from CashCallBack show the balance
 * or a message. An UpdateInfoEvent reruns initView, and onDestroyView releases the Rx
 * subscription, the CashAction and the EventBus registration.
 */
package cn.fennoto.service.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CashCallBack;
import cn.fennoto.service.feature.activity.account.CallMeActivity;
import cn.fennoto.service.feature.activity.account.ContractActivity;
import cn.fennoto.service.feature.activity.account.InancialManagementActivity;
import cn.fennoto.service.feature.activity.account.MyAccountActivity;
import cn.fennoto.service.feature.activity.account.SystemManagementActivity;
import cn.fennoto.service.feature.activity.account.UpdateMyInfoActivity;
import cn.fennoto.service.feature.control.account.CashAction;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.model.entities.event.UpdateInfoEvent;
import cn.fennoto.service.model.entities.event.ViewPageItemEvent;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Cash;
import cn.fennoto.service.model.entities.response.UserInfo;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.ReadJson;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyCenterFragment extends BaseFragment implements CashCallBack {
    @BindView(R.id.userHead)
    ImageView userHead;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.money)
    TextView myMoney;
    private View rootView;
    /**
     * Created on the first getCash call and reused on every later onStart.
     */
    private CashAction cashAction;
    /**
     * Holds the profile load started by initView, so onDestroyView can cancel it if it is still
     * running.
     */
    public Subscription subscription;

    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_center, container, false);
        ButterKnife.bind(this, rootView);
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        // EventBus throws if the same object registers twice, so this must stay paired with the
        // unregister in onDestroyView; both run once per view, including when the view is
        // recreated.
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from another screen requests the
        // balance again.
        getCash();
    }

    private void initView() {
        // subscribeOn puts the preference read and the map step on a new thread, observeOn moves
        // onNext and onError to the main thread where views may be touched, and unsubscription
        // runs on the io scheduler.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The stored string is emitted as read; checking and decoding happen in the map
                // step.
                String userStr = SPUtils.getKey(getActivity(), "userInfo");
                subscriber.onNext(userStr);
                subscriber.onCompleted();
            }
        }).map(new Func1<String, UserInfo>() {
            @Override
            public UserInfo call(String userStr) {
                // RxJava's map catches anything thrown here and routes it to onError, so a decode
                // or parse failure becomes a ResultException whose message is shown in the
                // snackbar, and onNext never runs.
                try {
                    String json = AESUtils.decode(userStr);
                    return new ReadJson().run(UserInfo.class, json);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ResultException("无法解密数据");
                }
            }
        }).subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
          .subscribe(new Subscriber<UserInfo>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  Snbar.Show(companyName, e.getMessage());
              }

              @Override
              public void onNext(UserInfo userInfo) {
                  companyName.setText(userInfo.getMemberName());
                  Avatar userImage = userInfo.getAvatar();
                  // Without an avatar the image view keeps what it already shows; with one,
                  // Picasso shows icon_userhead while loading and crops the result with
                  // CircleTransform.
                  if (userImage != null) {
                      Picasso.with(getActivity())
                             .load(userImage.getRelativePath())
                             .placeholder(R.mipmap.icon_userhead)
                             .transform(new CircleTransform()).into(userHead);
                  }
              }
          });
    }

    /**
     * The avatar and the edit menu item both open UpdateMyInfoActivity. The three order shortcuts
     * start no screen; they post a ViewPageItemEvent carrying index 1, 0 or 3 on the default
     * EventBus for its subscribers.
     */
    @OnClick({R.id.userHead, R.id.inService, R.id.toBeFeedBack, R.id.allOrder, R.id.my_account_ll,
            R.id.financial_management_ll, R.id.call_me_ll, R.id.system_management_ll, R.id.contract_management_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userHead://去更改个人信息
                startActivity(new Intent(getActivity(), UpdateMyInfoActivity.class));
                break;
            case R.id.inService://进入处理中
                EventBus.getDefault().post(new ViewPageItemEvent(1));
                break;
            case R.id.toBeFeedBack://待反馈
                EventBus.getDefault().post(new ViewPageItemEvent(0));
                break;
            case R.id.allOrder://全部订单--已完成
                EventBus.getDefault().post(new ViewPageItemEvent(3));
                break;
            case R.id.my_account_ll://我的账户
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.financial_management_ll://财务管理
                startActivity(new Intent(getActivity(), InancialManagementActivity.class));
                break;

            case R.id.call_me_ll://客服电话
                startActivity(new Intent(getActivity(), CallMeActivity.class));
                break;
            case R.id.system_management_ll://系统管理
                startActivity(new Intent(getActivity(), SystemManagementActivity.class));
                break;
            case R.id.contract_management_ll://签约管理
                startActivity(new Intent(getActivity(), ContractActivity.class));
                break;
        }
    }

    private void getCash() {
        if (cashAction == null) {
            cashAction = new CashAction(getChildFragmentManager(), this);
        }
        // The authorization is read from preferences on each call rather than cached with
        // cashAction.
        String author = SPUtils.getAuthorization(getActivity());
        cashAction.getWalletCash(false, author);
    }

    /**
     * Any UpdateInfoEvent posted while the view exists reloads the profile. The default thread
     * mode runs this on the posting thread, and initView's schedulers move the work off it.
     */
    @Subscribe
    public void updateInfo(UpdateInfoEvent event) {
        initView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_my) {
            startActivity(new Intent(getActivity(), UpdateMyInfoActivity.class));
        }
        // Returns the superclass result in every case, including after opening the edit screen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void walletCash(Cash cash) {
        // A null Cash leaves the old text; for example, an available value of "12.50" is shown as
        // "¥ 12.50 元".
        if (cash != null) {
            String available = cash.getAvailable();
            myMoney.setText("¥ " + available + " 元");
        }
    }

    @Override
    public void getCashError(String e) {
        Snbar.Show(userHead, e);
    }

    @Override
    public void cancelNetCash() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Still null if the view is destroyed before onStart ever ran.
        if (cashAction != null) {
            cashAction.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
