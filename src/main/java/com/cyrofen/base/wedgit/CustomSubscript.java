package com.cyrofen.base.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A small subscript dot; its look is its background. */
public class CustomSubscript extends View {

    public CustomSubscript(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
