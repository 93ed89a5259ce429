/*
 * Connects ShareChatDialog's eight view fields to the views with matching IDs under a given root,
 * and clears them again on unbind. The constructor must run before the dialog touches any of those
 * fields, and unbind may run only once.
 */
package com.valvavel.forum.wedgit.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valvavel.forum.R;

import butterknife.internal.Utils;

public class ShareChatDialog_ViewBinding implements Unbinder {

	private ShareChatDialog target;

	@UiThread
	public ShareChatDialog_ViewBinding(ShareChatDialog target, View source) {
		this.target = target;

		//find views with ID and Cast
		target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'", RecyclerView.class);
		target.smvAvatar = Utils.findRequiredViewAsType(source,R.id.simpleDraweeView,"field 'smvAvatar'", ImageView.class);
		target.smvImage = Utils.findRequiredViewAsType(source,R.id.smv_image,"field 'smvImage'", ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tvName'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source,R.id.tv_content,"field 'tvContent'", TextView.class);
		target.etContent = Utils.findRequiredViewAsType(source,R.id.et_content,"field 'etContent'", EditText.class);
		target.tvCancel = Utils.findRequiredViewAsType(source,R.id.tv_cancel,"field 'tvCancel'", TextView.class);
		target.tvSend = Utils.findRequiredViewAsType(source,R.id.tv_send,"field 'tvSend'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ShareChatDialog target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Dropping target and every view field releases the dialog's references to the bound
		// views.
		this.target = null;

		target.recyclerView = null;
		target.smvAvatar = null;
		target.smvImage = null;
		target.tvName = null;
		target.tvContent = null;
		target.etContent = null;
		target.tvCancel = null;
		target.tvSend = null;
	}
}
