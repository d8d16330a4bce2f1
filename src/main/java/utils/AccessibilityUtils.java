/*
 * Checks whether this app's AccessService is enabled by reading the secure setting that lists
 * enabled accessibility services as colon-separated flattened component names, and comparing each
 * entry against AccessService's ComponentName.
 */
package utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralmebex.customaod.AccessService;

/** Reads the system's accessibility settings. */
public class AccessibilityUtils {

    /** Whether this app's AccessService is among the enabled accessibility services. */
    public boolean isAccessibilitySettingsOn(Context context) {
        // The setting can be null, for example when no service has been enabled, hence the check
        // below.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, AccessService.class);
        // unflattenFromString expands the short form with a leading dot to the full class name, so
        // comparing ComponentNames matches both spellings where a plain string comparison would
        // not.
        for (String name : TextUtils.split(enabled, ":")) {
            // A malformed entry unflattens to null, and equals(null) is false, so such entries are
            // skipped.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
