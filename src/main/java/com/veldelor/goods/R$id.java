/*
 * Supplies a flat table of named int identifiers and nothing else: no method runs, no state
 * changes, and every field is a compile-time constant. The values run from 0x7f0a0000 to
 * 0x7f0a07b6 with no gaps, one step per field, which gives 1975 fields. Field order is plain
 * character-code order of the names, so uppercase-initial names come first, an underscore sorts
 * after any uppercase letter but before any lowercase one, and a shorter name sorts before any
 * longer name it begins. The low 16 bits of a value are its position in that order, and the high
 * 16 bits are 0x7f0a for every field.
 */
package com.veldelor.goods;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and exists only as a namespace for the constants. Because each field is a static
 * final int with a literal value, javac copies the number into every class that reads it. If a
 * value changes here, any class compiled against the old value keeps the old number until that
 * class is rebuilt too.
 */
public final class R$id {
  /**
   * First field, at position 0, so its value equals the shared base 0x7f0a0000, which is
   * 2131361792 in decimal. Any field's position is its value minus this base. The field with value
   * 0x7f0a0100 therefore sits at position 256.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * Comes right after ALT because the names first differ at the second character. 'L' is 0x4C and
   * 't' is 0x74, and an uppercase byte is smaller than any lowercase byte, so "ALT" sorts first.
   * Mixed-case names are ordered by raw character codes, not alphabetically without regard to
   * case.
   */
  public static final int AtmosphereMap = 0x7f0a0001;

  public static final int BOTTOM_END = 0x7f0a0002;

  public static final int BOTTOM_START = 0x7f0a0003;

  /**
   * This and the next three fields share the prefix "BaseQuickAdapter_" and hold positions 4
   * through 7. They follow BOTTOM_START (position 3) because at the second character 'O' (0x4F) is
   * smaller than 'a' (0x61). Within the group, "databinding" comes before "dragging" because 'a' <
   * 'r' at their second letter.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0004;

  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0005;

  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0006;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0007;

  /**
   * Position 8. All eight names above start with 'A' or 'B', so this is the first 'C' name. It is
   * unrelated to the lowercase fields further down that share letters with it.
   */
  public static final int CTRL = 0x7f0a0008;

  public static final int DKELETON_PRODUCT = 0x7f0a0009;

  public static final int EMPTY = 0x7f0a000a;

  public static final int FAIL = 0x7f0a000b;

  /**
   * Position 12. The lowercase field named fill further down is a different identifier with value
   * 0x7f0a014b (position 331). Java names are case-sensitive, so the two must not be swapped, or a
   * lookup gets a different id.
   */
  public static final int FILL = 0x7f0a000c;

  public static final int FUNCTION = 0x7f0a000d;

  /**
   * Position 14 (0x0e). It follows FUNCTION because 'F' < 'I'. Its mixed case does not matter
   * here, since only the first character differs from its neighbours.
   */
  public static final int ICPFilingNumber = 0x7f0a000e;

  /**
   * Position 15. The lowercase field loading sits at position 839 (0x7f0a0347), so code that means
   * one of these and writes the other silently gets a different id rather than a compile error.
   */
  public static final int LOADING = 0x7f0a000f;

  public static final int META = 0x7f0a0010;

  public static final int MOBILE = 0x7f0a0011;

  /**
   * Position 18 (0x12). The lowercase field normal is at position 945 (0x7f0a03b1); the two names
   * differ only in case and carry unrelated values.
   */
  public static final int NORMAL = 0x7f0a0012;

  public static final int NO_DEBUG = 0x7f0a0013;

  public static final int PASSWORD = 0x7f0a0014;

  public static final int SHIFT = 0x7f0a0015;

  public static final int SHOW_ALL = 0x7f0a0016;

  public static final int SHOW_PATH = 0x7f0a0017;

  public static final int SHOW_PROGRESS = 0x7f0a0018;

  public static final int STROKE = 0x7f0a0019;

  /**
   * Position 26 (0x1a). Its neighbours FAIL (11), LOADING (15), EMPTY (10) and SUCCESS are not in
   * one run, because placement comes only from the name, not from any grouping of meaning.
   */
  public static final int SUCCESS = 0x7f0a001a;

  public static final int SYM = 0x7f0a001b;

  /**
   * Position 28. Uppercase 'Y' (0x59) in SYM is smaller than lowercase 'h' (0x68) here, so SYM
   * takes 27 and this takes 28. TOP_END follows at 29 because 'S' < 'T'. The field shadow_layout,
   * at position 1213, is a separate identifier despite the similar name.
   */
  public static final int ShadowLayout = 0x7f0a001c;

  public static final int TOP_END = 0x7f0a001d;

  public static final int TOP_START = 0x7f0a001e;

  /**
   * Position 31 (0x1f), the last uppercase-initial name. The next field starts the lowercase names
   * at position 32 (0x20). So exactly 32 fields, positions 0 to 31, begin with a capital letter.
   */
  public static final int VERIFY = 0x7f0a001f;

  public static final int about_process_icon = 0x7f0a0020;

  public static final int accelerate = 0x7f0a0021;

  /**
   * Position 34. It precedes the numbered accessibility_custom_action_ run because, after the
   * shared "accessibility_", 'a' < 'c'.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a0022;

  /**
   * First of 32 numbered fields, suffixes 0 to 31, at positions 35 (0x23) through 66 (0x42). The
   * suffixes are compared as text, not as numbers, so the run's order is 0, 1, 10…19, 2, 20…29, 3,
   * 30, 31, 4, 5…9.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0023;

  public static final int accessibility_custom_action_1 = 0x7f0a0024;

  /**
   * Position 37, directly after suffix 1 (position 36). The text "1" is a prefix of "10", and the
   * shorter name sorts first. Adding a suffix to the suffix-0 value does not give the matching
   * field: base 35 + 2 = 37 lands here on suffix 10, not on suffix 2.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a0025;

  public static final int accessibility_custom_action_11 = 0x7f0a0026;

  public static final int accessibility_custom_action_12 = 0x7f0a0027;

  public static final int accessibility_custom_action_13 = 0x7f0a0028;

  public static final int accessibility_custom_action_14 = 0x7f0a0029;

  public static final int accessibility_custom_action_15 = 0x7f0a002a;

  public static final int accessibility_custom_action_16 = 0x7f0a002b;

  public static final int accessibility_custom_action_17 = 0x7f0a002c;

  public static final int accessibility_custom_action_18 = 0x7f0a002d;

  /**
   * Position 46 (0x2e), the last of the suffix 1 run: "1", then "10" through "19", eleven names at
   * positions 36 to 46. The next field is suffix 2, not suffix 20, for the reason noted at suffix
   * 10.
   */
  public static final int accessibility_custom_action_19 = 0x7f0a002e;

  /**
   * Position 47 (0x2f). Numerically this should be the third field of the run, but it lands
   * twelfth, after every name starting with "1". Code that needs suffix k must name the field
   * directly; it cannot count from the first one.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a002f;

  public static final int accessibility_custom_action_20 = 0x7f0a0030;

  public static final int accessibility_custom_action_21 = 0x7f0a0031;

  public static final int accessibility_custom_action_22 = 0x7f0a0032;

  public static final int accessibility_custom_action_23 = 0x7f0a0033;

  public static final int accessibility_custom_action_24 = 0x7f0a0034;

  public static final int accessibility_custom_action_25 = 0x7f0a0035;

  public static final int accessibility_custom_action_26 = 0x7f0a0036;

  public static final int accessibility_custom_action_27 = 0x7f0a0037;

  public static final int accessibility_custom_action_28 = 0x7f0a0038;

  public static final int accessibility_custom_action_29 = 0x7f0a0039;

  /**
   * Position 58 (0x3a). It follows suffix 29 (57) and precedes suffix 30 (59), the same text
   * ordering that placed suffix 2 after suffix 19.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a003a;

  public static final int accessibility_custom_action_30 = 0x7f0a003b;

  /**
   * Position 60 (0x3c), the highest suffix in the run. It still sits before suffixes 4 to 9
   * (positions 61 to 66), since "31" < "4" as text.
   */
  public static final int accessibility_custom_action_31 = 0x7f0a003c;

  public static final int accessibility_custom_action_4 = 0x7f0a003d;

  public static final int accessibility_custom_action_5 = 0x7f0a003e;

  public static final int accessibility_custom_action_6 = 0x7f0a003f;

  public static final int accessibility_custom_action_7 = 0x7f0a0040;

  public static final int accessibility_custom_action_8 = 0x7f0a0041;

  /**
   * Position 66 (0x42), the last of the run. Positions 35 to 66 inclusive give 66 − 35 + 1 = 32
   * fields, matching suffixes 0 to 31 with none missing or repeated.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a0042;

  public static final int act_banner = 0x7f0a0043;

  /**
   * Position 68. The digit '0' (0x30) is smaller than every letter, so "action0" sorts before
   * "actionDown" at 69.
   */
  public static final int action0 = 0x7f0a0044;

  public static final int actionDown = 0x7f0a0045;

  public static final int actionDownUp = 0x7f0a0046;

  public static final int actionUp = 0x7f0a0047;

  /**
   * Position 72. It follows actionUp (71) because '_' (0x5F) is larger than 'U' (0x55). Names that
   * continue with an underscore come after names that continue with an uppercase letter.
   */
  public static final int action_bar = 0x7f0a0048;

  public static final int action_bar_activity_content = 0x7f0a0049;

  public static final int action_bar_container = 0x7f0a004a;

  public static final int action_bar_root = 0x7f0a004b;

  public static final int action_bar_spinner = 0x7f0a004c;

  public static final int action_bar_subtitle = 0x7f0a004d;

  public static final int action_bar_title = 0x7f0a004e;

  public static final int action_container = 0x7f0a004f;

  public static final int action_context_bar = 0x7f0a0050;

  public static final int action_divider = 0x7f0a0051;

  public static final int action_image = 0x7f0a0052;

  public static final int action_menu_divider = 0x7f0a0053;

  public static final int action_menu_presenter = 0x7f0a0054;

  public static final int action_mode_bar = 0x7f0a0055;

  public static final int action_mode_bar_stub = 0x7f0a0056;

  public static final int action_mode_close_button = 0x7f0a0057;

  public static final int action_text = 0x7f0a0058;

  /**
   * Position 89. It follows action_text (88) because '_' (0x5F) is smaller than 's' (0x73). So
   * "action_…" names come before "actions", while camel-case "action…" names come before both.
   */
  public static final int actions = 0x7f0a0059;

  public static final int activity_chooser_view_content = 0x7f0a005a;

  public static final int add = 0x7f0a005b;

  public static final int adjust_height = 0x7f0a005c;

  public static final int adjust_width = 0x7f0a005d;

  public static final int alertTitle = 0x7f0a005e;

  public static final int aligned = 0x7f0a005f;

  public static final int all = 0x7f0a0060;

  public static final int allLiveText = 0x7f0a0061;

  public static final int allPhoto = 0x7f0a0062;

  public static final int allStates = 0x7f0a0063;

  public static final int always = 0x7f0a0064;

  public static final int angle_item_tag = 0x7f0a0065;

  public static final int animaEndView = 0x7f0a0066;

  public static final int animaStartView = 0x7f0a0067;

  public static final int animateToEnd = 0x7f0a0068;

  public static final int animateToStart = 0x7f0a0069;

  public static final int announcementText = 0x7f0a006a;

  public static final int announcementView = 0x7f0a006b;

  public static final int antiClockwise = 0x7f0a006c;

  public static final int anticipate = 0x7f0a006d;

  public static final int arc = 0x7f0a006e;

  public static final int asConfigured = 0x7f0a006f;

  public static final int async = 0x7f0a0070;

  public static final int atmosphereRootView = 0x7f0a0071;

  /**
   * Starts a run of 18 fields sharing one prefix, positions 114 (0x72) to 131 (0x83). Members of
   * such a run are adjacent only because of the shared prefix. Nothing else in the class ties them
   * together.
   */
  public static final int authsdk_back_btn = 0x7f0a0072;

  public static final int authsdk_checkbox_view = 0x7f0a0073;

  public static final int authsdk_iv_loading = 0x7f0a0074;

  public static final int authsdk_lly_loading = 0x7f0a0075;

  public static final int authsdk_login_view = 0x7f0a0076;

  public static final int authsdk_logorl_view = 0x7f0a0077;

  public static final int authsdk_nologobg_view = 0x7f0a0078;

  public static final int authsdk_number_view = 0x7f0a0079;

  public static final int authsdk_privacy_body_view = 0x7f0a007a;

  public static final int authsdk_privacy_protocol_view = 0x7f0a007b;

  public static final int authsdk_privacy_title_view = 0x7f0a007c;

  public static final int authsdk_progressBar = 0x7f0a007d;

  public static final int authsdk_protocol_view = 0x7f0a007e;

  public static final int authsdk_switch_view = 0x7f0a007f;

  public static final int authsdk_title_rl = 0x7f0a0080;

  public static final int authsdk_title_tv = 0x7f0a0081;

  public static final int authsdk_title_view = 0x7f0a0082;

  public static final int authsdk_webview = 0x7f0a0083;

  public static final int auto = 0x7f0a0084;

  public static final int autoComplete = 0x7f0a0085;

  public static final int autoCompleteToEnd = 0x7f0a0086;

  public static final int autoCompleteToStart = 0x7f0a0087;

  public static final int auto_focus = 0x7f0a0088;

  public static final int automatic = 0x7f0a0089;

  /**
   * Position 138 (0x8a). The fields back, backText and backView follow one another, with the
   * "back_" names after them because '_' is larger than 'T' and 'V'.
   */
  public static final int back = 0x7f0a008a;

  public static final int backText = 0x7f0a008b;

  public static final int backView = 0x7f0a008c;

  public static final int back_img_in = 0x7f0a008d;

  public static final int back_layout = 0x7f0a008e;

  public static final int back_layout_landscape = 0x7f0a008f;

  public static final int back_press = 0x7f0a0090;

  public static final int bannerContainer = 0x7f0a0091;

  public static final int bannerDefaultImage = 0x7f0a0092;

  public static final int bannerTitle = 0x7f0a0093;

  public static final int bannerViewPager = 0x7f0a0094;

  public static final int bar_holder = 0x7f0a0095;

  public static final int barrier = 0x7f0a0096;

  public static final int base_title = 0x7f0a0097;

  public static final int baseline = 0x7f0a0098;

  public static final int beginOnFirstDraw = 0x7f0a0099;

  public static final int beginning = 0x7f0a009a;

  public static final int bestChoice = 0x7f0a009b;

  public static final int bgaqrcode_camera_preview = 0x7f0a009c;

  public static final int blocking = 0x7f0a009d;

  public static final int bomLinde = 0x7f0a009e;

  public static final int bottom = 0x7f0a009f;

  public static final int bottomRight = 0x7f0a00a0;

  public static final int bottom_line = 0x7f0a00a1;

  public static final int bottom_login_close = 0x7f0a00a2;

  public static final int bottom_login_login_now = 0x7f0a00a3;

  public static final int bottom_nar_bar = 0x7f0a00a4;

  public static final int bottom_view_holder = 0x7f0a00a5;

  public static final int bottom_wrap_product = 0x7f0a00a6;

  public static final int bounce = 0x7f0a00a7;

  public static final int bounceBoth = 0x7f0a00a8;

  public static final int bounceEnd = 0x7f0a00a9;

  public static final int bounceStart = 0x7f0a00aa;

  public static final int bp_image_query = 0x7f0a00ab;

  public static final int brand_wrap_view = 0x7f0a00ac;

  public static final int breathView = 0x7f0a00ad;

  public static final int btnCheck = 0x7f0a00ae;

  public static final int btnOk = 0x7f0a00af;

  public static final int btn_cancel = 0x7f0a00b0;

  public static final int btn_clear = 0x7f0a00b1;

  public static final int btn_commit = 0x7f0a00b2;

  public static final int btn_confirm = 0x7f0a00b3;

  public static final int btn_ok = 0x7f0a00b4;

  public static final int btn_preview = 0x7f0a00b5;

  public static final int btn_send = 0x7f0a00b6;

  public static final int bubble_icon = 0x7f0a00b7;

  public static final int buttonPanel = 0x7f0a00b8;

