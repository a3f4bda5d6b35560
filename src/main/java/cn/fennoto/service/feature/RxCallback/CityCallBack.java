package cn.fennoto.service.feature.RxCallback;

import java.util.List;
import cn.fennoto.service.model.entities.response.City;

/**
 * 省市区与热门城市
 */
public interface CityCallBack {
    void onCityError(String error);

    void onCitySuccess(List<City> cities);

    void onHotError(String error);

    void onHotCitySuccess(List<City> cities);
}
