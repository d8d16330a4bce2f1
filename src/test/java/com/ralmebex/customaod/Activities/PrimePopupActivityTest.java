/*
 * Tests the upgrade popup by opening it the way the drawer does. It reuses LauncherActivityTest's
 * static helpers to start the launcher, tap "get prime" and build the popup from the intent that
 * was started. tearDown runs the shared cleanUp, so the favourites database and singletons are
 * cleared after each test.
 */
package com.ralmebex.customaod.Activities;

import static com.ralmebex.customaod.LauncherActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The upgrade popup opened from the drawer's "get prime". */
@RunWith(RobolectricTestRunner.class)
public class PrimePopupActivityTest {
    @After
    public void tearDown() throws Exception {
        cleanUp();
    }

    private static PrimePopupActivity popup() {
        // With the accessibility setting on, the launcher opens without its accessibility dialog.
        accessibilityOn();
        LauncherActivity a = start();
        select(a, R.id.get_prime);
        Intent i = next(a);
        return Robolectric.buildActivity(PrimePopupActivity.class, i).setup().get();
    }

    @Test
    public void upgradeDialog() {
        PrimePopupActivity p = popup();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // With nothing bought, the positive button ends in a "purchase unsuccessful" toast and the
        // popup stays open.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("purchase unsuccessful", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());

        p = popup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(p.isFinishing());

        // Once the purchase preferences own gold, the popup shows a toast and finishes during
        // setup, before any click.
        paid();
        p = popup();
        assertEquals("Prime already unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }
}
