package com.valvavel.forum.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A BaseFragment told when it shows or hides (hidden state, resume, pause); the first showing also runs lazyLoad().
 * The hooks run only once the view is made and initViews() has run; a view made while hidden counts as hidden.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean loaded;

    public abstract void lazyLoad();

    public void onVisible() {
    }

    public void onInvisible() {
    }

    private void visibility(boolean visible) {
        if (getView() == null) {
            return;
        }
        if (!visible) {
            onInvisible();
            return;
        }
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
        onVisible();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibility(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            visibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            visibility(false);
        }
    }
}
