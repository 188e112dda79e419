// Stand-in for the youth Banner 1.4.x SDK (com.youth.banner), not served by any registry: page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
