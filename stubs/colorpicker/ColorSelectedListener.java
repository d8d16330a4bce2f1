// Stand-in for the colour wheel library's OnColorSelectedListener: told of each colour picked on
// the wheel.
package colorpicker;

public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
