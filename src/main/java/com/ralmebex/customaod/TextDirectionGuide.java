/*
 * Shows a preview of the user's saved custom text, laid out either horizontally or as vertical
 * text. onCreate inflates the layout, binds the two preview TextViews, then reads the text, color,
 * size, font and orientation from PreferenceStore. Both views get the same styling, and the
 * orientation setting decides which one is shown.
 */
package com.ralmebex.customaod;

import utils.PreferenceStore;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TextDirectionGuide extends AppCompatActivity{

    @BindView(R.id.text_hor_pre) TextView hor_text;
    @BindView(R.id.text_ver_pre) TextView ver_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_direction_dialog);
        // Binding has to come after setContentView, because required views are looked up in the
        // inflated layout and the lookup fails if they are absent.
        ButterKnife.bind(this);

        String text_data = new PreferenceStore().readString(getApplicationContext(), "text", "Custom AOD");
        int text_color = new PreferenceStore().readInteger(getApplicationContext(), "text_color", Color.WHITE);
        int text_size = new PreferenceStore().readInteger(getApplicationContext(), "text_size", 16);
        // A null default stands for no custom font, which the branch below maps to the default
        // typeface.
        String text_font = new PreferenceStore().readString(getApplicationContext(), "custom_text_font", null);
        int orientation = new PreferenceStore().readInteger(getApplicationContext(), "text_orientation", 1);

        hor_text.setText(text_data);
        hor_text.setTextColor(text_color);
        // setTextSize(float) interprets the number as scaled pixels (sp), so the default 16 means
        // 16sp.
        hor_text.setTextSize(text_size);

        if(text_font == null) {
            ver_text.setTypeface(null);
            hor_text.setTypeface(null);
        }
        else {
            // The stored font value is used as a path inside the app's assets.
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), text_font);
            ver_text.setTypeface(tf);
            hor_text.setTypeface(tf);
        }

        ver_text.setText(text_data);
        ver_text.setTextColor(text_color);
        ver_text.setTextSize(text_size);

        // Code 1, the default, shows the horizontal view; 2 shows the vertical view turned 180
        // degrees; 3 shows it unrotated. Any other value skips every branch and leaves both views
        // with the visibility set in the layout.
        if(orientation == 1){
            hor_text.setVisibility(View.VISIBLE);
            ver_text.setVisibility(View.GONE);
        }
        else if(orientation==2){
            hor_text.setVisibility(View.GONE);
            ver_text.setVisibility(View.VISIBLE);
            ver_text.setRotation(180);
        }
        else if(orientation==3){
            hor_text.setVisibility(View.GONE);
            ver_text.setVisibility(View.VISIBLE);
            ver_text.setRotation(0);
        }
    }
}
