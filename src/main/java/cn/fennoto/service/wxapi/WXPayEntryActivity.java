/*
 * Receives payment results through the IWXAPI instance held by DXApplication and republishes them
 * on the default EventBus. A fresh launch and a reused instance both pass their intent to
 * handleIntent with this activity as the handler, so onResp is where results arrive. Only
 * responses whose type is 5 produce a PayEvent carrying the raw errCode; the activity then
 * finishes.
 */
package cn.fennoto.service.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.fennoto.common.BaseActivity;
import cn.fennoto.service.DXApplication;
import cn.fennoto.service.model.entities.event.PayEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI wxapi;

    private DXApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (DXApplication) getApplication();
        wxapi = application.wxapi;
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest delivery, not
        // the one that first started the activity.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {
            // Only errCode 0 gets a text. For -2, -1 and any other code the event carries an empty
            // message, so subscribers must branch on the code.
            String msg = "";
            switch (resp.errCode) {
                case 0:
                    msg = "微信支付成功";
                    break;
                case -2:

                    break;
                case -1:

                    break;
            }

            EventBus.getDefault().post(new PayEvent(resp.errCode, msg));
            finish();
        }

    }
}
