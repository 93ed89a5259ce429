/*
 * The WebView stub's fallback client; that stub never calls invalidate.
 */
package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for the X5 SDK's (com.tencent.tbs:tbssdk) callback client: the engine's view callbacks. */
public interface WebViewCallbackClient {
    void computeScroll(View view);

    boolean dispatchTouchEvent(MotionEvent event, View view);

    boolean onInterceptTouchEvent(MotionEvent event, View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    void onScrollChanged(int l, int t, int oldl, int oldt, View view);

    boolean onTouchEvent(MotionEvent event, View view);

    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);

    void invalidate();
}
