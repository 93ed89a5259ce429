package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the AndroidX data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime, not
 * served here): the root view, the lifecycle owner and the pending-bindings step that the app's code calls.
 */
public abstract class ViewDataBinding {

    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Writes the bound values into the views now. */
    public abstract void executePendingBindings();

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
