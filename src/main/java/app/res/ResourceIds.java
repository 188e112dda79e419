/*
 * Holds integer resource ids as public static final int fields, read by other classes through the
 * class name. Most fields get their value in their own declaration, so they are constant variables
 * that javac copies into any class that reads them. Ten fields are blank finals filled in by the
 * static block at the end; those are read from the field at run time, and the first such read
 * initializes the class. No id changes after class initialization, because every field is final.
 */
package app.res;

/** Application-level static access to resource ids. */
public final class ResourceIds {
  /**
   * Across the table, higher values mostly go with names that sort later character by character,
   * with capitals before the underscore and before lower-case letters; NO_DEBUG leads at
   * 2131361811, and accelerate, the first lower-case name, is 2131361825.
   */
  public static final int NO_DEBUG = 2131361811;
  /**
   * Values are not contiguous: NO_DEBUG is 2131361811 and SHOW_ALL is 2131361814, so stepping by 1
   * from one id does not reach the next declared one.
   */
  public static final int SHOW_ALL = 2131361814;
  public static final int SHOW_PATH = 2131361815;
  public static final int SHOW_PROGRESS = 2131361816;
  /**
   * Because values given in the declaration are copied into each reading class at compile time, a
   * change here reaches a reader only after that reader is recompiled as well.
   */
  public static final int accelerate = 2131361825;
  public static final int accessibility_action_clickable_span = 2131361826;
  public static final int accessibility_custom_action_0 = 2131361827;
  public static final int accessibility_custom_action_1 = 2131361828;
  /**
   * The numbered series follows text order, not numeric order: _1 is 2131361828, _10 is 2131361829
   * and _2 is 2131361839, so the id for suffix n cannot be computed as _0 plus n.
   */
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
   * Camel-case names get lower values than the underscore names after them: actionDown is
   * 2131361861 and action_bar is 2131361864, because capital D and U sort before the underscore.
   */
  public static final int actionDown = 2131361861;
  public static final int actionDownUp = 2131361862;
  public static final int actionUp = 2131361863;
  public static final int action_bar = 2131361864;
  public static final int action_bar_activity_content = 2131361865;
  public static final int action_bar_container = 2131361866;
  public static final int action_bar_root = 2131361867;
  public static final int action_bar_spinner = 2131361868;
  public static final int action_bar_subtitle = 2131361869;
  public static final int action_bar_title = 2131361870;
  public static final int action_container = 2131361871;
  public static final int action_context_bar = 2131361872;
  public static final int action_divider = 2131361873;
  public static final int action_image = 2131361874;
  public static final int action_menu_divider = 2131361875;
  public static final int action_menu_presenter = 2131361876;
  public static final int action_mode_bar = 2131361877;
  public static final int action_mode_bar_stub = 2131361878;
  public static final int action_mode_close_button = 2131361879;
  public static final int action_text = 2131361880;
  public static final int actions = 2131361881;
  public static final int activity_chooser_view_content = 2131361882;
  public static final int add = 2131361883;
  public static final int alertTitle = 2131361886;
  public static final int aligned = 2131361887;
  public static final int allStates = 2131361891;
  public static final int animateToEnd = 2131361896;
  public static final int animateToStart = 2131361897;
  public static final int antiClockwise = 2131361900;
  public static final int anticipate = 2131361901;
  public static final int asConfigured = 2131361903;
  public static final int async = 2131361904;
  public static final int auto = 2131361924;
  public static final int autoComplete = 2131361925;
  public static final int autoCompleteToEnd = 2131361926;
  public static final int autoCompleteToStart = 2131361927;
  public static final int baseline = 2131361944;
  public static final int bestChoice = 2131361947;
  public static final int blocking = 2131361949;
  public static final int bottom = 2131361951;
  public static final int bounce = 2131361959;
  /**
   * bp_image_query, breathView and btn_cancel are blank finals with no initializer. As a result
   * they are never constant variables, so unlike the ids declared with a value they cannot serve
   * as switch case labels or annotation element values.
   */
  public static final int bp_image_query;
  public static final int breathView;
  public static final int btn_cancel;
  public static final int buttonPanel = 2131361976;
  public static final int callMeasure = 2131361978;
  public static final int carryVelocity = 2131361982;
  public static final int center = 2131361992;
  public static final int chain = 2131361999;
  public static final int chain2 = 2131362000;
  public static final int checkbox = 2131362002;
  public static final int checked = 2131362003;
  public static final int chronometer = 2131362005;
  public static final int clockwise = 2131362017;
  public static final int closest = 2131362018;
  public static final int constraint = 2131362023;
  public static final int content = 2131362025;
  public static final int contentPanel = 2131362026;
  public static final int continuousVelocity = 2131362028;
  public static final int cos = 2131362032;
  public static final int currentState = 2131362036;
  public static final int custom = 2131362037;
  public static final int customPanel = 2131362038;
  public static final int decelerate = 2131362043;
  public static final int decelerateAndComplete = 2131362044;
  public static final int decor_content_parent = 2131362045;
  public static final int default_activity_button = 2131362046;
  public static final int deltaRelative = 2131362048;
  public static final int dialog_button = 2131362056;
  public static final int dragAnticlockwise = 2131362073;
  public static final int dragClockwise = 2131362074;
  public static final int dragDown = 2131362075;
  public static final int dragEnd = 2131362076;
  public static final int dragLeft = 2131362077;
  public static final int dragRight = 2131362078;
  public static final int dragStart = 2131362079;
  public static final int dragUp = 2131362080;
  public static final int easeIn = 2131362084;
  public static final int easeInOut = 2131362085;
  public static final int easeOut = 2131362086;
  public static final int east = 2131362087;
  public static final int edit_query = 2131362088;
  public static final int end = 2131362093;
  public static final int expand_activities_button = 2131362116;
  public static final int expanded_menu = 2131362119;
  /**
   * fl_root gets 2131362211 in the static block, which places it between expanded_menu
   * (2131362119) and flip (2131362230) by value as well as by name.
   */
  public static final int fl_root;
  public static final int flip = 2131362230;
  public static final int forever = 2131362234;
  public static final int fragment_container_view_tag = 2131362236;
  public static final int frost = 2131362238;
  public static final int gone = 2131362246;
  public static final int group_divider = 2131362250;
  public static final int home = 2131362260;
  public static final int honorRequest = 2131362264;
  public static final int horizontal = 2131362265;
  public static final int horizontal_only = 2131362266;
  public static final int icon = 2131362268;
  public static final int icon_group = 2131362270;
  public static final int ignore = 2131362273;
  public static final int ignoreRequest = 2131362274;
  public static final int image = 2131362276;
  public static final int immediateStop = 2131362292;
  public static final int included = 2131362293;
  public static final int info = 2131362296;
  public static final int invisible = 2131362299;
  public static final int italic = 2131362301;
  public static final int item_touch_helper_previous_elevation = 2131362305;
  /**
   * iv_close gets 2131362353 in the static block, inside the gap between
   * item_touch_helper_previous_elevation (2131362305) and jumpToEnd (2131362450); no other id in
   * that gap is declared here.
   */
  public static final int iv_close;
  public static final int jumpToEnd = 2131362450;
  public static final int jumpToStart = 2131362451;
  public static final int layout = 2131362455;
  public static final int left = 2131362459;
  public static final int line1 = 2131362467;
  public static final int line3 = 2131362468;
  public static final int linear = 2131362469;
  public static final int listMode = 2131362470;
  public static final int list_item = 2131362475;
  /**
   * The jump from list_item (2131362475) to match_constraint (2131362648) is 173, so a value that
   * falls in such a gap has no field in this class.
   */
  public static final int match_constraint = 2131362648;
  public static final int match_parent = 2131362649;
  public static final int message = 2131362675;
  public static final int middle = 2131362678;
  public static final int motion_base = 2131362692;
  public static final int multiply = 2131362719;
  public static final int neverCompleteToEnd = 2131362732;
  public static final int neverCompleteToStart = 2131362733;
  public static final int noState = 2131362735;
  public static final int none = 2131362736;
  public static final int normal = 2131362737;
  public static final int north = 2131362739;
  public static final int notification_background = 2131362743;
  public static final int notification_main_column = 2131362744;
  public static final int notification_main_column_container = 2131362745;
  public static final int off = 2131362749;
  public static final int on = 2131362750;
  public static final int overshoot = 2131362758;
  public static final int packed = 2131362759;
  public static final int parent = 2131362762;
  public static final int parentPanel = 2131362763;
  public static final int parentRelative = 2131362764;
  public static final int path = 2131362767;
  public static final int pathRelative = 2131362768;
  public static final int percent = 2131362770;
  /**
   * photoViewPager is assigned 2131362777 in the static block, between percent (2131362770) and
   * position (2131362786).
   */
  public static final int photoViewPager;
  public static final int position = 2131362786;
  public static final int postLayout = 2131362788;
  public static final int progress_circular = 2131362810;
  public static final int progress_horizontal = 2131362811;
  /**
   * pt_view is assigned 2131362829 in the static block, between progress_horizontal (2131362811)
   * and radio (2131362837).
   */
  public static final int pt_view;
  public static final int radio = 2131362837;
  public static final int rectangles = 2131362846;
  public static final int reverseSawtooth = 2131362861;
  public static final int right = 2131362862;
  public static final int right_icon = 2131362864;
  public static final int right_side = 2131362865;
  public static final int sawtooth = 2131362919;
  public static final int screen = 2131362952;
  public static final int scrollIndicatorDown = 2131362954;
  public static final int scrollIndicatorUp = 2131362955;
  public static final int scrollView = 2131362956;
  public static final int search_badge = 2131362961;
  public static final int search_bar = 2131362962;
  public static final int search_button = 2131362964;
  public static final int search_close_btn = 2131362965;
  public static final int search_edit_frame = 2131362966;
  public static final int search_go_btn = 2131362967;
  public static final int search_mag_icon = 2131362968;
  public static final int search_plate = 2131362969;
  public static final int search_src_text = 2131362970;
  public static final int search_voice_btn = 2131362984;
  public static final int select_dialog_listview = 2131362987;
  public static final int sharedValueSet = 2131363007;
  public static final int sharedValueUnset = 2131363008;
  public static final int shortcut = 2131363009;
  public static final int sin = 2131363014;
  public static final int skipped = 2131363016;
  public static final int south = 2131363027;
  public static final int spacer = 2131363028;
  public static final int special_effects_controller_view_tag = 2131363029;
  public static final int spline = 2131363031;
  public static final int split_action_bar = 2131363032;
  public static final int spread = 2131363034;
  public static final int spread_inside = 2131363035;
  public static final int spring = 2131363036;
  public static final int square = 2131363037;
  public static final int src_atop = 2131363038;
  public static final int src_in = 2131363039;
  public static final int src_over = 2131363040;
  public static final int standard = 2131363041;
  public static final int start = 2131363042;
  public static final int startHorizontal = 2131363043;
  public static final int startVertical = 2131363045;
  public static final int staticLayout = 2131363049;
  public static final int staticPostLayout = 2131363050;
  public static final int stop = 2131363053;
  public static final int submenuarrow = 2131363057;
  public static final int submit_area = 2131363058;
  public static final int tabMode = 2131363076;
  public static final int tag_accessibility_actions = 2131363082;
  public static final int tag_accessibility_clickable_spans = 2131363083;
  public static final int tag_accessibility_heading = 2131363084;
  public static final int tag_accessibility_pane_title = 2131363085;
  public static final int tag_on_apply_window_listener = 2131363089;
  public static final int tag_on_receive_content_listener = 2131363090;
  public static final int tag_on_receive_content_mime_types = 2131363091;
  public static final int tag_screen_reader_focusable = 2131363092;
  public static final int tag_state_description = 2131363095;
  public static final int tag_transition_group = 2131363096;
  public static final int tag_unhandled_key_event_manager = 2131363097;
  public static final int tag_unhandled_key_listeners = 2131363098;
  public static final int tag_window_insets_animation_callback = 2131363099;
  public static final int text = 2131363105;
  public static final int text2 = 2131363106;
  public static final int textSpacerNoButtons = 2131363109;
  public static final int textSpacerNoTitle = 2131363110;
  public static final int time = 2131363131;
  public static final int title = 2131363135;
  public static final int titleDividerNoCustom = 2131363137;
  public static final int title_template = 2131363147;
  public static final int top = 2131363156;
  public static final int topPanel = 2131363157;
  public static final int triangle = 2131363174;
  /**
   * tv_num, tv_save_img and tvDesc are the last blank finals. tvDesc is declared after the other
   * two, yet its value 2131363185 is below theirs (2131363398 and 2131363485), so declaration
   * order is not numeric order here. The static block assigns them in numeric order.
   */
  public static final int tv_num;
  public static final int tv_save_img;
  public static final int tvDesc;
  /**
   * unchecked, 2131363576, comes after tv_save_img (2131363485), so the values resume above the
   * blank finals that precede it.
   */
  public static final int unchecked = 2131363576;
  public static final int uniform = 2131363577;
  public static final int up = 2131363579;
  public static final int vertical = 2131363596;
  public static final int vertical_only = 2131363597;
  public static final int view_transition = 2131363626;
  public static final int view_tree_lifecycle_owner = 2131363627;
  public static final int view_tree_saved_state_registry_owner = 2131363629;
  public static final int view_tree_view_model_store_owner = 2131363630;
  public static final int visible = 2131363634;
  public static final int visible_removing_fragment_view_tag = 2131363635;
  public static final int west = 2131363738;
  public static final int wrap = 2131363755;
  public static final int wrap_content = 2131363756;
  public static final int wrap_content_constrained = 2131363757;
  public static final int x_left = 2131363763;
  /**
   * x_right, 2131363764, is the highest value in the class and NO_DEBUG, 2131361811, the lowest.
   * That is a span of 1953, and every id is positive and well inside int range.
   */
  public static final int x_right = 2131363764;

  // These ids are assigned at class initialization, so they are not compile-time constants.
  static {
    // These assignments run once, when the JVM initializes ResourceIds. That happens on the first
    // run-time read of any of these ten fields; reading only an id with a declared value does not
    // trigger it, since javac has already copied that value into the reader.
    bp_image_query = 2131361963;
    breathView = 2131361965;
    btn_cancel = 2131361968;
    fl_root = 2131362211;
    iv_close = 2131362353;
    photoViewPager = 2131362777;
    pt_view = 2131362829;
    tvDesc = 2131363185;
    tv_num = 2131363398;
    // Each blank final must be definitely assigned exactly once during static initialization.
    // Dropping an assignment here, or adding a second one, is therefore a compile error.
    tv_save_img = 2131363485;
  }
}
