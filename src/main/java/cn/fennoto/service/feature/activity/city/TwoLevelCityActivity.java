package cn.fennoto.service.feature.activity.city;

import android.content.Intent;

import cn.fennoto.service.model.entities.response.City;

/**
 * 选择城市 of the province given as "Province"; the district picked next comes back as "area".
 */
public class TwoLevelCityActivity extends CityLevelActivity {

    private City province() {
        return getIntent().getParcelableExtra("Province");
    }

    @Override
    protected String title() {
        return "选择城市";
    }

    @Override
    protected String parentId() {
        return province().getId();
    }

    @Override
    protected void onPick(City city) {
        Intent intent = new Intent(this, ThreeLevelCityActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("ProvinceName", province().getFullName());
        startActivityForResult(intent, 1200);
    }
}
