/*
 * Holds 496 named int constants, each fixed when compiled, so that other code can compare or pass
 * them by name instead of writing raw numbers. The values form one unbroken run from 2131296256 to
 * 2131296751, and each field is exactly one more than the field before it, so no two names share a
 * value. The fields are declared in character-code order of their names, which puts the 24
 * capital-led names ahead of all the lower-case ones. No field refers to another, so nothing needs
 * setting up and no call order matters.
 */
package com.velvibex.huicheng;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would hold no state, and the fields are read through the class
 * name. Each field is a static final int set from a literal, which makes it a constant expression.
 * The compiler copies such a value into every class that reads it, so a changed value here only
 * reaches callers after they are recompiled.
 */
public final class ResourceIds {
  /**
   * A value follows from its position: 2131296256 plus the field's zero-based index in declaration
   * order. ALT is index 0 and holds the base itself. Because these are constant expressions, they
   * can serve as switch case labels, and since all of them are distinct, using several in one
   * switch cannot cause a duplicate-label error.
   */
  public static final int ALT = 2131296256;

  /**
   * BL_TR (2131296257) and bl_tr further down (2131296353) differ only in letter case and lie 96
   * apart. Java names are case sensitive, so writing one where the other was meant still compiles
   * and quietly yields the other number.
   */
  public static final int BL_TR = 2131296257;

  public static final int BOTTOM_END = 2131296258;

  public static final int BOTTOM_START = 2131296259;

  /**
   * BOTTOM_TOP is 2131296260 and its lower-case twin bottom_top is 2131296360, exactly 100 higher.
   * The same gap of 100 separates BR_TL from br_tl on the next pair. The case of the name alone
   * decides which number is read.
   */
  public static final int BOTTOM_TOP = 2131296260;

  public static final int BR_TL = 2131296261;

  /**
   * This name sorts after BR_TL because capital R has a lower character code than lower-case a.
   * With values tied to position, a new name placed here in a run kept sorted and unbroken would
   * push every later value up by one. Callers compiled against the old numbers would then disagree
   * with callers compiled against the new ones.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296262;

  public static final int BaseQuickAdapter_dragging_support = 2131296263;

  public static final int BaseQuickAdapter_swiping_support = 2131296264;

  public static final int BaseQuickAdapter_viewholder_support = 2131296265;

  /**
   * CIRCLE (2131296266) and circle (2131296379) are separate fields 113 apart, so the two
   * spellings are not interchangeable.
   */
  public static final int CIRCLE = 2131296266;

  public static final int CTRL = 2131296267;

  public static final int FUNCTION = 2131296268;

  /**
   * LEFT_RIGHT is 2131296269 while left_right is 2131296481, 212 higher. RIGHT_LEFT and
   * right_left, at 2131296272 and 2131296589, are 317 apart.
   */
  public static final int LEFT_RIGHT = 2131296269;

  public static final int META = 2131296270;

  /**
   * RECT is 2131296271. The lower-case rect is 2131296581, and rectangle directly follows it at
   * 2131296582, because a prefix always sorts before any longer name that starts with it.
   */
  public static final int RECT = 2131296271;

  public static final int RIGHT_LEFT = 2131296272;

  public static final int SHIFT = 2131296273;

  public static final int SYM = 2131296274;

  /**
   * TL_BR (2131296275) and tl_br (2131296693) are 418 apart. TOP_BOTTOM, two fields on, is
   * 2131296276, and top_bottom is 2131296697, 421 apart.
   */
  public static final int TL_BR = 2131296275;

  public static final int TOP_BOTTOM = 2131296276;

  public static final int TOP_END = 2131296277;

  public static final int TOP_START = 2131296278;

  /**
   * TR_BL closes the capital-led block at index 23. That means the 24 names from ALT onward hold
   * 2131296256 through 2131296279, and lower-case about starts at 2131296280. Its twin tr_bl sits
   * 430 higher, at 2131296709.
   */
  public static final int TR_BL = 2131296279;

  public static final int about = 2131296280;

  public static final int about_logo = 2131296281;

  public static final int about_text = 2131296282;

  public static final int accessibility_action_clickable_span = 2131296283;

