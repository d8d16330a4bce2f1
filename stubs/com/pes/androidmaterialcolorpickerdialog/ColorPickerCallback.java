// Stand-in for the pes material colour picker's ColorPickerCallback: receives the chosen colour.
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
