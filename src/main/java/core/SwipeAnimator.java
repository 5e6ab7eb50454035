package core;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the entry animations of card views: those added before start() wait and then play one
 * after another; those added later play at once.
 */
public class SwipeAnimator {

    private static final long STEP_MILLIS = 100;

    private final List<Animator> waiting = new ArrayList<>();
    private boolean started;

    void add(Animator animator) {
        if (started) {
            animator.start();
        } else {
            waiting.add(animator);
        }
    }

    public void start() {
        started = true;
        long delay = 0;
        for (Animator animator : waiting) {
            animator.setStartDelay(delay);
            animator.start();
            delay += STEP_MILLIS;
        }
        waiting.clear();
    }
}
