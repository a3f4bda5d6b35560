package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's factory, which cannot be had here: no WeChat app is asked and
 * no payment is made. WeChat counts as not installed, so nothing is sent, unless a test's
 * setInstalled says otherwise. When installed, sendReq of a PayReq answers the way WeChat does:
 * it starts the app's {@code <package>.wxapi.WXPayEntryActivity} with the answer in the extras,
 * type 5 (pay) and the code set by setPayResult (-2, cancelled, by default); handleIntent reads
 * that answer back and passes it to onResp.
 */
public final class WXAPIFactory {

    /** The type of a payment answer. */
    private static final int TYPE_PAY = 5;
    private static final int CANCELLED = -2;

    private static final String EXTRA_TYPE = "wx_stand_in_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_stand_in_resp_err_code";

    private static volatile boolean installed;
    private static volatile int payResult = CANCELLED;

    private WXAPIFactory() {
    }

    /** Makes the API; the app id is not checked, the context gives the package that answers. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        return new Api(app != null ? app : context);
    }

    /** For tests only: whether WeChat counts as installed; it holds until changed. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /**
     * For tests only: the code later payments answer, 0 paid, -1 failed, -2 cancelled; it holds
     * until changed.
     */
    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

    private static final class Api implements IWXAPI {

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || !(req instanceof PayReq)) {
                return false;
            }
            Intent answer = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, TYPE_PAY)
                    .putExtra(EXTRA_ERR_CODE, payResult);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED);
            handler.onResp(resp);
            return true;
        }
    }
}
