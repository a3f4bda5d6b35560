/*
 * Lets the user withdraw money from their wallet balance to a payment account they type in. On
 * create it asks CashAction for the balance, and walletCash stores it in mAvailable and shows it.
 * Submitting checks the name, the account and the amount, then opens PayDialogFragment. The
 * password entered there goes to commitMoney, which sends a TakeNowRequest through TakeNowAction.
 * On success the result screen opens and this activity finishes with RESULT_OK; error code "0006"
 * instead asks the user to set a payment password, and onDestroy unsubscribes both actions.
 */
package cn.fennoto.service.feature.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CashCallBack;
import cn.fennoto.service.feature.RxCallback.TakeNowCallBack;
import cn.fennoto.service.feature.control.account.CashAction;
import cn.fennoto.service.feature.control.account.TakeNowAction;
import cn.fennoto.service.model.entities.request.TakeNowRequest;
import cn.fennoto.service.model.entities.response.Cash;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.DecimalInputFilter;
import cn.fennoto.service.utils.PayDialogFragment;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

public class WithdrawalsActivity extends BaseActivity implements TakeNowCallBack, CashCallBack {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.money)
    TextView moneyView;
    @BindView(R.id.zfbZh)
    EditText zfbZh;
    @BindView(R.id.zfbName)
    EditText zfbName;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.tvmoney)
    TextView tvmoney;

    /**
     * zfb, zfName and money are captured in commitData and read later by commitMoney, so the
     * request carries the values that passed validation when the dialog opened, not the fields'
     * later contents.
     */
    private String zfb;//支付宝账号
    private String zfName;//支付宝姓名
    private TakeNowAction takeNowAction;
    private String money;
    private PayDialogFragment payDialogFragment;
    private CashAction cashAction;
    /**
     * Holds the balance as the server's string; the all-withdrawals button parses it, so it must
     * stay a plain number like "12.50" or "12".
     */
    private String mAvailable;//可提现余额

    /**
     * 提现
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        getCash();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("提现");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Until walletCash arrives, this default contains "." and parses to 0, so pressing
        // all-withdrawals early shows the zero-balance message instead of submitting.
        mAvailable = "0.00";
        //EditText限制输入的格式
        moneyView.setFilters(new InputFilter[]{new DecimalInputFilter()});
        payDialogFragment = new PayDialogFragment();
        // The dialog reports the typed password through pwdListener, which starts the withdrawal
        // request; setZFpwd opens the payment-password screen instead.
        payDialogFragment.setPwdCallback(new PayDialogFragment.PwdCallback() {
            @Override
            public void pwdListener(String pwd) {
                commitMoney(pwd);
            }

            @Override
            public void setZFpwd() {
                startActivity(new Intent(WithdrawalsActivity.this, ForgetZFpwdActivity.class));
            }
        });
    }

    /**
     * 提交到服务请求提现
     */
    private void commitData() {
        // Checks run in order name, account, amount; the first empty or invalid field shows a
        // message anchored to that view, and the rest are skipped.
        zfName = zfbName.getText().toString();
        if (TextUtils.isEmpty(zfName)) {
            Snbar.Show(zfbName, "请输入该支付宝帐号姓名");
        } else {
            zfb = zfbZh.getText().toString();
            if (TextUtils.isEmpty(zfb)) {
                Snbar.Show(zfbZh, "请输入要提现到的支付宝帐号");
            } else {
                money = moneyView.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    Snbar.Show(moneyView, "请输入要提现的金额");
                } else if (Double.parseDouble(money) > 1000) {
                    Snbar.Show(moneyView, "单笔提现最高1000元");
                } else if (Double.parseDouble(money) <= 0) {
                    Snbar.Show(moneyView, "单笔提现小于0元");
                } else {
                    // The dialog is given the amount before it is shown; confirming a password
                    // there is the only path to commitMoney.
                    payDialogFragment.setMoney(money);
                    payDialogFragment.showDialog(getSupportFragmentManager());
                }
            }
        }
    }

    /**
     * 获得账户当前的余额
     */
    private void getCash() {
        // Created lazily on first use and reused; onDestroy unsubscribes it only if it exists.
        if (cashAction == null) {
            cashAction = new CashAction(getSupportFragmentManager(), this);
        }
        String author = SPUtils.getAuthorization(this);
        cashAction.getWalletCash(false, author);
    }


    /**
     * 请求提现
     * @param zfPwd 支付密码
     */
    private void commitMoney(String zfPwd) {
        if (takeNowAction == null) {
            takeNowAction = new TakeNowAction(getSupportFragmentManager(), this);
        }
        String author = SPUtils.getAuthorization(this);
        TakeNowRequest request = new TakeNowRequest();
        // The payment password is encrypted with AESUtils before it goes into the request; the
        // account, name and amount come from the fields captured in commitData.
        String mdpwd = AESUtils.encode(zfPwd);//对支付密码进行加密
        request.setAccount(zfb);
        request.setMoney(money);
        request.setPaymentType("1");
        request.setPayPassword(mdpwd);
        request.setRealName(zfName);
        takeNowAction.toTakeNow(true, author, request);
    }


    /**
     * Shown only for error code "0006"; the positive button opens the password-reset screen, and
     * the negative button just closes the dialog.
     */
    private void alerInfo() {
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle("重要提示！")
                .setMessage("请先设置支付密码！")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(WithdrawalsActivity.this, ForgetZFpwdActivity.class));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 提现成功，进入提现结果页面
     */
    @Override
    public void takeNowSuccess() {
        // The result screen is started before finish, so the user lands on it, while RESULT_OK
        // tells the caller that a withdrawal was made.
        startActivity(new Intent(WithdrawalsActivity.this, WithdrawalsResultActivity.class));
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void takeNowError(String e) {
        //返回弹出对话框提示该用户设置支付密码
        if (e.equals("0006")) {
            alerInfo();
        } else {
            Snbar.Show(commit, e);
        }
    }

    @Override
    public void cancelTakeNet() {

    }


    /**
     * 返回账户当前的余额
     * @param cash
     */
    @Override
    public void walletCash(Cash cash) {
        // Replaces the "0.00" default, so later all-withdrawals taps use the real balance; shown
        // as "可用余额 12.50元" for "12.50".
        mAvailable = cash.getAvailable();
        tvmoney.setText("可用余额 " + mAvailable + "元");
    }

    /**
     * 请求错误
     * @param e
     */
    @Override
    public void getCashError(String e) {

        Snbar.Show(tvmoney, e);

    }

    @Override
    public void cancelNetCash() {

    }

    @OnClick({R.id.commit, R.id.all_withdrawals})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                commitData();
                break;

            case R.id.all_withdrawals:
                // The presence of "." chooses the parser: "12.50" goes through Double.parseDouble,
                // "12" through Integer.parseInt. A positive balance is copied into the amount
                // field and submitted through commitData, so a balance above 1000 is still stopped
                // by the per-withdrawal cap.
                if (mAvailable.contains(".")) {
                    //金额带小数位，不为0时给EditText赋值
                    if (Double.parseDouble(mAvailable) > 0) {
                        moneyView.setText(mAvailable);
                        commitData();
                    } else {
                        Snbar.Show(tvmoney, "帐户余额为0，暂不支持提现");
                    }

                    //金额不带小数位，不为0时给EditText赋值
                } else {
                    if (Integer.parseInt(mAvailable) > 0) {
                        moneyView.setText(mAvailable);
                        commitData();
                    } else {
                        Snbar.Show(tvmoney, "帐户余额为0，暂不支持提现");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the actions are created lazily; takeNowAction exists only
        // after a password was entered.
        if (takeNowAction != null) {
            takeNowAction.unsubscribe();
        }
        if (cashAction != null) {
            cashAction.unsubscribe();
        }
    }
}
