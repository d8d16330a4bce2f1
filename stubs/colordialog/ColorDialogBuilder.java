// Stand-in for the colour wheel library's ColorPickerDialogBuilder: builds an AlertDialog around a
// ColorWheelView that starts at the initial colour, reports each pick to the selected-listener and
// hands the picked colour to the positive button's listener.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import colorpicker.ColorSelectedListener;
import colorpicker.ColorWheelView;

public class ColorDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorWheelView wheel;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new ColorWheelView(context);
        builder.setView(wheel);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        wheel.setSelectedColor(color);
        return this;
    }

    /** FLOWER is the only wheel ColorWheelView draws. */
    public ColorDialogBuilder wheelType(ColorWheelView.WheelType type) {
        return this;
    }

    public ColorDialogBuilder density(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        wheel.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, ColorPickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog,
                wheel.getSelectedColor(), new Integer[]{wheel.getSelectedColor()}));
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
