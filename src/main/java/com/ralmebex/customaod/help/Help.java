package com.ralmebex.customaod.help;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.customaod.R;

/** The drawer's "how to fix" page: why the overlay may not show and what to turn on. */
public class Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
