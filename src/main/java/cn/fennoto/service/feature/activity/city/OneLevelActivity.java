package cn.fennoto.service.feature.activity.city;

import android.content.Intent;

import cn.fennoto.service.model.entities.response.City;

/**
 * 选择省份, the first level of the region pick; answers the district as "area" with cityName,
 * ProvinceName and the whole region as inputContent.
 */
public class OneLevelActivity extends CityLevelActivity {

    @Override
    protected String title() {
        return "选择省份";
    }

    @Override
    protected String parentId() {
        return "0";
    }

    @Override
    protected void onPick(City province) {
        Intent intent = new Intent(this, TwoLevelCityActivity.class);
        intent.putExtra("Province", province);
        startActivityForResult(intent, 1100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            City area = data.getParcelableExtra("area");
            data.putExtra("inputContent", data.getStringExtra("ProvinceName") + " "
                    + data.getStringExtra("cityName") + " " + area.getFullName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
