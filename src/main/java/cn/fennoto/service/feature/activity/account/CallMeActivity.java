package cn.fennoto.service.feature.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CustomerNumberCallBack;
import cn.fennoto.service.feature.RxCallback.FeedBackCallBack;
import cn.fennoto.service.feature.control.CustomerNumberAction;
import cn.fennoto.service.feature.control.FeedBackAction;
import cn.fennoto.service.model.entities.response.CustomerNumber;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

/**
 * 客服电话: the platform's phone to dial, and an opinion sent to the platform.
 */
public class CallMeActivity extends BaseActivity implements CustomerNumberCallBack, FeedBackCallBack {

    /**
     * Feedback type of an opinion sent from this screen.
     */
    private static final String OPINION = "1";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.phone)
    TextView tvPhone;
    @BindView(R.id.opinion)
    EditText opinion;
    @BindView(R.id.commit)
    TextView commit;
    private CustomerNumberAction numberAction;
    private FeedBackAction feedBackAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_me);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("客服电话");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        numberAction = new CustomerNumberAction(getSupportFragmentManager(), this);
        numberAction.getCustomerPhone();
    }

    @OnClick(R.id.call_phone)
    public void call() {
        String phone = tvPhone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    @OnClick(R.id.commit)
    public void feedBack() {
        String content = opinion.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Snbar.Show(opinion, "请输入反馈内容");
            return;
        }
        if (feedBackAction == null) {
            feedBackAction = new FeedBackAction(getSupportFragmentManager(), this);
        }
        commit.setEnabled(false);
        feedBackAction.postFeedback(SPUtils.getAuthorization(this), content, OPINION);
    }

    @Override
    public void onCusomerError(String error) {
        Snbar.Show(tvPhone, error);
    }

    @Override
    public void onCusomerSuccess(CustomerNumber customerNumber) {
        tvPhone.setText(customerNumber.getPhone());
    }

    @Override
    public void onCancelNet() {
    }

    @Override
    public void postFeedBackError(String error) {
        Snbar.Show(commit, error);
        commit.setEnabled(true);
    }

    @Override
    public void postFeedBackSuccess() {
        opinion.setText("");
        commit.setEnabled(true);
        Snbar.Show(commit, "感谢您的反馈");
    }

    @Override
    public void cancelPostFeedNet() {
        commit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        numberAction.unsubscribe();
        if (feedBackAction != null) {
            feedBackAction.unsubscribe();
        }
    }
}
