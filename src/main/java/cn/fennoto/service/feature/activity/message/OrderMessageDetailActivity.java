/*
 * Displays one MessageBean taken from the launching intent: its title, its creation time formatted
 * by DxDateFormat, its id and its content. onCreate binds the views and reads the extra before
 * initView runs, because initView needs both.
 */
package cn.fennoto.service.feature.activity.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.MessageBean;
import cn.fennoto.service.utils.DxDateFormat;

public class OrderMessageDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.content)
    TextView content;
    private MessageBean message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message_detail);
        ButterKnife.bind(this);
        // The intent must carry a MessageBean parcelable under "message". Without it this returns
        // null, and initView throws a NullPointerException at the first getter.
        message = getIntent().getParcelableExtra("message");
        initToolbar();
        initView();
    }

    private void initToolbar() {
        //=========toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("系统消息");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        title.setText(message.getTitle());
        time.setText(DxDateFormat.Format(message.getCreateTime()));
        // The view bound as order_number is filled with the message id.
        orderNumber.setText(message.getId());
        content.setText(message.getContent());

    }
}
