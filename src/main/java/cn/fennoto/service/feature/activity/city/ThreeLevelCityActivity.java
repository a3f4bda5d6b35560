package cn.fennoto.service.feature.activity.city;

import android.content.Intent;

import cn.fennoto.service.model.entities.response.City;

/**
 * 选择区县 of the city given as "city"; answers the district as "area" with cityName and the
 * ProvinceName it was given.
 */
public class ThreeLevelCityActivity extends CityLevelActivity {

    private City city() {
        return getIntent().getParcelableExtra("city");
    }

    @Override
    protected String title() {
        return "选择区县";
    }

    @Override
    protected String parentId() {
        return city().getId();
    }

    @Override
    protected void onPick(City district) {
        Intent intent = new Intent();
        intent.putExtra("area", district);
        intent.putExtra("cityName", city().getFullName());
        intent.putExtra("ProvinceName", getIntent().getStringExtra("ProvinceName"));
        setResult(RESULT_OK, intent);
        finish();
    }
}
