package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the AndroidX data-binding runtime's DataBindingUtil (not served here). The generated mapper of the
 * real runtime is replaced by a naming rule: layout {@code item_hot_search} is bound by
 * {@code com.binding.ItemHotSearchBinding.bind(View)}, a binding written by hand.
 */
public final class DataBindingUtil {

    private static final Map<View, ViewDataBinding> bindings = new WeakHashMap<>();

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        Resources resources = inflater.getContext().getResources();
        StringBuilder name = new StringBuilder("com.binding.");
        for (String part : resources.getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            T binding = (T) Class.forName(name.append("Binding").toString()).getMethod("bind", View.class).invoke(null, root);
            bindings.put(root, binding);
            return binding;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding for layout " + layoutId, e);
        }
    }

    /** The binding made for this root view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) bindings.get(view);
    }
}
