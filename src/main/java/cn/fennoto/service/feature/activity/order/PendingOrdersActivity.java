/*
 * Shows one order awaiting payment, read from the launching Intent under "order", along with the
 * user's available wallet balance, and pays it by balance, WeChat or Alipay. onCreate binds the
 * views, registers on the EventBus, fills the order fields and asks CashAction for the balance,
 * whose callbacks fill cashMoney. pay() reads three mutually exclusive check boxes and starts one
 * PayAction request. Its callbacks, or a PayEvent from the EventBus for WeChat, show a result
 * dialog. The pay button is disabled while a payment runs and enabled again on each error callback
 * and on cancel.
 */
package cn.fennoto.service.feature.activity.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.DXApplication;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CashCallBack;
import cn.fennoto.service.feature.RxCallback.PayCallBack;
import cn.fennoto.service.feature.control.account.CashAction;
import cn.fennoto.service.feature.control.account.PayAction;
import cn.fennoto.service.model.entities.event.PayEvent;
import cn.fennoto.service.model.entities.event.ViewPageItemEvent;
import cn.fennoto.service.model.entities.response.Avatar;
import cn.fennoto.service.model.entities.response.Cash;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.model.entities.response.Pay;
import cn.fennoto.service.utils.CircleTransform;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own CashCallBack, PayCallBack and check-box listener, so the actions and the three
 * boxes call straight back into this activity.
 */
