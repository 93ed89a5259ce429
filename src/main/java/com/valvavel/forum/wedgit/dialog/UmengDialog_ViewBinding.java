/*
 * Sets the four view fields of an UmengDialog from its layout at construction and nulls them in
 * unbind, which may run only once per binding.
 */
package com.valvavel.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valvavel.forum.R;

import butterknife.internal.Utils;

/**
 * Binds the dialog's two buttons and two texts from its layout; unbind nulls them again.
 */
public class UmengDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its null is what makes a second unbind throw.
   */
  private UmengDialog target;

  @UiThread
  public UmengDialog_ViewBinding(UmengDialog target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field given in
    // the quoted string.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.dialog_title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialog_title'", TextView.class);
    target.dialog_content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialog_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UmengDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.btnCancel = null;
    target.btnSure = null;
    target.dialog_title = null;
    target.dialog_content = null;
  }
}
