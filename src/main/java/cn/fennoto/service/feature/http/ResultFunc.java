/*
 * As an Rx Func1, unwraps a BaseResponse: any non-null msg, even an empty one, is thrown as a
 * ResultException and ends the stream with an error; otherwise data is returned.
 */
package cn.fennoto.service.feature.http;

import cn.fennoto.service.model.entities.BaseResponse;

import rx.functions.Func1;

/**
 * Http 错误 中间过滤器
 */

public class ResultFunc<T> implements Func1<BaseResponse<T>, T> {

    @Override
    public T call(BaseResponse<T> sBaseResponse) {
        String errorMsg = sBaseResponse.getMsg();
        if (errorMsg != null) {
            throw new ResultException(errorMsg);
        } else {
            return sBaseResponse.getData();
        }
    }

}
