package com.belbevan.bastian;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belbevan.bastian.data.LaunchPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app the way the launcher does. */
    private SplashActivity launch() {
        // Resolving the launcher intent through the package manager makes every test fail if the
        // manifest stops naming SplashActivity as the launcher entry.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belbevan.bastian");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so any dialog shown or preference written in
        // those callbacks is visible as soon as this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashIsFullScreenCountsLaunchesShowsCopyrightAndAsksForConsent() {
        SplashActivity splash = launch();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("© 2026 Bastian 1.0  ( This copy of the app is not the original version. )",
                ((TextView) splash.findViewById(R.id.tvCopyright)).getText().toString());
        // ConsentForm.show puts the privacy URL, as text, into a plain AlertDialog, so finding its
        // host in the message proves the form was built with that address and shown at launch.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("privacy-policy.example"));
        // Robolectric gives each test fresh shared preferences, so after this second launch the
        // count read through any context must be exactly 2, one per launch.
        launch();
        assertEquals(2, new LaunchPrefs(splash).getLaunchCount());
    }

    @Test
    public void buttonsBounceInWhenTheWindowGetsFocus() {
        SplashActivity splash = launch();
        View start = splash.findViewById(R.id.ibStart), legal = splash.findViewById(R.id.ibLegal);
        // Zeroing scale and alpha first makes the later checks prove that the focus animation, not
        // the layout defaults, brought both values back to 1.
        start.setScaleX(0f);
        legal.setAlpha(0f);
        splash.onWindowFocusChanged(true);
        // Robolectric's main looper is paused, so animators only advance when its clock is moved,
        // and two seconds must cover the whole bounce.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, start.getScaleX(), 0.001f);
        assertEquals(1f, legal.getAlpha(), 0.001f);
    }

    @Test
    public void startShowsTheFakeVersionToastBehindThePackageCheck() {
        SplashActivity splash = launch();
        // The click must show the toast from R.string.fake_version and start nothing:
        // getNextStartedActivity returns null when no intent was sent.
        splash.findViewById(R.id.ibStart).performClick();
        assertEquals(splash.getString(R.string.fake_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void shareDialogClosesOnExitAndSendsTheStoreLinkOnConfirm() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.ibSend).performClick();
        // The latest dialog is now the share dialog just opened, not the consent dialog from
        // launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(!dialog.isShowing());
        // The second click must open the dialog again after Exit dismissed it, and its Confirm
        // button sends the share.
        splash.findViewById(R.id.ibSend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(splash.getString(R.string.send_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text must be the store
        // page address built from the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.belbevan.bastian", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void legalShowsTheConsentFormAgain() {
        SplashActivity splash = launch();
        // Right after launch, the latest dialog is the consent AlertDialog.
        Dialog first = ShadowDialog.getLatestDialog();
        splash.findViewById(R.id.ibLegal).performClick();
        // assertNotSame proves that Legal builds and shows a new form, rather than leaving the
        // first dialog as the latest one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