  public static final int cache_measures = 0x7f0a00b9;

  public static final int callMeasure = 0x7f0a00ba;

  public static final int cameraGesture = 0x7f0a00bb;

  public static final int cancel_action = 0x7f0a00bc;

  public static final int cancel_button = 0x7f0a00bd;

  public static final int carryVelocity = 0x7f0a00be;

  public static final int cartContent = 0x7f0a00bf;

  public static final int cartText = 0x7f0a00c0;

  public static final int catalog = 0x7f0a00c1;

  public static final int cb_all = 0x7f0a00c2;

  public static final int cb_original = 0x7f0a00c3;

  public static final int cb_select = 0x7f0a00c4;

  public static final int cb_select_all = 0x7f0a00c5;

  public static final int cb_tag = 0x7f0a00c6;

  public static final int cb_type = 0x7f0a00c7;

  /**
   * Position 200 (0xc8). The name "center" and its longer forms come out as center 200, centerCrop
   * 201, centerInside 202, center_crop 203, center_horizontal 204, center_inside 205. centerCrop
   * and center_crop are separate fields two apart, not aliases.
   */
  public static final int center = 0x7f0a00c8;

  public static final int centerCrop = 0x7f0a00c9;

  public static final int centerInside = 0x7f0a00ca;

  public static final int center_crop = 0x7f0a00cb;

  public static final int center_horizontal = 0x7f0a00cc;

  public static final int center_inside = 0x7f0a00cd;

  public static final int center_vertical = 0x7f0a00ce;

  public static final int chain = 0x7f0a00cf;

  public static final int chain2 = 0x7f0a00d0;

  public static final int chains = 0x7f0a00d1;

  public static final int checkbox = 0x7f0a00d2;

  public static final int checked = 0x7f0a00d3;

  public static final int childImageList = 0x7f0a00d4;

  public static final int chronometer = 0x7f0a00d5;

  public static final int ci_anchor_avatar = 0x7f0a00d6;

  public static final int circle = 0x7f0a00d7;

  public static final int circleIndicator = 0x7f0a00d8;

  public static final int circle_center = 0x7f0a00d9;

  public static final int classIcon = 0x7f0a00da;

  public static final int classText = 0x7f0a00db;

  public static final int classify = 0x7f0a00dc;

  public static final int clear_text = 0x7f0a00dd;

  public static final int clickQrText = 0x7f0a00de;

  public static final int clip_horizontal = 0x7f0a00df;

  public static final int clip_vertical = 0x7f0a00e0;

  public static final int clockwise = 0x7f0a00e1;

  public static final int closest = 0x7f0a00e2;

  public static final int collapseActionView = 0x7f0a00e3;

  public static final int compatible = 0x7f0a00e4;

  public static final int compress = 0x7f0a00e5;

  public static final int confirm_button = 0x7f0a00e6;

  public static final int constraint = 0x7f0a00e7;

  public static final int container = 0x7f0a00e8;

  public static final int content = 0x7f0a00e9;

  public static final int contentPanel = 0x7f0a00ea;

  public static final int contiguous = 0x7f0a00eb;

  public static final int continuousVelocity = 0x7f0a00ec;

  public static final int controls_shadow = 0x7f0a00ed;

  public static final int controls_wrapper = 0x7f0a00ee;

  public static final int coordinator = 0x7f0a00ef;

  public static final int cos = 0x7f0a00f0;

  public static final int counterclockwise = 0x7f0a00f1;

  public static final int cradle = 0x7f0a00f2;

  public static final int curPhotoNam = 0x7f0a00f3;

  public static final int currentState = 0x7f0a00f4;

  public static final int custom = 0x7f0a00f5;

  public static final int customPanel = 0x7f0a00f6;

  public static final int cut = 0x7f0a00f7;

  public static final int dark = 0x7f0a00f8;

  public static final int date_picker_actions = 0x7f0a00f9;

  public static final int day = 0x7f0a00fa;

  public static final int decelerate = 0x7f0a00fb;

  public static final int decelerateAndComplete = 0x7f0a00fc;

  public static final int decor_content_parent = 0x7f0a00fd;

  public static final int default_activity_button = 0x7f0a00fe;

  public static final int deleteHistory = 0x7f0a00ff;

  public static final int deltaRelative = 0x7f0a0100;

  public static final int dependency_ordering = 0x7f0a0101;

  public static final int design_bottom_sheet = 0x7f0a0102;

  public static final int design_menu_item_action_area = 0x7f0a0103;

  public static final int design_menu_item_action_area_stub = 0x7f0a0104;

  public static final int design_menu_item_text = 0x7f0a0105;

  public static final int design_navigation_view = 0x7f0a0106;

  public static final int dialog = 0x7f0a0107;

  public static final int dialog_button = 0x7f0a0108;

  public static final int dialog_message = 0x7f0a0109;

  public static final int dialog_negative = 0x7f0a010a;

  public static final int dialog_positive = 0x7f0a010b;

  public static final int dialog_sure_btn = 0x7f0a010c;

  /**
   * Position 269 (0x10d), one below dialog_title at 270. The names first differ at the ninth
   * character, 'l' versus 't', and 'l' is smaller. They hold different values, so one cannot
   * replace the other.
   */
  public static final int dialog_tilte = 0x7f0a010d;

  public static final int dialog_title = 0x7f0a010e;

  public static final int dimensions = 0x7f0a010f;

  public static final int direct = 0x7f0a0110;

  public static final int disableHome = 0x7f0a0111;

  public static final int disableIntraAutoTransition = 0x7f0a0112;

  public static final int disablePostScroll = 0x7f0a0113;

  public static final int disableScroll = 0x7f0a0114;

  public static final int disjoint = 0x7f0a0115;

  public static final int dissatisfied = 0x7f0a0116;

  public static final int download_process_bar = 0x7f0a0117;

  public static final int download_process_title_txt = 0x7f0a0118;

  public static final int dragAnticlockwise = 0x7f0a0119;

  public static final int dragClockwise = 0x7f0a011a;

  public static final int dragDown = 0x7f0a011b;

  public static final int dragEnd = 0x7f0a011c;

  public static final int dragLeft = 0x7f0a011d;

  public static final int dragRight = 0x7f0a011e;

  public static final int dragStart = 0x7f0a011f;

  public static final int dragUp = 0x7f0a0120;

  public static final int draw_down = 0x7f0a0121;

  public static final int draw_up = 0x7f0a0122;

  public static final int dropdown_menu = 0x7f0a0123;

  public static final int easeIn = 0x7f0a0124;

  public static final int easeInOut = 0x7f0a0125;

  public static final int easeOut = 0x7f0a0126;

  public static final int east = 0x7f0a0127;

  public static final int edit_query = 0x7f0a0128;

  public static final int elastic = 0x7f0a0129;

  public static final int embed = 0x7f0a012a;

  public static final int empty_view = 0x7f0a012b;

  public static final int enable_service_text = 0x7f0a012c;

  public static final int end = 0x7f0a012d;

  public static final int endToStart = 0x7f0a012e;

  public static final int end_padder = 0x7f0a012f;

  public static final int englis = 0x7f0a0130;

  public static final int enterAlways = 0x7f0a0131;

  public static final int enterAlwaysCollapsed = 0x7f0a0132;

  public static final int et_edit_name = 0x7f0a0133;

  public static final int et_express_num_input = 0x7f0a0134;

  public static final int et_input = 0x7f0a0135;

  public static final int et_introduction = 0x7f0a0136;

  public static final int et_max_price_input = 0x7f0a0137;

  public static final int et_min_price_input = 0x7f0a0138;

  public static final int et_search = 0x7f0a0139;

  public static final int et_update_content = 0x7f0a013a;

  public static final int et_user_nickname = 0x7f0a013b;

  public static final int ev_input = 0x7f0a013c;

  public static final int ev_inputIp = 0x7f0a013d;

  public static final int exitUntilCollapsed = 0x7f0a013e;

  public static final int expProductContent = 0x7f0a013f;

  public static final int expandAndCollapse = 0x7f0a0140;

  public static final int expandAndCollapseContent = 0x7f0a0141;

  public static final int expandAndCollapseIcon = 0x7f0a0142;

  public static final int expandAndCollapseView = 0x7f0a0143;

  public static final int expand_activities_button = 0x7f0a0144;

  public static final int expand_collapse = 0x7f0a0145;

  public static final int expandable_text = 0x7f0a0146;

  public static final int expanded_menu = 0x7f0a0147;

  public static final int explainIcon = 0x7f0a0148;

  public static final int explainerTips = 0x7f0a0149;

  public static final int fade = 0x7f0a014a;

  /**
   * Position 331 (0x14b). Because a shorter name sorts before names that extend it, the order here
   * is fill, fillCenter, fillEnd, fillStart, fill_horizontal, fill_vertical, filled. The
   * underscore forms sit between the camel-case forms and "filled", since 'C','E','S' < '_' < 'e'.
   */
  public static final int fill = 0x7f0a014b;

  public static final int fillCenter = 0x7f0a014c;

  public static final int fillEnd = 0x7f0a014d;

  public static final int fillStart = 0x7f0a014e;

  public static final int fill_horizontal = 0x7f0a014f;

  public static final int fill_vertical = 0x7f0a0150;

  public static final int filled = 0x7f0a0151;

  public static final int filter_wrap_view = 0x7f0a0152;

  public static final int finder_view = 0x7f0a0153;

  public static final int first_image = 0x7f0a0154;

  public static final int fitCenter = 0x7f0a0155;

  public static final int fitEnd = 0x7f0a0156;

  public static final int fitStart = 0x7f0a0157;

  public static final int fitToContents = 0x7f0a0158;

  public static final int fitXY = 0x7f0a0159;

  public static final int fit_center = 0x7f0a015a;

  public static final int fit_end = 0x7f0a015b;

  public static final int fit_start = 0x7f0a015c;

  public static final int fit_xy = 0x7f0a015d;

  public static final int fixed = 0x7f0a015e;

  /**
   * Position 351 (0x15f), the first of the camel-case names starting with "fl". These run to
   * flRootWeb at 366, and the "fl_" names start at 367, because every uppercase second-word letter
   * is smaller than '_'.
   */
  public static final int flAnnouncementContent = 0x7f0a015f;

  public static final int flAskLayout = 0x7f0a0160;

  public static final int flBomView = 0x7f0a0161;

  public static final int flCartContent = 0x7f0a0162;

  public static final int flClose = 0x7f0a0163;

  public static final int flCurProduct = 0x7f0a0164;

  public static final int flHeadContent = 0x7f0a0165;

  public static final int flLayout = 0x7f0a0166;

  public static final int flLocalImage = 0x7f0a0167;

  public static final int flMore = 0x7f0a0168;

  public static final int flMultiCodeRoot = 0x7f0a0169;

  public static final int flPhotoAlbum = 0x7f0a016a;

  public static final int flPhotoContent = 0x7f0a016b;

  public static final int flPleaseExplain = 0x7f0a016c;

  public static final int flRootView = 0x7f0a016d;

  public static final int flRootWeb = 0x7f0a016e;

  /**
   * Position 367 (0x16f), first of the "fl_" names. They continue to fl_year at 434, a span of 434
   * − 367 + 1 = 68 fields.
   */
  public static final int fl_address = 0x7f0a016f;

  public static final int fl_address_fragment = 0x7f0a0170;

  public static final int fl_anc_logo = 0x7f0a0171;

  public static final int fl_anchor_info = 0x7f0a0172;

  public static final int fl_birthday = 0x7f0a0173;

  public static final int fl_body = 0x7f0a0174;

  public static final int fl_bottom_attention_btn = 0x7f0a0175;

  public static final int fl_bottom_container = 0x7f0a0176;

  public static final int fl_bottom_create_btn = 0x7f0a0177;

  public static final int fl_bottom_play = 0x7f0a0178;

  public static final int fl_bottom_product = 0x7f0a0179;

  public static final int fl_brand_choose = 0x7f0a017a;

  public static final int fl_camera_area = 0x7f0a017b;

  public static final int fl_comment = 0x7f0a017c;

  public static final int fl_conent = 0x7f0a017d;

  public static final int fl_container = 0x7f0a017e;

  public static final int fl_content = 0x7f0a017f;

  public static final int fl_content_view = 0x7f0a0180;

  public static final int fl_coupon_remind = 0x7f0a0181;

  public static final int fl_delete = 0x7f0a0182;

  public static final int fl_explain_root = 0x7f0a0183;

  public static final int fl_filter_container = 0x7f0a0184;

  public static final int fl_filter_new = 0x7f0a0185;

  public static final int fl_filter_other = 0x7f0a0186;

  public static final int fl_filter_right = 0x7f0a0187;

  public static final int fl_fragment_container = 0x7f0a0188;

  public static final int fl_fragment_empty = 0x7f0a0189;

  public static final int fl_fragment_fast_filter = 0x7f0a018a;

  public static final int fl_header = 0x7f0a018b;

  public static final int fl_header_container = 0x7f0a018c;

  public static final int fl_history_reset = 0x7f0a018d;

  public static final int fl_invite_money = 0x7f0a018e;

  public static final int fl_item = 0x7f0a018f;

  public static final int fl_level = 0x7f0a0190;

  public static final int fl_list_expand = 0x7f0a0191;

  public static final int fl_live_icon = 0x7f0a0192;

  public static final int fl_live_remind = 0x7f0a0193;

  public static final int fl_live_tab_click = 0x7f0a0194;

  public static final int fl_look_detail = 0x7f0a0195;

  public static final int fl_max_price = 0x7f0a0196;

  public static final int fl_min_price = 0x7f0a0197;

  public static final int fl_not_login = 0x7f0a0198;

  public static final int fl_open = 0x7f0a0199;

  public static final int fl_order_tab_click = 0x7f0a019a;

  public static final int fl_other_content = 0x7f0a019b;

  public static final int fl_other_select = 0x7f0a019c;

  public static final int fl_posters_container = 0x7f0a019d;

  public static final int fl_price_header = 0x7f0a019e;

  public static final int fl_product = 0x7f0a019f;

  public static final int fl_product_img = 0x7f0a01a0;

  public static final int fl_products = 0x7f0a01a1;

  public static final int fl_return_coupon = 0x7f0a01a2;

  public static final int fl_root = 0x7f0a01a3;

  public static final int fl_root_view = 0x7f0a01a4;

  public static final int fl_scan_barcode = 0x7f0a01a5;

  public static final int fl_select = 0x7f0a01a6;

  public static final int fl_share = 0x7f0a01a7;

  public static final int fl_shell_layout = 0x7f0a01a8;

  public static final int fl_shell_upgrade = 0x7f0a01a9;

  public static final int fl_surface = 0x7f0a01aa;

  public static final int fl_tab_container = 0x7f0a01ab;

  public static final int fl_tabs = 0x7f0a01ac;

  public static final int fl_use_or_take = 0x7f0a01ad;

  public static final int fl_user_address = 0x7f0a01ae;

  public static final int fl_welcome_root = 0x7f0a01af;

  public static final int fl_whole_next = 0x7f0a01b0;

  public static final int fl_wx_container = 0x7f0a01b1;

  /**
   * Position 434 (0x1b2). The next field, flash_light_layout, is 435 because '_' (0x5F) is smaller
   * than 'a' (0x61). So every "fl_" name comes before every "fla" name.
   */
  public static final int fl_year = 0x7f0a01b2;

  public static final int flash_light_layout = 0x7f0a01b3;

  public static final int flash_light_ll = 0x7f0a01b4;

  public static final int flash_light_text = 0x7f0a01b5;

  public static final int flip = 0x7f0a01b6;

  public static final int floating = 0x7f0a01b7;

  public static final int flush_btn = 0x7f0a01b8;

  public static final int folder_list = 0x7f0a01b9;

  public static final int forever = 0x7f0a01ba;

  public static final int fragment_container = 0x7f0a01bb;

  public static final int fragment_container_view_tag = 0x7f0a01bc;

  public static final int front = 0x7f0a01bd;

  public static final int frost = 0x7f0a01be;

  public static final int fullscreen_header = 0x7f0a01bf;

  public static final int gallery = 0x7f0a01c0;

  public static final int gallery_Layout = 0x7f0a01c1;

