package cn.fennoto.service.feature.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.RxCallback.CityCallBack;
import cn.fennoto.service.feature.adapters.CityCommAdapter;
import cn.fennoto.service.feature.control.CityAction;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the province -> city -> district pick: lists the children of parentId(); a result
 * from the next level is passed back unchanged.
 */
public abstract class CityLevelActivity extends BaseActivity implements CityCallBack {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private final List<City> cities = new ArrayList<>();
    private RecyclerViewHelper recyclerViewHelper;
    private CityAction cityAction;

    protected abstract String title();

    protected abstract String parentId();

    protected abstract void onPick(City city);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_level);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(title());
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CityCommAdapter adapter = new CityCommAdapter(cities);
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView, adapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                getCity();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                onPick(cities.get(position));
            }
        });
        cityAction = new CityAction(getSupportFragmentManager(), this);
        getCity();
    }

    private void getCity() {
        cityAction.getCity(false, parentId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCityError(String error) {
        Snbar.Show(mRecyclerView, error);
        recyclerViewHelper.loadTipsError();
    }

    @Override
    public void onCitySuccess(List<City> cityList) {
        cities.clear();
        cities.addAll(cityList);
        recyclerViewHelper.loadTipsComplete();
    }

    @Override
    public void onHotError(String error) {
    }

    @Override
    public void onHotCitySuccess(List<City> cityList) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cityAction.unsubscribe();
    }
}
