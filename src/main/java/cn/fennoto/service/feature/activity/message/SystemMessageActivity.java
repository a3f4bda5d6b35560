/*
 * Lists system messages in pages and lets the user open, mark read or delete any of them. A single
 * NewMessageAction, built on first use, sends every request, and its results come back through the
 * DRSMessageCallBack overrides. isLoadMore tags each page request so that the shared success,
 * error and cancel handlers know how to treat the list, the spinner and the helper. Deletes and
 * read marks are applied locally and their responses are ignored.
 */
package cn.fennoto.service.feature.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.DRSMessageCallBack;
import cn.fennoto.service.feature.activity.user.MessageDetailActivity;
import cn.fennoto.service.feature.adapters.MessageCenterAdapter;
import cn.fennoto.service.feature.control.NewMessageAction;
import cn.fennoto.service.model.entities.response.MessageBean;
import cn.fennoto.service.model.entities.response.MessagePage;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.listener.LoadMoreListener;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,DRSMessageCallBack {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MessageCenterAdapter messageCenterAdapter;
    private RecyclerViewHelper recyclerViewHelper;
    private NewMessageAction newMessageAction;
    /**
     * Page held last. loadMore requests the next one, and pageMessageSuccess increments this field
     * only after that page arrives.
     */
    private int pageNo;
    /**
     * Built in initAdapter and given to the adapter. Later code mutates it in place and never
     * replaces it.
     */
    private List<MessageBean> messageBeanList;
    /**
     * Request mode: 0 is the initial load or retry, 1 is pull-to-refresh, 2 is load-more. Each
     * response or cancel returns it to 0.
     */
    private int isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_pull_recyclerview);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // Must precede the first getPageMessage, whose response handlers depend on messageBeanList
        // and recyclerViewHelper.
        initAdapter();
        pageNo = 1;
        getPageMessage(true,pageNo);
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
        swipeRefreshLayout.setOnRefreshListener(this);
        // While refreshing, the listener returns true and so swallows every touch on the list;
        // otherwise touches pass on.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return swipeRefreshLayout.isRefreshing();
            }
        });
    }
    private void initAdapter() {
        messageBeanList = new ArrayList<>();
        messageCenterAdapter = new MessageCenterAdapter(messageBeanList, this);
        messageCenterAdapter.setOnClickListner(new MessageCenterAdapter.OnClickListner() {
            @Override
            public void delMessage(MessageBean itemBean, int position) {
                // The row disappears locally without waiting for the server, and delMessageError
                // is empty, so a failed delete is not undone.
                delMsg(itemBean.getId());
                messageBeanList.remove(position);
                recyclerViewHelper.loadTipsComplete();
            }

            @Override
            public void readMessage(MessageBean itemBean, int position) {

                // The read flag is set locally; a failed request is not reflected.
                redMsg(itemBean.getId());
                itemBean.setHasRead(true);
                recyclerViewHelper.loadTipsComplete();
            }

            @Override
            public void onItemClick(MessageBean itemBean, int position) {

                MessageBean messageBean = messageBeanList.get(position);
                messageBean.setHasRead(true);
                Intent intent = new Intent(SystemMessageActivity.this,MessageDetailActivity.class);
                intent.putExtra("messageBean",messageBean);
                // The order list passes 1 for messageType; the extras are otherwise identical.
                intent.putExtra("messageType",0);
                startActivity(intent);
                recyclerViewHelper.loadTipsComplete();
            }
        });
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, messageCenterAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // A retry during a refresh is ignored. Otherwise it reloads page 1 with the
                // loading view, and because mode 0 never clears the list, the page is appended.
                if(!swipeRefreshLayout.isRefreshing()){
                    isLoadMore = 0;
                    pageNo = 1;
                    getPageMessage(true,pageNo);
                }
            }
        });
        recyclerViewHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with pageNo 1 this asks for page 2. If page 2 arrives, pageNo becomes
                // 2; if it fails, the next load-more asks for page 2 again.
                isLoadMore = 2;
                int pages = pageNo + 1;
                getPageMessage(false,pages);
            }
        });
    }

    /**
     * 获取消息分页
     */
    private void getPageMessage(boolean isLoadView,int pageNo){
        // This object is shared by getPageMessage, delMsg and redMsg; whichever runs first creates
        // it.
        if(newMessageAction == null ){
            newMessageAction = new NewMessageAction(getSupportFragmentManager());
            newMessageAction.setDrsMessageCallBack(this);
        }
        String author = SPUtils.getAuthorization(this);
        // The page sent is this method's parameter, which hides the field. The constant 0 is the
        // only argument that differs from the order list's request, which passes 4.
        newMessageAction.getPageMessage(isLoadView,author,0,pageNo,15);
    }

    /**
     * 删除消息
     */
    private void delMsg(String messageId){
        if(newMessageAction == null ){
            newMessageAction = new NewMessageAction(getSupportFragmentManager());
            newMessageAction.setDrsMessageCallBack(this);
        }
        String author = SPUtils.getAuthorization(this);
        newMessageAction.delMessage(false,author,messageId);
    }

    /**
     * 标记消息为已读
     */
    private void redMsg(String messageId){
        if(newMessageAction == null ){
            newMessageAction = new NewMessageAction(getSupportFragmentManager());
            newMessageAction.setDrsMessageCallBack(this);
        }
        String author = SPUtils.getAuthorization(this);
        newMessageAction.readMessage(false,author,messageId);
    }

    @Override
    public void onRefresh() {
        // Mode 1 makes the success handler clear the list and set pageNo back to 1 before adding
        // the fresh first page; a failed refresh keeps both.
        isLoadMore = 1;
        getPageMessage(false,1);
    }

    /**
     * Read and delete responses need no handling, because the local list was changed when the user
     * acted.
     */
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
        // Mode 1 replaces the contents and resets pageNo, mode 2 appends and counts the page, and
        // mode 0 only appends.
        switch (isLoadMore){
            case 1:
                messageBeanList.clear();
                pageNo = 1;
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                pageNo++;
                break;
        }
        messageBeanList.addAll(messagePage.getMessages());
        // Example: after two pages totalling 30 messages with totalCount 32, this passes true;
        // after the third page brings 32, it passes false.
        if(messagePage.getTotalCount() > messageBeanList.size()){
            recyclerViewHelper.loadMoreFinish(true);
        }else {
            recyclerViewHelper.loadMoreFinish(false);
        }
        isLoadMore = 0;
    }

    @Override
    public void pageMessageError(String e) {
        Snbar.Show(mRecyclerView,e);
        // On failure a first load shows the error layout, a refresh stops its spinner and keeps
        // the old rows, and a load-more tells the helper while pageNo keeps its value.
        switch (isLoadMore){
            case 0:
                recyclerViewHelper.loadTipsError();
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                recyclerViewHelper.loadMoreError();
                break;
        }
        isLoadMore = 0;
    }

    @Override
    public void cancelNet(int tag) {
        // The tag argument is not read. A cancelled first load needs no cleanup.
        switch (isLoadMore){
            case 0:
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                recyclerViewHelper.loadTipsComplete();
                break;
        }
        isLoadMore = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no request ever ran, the helper was never created and there is nothing to
        // unsubscribe.
        if(newMessageAction != null){
            newMessageAction.unsubscribe();
        }
    }
}