  /**
   * The 32 numbered names in this group are sorted as text, not as numbers, so the order runs 0,
   * 1, 10 through 19, 2, 20 through 29, 3, 30, 31, 4 through 9. As a result, the suffix is not an
   * offset. Number 2 is 2131296296, which is this field plus 12, and number 9 is this field plus
   * 31. Code that needs the constant for number n has to use the named field rather than add n to
   * this one.
   */
  public static final int accessibility_custom_action_0 = 2131296284;

  public static final int accessibility_custom_action_1 = 2131296285;

  /**
   * Number 10 follows number 1 directly, at 2131296286. Stepping upward by one from number 0
   * therefore visits the suffixes 0, 1, 10, 11 and so on, not 0, 1, 2.
   */
  public static final int accessibility_custom_action_10 = 2131296286;

  public static final int accessibility_custom_action_11 = 2131296287;

  public static final int accessibility_custom_action_12 = 2131296288;

  public static final int accessibility_custom_action_13 = 2131296289;

  public static final int accessibility_custom_action_14 = 2131296290;

  public static final int accessibility_custom_action_15 = 2131296291;

  public static final int accessibility_custom_action_16 = 2131296292;

  public static final int accessibility_custom_action_17 = 2131296293;

  public static final int accessibility_custom_action_18 = 2131296294;

  public static final int accessibility_custom_action_19 = 2131296295;

  public static final int accessibility_custom_action_2 = 2131296296;

  public static final int accessibility_custom_action_20 = 2131296297;

  public static final int accessibility_custom_action_21 = 2131296298;

  public static final int accessibility_custom_action_22 = 2131296299;

  public static final int accessibility_custom_action_23 = 2131296300;

  public static final int accessibility_custom_action_24 = 2131296301;

  public static final int accessibility_custom_action_25 = 2131296302;

  public static final int accessibility_custom_action_26 = 2131296303;

  public static final int accessibility_custom_action_27 = 2131296304;

  public static final int accessibility_custom_action_28 = 2131296305;

  public static final int accessibility_custom_action_29 = 2131296306;

  /**
   * Number 3 (2131296307) comes right after number 29, and numbers 30 and 31 follow at 2131296308
   * and 2131296309. This is because the text "3" sorts before "30".
   */
  public static final int accessibility_custom_action_3 = 2131296307;

  public static final int accessibility_custom_action_30 = 2131296308;

  public static final int accessibility_custom_action_31 = 2131296309;

  public static final int accessibility_custom_action_4 = 2131296310;

  public static final int accessibility_custom_action_5 = 2131296311;

  public static final int accessibility_custom_action_6 = 2131296312;

  public static final int accessibility_custom_action_7 = 2131296313;

  public static final int accessibility_custom_action_8 = 2131296314;

  /**
   * Number 9, not 31, holds the group's highest value at 2131296315. No other name falls inside
   * the group. A range test from number 0 (2131296284) to number 9 therefore matches exactly these
   * 32 fields.
   */
  public static final int accessibility_custom_action_9 = 2131296315;

  /**
   * action0 sorts after the accessibility group because c comes before t. It sorts ahead of
   * action_bar because the digit 0 has a lower character code than the underscore.
   */
  public static final int action0 = 2131296316;

  public static final int action_bar = 2131296317;

  public static final int action_bar_activity_content = 2131296318;

  public static final int action_bar_container = 2131296319;

  public static final int action_bar_root = 2131296320;

  public static final int action_bar_spinner = 2131296321;

  public static final int action_bar_subtitle = 2131296322;

  public static final int action_bar_title = 2131296323;

  public static final int action_container = 2131296324;

  public static final int action_context_bar = 2131296325;

  public static final int action_divider = 2131296326;

  public static final int action_image = 2131296327;

  public static final int action_menu_divider = 2131296328;

  public static final int action_menu_presenter = 2131296329;

  public static final int action_mode_bar = 2131296330;

  public static final int action_mode_bar_stub = 2131296331;

  public static final int action_mode_close_button = 2131296332;

  public static final int action_text = 2131296333;

  /**
   * actions comes after action_text, since at the seventh character the underscore sorts before s.
   */
  public static final int actions = 2131296334;

  public static final int activity_chooser_view_content = 2131296335;

  public static final int add = 2131296336;

