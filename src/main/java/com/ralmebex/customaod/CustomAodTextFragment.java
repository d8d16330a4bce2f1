/*
 * Builds a settings screen for a custom text: its content, font, color, size and orientation.
 * onCreateView inflates the layout, binds the views, restores each saved value from
 * PreferenceStore and then wires the click handlers. Each setting is changed through a dialog that
 * updates the preview or info label at once and writes the choice straight to preferences under
 * its own key. The font and orientation dialogs open only when the purchase check passes;
 * otherwise PrimePopupActivity is started instead.
 */
package com.ralmebex.customaod;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralmebex.customaod.Activities.PrimePopupActivity;

import colordialog.ColorDialogBuilder;
import colordialog.ColorPickListener;
import colorpicker.ColorSelectedListener;
import colorpicker.ColorWheelView;
import utils.PreferenceStore;
import utils.ProductIds;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class CustomAodTextFragment extends Fragment {

    Spinner spinner;
    EditText caod_text;
    private TextView text;
    private TextView color;
    private TextView text_color;
    private TextView text_size;
    private TextView text_direction;
    private TextView set_size;
    /**
     * Orientation code chosen in textOrientationDialog: 1, 2 or 3. It stays 0 until a choice is
     * made in this fragment instance.
     */
    private int orientation;
    private Context context;
    /**
     * Color read from "text_color" (white when unset); the color picker opens with it
     * pre-selected.
     */
    private int mDefaultColor;
    /**
     * The initial value is overwritten by loadPrefrencesText from "text"; the input dialog is
     * prefilled with it.
     */
    private String m_Text = "Custom AOD";
    /**
     * Asset path of the chosen typeface under fonts/, or null for the system default; it is
     * written unchanged to "custom_text_font".
     */
    private String textFont;
    /**
     * Text size in sp, both when read from preferences and when picked in fontSizeDialog.
     */
    private int textSize;
    private TextView font;
    private TextView font_info;
    private TextView size_info;
    private TextView ori_info;
    /**
     * Starts true and is never restored from preferences; fontDialog uses it to decide whether a
     * "Default" pick changes anything.
     */
    private boolean isDefaulTextFont = true;

    /**
     * Root view inflated in onCreateView; findViewByIdText looks up every child in it, so it must
     * run after the inflate.
     */
    private View v;
    public static String textContent = "Custom AOD";
    public static int text_gravity;
    public static int custom_text_size = 20;
    private TextView text_preview;
    private TextView text_content;

    /**
     * Each setting has a label view and an info view showing the current value; both are bound
     * here so that either can be tapped.
     */
    private void findViewByIdText(){

        text = v.findViewById(R.id.text);
        text_preview = v.findViewById(R.id.text_preview);
        text_content = v.findViewById(R.id.text_content);
        font = v.findViewById(R.id.font);
        font_info = v.findViewById(R.id.font_info);
        text_color = v.findViewById(R.id.text_color);
        text_size = v.findViewById(R.id.text_size);
        size_info = v.findViewById(R.id.size_info);
        text_direction = v.findViewById(R.id.text_direction);
        ori_info = v.findViewById(R.id.ori_info);
    }

    /**
     * Gives each label and info pair the same handler, so tapping either opens the same dialog;
     * the preview opens the direction guide. The color row is wired separately in onCreateView.
     */
    private void allClickListners(){
        text_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDirectionGuide();
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInput();
            }
        });
        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput();
            }
        });
        font.setOnClickListener(new View.OnClickListener() {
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
        text_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textOrientationDialog();
            }
        });
        ori_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textOrientationDialog();
            }
        });
    }

    private void fontDialog() {

        // Only available when either plan has been purchased
        if (LauncherActivity.bp.isPurchased
                (new ProductIds().golId) || LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {

            // Each label maps to one asset path below. The label itself is saved under
            // "custom_text_font_name" and shown again by loadPrefrencesText, so renaming a label
            // changes what is displayed after a restart.
            final CharSequence[] items = {"Default", "Font_1", "Font_2", "Font_3", "Font_4", "Font_5",
                    "Font_6", "Font_7", "Font_8", "Font_9", "Font_10", "Font_11", "Font_12",
                    "Font_13", "Font_14", "Font_15"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Make your selection");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {


                    // "Default" clears the font only while a custom font is active. If the default
                    // is already in effect, control falls to the else branch, no Font_N case
                    // matches, textFont and the flag stay as they are, and the block below just
                    // resets the typefaces to null.
                    if (items[item] == "Default" && !isDefaulTextFont) {

                        textFont = null;
                        isDefaulTextFont = true;

                    } else {

                        if (items[item] == "Font_1") {

                            textFont = "fonts/Caveat-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_2") {
                            textFont = "fonts/DancingScript-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_3") {
                            textFont = "fonts/EastSeaDokdo-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_4") {
                            textFont = "fonts/Merienda-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_5") {
                            textFont = "fonts/Rancho-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_6") {
                            textFont = "fonts/ShadowsIntoLight.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_7") {
                            textFont = "fonts/Android Insomnia Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_8") {
                            textFont = "fonts/Bubblesfont-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_9") {
                            textFont = "fonts/Handwritten Font 1.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_10") {
                            textFont = "fonts/Monoton-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_11") {
                            textFont = "fonts/AveriaSerifLibre-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_12") {
                            textFont = "fonts/AllertaStencil-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_13") {
                            textFont = "fonts/Codystar-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_14") {
                            textFont = "fonts/Akronim-Regular.ttf";
                            isDefaulTextFont = false;
                        } else if (items[item] == "Font_15") {
                            textFont = "fonts/MetalMania-Regular.ttf";
                            isDefaulTextFont = false;
                        }
                    }

                    // A null typeface returns both views to their default face; otherwise the font
                    // is loaded from the app assets using the path chosen above.
                    if (isDefaulTextFont) {

                        font_info.setTypeface(null);
                        text_preview.setTypeface(null);
                        font_info.setText(items[item]);

                    } else {
                        Typeface myFont = Typeface.createFromAsset
                                (requireContext().getAssets(), textFont);
                        text_preview.setTypeface(myFont);
                        font_info.setText(items[item]);
                        // The info label is drawn in the font it names, so the user sees a sample
                        // of the typeface in the row itself.
                        font_info.setTypeface(myFont);
                    }

                    // Path, label and flag are written together. loadPrefrencesText reads back the
                    // path and the label but not the flag.
                    new PreferenceStore().writeString(getContext(), "custom_text_font", textFont);
                    new PreferenceStore().writeString(getContext(), "custom_text_font_name",
                            (String) items[item]);
                    new PreferenceStore().writeBoolean(getContext(), "custom_text_is_default_font",
                            isDefaulTextFont);

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Without a purchase no dialog is shown; the user is sent to PrimePopupActivity
            // instead.
            startActivity(new Intent(getContext(), PrimePopupActivity.class));
        }

    }

    private void fontSizeDialog() {
        // The labels are parsed as integers below, so each one must remain a plain number string
        // or Integer.valueOf throws NumberFormatException.
        final CharSequence[] items = {"12", "16", "20", "24", "28", "32"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Make your selection");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                size_info.setText(items[item]);
                textSize = Integer.valueOf((String) items[item]);
                // setTextSize(float) uses sp, the same unit loadPrefrencesText passes explicitly,
                // so the preview looks the same after a reload. Example: picking "24" sets
                // textSize to 24, draws the preview at 24sp and stores 24 under "text_size".
                text_preview.setTextSize(textSize);

                new PreferenceStore().writeInteger(getContext(), "text_size", textSize);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Restores every saved value, falling back to a default when a key is unset: "Custom AOD",
     * white, 16, "Horizontal", no font path and "Default". It writes into the bound views, so
     * findViewByIdText must run first.
     */
    private void loadPrefrencesText() {
        String value = new PreferenceStore().readString(getContext(),
                "text", "Custom AOD");

        mDefaultColor = new PreferenceStore().readInteger(getContext(),
                "text_color", Color.WHITE);

        textSize = new PreferenceStore().readInteger(getContext(),
                "text_size", 16);
        text_preview.setTextSize(COMPLEX_UNIT_SP,textSize);

        String orientText = new PreferenceStore().readString(getContext(),
                "text_orientation_info", "Horizontal");

        String savedFont = new PreferenceStore().readString(getContext(),
                "custom_text_font", null);

        // A missing path means the default font; otherwise the stored asset path is loaded, the
        // same path fontDialog saved.
        if (savedFont == null) {

            font_info.setTypeface(null);
            text_preview.setTypeface(null);

        } else {

            Typeface typeFace = Typeface.createFromAsset
                    (getContext().getAssets(), savedFont);
            font_info.setTypeface(typeFace);
            text_preview.setTypeface(typeFace);
        }

        String savedFontName = new PreferenceStore().
                readString(getContext(), "custom_text_font_name",
                        "Default");
        text_preview.setTextColor(mDefaultColor);

        // m_Text is seeded here so the input dialog opens with the saved text; text_content itself
        // is filled in onCreateView.
        m_Text = value;
        ori_info.setText(orientText);
        size_info.setText(String.valueOf(textSize));
        font_info.setText(savedFontName);

    }

    /**
     * Reached by tapping the preview; it opens the TextDirectionGuide screen.
     */
    private void textDirectionGuide() {
        Intent intent = new Intent(getActivity(), TextDirectionGuide.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_custom_aod_text, container, false);

        findViewByIdText();

        // The saved text is shown here rather than in loadPrefrencesText, using the same key and
        // default.
        String savedText = new PreferenceStore().readString(getContext(),
                "text", "Custom AOD");
        text_content.setText(savedText);

        loadPrefrencesText();
        allClickListners();

        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picker setup: the wheel starts at the loaded color and uses the flower wheel
                // type with density 12.
                ColorDialogBuilder.with(getContext())
                        .setTitle("Choose color")
                        .initialColor(mDefaultColor)//pre-select color
                        .wheelType(ColorWheelView.WheelType.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // Fires on each intermediate pick and only shows the value in hex;
                                // opaque white, for example, reads "0xffffffff". Nothing is
                                // applied or saved here.
                                Toast.makeText(getContext(), "onColorSelected: 0x" + Integer.toHexString
                                        (selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })

                        .setPositiveButton("ok", new ColorPickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[]
                                    allColors) {

                                // Only the OK button applies and stores the color. Cancel does
                                // nothing, so the preview keeps its previous color.
                                text_preview.setTextColor(selectedColor);
                                new PreferenceStore().writeInteger(getContext(),
                                        "text_color", selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                        .build()
                        .show();

            }
        });
        // Calling these a second time reads the preferences again and replaces the listeners set
        // earlier, since a view holds a single click listener; the final state matches a single
        // call.
        loadPrefrencesText();
        allClickListners();
        return v;
    }

    public void textInput() {
        // Uses the framework AlertDialog builder, unlike the appcompat builder used by the other
        // dialogs.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Add Text");

        final EditText input = new EditText(getContext());
        // TYPE_CLASS_TEXT without a multi-line flag keeps the entry to a single line.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(m_Text);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whatever is entered, including an empty string, becomes the new text; it is
                // shown and saved with no checks.
                m_Text = input.getText().toString();
                text_content.setText(m_Text);
                new PreferenceStore().writeString(getContext(),
                        "text", m_Text);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void textOrientationDialog() {

        // Only available when either plan has been purchased
        if (LauncherActivity.bp.isPurchased
                (new ProductIds().golId) || LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {

            // The index of each label corresponds to the orientation codes 1, 2 and 3 assigned
            // below.
            final CharSequence[] items = {"Horizontal", "Vertical Inside", "Vertical Outside"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Text Orientation");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // Example: choosing "Vertical Inside" sets orientation to 2, shows that label
                    // and stores both 2 and the label.
                    if (items[item] == "Horizontal") {
                        orientation = 1;
                        ori_info.setText("Horizontal");
                    } else if (items[item] == "Vertical Inside") {
                        orientation = 2;
                        ori_info.setText("Vertical Inside");
                    } else if (items[item] == "Vertical Outside") {
                        orientation = 3;
                        ori_info.setText("Vertical Outside");
                    }
                    // Both the integer code and the label are stored; loadPrefrencesText restores
                    // only the label into ori_info.
                    new PreferenceStore().writeInteger(getContext(),
                            "text_orientation", orientation);
                    new PreferenceStore().writeString(getContext(),
                            "text_orientation_info", (String) items[item]);

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            startActivity(new Intent(getContext(), PrimePopupActivity.class));
        }

    }
}