  public static final int gallery_Layout_landscape = 0x7f0a01c2;

  public static final int ghost_view = 0x7f0a01c3;

  public static final int ghost_view_holder = 0x7f0a01c4;

  public static final int glide_custom_view_target_tag = 0x7f0a01c5;

  public static final int gone = 0x7f0a01c6;

  public static final int graph = 0x7f0a01c7;

  public static final int graph_wrap = 0x7f0a01c8;

  public static final int grid = 0x7f0a01c9;

  public static final int group_divider = 0x7f0a01ca;

  public static final int grouping = 0x7f0a01cb;

  public static final int groups = 0x7f0a01cc;

  public static final int guideScrollView = 0x7f0a01cd;

  public static final int guideView = 0x7f0a01ce;

  public static final int hardware = 0x7f0a01cf;

  public static final int header = 0x7f0a01d0;

  public static final int header_commit_tip = 0x7f0a01d1;

  public static final int header_title = 0x7f0a01d2;

  public static final int hideable = 0x7f0a01d3;

  /**
   * Position 468 (0x1d4). The fields that extend "home" follow it at once: homeAsUp 469,
   * homeCardIcon 470, homeLoginModel 471.
   */
  public static final int home = 0x7f0a01d4;

  public static final int homeAsUp = 0x7f0a01d5;

  public static final int homeCardIcon = 0x7f0a01d6;

  public static final int homeLoginModel = 0x7f0a01d7;

  public static final int honorRequest = 0x7f0a01d8;

  public static final int horizontal = 0x7f0a01d9;

  public static final int horizontal_only = 0x7f0a01da;

  public static final int hour = 0x7f0a01db;

  public static final int icon = 0x7f0a01dc;

  public static final int icon_badge = 0x7f0a01dd;

  public static final int icon_group = 0x7f0a01de;

  public static final int icon_only = 0x7f0a01df;

  public static final int ifRoom = 0x7f0a01e0;

  public static final int ignore = 0x7f0a01e1;

  public static final int ignoreRequest = 0x7f0a01e2;

  public static final int illustrate = 0x7f0a01e3;

  public static final int image = 0x7f0a01e4;

  public static final int imageFolderList = 0x7f0a01e5;

  public static final int imageHistory = 0x7f0a01e6;

  public static final int imageList = 0x7f0a01e7;

  public static final int imageSearchContent = 0x7f0a01e8;

  public static final int imageTitle = 0x7f0a01e9;

  public static final int image_view_crop = 0x7f0a01ea;

  public static final int image_view_logo = 0x7f0a01eb;

  public static final int image_view_state_aspect_ratio = 0x7f0a01ec;

  public static final int image_view_state_rotate = 0x7f0a01ed;

  public static final int image_view_state_scale = 0x7f0a01ee;

  public static final int img = 0x7f0a01ef;

  public static final int img_ani = 0x7f0a01f0;

  public static final int img_background = 0x7f0a01f1;

  public static final int img_btn = 0x7f0a01f2;

  public static final int img_patch = 0x7f0a01f3;

  public static final int immediateStop = 0x7f0a01f4;

  public static final int included = 0x7f0a01f5;

  public static final int indeterminate = 0x7f0a01f6;

  public static final int indicatorInside = 0x7f0a01f7;

  public static final int info = 0x7f0a01f8;

  public static final int inputContent = 0x7f0a01f9;

  public static final int inside = 0x7f0a01fa;

  public static final int invisible = 0x7f0a01fb;

  public static final int inward = 0x7f0a01fc;

  public static final int italic = 0x7f0a01fd;

  public static final int itemRoot = 0x7f0a01fe;

  public static final int item_last_split = 0x7f0a01ff;

  public static final int item_split = 0x7f0a0200;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0201;

  /**
   * Position 514 (0x202), first of the camel-case "iv" names. These run to ivTriangle at 545,
   * after which the "iv_" names begin.
   */
  public static final int ivAllImageIcon = 0x7f0a0202;

  public static final int ivAllPhotoIcon = 0x7f0a0203;

  public static final int ivAnniversaryIcon = 0x7f0a0204;

  public static final int ivBack = 0x7f0a0205;

  public static final int ivBackTop = 0x7f0a0206;

  public static final int ivClose = 0x7f0a0207;

  public static final int ivDeleteIcon = 0x7f0a0208;

  public static final int ivEditIcon = 0x7f0a0209;

  public static final int ivEditor = 0x7f0a020a;

  public static final int ivFlash = 0x7f0a020b;

  public static final int ivGride = 0x7f0a020c;

  public static final int ivIcon = 0x7f0a020d;

  public static final int ivImage = 0x7f0a020e;

  public static final int ivImageIcon = 0x7f0a020f;

  public static final int ivLiveIcon = 0x7f0a0210;

  public static final int ivNotIcon = 0x7f0a0211;

  public static final int ivPhotoAlbumIcon = 0x7f0a0212;

  public static final int ivPhotoLine = 0x7f0a0213;

  public static final int ivPhotoStart = 0x7f0a0214;

  public static final int ivPicture = 0x7f0a0215;

  public static final int ivPlay = 0x7f0a0216;

  public static final int ivPlayAianm = 0x7f0a0217;

  public static final int ivRightNextIcon = 0x7f0a0218;

  public static final int ivScan = 0x7f0a0219;

  public static final int ivScanImage = 0x7f0a021a;

  public static final int ivScanLine = 0x7f0a021b;

  public static final int ivScanView = 0x7f0a021c;

  public static final int ivSearchIcon = 0x7f0a021d;

  public static final int ivSerIcon = 0x7f0a021e;

  public static final int ivSerPhotoIcon = 0x7f0a021f;

  public static final int ivShowImage = 0x7f0a0220;

  public static final int ivTriangle = 0x7f0a0221;

  /**
   * Position 546 (0x222), first of the "iv_" names. It comes after ivTriangle (545) because 'T'
   * (0x54) < '_' (0x5F). The "iv" names as a whole span 514 to 657, which is 144 fields.
   */
  public static final int iv_add = 0x7f0a0222;

  public static final int iv_anchor_icon = 0x7f0a0223;

  public static final int iv_anchor_img = 0x7f0a0224;

  public static final int iv_anchor_name = 0x7f0a0225;

  public static final int iv_anchor_pic = 0x7f0a0226;

  public static final int iv_anchor_tag = 0x7f0a0227;

  public static final int iv_back = 0x7f0a0228;

  public static final int iv_billboard_bg = 0x7f0a0229;

  public static final int iv_brand_coupon = 0x7f0a022a;

  public static final int iv_brand_image = 0x7f0a022b;

  public static final int iv_brand_logo = 0x7f0a022c;

  public static final int iv_capture = 0x7f0a022d;

  public static final int iv_check = 0x7f0a022e;

  public static final int iv_choose = 0x7f0a022f;

  public static final int iv_clear = 0x7f0a0230;

  public static final int iv_close = 0x7f0a0231;

  public static final int iv_clothing_img = 0x7f0a0232;

  public static final int iv_colose = 0x7f0a0233;

  public static final int iv_commodity_icon = 0x7f0a0234;

  public static final int iv_conent = 0x7f0a0235;

  public static final int iv_coupon_taked = 0x7f0a0236;

  public static final int iv_cover = 0x7f0a0237;

  public static final int iv_edit_close = 0x7f0a0238;

  public static final int iv_entrance = 0x7f0a0239;

  public static final int iv_entrance_user = 0x7f0a023a;

  public static final int iv_expand_arrow = 0x7f0a023b;

  public static final int iv_eye = 0x7f0a023c;

  public static final int iv_file_icon = 0x7f0a023d;

  public static final int iv_filter_arrow = 0x7f0a023e;

  public static final int iv_flash = 0x7f0a023f;

  public static final int iv_float_btn = 0x7f0a0240;

  public static final int iv_for_header = 0x7f0a0241;

  public static final int iv_goods_icon = 0x7f0a0242;

  public static final int iv_goto_buy = 0x7f0a0243;

  public static final int iv_header_left = 0x7f0a0244;

  public static final int iv_header_right = 0x7f0a0245;

  public static final int iv_header_share = 0x7f0a0246;

  public static final int iv_history_header = 0x7f0a0247;

  public static final int iv_icon = 0x7f0a0248;

  public static final int iv_img = 0x7f0a0249;

  public static final int iv_img_delete = 0x7f0a024a;

  public static final int iv_income_rules_icon = 0x7f0a024b;

  public static final int iv_is_select = 0x7f0a024c;

  public static final int iv_item_img = 0x7f0a024d;

  public static final int iv_item_select = 0x7f0a024e;

  public static final int iv_jj_paly_icon = 0x7f0a024f;

  public static final int iv_level = 0x7f0a0250;

  public static final int iv_live_cover = 0x7f0a0251;

  public static final int iv_live_icon = 0x7f0a0252;

  public static final int iv_live_king = 0x7f0a0253;

  public static final int iv_live_logo = 0x7f0a0254;

  public static final int iv_live_notify_icon = 0x7f0a0255;

  /**
   * Positions 598, 599 and 600 hold the suffixes 1, 2, 3 in numeric order. That order holds only
   * because each suffix is a single digit; a suffix 10 would sort between 1 and 2, as the 32-field
   * run near the top shows.
   */
  public static final int iv_live_pd1 = 0x7f0a0256;

  public static final int iv_live_pd2 = 0x7f0a0257;

  public static final int iv_live_pd3 = 0x7f0a0258;

  public static final int iv_live_play = 0x7f0a0259;

  public static final int iv_living = 0x7f0a025a;

  public static final int iv_living_gif = 0x7f0a025b;

  public static final int iv_load_fail = 0x7f0a025c;

  public static final int iv_location_icon = 0x7f0a025d;

  public static final int iv_mail_status = 0x7f0a025e;

  public static final int iv_mask = 0x7f0a025f;

  public static final int iv_mengcheng = 0x7f0a0260;

  public static final int iv_mini_code = 0x7f0a0261;

  public static final int iv_new_tag = 0x7f0a0262;

  public static final int iv_next_icon = 0x7f0a0263;

  public static final int iv_not_data_icon = 0x7f0a0264;

  public static final int iv_photo = 0x7f0a0265;

  public static final int iv_play = 0x7f0a0266;

  public static final int iv_play_back = 0x7f0a0267;

  public static final int iv_play_fast = 0x7f0a0268;

  public static final int iv_play_video = 0x7f0a0269;

  public static final int iv_posters_one_bg = 0x7f0a026a;

  public static final int iv_prod_img = 0x7f0a026b;

  public static final int iv_product_act_img = 0x7f0a026c;

  public static final int iv_product_icon = 0x7f0a026d;

  public static final int iv_product_img = 0x7f0a026e;

  public static final int iv_product_status = 0x7f0a026f;

  public static final int iv_promotion_icon = 0x7f0a0270;

  public static final int iv_qr_code = 0x7f0a0271;

  public static final int iv_recommend_tag = 0x7f0a0272;

  public static final int iv_red_packet = 0x7f0a0273;

  public static final int iv_reduce = 0x7f0a0274;

  public static final int iv_residue_day = 0x7f0a0275;

  public static final int iv_right_arrow_icon = 0x7f0a0276;

  public static final int iv_room_brand = 0x7f0a0277;

  public static final int iv_root_shadow_bg = 0x7f0a0278;

  public static final int iv_scene_img = 0x7f0a0279;

  public static final int iv_search = 0x7f0a027a;

  public static final int iv_select = 0x7f0a027b;

  public static final int iv_select_address_arrow = 0x7f0a027c;

  public static final int iv_select_icon = 0x7f0a027d;

  public static final int iv_select_img = 0x7f0a027e;

  public static final int iv_series_image = 0x7f0a027f;

  public static final int iv_shoushi = 0x7f0a0280;

  public static final int iv_start_img = 0x7f0a0281;

  public static final int iv_start_play = 0x7f0a0282;

  public static final int iv_status_icon = 0x7f0a0283;

  public static final int iv_tab_icon = 0x7f0a0284;

  public static final int iv_tabs_bg = 0x7f0a0285;

  public static final int iv_tag_bg = 0x7f0a0286;

  public static final int iv_text_record_icon = 0x7f0a0287;

  public static final int iv_tip_icon = 0x7f0a0288;

  public static final int iv_title = 0x7f0a0289;

  public static final int iv_user_head_pic = 0x7f0a028a;

  public static final int iv_user_head_pic2 = 0x7f0a028b;

  public static final int iv_user_img = 0x7f0a028c;

  public static final int iv_user_pic = 0x7f0a028d;

  public static final int iv_user_size_arrow = 0x7f0a028e;

  public static final int iv_user_tag = 0x7f0a028f;

  public static final int iv_video = 0x7f0a0290;

  /**
   * Position 657 (0x291), the last "iv" name. The following jumpToEnd at 658 begins the 'j' names.
   */
  public static final int iv_zs_vip = 0x7f0a0291;

  public static final int jumpToEnd = 0x7f0a0292;

  public static final int jumpToStart = 0x7f0a0293;

  public static final int labeled = 0x7f0a0294;

  public static final int last_line = 0x7f0a0295;

  public static final int lay_down = 0x7f0a0296;

  public static final int layout = 0x7f0a0297;

  public static final int layout_aspect_ratio = 0x7f0a0298;

  public static final int layout_rotate_wheel = 0x7f0a0299;

  public static final int layout_scale_wheel = 0x7f0a029a;

  public static final int left = 0x7f0a029b;

  public static final int leftBottom = 0x7f0a029c;

  public static final int leftContent = 0x7f0a029d;

  public static final int leftSearch = 0x7f0a029e;

  public static final int leftToRight = 0x7f0a029f;

  public static final int legacy = 0x7f0a02a0;

  public static final int light = 0x7f0a02a1;

  public static final int line = 0x7f0a02a2;

  public static final int line1 = 0x7f0a02a3;

  public static final int line3 = 0x7f0a02a4;

  public static final int linear = 0x7f0a02a5;

  public static final int listMode = 0x7f0a02a6;

  public static final int listView = 0x7f0a02a7;

  public static final int list_category = 0x7f0a02a8;

  public static final int list_company = 0x7f0a02a9;

  public static final int list_coupon = 0x7f0a02aa;

  public static final int list_item = 0x7f0a02ab;

  public static final int list_item_content_view = 0x7f0a02ac;

  public static final int list_items = 0x7f0a02ad;

  public static final int list_logistics = 0x7f0a02ae;

  public static final int list_match = 0x7f0a02af;

  public static final int list_product = 0x7f0a02b0;

  public static final int list_return_goods = 0x7f0a02b1;

  public static final int list_split_pay = 0x7f0a02b2;

  public static final int list_tag = 0x7f0a02b3;

  public static final int liveAppraisePar = 0x7f0a02b4;

  public static final int liveAppraiseView = 0x7f0a02b5;

  public static final int liveBooking = 0x7f0a02b6;

  public static final int liveSound = 0x7f0a02b7;

  public static final int liveWindows = 0x7f0a02b8;

  public static final int live_banner = 0x7f0a02b9;

  public static final int live_icon = 0x7f0a02ba;

  public static final int live_list_product_container = 0x7f0a02bb;

  /**
   * The suffixes 0, 1, 2 sit at positions 700, 701, 702, so here the first value plus a digit does
   * give the matching field: 700 + 2 = 702. That arithmetic relies on there being no two-digit
   * suffix in this run.
   */
  public static final int live_message_view_id_0 = 0x7f0a02bc;

  public static final int live_message_view_id_1 = 0x7f0a02bd;

  public static final int live_message_view_id_2 = 0x7f0a02be;

  /**
   * Position 703 (0x2bf). It follows the "live_" names because at the second character 'i' (0x69)
   * is smaller than 'l' (0x6C).
   */
  public static final int llAllStoresLiveContent = 0x7f0a02bf;

  public static final int llAnnButton = 0x7f0a02c0;

  public static final int llBackLiveHome = 0x7f0a02c1;

  public static final int llConsultation = 0x7f0a02c2;

  public static final int llContent = 0x7f0a02c3;

  public static final int llEnd = 0x7f0a02c4;

  public static final int llFooter = 0x7f0a02c5;

  public static final int llHeadContent = 0x7f0a02c6;

