/*
 * Fills the view with a vertical linear gradient from the colours and stops passed to setGradient,
 * and draws nothing until colours exist and the height is positive.
 */
package com.cyrofen.base.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** Paints a top-to-bottom gradient of several colours at the given stops. */
public class GradualColor extends View {

    private final Paint paint = new Paint();
    private int[] colors;
    private float[] positions;

    public GradualColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradient(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null && getHeight() > 0) {
            // Rebuilt on every draw from the current height, so the gradient spans the full view
            // after a resize; CLAMP extends the end colours past the first and last stops.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors, positions, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
