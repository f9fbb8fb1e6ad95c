/*
 * Builds a holder that animates a view's alpha through the given values.
 */
package ixrelio.ui;

import android.animation.PropertyValuesHolder;

public class AnimatorUtils {
    public static PropertyValuesHolder alpha(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }
}
