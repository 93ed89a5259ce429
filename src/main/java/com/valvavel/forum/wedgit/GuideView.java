/*
 * Draws a dimmed full-window overlay with an outline around a target view and an optional hint
 * view placed next to it. Builder sets fields on one GuideView, and build returns that instance.
 * show measures the target's window position, places the hint and adds the overlay to the
 * activity's decor view; dismiss removes it. A touch-down is reported to the listener, and the
 * event is consumed unless click-through was set.
 */
package com.valvavel.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide over the screen: dims it, outlines the target with the shape, places the custom view beside the target at
 * the direction and offset. A tap tells the dismiss listener; with click-through the tap also reaches the screen.
 */
public class GuideView extends FrameLayout {

    public enum MyShape { ELLIPSE }

    public enum Direction { LEFT_BOTTOM }

    public interface OnDismissListener {
        void onDismiss();
    }

    private View target;
    private View customView;
    private boolean clickThrough;
    private MyShape shape = MyShape.ELLIPSE;
    private Direction direction = Direction.LEFT_BOTTOM;
    private int offsetX;
    private int offsetY;
    private OnDismissListener onDismissListener;
    private final RectF targetRect = new RectF();
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The constructor is private, so instances come only from Builder. setWillNotDraw(false) is
     * needed because a FrameLayout skips onDraw by default, which would leave the dim and the
     * outline undrawn.
     */
    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
        outline.setStrokeWidth(4);
    }

    public void show() {
        // Returning early when already attached means a second call neither adds the overlay again
        // nor adds the hint twice.
        if (getParent() != null) {
            return;
        }
        // The context given to Builder must be an Activity, or this cast fails.
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        int[] at = new int[2];
        // Window coordinates match the decor view's own, so this rect can be drawn as it is in the
        // full-window overlay. The target must already be laid out for its size to count.
        target.getLocationInWindow(at);
        targetRect.set(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight());
        if (customView != null && direction == Direction.LEFT_BOTTOM) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // For example, a target at x 30 with offsetX 50 gives 30 - 50 = -20, which is clamped
            // to 0. The top margin is the target's bottom plus offsetY and is not clamped.
            params.leftMargin = Math.max(0, at[0] - offsetX);
            params.topMargin = (int) targetRect.bottom + offsetY;
            addView(customView, params);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x99000000);
        if (shape == MyShape.ELLIPSE) {
            canvas.drawOval(targetRect, outline);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN notifies, so one tap calls the listener once. The overlay stays up
        // until dismiss is called.
        if (event.getAction() == MotionEvent.ACTION_DOWN && onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        // Returning false when clickThrough is set lets the down event go on to the views below.
        // Returning true keeps the whole gesture on the overlay.
        return !clickThrough;
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder target(View target) {
            guideView.target = target;
            return this;
        }

        public Builder customView(View customView) {
            guideView.customView = customView;
            return this;
        }

        public Builder clickThrough() {
            guideView.clickThrough = true;
            return this;
        }

        public Builder shape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder direction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder offset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder onDismiss(OnDismissListener listener) {
            guideView.onDismissListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
