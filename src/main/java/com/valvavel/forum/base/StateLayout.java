/*
 * Overlays a fragment's content with one of three centred children: a spinner, an empty-state text
 * or a failure text. Every show call goes through one private helper that hides the other two and
 * makes the overlay visible. Hiding the overlay leaves the children as they were, so the next show
 * call decides again which child appears.
 */
package com.valvavel.forum.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An overlay over a fragment's content: loading, empty or failed (both with retry), or hidden. */
public class StateLayout extends FrameLayout {

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView failedView;

    public StateLayout(Context context) {
        super(context);
        // Being clickable, the overlay takes touches itself, so taps on it do not reach the
        // content below.
        setClickable(true);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        failedView = new TextView(context);
        for (View view : new View[]{loadingView, emptyView, failedView}) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setVisibility(GONE);
    }

    private void show(View view) {
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        failedView.setVisibility(view == failedView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void showLoading(boolean flag) {
        show(loadingView);
    }

    /** Hides the overlay so the content shows. */
    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void showEmpty(String text, boolean flag) {
        emptyView.setText(text);
        show(emptyView);
    }

    public void showFailed(boolean flag, int code) {
        // The code is inserted into the message text, and taps on this text go to the listener
        // from setOnFailedClickListener.
        failedView.setText("加载失败(" + code + ")，点击重试");
        show(failedView);
    }

    public void setOnFailedClickListener(View.OnClickListener listener) {
        failedView.setOnClickListener(listener);
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }
}
