package com.valvavel.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that takes part in nested scrolling. */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