  public static final int address = 2131296337;

  public static final int adjust_height = 2131296338;

  public static final int adjust_width = 2131296339;

  public static final int agree = 2131296340;

  public static final int agree_privacy_agreement_content = 2131296341;

  public static final int alertTitle = 2131296342;

  public static final int all = 2131296343;

  public static final int always = 2131296344;

  public static final int async = 2131296345;

  public static final int auto = 2131296346;

  public static final int auto_switch_layout = 2131296347;

  public static final int back = 2131296348;

  public static final int back_icon_iv = 2131296349;

  public static final int barrier = 2131296350;

  public static final int beginning = 2131296351;

  public static final int bg = 2131296352;

  /**
   * Lower-case twin of BL_TR; see that field for the gap of 96 between them.
   */
  public static final int bl_tr = 2131296353;

  public static final int blocking = 2131296354;

  public static final int bottom = 2131296355;

  public static final int bottom_item_icon = 2131296356;

  public static final int bottom_item_name = 2131296357;

  public static final int bottom_layout = 2131296358;

  public static final int bottom_notification = 2131296359;

  public static final int bottom_top = 2131296360;

  public static final int br_tl = 2131296361;

  public static final int build_info = 2131296362;

  public static final int buttonPanel = 2131296363;

  public static final int cancel_action = 2131296364;

  public static final int cancel_button = 2131296365;

  public static final int center = 2131296366;

  public static final int center_guide_line = 2131296367;

  public static final int center_horizontal = 2131296368;

  public static final int center_vertical = 2131296369;

  public static final int chains = 2131296370;

  public static final int channel_layout = 2131296371;

  public static final int channel_name = 2131296372;

  public static final int channel_shadow = 2131296373;

  public static final int checkbox = 2131296374;

  public static final int checked = 2131296375;

  public static final int chip = 2131296376;

  public static final int chip_group = 2131296377;

  public static final int chronometer = 2131296378;

  /**
   * Lower-case twin of CIRCLE, 113 above it.
   */
  public static final int circle = 2131296379;

  public static final int circle_view = 2131296380;

  public static final int clear_text = 2131296381;

  public static final int clip_horizontal = 2131296382;

  public static final int clip_vertical = 2131296383;

  public static final int close = 2131296384;

  public static final int close_btn = 2131296385;

  public static final int collapseActionView = 2131296386;

  public static final int common_top = 2131296387;

  public static final int confirm = 2131296388;

  public static final int confirm_button = 2131296389;

  public static final int connect = 2131296390;

  public static final int container = 2131296391;

  public static final int content = 2131296392;

  public static final int contentPanel = 2131296393;

  public static final int coordinator = 2131296394;

  public static final int copy_address = 2131296395;

  public static final int countdown_text = 2131296396;

  public static final int country_code = 2131296397;

  public static final int custom = 2131296398;

  public static final int customPanel = 2131296399;

  public static final int cut = 2131296400;

  public static final int dark = 2131296401;

  public static final int date_picker_actions = 2131296402;

  public static final int debug_mode = 2131296403;

  public static final int decor_content_parent = 2131296404;

  public static final int default_activity_button = 2131296405;

  public static final int design_bottom_sheet = 2131296406;

  public static final int design_menu_item_action_area = 2131296407;

  public static final int design_menu_item_action_area_stub = 2131296408;

  public static final int design_menu_item_text = 2131296409;

  public static final int design_navigation_view = 2131296410;

  public static final int dialog_button = 2131296411;

  public static final int dimensions = 2131296412;

  public static final int direct = 2131296413;

  public static final int disableHome = 2131296414;

  public static final int disagree = 2131296415;

  public static final int download_progress = 2131296416;

  public static final int dropdown_menu = 2131296417;

  public static final int edit_query = 2131296418;

  public static final int end = 2131296419;

  public static final int end_padder = 2131296420;

  public static final int enterAlways = 2131296421;

  public static final int enterAlwaysCollapsed = 2131296422;

  public static final int et_regin_search = 2131296423;

  public static final int et_white_list = 2131296424;

  public static final int exchange_code = 2131296425;

  public static final int exitUntilCollapsed = 2131296426;

  public static final int expand_activities_button = 2131296427;

  public static final int expanded_menu = 2131296428;

