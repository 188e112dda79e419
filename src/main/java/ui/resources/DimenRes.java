/*
 * Holds int constants named for notification, button, fast-scroll and drag-helper sizes; each is a
 * compile-time constant, so callers inline the number and must be rebuilt if it changes.
 */
package ui.resources;

public final class DimenRes {
    public static final int notification_large_icon_width = 2131166170;
    /**
     * Values are not sorted by declaration: notification_subtext_size is 2131166177, yet the next
     * two lines hold 2131166175 and 2131166176, so look values up by name, never by position.
     */
    public static final int notification_subtext_size = 2131166177;
    public static final int notification_small_icon_background_padding = 2131166175;
    public static final int notification_small_icon_size_as_large = 2131166176;
    /**
     * The compat button pairs list vertical before horizontal, while their numbers run the other
     * way (2131165299 versus 2131165298); keep using the names.
     */
    public static final int compat_button_inset_vertical_material = 2131165299;
    public static final int compat_button_inset_horizontal_material = 2131165298;
    public static final int compat_button_padding_vertical_material = 2131165301;
    public static final int compat_button_padding_horizontal_material = 2131165300;
    public static final int compat_control_corner_material = 2131165302;
    public static final int notification_big_circle_margin = 2131166167;
    public static final int fastscroll_minimum_range = 2131165584;
    public static final int notification_large_icon_height = 2131166169;
    public static final int notification_main_column_padding_top = 2131166171;
    public static final int notification_media_narrow_margin = 2131166172;
    public static final int notification_right_icon_size = 2131166173;
    public static final int notification_right_side_padding_top = 2131166174;
    public static final int fastscroll_margin = 2131165583;
    public static final int compat_notification_large_icon_max_width = 2131165304;
    public static final int compat_notification_large_icon_max_height = 2131165303;
    public static final int fastscroll_default_thickness = 2131165582;
    /**
     * The three item_touch_helper values are consecutive, 2131165606 to 2131165608, in the same
     * order as their names.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165606;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165607;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165608;
    public static final int notification_action_icon_size = 2131166165;
    public static final int notification_action_text_size = 2131166166;
    public static final int notification_content_margin_start = 2131166168;
    public static final int notification_top_pad = 2131166178;
    public static final int notification_top_pad_large_text = 2131166179;
}
