/*
 * Builds the "#app_install" event from the package's first-install time and records that time in
 * preferences. getProperties stores the time under "app_first_install_time", and isFirstInstall
 * checks whether that key is still unset. Together they keep the install event from being reported
 * more than once.
 */
package com.belletec.eventAnalyzer.tracker.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belletec.eventAnalyzer.tracker.base.Event;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.PrefStore;

import org.json.JSONObject;

public class AppInstallEvent implements Event {

    private static final String TAG = "c";

    public String getName() {
        return "#app_install";
    }

    public JSONObject getProperties(Context context) {
        JSONObject prop = new JSONObject();
        PackageManager pm = context.getPackageManager();

        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            if (DebugLog.isDebugEnabled()) {
                // Equal first-install and last-update times mean the app has not been updated
                // since it was installed; this is only logged.
                boolean isNewerApp = firstInstallTime == packageInfo.lastUpdateTime;
                DebugLog.info(TAG + " app first install time: " + packageInfo.firstInstallTime);
                DebugLog.info(TAG + " app last update time: " + packageInfo.lastUpdateTime);
                DebugLog.info(TAG + " is not updated: " + isNewerApp);
            }

            prop.put("#install_time", firstInstallTime);
            // Storing the time here is what makes isFirstInstall return false on later calls.
            new PrefStore(context).putLong("app_first_install_time", firstInstallTime);
        } catch (Throwable e) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.info(e.toString());
            }
        }
        return prop;
    }

    public boolean isFirstInstall(Context context) {
        PrefStore prefStore = new PrefStore(context);

        long firstInstallTime = prefStore.getLong("app_first_install_time", 0L);
        // 0 is the default when the key is absent, so any stored time other than 0 means the
        // install was already recorded.
        return firstInstallTime == 0L;
    }

}
