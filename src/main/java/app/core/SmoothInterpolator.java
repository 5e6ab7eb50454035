package app.core;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

/**
 * Starts quickly and eases into the end (the material standard curve).
 */
public class SmoothInterpolator extends FastOutSlowInInterpolator {
}
