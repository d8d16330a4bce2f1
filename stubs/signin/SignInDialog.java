package signin;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for Google sign-in (GoogleSignIn / the account picker), which needs Google Play services
 * and a Google account on the device. This plain dialog asks for the account's e-mail and hands it
 * back; OK with an empty field signs nobody in.
 */
public class SignInDialog {
    public interface Listener {
        void onSignedIn(String email);
    }

    public static AlertDialog show(Context context, String title, Listener listener) {
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String email = input.getText().toString().trim();
                    if (!email.isEmpty()) listener.onSignedIn(email);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
