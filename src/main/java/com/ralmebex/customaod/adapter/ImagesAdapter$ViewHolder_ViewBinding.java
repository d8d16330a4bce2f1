/*
 * Binds the two views of an image-grid row holder by id and clears them again. The constructor
 * must run before the holder's fields are used, and unbind works once per binding.
 */
package com.ralmebex.customaod.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.customaod.R;

public class ImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImagesAdapter.ViewHolder target;

  public ImagesAdapter$ViewHolder_ViewBinding(ImagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.fire_img, "field 'imageView'", ImageView.class);
    target.prime_text_logo = Utils.findRequiredViewAsType(source, R.id.prime_text, "field 'prime_text_logo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesAdapter.ViewHolder target = this.target;
    // A second unbind lands here because the first one nulled target, so the row fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.prime_text_logo = null;
  }
}
