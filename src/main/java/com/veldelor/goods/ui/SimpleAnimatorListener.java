package com.veldelor.goods.ui;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks do nothing; users override the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
