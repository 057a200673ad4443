/*
 * Receives WeChat Pay results. The intent goes through WXEntryActivity.handleIntent with this
 * instance as the handler, so the answers land in this onResp. Only pay answers reach the static
 * listener, and every callback finishes the activity.
 */
package com.telderex.watergun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity with the answer of a PayReq; it goes to the listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface OnResponseListener {
        void onResponse(int errCode, String errMsg);
    }

    private static OnResponseListener listener;
    private static String appId;

    public static void setOnResponseListener(OnResponseListener onResponseListener, String wechatAppId) {
        listener = onResponseListener;
        appId = wechatAppId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXEntryActivity.handleIntent(this, appId, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest answer when this instance is reused.
        setIntent(intent);
        WXEntryActivity.handleIntent(this, appId, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode and errStr are forwarded. With no listener the answer is dropped, but the
        // activity still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            listener.onResponse(resp.errCode, resp.errStr);
        }
        finish();
    }
}