  public static final int llHeadInfo = 0x7f0a02c7;

  public static final int llIconContent = 0x7f0a02c8;

  public static final int llImageContent = 0x7f0a02c9;

  public static final int llInputView = 0x7f0a02ca;

  public static final int llInputWarp = 0x7f0a02cb;

  public static final int llItemRoot = 0x7f0a02cc;

  public static final int llLiveContent = 0x7f0a02cd;

  public static final int llLiveTimeContent = 0x7f0a02ce;

  public static final int llMessageLayout = 0x7f0a02cf;

  public static final int llNotPermissions = 0x7f0a02d0;

  public static final int llPhoto = 0x7f0a02d1;

  public static final int llRootView = 0x7f0a02d2;

  public static final int llScan = 0x7f0a02d3;

  public static final int llStoresContent = 0x7f0a02d4;

  /**
   * Position 725 (0x2d5). After the shared "ll_", uppercase 'R' (0x52) is smaller than every
   * lowercase letter, so this sorts before ll_about_wb at 726. It lands at the head of the "ll_"
   * names, not among the 'r' names.
   */
  public static final int ll_Record_web_site = 0x7f0a02d5;

  public static final int ll_about_wb = 0x7f0a02d6;

  public static final int ll_about_web_site = 0x7f0a02d7;

  public static final int ll_about_wx_service = 0x7f0a02d8;

  public static final int ll_add_address = 0x7f0a02d9;

  public static final int ll_add_content = 0x7f0a02da;

  public static final int ll_add_shopping = 0x7f0a02db;

  public static final int ll_address = 0x7f0a02dc;

  public static final int ll_all_filter = 0x7f0a02dd;

  public static final int ll_all_layout = 0x7f0a02de;

  public static final int ll_app_version = 0x7f0a02df;

  public static final int ll_attention_btn = 0x7f0a02e0;

  public static final int ll_attribute_name_container = 0x7f0a02e1;

  public static final int ll_attribute_value_container = 0x7f0a02e2;

  public static final int ll_bom = 0x7f0a02e3;

  public static final int ll_brand_sale_num = 0x7f0a02e4;

  public static final int ll_cen_bom = 0x7f0a02e5;

  public static final int ll_comfirm = 0x7f0a02e6;

  public static final int ll_common_status = 0x7f0a02e7;

  public static final int ll_conent = 0x7f0a02e8;

  public static final int ll_container = 0x7f0a02e9;

  public static final int ll_content = 0x7f0a02ea;

  public static final int ll_content_container = 0x7f0a02eb;

  public static final int ll_content_right = 0x7f0a02ec;

  public static final int ll_countdown_time = 0x7f0a02ed;

  public static final int ll_coupon_root = 0x7f0a02ee;

  public static final int ll_coupon_waiver = 0x7f0a02ef;

  public static final int ll_create_btn = 0x7f0a02f0;

  public static final int ll_dedu_free = 0x7f0a02f1;

  public static final int ll_deliver_info = 0x7f0a02f2;

  public static final int ll_diamond_tag = 0x7f0a02f3;

  public static final int ll_empty_header = 0x7f0a02f4;

  public static final int ll_exit_free = 0x7f0a02f5;

  public static final int ll_exit_freight = 0x7f0a02f6;

  public static final int ll_expand = 0x7f0a02f7;

  public static final int ll_explain = 0x7f0a02f8;

  public static final int ll_express_company_choose = 0x7f0a02f9;

  public static final int ll_fee = 0x7f0a02fa;

  public static final int ll_filter_container = 0x7f0a02fb;

  public static final int ll_filter_item = 0x7f0a02fc;

  public static final int ll_fu_fre = 0x7f0a02fd;

  public static final int ll_group_container = 0x7f0a02fe;

  public static final int ll_head = 0x7f0a02ff;

  public static final int ll_header_root = 0x7f0a0300;

  public static final int ll_image_history_edit = 0x7f0a0301;

  public static final int ll_indicator = 0x7f0a0302;

  public static final int ll_info = 0x7f0a0303;

  public static final int ll_input = 0x7f0a0304;

  public static final int ll_item = 0x7f0a0305;

  public static final int ll_item_layout = 0x7f0a0306;

  public static final int ll_jj_cancer = 0x7f0a0307;

  public static final int ll_jump_room = 0x7f0a0308;

  public static final int ll_keyboard = 0x7f0a0309;

  public static final int ll_left_icon = 0x7f0a030a;

  public static final int ll_line = 0x7f0a030b;

  public static final int ll_live_over = 0x7f0a030c;

  public static final int ll_living = 0x7f0a030d;

  public static final int ll_living_tag = 0x7f0a030e;

  public static final int ll_load_empty = 0x7f0a030f;

  public static final int ll_load_fail = 0x7f0a0310;

  public static final int ll_loading = 0x7f0a0311;

  public static final int ll_more = 0x7f0a0312;

  public static final int ll_name_container = 0x7f0a0313;

  public static final int ll_new_and_size = 0x7f0a0314;

  public static final int ll_new_fl = 0x7f0a0315;

  public static final int ll_pay_alipay = 0x7f0a0316;

  public static final int ll_pay_details = 0x7f0a0317;

  public static final int ll_pay_name = 0x7f0a0318;

  public static final int ll_pay_type = 0x7f0a0319;

  public static final int ll_pay_wx = 0x7f0a031a;

  public static final int ll_play_cancer = 0x7f0a031b;

  public static final int ll_play_menu = 0x7f0a031c;

  public static final int ll_price = 0x7f0a031d;

  public static final int ll_price_input = 0x7f0a031e;

  public static final int ll_product_container = 0x7f0a031f;

  public static final int ll_products = 0x7f0a0320;

  public static final int ll_reduce_wallet_money = 0x7f0a0321;

  public static final int ll_report_item = 0x7f0a0322;

  public static final int ll_right_icon = 0x7f0a0323;

  public static final int ll_root = 0x7f0a0324;

  public static final int ll_root_layout = 0x7f0a0325;

  public static final int ll_root_view = 0x7f0a0326;

  public static final int ll_screen_shot = 0x7f0a0327;

  public static final int ll_search = 0x7f0a0328;

  public static final int ll_search_history = 0x7f0a0329;

  public static final int ll_search_hot_key = 0x7f0a032a;

  public static final int ll_shadow = 0x7f0a032b;

  public static final int ll_share_item = 0x7f0a032c;

  public static final int ll_share_weibo = 0x7f0a032d;

  public static final int ll_share_wx_fr = 0x7f0a032e;

  public static final int ll_share_wx_moments = 0x7f0a032f;

  public static final int ll_split = 0x7f0a0330;

  public static final int ll_split_pay = 0x7f0a0331;

  public static final int ll_tab = 0x7f0a0332;

  public static final int ll_top = 0x7f0a0333;

  public static final int ll_top_filter = 0x7f0a0334;

  public static final int ll_top_header = 0x7f0a0335;

  public static final int ll_top_layout = 0x7f0a0336;

  public static final int ll_total_money = 0x7f0a0337;

  public static final int ll_update_btn = 0x7f0a0338;

  public static final int ll_user_auth = 0x7f0a0339;

  public static final int ll_user_layout = 0x7f0a033a;

  public static final int ll_user_sale_num = 0x7f0a033b;

  /**
   * Position 828 (0x33c). The field with the extra "_2" suffix follows at 829, since a name sorts
   * before any longer name that begins with it.
   */
  public static final int ll_v3_vip_wallet_money = 0x7f0a033c;

  public static final int ll_v3_vip_wallet_money_2 = 0x7f0a033d;

  public static final int ll_wallet_deduction = 0x7f0a033e;

  public static final int ll_wallet_info = 0x7f0a033f;

  public static final int ll_wheel = 0x7f0a0340;

  /**
   * Position 833 (0x341). The five "load_more_" names hold 833 to 837 and are ordered by their
   * next word: list, load_complete, load_end, load_fail, loading.
   */
  public static final int load_more_list = 0x7f0a0341;

  public static final int load_more_load_complete_view = 0x7f0a0342;

  public static final int load_more_load_end_view = 0x7f0a0343;

  public static final int load_more_load_fail_view = 0x7f0a0344;

  public static final int load_more_loading_view = 0x7f0a0345;

  public static final int load_top = 0x7f0a0346;

  /**
   * Position 839 (0x347). LOADING at position 15 is a separate constant; see the note there.
   */
  public static final int loading = 0x7f0a0347;

  public static final int loadingGif = 0x7f0a0348;

  public static final int loading_layout = 0x7f0a0349;

  public static final int loading_progress = 0x7f0a034a;

  public static final int loading_text = 0x7f0a034b;

  public static final int loopView = 0x7f0a034c;

  public static final int lottie_layer_name = 0x7f0a034d;

  public static final int lp_container = 0x7f0a034e;

  public static final int lv_customer_service = 0x7f0a034f;

  public static final int m3_side_sheet = 0x7f0a0350;

  public static final int m_lighting_animation_view = 0x7f0a0351;

  public static final int ma_album = 0x7f0a0352;

  public static final int magical = 0x7f0a0353;

  public static final int manual = 0x7f0a0354;

  public static final int marquee = 0x7f0a0355;

  public static final int mask_down = 0x7f0a0356;

  public static final int masked = 0x7f0a0357;

  /**
   * Position 856, directly before match_parent at 857, because after "match_" the letter 'c' <
   * 'p'.
   */
  public static final int match_constraint = 0x7f0a0358;

  public static final int match_parent = 0x7f0a0359;

  public static final int material_clock_display = 0x7f0a035a;

  public static final int material_clock_display_and_toggle = 0x7f0a035b;

  public static final int material_clock_face = 0x7f0a035c;

  public static final int material_clock_hand = 0x7f0a035d;

  public static final int material_clock_level = 0x7f0a035e;

  public static final int material_clock_period_am_button = 0x7f0a035f;

  public static final int material_clock_period_pm_button = 0x7f0a0360;

  public static final int material_clock_period_toggle = 0x7f0a0361;

  public static final int material_hour_text_input = 0x7f0a0362;

  public static final int material_hour_tv = 0x7f0a0363;

  public static final int material_label = 0x7f0a0364;

  public static final int material_minute_text_input = 0x7f0a0365;

  public static final int material_minute_tv = 0x7f0a0366;

  public static final int material_textinput_timepicker = 0x7f0a0367;

  public static final int material_timepicker_cancel_button = 0x7f0a0368;

  public static final int material_timepicker_container = 0x7f0a0369;

  public static final int material_timepicker_mode_button = 0x7f0a036a;

  public static final int material_timepicker_ok_button = 0x7f0a036b;

  public static final int material_timepicker_view = 0x7f0a036c;

  public static final int material_value_index = 0x7f0a036d;

  public static final int matrix = 0x7f0a036e;

  public static final int maxInput = 0x7f0a036f;

  public static final int media_actions = 0x7f0a0370;

  public static final int menu_crop = 0x7f0a0371;

  public static final int menu_loader = 0x7f0a0372;

  public static final int message = 0x7f0a0373;

  public static final int messageTag = 0x7f0a0374;

  public static final int miTagView = 0x7f0a0375;

  public static final int middle = 0x7f0a0376;

  public static final int min = 0x7f0a0377;

  public static final int mini = 0x7f0a0378;

  public static final int mixCancel = 0x7f0a0379;

  public static final int mixIpInput = 0x7f0a037a;

  public static final int mixIpInputPro = 0x7f0a037b;

  public static final int mixSave = 0x7f0a037c;

  public static final int month = 0x7f0a037d;

  public static final int month_grid = 0x7f0a037e;

  public static final int month_navigation_bar = 0x7f0a037f;

  public static final int month_navigation_fragment_toggle = 0x7f0a0380;

  public static final int month_navigation_next = 0x7f0a0381;

  public static final int month_navigation_previous = 0x7f0a0382;

  public static final int month_title = 0x7f0a0383;

  public static final int motion_base = 0x7f0a0384;

  public static final int mqttMsgList = 0x7f0a0385;

  public static final int mtrl_anchor_parent = 0x7f0a0386;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0387;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0388;

  public static final int mtrl_calendar_frame = 0x7f0a0389;

  public static final int mtrl_calendar_main_pane = 0x7f0a038a;

  public static final int mtrl_calendar_months = 0x7f0a038b;

  public static final int mtrl_calendar_selection_frame = 0x7f0a038c;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a038d;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a038e;

  public static final int mtrl_card_checked_layer_id = 0x7f0a038f;

  public static final int mtrl_child_content_container = 0x7f0a0390;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0391;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0392;

  public static final int mtrl_picker_fullscreen = 0x7f0a0393;

  public static final int mtrl_picker_header = 0x7f0a0394;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0395;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0396;

  public static final int mtrl_picker_header_toggle = 0x7f0a0397;

  public static final int mtrl_picker_text_input_date = 0x7f0a0398;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0399;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a039a;

  public static final int mtrl_picker_title_text = 0x7f0a039b;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a039c;

  /**
   * Position 925 (0x39d). It precedes multi_codes_breathe_view at 926 because 'C' (0x43) < '_'
   * (0x5F).
   */
  public static final int multiCodeContent = 0x7f0a039d;

  public static final int multi_codes_breathe_view = 0x7f0a039e;

  public static final int multiply = 0x7f0a039f;

  public static final int music_seek_bar = 0x7f0a03a0;

  public static final int nas_view = 0x7f0a03a1;

  public static final int navigation_bar_item_active_indicator_view = 0x7f0a03a2;

  public static final int navigation_bar_item_icon_container = 0x7f0a03a3;

  public static final int navigation_bar_item_icon_view = 0x7f0a03a4;

  public static final int navigation_bar_item_labels_group = 0x7f0a03a5;

  public static final int navigation_bar_item_large_label_view = 0x7f0a03a6;

  public static final int navigation_bar_item_small_label_view = 0x7f0a03a7;

  public static final int navigation_header_container = 0x7f0a03a8;

  public static final int negative_btn = 0x7f0a03a9;

  public static final int nest_loading = 0x7f0a03aa;

  public static final int never = 0x7f0a03ab;

  public static final int neverCompleteToEnd = 0x7f0a03ac;

  public static final int neverCompleteToStart = 0x7f0a03ad;

  public static final int noScroll = 0x7f0a03ae;

  public static final int noState = 0x7f0a03af;

  /**
   * Position 944 (0x3b0). The field normal follows at 945, and normal_ani_view at 946 extends it.
   */
  public static final int none = 0x7f0a03b0;

  public static final int normal = 0x7f0a03b1;

  public static final int normal_ani_view = 0x7f0a03b2;

  public static final int north = 0x7f0a03b3;

  public static final int notData = 0x7f0a03b4;

  public static final int note_item_delete = 0x7f0a03b5;

  public static final int note_item_flag = 0x7f0a03b6;

  public static final int notification_background = 0x7f0a03b7;

  public static final int notification_main_column = 0x7f0a03b8;

  public static final int notification_main_column_container = 0x7f0a03b9;

  public static final int nsv_right_view = 0x7f0a03ba;

  public static final int numIndicator = 0x7f0a03bb;

  public static final int numIndicatorInside = 0x7f0a03bc;

  /**
   * Positions 957 (off) and 958 (on). They are ordered by text, 'f' < 'n', not by any on/off
   * meaning.
   */
  public static final int off = 0x7f0a03bd;

  public static final int on = 0x7f0a03be;

  public static final int onDemandLayout = 0x7f0a03bf;

  public static final int onInterceptTouchReturnSwipe = 0x7f0a03c0;

  public static final int operateIcon = 0x7f0a03c1;

  public static final int out_rect = 0x7f0a03c2;

  public static final int outline = 0x7f0a03c3;

  public static final int outward = 0x7f0a03c4;

  public static final int oval = 0x7f0a03c5;

  public static final int overshoot = 0x7f0a03c6;

  public static final int packed = 0x7f0a03c7;

  public static final int pager_load_progress = 0x7f0a03c8;

  public static final int parallax = 0x7f0a03c9;

  public static final int parent = 0x7f0a03ca;

  public static final int parentPanel = 0x7f0a03cb;

  public static final int parentRelative = 0x7f0a03cc;

  public static final int parent_matrix = 0x7f0a03cd;

  public static final int password_toggle = 0x7f0a03ce;

