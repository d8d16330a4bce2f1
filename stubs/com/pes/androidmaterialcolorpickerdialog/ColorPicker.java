// Stand-in for the pes material colour picker dialog (com.pes.androidmaterialcolorpickerdialog):
// a preview swatch, red, green and blue bars (0-255) starting at the given values, and a select
// button that hands the mixed colour to the callback. It does not dismiss itself.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ralmebex.customaod.R;

/**
 * Builds a plain dialog in code: a swatch shows Color.rgb of three 0-255 bars and is repainted on
 * every bar change, and the select button passes that colour to whatever callback was set.
 */
public class ColorPicker extends Dialog {
    private final View preview;
    private final SeekBar redBar;
    private final SeekBar greenBar;
    private final SeekBar blueBar;
    private ColorPickerCallback callback;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        setTitle(R.string.stub_color_picker_title);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics()));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        preview = new View(activity);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * padding));
        redBar = addBar(root, R.id.stub_color_picker_red, red);
        greenBar = addBar(root, R.id.stub_color_picker_green, green);
        blueBar = addBar(root, R.id.stub_color_picker_blue, blue);
        Button select = new Button(activity);
        select.setId(R.id.stub_color_picker_select);
        select.setText(R.string.stub_color_picker_select);
        select.setOnClickListener(v -> {
            if (callback != null) {
                callback.onColorChosen(getColor());
            }
        });
        root.addView(select);
        setContentView(root);
        preview.setBackgroundColor(getColor());
    }

    private SeekBar addBar(LinearLayout root, int id, int value) {
        SeekBar bar = new SeekBar(getContext());
        bar.setId(id);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    public int getRed() {
        return redBar.getProgress();
    }

    public int getGreen() {
        return greenBar.getProgress();
    }

    public int getBlue() {
        return blueBar.getProgress();
    }

    public int getColor() {
        return Color.rgb(getRed(), getGreen(), getBlue());
    }
}
