/*
 * Each view the helper reports as new is pushed one screen height down and then slides back into
 * place over 400 ms.
 */
package core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides each new card view in from below the screen.
 */
public class CardSwipeCallback extends CardSwipeHelper {

    public CardSwipeCallback(CardArrayAdapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator createAnimator(View view) {
        float offset = view.getResources().getDisplayMetrics().heightPixels;
        // Set before the animator starts, so the view stays off screen until the slide begins.
        view.setTranslationY(offset);
        return ObjectAnimator.ofFloat(view, "translationY", offset, 0f).setDuration(400);
    }
}