  public static final int path = 0x7f0a03cf;

  public static final int pathRelative = 0x7f0a03d0;

  public static final int peekHeight = 0x7f0a03d1;

  public static final int percent = 0x7f0a03d2;

  public static final int performance = 0x7f0a03d3;

  public static final int permission_icon = 0x7f0a03d4;

  public static final int permission_reason = 0x7f0a03d5;

  public static final int permission_reason_title = 0x7f0a03d6;

  public static final int phoneCodeContent = 0x7f0a03d7;

  public static final int photoButton = 0x7f0a03d8;

  public static final int photoViewPager = 0x7f0a03d9;

  public static final int pin = 0x7f0a03da;

  public static final int playPauseButton = 0x7f0a03db;

  public static final int player_control_view = 0x7f0a03dc;

  public static final int pns_nav_return = 0x7f0a03dd;

  public static final int pns_nav_title = 0x7f0a03de;

  public static final int pns_optional_layer_container = 0x7f0a03df;

  public static final int pns_protocol_checkbox = 0x7f0a03e0;

  public static final int pns_protocol_textview = 0x7f0a03e1;

  public static final int position = 0x7f0a03e2;

  public static final int positive_btn = 0x7f0a03e3;

  public static final int postLayout = 0x7f0a03e4;

  public static final int preIEW = 0x7f0a03e5;

  public static final int pressed = 0x7f0a03e6;

  public static final int preview_image = 0x7f0a03e7;

  /**
   * Position 1000 (0x3e8). It sorts before productInfo (1002) because the fifth characters compare
   * 'c' < 'u'. Names are never corrected for spelling when ordered, so a near-miss name lands far
   * from its intended neighbours.
   */
  public static final int prodcut_item_id = 0x7f0a03e8;

  public static final int prodcut_price_item_id = 0x7f0a03e9;

  public static final int productInfo = 0x7f0a03ea;

  public static final int productPrice = 0x7f0a03eb;

  public static final int productSwitch = 0x7f0a03ec;

  public static final int productSwitchIcon = 0x7f0a03ed;

  public static final int productSwitchText = 0x7f0a03ee;

  public static final int product_detail_big_image = 0x7f0a03ef;

  public static final int product_detail_fl_title_container = 0x7f0a03f0;

  public static final int product_detail_quality_click = 0x7f0a03f1;

  public static final int product_detail_topic_tag = 0x7f0a03f2;

  public static final int product_get_price_coupon = 0x7f0a03f3;

  public static final int product_img_index_tag = 0x7f0a03f4;

  public static final int product_img_more_tag = 0x7f0a03f5;

  public static final int product_wrap_view = 0x7f0a03f6;

  public static final int progress = 0x7f0a03f7;

  public static final int progressBar = 0x7f0a03f8;

  public static final int progress_bar_parent = 0x7f0a03f9;

  public static final int progress_circular = 0x7f0a03fa;

  public static final int progress_horizontal = 0x7f0a03fb;

  public static final int progress_text = 0x7f0a03fc;

  public static final int ps_complete_select = 0x7f0a03fd;

  public static final int ps_iv_arrow = 0x7f0a03fe;

  public static final int ps_iv_delete = 0x7f0a03ff;

  public static final int ps_iv_left_back = 0x7f0a0400;

  public static final int ps_rl_album_bg = 0x7f0a0401;

  public static final int ps_rl_album_click = 0x7f0a0402;

  public static final int ps_tv_cancel = 0x7f0a0403;

  public static final int ps_tv_complete = 0x7f0a0404;

  public static final int ps_tv_editor = 0x7f0a0405;

  public static final int ps_tv_photo = 0x7f0a0406;

  public static final int ps_tv_preview = 0x7f0a0407;

  public static final int ps_tv_select_num = 0x7f0a0408;

  public static final int ps_tv_selected = 0x7f0a0409;

  public static final int ps_tv_selected_word = 0x7f0a040a;

  public static final int ps_tv_title = 0x7f0a040b;

  public static final int ps_tv_video = 0x7f0a040c;

  public static final int pt_view = 0x7f0a040d;

  public static final int ptr_classic_header_rotate_view = 0x7f0a040e;

  public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0a040f;

  public static final int ptr_classic_header_rotate_view_header_text = 0x7f0a0410;

  public static final int ptr_classic_header_rotate_view_header_title = 0x7f0a0411;

  public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0a0412;

  public static final int pull_out = 0x7f0a0413;

  public static final int quality = 0x7f0a0414;

  /**
   * Position 1045 (0x415). The next field, ratio, is 1046.
   */
  public static final int radio = 0x7f0a0415;

  public static final int ratio = 0x7f0a0416;

  public static final int ray_view = 0x7f0a0417;

  public static final int rb_group = 0x7f0a0418;

  public static final int rb_http = 0x7f0a0419;

  public static final int rb_https = 0x7f0a041a;

  public static final int rb_schema = 0x7f0a041b;

  public static final int rect = 0x7f0a041c;

  public static final int rectangle = 0x7f0a041d;

  public static final int rectangles = 0x7f0a041e;

  /**
   * Position 1055 (0x41f), first of eight near-identical names at 1055 to 1062: recycle_view,
   * recycler, recyclerList, recyclerView, recycler_gallery, recycler_list, recycler_view,
   * recycleview. "recycle_" sorts before "recycler" because '_' < 'r', and recycleview comes last
   * because 'v' > 'r'. Each is a distinct id.
   */
  public static final int recycle_view = 0x7f0a041f;

  public static final int recycler = 0x7f0a0420;

  public static final int recyclerList = 0x7f0a0421;

  public static final int recyclerView = 0x7f0a0422;

  public static final int recycler_gallery = 0x7f0a0423;

  public static final int recycler_list = 0x7f0a0424;

  public static final int recycler_view = 0x7f0a0425;

  public static final int recycleview = 0x7f0a0426;

  public static final int redEye = 0x7f0a0427;

  public static final int refreshLayout = 0x7f0a0428;

  public static final int refresh_layout = 0x7f0a0429;

  public static final int relativeLayout1 = 0x7f0a042a;

  public static final int restart = 0x7f0a042b;

  public static final int reverse = 0x7f0a042c;

  public static final int reverseSawtooth = 0x7f0a042d;

  public static final int right = 0x7f0a042e;

  public static final int rightToLeft = 0x7f0a042f;

  public static final int right_icon = 0x7f0a0430;

  public static final int right_side = 0x7f0a0431;

  public static final int rim = 0x7f0a0432;

  public static final int rlCart = 0x7f0a0433;

  public static final int rlClose = 0x7f0a0434;

  public static final int rlImageList = 0x7f0a0435;

  public static final int rlLiveHeadView = 0x7f0a0436;

  public static final int rlLivePlayIcon = 0x7f0a0437;

  public static final int rlLoginHomeView = 0x7f0a0438;

  public static final int rlProductList = 0x7f0a0439;

  public static final int rlRootView = 0x7f0a043a;

  public static final int rlTab = 0x7f0a043b;

  public static final int rlUserIcon = 0x7f0a043c;

  public static final int rl_brand_list = 0x7f0a043d;

  public static final int rl_content = 0x7f0a043e;

  public static final int rl_deliver_info = 0x7f0a043f;

  public static final int rl_express = 0x7f0a0440;

  public static final int rl_filter_item = 0x7f0a0441;

  public static final int rl_filter_title = 0x7f0a0442;

  public static final int rl_float_root = 0x7f0a0443;

  public static final int rl_header = 0x7f0a0444;

  public static final int rl_hot_layout = 0x7f0a0445;

  public static final int rl_img_item_list = 0x7f0a0446;

  public static final int rl_item_list = 0x7f0a0447;

  public static final int rl_left = 0x7f0a0448;

  public static final int rl_list = 0x7f0a0449;

  public static final int rl_order_operation = 0x7f0a044a;

  public static final int rl_play_content = 0x7f0a044b;

  public static final int rl_product_layout = 0x7f0a044c;

  public static final int rl_reght = 0x7f0a044d;

  public static final int rl_room_list = 0x7f0a044e;

  public static final int rl_root_view = 0x7f0a044f;

  public static final int rl_select_all = 0x7f0a0450;

  public static final int rl_tab = 0x7f0a0451;

  public static final int rl_tag_list = 0x7f0a0452;

  public static final int rl_title_bar = 0x7f0a0453;

  public static final int rl_top_layout = 0x7f0a0454;

  public static final int rl_user_info = 0x7f0a0455;

  public static final int rl_user_introduction = 0x7f0a0456;

  public static final int rl_user_size = 0x7f0a0457;

  public static final int rll_content = 0x7f0a0458;

  /**
   * Position 1113 (0x459). The four spellings root, rootView, rootViewBg and root_view hold 1113
   * to 1116, each a separate value.
   */
  public static final int root = 0x7f0a0459;

  public static final int rootView = 0x7f0a045a;

  public static final int rootViewBg = 0x7f0a045b;

  public static final int root_view = 0x7f0a045c;

  public static final int rotate_scroll_wheel = 0x7f0a045d;

  public static final int round_group = 0x7f0a045e;

  public static final int rounded = 0x7f0a045f;

  /**
   * Position 1120 (0x460). It follows rounded (1119) because at the second character 'o' < 'o'
   * ties, and the third character 'u' < 'w' places "rou…" before "row…".
   */
  public static final int row_index_key = 0x7f0a0460;

  public static final int rv_filter_list = 0x7f0a0461;

  public static final int rv_product_scene_list = 0x7f0a0462;

  public static final int rv_quick_filter = 0x7f0a0463;

  public static final int satisfied = 0x7f0a0464;

  public static final int save_non_transition_alpha = 0x7f0a0465;

  public static final int save_overlay_view = 0x7f0a0466;

  public static final int sawtooth = 0x7f0a0467;

  public static final int scHomeBgImg = 0x7f0a0468;

  public static final int scale = 0x7f0a0469;

  public static final int scale_finder_view = 0x7f0a046a;

  public static final int scale_scroll_wheel = 0x7f0a046b;

  public static final int scanAnimationView = 0x7f0a046c;

  public static final int scanLayout = 0x7f0a046d;

  public static final int scan_area = 0x7f0a046e;

  public static final int scan_bottom_view = 0x7f0a046f;

  public static final int scan_bottom_view_angle = 0x7f0a0470;

  public static final int scan_bottom_view_text = 0x7f0a0471;

  public static final int scan_frag_container = 0x7f0a0472;

  public static final int scan_loading_text = 0x7f0a0473;

  public static final int scan_loading_view = 0x7f0a0474;

  public static final int scan_masklayer_icon = 0x7f0a0475;

  public static final int scan_parent_view = 0x7f0a0476;

  public static final int scan_ray_container = 0x7f0a0477;

  public static final int scan_ray_view = 0x7f0a0478;

  public static final int scan_title = 0x7f0a0479;

  public static final int scan_title_landscape = 0x7f0a047a;

  public static final int scan_title_layout = 0x7f0a047b;

  public static final int scankit_back_img_in_land = 0x7f0a047c;

  public static final int scankit_decode = 0x7f0a047d;

  public static final int scankit_decode_failed = 0x7f0a047e;

  public static final int scankit_decode_succeeded = 0x7f0a047f;

  public static final int scankit_img_btn_in_land = 0x7f0a0480;

  public static final int scankit_launch_product_query = 0x7f0a0481;

  public static final int scankit_quit = 0x7f0a0482;

  public static final int scankit_restart_preview = 0x7f0a0483;

  public static final int scankit_return_scan_result = 0x7f0a0484;

  public static final int scankit_title_frame = 0x7f0a0485;

  public static final int scankit_title_scan_land = 0x7f0a0486;

  public static final int scankit_title_scan_land_level_two = 0x7f0a0487;

  public static final int screen = 0x7f0a0488;

  public static final int scroll = 0x7f0a0489;

  public static final int scrollIndicatorDown = 0x7f0a048a;

  public static final int scrollIndicatorUp = 0x7f0a048b;

  public static final int scrollView = 0x7f0a048c;

  public static final int scrollView_tag = 0x7f0a048d;

  public static final int scroll_container = 0x7f0a048e;

  public static final int scrollable = 0x7f0a048f;

  public static final int se_layout = 0x7f0a0490;

  public static final int search_badge = 0x7f0a0491;

  public static final int search_bar = 0x7f0a0492;

  public static final int search_bar_text_view = 0x7f0a0493;

  public static final int search_button = 0x7f0a0494;

  public static final int search_close_btn = 0x7f0a0495;

  public static final int search_edit_frame = 0x7f0a0496;

  public static final int search_go_btn = 0x7f0a0497;

  public static final int search_mag_icon = 0x7f0a0498;

  public static final int search_plate = 0x7f0a0499;

  public static final int search_src_text = 0x7f0a049a;

  public static final int search_view_background = 0x7f0a049b;

  public static final int search_view_clear_button = 0x7f0a049c;

  public static final int search_view_content_container = 0x7f0a049d;

  public static final int search_view_divider = 0x7f0a049e;

  public static final int search_view_dummy_toolbar = 0x7f0a049f;

  public static final int search_view_edit_text = 0x7f0a04a0;

  public static final int search_view_header_container = 0x7f0a04a1;

  public static final int search_view_root = 0x7f0a04a2;

  public static final int search_view_scrim = 0x7f0a04a3;

  public static final int search_view_search_prefix = 0x7f0a04a4;

  public static final int search_view_status_bar_spacer = 0x7f0a04a5;

  public static final int search_view_toolbar = 0x7f0a04a6;

  public static final int search_view_toolbar_container = 0x7f0a04a7;

  public static final int search_voice_btn = 0x7f0a04a8;

  public static final int select_boy = 0x7f0a04a9;

  public static final int select_click_area = 0x7f0a04aa;

  public static final int select_dialog_listview = 0x7f0a04ab;

  public static final int select_girl = 0x7f0a04ac;

  public static final int select_photo = 0x7f0a04ad;

  public static final int selected = 0x7f0a04ae;

  public static final int selection_type = 0x7f0a04af;

  public static final int seller_collection_iv = 0x7f0a04b0;

  public static final int sentry_dialog_user_feedback_btn_cancel = 0x7f0a04b1;

  public static final int sentry_dialog_user_feedback_btn_send = 0x7f0a04b2;

  public static final int sentry_dialog_user_feedback_edt_description = 0x7f0a04b3;

  public static final int sentry_dialog_user_feedback_edt_email = 0x7f0a04b4;

  public static final int sentry_dialog_user_feedback_edt_name = 0x7f0a04b5;

  public static final int sentry_dialog_user_feedback_layout = 0x7f0a04b6;

  public static final int sentry_dialog_user_feedback_logo = 0x7f0a04b7;

  public static final int sentry_dialog_user_feedback_title = 0x7f0a04b8;

  public static final int sentry_dialog_user_feedback_txt_description = 0x7f0a04b9;

  public static final int sentry_dialog_user_feedback_txt_email = 0x7f0a04ba;

  public static final int sentry_dialog_user_feedback_txt_name = 0x7f0a04bb;

  public static final int sentry_privacy = 0x7f0a04bc;

  /**
   * Position 1213 (0x4bd). ShadowLayout, the uppercase-initial name near the top, is position 28;
   * the two names refer to different ids.
   */
  public static final int shadow_layout = 0x7f0a04bd;

  public static final int share_id = 0x7f0a04be;

  public static final int sharedValueSet = 0x7f0a04bf;

  public static final int sharedValueUnset = 0x7f0a04c0;

  public static final int shortcut = 0x7f0a04c1;

  public static final int showCustom = 0x7f0a04c2;

  public static final int showHome = 0x7f0a04c3;

  public static final int showTitle = 0x7f0a04c4;

  public static final int sidebar = 0x7f0a04c5;

  public static final int sin = 0x7f0a04c6;

  public static final int skipCollapsed = 0x7f0a04c7;

  public static final int skipped = 0x7f0a04c8;

  public static final int sl_bom = 0x7f0a04c9;

  public static final int slide = 0x7f0a04ca;

  public static final int snackbar_action = 0x7f0a04cb;

  public static final int snackbar_text = 0x7f0a04cc;

  public static final int snap = 0x7f0a04cd;

  public static final int snapMargins = 0x7f0a04ce;

