/*
 * Settings screen for how a reminder looks: font, text size, text colour, background image and
 * background opacity. Each choice shows at once on a preview image and preview text, and is saved
 * through PreferenceHelper as soon as it changes, with no separate save step. onCreate binds the
 * views, restores saved values onto them, and only then registers the listeners, so the restore
 * pass writes nothing back. The font dialog and four of the seven background buttons first check a
 * set of purchase ids on LauncherActivity.bp; if none is owned, a toast is shown instead of the
 * choice being applied. The keys written here must match, spelling included, the strings
 * loadPrefonStart reads, or stored values are lost.
 */
package com.ralmebex.customaod.Reminder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.Prime;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

public class ReminderSetting extends AppCompatActivity{

    Spinner spinner;

    TextView text_preivew , font_name , font_info,text_size , size_info , text_color , trans;
    /**
     * Alpha of the background preview, saved under opacity_r_bg; when set by the slider it is at
     * least 0.2.
     */
    float opacity;
    /**
     * Passed to TextView.setTextSize, which treats it as scaled pixels; 16 matches the fallback
     * loadPrefonStart uses when nothing is saved.
     */
    int textSize = 16;
    /**
     * Slider position plus 20, the form stored under remidner_seek_progress; for example a slider
     * at 35 stores 55 and opacity 0.55.
     */
    int progressChangedValue;
    /**
     * Drawable resource id of the chosen background, shown on reminder_preview and saved under
     * reminder_img.
     */
    int reminder_bg;
    String font1;
    String font2;
    String font;
    /**
     * True only after the first background button is chosen; saved as is_black_reminder_bg and not
     * read in this class.
     */
    boolean isBlackBG;
    public int selectedColorR;
    public int selectedColorG;
    public int selectedColorB;
    /**
     * Packed colour int from the picker; it is the one colour value applied to the preview and
     * persisted.
     */
    public int selectedColorRGB;
    /**
     * One flag per background button, all cleared on each group change, so at most one is true
     * when the seven are written to preferences.
     */
    boolean CODRadio1 , CODRadio2 , CODRadio3 , CODRadio4 , CODRadio5 , CODRadio6 , CODRadio7;
    boolean CUIMRadio;
    RadioGroup radioImageGroup;
    RadioButton COD_radio1 , COD_radio2 , COD_radio3 , COD_radio4 , COD_radio5 , COD_radio6 , COD_radio7,custom_im_rad;
    ImageView reminder_preview;
    SeekBar seekBar;
    /**
     * When true the preview uses the default typeface and font is not used for display, though it
     * is still stored.
     */
    boolean isDefaulFont = true;
    public String[] fonts;
    public TypedArray fonts_value;

    Context context;


    /**
     * Must run before loadPrefonStart and reminder_bg, which use these fields without null checks.
     */
    public void findViewByIdLoad(){

        text_preivew = findViewById(R.id.text_preivew);

        font_name = findViewById(R.id.font);
        font_info = findViewById(R.id.font_info);
        text_size = findViewById(R.id.size);
        size_info = findViewById(R.id.size_info);
        text_color = findViewById(R.id.text_color);
        reminder_preview = findViewById(R.id.reminder_preview);

        COD_radio1= findViewById(R.id.radioButton);
        COD_radio2= findViewById(R.id.radioButton2);
        COD_radio3= findViewById(R.id.radioButton3);
        COD_radio4= findViewById(R.id.radioButton4);
        COD_radio5= findViewById(R.id.radioButton5);
        COD_radio6= findViewById(R.id.radioButton6);
        COD_radio7= findViewById(R.id.radioButton7);
        radioImageGroup = findViewById(R.id.radio_image_group);
        seekBar = findViewById(R.id.bg_opacity_slider);
    }

