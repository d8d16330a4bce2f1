// Stand-in for the colour wheel library's ColorPickerClickListener: the positive button's listener,
// given the picked colour (and the colours on offer: here only the picked one).
package colordialog;

import android.content.DialogInterface;

public interface ColorPickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
