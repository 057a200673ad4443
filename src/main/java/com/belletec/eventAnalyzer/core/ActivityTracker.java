/*
 * Keeps a list of weak references to the activities that are currently started, fed by the
 * activity lifecycle callbacks, and uses it to report app start and app end. An activity is added
 * when it starts, or at pause or resume if it was not seen yet. An activity is removed when it
 * stops. When the list goes from empty to one entry and AppStartEvent.isColdStart() holds, a start
 * is reported with currentActivity. When a stop empties the list, the pause time comes from the
 * bridge clock and AppEndEvent is reported.
 */
package com.belletec.eventAnalyzer.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.tracker.event.AppEndEvent;
import com.belletec.eventAnalyzer.tracker.event.AppStartEvent;
import com.belletec.eventAnalyzer.util.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> currentActivity;

    private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    private FunnyBridge bridge;

    public ActivityTracker(FunnyBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Scans the list and returns true at the first match or at the first cleared reference. A
     * cleared entry is left in the list, so it still counts toward the size checks. Returning
     * right after the removal means the for-each iterator is never advanced past a modified list,
     * which would throw ConcurrentModificationException.
     */
    private boolean hasActivity(Activity activity, boolean remove) {
        for (final WeakReference<Activity> next : activityRefs) {
            final Activity curActivity = next.get();
            if (curActivity == null) {
                // a cleared reference counts as found
                return true;
            }
            if (curActivity == activity) {
                if (remove) {
                    activityRefs.remove(next);
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only records the activity as current; it joins the list in onActivityStarted.
        this.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Covers an activity first seen at pause, for instance when the callbacks were registered
        // after it started. It is added, and if it is the only entry a cold start is reported.
        if (!hasActivity(activity, false)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn(activity.getLocalClassName() + " sdk init in the onActivityPaused step");
            }

            this.activityRefs.add(new WeakReference<>(activity));
            if (this.activityRefs.size() == 1) {
                if (AppStartEvent.isColdStart()) {
                    AppStartEvent.reportStart(activity, this.currentActivity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Same catch-up as in onActivityPaused, for an activity first seen at resume.
        if (!hasActivity(activity, false)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn(activity.getLocalClassName() + " sdk init in the onActivityResumed step");
            }

            this.activityRefs.add(new WeakReference<>(activity));
            if (this.activityRefs.size() == 1) {
                if (AppStartEvent.isColdStart()) {
                    AppStartEvent.reportStart(activity, this.currentActivity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Set before reportStart, so the reference passed along points at the activity that is
        // starting.
        this.currentActivity = new WeakReference<>(activity);
        // Checked before the activity is added, so a start is reported only on the change from no
        // tracked activities to one.
        if (this.activityRefs.isEmpty()) {
            if (AppStartEvent.isColdStart()) {
                AppStartEvent.reportStart(activity, this.currentActivity);
            }
        }

        if (!hasActivity(activity, false)) {
            this.activityRefs.add(new WeakReference<>(activity));
        } else {
            // Already in the list means a second start arrived without a stop in between.
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn(activity.getLocalClassName() + " this activity lifeCycle is abnormal in the onActivityStarted step.");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // hasActivity with remove true drops the entry. The early return happens only when debug
        // logging is on; otherwise an unknown activity falls through to the empty check.
        if (!hasActivity(activity, true) && DebugLog.isDebugEnabled()) {
            DebugLog.warn(activity.getLocalClassName() + " sdk may be init in onActivityStopped step");
            return;
        }

        // An empty list after removal means the last started activity has stopped, which ends the
        // app session.
        if (this.activityRefs.isEmpty()) {
            this.currentActivity = null;
            AppStartEvent.setPauseTime(bridge.getCurTimeInMills());
            AppEndEvent.report();
        }
    }
}
