/*
 * Owns the single IWXAPI handle: registerApp creates and registers it, and auth, pay and share
 * each build a request and pass it to sendReq. The boolean from sendReq only says WeChat accepted
 * the request, not that the user finished it. Every sending method fails with false or a failure
 * callback, not an exception, when the handle is missing.
 */
package com.telderex.fbsdk.channels;

import android.content.Context;

import com.telderex.fbsdk.FbSdkListener;
import com.telderex.fbsdk.util.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Singleton around the WeChat open SDK. registerApp must run first; WeChat answers auth and pay
 * requests through WXEntryActivity and WXPayEntryActivity, which hand their intents to getApi().
 */
public class WechatManager {

    private IWXAPI api;

    private static class SingletonClassInstance {
        private static final WechatManager instance = new WechatManager();
    }

    public static WechatManager getInstance() {
        return SingletonClassInstance.instance;
    }

    public void registerApp(Context context, String appId) {
        // The true argument asks the SDK to check the WeChat app's signature before talking to it.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * The auth code comes back through WXEntryActivity; a request WeChat doesn't take fails here.
     */
    public void auth(FbSdkListener handler) {
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        // The timestamp gives each request its own state value, which comes back with the reply.
        request.state = "wechat_auth" + System.currentTimeMillis();
        // Any refusal, registerApp never having run included, is reported as WechatNotInstalled.
        if (api == null || !api.sendReq(request)) {
            handler.onLoginFailure("WechatNotInstalled");
        }
    }

    public boolean pay(PayReq request) {
        // False when registerApp has not run or WeChat refuses the request.
        return api != null && api.sendReq(request);
    }

    /**
     * Shares the image file when the entity has a path, else its text, into a chat.
     */
    public boolean share(ShareEntity entity) {
        WXMediaMessage message = new WXMediaMessage();
        if (entity.getPath() != null) {
            WXImageObject image = new WXImageObject();
            // Only the file path is passed; the message has no thumbnail data.
            image.setImagePath(entity.getPath());
            message.mediaObject = image;
        } else {
            message.mediaObject = new WXTextObject(entity.getText());
        }
        // Title and description are set for image and text messages alike.
        message.title = entity.getTitle();
        message.description = entity.getDesc();
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // A transaction string unique to each call, built from the current time in milliseconds.
        request.transaction = "share" + System.currentTimeMillis();
        request.message = message;
        // WXSceneSession sends to a chat, not to Moments or favourites.
        request.scene = SendMessageToWX.Req.WXSceneSession;
        // The message is built before the null check, so an unregistered manager still returns
        // false rather than throwing.
        return api != null && api.sendReq(request);
    }
}
