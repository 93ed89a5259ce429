package shared.utils.tools.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintUtil {

    private TintUtil() {
    }

    /** Tints the drawable itself (mutated, bounds kept) with the colour and returns it. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
