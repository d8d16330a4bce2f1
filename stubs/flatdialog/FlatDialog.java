// Stand-in for the FlatDialog library's dialog: a plain dialog with a title, a
// message, a positive and a negative button, and setters for their texts, colours and click
// listeners. The buttons only run their listeners; callers dismiss the dialog themselves.
package flatdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmebex.customaod.R;

/**
 * Builds a vertical dialog in code: a bold 20sp title, a message kept hidden until setMessage
 * shows it, then the positive and negative buttons, with each setter returning this so calls can
 * be chained.
 */
public class FlatDialog extends Dialog {
    private final LinearLayout root;
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public FlatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics()));
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setId(R.id.stub_flat_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        message = new TextView(context);
        message.setId(R.id.stub_flat_message);
        message.setVisibility(View.GONE);
        positive = new Button(context);
        positive.setId(R.id.stub_flat_positive);
        negative = new Button(context);
        negative.setId(R.id.stub_flat_negative);
        root.addView(title);
        root.addView(message);
        root.addView(positive);
        root.addView(negative);
        setContentView(root);
    }

    public FlatDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public FlatDialog setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public FlatDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public FlatDialog setMessageColor(int color) {
        message.setTextColor(color);
        return this;
    }

    public FlatDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public FlatDialog setPositiveTextColor(int color) {
        positive.setTextColor(color);
        return this;
    }

    public FlatDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    public FlatDialog setNegativeTextColor(int color) {
        negative.setTextColor(color);
        return this;
    }

    public FlatDialog setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    /** Dialog.setCancelable in a form that can be chained. */
    public FlatDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public FlatDialog setPositiveClick(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        return this;
    }

    public FlatDialog setNegativeClick(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        return this;
    }
}
