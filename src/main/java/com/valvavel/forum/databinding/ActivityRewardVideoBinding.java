/*
 * Binds the reward-video layout by hand. inflate builds the view tree with no parent, and the
 * constructor looks up the loading view and toolbar once, so callers can read them as fields.
 * getRoot returns the inflated tree.
 */
package com.valvavel.forum.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.valvavel.forum.R;

/** View binding of activity_reward_video.xml, written by hand (no binding generator in this build). */
public final class ActivityRewardVideoBinding implements ViewBinding {

    private final View rootView;
    public final View loadingView;
    public final Toolbar toolbar;

    private ActivityRewardVideoBinding(View rootView) {
        this.rootView = rootView;
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's XML layout params are not applied
        // until the view is added to a parent.
        return new ActivityRewardVideoBinding(inflater.inflate(R.layout.activity_reward_video, null, false));
    }
}
