/*
 * Butterknife binding that looks up the fragment's three required views by id in the source view
 * and assigns them to its fields. unbind nulls those fields again.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.valvavel.forum.R;
import com.cyrofen.base.wedgit.CircleIndicator;

import butterknife.internal.Utils;

public class VipGiftDialogFragment_ViewBinding implements Unbinder {
  private VipGiftDialogFragment target;

  @UiThread
  public VipGiftDialogFragment_ViewBinding(VipGiftDialogFragment target, View source) {
    this.target = target;

    target.llVipGift = Utils.findRequiredViewAsType(source, R.id.ll_vip_gift, "field 'llVipGift'", LinearLayout.class);
    target.vp_vip = Utils.findRequiredViewAsType(source, R.id.vp_vip_gift, "field 'vp_vip'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator_vip, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftDialogFragment target = this.target;
    // Clearing target on the first unbind makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVipGift = null;
    target.vp_vip = null;
    target.circleIndicator = null;
  }
}
