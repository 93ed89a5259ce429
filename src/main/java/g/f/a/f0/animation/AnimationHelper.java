/*
 * Builds ready-to-start view animations that fade between transparent and opaque or scale between
 * zero and full size. Each method wraps one AlphaAnimation or ScaleAnimation in a new AnimationSet
 * with fill-after on, so the view holds the last frame when it ends. No state is shared, and every
 * call returns a fresh object.
 */
package g.f.a.f0.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    private static final int DEFAULT_FADE_DURATION = 300;
    private static final int DEFAULT_SCALE_DURATION = 300;


    // A non-positive duration falls back to the default fade duration.
    public static Animation fadeIn(Context context, int duration)
    {
        AnimationSet mFadeInAnimation = new AnimationSet(context, null);
        // Fill-after is set on the set, not the child, so the faded-in view stays opaque rather
        // than snapping back.
        mFadeInAnimation.setFillAfter(true);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        if(duration>0){
            fadeIn.setDuration(duration);
        } else {
            fadeIn.setDuration(DEFAULT_FADE_DURATION);
        }
        mFadeInAnimation.addAnimation(fadeIn);
        return mFadeInAnimation;
    }
    /**
     * Mirror of fadeIn with alpha going from 1.0 to 0.0; a duration of 0 or -5 gives 300 ms.
     */
    public static Animation fadeOut(Context context, int duration)
    {
        AnimationSet mFadeOutAnimation = new AnimationSet(context, null);
        mFadeOutAnimation.setFillAfter(true);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        if(duration>0){
            fadeOut.setDuration(duration);
        } else {
            fadeOut.setDuration(DEFAULT_FADE_DURATION);
        }
        mFadeOutAnimation.addAnimation(fadeOut);
        return mFadeOutAnimation;
    }

    // Scales from the view's center.
    public static Animation scaleIn(Context context, Animation.AnimationListener listener) {
        AnimationSet mScaleUpAnimation = new AnimationSet(context, null);
        mScaleUpAnimation.setFillAfter(true);
        // Both axes grow from 0 to 1, so the view starts collapsed to a point.
        ScaleAnimation scaleUp = new ScaleAnimation( 0, 1,  0, 1,   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scale timing is fixed at 300 ms; callers cannot change it.
        scaleUp.setDuration(DEFAULT_SCALE_DURATION);
        // The listener is on the set, so its callbacks cover the whole set.
        mScaleUpAnimation.setAnimationListener(listener);
        mScaleUpAnimation.addAnimation(scaleUp);
        return mScaleUpAnimation;
    }

    public static Animation scaleOut(Context context, Animation.AnimationListener listener) {
        AnimationSet mScaleDownAnimation = new AnimationSet(context, null);
        // The view stays at zero scale, hidden, after the animation ends.
        mScaleDownAnimation.setFillAfter(true);
        mScaleDownAnimation.setAnimationListener(listener);
        ScaleAnimation scaleDown = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(DEFAULT_SCALE_DURATION);
        mScaleDownAnimation.addAnimation(scaleDown);
        return mScaleDownAnimation;
    }
}
