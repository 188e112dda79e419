// Stand-in for the youth Banner 1.4.x SDK (com.youth.banner), not served by any registry: banner style constants.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