    /**
     * Opens a list with a default entry and fifteen bundled fonts; a choice updates the preview
     * text and the label, then saves the asset path, the shown name and the default flag.
     */
    public void fontDialog(){
        // Unless at least one of the seven ids passes bp.isPurchased, the user gets a toast
        // and the Prime screen, and the method returns without showing the dialog.
        if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId) || LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Upgrade to prime to unlock this feature", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startActivity(new Intent(getApplicationContext(), Prime.class));
            return;
        }

        // The listener compares these entries to literals by reference; it matches because both
        // sides are the same interned compile-time constants, so entries built at run time would
        // match no branch.
        final CharSequence[] items = {"Default","Font_1", "Font_2", "Font_3", "Font_4", "Font_5", "Font_6","Font_7", "Font_8", "Font_9", "Font_10", "Font_11", "Font_12","Font_13", "Font_14", "Font_15"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Make your selection");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Picking Default while already on the default font matches no branch and leaves
                // isDefaulFont true, so both cases end on the default typeface; font keeps its
                // last asset path either way.
                if ((items[item] == "Default") && isDefaulFont == false){
                    isDefaulFont = true;
                }else if (items[item] == "Font_1"){
                    font = "fonts/Caveat-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_2"){
                    font = "fonts/DancingScript-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_3"){
                    font = "fonts/EastSeaDokdo-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_4"){
                    font = "fonts/Merienda-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_5"){
                    font = "fonts/Rancho-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_6"){
                    font = "fonts/ShadowsIntoLight.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_7"){
                    font = "fonts/Android Insomnia Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_8"){
                    font = "fonts/Bubblesfont-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_9"){
                    font = "fonts/Handwritten Font 1.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_10"){
                    font = "fonts/Monoton-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_11"){
                    font = "fonts/AveriaSerifLibre-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_12"){
                    font = "fonts/AllertaStencil-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_13"){
                    font = "fonts/Codystar-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_14"){
                    font = "fonts/Akronim-Regular.ttf";
                    isDefaulFont = false;

                }else if (items[item] == "Font_15"){
                    font = "fonts/MetalMania-Regular.ttf";
                    isDefaulFont = false;

                }

                // Passing null to setTypeface puts the views back on their default typeface.
                if(isDefaulFont){
                    font_info.setTypeface(null);
                    text_preivew.setTypeface(null);
                    font_info.setText(items[item]);
                }else{

                    // Loads from the app's assets folder; the path must exist there, or
                    // Typeface.createFromAsset throws.
                    Typeface typeface = Typeface.createFromAsset(getAssets(),font);

                    text_preivew.setTypeface(typeface);
                    font_info.setText(items[item]);
                    font_info.setTypeface(typeface);

                }

                // For Default this writes back the previous asset path unchanged; loadPrefonStart
                // checks reminder_is_default_font before using the path.
                PreferenceHelper.writeString(getApplicationContext(),"reminder_font",font);
                PreferenceHelper.writeString(getApplicationContext(),"reminder_font_name" , (String) items[item]);
                PreferenceHelper.writeBoolean(getApplicationContext() ,"reminder_is_default_font" , isDefaulFont);


            }
        });

        AlertDialog alert = builder.create();


        alert.show();

    }

    /**
     * Offers six sizes from 12 to 32 in steps of 4, then applies and saves the chosen one.
     */
    public void fontSizeDialog(){

        final CharSequence[] items = {"12","16" ,"20" , "24" ,"28","32"};
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("Make your selection");
        builder2.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                size_info.setText(items[item]);
                // Parsing cannot fail because every entry is a decimal literal; picking the fourth
                // entry gives 24.
                textSize = Integer.valueOf((String) items[item]);

                text_preivew.setTextSize(textSize);

                // The key keeps the remidner spelling that loadPrefonStart reads back.
                PreferenceHelper.writeInteger(getApplicationContext(),"remidner_text_size" , textSize );


            }
        });
        AlertDialog alert2 = builder2.create();

        alert2.show();
    }

    /**
     * Reads each saved value and pushes it onto the views. On first launch the fallbacks give full
     * opacity, a slider at 100, red text, the default typeface labelled Font Name, size 16 and the
     * black background.
     */
    public void loadPrefonStart(){

        opacity = PreferenceHelper.readFloat(getApplicationContext(), "opacity_r_bg", 1.0f);
        progressChangedValue = PreferenceHelper.readInteger(getApplicationContext() , "remidner_seek_progress" , 100);
        selectedColorRGB = PreferenceHelper.readInteger(getApplicationContext() , "reminder_text_color", Color.RED);
        // This fallback path is used for display only if the stored default flag is false.
        font = PreferenceHelper.readString(getApplicationContext(), "reminder_font" , "fonts/Merienda-Regular.ttf");
        String fontname = PreferenceHelper.readString(getApplicationContext(), "reminder_font_name" , "Font Name");
        isDefaulFont = PreferenceHelper.readBoolean(getApplicationContext() ,"reminder_is_default_font" , true );
        textSize = PreferenceHelper.readInteger(getApplicationContext(), "remidner_text_size" , 16);
        reminder_bg = PreferenceHelper.readInteger(getApplicationContext() , "reminder_img" , R.drawable.reminder_black);

        // With no saved states all seven are false, so on first launch no button is checked even
        // though the preview shows the black background.
        boolean CODRadio1State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state1" , false);
        boolean CODRadio2State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state2" , false);
        boolean CODRadio3State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state3" , false);
        boolean CODRadio4State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state4" ,false );
        boolean CODRadio5State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state5" , false);
        boolean CODRadio6State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state6" , false);
        boolean CODRadio7State = PreferenceHelper.readBoolean(getApplicationContext() , "reminder_radiob_state7" , false);

        reminder_preview.setAlpha(opacity);
        // This runs before the slider listener is registered in onCreate, so restoring the
        // position does not fire onProgressChanged and does not write any preferences. The value
        // passed back is the shifted number saved by the listener, less its shift.
        seekBar.setProgress(progressChangedValue - 20);
        reminder_preview.setImageResource(reminder_bg);
        // Mirrors the branch in fontDialog, so the restored preview matches what the dialog last
        // showed.
        if(isDefaulFont){
            font_info.setTypeface(null);
            text_preivew.setTypeface(null);
            font_info.setText(fontname);
        }else{

            Typeface typeface = Typeface.createFromAsset(getAssets(),font);

            text_preivew.setTypeface(typeface);
            font_info.setText(fontname);
            font_info.setTypeface(typeface);

        }

        size_info.setText(String.valueOf(textSize));

        text_preivew.setTextSize(textSize);
        text_preivew.setTextColor(selectedColorRGB);

        // These run before reminder_bg registers the group listener, so restoring the checks saves
        // nothing.
        COD_radio1.setChecked(CODRadio1State);
        COD_radio2.setChecked(CODRadio2State);
        COD_radio3.setChecked(CODRadio3State);
        COD_radio4.setChecked(CODRadio4State);
        COD_radio5.setChecked(CODRadio5State);
        COD_radio6.setChecked(CODRadio6State);
        COD_radio7.setChecked(CODRadio7State);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setting);

        // Order matters: the views are bound first, then the saved values are applied while no
        // listeners exist, then the group listener and the listeners below are attached, so none
        // of them fires during the restore.
        findViewByIdLoad();
        loadPrefonStart();
        reminder_bg();

        // Starts the picker at red 255, green 0, blue 104; 000 is an octal literal for zero. The
        // same instance serves every click on text_color.
        final ColorPicker cp = new ColorPicker(ReminderSetting.this, 255, 000, 104);

        // The font label and its value both open the same dialog; the size pair below does the
        // same for fontSizeDialog.
        font_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fontDialog();
            }
        });


        font_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialog();

            }
        });

        text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDialog();
            }
        });

        size_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDialog();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts the slider so opacity never falls below 0.2: progress 0 gives 20 and
                // alpha 0.2, progress 80 gives 100 and alpha 1.0.
                progressChangedValue = progress + 20;
                // The cast comes before the division; integer division would give 0 for every
                // value under 100.
                opacity = (float) progressChangedValue / 100;
                reminder_preview.setAlpha(opacity);

                // Saves on every change, including ones not made by the user, because fromUser is
                // not tested.
                PreferenceHelper.writeFloat(getApplicationContext(), "opacity_r_bg", opacity);
                PreferenceHelper.writeInteger(getApplicationContext(), "remidner_seek_progress", progressChangedValue);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        text_color.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The callback is set again on each click, after the dialog is shown, and replaces
                // the earlier one.
                cp.show();

                cp.setCallback(new ColorPickerCallback() {
                    @Override
                    public void onColorChosen(int color) {
                        // The colour comes from the picker's getters, not from the callback's
                        // color argument; only the packed value is applied and saved.
                        selectedColorR = cp.getRed();
                        selectedColorG = cp.getGreen();
                        selectedColorB = cp.getBlue();
                        selectedColorRGB = cp.getColor();

                        cp.dismiss();


                        text_preivew.setTextColor(selectedColorRGB);

                        // Read back by loadPrefonStart, which falls back to Color.RED when this
                        // key is absent.
                        PreferenceHelper.writeInteger(getApplicationContext(), "reminder_text_color", selectedColorRGB);

                    }
                });
            }
        });

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here, and it closes the screen; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers the background group listener; onCreate calls it only after the saved checks are
     * restored.
     */
    public void reminder_bg(){


        radioImageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing every flag first means the write-out below stores exactly the new
                // choice, or no choice at all.
                CODRadio1 = CODRadio2 = CODRadio3 = CODRadio4 = CODRadio5 = CODRadio6 = CODRadio7 = false;

                switch (checkedId) {

                    // The first three backgrounds are open to everyone; only the first marks the
                    // background as black.
                    case R.id.radioButton:
                        reminder_bg = R.drawable.reminder_black;
                        reminder_preview.setImageResource(reminder_bg);
                        isBlackBG = true;
                        CODRadio1 = true;
                        break;

                    case R.id.radioButton2:
                        reminder_bg = R.drawable.reminder_sky;
                        reminder_preview.setImageResource(reminder_bg);
                        isBlackBG = false;
                        CODRadio2 = true;
                        break;

                    case R.id.radioButton3:
                        reminder_bg = R.drawable.reminder_orange;
                        reminder_preview.setImageResource(reminder_bg);
                        isBlackBG = false;
                        CODRadio3 = true;
                        break;

                    case R.id.radioButton4:

                        // Without a purchase the button stays checked on screen, but reminder_bg
                        // and isBlackBG keep their earlier values and CODRadio4 stays false. All
                        // seven state keys are then saved false, so no button is restored as
                        // checked next time.
                        if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId) ||
                                LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) ||
                                LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {


                            reminder_bg = R.drawable.reminder_white_pin;
                            reminder_preview.setImageResource(reminder_bg);
                            CODRadio4 = true;
                            isBlackBG = false;

                        }else{
                            Toast.makeText(ReminderSetting.this, "Upgrade to Prime to select this Background", Toast.LENGTH_LONG).show();

                        }


                        break;

                    case R.id.radioButton5:

                        // Same purchase check and refusal path as the fourth button.
                        if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId) || LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
                            reminder_bg = R.drawable.reminder_bg1;
                            reminder_preview.setImageResource(reminder_bg);
                            CODRadio5 = true;
                            isBlackBG = false;
                        }else {
                            Toast.makeText(ReminderSetting.this, "Upgrade to Prime to select this Background", Toast.LENGTH_LONG).show();

                        }
                        break;

                    case R.id.radioButton6:
                        // Same purchase check and refusal path as the fourth button.
                        if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId) ||
                                LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId)
                                || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) ||
                                 LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
                            reminder_bg = R.drawable.reminder_green;
                            reminder_preview.setImageResource(reminder_bg);
                            isBlackBG = false;
                            CODRadio6 = true;
                        }else {
                            Toast.makeText(ReminderSetting.this, "Upgrade to Prime to select this Background", Toast.LENGTH_LONG).show();

                        }
                        break;

                    case R.id.radioButton7:

                        // Same purchase check and refusal path as the fourth button.
                        if(LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId) || LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)) {
                            reminder_bg = R.drawable.reminder_yellow;
                            reminder_preview.setImageResource(reminder_bg);
                            CODRadio7 = true;
                            isBlackBG = false;

                        }else {
                            Toast.makeText(ReminderSetting.this, "Upgrade to Prime to select this Background", Toast.LENGTH_LONG).show();

                        }
                        break;

                }

                // All seven keys are written, not just the new one, so the stored state of the
                // previously checked button is cleared.
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state1", CODRadio1);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state2", CODRadio2);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state3", CODRadio3);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state4", CODRadio4);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state5", CODRadio5);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state6", CODRadio6);
                PreferenceHelper.writeBoolean(getApplicationContext(), "reminder_radiob_state7", CODRadio7);

                // Saved even when a locked choice is refused; in that case the previous background
                // id is written again.
                PreferenceHelper.writeInteger(getApplicationContext() , "reminder_img" , reminder_bg);
                // Written on every change; it is false for every button except the first.
                PreferenceHelper.writeBoolean(getApplicationContext() ,  "is_black_reminder_bg" , isBlackBG);

            }
        });
    }

    /**
     * Binds three labels to spinner and maps the selection to a font path; nothing here is written
     * to preferences or applied to the preview.
     */
    public void spinnerMethod(){

        String[] fontlist = {"Font 1", "Font 2", "Font3"};
        ArrayAdapter<String>arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,fontlist);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int selectedPostion = spinner.getSelectedItemPosition();

                // Position 2 has no case and leaves font as it was.
                switch (selectedPostion){

                    case 0:
                        font = "fonts/MeriendaOne-Regular.ttf";
                        break;
                    case 1:
                        font = "fonts/ShortStack-Regular.ttf";
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
