/*
 * Lets the user edit a custom text line and its font, size, colour and orientation, showing each
 * choice on a preview view and saving it through PreferenceHelper under string keys. onCreate
 * binds the views, fills the text row from the "text" key, wires the colour picker, then restores
 * the saved state with loadPrefrencesText, so the view lookup has to run first. Each dialog writes
 * its choice to preferences the moment an item is picked; there is no separate save step. Purchase
 * checks against LauncherActivity.bp decide whether the font list opens, whether the banner ad
 * loads and whether an interstitial is requested on back.
 */
package com.ralmebex.customaod;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import java.util.Objects;

public class TextActivity extends AppCompatActivity {

    /**
     * Filled only by the colour picker callback; selectedColorRGB keeps -1 until the first colour
     * is chosen.
     */
    public int selectedColorR, selectedColorG, selectedColorB;
    public int selectedColorRGB = -1;
    Spinner spinner;
    TextView text_preview, text_content, font_info, size_info, text_color, ori_info;
    ImageView set_size, set_text;
    /**
     * Size in sp, restored from "text_size" (default 16) and replaced by the size dialog.
     */
    int textSize;
    /**
     * Asset path of the chosen font, or null for the default typeface; it is not restored from
     * preferences, so it stays null until a font item is picked.
     */
    String textFont;
    Context context;
    EditText caod_text;
    public static int custom_text_size = 20;
    public static String textContent = "Custom AOD";
    public static int text_gravity = 0;

    /**
     * Current text shown as the starting value of the input dialog; loadPrefrencesText overwrites
     * it with the saved "text" value.
     */
    private String m_Text = "Custom AOD";

    //Ads
    private AdView mAdView;
    /**
     * Created anew on each fullScreenadd2 call and null before that, so showInterstitial is only
     * reached from the listener attached to a loaded ad.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Guards against showing an ad that has not finished loading.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts true on every creation and is not read back from "custom_text_is_default_font", so
     * after a restart with a saved custom font, picking "Default" skips the first branch below but
     * still lands in the default path because this flag is already true.
     */
    boolean isDefaulTextFont = true;
    /**
     * Must run after setContentView; loadPrefrencesText and every dialog use these views without
     * null checks. ori_info is bound to the view with id directin_info.
     */
    public void findViewByIdText()
    {
        text_preview = findViewById(R.id.text_preview);
        text_content = findViewById(R.id.text_content);
        font_info = findViewById(R.id.font_info);
        text_color = findViewById(R.id.text_color);
        size_info = findViewById(R.id.size_info);
        ori_info = findViewById(R.id.directin_info);
    }

