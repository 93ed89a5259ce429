/*
 * A bare FrameLayout with no browser core: it loads and draws no page, and only the view callbacks
 * listed here reach the client extension or the callback client.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

/**
 * Stand-in for the X5 WebView of the X5 SDK (com.tencent.tbs:tbssdk), whose engine is a native core that can't run
 * here. Like the core, it routes the view's scroll and touch callbacks to the client extension when one is set, else
 * to the callback client; each super_ method is the plain view handling. The page's scroll is the view's own.
 */
public class WebView extends FrameLayout {

    private WebViewCallbackClient callbackClient;
    private IX5WebViewClientExtension clientExtension;

    public WebView(Context context) {
        // The SDK's constructors build the engine's inner view and add it as a child; these add
        // none, so the frame stays empty.
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewCallbackClient(WebViewCallbackClient client) {
        callbackClient = client;
    }

    public void setWebViewClientExtension(IX5WebViewClientExtension extension) {
        clientExtension = extension;
    }

    public IX5WebViewClientExtension getWebViewClientExtension() {
        return clientExtension;
    }

    public int getWebScrollX() {
        return getScrollX();
    }

    public int getWebScrollY() {
        return getScrollY();
    }

    @Override
    public void computeScroll() {
        if (clientExtension != null) {
            clientExtension.computeScroll(this);
        } else if (callbackClient != null) {
            callbackClient.computeScroll(this);
        } else {
            super.computeScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (clientExtension != null) {
            return clientExtension.dispatchTouchEvent(event, this);
        }
        return callbackClient != null ? callbackClient.dispatchTouchEvent(event, this) : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (clientExtension != null) {
            return clientExtension.onInterceptTouchEvent(event, this);
        }
        return callbackClient != null ? callbackClient.onInterceptTouchEvent(event, this) : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clientExtension != null) {
            return clientExtension.onTouchEvent(event, this);
        }
        // Without either client this falls to super_onTouchEvent, which always claims the event,
        // while FrameLayout's own onTouchEvent returns false for a view that is not clickable.
        return callbackClient != null ? callbackClient.onTouchEvent(event, this) : super_onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (clientExtension != null) {
            clientExtension.onScrollChanged(l, t, oldl, oldt, this);
        } else if (callbackClient != null) {
            callbackClient.onScrollChanged(l, t, oldl, oldt, this);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clientExtension != null) {
            clientExtension.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
        } else if (callbackClient != null) {
            callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (clientExtension != null) {
            return clientExtension.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent, this);
        }
        if (callbackClient != null) {
            return callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent, this);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void super_computeScroll() {
        super.computeScroll();
    }

    public boolean super_dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public boolean super_onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /** A page takes the touches it is given, so the rest of a gesture keeps coming. */
    public boolean super_onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public boolean super_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                      int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
