package cn.fennoto.service.feature.RxCallback;

import java.util.List;
import cn.fennoto.service.model.entities.response.Avatar;

/**
 * 图片上传结果，id 原样带回
 */
public interface FileCallBack {
    void fileError(String error, int[] id);

    void fileSuccess(List<Avatar> avatars, int[] id);

    void cancenNet();
}
