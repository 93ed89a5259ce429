/*
 * Tests AnimationHelper's fade and scale animations under Robolectric. Each check builds an
 * animation, initializes it with a size, pins its start time at zero and samples its
 * Transformation at chosen times, reading alpha or the scale matrix. The fade checks expect 300 ms
 * whenever the duration passed is zero or negative. The scale check also expects a supplied
 * AnimationListener to hear both start and end.
 */
package g.f.a.f0.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call uses a fresh Transformation, so alpha from an earlier sample cannot carry into
     * this one; the time is absolute, measured against the start time the caller set.
     */
    private static float alphaAt(Animation animation, long time) {
        Transformation t = new Transformation();
        animation.getTransformation(time, t);
        return t.getAlpha();
    }

    @Test
    public void fadesRunOnAViewAndFallBackToTheDefaultDuration() {
        View view = new View(context);
        Animation in = AnimationHelper.fadeIn(context, 500);
        view.startAnimation(in);
        assertEquals(in, view.getAnimation());
        assertEquals(500, in.computeDurationHint());
        // Without setStartTime(0) the first getTransformation call would take its own time as the
        // start, so the sample times below would not line up with the duration.
        in.initialize(10, 10, 10, 10);
        in.setStartTime(0);
        assertEquals(0f, alphaAt(in, 0), 0.01f);
        // 600 ms is past the 500 ms duration, so the fade-in has finished at alpha 1.
        assertEquals(1f, alphaAt(in, 600), 0.01f);
        // fill-after keeps the end alpha
        assertEquals(1f, alphaAt(in, 5000), 0.01f);

        Animation out = AnimationHelper.fadeOut(context, 0);
        // A duration of 0 was passed, and the helper is expected to use 300 ms instead.
        assertEquals(300, out.computeDurationHint());
        out.initialize(10, 10, 10, 10);
        out.setStartTime(0);
        assertEquals(1f, alphaAt(out, 0), 0.01f);
        assertEquals(0f, alphaAt(out, 400), 0.01f);
        assertEquals(300, AnimationHelper.fadeIn(context, -1).computeDurationHint());
    }

    @Test
    public void scalesGrowAndShrinkAroundTheCentreAndReportTheSet() {
        boolean[] seen = new boolean[2];
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { seen[0] = true; }
            @Override public void onAnimationEnd(Animation animation) { seen[1] = true; }
            @Override public void onAnimationRepeat(Animation animation) { }
        };
        Animation in = AnimationHelper.scaleIn(context, listener);
        in.initialize(100, 100, 100, 100);
        in.setStartTime(0);
        Transformation t = new Transformation();
        in.getTransformation(150, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // m[0] is the x scale and m[2] the x translation; for the centre x = 50 to stay put at
        // scale 0.5, the translation must be 25, giving 0.5*50+25 = 50.
        assertEquals(0.5f, m[0], 0.05f);
        // scaled about the centre: the centre point stays at 50
        assertEquals(50f, m[0] * 50 + m[2], 0.5f);
        in.getTransformation(400, t);
        // At 400 ms the animation has ended, so onAnimationEnd has fired; onAnimationStart fired
        // at the first sample.
        assertTrue(seen[0] && seen[1]);

        Animation out = AnimationHelper.scaleOut(context, null);
        out.initialize(100, 100, 100, 100);
        out.setStartTime(0);
        // scaleOut accepts a null listener; by 1000 ms both the x scale (m[0]) and the y scale
        // (m[4]) are expected to reach 0.
        out.getTransformation(1000, t);
        t.getMatrix().getValues(m);
        assertEquals(0f, m[0], 0.01f);
        assertEquals(0f, m[4], 0.01f);
    }
}