  public static final int fade = 2131296429;

  public static final int failure_text = 2131296430;

  public static final int feedback = 2131296431;

  /**
   * fill is 2131296432, followed by fill_horizontal and fill_vertical. filled comes only after
   * both, at 2131296435, because the underscore sorts before e.
   */
  public static final int fill = 2131296432;

  public static final int fill_horizontal = 2131296433;

  public static final int fill_vertical = 2131296434;

  public static final int filled = 2131296435;

  public static final int filter_chip = 2131296436;

  public static final int fitToContents = 2131296437;

  public static final int fixed = 2131296438;

  public static final int forever = 2131296439;

  public static final int fragment_container = 2131296440;

  public static final int free_channel = 2131296441;

  public static final int free_channel_layout = 2131296442;

  public static final int free_tip = 2131296443;

  public static final int get_verify_code = 2131296444;

  public static final int get_vip = 2131296445;

  public static final int ghost_view = 2131296446;

  public static final int ghost_view_holder = 2131296447;

  public static final int glide_custom_view_target_tag = 2131296448;

  public static final int gone = 2131296449;

  public static final int goto_login = 2131296450;

  public static final int group_divider = 2131296451;

  public static final int groups = 2131296452;

  public static final int guide_line = 2131296453;

  public static final int hideable = 2131296454;

  public static final int home = 2131296455;

  public static final int homeAsUp = 2131296456;

  public static final int horizontal = 2131296457;

  public static final int http = 2131296458;

  public static final int icon = 2131296459;

  public static final int icon_group = 2131296460;

  public static final int icon_only = 2131296461;

  public static final int ifRoom = 2131296462;

  public static final int image = 2131296463;

  public static final int img_tag = 2131296464;

  public static final int info = 2131296465;

  public static final int invisible = 2131296466;

  public static final int ip_addr = 2131296467;

  public static final int is_jenkins = 2131296468;

  public static final int italic = 2131296469;

  public static final int item_touch_helper_previous_elevation = 2131296470;

  public static final int iv_regin = 2131296471;

  public static final int iv_tp_progress_inner = 2131296472;

  public static final int iv_vip_shine = 2131296473;

  public static final int iv_vip_world = 2131296474;

  public static final int labeled = 2131296475;

  public static final int largeLabel = 2131296476;

  public static final int lay_anim = 2131296477;

  public static final int lay_regin_search = 2131296478;

  public static final int lay_title = 2131296479;

  public static final int left = 2131296480;

  public static final int left_right = 2131296481;

  public static final int light = 2131296482;

  public static final int line = 2131296483;

  /**
   * line1 (2131296484) and line3 (2131296485) are adjacent values, since no name sorts between
   * them. Their suffix gap of two says nothing about the gap between their values.
   */
  public static final int line1 = 2131296484;

  public static final int line3 = 2131296485;

  public static final int line_list = 2131296486;

  public static final int line_switch = 2131296487;

  /**
   * linear, at 2131296488, comes after line_list and line_switch because the underscore sorts
   * before a.
   */
  public static final int linear = 2131296488;

  /**
   * listMode comes before list_item because capital M sorts before the underscore.
   */
  public static final int listMode = 2131296489;

  public static final int list_item = 2131296490;

  public static final int list_title = 2131296491;

  public static final int load_more_load_complete_view = 2131296492;

  public static final int load_more_load_end_view = 2131296493;

  public static final int load_more_load_fail_view = 2131296494;

  public static final int load_more_loading_view = 2131296495;

  public static final int loading_progress = 2131296496;

  public static final int loading_text = 2131296497;

  public static final int loading_text_view = 2131296498;

  public static final int logged_layout = 2131296499;

  public static final int logged_phone = 2131296500;

  public static final int login_btn = 2131296501;

  public static final int login_phone_icon = 2131296502;

  public static final int login_phone_input_layout = 2131296503;

  public static final int login_register_btn = 2131296504;

  public static final int login_verify_code_icon = 2131296505;

  public static final int login_verify_code_layout = 2131296506;

  public static final int masked = 2131296507;

  public static final int match_parent = 2131296508;

  public static final int media_actions = 2131296509;

  public static final int message = 2131296510;

  public static final int message_announcement = 2131296511;

