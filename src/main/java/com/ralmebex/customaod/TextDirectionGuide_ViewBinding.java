/*
 * Assigns TextDirectionGuide's two TextView fields from the layout by id, and unbind later clears
 * them. The single-argument constructor searches the window's decor view.
 */
package com.ralmebex.customaod;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class TextDirectionGuide_ViewBinding implements Unbinder {
  private TextDirectionGuide target;

  public TextDirectionGuide_ViewBinding(TextDirectionGuide target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextDirectionGuide_ViewBinding(TextDirectionGuide target, View source) {
    this.target = target;

    target.hor_text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_hor_pre, "field 'hor_text'", TextView.class);
    target.ver_text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_ver_pre, "field 'ver_text'", TextView.class);
  }

  @Override
  public void unbind() {
    TextDirectionGuide target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hor_text = null;
    target.ver_text = null;
  }
}
