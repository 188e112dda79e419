package anim;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing until overridden.
 */
public abstract class AnimatorStateListener extends AnimatorListenerAdapter {
}
