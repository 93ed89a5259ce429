package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the AndroidX data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime, not
 * served here): only the lifecycle owner that the app's code sets.
 */
public abstract class ViewDataBinding {

    private LifecycleOwner lifecycleOwner;

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
