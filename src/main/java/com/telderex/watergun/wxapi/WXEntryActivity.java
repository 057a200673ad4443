/*
 * WeChat starts this activity to deliver its answers. Both onCreate and onNewIntent route the
 * intent through handleIntent, which lets the IWXAPI call back onReq or onResp on this instance.
 * Every one of those paths ends in finish(), so the activity lives for one answer only. The
 * listener and appId are static, so setOnResponseListener has to run before WeChat calls back.
 * WXPayEntryActivity reuses handleIntent with itself as the handler.
 */
package com.telderex.watergun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telderex.fbsdk.channels.WechatManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answers; auth answers go to the listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface OnResponseListener {
        void onResponse(int errCode, String errMsg, String authCode);
    }

    /**
     * Static, so a registration outlives any one activity instance; a later call replaces both
     * values.
     */
    private static OnResponseListener listener;
    private static String appId;

    public static void setOnResponseListener(OnResponseListener onResponseListener, String wechatAppId) {
        listener = onResponseListener;
        appId = wechatAppId;
    }

    /**
     * Hands WeChat's intent to the registered IWXAPI (or, where this process registered none, a
     * new one for appId); an intent that isn't WeChat's closes the activity.
     */
    static void handleIntent(Activity activity, String appId, Intent intent, IWXAPIEventHandler handler) {
        // A registered IWXAPI is preferred; appId is only read when WechatManager holds none.
        IWXAPI api = WechatManager.getInstance().getApi();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, appId, false);
        }
        // handleIntent returns false for an intent it cannot parse; then neither callback runs, so
        // this finish() is the only way the activity closes.
        if (!api.handleIntent(intent, handler)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(this, appId, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(this, appId, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * Share answers are dropped: a share counts as done once WeChat took the request.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && listener != null) {
            listener.onResponse(resp.errCode, resp.errStr, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
