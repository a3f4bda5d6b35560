package cn.fennoto.service.feature.RxCallback;

import java.util.List;
import cn.fennoto.service.model.entities.response.Banner;
import cn.fennoto.service.model.entities.response.Criterion;

/**
 * 轮播图与分类
 */
public interface BannerCallBack {
    void onBannerError(String error);

    void onBannerSuccess(List<Banner> banners);

    void onCriterionError(String error);

    void onCriterionSuccess(List<Criterion> criteria);
}
