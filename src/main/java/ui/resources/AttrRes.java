/*
 * Holds int constants, grouped by name into font, fast-scroll and list-layout attributes, so other
 * code can refer to each value by name.
 */
package ui.resources;

public final class AttrRes {
    /**
     * As static final int constants these are copied into calling code at compile time, so a
     * changed value takes effect only once callers are rebuilt.
     */
    public static final int font = 2130969133;
    public static final int fontProviderAuthority = 2130969135;
    public static final int fontProviderCerts = 2130969136;
    public static final int fontProviderFetchStrategy = 2130969137;
    public static final int fontProviderFetchTimeout = 2130969138;
    public static final int fontProviderPackage = 2130969139;
    public static final int fontProviderQuery = 2130969140;
    public static final int fontStyle = 2130969142;
    public static final int fontVariationSettings = 2130969143;
    public static final int fontWeight = 2130969144;
    public static final int ttcIndex = 2130970094;
    public static final int alpha = 2130968629;
    /**
     * Declaration order does not follow numeric order; alpha above is lower than
     * fastScrollEnabled, and nothing here relies on the order.
     */
    public static final int fastScrollEnabled = 2130969091;
    public static final int fastScrollHorizontalThumbDrawable = 2130969092;
    public static final int fastScrollHorizontalTrackDrawable = 2130969093;
    public static final int fastScrollVerticalThumbDrawable = 2130969094;
    public static final int fastScrollVerticalTrackDrawable = 2130969095;
    public static final int layoutManager = 2130969326;
    public static final int reverseLayout = 2130969725;
    public static final int spanCount = 2130969829;
    public static final int stackFromEnd = 2130969850;
    public static final int recyclerViewStyle = 2130969718;
}
