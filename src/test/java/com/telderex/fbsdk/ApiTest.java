/*
 * Runs Api's login, logout and payment flows against a PlatformServer reached through the
 * fbsdk.baseUrl property. Each callback is collected as a string by a Recorder. Tests log in for a
 * token, start a payment, pick a method in the dialog, and compare the recorded outcome with the
 * orders the server kept. PayTask.setAnswer fixes the result the payment step returns.
 */
package com.telderex.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.alipay.sdk.app.PayTask;
import com.telderex.fbsdk.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Map;

/** Sign-in and payment through Api against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private PlatformServer server;
    private Activity activity;
    private Recorder events;
    private Api api;

    @Before
    public void setUp() throws Exception {
        // The server accepts the access key key-1; a later test shows that another key gets 403.
        server = new PlatformServer("key-1");
        System.setProperty("fbsdk.baseUrl", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = newApi("key-1");
    }

    @After
    public void tearDown() {
        System.clearProperty("fbsdk.baseUrl");
        server.stop();
        // Resets the static PayTask answer so every test starts from 4000 with memo "unpaid",
        // which gives payFailure:unpaid.
        PayTask.setAnswer("4000", "unpaid");
    }

    private Api newApi(String accessKeyId) {
        Api created = new Api(activity, accessKeyId);
        // A fresh Recorder for each Api keeps events from an earlier instance out of the next
        // event read.
        events = new Recorder();
        created.setListener(events);
        return created;
    }

    private String login() throws Exception {
        api.login("player", "secret");
        String event = events.next();
        assertTrue(event, event.startsWith("loginSuccess:"));
        // The token is the text after "loginSuccess:".
        return event.substring("loginSuccess:".length());
    }

    /** Starts a payment and picks a method in the dialog (0 Alipay, 1 WeChat). */
    private String pay(int amount, int item) throws Exception {
        api.pay("gem-1", "Gems", amount);
        // Idling shows the method dialog that pay posted. Item 0 becomes payMethod 1 in the order
        // and item 1 becomes payMethod 2.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return events.next();
    }

    @Test
    public void loginGetsTokenWhichLaterRequestsCarry() throws Exception {
        String token = login();
        assertTrue(token.length() > 0);
        // The order reaching the server shows the token was accepted. The failure text comes from
        // the default PayTask answer.
        assertEquals("payFailure:unpaid", pay(600, 0));
        assertEquals(1, server.orders().size());
    }

    @Test
    public void logoutDropsTokenAndSetTokenRestoresIt() throws Exception {
        String token = login();
        api.logout();
        assertEquals("logout", events.next());
        // Without a token, the order request is answered with 401.
        assertTrue(pay(600, 0).startsWith("payFailure:network error, 401"));
        api.setToken(token);
        assertEquals("payFailure:unpaid", pay(600, 0));
    }

    @Test
    public void payPostsOrderForChosenMethodAndHandsItOn() throws Exception {
        login();
        PayTask.setAnswer("9000", "");
        assertEquals("paySuccess", pay(600, 0));
        Map<String, String> order = server.orders().get(0);
        assertEquals("order/app/pay", order.get("path"));
        assertEquals("gem-1 Gems 600 1", order.get("commodityId") + " " + order.get("commodityName")
                + " " + order.get("orderAmount") + " " + order.get("payMethod"));
        // the WeChat PayReq passes checkArgs, and WeChat isn't installed here
        assertEquals("payFailure:请确认微信安装正确", pay(600, 1));
        assertEquals("2", server.orders().get(1).get("payMethod"));
    }

    @Test
    public void cancellingTheDialogCancelsThePayment() throws Exception {
        api.pay("gem-1", "Gems", 600);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Cancelling the dialog ends with payCancel before any order is posted.
        assertEquals("payCancel", events.next());
        assertEquals(0, server.orders().size());
    }

    @Test
    public void aPaymentDialogRestoredAfterTheProcessEndedCloses() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new Api(controller.get(), "key-1").pay("gem-1", "Gems", 600);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // The state is saved and passed through a Parcel, as on a restart after the process ended.
        // The rebuilt activity must not bring the dialog back.
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Activity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alipayResultStatusDecidesTheOutcome() throws Exception {
        login();
        PayTask.setAnswer("6001", "");
        // Status 6001 maps to payCancel and 8000 to a fixed pending message. Any other status,
        // such as 4000, passes its memo text on as the failure.
        assertEquals("payCancel", pay(600, 0));
        PayTask.setAnswer("8000", "");
        assertEquals("payFailure:正在处理中", pay(600, 0));
        PayTask.setAnswer("4000", "declined");
        assertEquals("payFailure:declined", pay(600, 0));
    }

    @Test
    public void refusedLoginAndOrderReachTheFailureCallbacks() throws Exception {
        api.login("player", "");
        // Server refusals arrive as "login error" or "order error" with the server's code and
        // message. An HTTP rejection instead becomes "network error" with the status and its
        // reason.
        assertEquals("loginFailure:login error, 1 identifier and password are required", events.next());
        login();
        assertEquals("payFailure:order error, 2 invalid order", pay(0, 0));
        api = newApi("other-key");
        api.login("player", "secret");
        assertEquals("loginFailure:network error, 403 Forbidden", events.next());
    }

    @Test
    public void noConnectionReachesTheFailureCallbacks() throws Exception {
        // The port is bound and released inside the try, so nothing listens on it when Api
        // connects and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("fbsdk.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/v1/");
        }
        api = newApi("key-1");
        api.login("player", "secret");
        assertEquals("loginFailure:login failure cause by network error", events.next());
        api.setToken("t");
        assertEquals("payFailure:pay failure cause by network error", pay(600, 0));
    }
}