public class PendingOrdersActivity extends BaseActivity implements CashCallBack, PayCallBack, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.payOk)
    TextView payOk;
    @BindView(R.id.Company_Icon)
    ImageView CompanyIcon;
    @BindView(R.id.Company_Name)
    TextView CompanyName;
    @BindView(R.id.status_type)
    TextView statusType;
    @BindView(R.id.want_content)
    TextView wantContent;
    @BindView(R.id.addrs)
    TextView addrs;
    @BindView(R.id.bx_type)
    TextView bxType;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.pay_Commission)
    TextView payCommission;
    @BindView(R.id.cash_money)
    TextView cashMoney;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;

    /**
     * The order shown and paid; set once in onCreate and not replaced afterwards.
     */
    private Order order;
    /**
     * Both actions are created on first use, and onDestroy cancels only those that exist.
     */
    private CashAction cashAction;
    private PayAction payAction;

    private DXApplication application;
    /**
     * Shared WeChat API object taken from the static DXApplication.wxapi; pay() uses it to check
     * that the app is installed, and wxPaySuccess uses it to send the request.
     */
    private IWXAPI wxapi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_orders);
        ButterKnife.bind(this);
        // Registering here lets payMoneyResult receive PayEvent; onDestroy undoes it so the
        // finished activity stays no subscriber.
        EventBus.getDefault().register(this);
        application= (DXApplication) getApplication();
        wxapi=DXApplication.wxapi;

        // May be null; setView then leaves every field blank, and pay() refuses to pay.
        order=getIntent().getParcelableExtra("order");


        // Views must be bound before these calls touch them; the balance request is started last,
        // once the order fields are filled.
        initToolbar();
        initView();
        setView();
        getCash();
    }

    private void initToolbar() {
        // The toolbar's own title is blanked so that only mToolbarTitle's text shows.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("待接单");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        // One shared listener keeps the three boxes mutually exclusive; see onCheckedChanged.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);

        payOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

    }

    private void setView() {
        if(order!=null){
            Avatar avatar=order.getOrderImage();
            if(avatar!=null){
                // Picasso loads the image asynchronously and crops it to a circle; without an
                // avatar the icon keeps its layout default.
                Picasso.with(this).load(avatar.getRelativePath())
                        .transform(new CircleTransform())
                        .into(CompanyIcon);
            }
            CompanyName.setText(order.getReleaseName());
            // Only an isUrgent value of 1 shows the status label; 0 or any other value hides it.
            if(order.getIsUrgent()==1){
                statusType.setVisibility(View.VISIBLE);
            }else {
                statusType.setVisibility(View.GONE);
            }




            wantContent.setText(order.getDemand());
            addrs.setText(order.getAddress());
            bxType.setText(order.getCategoriesName());

            createTime.setText(DxDateFormat.Format(order.getCreationTime()));
            orderMoney.setText(order.getAmount());
            payCommission.setText(order.getPayCommission());
        }
    }

    private void getCash() {
        // One CashAction is reused across calls; it takes the fragment manager and this activity
        // as its callback.
        if(cashAction==null){
            cashAction=new CashAction(getSupportFragmentManager(),this);
        }
        String author= SPUtils.getAuthorization(this);
        // The result arrives later in walletCash or getCashError.
        cashAction.getWalletCash(true,author);
    }



    private void pay() {

        // The payment method is checked before the order, so with nothing chosen the prompt
        // appears under cb1 even when the order is missing.
        boolean c1=cb1.isChecked();
        boolean c2=cb2.isChecked();
        boolean c3=cb3.isChecked();
        if(!c1&&!c2&&!c3){
            Snbar.Show(cb1,"请选择支付方式");
        }else if(order==null){
            Snbar.Show(payOk,"该订单不存在");
        }else {
            // Disabled before any request so a second tap cannot start another payment. The
            // failure paths enable it again; the success paths leave it off and close the screen.
            payOk.setEnabled(false);


            if(payAction==null){
                payAction=new PayAction(getSupportFragmentManager(),this);
            }


            String author= SPUtils.getAuthorization(this);
            // onCheckedChanged lets at most one box be on, so exactly one branch runs, tested in
            // the order balance, WeChat, Alipay.
            if(c1){
                payAction.toBalancePay(author,order.getId());
            }else if(c2){
                // WeChat payment needs the WeChat app; without it no request is sent and the
                // button is freed at once.
                if(wxapi.isWXAppInstalled()){
                    payAction.wxPay(author,order.getId());
                }else {
                    Snbar.Show(payOk,"您还未安装微信");
                    payOk.setEnabled(true);
                }
            }else if(c3){
                // Unlike the other two calls, the Alipay request also receives this activity.
                payAction.zfbPay(author,order.getId(),this);
            }
        }
    }

    @Override
    public void walletCash(Cash cash) {
        // Shows the available amount as returned, with no formatting.
        cashMoney.setText(cash.getAvailable());
    }

    @Override
    public void getCashError(String e) {
        Snbar.Show(cashMoney,e);
    }

    @Override
    public void cancelNetCash() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box turning on clears the others; unchecking one changes nothing, so none checked
        // is possible and pay() rejects it. Each setChecked(false) re-enters this method with
        // isChecked false, which stops at the if, so the calls never loop.
        switch (buttonView.getId()){
            case R.id.cb_1:
                if(isChecked){
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                }
                break;
            case R.id.cb_2:
                if(isChecked){
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                }
                break;
            case R.id.cb_3:
                if(isChecked){
                    cb1.setChecked(false);
                    cb2.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void wxPaySuccess(Pay pay) {
        // Copies the server-prepared fields into a WeChat PayReq and hands it to the WeChat app.
        // Nothing here re-enables the button; payMoneyResult does so for PayEvent codes -1 and -2,
        // and wxPayError does so when the request fails.
        PayReq payReq = new PayReq();
        payReq.appId = pay.getAppid();
        payReq.partnerId = pay.getPartnerid();
        payReq.prepayId = pay.getPrepayid();
        payReq.nonceStr = pay.getNoncestr();
        payReq.timeStamp = pay.getTimestamp();
        payReq.sign = pay.getSign();
        payReq.packageValue = pay.getPackageX();
        wxapi.sendReq(payReq);
    }

    @Override
    public void wxPayError(String e) {
        payOk.setEnabled(true);
        Snbar.Show(payOk,e);
    }

    @Override
    public void zfbPaySuceess(String orderInfo) {
        // On success the button stays disabled; confirming posts ViewPageItemEvent(0) to its
        // subscribers and closes this screen.
        alertInfo("支付宝支付结果","支付宝支付成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ViewPageItemEvent(0));
                        finish();
                    }
                }).show();
    }

    @Override
    public void zfbPayError(String e) {
        // The button is freed before the dialog appears; the dialog's confirm button only
        // dismisses it.
        payOk.setEnabled(true);
        alertInfo("支付宝支付结果",e)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void balanceSuccess() {
        // Same ending as Alipay success: confirm posts ViewPageItemEvent(0), then finish.
        alertInfo("余额支付结果","余额支付成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ViewPageItemEvent(0));
                        finish();
                    }
                }).show();

    }

    @Override
    public void balanceError(String e) {
        payOk.setEnabled(true);
        alertInfo("余额支付结果",e)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
    /**
     * Shared builder for every result dialog. It is not cancelable, so neither back nor an outside
     * tap dismisses it; only a button closes it.
     */
    private AlertDialog.Builder alertInfo(String title,String message){
        return new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message);
    }
    /**
     * Handles a PayEvent, showing event.tag as the message, on the posting thread, which is the
     * EventBus default. Codes -2 and -1 free the pay button at once. Code 0 gets a confirm button
     * that posts ViewPageItemEvent(0) and finishes. Any other code shows the dialog with no button
     * added.
     */
    @Subscribe
    public void payMoneyResult(PayEvent event){
        AlertDialog.Builder builder = alertInfo("微信支付结果", event.tag);
        switch (event.payCode) {
            case -2:
            case -1:
                payOk.setEnabled(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payOk.setEnabled(true);
                    }
                });
                break;
            case 0:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ViewPageItemEvent(0));
                        finish();
                    }
                });
                break;
            default:
                break;
        }
        builder.show();
    }
    @Override
    public void cancelpayNet() {
        // A cancelled payment request frees the button without showing a dialog.
        payOk.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the pending requests of each action that was
        // created are then cancelled.
        EventBus.getDefault().unregister(this);
        if(cashAction!=null){
            cashAction.unsuNet();
        }
        if(payAction!=null){
            payAction.unsubscribe();
        }
    }
}
