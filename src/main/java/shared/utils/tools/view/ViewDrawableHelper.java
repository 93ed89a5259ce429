/*
 * Places a drawable resource at the right of a TextView at its intrinsic size, clearing any
 * drawable on the other three sides.
 */
package shared.utils.tools.view;

import android.content.Context;
import android.widget.TextView;

public final class ViewDrawableHelper {

    private ViewDrawableHelper() {
    }

    /** Sets the right compound drawable; 0 clears it. */
    public static void setDrawableRight(Context context, TextView view, int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
