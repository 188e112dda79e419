package anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener whose callbacks all default to doing nothing; override the ones needed.
 */
public abstract class AnimatorListener extends AnimatorListenerAdapter {
}