  public static final int soSo = 0x7f0a04cf;

  public static final int socialize_image_view = 0x7f0a04d0;

  public static final int socialize_text_view = 0x7f0a04d1;

  public static final int software = 0x7f0a04d2;

  public static final int south = 0x7f0a04d3;

  public static final int spacer = 0x7f0a04d4;

  public static final int special_effects_controller_view_tag = 0x7f0a04d5;

  public static final int splashscreen_icon_view = 0x7f0a04d6;

  public static final int spline = 0x7f0a04d7;

  public static final int split_action_bar = 0x7f0a04d8;

  public static final int split_v = 0x7f0a04d9;

  public static final int spread = 0x7f0a04da;

  public static final int spread_inside = 0x7f0a04db;

  public static final int spring = 0x7f0a04dc;

  public static final int square = 0x7f0a04dd;

  public static final int src_atop = 0x7f0a04de;

  public static final int src_in = 0x7f0a04df;

  public static final int src_over = 0x7f0a04e0;

  public static final int standard = 0x7f0a04e1;

  /**
   * Position 1250 (0x4e2). The four "start…" names that follow use uppercase second words and come
   * before state_aspect_ratio at 1254, since "star" < "stat".
   */
  public static final int start = 0x7f0a04e2;

  public static final int startHorizontal = 0x7f0a04e3;

  public static final int startToEnd = 0x7f0a04e4;

  public static final int startVertical = 0x7f0a04e5;

  public static final int state_aspect_ratio = 0x7f0a04e6;

  public static final int state_rotate = 0x7f0a04e7;

  public static final int state_scale = 0x7f0a04e8;

  public static final int staticLayout = 0x7f0a04e9;

  public static final int staticPostLayout = 0x7f0a04ea;

  public static final int status_bar = 0x7f0a04eb;

  public static final int status_bar_latest_event_content = 0x7f0a04ec;

  public static final int stop = 0x7f0a04ed;

  public static final int storeInfoContent = 0x7f0a04ee;

  public static final int storeName = 0x7f0a04ef;

  public static final int stretch = 0x7f0a04f0;

  public static final int submenuarrow = 0x7f0a04f1;

  public static final int submit_area = 0x7f0a04f2;

  public static final int supportScrollUp = 0x7f0a04f3;

  public static final int support_container = 0x7f0a04f4;

  public static final int surfaceView = 0x7f0a04f5;

  public static final int surface_view = 0x7f0a04f6;

  public static final int swLevitation = 0x7f0a04f7;

  public static final int sw_allow_sold = 0x7f0a04f8;

  public static final int sw_open_recommend = 0x7f0a04f9;

  public static final int sw_private = 0x7f0a04fa;

  public static final int sw_size = 0x7f0a04fb;

  public static final int sw_split_pay = 0x7f0a04fc;

  public static final int swipe = 0x7f0a04fd;

  public static final int switchCameras = 0x7f0a04fe;

  public static final int switchFlash = 0x7f0a04ff;

  public static final int t_lin1 = 0x7f0a0500;

  public static final int t_lin3 = 0x7f0a0501;

  public static final int tabIcon = 0x7f0a0502;

  public static final int tabLayout = 0x7f0a0503;

  public static final int tabMode = 0x7f0a0504;

  public static final int tab_indicator = 0x7f0a0505;

  public static final int tab_list = 0x7f0a0506;

  public static final int tab_text = 0x7f0a0507;

  public static final int tabs = 0x7f0a0508;

  public static final int tagText = 0x7f0a0509;

  /**
   * First of 18 "tag_" names, positions 1290 (0x50a) to 1307 (0x51b). Their spacing comes from the
   * name order alone, and other "tag" names such as tagText at 1289 sit just before them because
   * 'T' < '_'.
   */
  public static final int tag_accessibility_actions = 0x7f0a050a;

  public static final int tag_accessibility_clickable_spans = 0x7f0a050b;

  public static final int tag_accessibility_heading = 0x7f0a050c;

  public static final int tag_accessibility_pane_title = 0x7f0a050d;

  public static final int tag_discount_item = 0x7f0a050e;

  public static final int tag_discount_track_text = 0x7f0a050f;

  public static final int tag_filter_condition = 0x7f0a0510;

  public static final int tag_on_apply_window_listener = 0x7f0a0511;

  public static final int tag_on_receive_content_listener = 0x7f0a0512;

  public static final int tag_on_receive_content_mime_types = 0x7f0a0513;

  public static final int tag_screen_reader_focusable = 0x7f0a0514;

  public static final int tag_search_history = 0x7f0a0515;

  public static final int tag_search_hotkey = 0x7f0a0516;

  public static final int tag_state_description = 0x7f0a0517;

  public static final int tag_transition_group = 0x7f0a0518;

  public static final int tag_unhandled_key_event_manager = 0x7f0a0519;

  public static final int tag_unhandled_key_listeners = 0x7f0a051a;

  public static final int tag_window_insets_animation_callback = 0x7f0a051b;

  public static final int tail_view_tag = 0x7f0a051c;

  public static final int take_photo = 0x7f0a051d;

  public static final int tb_name = 0x7f0a051e;

  public static final int tb_recommend = 0x7f0a051f;

  public static final int tb_wallet_pay = 0x7f0a0520;

  /**
   * Position 1313 (0x521). The digit in text2 (1314) sorts before the uppercase letters of textEnd
   * (1315), and the "text_" names come after all camel-case "text" names.
   */
  public static final int text = 0x7f0a0521;

  public static final int text2 = 0x7f0a0522;

  public static final int textEnd = 0x7f0a0523;

  public static final int textHistory = 0x7f0a0524;

  public static final int textSpacerNoButtons = 0x7f0a0525;

  public static final int textSpacerNoTitle = 0x7f0a0526;

  public static final int textStart = 0x7f0a0527;

  public static final int textTop = 0x7f0a0528;

  public static final int textView = 0x7f0a0529;

  public static final int textView3 = 0x7f0a052a;

  public static final int textView4 = 0x7f0a052b;

  public static final int textView5 = 0x7f0a052c;

  public static final int text_input_end_icon = 0x7f0a052d;

  public static final int text_input_error_icon = 0x7f0a052e;

  public static final int text_input_start_icon = 0x7f0a052f;

  public static final int text_view_crop = 0x7f0a0530;

  public static final int text_view_rotate = 0x7f0a0531;

  public static final int text_view_scale = 0x7f0a0532;

  public static final int textinput_counter = 0x7f0a0533;

  public static final int textinput_error = 0x7f0a0534;

  public static final int textinput_helper_text = 0x7f0a0535;

  public static final int textinput_placeholder = 0x7f0a0536;

  public static final int textinput_prefix_text = 0x7f0a0537;

  public static final int textinput_suffix_text = 0x7f0a0538;

  public static final int texture_view = 0x7f0a0539;

  public static final int the_public = 0x7f0a053a;

  public static final int time = 0x7f0a053b;

  public static final int tip_tv = 0x7f0a053c;

  public static final int tips = 0x7f0a053d;

  public static final int tips_title = 0x7f0a053e;

  /**
   * Position 1343 (0x53f). Its camel-case extensions titleBar, titleDividerNoCustom and titleView
   * take 1344 to 1346, and title_bar takes 1347. titleBar and title_bar are two different ids.
   */
  public static final int title = 0x7f0a053f;

  public static final int titleBar = 0x7f0a0540;

  public static final int titleDividerNoCustom = 0x7f0a0541;

  public static final int titleView = 0x7f0a0542;

  public static final int title_bar = 0x7f0a0543;

  public static final int title_bar_album = 0x7f0a0544;

  public static final int title_bar_back = 0x7f0a0545;

  public static final int title_bar_line = 0x7f0a0546;

  public static final int title_bar_more = 0x7f0a0547;

  public static final int title_bar_payCode = 0x7f0a0548;

  public static final int title_scan = 0x7f0a0549;

  public static final int title_scan_level_two = 0x7f0a054a;

  public static final int title_template = 0x7f0a054b;

  public static final int title_text = 0x7f0a054c;

  public static final int tl_vip_list = 0x7f0a054d;

  public static final int toDemand = 0x7f0a054e;

  public static final int toScan = 0x7f0a054f;

  public static final int toggle = 0x7f0a0550;

  public static final int toolbar = 0x7f0a0551;

  public static final int toolbar_navigation = 0x7f0a0552;

  public static final int toolbar_title = 0x7f0a0553;

  public static final int top = 0x7f0a0554;

  public static final int topPanel = 0x7f0a0555;

  public static final int topRight = 0x7f0a0556;

  public static final int top_head = 0x7f0a0557;

  public static final int top_line = 0x7f0a0558;

  public static final int top_status_bar = 0x7f0a0559;

  public static final int top_view = 0x7f0a055a;

  public static final int top_view_container = 0x7f0a055b;

  public static final int torch = 0x7f0a055c;

  public static final int torch_view = 0x7f0a055d;

  public static final int touch_outside = 0x7f0a055e;

  public static final int transitionToEnd = 0x7f0a055f;

  public static final int transitionToStart = 0x7f0a0560;

  public static final int transition_current_scene = 0x7f0a0561;

  public static final int transition_layout_save = 0x7f0a0562;

  public static final int transition_position = 0x7f0a0563;

  public static final int transition_scene_layoutid_cache = 0x7f0a0564;

  public static final int transition_transform = 0x7f0a0565;

  public static final int triangle = 0x7f0a0566;

  public static final int tuicore_permission_layout = 0x7f0a0567;

  /**
   * Position 1384 (0x568), first of the camel-case "tv" names. These end with tvUserIconStatus at
   * 1421, a run of 38.
   */
  public static final int tvAddressMsg = 0x7f0a0568;

  public static final int tvAlterMsg = 0x7f0a0569;

  public static final int tvAuditIntroduction = 0x7f0a056a;

  public static final int tvAuditName = 0x7f0a056b;

  public static final int tvBrand = 0x7f0a056c;

  public static final int tvBubbleText = 0x7f0a056d;

  public static final int tvCamera = 0x7f0a056e;

  public static final int tvCartSum = 0x7f0a056f;

  public static final int tvCheck = 0x7f0a0570;

  public static final int tvDesc = 0x7f0a0571;

  public static final int tvEndText = 0x7f0a0572;

  public static final int tvHead = 0x7f0a0573;

  public static final int tvHistoryAlbum = 0x7f0a0574;

  public static final int tvImage = 0x7f0a0575;

  public static final int tvInformation = 0x7f0a0576;

  public static final int tvLivQiuEn = 0x7f0a0577;

  public static final int tvLiveTimeName = 0x7f0a0578;

  public static final int tvLocalAlbum = 0x7f0a0579;

  public static final int tvMessage = 0x7f0a057a;

  public static final int tvMessageType = 0x7f0a057b;

  public static final int tvMultiple = 0x7f0a057c;

  public static final int tvNotData = 0x7f0a057d;

  public static final int tvPhoneCode = 0x7f0a057e;

  public static final int tvPhotoAlbumName = 0x7f0a057f;

  public static final int tvPhotoAlbumSum = 0x7f0a0580;

  public static final int tvProductSku = 0x7f0a0581;

  public static final int tvScan = 0x7f0a0582;

  public static final int tvSkip = 0x7f0a0583;

  public static final int tvSort = 0x7f0a0584;

  public static final int tvStartText = 0x7f0a0585;

  public static final int tvStateName = 0x7f0a0586;

  public static final int tvStoreName = 0x7f0a0587;

  public static final int tvStoresName = 0x7f0a0588;

  public static final int tvTabName = 0x7f0a0589;

  public static final int tvText = 0x7f0a058a;

  public static final int tvTitle = 0x7f0a058b;

  public static final int tvToLogin = 0x7f0a058c;

  public static final int tvUserIconStatus = 0x7f0a058d;

  /**
   * Position 1422 (0x58e), first of the "tv_" names. Its uppercase 'A' sorts before the lowercase
   * 'a' of tv_add_address (1423).
   */
  public static final int tv_AnchorLeaving = 0x7f0a058e;

  public static final int tv_add_address = 0x7f0a058f;

  public static final int tv_address = 0x7f0a0590;

  public static final int tv_address_detail = 0x7f0a0591;

  public static final int tv_address_type = 0x7f0a0592;

  public static final int tv_agree = 0x7f0a0593;

  public static final int tv_al = 0x7f0a0594;

  public static final int tv_ali_stage = 0x7f0a0595;

  public static final int tv_all = 0x7f0a0596;

  public static final int tv_all_live_sum = 0x7f0a0597;

  public static final int tv_allow_size_title = 0x7f0a0598;

  public static final int tv_allow_sold_title = 0x7f0a0599;

  public static final int tv_allow_title = 0x7f0a059a;

  public static final int tv_anchor_hw = 0x7f0a059b;

  public static final int tv_anchor_name = 0x7f0a059c;

  public static final int tv_app_version = 0x7f0a059d;

  public static final int tv_apply_for_return = 0x7f0a059e;

  public static final int tv_attention_num = 0x7f0a059f;

  public static final int tv_attention_tip = 0x7f0a05a0;

  public static final int tv_attention_type = 0x7f0a05a1;

  public static final int tv_attribute_title = 0x7f0a05a2;

  public static final int tv_audience_num = 0x7f0a05a3;

  public static final int tv_audio_name = 0x7f0a05a4;

  public static final int tv_authenticate_desc = 0x7f0a05a5;

  public static final int tv_authenticate_fee = 0x7f0a05a6;

  public static final int tv_bank = 0x7f0a05a7;

  public static final int tv_base_title = 0x7f0a05a8;

  public static final int tv_billboard_sub_title = 0x7f0a05a9;

  public static final int tv_billboard_title = 0x7f0a05aa;

  public static final int tv_bind_qq = 0x7f0a05ab;

  public static final int tv_bind_wb = 0x7f0a05ac;

  public static final int tv_bind_wx = 0x7f0a05ad;

  public static final int tv_birthday_confirm = 0x7f0a05ae;

  public static final int tv_birthday_title = 0x7f0a05af;

  public static final int tv_brand = 0x7f0a05b0;

  public static final int tv_brand_desc = 0x7f0a05b1;

  public static final int tv_brand_name = 0x7f0a05b2;

  public static final int tv_brand_sale_num = 0x7f0a05b3;

  public static final int tv_brand_tag = 0x7f0a05b4;

  public static final int tv_btn = 0x7f0a05b5;

  public static final int tv_cancel = 0x7f0a05b6;

  public static final int tv_career = 0x7f0a05b7;

  public static final int tv_category = 0x7f0a05b8;

  public static final int tv_char_num = 0x7f0a05b9;

  public static final int tv_choose_all = 0x7f0a05ba;

  public static final int tv_clean_dev_no = 0x7f0a05bb;

  public static final int tv_clear = 0x7f0a05bc;

  public static final int tv_cleas_cache = 0x7f0a05bd;

  public static final int tv_close = 0x7f0a05be;

  public static final int tv_comfirm = 0x7f0a05bf;

  public static final int tv_commit = 0x7f0a05c0;

  public static final int tv_company = 0x7f0a05c1;

  public static final int tv_complete = 0x7f0a05c2;

  public static final int tv_condition = 0x7f0a05c3;

  public static final int tv_confirm = 0x7f0a05c4;

  public static final int tv_confirm_return = 0x7f0a05c5;

  public static final int tv_confirm_select = 0x7f0a05c6;

  public static final int tv_content = 0x7f0a05c7;

  public static final int tv_context_msg = 0x7f0a05c8;

  public static final int tv_context_msg_two = 0x7f0a05c9;

  public static final int tv_continue = 0x7f0a05ca;

  public static final int tv_copy = 0x7f0a05cb;

  public static final int tv_countdown_end_text = 0x7f0a05cc;

  public static final int tv_countdown_start_text = 0x7f0a05cd;

  public static final int tv_countdown_time = 0x7f0a05ce;

  public static final int tv_coupon_best_tag = 0x7f0a05cf;

  public static final int tv_coupon_desc = 0x7f0a05d0;

  public static final int tv_coupon_name = 0x7f0a05d1;

  public static final int tv_coupon_rule = 0x7f0a05d2;

  public static final int tv_coupon_tag = 0x7f0a05d3;

