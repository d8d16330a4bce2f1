/*
 * Finds nine views of FullscreenFireImgActivity by id in a view tree and stores them in that
 * activity's fields. unbind later clears those fields. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set when it runs. The binding is
 * meant to be cleared once; a second unbind call throws.
 */
package com.ralmebex.customaod;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class FullscreenFireImgActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value here marks the binding as already cleared.
   */
  private FullscreenFireImgActivity target;

  public FullscreenFireImgActivity_ViewBinding(FullscreenFireImgActivity target) {
    // The decor view covers the whole window, so it holds every id that setContentView placed in
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  public FullscreenFireImgActivity_ViewBinding(FullscreenFireImgActivity target, View source) {
    this.target = target;

    // Each field is set from Utils.findRequiredViewAsType for one id and one view type. A field, id
    // or type renamed here must match the activity and the layout.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.full_screen_Im_view, "field 'mImageView'", ImageView.class);
    // As a required lookup, findRequiredViewAsType fails when the id is missing from source, so
    // every view below must exist in the layout.
    target.actionA = Utils.findRequiredViewAsType(source, R.id.action_a, "field 'actionA'", FloatingActionButton.class);
    target.actionB = Utils.findRequiredViewAsType(source, R.id.action_b, "field 'actionB'", FloatingActionButton.class);
    target.actionD = Utils.findRequiredViewAsType(source, R.id.action_d, "field 'actionD'", FloatingActionButton.class);
    target.actionSet = Utils.findRequiredViewAsType(source, R.id.action_set, "field 'actionSet'", FloatingActionButton.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'fab'", FloatingActionsMenu.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.whiteBalanceSeek, "field 'seekBar'", SeekBar.class);
    target.actionC = Utils.findRequiredViewAsType(source, R.id.action_c, "field 'actionC'", FloatingActionButton.class);
    target.action_fav = Utils.findRequiredViewAsType(source, R.id.action_fav, "field 'action_fav'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    FullscreenFireImgActivity target = this.target;
    // A repeated unbind fails loudly instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a later unbind call reaches the
    // check above.
    this.target = null;

    target.mImageView = null;
    target.actionA = null;
    target.actionB = null;
    target.actionD = null;
    target.actionSet = null;
    target.fab = null;
    target.seekBar = null;
    target.actionC = null;
    target.action_fav = null;
  }
}
