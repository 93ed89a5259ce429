/*
 * Copies the pull_recyclerView view from the inflated layout into PublishUploadingFragment's field
 * and clears it on unbind. The constructor throws if that view is missing or has another type.
 * unbind works once: a second call throws IllegalStateException because target was already set to
 * null.
 */
package com.valvavel.forum.activity.My.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvavel.forum.R;
import com.cyrofen.qfui.recycleview.PullRefreshRecycleView;

public class PublishUploadingFragment_ViewBinding implements Unbinder {
    private PublishUploadingFragment target;

    @UiThread
    public PublishUploadingFragment_ViewBinding(PublishUploadingFragment target, View source) {
        this.target = target;

        target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recyclerView, "field 'pullRecyclerView'", PullRefreshRecycleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishUploadingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullRecyclerView = null;
    }
}
