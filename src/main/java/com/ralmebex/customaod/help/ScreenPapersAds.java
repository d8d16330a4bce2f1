package com.ralmebex.customaod.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.customaod.R;

/**
 * Opened by FullImgActivity every few back presses (unpaid, Screen Papers not installed): promotes
 * the Screen Papers app, with a button to its store listing and a close.
 */
public class ScreenPapersAds extends AppCompatActivity {

    /** The listing LauncherActivity's "rate Screen Papers" item opens. */
    static final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=tech.example.screenpapers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_papers_ads);

        findViewById(R.id.sp_get).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_URL))));
        findViewById(R.id.sp_close).setOnClickListener(v -> finish());
    }
}
