/*
 * Runs a fixed view lifecycle: onAttach keeps the activity, onCreateView stacks the layout and a
 * StateLayout in a FrameLayout and binds views, onViewCreated calls initViews, and onDestroyView
 * unbinds.
 */
package com.valvavel.forum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId() into a FrameLayout under the stateLayout overlay, binds it, then calls initViews().
 */
public abstract class BaseFragment extends Fragment {

    protected StateLayout stateLayout;
    protected Activity activity;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Once per created view, after binding. */
    public abstract void initViews();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated with the root as parent but not attached, so the layout keeps its own layout
        // params as FrameLayout params.
        root.addView(inflater.inflate(getLayoutId(), root, false));
        stateLayout = new StateLayout(inflater.getContext());
        // Added after the content, so it is drawn above it and fills the whole root.
        root.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding against the root reaches the views inside the inflated layout.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding for each destroyed view lets onCreateView bind again when the fragment gets a
        // new view.
        unbinder.unbind();
    }
}
