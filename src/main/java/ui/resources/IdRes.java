/*
 * Holds int constants named for views and tags: 32 numbered accessibility custom actions, action
 * and notification parts, text slots and tag_ entries. Apart from the last two, names are in
 * alphabetical order and values rise with them.
 */
package ui.resources;

public final class IdRes {
    /**
     * The 32 custom action values are consecutive, 2131361827 to 2131361858, but they follow the
     * text order of the names, not the numeric suffix. _0 and _1 are 2131361827 and 2131361828,
     * then _10 to _19 take 2131361829 to 2131361838, so _2 is 2131361839. Never derive an entry by
     * adding its index to _0.
     */
    public static final int accessibility_custom_action_0 = 2131361827;
    public static final int accessibility_custom_action_1 = 2131361828;
    public static final int accessibility_custom_action_10 = 2131361829;
    public static final int accessibility_custom_action_11 = 2131361830;
    public static final int accessibility_custom_action_12 = 2131361831;
    public static final int accessibility_custom_action_13 = 2131361832;
    public static final int accessibility_custom_action_14 = 2131361833;
    public static final int accessibility_custom_action_15 = 2131361834;
    public static final int accessibility_custom_action_16 = 2131361835;
    public static final int accessibility_custom_action_17 = 2131361836;
    public static final int accessibility_custom_action_18 = 2131361837;
    public static final int accessibility_custom_action_19 = 2131361838;
    public static final int accessibility_custom_action_2 = 2131361839;
    public static final int accessibility_custom_action_20 = 2131361840;
    public static final int accessibility_custom_action_21 = 2131361841;
    public static final int accessibility_custom_action_22 = 2131361842;
    public static final int accessibility_custom_action_23 = 2131361843;
    public static final int accessibility_custom_action_24 = 2131361844;
    public static final int accessibility_custom_action_25 = 2131361845;
    public static final int accessibility_custom_action_26 = 2131361846;
    public static final int accessibility_custom_action_27 = 2131361847;
    public static final int accessibility_custom_action_28 = 2131361848;
    public static final int accessibility_custom_action_29 = 2131361849;
    public static final int accessibility_custom_action_3 = 2131361850;
    public static final int accessibility_custom_action_30 = 2131361851;
    public static final int accessibility_custom_action_31 = 2131361852;
    public static final int accessibility_custom_action_4 = 2131361853;
    public static final int accessibility_custom_action_5 = 2131361854;
    public static final int accessibility_custom_action_6 = 2131361855;
    public static final int accessibility_custom_action_7 = 2131361856;
    public static final int accessibility_custom_action_8 = 2131361857;
    public static final int accessibility_custom_action_9 = 2131361858;
    /**
     * From here on, the values skip gaps: action_container is 2131361871 but action_divider is
     * 2131361873, so neighbouring names are not always one apart.
     */
    public static final int action_container = 2131361871;
    public static final int action_divider = 2131361873;
    public static final int action_image = 2131361874;
    public static final int action_text = 2131361880;
    public static final int actions = 2131361881;
    public static final int async = 2131361904;
    public static final int blocking = 2131361949;
    public static final int chronometer = 2131362005;
    public static final int dialog_button = 2131362056;
    public static final int forever = 2131362234;
    public static final int icon = 2131362268;
    public static final int icon_group = 2131362270;
    public static final int info = 2131362296;
    public static final int italic = 2131362301;
    /**
     * line1 and line3 hold adjacent values, 2131362467 and 2131362468, despite the jump in their
     * names.
     */
    public static final int line1 = 2131362467;
    public static final int line3 = 2131362468;
    public static final int normal = 2131362737;
    public static final int notification_background = 2131362743;
    public static final int notification_main_column = 2131362744;
    public static final int notification_main_column_container = 2131362745;
    public static final int right_icon = 2131362864;
    public static final int right_side = 2131362865;
    /**
     * The tag_ entries lie in one span, 2131363082 to 2131363098, with holes where no name is
     * declared, such as between 2131363085 and 2131363092.
     */
    public static final int tag_accessibility_actions = 2131363082;
    public static final int tag_accessibility_clickable_spans = 2131363083;
    public static final int tag_accessibility_heading = 2131363084;
    public static final int tag_accessibility_pane_title = 2131363085;
    public static final int tag_screen_reader_focusable = 2131363092;
    public static final int tag_transition_group = 2131363096;
    public static final int tag_unhandled_key_event_manager = 2131363097;
    public static final int tag_unhandled_key_listeners = 2131363098;
    public static final int text = 2131363105;
    public static final int text2 = 2131363106;
    public static final int time = 2131363131;
    public static final int title = 2131363135;
    /**
     * These last two break the sorted run: 2131361826 lies just below
     * accessibility_custom_action_0, and 2131362305 falls between italic and line1, so declaration
     * order cannot be used to bound a lookup.
     */
    public static final int accessibility_action_clickable_span = 2131361826;
    public static final int item_touch_helper_previous_elevation = 2131362305;
}