  public static final int middle = 2131296512;

  public static final int mine_list = 2131296513;

  public static final int mini = 2131296514;

  public static final int month_grid = 2131296515;

  public static final int month_navigation_bar = 2131296516;

  public static final int month_navigation_fragment_toggle = 2131296517;

  public static final int month_navigation_next = 2131296518;

  public static final int month_navigation_previous = 2131296519;

  public static final int month_title = 2131296520;

  public static final int mtrl_calendar_day_selector_frame = 2131296521;

  public static final int mtrl_calendar_days_of_week = 2131296522;

  public static final int mtrl_calendar_frame = 2131296523;

  public static final int mtrl_calendar_main_pane = 2131296524;

  public static final int mtrl_calendar_months = 2131296525;

  public static final int mtrl_calendar_selection_frame = 2131296526;

  public static final int mtrl_calendar_text_input_frame = 2131296527;

  public static final int mtrl_calendar_year_selector_frame = 2131296528;

  public static final int mtrl_card_checked_layer_id = 2131296529;

  public static final int mtrl_child_content_container = 2131296530;

  public static final int mtrl_internal_children_alpha_tag = 2131296531;

  public static final int mtrl_picker_fullscreen = 2131296532;

  public static final int mtrl_picker_header = 2131296533;

  public static final int mtrl_picker_header_selection_text = 2131296534;

  public static final int mtrl_picker_header_title_and_selection = 2131296535;

  public static final int mtrl_picker_header_toggle = 2131296536;

  public static final int mtrl_picker_text_input_date = 2131296537;

  public static final int mtrl_picker_text_input_range_end = 2131296538;

  public static final int mtrl_picker_text_input_range_start = 2131296539;

  public static final int mtrl_picker_title_text = 2131296540;

  public static final int multiply = 2131296541;

  public static final int nav_controller_view_tag = 2131296542;

  public static final int nav_host_fragment_container = 2131296543;

  public static final int navigation_header_container = 2131296544;

  public static final int never = 2131296545;

  public static final int no = 2131296546;

  /**
   * noScroll sits between no and node_server_flag, since capital S sorts before d.
   */
  public static final int noScroll = 2131296547;

  public static final int node_server_flag = 2131296548;

  public static final int node_server_name = 2131296549;

  public static final int node_server_status = 2131296550;

  public static final int none = 2131296551;

  public static final int normal = 2131296552;

  public static final int notification_background = 2131296553;

  public static final int notification_main_column = 2131296554;

  public static final int notification_main_column_container = 2131296555;

  public static final int off = 2131296556;

  public static final int on = 2131296557;

  public static final int outline = 2131296558;

  public static final int oval = 2131296559;

  public static final int packed = 2131296560;

  public static final int parallax = 2131296561;

  public static final int parent = 2131296562;

  public static final int parentPanel = 2131296563;

  /**
   * parentPanel and then parent_matrix follow parent. Capital P sorts before the underscore, and
   * both come after the shorter prefix.
   */
  public static final int parent_matrix = 2131296564;

  public static final int password_toggle = 2131296565;

  public static final int peekHeight = 2131296566;

  public static final int percent = 2131296567;

  public static final int phone_number_edit = 2131296568;

  public static final int pin = 2131296569;

  public static final int port = 2131296570;

  public static final int privacy_agreement_content = 2131296571;

  public static final int privacy_agreement_layout = 2131296572;

  public static final int progressBar = 2131296573;

  public static final int progress_circular = 2131296574;

  public static final int progress_horizontal = 2131296575;

  public static final int progress_icon = 2131296576;

  public static final int purchase_order = 2131296577;

  public static final int radial = 2131296578;

  public static final int radio = 2131296579;

  public static final int read_privacy_agreement = 2131296580;

  public static final int rect = 2131296581;

  public static final int rectangle = 2131296582;

  public static final int req_alloc_node = 2131296583;

  public static final int req_client_info = 2131296584;

  public static final int req_server_list = 2131296585;

  public static final int retry_vpn_permission = 2131296586;

  public static final int right = 2131296587;

  public static final int right_icon = 2131296588;

  public static final int right_left = 2131296589;

  public static final int right_side = 2131296590;

  public static final int ring = 2131296591;

