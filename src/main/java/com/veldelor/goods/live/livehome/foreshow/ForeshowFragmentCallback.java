/*
 * Forwards FirstPageScrollHandler's scroll-to-top callback to the LiveForeshowFragment it was
 * built with by calling that fragment's scrollToTop.
 */
package com.veldelor.goods.live.livehome.foreshow;

import page.scroll.FirstPageScrollHandler;

public final class ForeshowFragmentCallback implements FirstPageScrollHandler.ScrollTopListener {
    public final LiveForeshowFragment fragment;

    public ForeshowFragmentCallback(LiveForeshowFragment liveForeshowFragment) {
        this.fragment = liveForeshowFragment;
    }

    @Override
    public void scrollToTop() {
        fragment.scrollToTop();
    }
}
