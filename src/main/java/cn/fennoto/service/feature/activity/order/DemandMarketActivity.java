/*
 * A screen that shows two tabs of demand-market lists, filtered by a type string from the
 * launching intent and by a city name. The city comes either from a one-shot location fix or from
 * a city picker. Each new city is sent out as a broadcast with a City extra, and the toolbar title
 * shows the same type string. A ViewPageItemEvent on the default EventBus closes the screen. The
 * bus registration and the location listener are both released in onDestroy.
 */
package cn.fennoto.service.feature.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.feature.activity.city.CityActivity;
import cn.fennoto.service.feature.adapters.ViewPagerAdapter;
import cn.fennoto.service.feature.fragment.HonaiFragment;
import cn.fennoto.service.feature.fragment.WarrantyFragment;
import cn.fennoto.service.location.LocationService;
import cn.fennoto.service.location.MyLocationListener;
import cn.fennoto.service.model.entities.event.ViewPageItemEvent;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.Snbar;

import com.baidu.location.BDLocationListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DemandMarketActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    @BindView(R.id.cityName)
    TextView tvCityName;
    @BindView(R.id.search)
    TextView mSearch;
    private Fragment[] listFragment;
    /**
     * Extra "DemandMarketType" from the launching intent; it is shown as the toolbar title and
     * passed on to both tab fragments and to the search screen.
     */
    private String DemandMarketType;
    private LocationService locationService;
    @BindString(R.string.honai)
    String mHonai;

    @BindString(R.string.warranty)
    String mWarranty;


    /**
     * The order matters: views must be bound before any init method touches them, and the type
     * must be read before initTabLayout hands it to the fragments. Location starts last, so a fix
     * always lands on views that are already set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_market);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DemandMarketType = getIntent().getStringExtra("DemandMarketType");
        initToolbar(DemandMarketType);
        initTabLayout();
        initView();
        initLocation();
    }

    private void initLocation() {
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.start();
    }

    private void initToolbar(String title) {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbarTitle.setText(title);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The fragments get the city label's text as it stands at creation, before any location
     * result. Later city changes reach them only through the broadcast in sendBc. Index 0 is the
     * honai tab and index 1 the warranty tab, passed as the third argument and matched by position
     * to the title array.
     */
    private void initTabLayout() {
        String mLocation = tvCityName.getText().toString();
        listFragment = new Fragment[2];
        HonaiFragment honaiFragment = HonaiFragment.newInstance(DemandMarketType, mLocation, 0);
        WarrantyFragment warrantyFragment = WarrantyFragment.newInstance(DemandMarketType, mLocation, 1);
        listFragment[0] = honaiFragment;
        listFragment[1] = warrantyFragment;
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), listFragment, new String[]{mHonai, mWarranty});
        mViewPage.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPage);
    }


    private void initView() {

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DemandMarketActivity.this, SearchActivity.class);
                intent.putExtra("DemandMarketType", DemandMarketType);
                startActivity(intent);
            }
        });
        // Location is stopped before opening the picker so that a late fix cannot overwrite the
        // city the user picks. Request code 100 is the one onActivityResult checks for.
        tvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationService.stop();
                Intent intent = new Intent(DemandMarketActivity.this, CityActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    //定位回调
    private BDLocationListener mListener = new MyLocationListener(
            new MyLocationListener.OnLocationResultListener() {
                @Override
                public void locationResult(String location) {
                    locationService.stop();
                    // Only the full name is set on the City sent out here, unlike the picker path,
                    // which forwards the picked City object as it is.
                    tvCityName.setText(location);
                    City area = new City();
                    area.setFullName(location);
                    sendBc(area);
                }

                @Override
                public void locationError(String error) {
                    locationService.stop();
                    Snbar.Show(tvCityName, error);
                }
            }
    );


    /**
     * Any ViewPageItemEvent posted on the default bus while this activity is registered (from
     * onCreate to onDestroy) closes it.
     */
    @Subscribe
    public void toEvent(ViewPageItemEvent event) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when data is non-null, the request code is 100 and the result
        // is RESULT_OK. A cancelled picker leaves the current city unchanged.
        if (data != null) {
            if (requestCode == 100 && resultCode == RESULT_OK) {
                City area = data.getParcelableExtra("area");
                String areaName = area.getFullName();
                tvCityName.setText(areaName);
                sendBc(area);
            }
        }
    }

    /**
     * The action string is this class's fully qualified name, so receivers must register for that
     * exact action and read the "area" extra.
     */
    private void sendBc(City area) {
        Intent intent = new Intent();
        intent.setAction(getClass().getName());
        intent.putExtra("area", area);
        sendBroadcast(intent);
    }


    /**
     * Unregistering from the bus stops toEvent being delivered to a destroyed activity. Stopping
     * the service again is harmless after a result has already stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        locationService.unregisterListener(mListener);
        locationService.stop();
    }


}
