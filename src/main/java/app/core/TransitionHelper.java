package app.core;

import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.view.ViewGroup;

/**
 * Animates the next layout change under a view: views that appear, move or go fade and slide into
 * place.
 */
public final class TransitionHelper {

    private TransitionHelper() {
    }

    public static void beginTransition(ViewGroup sceneRoot, TransitionOptions options) {
        AutoTransition transition = new AutoTransition();
        if (options.getDuration() >= 0) {
            transition.setDuration(options.getDuration());
        }
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
