package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's callback, which cannot be had here: IWXAPI.handleIntent
 * calls onResp with WeChat's answer; the stand-in never calls onReq.
 */
public interface IWXAPIEventHandler {

    /** A request from WeChat. */
    void onReq(BaseReq req);

    /** WeChat's answer to a request sent with sendReq. */
    void onResp(BaseResp resp);
}