  public static final int rounded = 2131296592;

  public static final int save_non_transition_alpha = 2131296593;

  public static final int save_overlay_view = 2131296594;

  public static final int scale = 2131296595;

  public static final int screen = 2131296596;

  public static final int scroll = 2131296597;

  public static final int scrollIndicatorDown = 2131296598;

  public static final int scrollIndicatorUp = 2131296599;

  public static final int scrollView = 2131296600;

  public static final int scrollable = 2131296601;

  public static final int search_badge = 2131296602;

  public static final int search_bar = 2131296603;

  public static final int search_button = 2131296604;

  public static final int search_close_btn = 2131296605;

  public static final int search_edit_frame = 2131296606;

  public static final int search_go_btn = 2131296607;

  public static final int search_mag_icon = 2131296608;

  public static final int search_plate = 2131296609;

  public static final int search_src_text = 2131296610;

  public static final int search_voice_btn = 2131296611;

  public static final int select_dialog_listview = 2131296612;

  public static final int selected = 2131296613;

  public static final int send_http = 2131296614;

  public static final int settings = 2131296615;

  public static final int shadow_line = 2131296616;

  public static final int shortcut = 2131296617;

  public static final int showCustom = 2131296618;

  public static final int showHome = 2131296619;

  public static final int showTitle = 2131296620;

  public static final int sideBarLayout = 2131296621;

  public static final int skipCollapsed = 2131296622;

  public static final int slide = 2131296623;

  public static final int smallLabel = 2131296624;

  public static final int snackbar_action = 2131296625;

  public static final int snackbar_text = 2131296626;

  public static final int snap = 2131296627;

  public static final int snapMargins = 2131296628;

  public static final int sortView = 2131296629;

  public static final int sp_tgy_id = 2131296630;

  /**
   * sp_tgy_id comes just before this field because the underscore sorts before a. spacer follows
   * space_margin_line2 because the underscore also sorts before r.
   */
  public static final int space_margin_line = 2131296631;

  public static final int space_margin_line2 = 2131296632;

  public static final int spacer = 2131296633;

  public static final int splash_ad = 2131296634;

  public static final int splash_layout = 2131296635;

  public static final int split_action_bar = 2131296636;

  public static final int spread = 2131296637;

  public static final int spread_inside = 2131296638;

  public static final int src_atop = 2131296639;

  public static final int src_in = 2131296640;

  public static final int src_over = 2131296641;

  public static final int standard = 2131296642;

  public static final int start = 2131296643;

  public static final int start_vpn = 2131296644;

  public static final int status_bar_latest_event_content = 2131296645;

  /**
   * step1, step2 and step3 hold 2131296646, 2131296647 and 2131296648. Here the suffix does track
   * the value, but only because no other name sorts between them.
   */
  public static final int step1 = 2131296646;

  public static final int step2 = 2131296647;

  public static final int step3 = 2131296648;

  public static final int stop = 2131296649;

  public static final int stretch = 2131296650;

  public static final int sub_icon_layout = 2131296651;

  public static final int sub_tip_icon = 2131296652;

  public static final int sub_tip_name = 2131296653;

  public static final int submenuarrow = 2131296654;

  public static final int submit_area = 2131296655;

  public static final int success_time = 2131296656;

  public static final int support_platform = 2131296657;

  public static final int sweep = 2131296658;

  public static final int switch_ip = 2131296659;

  public static final int switch_line = 2131296660;

  public static final int tabMode = 2131296661;

  public static final int tag_accessibility_actions = 2131296662;

  public static final int tag_accessibility_clickable_spans = 2131296663;

  public static final int tag_accessibility_heading = 2131296664;

  public static final int tag_accessibility_pane_title = 2131296665;

  public static final int tag_fragment = 2131296666;

  public static final int tag_screen_reader_focusable = 2131296667;

  public static final int tag_tab = 2131296668;

  public static final int tag_transition_group = 2131296669;

  public static final int tag_unhandled_key_event_manager = 2131296670;

  public static final int tag_unhandled_key_listeners = 2131296671;

  public static final int tcp = 2131296672;

  public static final int test_checkbox_android_button_tint = 2131296673;

  public static final int test_checkbox_app_button_tint = 2131296674;

