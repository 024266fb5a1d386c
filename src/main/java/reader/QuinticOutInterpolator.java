/*
 * Ease-out curve f(t) = (t-1)^5 + 1: 0 at 0, 1 at 1, 0.96875 at 0.5.
 */
package reader;

import android.view.animation.Interpolator;

final class QuinticOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float t) {
    	t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
