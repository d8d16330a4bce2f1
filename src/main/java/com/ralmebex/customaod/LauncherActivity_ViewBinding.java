/*
 * Finds thirteen ImageViews of LauncherActivity by id and assigns them to its fields. unbind sets
 * all thirteen back to null. The one-argument constructor searches the window's decor view, so the
 * layout must already be set. The same find-then-clear pattern is used for the fullscreen
 * activity. After a first unbind, the target is null, and any further unbind throws
 * IllegalStateException.
 */
package com.ralmebex.customaod;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LauncherActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, which stays non-null until unbind. A null value tells unbind that the
   * bindings are already gone.
   */
  private LauncherActivity target;

  public LauncherActivity_ViewBinding(LauncherActivity target) {
    // The lookup uses the whole window, so it should run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;

    target.img_card_img = Utils.findRequiredViewAsType(source, R.id.img_card_img, "field 'img_card_img'", ImageView.class);
    // Here the field txt_card reads the id txt_card_img; field and id names differ. A rename of
    // either must keep this pairing, or the required lookup fails.
    target.txt_card = Utils.findRequiredViewAsType(source, R.id.txt_card_img, "field 'txt_card'", ImageView.class);
    target.img_select_icon = Utils.findRequiredViewAsType(source, R.id.img_select_icon, "field 'img_select_icon'", ImageView.class);
    // Despite its txt_ prefix, this view is typed as ImageView. The layout element must be an
    // ImageView or the typed lookup fails.
    target.txt_select_icon = Utils.findRequiredViewAsType(source, R.id.txt_select_icon, "field 'txt_select_icon'", ImageView.class);
    target.t2w_card_img = Utils.findRequiredViewAsType(source, R.id.t2w_card_img, "field 't2w_card_img'", ImageView.class);
    target.rim_card_img = Utils.findRequiredViewAsType(source, R.id.rim_card_img, "field 'rim_card_img'", ImageView.class);
    target.rim_setting_card_img = Utils.findRequiredViewAsType(source, R.id.rim_setting_card_img, "field 'rim_setting_card_img'", ImageView.class);
    target.add_rim_card_img = Utils.findRequiredViewAsType(source, R.id.add_rim_card_img, "field 'add_rim_card_img'", ImageView.class);
    target.custom_img_card_img = Utils.findRequiredViewAsType(source, R.id.custom_img_card_img, "field 'custom_img_card_img'", ImageView.class);
    target.rndm_card_img = Utils.findRequiredViewAsType(source, R.id.rndm_card_img, "field 'rndm_card_img'", ImageView.class);
    target.fav_card_img = Utils.findRequiredViewAsType(source, R.id.fav_card_img, "field 'fav_card_img'", ImageView.class);
    target.rndm_select_icon = Utils.findRequiredViewAsType(source, R.id.rndm_select_icon, "field 'rndm_select_icon'", ImageView.class);
    target.custom_select_icon = Utils.findRequiredViewAsType(source, R.id.custom_select_icon, "field 'custom_select_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LauncherActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_card_img = null;
    target.txt_card = null;
    target.img_select_icon = null;
    target.txt_select_icon = null;
    target.t2w_card_img = null;
    target.rim_card_img = null;
    target.rim_setting_card_img = null;
    target.add_rim_card_img = null;
    target.custom_img_card_img = null;
    target.rndm_card_img = null;
    target.fav_card_img = null;
    target.rndm_select_icon = null;
    target.custom_select_icon = null;
  }
}
