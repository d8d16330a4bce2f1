/*
 * Checks, against Robolectric's simulated settings store, that AccessibilityUtils reports the
 * service as on only when the enabled-services list names the app's own AccessService component.
 */
package utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityUtilsTest {

    /** LauncherActivity asks for the service unless the system lists AccessService (short or long name) as enabled. */
    @Test
    public void onlyWhenAccessServiceIsListed() {
        Context context = ApplicationProvider.getApplicationContext();
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        assertFalse(new AccessibilityUtils().isAccessibilitySettingsOn(context));
        // The same class name under another package must not count, so the match is on the whole
        // component.
        Settings.Secure.putString(context.getContentResolver(), key, "com.other/.AccessService");
        assertFalse(new AccessibilityUtils().isAccessibilitySettingsOn(context));
        // Entries are colon-separated, and a match in a later entry must still be found.
        Settings.Secure.putString(context.getContentResolver(), key, "com.other/.X:com.ralmebex.customaod/.AccessService");
        assertTrue(new AccessibilityUtils().isAccessibilitySettingsOn(context));
        // The fully qualified class form must match as well as the short ".AccessService" form.
        Settings.Secure.putString(context.getContentResolver(), key, "com.ralmebex.customaod/com.ralmebex.customaod.AccessService");
        assertTrue(new AccessibilityUtils().isAccessibilitySettingsOn(context));
    }
}
