package com.veldelor.goods.ui;

/**
 * A page or list that names itself, and the page before it, to click tracking.
 */
public interface PageTrackable {
    String getPageTitle();

    String getPrePageTitle();
}
