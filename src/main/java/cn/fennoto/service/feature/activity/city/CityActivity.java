/*
 * Region picker that returns a City to its caller under the "area" extra. It offers three paths:
 * the current location from the Baidu location listener, a hot-city list, and a province list,
 * both loaded through one shared CityAction. Tapping the located name returns it directly; a hot
 * city opens ThreeLevelCityActivity and a province opens TwoLevelCityActivity, and whichever
 * returns an "area" with RESULT_OK is passed straight back through setResultOK. Network results
 * are appended to the lists the adapters were built on, and onDestroy unsubscribes the action and
 * stops location.
 */
package cn.fennoto.service.feature.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.fennoto.service.location.LocationService;
import cn.fennoto.service.location.MyLocationListener;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.Snbar;
import cn.fennoto.service.utils.recyclerViewLibs.RecyclerViewHelper;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;
import cn.fennoto.service.utils.recyclerViewLibs.listener.TipsListener;

import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements CityCallBack {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.locationName)
    TextView tvLocationCity;
    @BindView(R.id.hotRecyclerView)
    RecyclerView hotRecyclerView;
    @BindView(R.id.cityRecyclerView)
    RecyclerView provinceRecyclerView;

    private CityAction cityAction;
    private List<City> hotList;
    private CityCommAdapter hotCityAdapter;
    private RecyclerViewHelper hotRecyclerViewHelper;
    private LocationService locationService;
    /**
     * Becomes true only in locationResult; it decides whether tapping the location text returns
     * that text as the chosen area or restarts locating.
     */
    private boolean isLocation;//判断定位有没有成功
    private RecyclerViewHelper provincRecyclerViewHelper;
    private List<City> provinceList;
    private CityCommAdapter provinceAdapter;
    //百度定位
    private BDLocationListener mListener = new MyLocationListener(new MyLocationListener.OnLocationResultListener() {
        @Override
        public void locationResult(String data) {
            locationService.stop();
            tvLocationCity.setText(data);
            // The text set here is exactly what loSuccess later wraps into the returned City.
            isLocation = true;
        }

        @Override
        public void locationError(String error) {
            locationService.stop();
            // The error text also lands in the same view, but because isLocation is false, tapping
            // it restarts locating instead of returning the error as an area.
            tvLocationCity.setText(error);
            isLocation = false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        initLocation();
        // The adapters and helpers must exist before the requests below, because the success and
        // error callbacks write into hotList, provinceList and both helpers.
        initAdapter();
        getHotCity(false);
        getProvince(false);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText("选择地区");
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityActivity.this.finish();
            }
        });

    }


    //初始化定位
    private void initLocation() {
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.start();
    }

    private void initView() {
        tvLocationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loSuccess();
            }
        });

    }

    /**
     * Without a fix it shows "定位中..." and restarts the service; with one it builds a City holding
     * only the displayed full name and returns it.
     */
    private void loSuccess() {
        if (!isLocation) {
            tvLocationCity.setText("定位中...");
            locationService.start();
        } else {
            City area = new City();
            area.setFullName(tvLocationCity.getText().toString());
            setResultOK(area);
        }
    }

    private void initAdapter() {
        //热门城市
        hotList = new ArrayList<>();
        hotCityAdapter = new CityCommAdapter(hotList);
        // canScrollVertically returning false stops this RecyclerView from scrolling by itself;
        // the same is done for the province list.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The helper swaps in the empty, loading and error layouts; retry from the error layout
        // requests hot cities again.
        hotRecyclerViewHelper = new RecyclerViewHelper(hotRecyclerView, manager, hotCityAdapter);
        hotRecyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        hotRecyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        hotRecyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        hotRecyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                getHotCity(false);
            }
        });
        hotCityAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int postion) {
                // The position indexes hotList, the same list instance the adapter was built with,
                // so positions line up.
                toDistrict(postion);
            }
        });

        //所有省份
        provinceList = new ArrayList<>();
        provinceAdapter = new CityCommAdapter(provinceList);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        provincRecyclerViewHelper = new RecyclerViewHelper(provinceRecyclerView, manager2, provinceAdapter);
        provincRecyclerViewHelper.setTipsEmptyView(R.layout.view_data_empty);
        provincRecyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        provincRecyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        provincRecyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                getProvince(false);
            }
        });
        provinceAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int postion) {
                toCity(postion);
            }
        });
    }

    /**
     * Both loaders create cityAction lazily, so whichever runs first creates the single instance
     * they share.
     */
    private void getHotCity(boolean isLoadView) {
        if (cityAction == null) {
            cityAction = new CityAction(getSupportFragmentManager(), this);
        }
        cityAction.getHotCity(isLoadView);
    }

    private void getProvince(boolean isLoadView) {
        if (cityAction == null) {
            cityAction = new CityAction(getSupportFragmentManager(), this);
        }
        cityAction.getCity(isLoadView, "0");
    }

    /**
     * Request code 1100 marks the province path; onActivityResult uses it to pick the message
     * shown when no area comes back.
     */
    private void toCity(int postion) {
        City Province = provinceList.get(postion);
        Intent intent = new Intent(this, TwoLevelCityActivity.class);
        intent.putExtra("Province", Province);
        startActivityForResult(intent, 1100);
    }

    private void toDistrict(int postion) {
        City city = hotList.get(postion);
        String cityName = city.getFullName();
        Intent intent = new Intent(this, ThreeLevelCityActivity.class);
        intent.putExtra("city", city);
        // The hot city's full name is also sent as "ProvinceName" alongside the City itself.
        intent.putExtra("ProvinceName", cityName);
        startActivityForResult(intent, 1200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored and the picker stays open.
        if (data != null && resultCode == RESULT_OK) {
            City area = data.getParcelableExtra("area");
            switch (requestCode) {
                case 1100:
                    if (area == null) {
                        Snbar.Show(provinceRecyclerView, "请重新选择省份地区");
                    } else {
                        setResultOK(area);
                    }
                    break;
                // This case has no break, but as the last case it simply leaves the switch.
                case 1200:
                    if (area == null) {
                        Snbar.Show(hotRecyclerView, "请重新选择热门城市地区");
                    } else {
                        setResultOK(area);
                    }

            }

        }
    }

    /**
     * Uses the same "area" key this activity reads from the nested pickers, so a chosen City
     * passes through every level unchanged.
     */
    private void setResultOK(City area) {
        Intent intent = new Intent();
        intent.putExtra("area", area);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onCityError(String errorMessage) {
        // The error layout's retry calls getProvince again.
        Snbar.Show(provinceRecyclerView, errorMessage);
        provincRecyclerViewHelper.loadTipsError();
    }

    @Override
    public void onCitySuccess(List<City> provinceList) {
        // Appends to the list the adapter was built on, so no new adapter is needed before the
        // helper is told loading is complete.
        this.provinceList.addAll(provinceList);
        provincRecyclerViewHelper.loadTipsComplete();
    }

    @Override
    public void onHotError(String errorMessage) {
        Snbar.Show(hotRecyclerView, errorMessage);
        hotRecyclerViewHelper.loadTipsError();
    }

    @Override
    public void onHotCitySuccess(List<City> cityList) {
        this.hotList.addAll(cityList);
        hotRecyclerViewHelper.loadTipsComplete();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cityAction != null) {
            cityAction.unsubscribe();
        }
        // The listener is unregistered and the service stopped, so no location callback writes to
        // this screen's views after it is destroyed.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }


    }
}