  public static final int tv_coupon_time = 0x7f0a05d4;

  public static final int tv_coupon_waiver = 0x7f0a05d5;

  public static final int tv_cousm_text = 0x7f0a05d6;

  public static final int tv_created_wish = 0x7f0a05d7;

  public static final int tv_current_data_time = 0x7f0a05d8;

  public static final int tv_current_time = 0x7f0a05d9;

  public static final int tv_data_empty = 0x7f0a05da;

  public static final int tv_deduct_money = 0x7f0a05db;

  public static final int tv_deduction_free = 0x7f0a05dc;

  public static final int tv_delete_all = 0x7f0a05dd;

  public static final int tv_deliver_location = 0x7f0a05de;

  public static final int tv_deliver_tel = 0x7f0a05df;

  public static final int tv_deliver_user = 0x7f0a05e0;

  public static final int tv_desc = 0x7f0a05e1;

  public static final int tv_dev_no = 0x7f0a05e2;

  public static final int tv_direct_descent = 0x7f0a05e3;

  public static final int tv_done = 0x7f0a05e4;

  public static final int tv_duration = 0x7f0a05e5;

  public static final int tv_empty = 0x7f0a05e6;

  public static final int tv_exit_freight = 0x7f0a05e7;

  public static final int tv_exit_kdf = 0x7f0a05e8;

  public static final int tv_exit_login = 0x7f0a05e9;

  public static final int tv_expand_filter_item = 0x7f0a05ea;

  public static final int tv_expand_title = 0x7f0a05eb;

  public static final int tv_expandable_text = 0x7f0a05ec;

  public static final int tv_explain = 0x7f0a05ed;

  public static final int tv_explain_desc = 0x7f0a05ee;

  public static final int tv_express_company = 0x7f0a05ef;

  public static final int tv_express_deliver = 0x7f0a05f0;

  public static final int tv_express_fee_desc = 0x7f0a05f1;

  public static final int tv_express_name = 0x7f0a05f2;

  public static final int tv_express_no = 0x7f0a05f3;

  public static final int tv_express_num = 0x7f0a05f4;

  public static final int tv_express_tag = 0x7f0a05f5;

  public static final int tv_fans_num = 0x7f0a05f6;

  public static final int tv_fee_pric = 0x7f0a05f7;

  public static final int tv_file_name = 0x7f0a05f8;

  public static final int tv_file_size = 0x7f0a05f9;

  public static final int tv_filter_all = 0x7f0a05fa;

  public static final int tv_filter_brand = 0x7f0a05fb;

  public static final int tv_filter_choose_num = 0x7f0a05fc;

  public static final int tv_filter_default = 0x7f0a05fd;

  public static final int tv_filter_discount = 0x7f0a05fe;

  public static final int tv_filter_item = 0x7f0a05ff;

  public static final int tv_filter_new = 0x7f0a0600;

  public static final int tv_filter_other = 0x7f0a0601;

  public static final int tv_filter_price = 0x7f0a0602;

  public static final int tv_filter_type_title = 0x7f0a0603;

  public static final int tv_filter_whole_expand = 0x7f0a0604;

  public static final int tv_filter_whole_next = 0x7f0a0605;

  public static final int tv_flaw_text = 0x7f0a0606;

  public static final int tv_folder_name = 0x7f0a0607;

  public static final int tv_goods = 0x7f0a0608;

  public static final int tv_goods_name = 0x7f0a0609;

  public static final int tv_handle = 0x7f0a060a;

  public static final int tv_header_name = 0x7f0a060b;

  public static final int tv_header_remind = 0x7f0a060c;

  public static final int tv_header_right = 0x7f0a060d;

  public static final int tv_header_select_names = 0x7f0a060e;

  public static final int tv_header_title = 0x7f0a060f;

  public static final int tv_header_value = 0x7f0a0610;

  public static final int tv_hua_bei = 0x7f0a0611;

  public static final int tv_huli_fee = 0x7f0a0612;

  public static final int tv_introduction_commit = 0x7f0a0613;

  public static final int tv_invite_money = 0x7f0a0614;

  public static final int tv_invite_red = 0x7f0a0615;

  public static final int tv_item_content = 0x7f0a0616;

  public static final int tv_item_name = 0x7f0a0617;

  public static final int tv_item_reject_money = 0x7f0a0618;

  public static final int tv_item_reject_money_desc = 0x7f0a0619;

  public static final int tv_item_reject_status_title = 0x7f0a061a;

  public static final int tv_item_reject_time = 0x7f0a061b;

  public static final int tv_jb_paid_fee = 0x7f0a061c;

  public static final int tv_leave_live = 0x7f0a061d;

  public static final int tv_left_button = 0x7f0a061e;

  public static final int tv_level = 0x7f0a061f;

  public static final int tv_level_confirm = 0x7f0a0620;

  public static final int tv_lin_top = 0x7f0a0621;

  public static final int tv_list_expand = 0x7f0a0622;

  public static final int tv_live_name = 0x7f0a0623;

  public static final int tv_live_num = 0x7f0a0624;

  public static final int tv_live_order = 0x7f0a0625;

  public static final int tv_live_order_time = 0x7f0a0626;

  public static final int tv_live_product_market_price = 0x7f0a0627;

  public static final int tv_live_qiu = 0x7f0a0628;

  public static final int tv_live_remind = 0x7f0a0629;

  public static final int tv_live_status = 0x7f0a062a;

  public static final int tv_live_sum = 0x7f0a062b;

  public static final int tv_live_tab = 0x7f0a062c;

  public static final int tv_live_time = 0x7f0a062d;

  public static final int tv_live_title = 0x7f0a062e;

  public static final int tv_load_fail = 0x7f0a062f;

  public static final int tv_look_detail = 0x7f0a0630;

  public static final int tv_look_logistics = 0x7f0a0631;

  public static final int tv_look_logistics_money = 0x7f0a0632;

  public static final int tv_look_more = 0x7f0a0633;

  public static final int tv_market_price = 0x7f0a0634;

  public static final int tv_media_tag = 0x7f0a0635;

  public static final int tv_mobile_label = 0x7f0a0636;

  public static final int tv_money = 0x7f0a0637;

  public static final int tv_more = 0x7f0a0638;

  public static final int tv_msg = 0x7f0a0639;

  public static final int tv_name = 0x7f0a063a;

  public static final int tv_name_mobile = 0x7f0a063b;

  public static final int tv_need_to_pay = 0x7f0a063c;

  public static final int tv_new_cl = 0x7f0a063d;

  public static final int tv_new_msg = 0x7f0a063e;

  public static final int tv_new_version = 0x7f0a063f;

  public static final int tv_no_more = 0x7f0a0640;

  public static final int tv_not_data_text = 0x7f0a0641;

  public static final int tv_notice = 0x7f0a0642;

  public static final int tv_notice_replay_tag = 0x7f0a0643;

  public static final int tv_notice_state = 0x7f0a0644;

  public static final int tv_notify_title = 0x7f0a0645;

  /**
   * Position 1606 (0x646). The bare name comes before its extensions tv_num_0 to tv_num_9 (1607 to
   * 1616) and tv_num_del (1617).
   */
  public static final int tv_num = 0x7f0a0646;

  /**
   * Position 1607. With ten single-digit suffixes the run is in numeric order, so tv_num_0 + k
   * gives tv_num_k: 1607 + 7 = 1614 = 0x64e, the value of tv_num_7. A "_del" suffix follows
   * because digits sort before letters.
   */
  public static final int tv_num_0 = 0x7f0a0647;

  public static final int tv_num_1 = 0x7f0a0648;

  public static final int tv_num_2 = 0x7f0a0649;

  public static final int tv_num_3 = 0x7f0a064a;

  public static final int tv_num_4 = 0x7f0a064b;

  public static final int tv_num_5 = 0x7f0a064c;

  public static final int tv_num_6 = 0x7f0a064d;

  public static final int tv_num_7 = 0x7f0a064e;

  public static final int tv_num_8 = 0x7f0a064f;

  /**
   * Position 1616 (0x650), the last digit field. Its value is tv_num_0 + 9.
   */
  public static final int tv_num_9 = 0x7f0a0650;

  public static final int tv_num_del = 0x7f0a0651;

  public static final int tv_ok = 0x7f0a0652;

  public static final int tv_older_price = 0x7f0a0653;

  public static final int tv_open = 0x7f0a0654;

  public static final int tv_open_chart_dialog = 0x7f0a0655;

  public static final int tv_operation = 0x7f0a0656;

  public static final int tv_order_tab = 0x7f0a0657;

  public static final int tv_origin_price = 0x7f0a0658;

  public static final int tv_pay_alipay = 0x7f0a0659;

  public static final int tv_pay_count_down = 0x7f0a065a;

  public static final int tv_pay_money = 0x7f0a065b;

  public static final int tv_pay_status = 0x7f0a065c;

  public static final int tv_pay_title = 0x7f0a065d;

  public static final int tv_pay_wx = 0x7f0a065e;

  public static final int tv_posters_sec_title = 0x7f0a065f;

  public static final int tv_posters_title = 0x7f0a0660;

  public static final int tv_pre_coupon_tag = 0x7f0a0661;

  public static final int tv_preview = 0x7f0a0662;

  public static final int tv_price = 0x7f0a0663;

  public static final int tv_price_desc = 0x7f0a0664;

  public static final int tv_price_label = 0x7f0a0665;

  public static final int tv_price_origin = 0x7f0a0666;

  public static final int tv_privacy_protocol = 0x7f0a0667;

  public static final int tv_pro_name = 0x7f0a0668;

  public static final int tv_pro_price = 0x7f0a0669;

  public static final int tv_prod_category = 0x7f0a066a;

  public static final int tv_prod_name = 0x7f0a066b;

  public static final int tv_prodcut_sum = 0x7f0a066c;

  public static final int tv_product_brand = 0x7f0a066d;

  public static final int tv_product_brand_name = 0x7f0a066e;

  public static final int tv_product_category = 0x7f0a066f;

  public static final int tv_product_count = 0x7f0a0670;

  public static final int tv_product_desc = 0x7f0a0671;

  public static final int tv_product_discount = 0x7f0a0672;

  public static final int tv_product_feedback_desc = 0x7f0a0673;

  public static final int tv_product_market_price = 0x7f0a0674;

  public static final int tv_product_name = 0x7f0a0675;

  public static final int tv_product_num = 0x7f0a0676;

  public static final int tv_product_original_price = 0x7f0a0677;

  public static final int tv_product_original_tow_price = 0x7f0a0678;

  public static final int tv_product_price = 0x7f0a0679;

  public static final int tv_product_sale_status = 0x7f0a067a;

  public static final int tv_product_sell_point = 0x7f0a067b;

  public static final int tv_product_service = 0x7f0a067c;

  public static final int tv_product_sold = 0x7f0a067d;

  public static final int tv_product_status = 0x7f0a067e;

  public static final int tv_product_tag_new = 0x7f0a067f;

  public static final int tv_product_tag_size = 0x7f0a0680;

  public static final int tv_prompt = 0x7f0a0681;

  public static final int tv_query_info = 0x7f0a0682;

  public static final int tv_qy_tag = 0x7f0a0683;

  public static final int tv_ranking_body_text = 0x7f0a0684;

  public static final int tv_ranking_text = 0x7f0a0685;

  public static final int tv_recommend_type = 0x7f0a0686;

  public static final int tv_reduce_money = 0x7f0a0687;

  public static final int tv_refuse = 0x7f0a0688;

  public static final int tv_reg_text = 0x7f0a0689;

  public static final int tv_reght_button = 0x7f0a068a;

  public static final int tv_reject = 0x7f0a068b;

  public static final int tv_reject_apply_time = 0x7f0a068c;

  public static final int tv_reject_message = 0x7f0a068d;

  public static final int tv_reject_order_num = 0x7f0a068e;

  public static final int tv_reject_remind_tip = 0x7f0a068f;

  public static final int tv_reject_time = 0x7f0a0690;

  public static final int tv_remind = 0x7f0a0691;

  public static final int tv_remind_title = 0x7f0a0692;

  public static final int tv_ret_money = 0x7f0a0693;

  public static final int tv_return = 0x7f0a0694;

  public static final int tv_return_detail = 0x7f0a0695;

  public static final int tv_return_express_fee = 0x7f0a0696;

  public static final int tv_return_express_name = 0x7f0a0697;

  public static final int tv_return_title = 0x7f0a0698;

  public static final int tv_sale_num = 0x7f0a0699;

  public static final int tv_sale_sec_title = 0x7f0a069a;

  public static final int tv_sale_title = 0x7f0a069b;

  public static final int tv_save = 0x7f0a069c;

  public static final int tv_save_img = 0x7f0a069d;

  public static final int tv_scene_live_time = 0x7f0a069e;

  public static final int tv_scene_name = 0x7f0a069f;

  public static final int tv_search_key = 0x7f0a06a0;

  public static final int tv_select_label = 0x7f0a06a1;

  public static final int tv_select_remind = 0x7f0a06a2;

  public static final int tv_select_tag = 0x7f0a06a3;

  public static final int tv_select_tip = 0x7f0a06a4;

  public static final int tv_select_tip_num = 0x7f0a06a5;

  public static final int tv_sell_price = 0x7f0a06a6;

  public static final int tv_series_name = 0x7f0a06a7;

  public static final int tv_share_pose_one = 0x7f0a06a8;

  public static final int tv_share_pose_two = 0x7f0a06a9;

  public static final int tv_share_wx = 0x7f0a06aa;

  public static final int tv_share_wx_mo = 0x7f0a06ab;

  public static final int tv_shell = 0x7f0a06ac;

  public static final int tv_size = 0x7f0a06ad;

  public static final int tv_sort = 0x7f0a06ae;

  public static final int tv_split_pay_title = 0x7f0a06af;

  public static final int tv_sr_title = 0x7f0a06b0;

  public static final int tv_ss = 0x7f0a06b1;

  public static final int tv_start_time = 0x7f0a06b2;

  public static final int tv_stature = 0x7f0a06b3;

  public static final int tv_subpurchase = 0x7f0a06b4;

  public static final int tv_tab_text = 0x7f0a06b5;

  public static final int tv_tag = 0x7f0a06b6;

  public static final int tv_tag_name = 0x7f0a06b7;

  public static final int tv_test = 0x7f0a06b8;

  public static final int tv_text = 0x7f0a06b9;

  public static final int tv_time = 0x7f0a06ba;

  public static final int tv_tip = 0x7f0a06bb;

  /**
   * Position 1724 (0x6bc). The extensions tv_title_complete, tv_title_name and tv_title_text
   * follow at 1725 to 1727.
   */
  public static final int tv_title = 0x7f0a06bc;

  public static final int tv_title_complete = 0x7f0a06bd;

  public static final int tv_title_name = 0x7f0a06be;

  public static final int tv_title_text = 0x7f0a06bf;

  public static final int tv_toast = 0x7f0a06c0;

  public static final int tv_topic_tag_title = 0x7f0a06c1;

  public static final int tv_total_duration = 0x7f0a06c2;

  public static final int tv_total_money = 0x7f0a06c3;

  public static final int tv_up_dev_no = 0x7f0a06c4;

  public static final int tv_update_force = 0x7f0a06c5;

  public static final int tv_upgrade_confirm = 0x7f0a06c6;

  public static final int tv_use_or_take = 0x7f0a06c7;

  public static final int tv_use_rule = 0x7f0a06c8;

  public static final int tv_user_auth = 0x7f0a06c9;

  public static final int tv_user_birthday = 0x7f0a06ca;

  public static final int tv_user_career = 0x7f0a06cb;

  public static final int tv_user_gender = 0x7f0a06cc;

  public static final int tv_user_introduction = 0x7f0a06cd;

  public static final int tv_user_name = 0x7f0a06ce;

  public static final int tv_user_nickname = 0x7f0a06cf;

  public static final int tv_user_sale_num = 0x7f0a06d0;

  public static final int tv_user_size = 0x7f0a06d1;

  public static final int tv_v3_uip_alter = 0x7f0a06d2;

  public static final int tv_v3_uip_alter_2 = 0x7f0a06d3;

  public static final int tv_v3_vip_money = 0x7f0a06d4;

  public static final int tv_v3_vip_money_2 = 0x7f0a06d5;

