/*
 * Runs the app's start in one pass. It sets up the collect and platform servers and points the NTP
 * and fbsdk.baseUrl properties at them. It then passes the privacy gate the way a launcher would,
 * initializes FunnyBridge in the game activity that the gate starts, reports one event and logs in
 * through Api. Progress is printed rather than asserted.
 */
package com.telderex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.stub.CollectServer;
import com.belletec.eventAnalyzer.stub.NtpServer;
import com.telderex.fbsdk.Api;
import com.telderex.fbsdk.Recorder;
import com.telderex.fbsdk.stub.PlatformServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app as a phone starts it from the launcher, then the game's part
 * against the collect and platform stand-ins. Run only by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CollectServer collect = new CollectServer().addKey("demo-key", "demo-secret");
        PlatformServer platform = new PlatformServer("demo-access-key");
        // An NTP offset of zero keeps SDK times on the device clock.
        System.setProperty("eventAnalyzer.ntpServers", new NtpServer(0).getAddress());
        System.setProperty("fbsdk.baseUrl", platform.baseUrl());

        Activity gate = PrivacyPolicyActivityTest.start(PrivacyPolicyActivity.class,
                PrivacyPolicyActivityTest.launcher(PrivacyPolicyActivity.class), true).get();
        PrivacyPolicyActivityTest.click(DialogInterface.BUTTON_POSITIVE);
        // Agreeing makes the gate start its next activity, and that intent is reused to build the
        // game activity.
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());

        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        FunnyBridge.getInstance().initialize(game, "demo-key", "demo-secret", collect.getEndPoint());
        FunnyBridge.getInstance().reportEvent("level_up", "{\"level\":2}");
        // Polls every 50 ms, at most 200 times or about 10 s, until level_up shows among the
        // messages the collect server kept.
        for (int i = 0; i < 200 && !collect.getMessages().toString().contains("level_up"); i++) {
            Thread.sleep(50);
        }
        System.out.println("collect stand-in kept:");
        for (String message : collect.getMessages()) {
            System.out.println("  " + message);
        }

        Api api = new Api(game, "demo-access-key");
        Recorder events = new Recorder();
        api.setListener(events);
        api.login("player", "secret");
        // events.next gives the login outcome that the listener recorded.
        System.out.println("login: " + events.next());
        collect.stop();
        platform.stop();
    }
}
