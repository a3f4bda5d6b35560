/*
 * Shows one message passed in the launching intent, marks it read on the server as soon as the
 * screen opens, and opens the related work order when the content area is tapped, for messages
 * whose type extra is nonzero. onCreate binds the views and reads the "messageBean" and
 * "messageType" extras. It then fills the time, title and content, and calls read(), which builds
 * a NewMessageAction once and registers this activity as its DRSMessageCallBack. The read, delete
 * and page callbacks take no action here, so the screen looks the same whether the read call
 * succeeds or fails. onDestroy calls unsubscribeNet on the action if it was created.
 */
package cn.fennoto.service.feature.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.DRSMessageCallBack;
import cn.fennoto.service.feature.activity.order.WorkOrderDetailActivity;
import cn.fennoto.service.feature.control.NewMessageAction;
import cn.fennoto.service.model.entities.response.MessageBean;
import cn.fennoto.service.model.entities.response.MessagePage;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.utils.DxDateFormat;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity implements DRSMessageCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;

    /**
     * Comes from the "messageBean" extra. setView, read and onClick all dereference it, so the
     * launching intent must supply it.
     */
    private MessageBean messageBean;
    /**
     * Defaults to 0 when the extra is absent, and a value of 0 makes onClick do nothing.
     */
    private int messageType;
    private NewMessageAction newMessageAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Binding must come before initToolbar and setView, which use the bound views.
        ButterKnife.bind(this);
        initToolbar();
        // Both extras are read before setView and read(), because both depend on them.
        messageBean = getIntent().getParcelableExtra("messageBean");
        messageType = getIntent().getIntExtra("messageType", 0);
        setView();
        read();
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("消息详情");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setView() {
        time.setText(DxDateFormat.Format(messageBean.getCreateTime()));
        title.setText(messageBean.getTitle());
        content.setText(messageBean.getContent());
    }

    private void read() {
        if (newMessageAction == null) {
            // Created lazily, so repeated read() calls reuse one action and one callback
            // registration.
            newMessageAction = new NewMessageAction(getSupportFragmentManager());
            newMessageAction.setDrsMessageCallBack(this);
        }
        String mAuthorization = SPUtils.getAuthorization(this);
        newMessageAction.readMessage(false, mAuthorization, messageBean.getId());
    }

    @Override
    public void readMessageSuccess(boolean isTrue) {

    }

    @Override
    public void readMessageError(String e) {

    }

    @Override
    public void delMessageSuccess(boolean isTrue) {

    }

    @Override
    public void delMessageError(String e) {

    }

    @Override
    public void pageMessageSuccess(MessagePage messagePage) {

    }

    @Override
    public void pageMessageError(String error) {

    }

    @Override
    public void cancelNet(int tag) {

    }

    @OnClick(R.id.parent)
    public void onClick() {
        // A nonzero type marks a message tied to an order. A getExist() of 0 shows a notice
        // instead of opening the order.
        if (messageType != 0) {
            if (messageBean.getExist() == 0) {
                Snbar.Show(title, "订单不存在");
            } else {
                // Builds a partial Order that holds only the fields copied from the message, and
                // passes it to WorkOrderDetailActivity under the "order" extra.
                Order order = new Order();
                order.setOrderStatus(messageBean.getOrderStatus());
                order.setId(messageBean.getOrderId());
                order.setOrdersType(messageBean.getOrdersType());
                order.setAdditional(messageBean.getAdditional());
                order.setIsDetection(messageBean.getIsDetection());
                Intent intent = new Intent(this,WorkOrderDetailActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if read() never ran.
        if (newMessageAction != null) {
            newMessageAction.unsubscribeNet();
        }
    }
}
