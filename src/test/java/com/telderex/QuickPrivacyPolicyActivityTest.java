/*
 * Runs the same gate checks on QuickPrivacyPolicyActivity, reusing the helpers of
 * PrivacyPolicyActivityTest. Here agreeing forwards to SplashActivity instead of the Unity
 * activity. Consent is stored in the same "base" preference that isFirstStart reads, so the
 * helpers apply unchanged.
 */
package com.telderex;

import static com.telderex.PrivacyPolicyActivityTest.click;
import static com.telderex.PrivacyPolicyActivityTest.isFirstStart;
import static com.telderex.PrivacyPolicyActivityTest.launcher;
import static com.telderex.PrivacyPolicyActivityTest.next;
import static com.telderex.PrivacyPolicyActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;

import com.qk.game.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuickPrivacyPolicyActivityTest {

    @Test
    public void gateForwardsToSplashAndFinishes() {
        QuickPrivacyPolicyActivity activity = start(QuickPrivacyPolicyActivity.class, launcher(QuickPrivacyPolicyActivity.class), true).get();
        // back leaves the choice open
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());

        // Agreeing stores consent, starts SplashActivity and finishes the gate.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(isFirstStart());
        assertEquals(SplashActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());

        // A later start forwards at once.
        ShadowAlertDialog.reset();
        activity = start(QuickPrivacyPolicyActivity.class, launcher(QuickPrivacyPolicyActivity.class), true).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SplashActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectKillsProcessAndNonRootLauncherStartFinishes() {
        QuickPrivacyPolicyActivity activity = start(QuickPrivacyPolicyActivity.class, launcher(QuickPrivacyPolicyActivity.class), true).get();
        // Rejecting kills the process through the shadow and leaves consent unset.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(isFirstStart());
        assertNull(next(activity));

        ShadowAlertDialog.reset();
        // A non-root launcher start finishes without showing the dialog, even though consent is
        // still unset.
        activity = start(QuickPrivacyPolicyActivity.class, launcher(QuickPrivacyPolicyActivity.class), false).get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next(activity));
    }
}
