/*
 * Wraps text in a SpannableString with one foreground colour span; for example, colorize("Hello",
 * 0, 2, red) colours "He".
 */
package shared.base.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class ColorSpanUtil {

    private ColorSpanUtil() {
    }

    /** The text with [start, end) in the colour. */
    public static CharSequence colorize(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within the text with start <= end, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
