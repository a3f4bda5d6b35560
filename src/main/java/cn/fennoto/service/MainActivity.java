package cn.fennoto.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.feature.RxCallback.UnreadMessageCallBack;
import cn.fennoto.service.feature.activity.message.MessageCenterActivity;
import cn.fennoto.service.feature.control.NewMessageAction;
import cn.fennoto.service.feature.fragment.MyCenterFragment;
import cn.fennoto.service.feature.fragment.WantFragment;
import cn.fennoto.service.feature.fragment.WorkSpaceFragment;
import cn.fennoto.service.model.entities.event.CloseMainEvent;
import cn.fennoto.service.model.entities.event.ViewPageItemEvent;
import cn.fennoto.service.model.entities.event.ViewPageWorkEvent;
import cn.fennoto.service.model.entities.response.UnreadMessage;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the tabs of the app; each tab's fragment is added once and shown or hidden, so every tab
 * keeps its view (and its event subscriptions). Its message item shows the unread count and opens
 * the message centre. It closes when the user logs out.
 */
public class MainActivity extends BaseActivity implements UnreadMessageCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.mainTabLayout)
    TabLayout mTabLayout;
    private final List<Fragment> tabs = new ArrayList<>();
    private WorkSpaceFragment workSpace;
    private NewMessageAction newMessageAction;
    private int unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        addTab("首页", WantFragment.newInstance());
        workSpace = WorkSpaceFragment.newInstance(0);
        addTab("工作台", workSpace);
        addTab("我的", MyCenterFragment.newInstance());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
        newMessageAction = new NewMessageAction(getSupportFragmentManager());
        newMessageAction.setUnreadMessageCallBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        newMessageAction.getUnreadMessage(false, SPUtils.getAuthorization(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.message).setTitle(unread > 0 ? "消息(" + unread + ")" : "消息");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.message) {
            startActivity(new Intent(this, MessageCenterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void unReadMessageSuccess(UnreadMessage unreadMessage) {
        unread = unreadMessage.getUnreadCount();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void unReadMessageError(String error) {
        Snbar.Show(mToolbar, error);
    }

    private void addTab(String title, Fragment fragment) {
        tabs.add(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).hide(fragment).commit();
        mTabLayout.addTab(mTabLayout.newTab().setText(title), false);
    }

    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                transaction.show(tabs.get(i));
            } else {
                transaction.hide(tabs.get(i));
            }
        }
        transaction.commit();
        mToolbarTitle.setText(mTabLayout.getTabAt(position).getText());
    }

    /**
     * A shortcut or a taken order opens the work tab on the page the event names.
     */
    @Subscribe
    public void toWork(ViewPageItemEvent event) {
        mTabLayout.getTabAt(tabs.indexOf(workSpace)).select();
        EventBus.getDefault().post(new ViewPageWorkEvent(event.typeTag));
    }

    @Subscribe
    public void close(CloseMainEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        newMessageAction.unsubscribe();
    }
}
