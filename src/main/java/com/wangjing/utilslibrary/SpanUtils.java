/*
 * Builds a SpannableStringBuilder by appending segments. append records where the newest segment
 * starts, and setFontSize spans from there to the current end, so it must follow the append it
 * styles.
 */
package com.wangjing.utilslibrary;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/** Builds styled text; a style setter applies to the segment appended last. */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        // A null text appends nothing but still moves start, so a style set next covers an empty
        // range.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isSp) {
        builder.setSpan(new AbsoluteSizeSpan(size, isSp), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the live builder itself, so later appends also change text already handed out.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
