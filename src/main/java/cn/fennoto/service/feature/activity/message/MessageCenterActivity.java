/*
 * Shows the unread counts and the latest title for system and order messages, and links each row
 * to its list. This activity is the NewMessageCallBack for the MessageAction built in onCreate.
 * Every onResume asks that action for messages with the stored authorization, and the answer comes
 * back in NewMessageSuccess or NewMessageError. Success fills both rows through show. onDestroy
 * hands cleanup back to the action.
 */
package cn.fennoto.service.feature.activity.message;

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
import cn.fennoto.service.feature.RxCallback.NewMessageCallBack;
import cn.fennoto.service.feature.control.MessageAction;
import cn.fennoto.service.model.entities.response.MessageBean;
import cn.fennoto.service.model.entities.response.NewMessage;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

/**
 * 消息中心: the unread counts and the latest system and order message, each leading to its list.
 */
public class MessageCenterActivity extends BaseActivity implements NewMessageCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.system_unread)
    TextView systemUnread;
    @BindView(R.id.system_latest)
    TextView systemLatest;
    @BindView(R.id.order_unread)
    TextView orderUnread;
    @BindView(R.id.order_latest)
    TextView orderLatest;
    private MessageAction messageAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("消息中心");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The action must exist before onResume runs, since onResume calls it on the first start
        // too. It reports back to this activity.
        messageAction = new MessageAction(getSupportFragmentManager(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so the counts drop once the lists mark messages read.
        messageAction.getMessage(false, SPUtils.getAuthorization(this));
    }

    /**
     * One handler serves both rows: the system row opens SystemMessageActivity, and any other id
     * opens OrderMessageActivity.
     */
    @OnClick({R.id.system_message, R.id.order_message})
    public void onClick(View view) {
        startActivity(new Intent(this, view.getId() == R.id.system_message
                ? SystemMessageActivity.class : OrderMessageActivity.class));
    }

    /**
     * Writes one row. The badge text is always the count, but the badge is visible only above
     * zero: 3 shows "3", while 0 hides the badge. A null message blanks the latest-title line.
     */
    private static void show(TextView unread, TextView latest, int count, MessageBean message) {
        unread.setText(String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        latest.setText(message == null ? "" : message.getTitle());
    }

    @Override
    public void NewMessageSuccess(NewMessage newMessage) {
        show(systemUnread, systemLatest, newMessage.getUnreadSystemCount(), newMessage.getSystemMessage());
        show(orderUnread, orderLatest, newMessage.getUnreadOrderCount(), newMessage.getOrderMessage());
    }

    @Override
    public void NewMessageError(String error) {
        // The error is anchored on the system row, and the counts from the last successful load
        // stay on screen.
        Snbar.Show(systemLatest, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the action created in onCreate, so it is called once per screen.
        messageAction.unsubscribe();
    }
}
