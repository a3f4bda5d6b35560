package cn.fennoto.service.feature.RxCallback;

import java.util.List;

/**
 * 工程标签
 */
public interface TagsTypeCallBack {
    void onTagsTypeError(String error);

    void onTagsTypeSuccess(List<String> tags);
}
