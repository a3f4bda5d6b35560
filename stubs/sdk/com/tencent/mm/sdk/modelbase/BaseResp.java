package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base, which cannot be had here: the type and result
 * code that IWXAPI.handleIntent hands to onResp.
 */
public abstract class BaseResp {

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;

    /** The kind of request answered; 5 is a payment. */
    public abstract int getType();
}
