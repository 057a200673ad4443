package com.telderex.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telderex.fbsdk.channels.DouyinManager;
import com.telderex.fbsdk.ui.FBBlankActivity;
import com.telderex.watergun.douyinapi.DouYinEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/** Channel sign-in, share and the install checks through Api, over the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final String QQ = "com.tencent.mobileqq", WEIBO = "com.sina.weibo", DOUYIN = "com.ss.android.ugc.aweme";
    private Activity activity;
    private Recorder events;
    private Api api;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api = new Api(activity, "key-1");
        events = new Recorder();
        api.setListener(events);
        for (int channel : new int[]{1, 2, 3, 4}) api.registerChannel(channel, "app-" + channel, "secret");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Runs the blank activity Api started; its request (if any) gets the given answer. */
    private FBBlankActivity blank(int resultCode, Intent answer) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBBlankActivity.class.getName(), started.getComponent().getClassName());
        FBBlankActivity blank = Robolectric.buildActivity(FBBlankActivity.class, started).setup().get();
        Intent request = shadowOf(blank).getNextStartedActivity();
        if (request != null) shadowOf(blank).receiveResult(request, resultCode, answer);
        return blank;
    }

    @Test
    public void loginThroughEachChannelReachesTheListener() throws Exception {
        api.login(1);
        assertEquals("loginFailure:WechatNotInstalled", events.next());

        install(QQ);
        api.login(2);
        FBBlankActivity blank = blank(Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"access_token\":\"qq-token\"}"));
        assertEquals("loginSuccess:qq-token", events.next());
        assertTrue(blank.isFinishing());

        install(WEIBO);
        api.login(3);
        blank(Activity.RESULT_OK, new Intent().putExtra("access_token", "wb-token"));
        assertEquals("loginSuccess:wb-token", events.next());

        install(DOUYIN);
        api.login(4);
        assertEquals(DOUYIN, shadowOf(activity).getNextStartedActivity().getPackage());
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().putExtra("douyin.type", "auth")
                .putExtra("douyin.errorCode", 0).putExtra("douyin.authCode", "dy-code")).create();
        assertEquals("loginSuccess:dy-code", events.next());

        // one-tap login (state kept for the process: only this test uses it) needs a ready SIM on
        // mobile data, and is off once the gateway fails
        api.registerChannel(9, "auth-secret", null);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        api.login(9);
        assertTrue(events.next().matches("loginSuccess:[0-9a-f-]{36}"));
        assertTrue(api.isSupportAuth(9));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        api.login(9);
        assertEquals("loginFailure:failure", events.next());
        assertFalse(api.isSupportAuth(9));
        // registered again from a new activity, the loading dialog shows on that activity
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Api nextApi = new Api(next, "key-1");
        nextApi.setListener(events);
        nextApi.registerChannel(9, "auth-secret", null);
        nextApi.login(9);
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals("loginFailure:failure", events.next());
    }

    @Test
    public void missingAppOrCancelledSignInFails() throws Exception {
        api.login(2);
        blank(0, null);
        assertEquals("loginFailure:QQNotInstalled", events.next());
        api.login(3);
        blank(0, null);
        assertEquals("loginFailure:WeiboNotInstalled", events.next());

        install(QQ);
        install(WEIBO);
        api.login(2);
        blank(Activity.RESULT_CANCELED, null);
        assertEquals("loginFailure:UserCancel", events.next());
        api.login(3);
        blank(Activity.RESULT_CANCELED, null);
        assertEquals("loginFailure:UserCancel", events.next());
        api.login(3);
        blank(Activity.RESULT_OK, new Intent().putExtra("error_code", "21327"));
        assertEquals("loginFailure:21327", events.next());

        install(DOUYIN);
        api.login(4);
        DouyinManager.getInstance().onHandleIntent(new Intent().putExtra("douyin.type", "auth").putExtra("douyin.errorCode", -2));
        assertEquals("loginFailure:UserCanel", events.next());
        api.login(4);
        DouyinManager.getInstance().onHandleIntent(new Intent());
        assertEquals("loginFailure:failure", events.next());
        // an answer with no sign-in pending is dropped
        DouyinManager.getInstance().onHandleIntent(new Intent());
    }

    @Test
    public void shareGoesToThePlatformAndEndsInACallback() throws Exception {
        install(WEIBO);
        api.shareText(3, "hello", "title", "desc");
        blank(Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("shareSucceed:", events.next());

        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        install(QQ);
        api.shareImage(2, image.getPath(), "title", "desc");
        blank(Activity.RESULT_OK, new Intent().putExtra("key_response", "{}"));
        assertEquals("shareSucceed:", events.next());
    }

    @Test
    public void shareFailsWhereThePlatformCantShare() throws Exception {
        api.shareImage(2, "/no/such/file.png", "title", "desc");
        assertEquals("shareFailure:FileNotFound", events.next());
        api.shareText(1, "hello", "title", "desc");
        assertEquals("shareFailure:NotInstalled", events.next());
        api.shareText(2, "hello", "title", "desc");
        assertEquals("shareFailure:NotInstalled", events.next());
        api.shareText(4, "hello", "title", "desc");
        assertEquals("shareFailure:NotSupported", events.next());
        assertNull(shadowOf(activity).getNextStartedActivity());

        install(WEIBO);
        api.shareText(3, "hello", "title", "desc");
        blank(Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("shareFailure:UserCancel", events.next());
        install(QQ);
        api.shareText(2, "hello", "title", "desc");
        blank(Activity.RESULT_CANCELED, null);
        assertEquals("shareFailure:UserCancel", events.next());
    }

    @Test
    public void installAndAuthSupportAnswerPerChannel() {
        assertFalse(api.isInstalled(1));
        assertFalse(api.isInstalled(2));
        assertFalse(api.isInstalled(3));
        assertFalse(api.isInstalled(4));
        assertFalse(api.isSupportAuth(4));
        assertTrue(api.isInstalled(5));
        assertTrue(api.isInstalled(9));
        assertFalse(api.isInstalled(7));
        install(QQ);
        install(WEIBO);
        install(DOUYIN);
        assertTrue(api.isInstalled(2));
        assertTrue(api.isInstalled(3));
        assertTrue(api.isInstalled(4));
        assertTrue(api.isSupportAuth(4));
        assertFalse(api.isSupportAuth(2));
    }
}
