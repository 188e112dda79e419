/*
 * Holds fixed integer identifiers for a set of drawable resources, one public constant per
 * drawable name. Java copies each static final int value into the code that uses it. So these
 * numbers must match the resource table the app is packaged with, and callers must be recompiled
 * if they change.
 */
package app.resources;

public final class DrawableIds
{
    /**
     * The ids appear in ascending order but with gaps, so no id can be worked out from another;
     * look each one up by its constant.
     */
    public static final int common_full_open_on_phone = 2131230940;
    public static final int common_google_signin_btn_icon_dark = 2131230941;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230942;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230943;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230944;
    public static final int common_google_signin_btn_icon_disabled = 2131230945;
    public static final int common_google_signin_btn_icon_light = 2131230946;
    public static final int common_google_signin_btn_icon_light_focused = 2131230947;
    public static final int common_google_signin_btn_icon_light_normal = 2131230948;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230949;
    public static final int common_google_signin_btn_text_dark = 2131230950;
    public static final int common_google_signin_btn_text_dark_focused = 2131230951;
    public static final int common_google_signin_btn_text_dark_normal = 2131230952;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230953;
    public static final int common_google_signin_btn_text_disabled = 2131230954;
    public static final int common_google_signin_btn_text_light = 2131230955;
    public static final int common_google_signin_btn_text_light_focused = 2131230956;
    public static final int common_google_signin_btn_text_light_normal = 2131230957;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230958;
    public static final int googleg_disabled_color_18 = 2131231012;
    public static final int googleg_standard_color_18 = 2131231013;
}
