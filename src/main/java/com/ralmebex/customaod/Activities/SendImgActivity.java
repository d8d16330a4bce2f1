/*
 * Lets the user pick an image through the system content picker and previews it with Glide. On
 * Send it hands the image to a mail app through a share chooser. The picker opens as soon as the
 * screen starts, and picking again replaces the chosen image. Sending is refused until an image
 * has been chosen.
 */
package com.ralmebex.customaod.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralmebex.customaod.R;

import utils.PreferenceStore;

/**
 * For a signed-in user: pick an image on the phone and mail it for conversion, to the address of
 * the drawer's mail item, with the account e-mail (stored by the Login tab) in the subject.
 */
public class SendImgActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to tell the picker's result apart from any other.
     */
    static final int PICK_IMAGE = 1;
    static final String MAIL_TO = "feedback@mail.example";
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_img);
        findViewById(R.id.send_select_btn).setOnClickListener(v -> pickImage());
        findViewById(R.id.send_btn).setOnClickListener(v -> send());
        pickImage();
    }

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves any image chosen earlier in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            Glide.with(this).load(imageUri).into((ImageView) findViewById(R.id.send_preview));
        }
    }

    private void send() {
        if (imageUri == null) {
            Toast.makeText(this, R.string.send_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        // Defaults to an empty string, so without a stored e-mail the subject is just the fixed
        // prefix.
        String email = new PreferenceStore().readString(this, "user_email", "");
        // The read-permission flag lets the chosen mail app open the picked content URI, which it
        // could not read through its own permissions.
        Intent mail = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO})
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_subject) + email)
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(mail, getString(R.string.send_send)));
    }
}