  /**
   * text (2131296675) is followed by text2, textEnd, textSpacerNoButtons, textSpacerNoTitle,
   * textStart, text_home and then the textinput names. This order follows from digit, then
   * capital, then underscore, then lower-case.
   */
  public static final int text = 2131296675;

  public static final int text2 = 2131296676;

  public static final int textEnd = 2131296677;

  public static final int textSpacerNoButtons = 2131296678;

  public static final int textSpacerNoTitle = 2131296679;

  public static final int textStart = 2131296680;

  public static final int text_home = 2131296681;

  public static final int text_input_end_icon = 2131296682;

  public static final int text_input_start_icon = 2131296683;

  public static final int textinput_counter = 2131296684;

  public static final int textinput_error = 2131296685;

  public static final int textinput_helper_text = 2131296686;

  public static final int time = 2131296687;

  public static final int time_left = 2131296688;

  public static final int tip_text = 2131296689;

  public static final int title = 2131296690;

  public static final int titleDividerNoCustom = 2131296691;

  public static final int title_template = 2131296692;

  /**
   * Lower-case twin of TL_BR, 418 above it.
   */
  public static final int tl_br = 2131296693;

  public static final int top = 2131296694;

  public static final int topPanel = 2131296695;

  public static final int top_bg = 2131296696;

  public static final int top_bottom = 2131296697;

  public static final int top_icon = 2131296698;

  public static final int top_sub_title = 2131296699;

  public static final int top_title = 2131296700;

  public static final int touch_outside = 2131296701;

  public static final int tp_anim_iv = 2131296702;

  public static final int tp_initial_layout = 2131296703;

  public static final int tp_loading = 2131296704;

  public static final int tp_main = 2131296705;

  public static final int tp_progress = 2131296706;

  public static final int tp_success_layout = 2131296707;

  public static final int tp_title = 2131296708;

  public static final int tr_bl = 2131296709;

  public static final int transition_current_scene = 2131296710;

  public static final int transition_layout_save = 2131296711;

  public static final int transition_position = 2131296712;

  public static final int transition_scene_layoutid_cache = 2131296713;

  public static final int transition_transform = 2131296714;

  /**
   * tvTips comes before tv_area_code because capital T sorts before the underscore.
   */
  public static final int tvTips = 2131296715;

  public static final int tv_area_code = 2131296716;

  public static final int tv_main_title = 2131296717;

  public static final int tv_prompt = 2131296718;

  public static final int tv_regin = 2131296719;

  public static final int tv_regin_title = 2131296720;

  public static final int tv_title = 2131296721;

  public static final int udp_test = 2131296722;

  public static final int unchecked = 2131296723;

  public static final int uniform = 2131296724;

  public static final int unlabeled = 2131296725;

  public static final int up = 2131296726;

  public static final int update_btn = 2131296727;

  public static final int update_close_btn = 2131296728;

  public static final int update_text = 2131296729;

  /**
   * useLogo comes before user_agreement because capital L sorts before r.
   */
  public static final int useLogo = 2131296730;

  public static final int user_agreement = 2131296731;

  public static final int verify_code_edit = 2131296732;

  public static final int version = 2131296733;

  public static final int vertical = 2131296734;

  public static final int vertical_center_line = 2131296735;

  public static final int view_offset_helper = 2131296736;

  public static final int vip_channel = 2131296737;

  public static final int vip_channel_layout = 2131296738;

  public static final int vip_channel_tip = 2131296739;

  public static final int vip_diamond = 2131296740;

  public static final int vip_purchase = 2131296741;

  public static final int vip_tip = 2131296742;

  public static final int vip_tip_margin_line = 2131296743;

  public static final int visible = 2131296744;

  public static final int web_view = 2131296745;

  public static final int wide = 2131296746;

  public static final int withText = 2131296747;

  public static final int world_bg = 2131296748;

  public static final int wrap = 2131296749;

  public static final int wrap_content = 2131296750;

  /**
   * yes is the last field and the highest value: 2131296256 plus 495, giving 2131296751. That
   * leaves 16186896 below the int maximum of 2147483647, so the run can grow without overflow. A
   * name sorting after this one would need 2131296752 to keep the run unbroken.
   */
  public static final int yes = 2131296751;
}
