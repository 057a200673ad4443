/*
 * Starts PrivacyPolicyActivity the way a launcher would and checks the consent gate. On first
 * start it shows a dialog. Agreeing stores consent in the "base" preferences, reads device ids
 * into OaidHelper and starts UnityPlayerActivity, while rejecting kills the process. The static
 * helpers here are shared with QuickPrivacyPolicyActivityTest, so any change to them affects both
 * classes.
 */
package com.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /** The intent a phone's launcher sends, found through the manifest's MAIN/LAUNCHER filter. */
    static Intent launcher(Class<? extends Activity> cls) {
        Context app = RuntimeEnvironment.getApplication();
        // The query is limited to this app's package, so only activities in its own manifest with
        // the MAIN/LAUNCHER filter count.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.name.equals(cls.getName())) {
                // The NEW_TASK flag matches how a launcher starts an app.
                return intent.setClassName(app, cls.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        fail(cls + " is no launcher activity");
        // Never reached, because fail throws; the return is only there for the compiler.
        return null;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent, boolean taskRoot) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Task-root status must be set before setup, because setup runs onCreate, where the gate
        // decides whether to show the dialog.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup();
    }

    static boolean isFirstStart() {
        // Defaults to true, so a preference that was never written counts as a first start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE).getBoolean("isFirstStart", true);
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the click posted to the main looper, such as starting the next
        // activity, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call returns the next started
        // activity or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAgreeStoresConsentReadsIdsAndStartsGame() {
        // Clearing oaid first shows that the gate itself filled it in.
        OaidHelper.oaid = null;
        PrivacyPolicyActivity activity = start(PrivacyPolicyActivity.class, launcher(PrivacyPolicyActivity.class), true).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // back leaves the choice open
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertNull(next(activity));

        click(DialogInterface.BUTTON_POSITIVE);
        // Consent is written only after agreeing.
        assertFalse(isFirstStart());
        assertNotNull(OaidHelper.oaid);
        assertEquals(UnityPlayerActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());

        // A later start skips the dialog and goes on the same way.
        ShadowAlertDialog.reset();
        OaidHelper.oaid = null;
        // The stored consent makes this start skip the dialog, yet it still reads the ids and
        // forwards.
        activity = start(PrivacyPolicyActivity.class, launcher(PrivacyPolicyActivity.class), true).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(OaidHelper.oaid);
        assertEquals(UnityPlayerActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectKillsProcessAndStoresNothing() {
        PrivacyPolicyActivity activity = start(PrivacyPolicyActivity.class, launcher(PrivacyPolicyActivity.class), true).get();
        click(DialogInterface.BUTTON_NEGATIVE);
        // The shadow records the kill instead of ending the test JVM. isFirstStart stays true
        // because rejecting writes nothing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(isFirstStart());
        assertNull(next(activity));
    }

    @Test
    public void nonRootOnlyDropsLauncherStart() {
        // A non-root instance started from the launcher finishes at once, with no dialog and no
        // next activity.
        PrivacyPolicyActivity activity = start(PrivacyPolicyActivity.class, launcher(PrivacyPolicyActivity.class), false).get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next(activity));

        // Any other intent on a non-root instance still passes the gate.
        activity = start(PrivacyPolicyActivity.class, new Intent(Intent.ACTION_VIEW), false).get();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