    /**
     * When none of the seven ids passes bp.isPurchased, this shows a toast, opens Prime and
     * returns without building the dialog.
     */
    public void fontDialog(View view) {
        /*Creating Font Selector*/
        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.golId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.silId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
            Toast toast = Toast.makeText(getApplicationContext(), "Upgrade to prime to unlock this feature", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Intent intent = new Intent(getApplicationContext(), Prime.class);
            startActivity(intent);
            return;
        }
        // Labels double as the names saved under "custom_text_font_name"; index i from the click
        // maps straight into this array.
        final CharSequence[] items = {"Default", "Font_1", "Font_2", "Font_3", "Font_4", "Font_5", "Font_6", "Font_7", "Font_8", "Font_9", "Font_10", "Font_11", "Font_12", "Font_13", "Font_14", "Font_15"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TextActivity.this);
        builder.setTitle("Make your selection");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                // The == tests hold because items and the compared strings are the same literals.
                // Example: picking "Default" while a custom font is active sets textFont to null
                // and the flag to true; picking "Default" when the flag is already true changes
                // nothing here.
                if (items[i] == "Default" && !isDefaulTextFont) {
                    textFont = null;
                    isDefaulTextFont = true;
                } else if (items[i] == "Font_1") {
                    textFont = "fonts/Caveat-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_2") {
                    textFont = "fonts/DancingScript-Regular.ttf";
                    isDefaulTextFont = false;
                }  else if (items[i] == "Font_3") {
                    textFont = "fonts/EastSeaDokdo-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_4") {
                    textFont = "fonts/Merienda-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_5") {
                    textFont = "fonts/Rancho-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_6") {
                    textFont = "fonts/ShadowsIntoLight.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_7") {
                    textFont = "fonts/Android Insomnia Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_8") {
                    textFont = "fonts/Bubblesfont-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_9") {
                    textFont = "fonts/Handwritten Font 1.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_10") {
                    textFont = "fonts/Monoton-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_11") {
                    textFont = "fonts/AveriaSerifLibre-Regular.ttf";
                    isDefaulTextFont = false;
                }  else if (items[i] == "Font_12") {
                    textFont = "fonts/AllertaStencil-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_13") {
                    textFont = "fonts/Codystar-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_14") {
                    textFont = "fonts/Akronim-Regular.ttf";
                    isDefaulTextFont = false;
                } else if (items[i] == "Font_15") {
                    textFont = "fonts/MetalMania-Regular.ttf";
                    isDefaulTextFont = false;
                }

                // Chosen by the flag rather than by textFont, so a default pick clears both
                // typefaces and only a custom pick loads an asset.
                if (isDefaulTextFont) {
                    font_info.setTypeface(null);
                    text_preview.setTypeface(null);
                    font_info.setText(items[i]);
                } else {
                    // textFont is a path under the assets folder, such as
                    // "fonts/Monoton-Regular.ttf" for Font_10.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), textFont);
                    text_preview.setTypeface(typeface);
                    font_info.setText(items[i]);
                    font_info.setTypeface(typeface);
                }
                // For the default font the saved path is null, which loadPrefrencesText reads back
                // as the default typeface.
                PreferenceHelper.writeString(getApplicationContext(), "custom_text_font", textFont);
                PreferenceHelper.writeString(getApplicationContext(), "custom_text_font_name", (String) items[i]);
                PreferenceHelper.writeBoolean(getApplicationContext(), "custom_text_is_default_font", isDefaulTextFont);
            }
        });
        builder.create().show();
    }

    /**
     * Offers fixed sizes and, unlike fontDialog, has no purchase check.
     */
    public void fontSizeDialog(View view)
    {
        /*Creating Size Selector*/
        final CharSequence[] items = {"12","16","20","24","28", "32"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TextActivity.this);
        builder.setTitle("Make your selection");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                size_info.setText(items[i]);
                // Parses the label, for example "24" becomes 24; setTextSize with one argument
                // uses sp, the same unit loadPrefrencesText applies.
                textSize = Integer.valueOf((String) items[i]);
                text_preview.setTextSize(textSize);

                PreferenceHelper.writeInteger(getApplicationContext(), "text_size", textSize);
            }
        });
        builder.create().show();
    }

    /**
     * Requests an interstitial only when none of the seven ids is purchased; with any one
     * purchased it does nothing.
     */
    public void fullScreenadd2() {
        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.golId) && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) && !LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId) && !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            // Loading is asynchronous, so the ad is shown from onAdLoaded rather than straight
            // after loadAd.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }
    }

    /**
     * Restores saved settings into the preview. Defaults: white, size
     * 16, "Horizontal", default font, and "Custom AOD" as the text.
     */
    public void loadPrefrencesText()
    {
        // stext only updates m_Text here; the visible text row is filled separately in onCreate.
        String stext = PreferenceHelper.readString(
                getApplicationContext(),
                "text",
                "Custom AOD");
        int color = PreferenceHelper.readInteger(
                getApplicationContext(),
                "text_color",
                Color.WHITE);
        textSize = PreferenceHelper.readInteger(
                getApplicationContext(),
                "text_size",
                16);
        // Applies the saved size in sp so it matches the unit used by fontSizeDialog.
        text_preview.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        String textOriInfo = PreferenceHelper.readString(
                getApplicationContext(),
                "text_orientation_info",
                "Horizontal");
        String fontPath = PreferenceHelper.readString(
                getApplicationContext(),
                "custom_text_font",
                null);
        // A null path means the default font was saved or nothing was saved yet; otherwise the
        // stored asset path is loaded for both the label and the preview.
        if (fontPath == null) {
            font_info.setTypeface(null);
            text_preview.setTypeface(null);
        }
        else
        {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),fontPath);
            font_info.setTypeface(typeface);
            text_preview.setTypeface(typeface);
        }


        // Falls back to "Default", the same label as the first font item, when nothing was saved.
        String font_name = PreferenceHelper.readString(
                getApplicationContext(),
                "custom_text_font_name",
                "Default");

        text_preview.setTextColor(color);
        m_Text = stext;
        ori_info.setText(textOriInfo);
        size_info.setText(String.valueOf(textSize));
        font_info.setText(font_name);
    }

    @Override
    public void onBackPressed() {
        // Starts the ad request before the activity finishes; the ad appears later through the
        // listener in fullScreenadd2.
        fullScreenadd2();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewByIdText can find the views.
        setContentView(R.layout.activity_text);
        findViewByIdText();
        final String stext = PreferenceHelper.readString(
                getApplicationContext(),
                "text",
                "Custom AOD");
        // Shows the saved text, or "Custom AOD" when nothing is saved.
        text_content.setText(stext);
        // Starts the picker at red 255, green 0, blue 104.
        final ColorPicker cp = new ColorPicker(this, 255,0,104);
        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cp.show();
                // A new callback is set on each tap, replacing the previous one on the same
                // picker.
                cp.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChosen(int i) {
                        selectedColorR = cp.getRed();
                        selectedColorG = cp.getGreen();
                        selectedColorB = cp.getBlue();
                        selectedColorRGB = cp.getColor();
                        cp.dismiss();
                        // Only the preview takes the new colour; the colour row itself is not
                        // recoloured.
                        text_preview.setTextColor(selectedColorRGB);

                        PreferenceHelper.writeInteger(getApplicationContext(), "text_color", selectedColorRGB);
                    }


                });
            }
        });

        // Runs after the views are bound and the picker is wired, and overwrites m_Text, size,
        // font and orientation labels with saved values.
        loadPrefrencesText();

        // Tests only five ids; bdonId and vbdonId are not included, so owning only one of those
        // still loads the banner.
        if (!LauncherActivity.bp.isPurchased(LauncherActivity.broId) && !LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                && !LauncherActivity.bp.isPurchased(LauncherActivity.golId) && !LauncherActivity.bp.isPurchased(LauncherActivity.plaId) &&
                !LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

            mAdView = findViewById(R.id.adView2);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else if (LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                || LauncherActivity.bp.isPurchased(LauncherActivity.golId) || LauncherActivity.bp.isPurchased(LauncherActivity.plaId)
                || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId))
        {
            // This branch's condition is the exact negation of the first, so the banner is hidden
            // whenever any of the five ids is purchased.
            mAdView = findViewById(R.id.adView2);
            mAdView.setVisibility(View.GONE);
        }

        // Throws if the theme provides no action bar; otherwise shows the up arrow handled in
        // onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity directly, so unlike back it never requests an interstitial.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set to 1, 2 or 3 by the orientation dialog; 0 until a pick is made in this session.
     */
    int orientation;
    public void textDirectionGuide(View view)
    {
        Intent intent = new Intent(this, TextDirectionGuide.class);
        startActivity(intent);
    }

    /**
     * Uses the platform AlertDialog, not the appcompat one used by the other dialogs.
     */
    public void textInput(View view)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Text");

        // Set up the input
        final EditText input = new EditText(this);
        // Plain text input
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Pre-fills the field with the current text so the user edits rather than retypes.
        input.setText(m_Text);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whatever is typed is saved as is, including an empty string.
                m_Text = input.getText().toString();
                text_content.setText(m_Text);
                PreferenceHelper.writeString(getApplicationContext(), "text", m_Text);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves m_Text, the text row and the saved value unchanged.
                dialog.cancel();
            }
        });

        builder.show();
    }
    /**
     * Saves both a numeric code and the label; only the label is read back in loadPrefrencesText.
     */
    public void textOrientationDialog(View view)
    {
        final CharSequence[] items = {"Horizontal","Vertical Inside","Vertical Outside"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TextActivity.this);
        builder.setTitle("Text Orientation");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                // Each label maps to one code: Horizontal 1, Vertical Inside 2, Vertical Outside
                // 3; the == tests match because the labels are the same literals as in items.
                if(items[i]=="Horizontal")
                {
                    orientation = 1;
                    ori_info.setText("Horizontal");

                }
                else if(items[i]=="Vertical Inside")
                {
                    orientation = 2;
                    ori_info.setText("Vertical Inside");
                }
                else if(items[i]=="Vertical Outside")
                {
                    orientation = 3;
                    ori_info.setText("Vertical Outside");
                }

                // Written after the branch, so both keys change together on every pick.
                PreferenceHelper.writeInteger(getApplicationContext(), "text_orientation" ,orientation);
                PreferenceHelper.writeString(getApplicationContext(), "text_orientation_info", (String) items[i]);
            }
        });
        builder.create().show();
    }

}
