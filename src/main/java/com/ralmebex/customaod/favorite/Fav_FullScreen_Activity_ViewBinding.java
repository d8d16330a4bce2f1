/*
 * Fills the full-screen activity's image view, seek bar, floating menu and five action buttons by
 * id, and clears them all in unbind. The one-argument constructor searches the window's decor
 * view, so it must run after setContentView has built the layout.
 */
package com.ralmebex.customaod.favorite;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmebex.customaod.R;

public class Fav_FullScreen_Activity_ViewBinding implements Unbinder {
  private Fav_FullScreen_Activity target;

  @UiThread
  public Fav_FullScreen_Activity_ViewBinding(Fav_FullScreen_Activity target) {
    // Uses the decor view as the search root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Fav_FullScreen_Activity_ViewBinding(Fav_FullScreen_Activity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // holds another view type. A layout change therefore fails at bind time instead of on first
    // use.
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
  @CallSuper
  public void unbind() {
    Fav_FullScreen_Activity target = this.target;
    // A second unbind throws. Only the first clears the fields, and after that they read null.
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