  public static final int tv_version = 0x7f0a06d6;

  public static final int tv_vip_level = 0x7f0a06d7;

  public static final int tv_vip_name = 0x7f0a06d8;

  public static final int tv_wait_deliver = 0x7f0a06d9;

  public static final int tv_wallet_label = 0x7f0a06da;

  public static final int tv_wallet_money = 0x7f0a06db;

  public static final int tv_wallet_pay_money = 0x7f0a06dc;

  public static final int tv_wallet_sum = 0x7f0a06dd;

  public static final int tv_wl_paid_fee = 0x7f0a06de;

  public static final int tv_write_order_num = 0x7f0a06df;

  public static final int tv_year = 0x7f0a06e0;

  public static final int tv_year_confirm = 0x7f0a06e1;

  public static final int tv_zhier_evaluate = 0x7f0a06e2;

  public static final int tv_zhier_protocol = 0x7f0a06e3;

  public static final int tv_zhier_shell_protocol = 0x7f0a06e4;

  public static final int txt_qr_barcode_tip = 0x7f0a06e5;

  /**
   * Position 1766 (0x6e6). The three "ucrop_" names that extend it come right after, at 1767 to
   * 1769.
   */
  public static final int ucrop = 0x7f0a06e6;

  public static final int ucrop_frame = 0x7f0a06e7;

  public static final int ucrop_multiple = 0x7f0a06e8;

  public static final int ucrop_photobox = 0x7f0a06e9;

  public static final int umeng_back = 0x7f0a06ea;

  public static final int umeng_del = 0x7f0a06eb;

  public static final int umeng_image_edge = 0x7f0a06ec;

  public static final int umeng_share_btn = 0x7f0a06ed;

  public static final int umeng_share_icon = 0x7f0a06ee;

  public static final int umeng_socialize_follow = 0x7f0a06ef;

  public static final int umeng_socialize_follow_check = 0x7f0a06f0;

  public static final int umeng_socialize_share_bottom_area = 0x7f0a06f1;

  public static final int umeng_socialize_share_edittext = 0x7f0a06f2;

  public static final int umeng_socialize_share_titlebar = 0x7f0a06f3;

  public static final int umeng_socialize_share_word_num = 0x7f0a06f4;

  public static final int umeng_socialize_titlebar = 0x7f0a06f5;

  public static final int umeng_title = 0x7f0a06f6;

  public static final int umeng_web_title = 0x7f0a06f7;

  public static final int unchecked = 0x7f0a06f8;

  public static final int uniform = 0x7f0a06f9;

  public static final int unlabeled = 0x7f0a06fa;

  public static final int up = 0x7f0a06fb;

  public static final int update_cancel_btn = 0x7f0a06fc;

  public static final int useLogo = 0x7f0a06fd;

  /**
   * Position 1790 (0x6fe), first of the "v_" names, which run through v_vertical_line at 1803 and
   * end before vertical at 1804, because '_' < 'e'.
   */
  public static final int v_bg = 0x7f0a06fe;

  public static final int v_bom_line = 0x7f0a06ff;

  public static final int v_holder = 0x7f0a0700;

  public static final int v_horizontal_line = 0x7f0a0701;

  public static final int v_horizontal_line_2 = 0x7f0a0702;

  public static final int v_horizontal_line_3 = 0x7f0a0703;

  public static final int v_iv_indicator = 0x7f0a0704;

  public static final int v_lin1 = 0x7f0a0705;

  public static final int v_lin2 = 0x7f0a0706;

  public static final int v_line = 0x7f0a0707;

  public static final int v_new_size_split = 0x7f0a0708;

  public static final int v_top_view = 0x7f0a0709;

  public static final int v_user_img = 0x7f0a070a;

  public static final int v_vertical_line = 0x7f0a070b;

  /**
   * Position 1804 (0x70c). It comes right after v_vertical_line (1803); the two share letters but
   * are different ids.
   */
  public static final int vertical = 0x7f0a070c;

  public static final int vertical_only = 0x7f0a070d;

  public static final int video_line = 0x7f0a070e;

  public static final int viewBorder = 0x7f0a070f;

  public static final int viewEndLine = 0x7f0a0710;

  public static final int viewFlipper = 0x7f0a0711;

  /**
   * Position 1810 (0x712). The field viewpager, with a lowercase 'p', is 1840 (0x730). They differ
   * only in case and are separate ids.
   */
  public static final int viewPager = 0x7f0a0712;

  public static final int view_bottom_line = 0x7f0a0713;

  public static final int view_current_select = 0x7f0a0714;

  public static final int view_dim = 0x7f0a0715;

  public static final int view_dot = 0x7f0a0716;

  public static final int view_expandable_contentLayout = 0x7f0a0717;

  public static final int view_expandable_headerlayout = 0x7f0a0718;

  public static final int view_express_line = 0x7f0a0719;

  public static final int view_express_line_top = 0x7f0a071a;

  public static final int view_finder = 0x7f0a071b;

  public static final int view_live_split_line = 0x7f0a071c;

  public static final int view_live_tab_line = 0x7f0a071d;

  public static final int view_more_line = 0x7f0a071e;

  public static final int view_offset_helper = 0x7f0a071f;

  public static final int view_order_tab_line = 0x7f0a0720;

  public static final int view_overlay = 0x7f0a0721;

  public static final int view_rest = 0x7f0a0722;

  public static final int view_right_split = 0x7f0a0723;

  public static final int view_shadow_anchor = 0x7f0a0724;

  public static final int view_split_line = 0x7f0a0725;

  public static final int view_split_pay_line = 0x7f0a0726;

  public static final int view_tab_divider = 0x7f0a0727;

  public static final int view_title_top = 0x7f0a0728;

  public static final int view_top_line = 0x7f0a0729;

  public static final int view_transition = 0x7f0a072a;

  /**
   * Starts the four "view_tree_" names at 1835 to 1838, ordered by the word after the prefix:
   * lifecycle, on_back, saved, view.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a072b;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a072c;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a072d;

  public static final int view_tree_view_model_store_owner = 0x7f0a072e;

  public static final int viewfinderView = 0x7f0a072f;

  public static final int viewpager = 0x7f0a0730;

  public static final int vip_welcome_view = 0x7f0a0731;

  public static final int visible = 0x7f0a0732;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0733;

  public static final int volumeSet = 0x7f0a0734;

  /**
   * First of 30 "vp_" names at 1845 (0x735) to 1874 (0x752). vp_video_fullScreen_back (1861) sorts
   * before vp_video_fullscreen (1862) because uppercase 'S' < lowercase 's'.
   */
  public static final int vp_bottom_play = 0x7f0a0735;

  public static final int vp_bottom_voice_control = 0x7f0a0736;

  public static final int vp_full_texture_view_id = 0x7f0a0737;

  public static final int vp_fullscreen_lock = 0x7f0a0738;

  public static final int vp_live_order = 0x7f0a0739;

  public static final int vp_small_window_view_id = 0x7f0a073a;

  public static final int vp_video_bottom_controller_view = 0x7f0a073b;

  public static final int vp_video_bottom_progress = 0x7f0a073c;

  public static final int vp_video_brightness = 0x7f0a073d;

  public static final int vp_video_brightness_icon = 0x7f0a073e;

  public static final int vp_video_brightness_progressbar = 0x7f0a073f;

  public static final int vp_video_change_progress_bar = 0x7f0a0740;

  public static final int vp_video_change_progress_current = 0x7f0a0741;

  public static final int vp_video_change_progress_icon = 0x7f0a0742;

  public static final int vp_video_change_progress_total = 0x7f0a0743;

  public static final int vp_video_change_progress_view = 0x7f0a0744;

  public static final int vp_video_fullScreen_back = 0x7f0a0745;

  public static final int vp_video_fullscreen = 0x7f0a0746;

  public static final int vp_video_loading = 0x7f0a0747;

  public static final int vp_video_notice_view = 0x7f0a0748;

  public static final int vp_video_play = 0x7f0a0749;

  public static final int vp_video_play_time = 0x7f0a074a;

  public static final int vp_video_seek_progress = 0x7f0a074b;

  public static final int vp_video_small_window_back = 0x7f0a074c;

  public static final int vp_video_surface_container = 0x7f0a074d;

  public static final int vp_video_title = 0x7f0a074e;

  public static final int vp_video_total_time = 0x7f0a074f;

  public static final int vp_video_volume = 0x7f0a0750;

  public static final int vp_video_volume_icon = 0x7f0a0751;

  public static final int vp_video_volume_progressbar = 0x7f0a0752;

  public static final int vv_start_video = 0x7f0a0753;

  /**
   * Starts a run of 60 fields sharing one prefix, positions 1876 (0x754) to 1935 (0x78f). As with
   * every group here, only the shared prefix keeps them adjacent.
   */
  public static final int wbcf_auth_loading = 0x7f0a0754;

  public static final int wbcf_back_rl = 0x7f0a0755;

  public static final int wbcf_button_left = 0x7f0a0756;

  public static final int wbcf_button_right = 0x7f0a0757;

  public static final int wbcf_change_cam_facing = 0x7f0a0758;

  public static final int wbcf_command_height = 0x7f0a0759;

  public static final int wbcf_contain = 0x7f0a075a;

  public static final int wbcf_customer_long_tip = 0x7f0a075b;

  public static final int wbcf_customer_long_tip_bg = 0x7f0a075c;

  public static final int wbcf_customer_tip = 0x7f0a075d;

  public static final int wbcf_dialog_tip = 0x7f0a075e;

  public static final int wbcf_dialog_title = 0x7f0a075f;

  public static final int wbcf_face_live_root = 0x7f0a0760;

  public static final int wbcf_face_will_container = 0x7f0a0761;

  public static final int wbcf_fragment_container = 0x7f0a0762;

  public static final int wbcf_light_height = 0x7f0a0763;

  public static final int wbcf_light_percent_tv = 0x7f0a0764;

  public static final int wbcf_light_pyr_tv = 0x7f0a0765;

  public static final int wbcf_live_back = 0x7f0a0766;

  public static final int wbcf_live_preview_bottom = 0x7f0a0767;

  public static final int wbcf_live_preview_layout = 0x7f0a0768;

  public static final int wbcf_live_preview_mask = 0x7f0a0769;

  public static final int wbcf_live_tip_tv = 0x7f0a076a;

  public static final int wbcf_network_retry_tip = 0x7f0a076b;

  public static final int wbcf_permission_reason = 0x7f0a076c;

  public static final int wbcf_permission_tip = 0x7f0a076d;

  public static final int wbcf_permission_tip_icon = 0x7f0a076e;

  public static final int wbcf_permission_tip_rl = 0x7f0a076f;

  public static final int wbcf_protocal_btn = 0x7f0a0770;

  public static final int wbcf_protocal_title_bar = 0x7f0a0771;

  public static final int wbcf_protocol_back = 0x7f0a0772;

  public static final int wbcf_protocol_cb_b = 0x7f0a0773;

  public static final int wbcf_protocol_confirm_b = 0x7f0a0774;

  public static final int wbcf_protocol_detail_ll_b = 0x7f0a0775;

  public static final int wbcf_protocol_left_button = 0x7f0a0776;

  public static final int wbcf_protocol_pop_iv = 0x7f0a0777;

  public static final int wbcf_protocol_pop_tv = 0x7f0a0778;

  public static final int wbcf_protocol_popup_rl = 0x7f0a0779;

  public static final int wbcf_protocol_title_b = 0x7f0a077a;

  public static final int wbcf_protocol_title_img = 0x7f0a077b;

  public static final int wbcf_protocol_title_text = 0x7f0a077c;

  public static final int wbcf_protocol_title_text1 = 0x7f0a077d;

  public static final int wbcf_protocol_title_text1_ll = 0x7f0a077e;

  public static final int wbcf_protocol_title_text2 = 0x7f0a077f;

  public static final int wbcf_protocol_title_text2_ll = 0x7f0a0780;

  public static final int wbcf_protocol_title_text3 = 0x7f0a0781;

  public static final int wbcf_protocol_title_text3_ll = 0x7f0a0782;

  public static final int wbcf_protocol_title_text_ll = 0x7f0a0783;

  public static final int wbcf_protocol_webview = 0x7f0a0784;

  public static final int wbcf_root_view = 0x7f0a0785;

  public static final int wbcf_statusbar_view = 0x7f0a0786;

  public static final int wbcf_toast_height = 0x7f0a0787;

  public static final int wbcf_translucent_view = 0x7f0a0788;

  public static final int wbcf_will_answer_fail_tv = 0x7f0a0789;

  public static final int wbcf_will_answer_tip_bg = 0x7f0a078a;

  public static final int wbcf_will_network_tip = 0x7f0a078b;

  public static final int wbcf_will_nod_iv = 0x7f0a078c;

  public static final int wbcf_will_nod_tip_rl = 0x7f0a078d;

  public static final int wbcf_will_nod_tip_tv = 0x7f0a078e;

  public static final int wbcf_will_tip = 0x7f0a078f;

  public static final int webCancel = 0x7f0a0790;

  public static final int webContent = 0x7f0a0791;

  public static final int webIpInput = 0x7f0a0792;

  public static final int webIpInputPro = 0x7f0a0793;

  public static final int webRootView = 0x7f0a0794;

  public static final int webSave = 0x7f0a0795;

  /**
   * Position 1942 (0x796). It follows webSave (1941), and ends the camel-case "web" names before
   * weexConainer at 1943, since 'b' < 'e'.
   */
  public static final int webView = 0x7f0a0796;

  public static final int weexConainer = 0x7f0a0797;

  public static final int weex_refresh_id = 0x7f0a0798;

  public static final int weex_scroll_id = 0x7f0a0799;

  public static final int west = 0x7f0a079a;

  /**
   * First of ten "wheel_" names at 1947 (0x79b) to 1956 (0x7a4), ordered by the word after the
   * prefix, with clothing_child before clothing_type because 'c' < 't'.
   */
  public static final int wheel_city = 0x7f0a079b;

  public static final int wheel_clothing_child = 0x7f0a079c;

  public static final int wheel_clothing_type = 0x7f0a079d;

  public static final int wheel_date = 0x7f0a079e;

  public static final int wheel_district = 0x7f0a079f;

  public static final int wheel_material = 0x7f0a07a0;

  public static final int wheel_origin_price = 0x7f0a07a1;

  public static final int wheel_province = 0x7f0a07a2;

  public static final int wheel_stature = 0x7f0a07a3;

  public static final int wheel_time = 0x7f0a07a4;

  public static final int wide = 0x7f0a07a5;

  public static final int wifeAlter = 0x7f0a07a6;

  public static final int withText = 0x7f0a07a7;

  public static final int with_icon = 0x7f0a07a8;

  public static final int withinBounds = 0x7f0a07a9;

  public static final int wl_coupon = 0x7f0a07aa;

  /**
   * Position 1963 (0x7ab). wrap_content (1964), wrap_content_constrained (1965) and wrap_words
   * (1966) follow, each longer name after the shorter one it extends.
   */
  public static final int wrap = 0x7f0a07ab;

  public static final int wrap_content = 0x7f0a07ac;

  public static final int wrap_content_constrained = 0x7f0a07ad;

  public static final int wrap_words = 0x7f0a07ae;

  public static final int wrapper_controls = 0x7f0a07af;

  public static final int wrapper_reset_rotate = 0x7f0a07b0;

  public static final int wrapper_rotate_by_angle = 0x7f0a07b1;

  public static final int wrapper_states = 0x7f0a07b2;

  /**
   * Positions 1971 and 1972 hold x_left and x_right, ordered by 'l' < 'r'.
   */
  public static final int x_left = 0x7f0a07b3;

  public static final int x_right = 0x7f0a07b4;

  public static final int year = 0x7f0a07b5;

  /**
   * Last field, position 1974 (0x7b6). Its value, 2131361792 + 1974 = 2131363766, is below
   * Integer.MAX_VALUE (2147483647), so every value here is a positive int. A new field at the end
   * would take 0x7f0a07b7.
   */
  public static final int zhName = 0x7f0a07b6;

  /**
   * The only constructor. Being private, it keeps other classes from creating an instance, so the
   * fields are reached as R$id.name.
   */
  private R$id() {}
}
