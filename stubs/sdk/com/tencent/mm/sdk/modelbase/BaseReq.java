package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base, which cannot be had here: a type for the
 * requests IWXAPI.sendReq takes; PayReq is the only one.
 */
public abstract class BaseReq {
}
