/*
 * Search screen for orders that keeps a per-user keyword history in a local database. onCreate
 * loads the history on an io thread into HistorAdapter. Pressing the keyboard's search action or
 * tapping a history entry saves the keyword, reloads the history and sends the keyword to
 * KeyWordAction. A successful query opens SearchResultActivity with the keyword, the result page
 * and the DemandMarketType received at launch. The database chains share listSubcription and a
 * lazily created db, and the keyword field carries the searched text to onQuerySuccess.
 */
package cn.fennoto.service.feature.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.OrderCallBack;
import cn.fennoto.service.feature.adapters.HistorAdapter;
import cn.fennoto.service.feature.control.order.KeyWordAction;
import cn.fennoto.service.model.entities.response.OrderPage;
import cn.fennoto.service.model.entities.response.SearchItem;
import cn.fennoto.service.utils.OnRvItemTouchListener;
import cn.fennoto.service.utils.SPUtils;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.db.DbOpenHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives the keyword query results through OrderCallBack.
 */
public class SearchActivity extends BaseActivity implements OrderCallBack{
    @BindView(R.id.search)
    EditText tvSearch;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.history)
    RecyclerView recyclerView;
    @BindView(R.id.clean_btn)
    TextView cleanBtn;
    @BindView(R.id.his_ll)
    RelativeLayout hisLl;


    /**
     * Read from the launch Intent and only forwarded to SearchResultActivity.
     */
    private String DemandMarketType;
    private KeyWordAction keyWordAction;
    /**
     * Created lazily on an io thread by whichever database chain runs first, then reused by the
     * others.
     */
    private DbOpenHelper db;
    private HistorAdapter historAdapter;

    /**
     * Collects every database chain; getHistor creates it during onCreate, so it exists by the
     * time onDestroy reads it.
     */
    private CompositeSubscription listSubcription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        DemandMarketType = getIntent().getStringExtra("DemandMarketType");
        initView();
        getHistor();
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historAdapter=new HistorAdapter();
        recyclerView.setAdapter(historAdapter);
        recyclerView.addOnItemTouchListener(new OnRvItemTouchListener(this, recyclerView, new OnRvItemTouchListener.OnItemTouchListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an entry puts its keyword in the box, stores it again and runs the same
                // search as the keyboard action.
                String keyWord=historAdapter.getItem(position);
                tvSearch.setText(keyWord);
                insertDb();
                getQueryKeyword();
            }
        }));

        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handler=false;
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    insertDb();

                    getQueryKeyword();

                    handler=true;
                }
                return handler;
            }
        });

        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text; clearing it through the
                // close button hides the button again through this watcher.
                if(s.length()>0){
                    close.setVisibility(View.VISIBLE);
                }else {
                    close.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads this user's stored keywords on an io thread and hands the list to the adapter on the
     * main thread.
     */
    private void getHistor(){
        if(listSubcription==null){
            listSubcription=new CompositeSubscription();
        }
        listSubcription.add(Observable.create(new Observable.OnSubscribe<List<SearchItem>>() {
            @Override
            public void call(Subscriber<? super List<SearchItem>> subscriber) {
                String userId = SPUtils.getUserId(SearchActivity.this);
                // db may still be null here because this is the first chain that runs.
                if (db == null) {
                    db = new DbOpenHelper(SearchActivity.this);
                }
                subscriber.onNext(db.query(userId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<SearchItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchItem> searchItems) {
                        historAdapter.setmList(searchItems);
                    }
                }));
    }

    /**
     * Text of the last search; onQuerySuccess sends it to the result screen.
     */
    private String keyword;
    /**
     * Chain: user id, then insert the current keyword, then query the whole history again. The
     * list then shows the new entry in the order the database returns. An empty keyword, which
     * getQueryKeyword does not search for, is not kept either.
     */
    private void insertDb(){
        if(TextUtils.isEmpty(tvSearch.getText())){
            return;
        }

        if(listSubcription==null){
            listSubcription=new CompositeSubscription();
        }
        listSubcription.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String userId= SPUtils.getUserId(SearchActivity.this);
                subscriber.onNext(userId);
                subscriber.onCompleted();
            }
        }).map(new Func1<String, String>() {
            @Override
            public String call(String userId) {
                if(db==null){
                    db=new DbOpenHelper(SearchActivity.this);
                }
                // The text is read from the box when this step runs on the io thread, not when the
                // search was pressed.
                keyword=tvSearch.getText().toString();
                db.insert(userId,keyword);
                return keyword;
            }
        }).map(new Func1<String, List<SearchItem>>() {
            @Override
            public List<SearchItem> call(String s) {
                String userId = SPUtils.getUserId(SearchActivity.this);
                if (db == null) {
                    db = new DbOpenHelper(SearchActivity.this);
                }
                // The full list is read again after the insert instead of being patched in memory.
                return db.query(userId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<SearchItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchItem> list) {
                        historAdapter.setmList(list);
                    }
                }));

    }

    /**
     * Deletes every stored keyword of the current user on an io thread, then empties the adapter
     * on the main thread; nothing runs when the adapter already shows no history.
     */
    private void deleteDb(){

        if(!historAdapter.isHistorEmpty()){
            if(listSubcription==null){
                listSubcription=new CompositeSubscription();
            }
            listSubcription.add(Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String userId = SPUtils.getUserId(SearchActivity.this);
                    subscriber.onNext(userId);
                    subscriber.onCompleted();
                }
            }).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String userId) {
                    if (db == null) {
                        db = new DbOpenHelper(SearchActivity.this);
                    }
                    // The adapter is cleared only after this call returns; if it fails, onError
                    // ignores it and the list keeps its entries.
                    db.clean(userId);
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            historAdapter.historClean();
                        }
                    }));
        }


    }

    /**
     * Sends the box's current text to KeyWordAction; an empty box sends nothing, so no result
     * screen opens.
     */
    private void getQueryKeyword(){
        keyword=tvSearch.getText().toString();
        if(!TextUtils.isEmpty(keyword)){
            if(keyWordAction==null){
                // One KeyWordAction is created on first search and reused; onDestroy cancels it.
                keyWordAction=new KeyWordAction(getSupportFragmentManager(),this);
            }
            keyWordAction.queryKeyWord(true,keyword,1,15);
        }
    }

    @OnClick({R.id.clean_btn,R.id.close, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.clean_btn:
                deleteDb();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.close:
                // Clearing the text hides the close button through the text watcher.
                tvSearch.setText("");
                break;

        }
    }

    @Override
    public void onQueryError(String e) {
        Snbar.Show(tvSearch,e);
    }

    @Override
    public void onQuerySuccess(OrderPage orderPage) {
        // Each successful query opens a new result screen; this one stays open underneath.
        Intent intent=new Intent(this,SearchResultActivity.class);
        intent.putExtra("keyword",keyword);
        intent.putExtra("searchResult",orderPage);
        intent.putExtra("DemandMarketType",DemandMarketType);
        startActivity(intent);
    }

    @Override
    public void onNetCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the query only if a search was made.
        if(keyWordAction!=null){
            keyWordAction.unsubscribe();
        }
        // Cancels any database chain still attached, so none delivers to the adapter after
        // destroy.
        if(listSubcription.hasSubscriptions()){
            listSubcription.unsubscribe();
        }
    }



}
