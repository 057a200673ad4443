package com.telderex.fbsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the listener calls as "name:argument" and waits for them with the main looper idled. */
public class Recorder implements FbSdkListener {
    private final List<String> events = new ArrayList<>();

    public String next() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.isEmpty()) Thread.sleep(10);
        }
        return events.isEmpty() ? null : events.remove(0);
    }

    public void onLoginCancel() { events.add("loginCancel"); }
    public void onLoginFailure(String m) { events.add("loginFailure:" + m); }
    public void onLoginSuccess(String c) { events.add("loginSuccess:" + c); }
    public void onLogoutSuccess() { events.add("logout"); }
    public void onPayCancel() { events.add("payCancel"); }
    public void onPayFailure(String m) { events.add("payFailure:" + m); }
    public void onPaySuccess() { events.add("paySuccess"); }
    public void onShareFailure(String m) { events.add("shareFailure:" + m); }
    public void onShareSucceed(String m) { events.add("shareSucceed:" + m); }
}
