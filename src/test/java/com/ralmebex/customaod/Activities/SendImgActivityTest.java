/*
 * Tests the screen that mails a picked image. Once the sign-in flag and user email are stored, the
 * screen starts a content picker on launch, refuses to send before a result arrives, and
 * afterwards starts an intent that wraps an ACTION_SEND mail. That mail carries the image as its
 * stream and the user's email in its subject. TemporaryFolder supplies a real file for the image
 * Uri.
 */
package com.ralmebex.customaod.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.PreferenceStore;

/** A signed-in user picks an image and mails it for conversion. */
@RunWith(RobolectricTestRunner.class)
public class SendImgActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void picksAndMailsImage() throws Exception {
        // The screen is tested signed in; the stored email is expected in the mail subject.
        new PreferenceStore().writeBoolean(app, "isSignIn", true);
        new PreferenceStore().writeString(app, "user_email", "ann@example.com");
        SendImgActivity s = Robolectric.buildActivity(SendImgActivity.class).setup().get();
        // The picker starts during setup, with no click.
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // nothing picked yet: nothing is sent
        s.findViewById(R.id.send_btn).performClick();
        assertEquals(s.getString(R.string.send_no_image), ShadowToast.getTextOfLatestToast());
        // The null also shows that the picker was the only launch so far.
        assertNull(shadowOf(s).getNextStartedActivity());

        Uri image = Uri.fromFile(tmp.newFile("photo.png"));
        // Routes the picker's result back with the file Uri as data.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        s.findViewById(R.id.send_btn).performClick();
        // The started intent wraps the mail in EXTRA_INTENT, as a chooser does, so the mail is
        // read from that extra.
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("ann@example.com"));
        assertEquals(image, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
