/*
 * Shows a label followed by a close mark in one row; bindTag sets the label and sends clicks on
 * the close mark to the given listener.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrofen.base.BaseView;

/** The "ad" label of an ad, with a close control that tells the listener. */
public class SmartAdTag extends LinearLayout {

    private final TextView text;
    private final TextView close;

    public SmartAdTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        close = new TextView(context);
        close.setText(" ×");
        addView(text);
        addView(close);
    }

    public void bindTag(String tagText, BaseView.OnCloseListener listener) {
        text.setText(tagText);
        // The method reference binds to this listener now and replaces any earlier one; a null
        // listener throws at this line.
        close.setOnClickListener(listener::onClose);
    }
}
