package com.telderex.watergun.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telderex.fbsdk.Api;
import com.telderex.fbsdk.Recorder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat's answers, as the SDK hands them to the entry activities, reach Api's listener. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private Recorder events;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Api api = new Api(activity, "key-1");
        events = new Recorder();
        api.setListener(events);
        api.registerChannel(1, "wx-app", "secret");
    }

    private static <T extends BaseResp> T resp(T resp, int errCode, String errStr) {
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    private void answer(Class<? extends Activity> type, BaseResp resp) {
        Activity entry = Robolectric.buildActivity(type).setup().get();
        // an intent that isn't from WeChat closes the activity unread
        assertTrue(entry.isFinishing());
        if (entry instanceof WXEntryActivity) ((WXEntryActivity) entry).onResp(resp);
        else ((WXPayEntryActivity) entry).onResp(resp);
    }

    @Test
    public void wechatAnswersReachTheListener() throws Exception {
        SendAuth.Resp auth = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK, null);
        auth.code = "wx-code";
        answer(WXEntryActivity.class, auth);
        assertEquals("loginSuccess:wx-code", events.next());
        answer(WXPayEntryActivity.class, resp(new PayResp(), BaseResp.ErrCode.ERR_OK, null));
        assertEquals("paySuccess", events.next());
    }

    @Test
    public void errorCodesMapToFailureOrCancel() throws Exception {
        // a share answer isn't a sign-in: only the cancel after it arrives
        answer(WXEntryActivity.class, resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, null));
        answer(WXEntryActivity.class, resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("loginFailure:UserCancel", events.next());
        answer(WXEntryActivity.class, resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "denied"));
        assertEquals("loginFailure:denied", events.next());
        answer(WXPayEntryActivity.class, resp(new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("payCancel", events.next());
        answer(WXPayEntryActivity.class, resp(new PayResp(), BaseResp.ErrCode.ERR_COMM, "failed"));
        assertEquals("payFailure:failed", events.next());
    }
}
