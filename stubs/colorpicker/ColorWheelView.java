// Stand-in for the colour wheel library's ColorPickerView: rings of colour swatches around the hue
// circle (hue by angle, saturation growing outward, "density" rings). A touch picks the nearest
// swatch, marks it and reports its colour to the selected-listener. In the FLOWER wheel the
// swatches grow toward the rim.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorWheelView extends View {

    /**
     * This stub has only FLOWER, whereas the library's wheel type also offers CIRCLE.
     */
    public enum WheelType {
        FLOWER
    }

    private static final class Swatch {
        final float x, y, radius;
        final int color;

        Swatch(float x, float y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = color;
        }
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Swatch> swatches = new ArrayList<>();
    private int density = 10;
    private int selectedColor;
    private Swatch selected;
    private ColorSelectedListener listener;

    public ColorWheelView(Context context) {
        super(context);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = density;
        layoutSwatches(getWidth(), getHeight());
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(260 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutSwatches(w, h);
    }

    private void layoutSwatches(int w, int h) {
        swatches.clear();
        selected = null;
        float outer = Math.min(w, h) / 2f;
        if (outer <= 0) {
            return;
        }
        float step = outer / (density + 0.5f);
        for (int ring = 0; ring < density; ring++) {
            float fraction = density == 1 ? 1f : ring / (float) (density - 1);
            float distance = ring * step;
            float radius = step / 2f * (0.5f + 0.5f * fraction);
            int count = ring == 0 ? 1 : Math.round((float) (2 * Math.PI * ring));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), fraction, 1f});
                Swatch swatch = new Swatch(w / 2f + (float) (distance * Math.cos(angle)),
                        h / 2f - (float) (distance * Math.sin(angle)), radius, color);
                swatches.add(swatch);
                if (color == selectedColor) {
                    selected = swatch;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Swatch swatch : swatches) {
            fill.setColor(swatch.color);
            canvas.drawCircle(swatch.x, swatch.y, swatch.radius, fill);
        }
        if (selected != null) {
            mark.setColor(Color.BLACK);
            canvas.drawCircle(selected.x, selected.y, selected.radius + mark.getStrokeWidth(), mark);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Swatch nearest = null;
        float best = Float.MAX_VALUE;
        for (Swatch swatch : swatches) {
            float dx = swatch.x - event.getX(), dy = swatch.y - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = swatch;
            }
        }
        if (nearest != null && nearest != selected) {
            selected = nearest;
            selectedColor = nearest.color;
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
