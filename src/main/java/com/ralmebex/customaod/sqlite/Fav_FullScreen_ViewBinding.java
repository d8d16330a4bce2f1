/*
 * Connects the full-screen activity's annotated fields to views in its layout and releases them
 * again. ButterKnife.bind(this) in that activity finds this class by its _ViewBinding name. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. unbind clears every bound field and the stored target.
 */
package com.ralmebex.customaod.sqlite;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmebex.customaod.R;

public class Fav_FullScreen_ViewBinding implements Unbinder {
  private Fav_FullScreen target;

  public Fav_FullScreen_ViewBinding(Fav_FullScreen target) {
    // The decor view covers the whole window, including the content set by setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public Fav_FullScreen_ViewBinding(Fav_FullScreen target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws rather than leaving
    // the field null.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.full_screen_Im_view, "field 'mImageView'", ImageView.class);
    target.actionA = Utils.findRequiredViewAsType(source, R.id.action_a, "field 'actionA'", FloatingActionButton.class);
    target.actionB = Utils.findRequiredViewAsType(source, R.id.action_b, "field 'actionB'", FloatingActionButton.class);
    target.actionC = Utils.findRequiredViewAsType(source, R.id.action_c, "field 'actionC'", FloatingActionButton.class);
    target.actionD = Utils.findRequiredViewAsType(source, R.id.action_d, "field 'actionD'", FloatingActionButton.class);
    target.actionSet = Utils.findRequiredViewAsType(source, R.id.action_set, "field 'actionSet'", FloatingActionButton.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'fab'", FloatingActionsMenu.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.whiteBalanceSeek, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    Fav_FullScreen target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.actionA = null;
    target.actionB = null;
    target.actionC = null;
    target.actionD = null;
    target.actionSet = null;
    target.fab = null;
    target.seekBar = null;
  }
}
