package com.amazon.mShop.chicletselection.impl;

public final class R {
	private R() {}
	
	public static final class id {
		private id() {}

		public static final int A9VS_ANDROID_BARCODE_NEW_LOCALES = 2131296256;

		public static final int AEE_RESOLVER = 2131296267;

		public static final int AFFORDABILITY = 2131296268;

		public static final int APPX_ANDROID_ADAPTIVE_BACK_STACK = 2131296283;

		public static final int APPX_ANDROID_BOTTOM_TAB = 2131296284;

		public static final int APPX_ANDROID_BOTTOM_TABS_TAB_LAYOUT = 2131296285;

		public static final int APPX_ANDROID_BOTTOM_TAB_NEW = 2131296286;

		public static final int APPX_ANDROID_CART_REFRESH_ON_BACK_EVENT = 2131296287;

		public static final int APPX_ANDROID_CXI_CUSTOMER_INNER = 2131296290;

		public static final int APPX_ANDROID_CXI_CUSTOMER_SHELL = 2131296291;

		public static final int APPX_ANDROID_CXI_INNER = 2131296292;

		public static final int APPX_ANDROID_CXI_SHELL = 2131296293;

		public static final int APPX_ANDROID_DEEPLINK = 2131296294;

		public static final int APPX_ANDROID_DETECT_IDLE_USER = 2131296297;

		public static final int APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING = 2131296300;

		public static final int APPX_ANDROID_PREFETCHING_WEBVIEW = 2131296303;

		public static final int APPX_ANDROID_STATUS_BAR_GRADIENT = 2131296305;

		public static final int APPX_ANDROID_TAA_CUSTOMER_INNER = 2131296308;

		public static final int APPX_ANDROID_TAA_CUSTOMER_INNER_NEW = 2131296309;

		public static final int APPX_ANDROID_TAA_CUSTOMER_SHELL = 2131296310;

		public static final int APPX_ANDROID_TAA_CUSTOMER_SHELL_NEW = 2131296311;

		public static final int APPX_ANDROID_TAA_INNER = 2131296312;

		public static final int APPX_ANDROID_TAA_SHELL = 2131296313;

		public static final int APPX_ANDROID_TAA_SINGLE = 2131296314;

		public static final int APPX_CC_NEW_MASTER = 2131296316;

		public static final int APPX_HOMEPAGE_TTL_ANDROID = 2131296320;

		public static final int APPX_MIC_ICON_PLACEMENT_EXP = 2131296323;

		public static final int APPX_MIC_ICON_PLACEMENT_LAUNCH = 2131296324;

		public static final int APP_AIS_AU_ANDROID_283132_WEBLAB = 2131296330;

		public static final int APP_AIS_DE_ANDROID_283143_WEBLAB = 2131296331;

		public static final int APP_AIS_ES_ANDROID_283148_WEBLAB = 2131296332;

		public static final int APP_AIS_FR_ANDROID_283145_WEBLAB = 2131296333;

		public static final int APP_AIS_IN_ANDROID_283126_WEBLAB = 2131296334;

		public static final int APP_AIS_IT_ANDROID_283146_WEBLAB = 2131296335;

		public static final int APP_AIS_JP_ANDROID_283142_WEBLAB = 2131296336;

		public static final int APP_AIS_PL_ANDROID_283149_WEBLAB = 2131296337;

		public static final int APP_AIS_SE_ANDROID_283138_WEBLAB = 2131296338;

		public static final int APP_AIS_SG_ANDROID_283150_WEBLAB = 2131296339;

		public static final int APP_AIS_UK_ANDROID_283144_WEBLAB = 2131296340;

		public static final int BLANK_JANK_REDUCTION = 2131296343;

		public static final int BOND_CART_COUNT_INCLUDED_IN_RETAIL = 2131296344;

		public static final int CACHE_INVALIDATION_INTERCEPTION_REFACTOR = 2131296348;

		public static final int CATEGORY_BROWSE_ACTIVITY_MIGRATION = 2131296351;

		public static final int CATEGORY_BROWSE_PAGE = 2131296352;

		public static final int CHECKOUT_MODAL = 2131296353;

		public static final int DEALS_SEARCH_BAR = 2131296362;

		public static final int DEPRECATE_WEBCLIENT = 2131296363;

		public static final int ENABLE_LOCAL_STORE_SCOPING = 2131296369;

		public static final int FEATURE_APPX_BOTTOM_TABS_SERVICE = 2131296374;

		public static final int FEATURE_APPX_CHROME_EXTENSION = 2131296375;

		public static final int Find_purchase = 2131296379;

		public static final int HERO_ASIN = 2131296383;

		public static final int HERO_ASIN_GRID = 2131296384;

		public static final int ISS_UX_V2_CHICLETS_TEMPLATE;

		public static final int JUMP_START_WEBVIEW = 2131296396;

		public static final int LOCALE_SWITCH_PROMPT = 2131296399;

		public static final int MASH_BACK_BUTTON = 2131296402;

		public static final int MASH_BLOCK_JAVASCRIPT_URL = 2131296403;

		public static final int MASH_BYPASS_DEEPLINKS_WEBLAB = 2131296404;

		public static final int MASH_EMBEDDED_BROWSER_ACTIVITY_MIGRATION = 2131296406;

		public static final int MASH_POP_EMPTY_VIEW_ON_PAGE_FINISHED = 2131296408;

		public static final int MASH_URL_INTERCEPTION = 2131296409;

		public static final int MASH_WEB_FRAGMENT_ALWAYS = 2131296410;

		public static final int MOBILE_ERROR_DOG_PAGE_NEW_FONT = 2131296415;

		public static final int MOBILE_GROWTH_METRICS = 2131296416;

		public static final int MSF_VIEW_PARENT_RELEASE = 2131296419;

		public static final int MSHOP_ANDROID_ENABLE_WEBVIEW_REFERRER = 2131296420;

		public static final int MSHOP_ANDROID_ROUTING_SERVICE_INITIALIZATION = 2131296421;

		public static final int MSHOP_CANARY_WEBLAB = 2131296423;

		public static final int MSHOP_DEPRECATE_SHOPKIT_FRAMEWORK = 2131296424;

		public static final int MSHOP_DISABLE_GW_RELOAD = 2131296425;

		public static final int MSHOP_EGY_SUNRISE_MARKETPLACE_SWITCH = 2131296426;

		public static final int MSHOP_GATEWAY_ACTIVITY_MIGRATION = 2131296428;

		public static final int MSHOP_GOLDBOX_ACTIVITY_MIGRATION = 2131296429;

		public static final int MSHOP_INTERACTION_METRICS = 2131296430;

		public static final int MSHOP_KEY_EVENT = 2131296431;

		public static final int MSHOP_KSA_SUNRISE_MARKETPLACE_SWITCH = 2131296432;

		public static final int MSHOP_NETWORK_CHANGE_RECEIVER = 2131296434;

		public static final int MSHOP_PRIME_FOOD_URL_HANDLER = 2131296435;

		public static final int MSHOP_SET_CANCEL_RESULT_FOR_GATEWAYACTIVITY = 2131296436;

		public static final int MSHOP_SHOPKIT_PLUGINS_PARSER = 2131296437;

		public static final int MSHOP_SHOPKIT_SERVICE_WARMUP = 2131296438;

		public static final int MSHOP_TEST_AUTOMATION_METRICS = 2131296439;

		public static final int MSHOP_WEBCART_ACTIVITY_MIGRATION = 2131296440;

		public static final int MSHOP_WEB_ACTIVITY_MIGRATION = 2131296441;

		public static final int NATIVE_USAGE_FREQUENT_PROFILING = 2131296443;

		public static final int NATIVE_USAGE_PROFILING = 2131296444;

		public static final int PANTRY_SUBNAV = 2131296446;

		public static final int RETAIL_SEARCH_ACTIVITY_MIGRATION = 2131296455;

		public static final int ROUTING_COMPONENT_DEEPLINK = 2131296456;

		public static final int ROUTING_COMPONENT_URL_INTERCEPTION = 2131296457;

		public static final int SEARCH_PAGE = 2131296464;

		public static final int SEARCH_PHONE_WEBVIEW_SEARCH = 2131296465;

		public static final int SIGNIN_PROMPT_ACTIVITY_MIGRATION = 2131296467;

		public static final int SSNAP_FEATURE_WARMING = 2131296470;

		public static final int SSNAP_USE_ORIGINAL_DEEPLINK = 2131296474;

		public static final int WEB_PURCHASE_ACTIVITY_MIGRATION = 2131296487;

		public static final int WEB_SEARCH_ACTIVITY_MIGRATION = 2131296488;

		public static final int WELCOME_EXPERIENCE_2ND_START_LAUNCH = 2131296489;

		public static final int about_app_id = 2131296512;

		public static final int about_app_info = 2131296513;

		public static final int about_build = 2131296514;

		public static final int about_copyright = 2131296515;

		public static final int about_description = 2131296516;

		public static final int about_legal_information_button = 2131296517;

		public static final int about_version = 2131296518;

		public static final int account_email_phone_number_rbtn = 2131296521;

		public static final int account_email_rbtn = 2131296522;

		public static final int account_phone_number_option = 2131296523;

		public static final int account_phone_number_option_rgrpbtn = 2131296524;

		public static final int account_weblab_rbtn = 2131296525;

		public static final int action0 = 2131296526;

		public static final int action_bar = 2131296527;

		public static final int action_bar_activity_content = 2131296529;

		public static final int action_bar_actions = 2131296528;

		public static final int action_bar_back_button_stub = 2131296530;

		public static final int action_bar_burger = 2131296531;

		public static final int action_bar_burger_icon = 2131296532;

		public static final int action_bar_cart = 2131296533;

		public static final int action_bar_cart_count = 2131296534;

		public static final int action_bar_cart_image = 2131296535;

		public static final int action_bar_container = 2131296536;

		public static final int action_bar_home = 2131296537;

		public static final int action_bar_home_logo = 2131296538;

		public static final int action_bar_itself = 2131296539;

		public static final int action_bar_notification_hub_gno_badge = 2131296542;

		public static final int action_bar_notification_hub_hamburger_badge = 2131296543;

		public static final int action_bar_root = 2131296544;

		public static final int action_bar_search = 2131296545;

		public static final int action_bar_search_bar_stub = 2131296546;

		public static final int action_bar_search_entry_container = 2131296547;

		public static final int action_bar_search_icon = 2131296548;

		public static final int action_bar_search_view_placeholder = 2131296549;

		public static final int action_bar_spinner = 2131296550;

		public static final int action_bar_subtitle = 2131296551;

		public static final int action_bar_title = 2131296552;

		public static final int action_bar_view = 2131296553;

		public static final int action_container = 2131296554;

		public static final int action_context_bar = 2131296555;

		public static final int action_divider = 2131296556;

		public static final int action_image = 2131296557;

		public static final int action_menu_divider = 2131296558;

		public static final int action_menu_presenter = 2131296559;

		public static final int action_mode_bar = 2131296560;

		public static final int action_mode_bar_stub = 2131296561;

		public static final int action_mode_close_button = 2131296562;

		public static final int action_text = 2131296563;

		public static final int actions = 2131296564;

		public static final int activity_chooser_view_content = 2131296565;

		public static final int add = 2131296566;

		public static final int adjust_height = 2131296568;

		public static final int adjust_width = 2131296569;

		public static final int aiv_settings_container = 2131296571;

		public static final int alertTitle = 2131296572;

		public static final int align_baseline = 2131296573;

		public static final int align_bottom = 2131296574;

		public static final int align_center = 2131296575;

		public static final int amazon_error_box = 2131296581;

		public static final int apimageview = 2131296591;

		public static final int app_info_fragment_container = 2131296594;

		public static final int app_install_id = 2131296595;

		public static final int apparentlayout = 2131296596;

		public static final int application_id = 2131296599;

		public static final int approgressbar = 2131296600;

		public static final int apspinner_progressbar = 2131296602;

		public static final int apwebview = 2131296603;

		public static final int arrow_selection_indicator_icon = 2131296605;

		public static final int as_clear_filter_button = 2131296606;

		public static final int as_fitment_layout = 2131296607;

		public static final int as_fitment_message = 2131296608;

		public static final int assignment_group = 2131296616;

		public static final int async = 2131296617;

		public static final int authchallengehandleactivitywebview = 2131296618;

		public static final int auto = 2131296619;

		public static final int automotiveStripePrimaryView = 2131296623;

		public static final int automotive_data_platform_fitment_layout = 2131296624;

		public static final int automotive_data_platform_stripe_clear_filter_button = 2131296625;

		public static final int automotive_data_platform_stripe_fitment_message = 2131296626;

		public static final int badge_description = 2131296630;

		public static final int blocking = 2131296635;

		public static final int bold = 2131296636;

		public static final int bottom = 2131296638;

		public static final int bottom_sheet_close = 2131296648;

		public static final int bottom_sheet_fragment_container = 2131296649;

		public static final int bottom_sheet_progress_bar = 2131296650;

		public static final int bottom_sheet_relative_layout = 2131296651;

		public static final int bottom_sheet_title_primary = 2131296652;

		public static final int bottom_sheet_title_secondary = 2131296653;

		public static final int bottom_tool_bar = 2131296663;

		public static final int bottom_toolbar_search_choose_department = 2131296664;

		public static final int bottom_toolbar_search_refine_clear_all_refinements = 2131296665;

		public static final int bottom_toolbar_search_refine_filter = 2131296666;

		public static final int bottom_toolbar_search_refine_sort = 2131296667;

		public static final int buttonPanel = 2131296679;

		public static final int c_treatment_radio = 2131296684;

		public static final int canary_fragment_container = 2131296690;

		public static final int cancel_action = 2131296692;

		public static final int cancel_order_url_edit_text = 2131296693;

		public static final int cancel_order_url_label = 2131296694;

		public static final int cart_debug_environment_setting = 2131296711;

		public static final int cart_url_edit_text = 2131296713;

		public static final int cart_url_label = 2131296714;

		public static final int category_browse = 2131296717;

		public static final int category_browse_bar = 2131296718;

		public static final int category_browse_menu_stub = 2131296719;

		public static final int category_browse_refinement_button = 2131296720;

		public static final int category_browse_title = 2131296721;

		public static final int center = 2131296722;

		public static final int change_wishlist = 2131296728;

		public static final int checkAnotherVehicleButton = 2131296729;

		public static final int check_mark = 2131296731;

		public static final int checkbox = 2131296732;

		public static final int checkout_url_edit_text = 2131296733;

		public static final int chiclet_list;

		public static final int chiclet_selection = 2131296735;

		public static final int chiclet_selection_header;

		public static final int chiclet_selection_prefix;

		public static final int chiclet_selection_subheader;

		public static final int chiclet_selection_suffix;

		public static final int chiclet_selection_widget = 2131296740;

		public static final int chiclet_text;

		public static final int chronometer = 2131296781;

		public static final int clear_application_install_id_checkbox = 2131296784;

		public static final int clear_auth_cookies_button = 2131296785;

		public static final int clear_auth_cookies_label = 2131296786;

		public static final int clear_session_data_checkbox = 2131296788;

		public static final int client_spinner_group = 2131296789;

		public static final int cn_getui_vcid = 2131296794;

		public static final int cn_getui_vcid_title = 2131296795;

		public static final int container = 2131296817;

		public static final int content = 2131296819;

		public static final int contentPanel = 2131296820;

		public static final int continue_button = 2131296823;

		public static final int coordinator = 2131296824;

		public static final int crash_simulation = 2131296828;

		public static final int custom = 2131296832;

		public static final int customPanel = 2131296833;

		public static final int dark = 2131296836;

		public static final int ddm_error = 2131296837;

		public static final int deal_choose_department = 2131296838;

		public static final int deals_url_edit_text = 2131296839;

		public static final int debug_contact_us_url_edit_text = 2131296840;

		public static final int debug_kiang_applicationVersion = 2131296841;

		public static final int debug_kiang_associate = 2131296842;

		public static final int debug_kiang_enable_receiver = 2131296843;

		public static final int debug_kiang_hardwareIdentifier = 2131296844;

		public static final int debug_kiang_osversion = 2131296845;

		public static final int debug_kiang_ubid = 2131296846;

		public static final int debug_notification_service_url_edit_text = 2131296847;

		public static final int debug_settings_feature_switch_table = 2131296848;

		public static final int debug_settings_feature_version_switch_table = 2131296849;

		public static final int decor_content_parent = 2131296850;

		public static final int default_activity_button = 2131296852;

		public static final int default_pnp_domain_label = 2131296853;

		public static final int design_bottom_sheet = 2131296856;

		public static final int design_menu_item_action_area = 2131296857;

		public static final int design_menu_item_action_area_stub = 2131296858;

		public static final int design_menu_item_text = 2131296859;

		public static final int design_navigation_view = 2131296860;

		public static final int dialog_msg = 2131296870;

		public static final int dialog_title = 2131296871;

		public static final int divider = 2131296880;

		public static final int done_button = 2131296881;

		public static final int drawer_list = 2131296893;

		public static final int edit_query = 2131296895;

		public static final int end = 2131296896;

		public static final int end_padder = 2131296897;

		public static final int enrollwebview = 2131296898;

		public static final int error_box_action_box = 2131296901;

		public static final int error_box_action_button = 2131296902;

		public static final int error_box_error_code = 2131296903;

		public static final int error_box_message = 2131296904;

		public static final int error_code = 2131296905;

		public static final int error_dialog_button = 2131296906;

		public static final int error_dialog_message = 2131296907;

		public static final int error_dialog_title = 2131296908;

		public static final int error_image = 2131296910;

		public static final int error_message = 2131296911;

		public static final int euAutomotiveStripeCheckAnotherVehicleButton = 2131296912;

		public static final int euAutomotiveStripePrimaryView = 2131296913;

		public static final int expand_activities_button = 2131296937;

		public static final int expanded_mark = 2131296938;

		public static final int expanded_menu = 2131296939;

		public static final int feature_menu_deals = 2131296948;

		public static final int feature_menu_home = 2131296949;

		public static final int feature_menu_manage_your_subscription = 2131296950;

		public static final int feature_menu_shop_by_department = 2131296951;

		public static final int feature_menu_sso_signin = 2131296952;

		public static final int feature_menu_sso_signout = 2131296953;

		public static final int feature_menu_wish_list = 2131296954;

		public static final int feature_menu_your_account = 2131296955;

		public static final int feature_menu_your_orders = 2131296956;

		public static final int fill = 2131296957;

		public static final int filled = 2131296960;

		public static final int filterByVehicleButton = 2131296961;

		public static final int fixed = 2131296971;

		public static final int forever = 2131296977;

		public static final int fragment_container = 2131296980;

		public static final int fragment_stack = 2131296981;

		public static final int fresh_cart_threshold_toast_bar = 2131296991;

		public static final int full_screen_vedio_fragment_container = 2131296994;

		public static final int gallery_product_image_and_sticker_layout = 2131296995;

		public static final int getCookies_button = 2131296997;

		public static final int getToken_button = 2131296998;

		public static final int ghost_view = 2131297000;

		public static final int gone = 2131297030;

		public static final int grid_big_image_and_with_progress = 2131297031;

		public static final int grid_description_area = 2131297032;

		public static final int grid_item_content = 2131297033;

		public static final int grid_product_image_and_Sticker_layout = 2131297034;

		public static final int grid_redesigned_image_and_with_progress = 2131297035;

		public static final int group_divider = 2131297036;

		public static final int group_subtitle = 2131297039;

		public static final int group_title = 2131297040;

		public static final int help_more_amazon_apps = 2131297045;

		public static final int help_more_amazon_apps_group = 2131297046;

		public static final int history_clear_all = 2131297047;

		public static final int home = 2131297048;

		public static final int home_search_bar = 2131297050;

		public static final int horizontal = 2131297051;

		public static final int html_feature_env_debug_settings_button = 2131297055;

		public static final int html_gateway_setting_debug_environment = 2131297056;

		public static final int html_gateway_setting_url_edit_text = 2131297057;

		public static final int html_gateway_setting_url_label = 2131297058;

		public static final int html_go_button = 2131297059;

		public static final int html_notifications_setting_debug_environment = 2131297060;

		public static final int html_notifications_setting_url_edit_text = 2131297061;

		public static final int html_notifications_setting_url_label = 2131297062;

		public static final int html_sandbox_button = 2131297063;

		public static final int html_sandbox_url = 2131297064;

		public static final int http_password = 2131297065;

		public static final int http_username = 2131297066;

		public static final int hybrid = 2131297067;

		public static final int icon = 2131297068;

		public static final int icon_group = 2131297069;

		public static final int icon_only = 2131297070;

		public static final int image = 2131297074;

		public static final int image_title_widget_layout = 2131297076;

		public static final int images = 2131297078;

		public static final int info = 2131297081;

		public static final int info_text_view_id = 2131297082;

		public static final int ingress_buttons = 2131297083;

		public static final int inline_refinement_close = 2131297084;

		public static final int inline_refinement_dot = 2131297085;

		public static final int inline_refinement_dot_dummy_tv = 2131297086;

		public static final int inline_refinement_filter_name = 2131297087;

		public static final int inline_refinement_filter_values = 2131297088;

		public static final int inline_refinement_recycler_view = 2131297089;

		public static final int inline_refinement_text = 2131297090;

		public static final int invisible = 2131297093;

		public static final int italic = 2131297114;

		public static final int item_brand = 2131297115;

		public static final int item_edition = 2131297116;

		public static final int item_free_rental_line = 2131297117;

		public static final int item_name = 2131297118;

		public static final int item_offers_line = 2131297119;

		public static final int item_subscribe_and_save = 2131297121;

		public static final int item_title = 2131297122;

		public static final int item_touch_helper_previous_elevation = 2131297123;

		public static final int items_list = 2131297124;

		public static final int kaing_save = 2131297126;

		public static final int labeled = 2131297127;

		public static final int largeLabel = 2131297129;

		public static final int lay_down = 2131297130;

		public static final int left = 2131297133;

		public static final int light = 2131297136;

		public static final int line1 = 2131297138;

		public static final int line3 = 2131297139;

		public static final int listMode = 2131297141;

		public static final int list_item = 2131297145;

		public static final int list_product_description_layout = 2131297148;

		public static final int list_product_image_and_sticker_layout = 2131297149;

		public static final int list_product_linear_layout = 2131297150;

		public static final int list_product_swipe_bottom = 2131297151;

		public static final int list_product_swipe_checkmark = 2131297152;

		public static final int list_product_swipe_hint = 2131297153;

		public static final int list_product_swipe_layout = 2131297154;

		public static final int list_product_swipe_sims = 2131297155;

		public static final int list_product_swipe_spinner = 2131297156;

		public static final int loading_indicator = 2131297159;

		public static final int loading_progress_bar = 2131297160;

		public static final int locale_icon = 2131297202;

		public static final int locale_options_spinner = 2131297203;

		public static final int locale_switch_fragment_container = 2131297204;

		public static final int mail_aiid_to_me = 2131297210;

		public static final int mail_notification_to_me = 2131297211;

		public static final int map_devo_prod_switch = 2131297214;

		public static final int map_devo_prod_switch_rgrpbtn = 2131297215;

		public static final int map_devo_rbtn = 2131297216;

		public static final int map_prod_rbtn = 2131297217;

		public static final int marketplace_country = 2131297218;

		public static final int marketplace_name = 2131297219;

		public static final int mash_api_test_button = 2131297220;

		public static final int mash_configuration_fragment_container = 2131297221;

		public static final int mash_fragment_stack_container = 2131297222;

		public static final int mash_web_fragment = 2131297223;

		public static final int masked = 2131297224;

		public static final int media_actions = 2131297225;

		public static final int menu_more_html_debug_settings = 2131297228;

		public static final int menu_more_set_weblab = 2131297229;

		public static final int message = 2131297230;

		public static final int mini = 2131297239;

		public static final int mshop_webView_container = 2131297277;

		public static final int mtrl_child_content_container = 2131297278;

		public static final int mtrl_internal_children_alpha_tag = 2131297279;

		public static final int multi_item_image = 2131297280;

		public static final int multi_item_text = 2131297281;

		public static final int multi_item_widget_elements = 2131297282;

		public static final int multi_item_widget_header = 2131297283;

		public static final int multiply = 2131297284;

		public static final int navigation_header_container = 2131297286;

		public static final int new_user = 2131297288;

		public static final int none = 2131297289;

		public static final int normal = 2131297291;

		public static final int notification_background = 2131297292;

		public static final int notification_hub_fragment_container = 2131297295;

		public static final int notification_main_column = 2131297297;

		public static final int notification_main_column_container = 2131297298;

		public static final int notification_token = 2131297304;

		public static final int open_signin_interstitial_button = 2131297319;

		public static final int open_signin_interstitial_label = 2131297320;

		public static final int order_detail_url_edit_text = 2131297325;

		public static final int order_detail_url_label = 2131297326;

		public static final int outline = 2131297327;

		public static final int packed = 2131297331;

		public static final int pantry_coupon_text = 2131297333;

		public static final int pantry_fill_percentage_text = 2131297334;

		public static final int pantry_free_shipping_text = 2131297335;

		public static final int pantry_inline_upsell = 2131297338;

		public static final int pantry_inline_upsell_textview = 2131297339;

		public static final int parallax = 2131297340;

		public static final int parent = 2131297341;

		public static final int parentPanel = 2131297342;

		public static final int parent_matrix = 2131297345;

		public static final int percent = 2131297347;

		public static final int pin = 2131297350;

		public static final int pinch_image = 2131297351;

		public static final int pnp_domain_edit_text = 2131297353;

		public static final int prewarming_fragment_container = 2131297354;

		public static final int primary_action_text = 2131297356;

		public static final int primary_button = 2131297357;

		public static final int prime_force_eligible = 2131297360;

		public static final int prime_upsell_always = 2131297361;

		public static final int prime_upsell_clear_data = 2131297362;

		public static final int prime_upsell_maximum_time = 2131297363;

		public static final int prime_upsell_none = 2131297364;

		public static final int prime_upsell_once = 2131297365;

		public static final int prime_upsell_save = 2131297366;

		public static final int prime_upsell_settings_button = 2131297367;

		public static final int prime_upsell_url = 2131297368;

		public static final int product_images_group = 2131297374;

		public static final int product_images_group_container = 2131297375;

		public static final int product_images_view_progressbar = 2131297376;

		public static final int product_images_view_share_button = 2131297377;

		public static final int progress_circular = 2131297382;

		public static final int progress_horizontal = 2131297383;

		public static final int pull_out = 2131297390;

		public static final int query_entry_autocomplete_text_view = 2131297391;

		public static final int query_entry_clear_button = 2131297392;

		public static final int radio = 2131297396;

		public static final int redstone_weblab_debug_view = 2131297414;

		public static final int refinements_menu_accessibility_dismiss_button = 2131297415;

		public static final int refinements_menu_clear_all = 2131297416;

		public static final int refinements_menu_content = 2131297417;

		public static final int refinements_menu_list_spinner = 2131297418;

		public static final int refinements_menu_list_view = 2131297419;

		public static final int refinements_menu_popup_background = 2131297420;

		public static final int refinements_menu_popup_header = 2131297421;

		public static final int refinements_menu_popup_header_wrapper = 2131297422;

		public static final int refinements_menu_spinner = 2131297423;

		public static final int regular = 2131297424;

		public static final int related_searches_text = 2131297425;

		public static final int reset_to_prod_service_button = 2131297432;

		public static final int resolve_list_item_app_icon = 2131297433;

		public static final int resolve_list_item_app_name = 2131297434;

		public static final int results_fragment = 2131297438;

		public static final int results_info_bar = 2131297439;

		public static final int right = 2131297440;

		public static final int right_icon = 2131297443;

		public static final int right_side = 2131297444;

		public static final int root = 2131297456;

		public static final int rs_adp_check_another_vehicle_button = 2131297458;

		public static final int rs_adp_filter_by_vehicle_button = 2131297459;

		public static final int rs_adp_stripe_primary_view = 2131297460;

		public static final int rs_brand_strip_cell = 2131297461;

		public static final int rs_brand_strip_cell_progressBar = 2131297462;

		public static final int rs_brand_strip_cells = 2131297463;

		public static final int rs_brand_strip_icon = 2131297464;

		public static final int rs_brand_strip_layout = 2131297465;

		public static final int rs_brand_strip_scrollView = 2131297466;

		public static final int rs_brand_strip_select = 2131297467;

		public static final int rs_brand_strip_title_textView = 2131297468;

		public static final int rs_clear_text_button_accessibility = 2131297469;

		public static final int rs_corrections_mixed_dym_header = 2131297470;

		public static final int rs_corrections_mixed_dym_layout = 2131297471;

		public static final int rs_corrections_mixed_dym_subheader = 2131297472;

		public static final int rs_corrections_mixed_quartz = 2131297473;

		public static final int rs_debug_add_cookies_button = 2131297474;

		public static final int rs_debug_add_marketplace_override = 2131297475;

		public static final int rs_debug_added_cookie_view = 2131297476;

		public static final int rs_debug_clear_cookies_button = 2131297477;

		public static final int rs_debug_config_set = 2131297478;

		public static final int rs_debug_force_fresh = 2131297479;

		public static final int rs_debug_force_primenow = 2131297480;

		public static final int rs_debug_go_button = 2131297481;

		public static final int rs_debug_radio_custom = 2131297482;

		public static final int rs_debug_radio_group = 2131297483;

		public static final int rs_debug_radio_insecure = 2131297484;

		public static final int rs_debug_radio_secure = 2131297485;

		public static final int rs_debug_search_cookies = 2131297486;

		public static final int rs_debug_search_debug_options = 2131297487;

		public static final int rs_debug_search_service_url = 2131297488;

		public static final int rs_debug_select_latency = 2131297489;

		public static final int rs_debug_select_realm = 2131297490;

		public static final int rs_department_label = 2131297491;

		public static final int rs_deposit_price_list = 2131297492;

		public static final int rs_detail_webview = 2131297493;

		public static final int rs_energy_efficiency = 2131297494;

		public static final int rs_entry_action = 2131297495;

		public static final int rs_entry_action_divider = 2131297496;

		public static final int rs_entry_btn = 2131297497;

		public static final int rs_entry_btn_description = 2131297498;

		public static final int rs_entry_btn_img = 2131297499;

		public static final int rs_entry_btn_text = 2131297500;

		public static final int rs_entry_btn_text_area = 2131297501;

		public static final int rs_external_widget_container = 2131297502;

		public static final int rs_external_widget_view = 2131297503;

		public static final int rs_filter_header_label = 2131297504;

		public static final int rs_filter_icon_header_btn = 2131297505;

		public static final int rs_fkmr_keywords = 2131297506;

		public static final int rs_fkmr_no_results = 2131297507;

		public static final int rs_fkmr_no_results_message1 = 2131297508;

		public static final int rs_fkmr_no_results_message2 = 2131297509;

		public static final int rs_fkmr_see_all = 2131297510;

		public static final int rs_fresh_cart_threshold_toast_text_1 = 2131297511;

		public static final int rs_fresh_cart_threshold_toast_text_2 = 2131297512;

		public static final int rs_fresh_cart_threshold_toast_widget = 2131297513;

		public static final int rs_fresh_past_purchases = 2131297514;

		public static final int rs_fresh_past_purchases_container = 2131297515;

		public static final int rs_gallery_product_linear_layout = 2131297516;

		public static final int rs_global_store = 2131297517;

		public static final int rs_hero_asin_separator_line = 2131297518;

		public static final int rs_hero_asin_separator_text_view = 2131297519;

		public static final int rs_horizontal_list_view_type = 2131297520;

		public static final int rs_horizontal_stack_view = 2131297521;

		public static final int rs_info_bar_default_widget = 2131297522;

		public static final int rs_info_bar_divider = 2131297523;

		public static final int rs_info_bar_text_widget = 2131297524;

		public static final int rs_info_bar_widget_container = 2131297525;

		public static final int rs_ingress_buttons_stub = 2131297526;

		public static final int rs_inline_actions_button = 2131297527;

		public static final int rs_inline_impulse_sim = 2131297528;

		public static final int rs_inline_impulse_sim_image = 2131297529;

		public static final int rs_inline_progress_spinner = 2131297530;

		public static final int rs_item_age_range = 2131297531;

		public static final int rs_item_button = 2131297532;

		public static final int rs_item_button_prime_now = 2131297533;

		public static final int rs_item_byline = 2131297534;

		public static final int rs_item_styled_byline = 2131297535;

		public static final int rs_item_subtitle = 2131297536;

		public static final int rs_item_twister = 2131297537;

		public static final int rs_location_data = 2131297538;

		public static final int rs_location_data_city_pincode = 2131297539;

		public static final int rs_location_data_header = 2131297540;

		public static final int rs_location_icon = 2131297541;

		public static final int rs_native_badge_badge_view = 2131297542;

		public static final int rs_native_badge_label_view = 2131297543;

		public static final int rs_no_result_divider = 2131297544;

		public static final int rs_no_result_divider_cover = 2131297545;

		public static final int rs_no_result_header = 2131297546;

		public static final int rs_no_result_label = 2131297547;

		public static final int rs_no_result_link_button = 2131297548;

		public static final int rs_prime_badge_message_badge_view = 2131297549;

		public static final int rs_prime_badge_message_message_view = 2131297550;

		public static final int rs_prime_badge_message_view = 2131297551;

		public static final int rs_promoted_filter_item_layout = 2131297552;

		public static final int rs_promoted_filter_label = 2131297553;

		public static final int rs_promoted_filter_msg = 2131297554;

		public static final int rs_promoted_filter_toggle = 2131297555;

		public static final int rs_promoted_filter_view = 2131297556;

		public static final int rs_quantity_changer = 2131297557;

		public static final int rs_quantity_changer_indicator = 2131297558;

		public static final int rs_quantity_changer_info = 2131297559;

		public static final int rs_quantity_changer_list = 2131297560;

		public static final int rs_quantity_dialog_close = 2131297561;

		public static final int rs_refinement_child_ddm_layout = 2131297562;

		public static final int rs_refinement_child_regular = 2131297563;

		public static final int rs_refinement_child_regular_layout = 2131297564;

		public static final int rs_refinement_filter_item = 2131297565;

		public static final int rs_refinement_filter_item_layout = 2131297566;

		public static final int rs_refinement_group_content = 2131297567;

		public static final int rs_refinement_group_icon = 2131297568;

		public static final int rs_refinement_group_layout = 2131297569;

		public static final int rs_refinement_label = 2131297570;

		public static final int rs_refinement_selected_label = 2131297571;

		public static final int rs_refinements_child_ddm_address_text = 2131297572;

		public static final int rs_refinements_child_ddm_divider = 2131297573;

		public static final int rs_refinements_child_divider = 2131297574;

		public static final int rs_refinements_child_indicator = 2131297575;

		public static final int rs_refinements_child_label = 2131297576;

		public static final int rs_refinements_filter_item_divider = 2131297577;

		public static final int rs_refinements_filter_item_indicator = 2131297578;

		public static final int rs_refinements_filter_item_label = 2131297579;

		public static final int rs_refinements_group_divider = 2131297580;

		public static final int rs_refinements_group_indicator = 2131297581;

		public static final int rs_request_error = 2131297582;

		public static final int rs_request_error_retry = 2131297583;

		public static final int rs_request_error_text = 2131297584;

		public static final int rs_result_cashback_badge = 2131297585;

		public static final int rs_result_compare = 2131297586;

		public static final int rs_result_deal_badge = 2131297587;

		public static final int rs_result_emi = 2131297588;

		public static final int rs_result_native_deal_badge = 2131297589;

		public static final int rs_result_sticker = 2131297590;

		public static final int rs_resultsCount_promotedFilter_divider = 2131297591;

		public static final int rs_results_availability = 2131297592;

		public static final int rs_results_availability_general = 2131297593;

		public static final int rs_results_availability_low_stock = 2131297594;

		public static final int rs_results_best_seller = 2131297595;

		public static final int rs_results_consumable_badge = 2131297596;

		public static final int rs_results_consumable_exclusivity_messaging = 2131297597;

		public static final int rs_results_count = 2131297598;

		public static final int rs_results_count_text = 2131297599;

		public static final int rs_results_coupon = 2131297600;

		public static final int rs_results_esrb_rating = 2131297601;

		public static final int rs_results_fast_track = 2131297602;

		public static final int rs_results_footer_text = 2131297603;

		public static final int rs_results_forced_prime = 2131297604;

		public static final int rs_results_global_store_ifd = 2131297605;

		public static final int rs_results_header_text = 2131297606;

		public static final int rs_results_image = 2131297607;

		public static final int rs_results_image_message = 2131297608;

		public static final int rs_results_image_message_container = 2131297609;

		public static final int rs_results_image_overlay_message = 2131297610;

		public static final int rs_results_image_spinner = 2131297611;

		public static final int rs_results_image_wrapper = 2131297612;

		public static final int rs_results_image_wrapper_list = 2131297613;

		public static final int rs_results_in_app_purchase = 2131297614;

		public static final int rs_results_main_promo_text = 2131297615;

		public static final int rs_results_merchant_name = 2131297616;

		public static final int rs_results_merchant_sold_by_info = 2131297617;

		public static final int rs_results_newer_edition_available = 2131297618;

		public static final int rs_results_newer_version_available = 2131297619;

		public static final int rs_results_newer_version_available_block = 2131297620;

		public static final int rs_results_offer_minimum_order_quantity = 2131297621;

		public static final int rs_results_other_promos_text = 2131297622;

		public static final int rs_results_points = 2131297623;

		public static final int rs_results_price = 2131297624;

		public static final int rs_results_price_line0 = 2131297625;

		public static final int rs_results_price_line1 = 2131297626;

		public static final int rs_results_price_line2 = 2131297627;

		public static final int rs_results_price_prime_badge_message = 2131297628;

		public static final int rs_results_price_savings = 2131297629;

		public static final int rs_results_price_some_prime = 2131297630;

		public static final int rs_results_price_sponsored_msg = 2131297631;

		public static final int rs_results_price_style_price = 2131297632;

		public static final int rs_results_price_with_list_price = 2131297633;

		public static final int rs_results_prime_options_container = 2131297634;

		public static final int rs_results_prime_options_header = 2131297635;

		public static final int rs_results_promotions = 2131297636;

		public static final int rs_results_promotions_below_price = 2131297637;

		public static final int rs_results_ratings = 2131297638;

		public static final int rs_results_shippability = 2131297639;

		public static final int rs_results_shippability_button = 2131297640;

		public static final int rs_results_shippability_text = 2131297641;

		public static final int rs_results_shipping_line = 2131297642;

		public static final int rs_results_sponsored_message = 2131297643;

		public static final int rs_results_status_badge = 2131297644;

		public static final int rs_results_styled_byline = 2131297645;

		public static final int rs_results_styled_price_v2 = 2131297646;

		public static final int rs_results_super_saver_shipping = 2131297647;

		public static final int rs_results_supplementary_text = 2131297648;

		public static final int rs_results_supplementary_text_layout = 2131297649;

		public static final int rs_results_swipeable_image_wrapper = 2131297650;

		public static final int rs_results_thumb_switcher = 2131297651;

		public static final int rs_results_trade_in = 2131297652;

		public static final int rs_results_unified_promotions = 2131297653;

		public static final int rs_results_variations = 2131297654;

		public static final int rs_results_wrapper = 2131297655;

		public static final int rs_search_bar_with_buttons_frame = 2131297656;

		public static final int rs_search_dropdown_item_clear = 2131297657;

		public static final int rs_search_dropdown_item_department = 2131297658;

		public static final int rs_search_dropdown_item_query_builder = 2131297659;

		public static final int rs_search_dropdown_item_suggestions = 2131297660;

		public static final int rs_search_dropdown_item_text = 2131297661;

		public static final int rs_search_edit_frame = 2131297662;

		public static final int rs_search_entry_bar = 2131297663;

		public static final int rs_search_entry_container = 2131297664;

		public static final int rs_search_page = 2131297665;

		public static final int rs_search_plate = 2131297666;

		public static final int rs_search_result_view = 2131297667;

		public static final int rs_search_results_root = 2131297668;

		public static final int rs_search_results_wrapper = 2131297669;

		public static final int rs_search_spinner_container = 2131297670;

		public static final int rs_search_src_text = 2131297671;

		public static final int rs_search_suggestion_list_view = 2131297672;

		public static final int rs_sim_image_wrapper = 2131297673;

		public static final int rs_sim_store_name = 2131297674;

		public static final int rs_sim_view = 2131297675;

		public static final int rs_sims_image_wrapper = 2131297676;

		public static final int rs_sort_icon_header_btn = 2131297677;

		public static final int rs_spell_corrected_detail = 2131297678;

		public static final int rs_spell_corrected_footer_text = 2131297679;

		public static final int rs_spell_corrected_text = 2131297680;

		public static final int rs_split_product_linear_layout = 2131297681;

		public static final int rs_stack_view_container = 2131297682;

		public static final int rs_stack_view_header = 2131297683;

		public static final int rs_twister_item_chevron = 2131297684;

		public static final int rs_twister_item_edition_info = 2131297685;

		public static final int rs_twister_menu_close = 2131297686;

		public static final int rs_twister_menu_content = 2131297687;

		public static final int rs_twister_menu_header_title = 2131297688;

		public static final int rs_twister_menu_list = 2131297689;

		public static final int rs_twister_styled_item_edition_info = 2131297690;

		public static final int rs_vertical_stack_view = 2131297691;

		public static final int rs_view_selector = 2131297692;

		public static final int rs_widget_brand_showcase = 2131297693;

		public static final int rs_widget_brand_showcase_body_cell_content = 2131297694;

		public static final int rs_widget_brand_showcase_body_cell_layout = 2131297695;

		public static final int rs_widget_brand_showcase_body_icon = 2131297696;

		public static final int rs_widget_brand_showcase_body_link = 2131297697;

		public static final int rs_widget_brand_showcase_header = 2131297698;

		public static final int rs_widget_brand_showcase_recycler_view = 2131297699;

		public static final int rs_widget_business_preferred_products = 2131297700;

		public static final int rs_widget_business_preferred_products_body_cell_content = 2131297701;

		public static final int rs_widget_business_preferred_products_body_cell_layout = 2131297702;

		public static final int rs_widget_business_preferred_products_bottom_border = 2131297703;

		public static final int rs_widget_business_preferred_products_header = 2131297704;

		public static final int rs_widget_business_preferred_products_price_view = 2131297705;

		public static final int rs_widget_business_preferred_products_recycler_view = 2131297706;

		public static final int rs_widget_business_preferred_products_split_view = 2131297707;

		public static final int rs_widget_business_preferred_products_top_border = 2131297708;

		public static final int rs_widget_buy_it_again_widget_header = 2131297709;

		public static final int rs_widget_buy_it_again_widget_header_layout = 2131297710;

		public static final int rs_widget_buy_it_again_widget_layout = 2131297711;

		public static final int rs_widget_image_sparkle_image = 2131297712;

		public static final int rs_widget_image_sparkle_layout = 2131297713;

		public static final int rs_widget_sparkle_content = 2131297714;

		public static final int rs_widget_sparkle_desc = 2131297715;

		public static final int rs_widget_sparkle_image = 2131297716;

		public static final int rs_widget_sparkle_image_wrapper = 2131297717;

		public static final int rs_widget_sparkle_indicator = 2131297718;

		public static final int rs_widget_sparkle_layout = 2131297719;

		public static final int rs_widget_sparkle_text = 2131297720;

		public static final int rs_widget_text_sparkle_layout = 2131297721;

		public static final int rs_widget_text_sparkle_text = 2131297722;

		public static final int satellite = 2131297732;

		public static final int save_image_matrix = 2131297735;

		public static final int save_non_transition_alpha = 2131297736;

		public static final int save_scale_type = 2131297738;

		public static final int save_settings_and_restart_button = 2131297739;

		public static final int screen = 2131297745;

		public static final int scrollIndicatorDown = 2131297747;

		public static final int scrollIndicatorUp = 2131297748;

		public static final int scrollView = 2131297749;

		public static final int scrollable = 2131297750;

		public static final int search_badge = 2131297752;

		public static final int search_bar = 2131297753;

		public static final int search_button = 2131297754;

		public static final int search_close_btn = 2131297755;

		public static final int search_edit_frame = 2131297756;

		public static final int search_go_btn = 2131297763;

		public static final int search_img_divider_1 = 2131297764;

		public static final int search_img_divider_2 = 2131297765;

		public static final int search_mag_icon = 2131297766;

		public static final int search_plate = 2131297767;

		public static final int search_results_placeholder = 2131297769;

		public static final int search_right_barcode_btn = 2131297770;

		public static final int search_right_cam_img = 2131297771;

		public static final int search_right_mic_img = 2131297772;

		public static final int search_src_text = 2131297773;

		public static final int search_voice_btn = 2131297777;

		public static final int secure_connection_icon = 2131297780;

		public static final int select_dialog_listview = 2131297785;

		public static final int selected = 2131297787;

		public static final int set_new_pnp_domain_button = 2131297791;

		public static final int set_new_sns_service_url_button = 2131297792;

		public static final int shortcut = 2131297797;

		public static final int sign_in_button = 2131297802;

		public static final int signin_prompt_fragment_container = 2131297803;

		public static final int signin_to_yourAccount = 2131297804;

		public static final int signupandenrollwebview = 2131297805;

		public static final int simulate_npe_to_cause_crash = 2131297806;

		public static final int skip_sign_in_button = 2131297808;

		public static final int skip_sign_in_link = 2131297809;

		public static final int sliding_menu_gap = 2131297810;

		public static final int sliding_menu_icon = 2131297811;

		public static final int sliding_menu_title = 2131297812;

		public static final int smallLabel = 2131297813;

		public static final int snackbar_action = 2131297814;

		public static final int snackbar_text = 2131297815;

		public static final int snapshot = 2131297822;

		public static final int sns_debug_environment_setting = 2131297823;

		public static final int sns_detail_url_edit_text = 2131297824;

		public static final int sns_detail_url_label = 2131297825;

		public static final int sns_mys_url_edit_text = 2131297826;

		public static final int sns_mys_url_label = 2131297827;

		public static final int sort_menu_list_view = 2131297828;

		public static final int spacer = 2131297829;

		public static final int spb_interpolator_accelerate = 2131297830;

		public static final int spb_interpolator_acceleratedecelerate = 2131297831;

		public static final int spb_interpolator_decelerate = 2131297832;

		public static final int spb_interpolator_linear = 2131297833;

		public static final int split_action_bar = 2131297838;

		public static final int spread = 2131297839;

		public static final int spread_inside = 2131297840;

		public static final int src_atop = 2131297841;

		public static final int src_in = 2131297842;

		public static final int src_over = 2131297843;

		public static final int sso_conditions_of_use = 2131297853;

		public static final int sso_continue = 2131297854;

		public static final int sso_cookies_and_internet_advertising = 2131297855;

		public static final int sso_explicit_accept = 2131297856;

		public static final int sso_loading = 2131297857;

		public static final int sso_non_auth_force_sign_in_rgrpbtn = 2131297858;

		public static final int sso_not_the_user = 2131297859;

		public static final int sso_not_the_user_layout_group = 2131297860;

		public static final int sso_privacy_notice = 2131297861;

		public static final int sso_saving_settings_btn = 2131297862;

		public static final int sso_sign_in_force_rbtn = 2131297863;

		public static final int sso_sign_in_normal_rbtn = 2131297864;

		public static final int sso_sign_in_weblab_rbtn = 2131297865;

		public static final int sso_splash_logo = 2131297866;

		public static final int sso_use_different_account = 2131297867;

		public static final int sso_welcome = 2131297868;

		public static final int sso_welcome_blurb = 2131297869;

		public static final int standard = 2131297870;

		public static final int standard_view_with_text_content_text = 2131297871;

		public static final int start = 2131297872;

		public static final int status_bar_latest_event_content = 2131297876;

		public static final int stretch = 2131297896;

		public static final int stub_big_image = 2131297897;

		public static final int stub_big_swipeable_image = 2131297898;

		public static final int stub_elevated_grid_image_v2 = 2131297899;

		public static final int stub_elevated_grid_swipeable_image_v2 = 2131297900;

		public static final int stub_header_grid_elevated_brand_above_title = 2131297901;

		public static final int stub_header_grid_elevated_brand_inline_title = 2131297902;

		public static final int stub_normal_image = 2131297903;

		public static final int stub_normal_swipeable_image = 2131297904;

		public static final int submenuarrow = 2131297908;

		public static final int submit_area = 2131297910;

		public static final int switch_country_dialog_cancel_button = 2131297931;

		public static final int switch_country_dialog_continue_button = 2131297932;

		public static final int switch_country_dialog_text = 2131297933;

		public static final int switch_country_dialog_title = 2131297934;

		public static final int t1_treatment_radio = 2131297942;

		public static final int t2_treatment_radio = 2131297943;

		public static final int t3_treatment_radio = 2131297944;

		public static final int tabMode = 2131297945;

		public static final int tag_transition_group = 2131297948;

		public static final int tag_unhandled_key_event_manager = 2131297949;

		public static final int tag_unhandled_key_listeners = 2131297950;

		public static final int terrain = 2131297957;

		public static final int text = 2131297958;

		public static final int text2 = 2131297959;

		public static final int textSpacerNoButtons = 2131297961;

		public static final int textSpacerNoTitle = 2131297962;

		public static final int text_input_password_toggle = 2131297966;

		public static final int textinput_counter = 2131297968;

		public static final int textinput_error = 2131297969;

		public static final int textinput_helper_text = 2131297970;

		public static final int time = 2131297973;

		public static final int title = 2131297974;

		public static final int titleDividerNoCustom = 2131297975;

		public static final int title_template = 2131297976;

		public static final int top = 2131297979;

		public static final int topPanel = 2131297980;

		public static final int touch_outside = 2131297983;

		public static final int track_your_packages = 2131297984;

		public static final int transition_current_scene = 2131297985;

		public static final int transition_layout_save = 2131297986;

		public static final int transition_position = 2131297987;

		public static final int transition_scene_layoutid_cache = 2131297988;

		public static final int transition_tag = 2131297989;

		public static final int transition_transform = 2131297990;

		public static final int treatment_edit_text = 2131297991;

		public static final int treatment_radio_group = 2131297992;

		public static final int treatment_toggle_button = 2131297993;

		public static final int udp_url_edit_text = 2131298005;

		public static final int uniform = 2131298007;

		public static final int unlabeled = 2131298008;

		public static final int up = 2131298009;

		public static final int url_textview = 2131298015;

		public static final int url_toolbar_container = 2131298016;

		public static final int vertical = 2131298028;

		public static final int view_holder_sub_view = 2131298031;

		public static final int view_it_delete_all_history = 2131298032;

		public static final int view_offset_helper = 2131298033;

		public static final int view_your_wish_list = 2131298037;

		public static final int visible = 2131298039;

		public static final int voice_btn = 2131298040;

		public static final int voice_btn_icon = 2131298041;

		public static final int voice_flow_buttons_stub = 2131298042;

		public static final int voice_icn = 2131298043;

		public static final int web_debug_settings_item_feature_name = 2131298051;

		public static final int web_debug_settings_item_use_html = 2131298052;

		public static final int web_debug_settings_item_use_native = 2131298053;

		public static final int web_debug_settings_item_use_weblab = 2131298054;

		public static final int web_fragment_stack = 2131298055;

		public static final int web_home_category_search_bar = 2131298056;

		public static final int web_home_search_bar = 2131298057;

		public static final int web_view_frame = 2131298058;

		public static final int web_view_frame_container = 2131298059;

		public static final int weblab_clients_spinner = 2131298060;

		public static final int weblab_debug_cookie_text = 2131298061;

		public static final int weblab_debug_save_button = 2131298062;

		public static final int weblab_debug_session_id_text = 2131298063;

		public static final int weblab_filter = 2131298064;

		public static final int weblabs_list_view = 2131298065;

		public static final int webview_container = 2131298066;

		public static final int webview_placeholder = 2131298067;

		public static final int weinre_debug_checkbox = 2131298068;

		public static final int weinre_debug_explanation = 2131298069;

		public static final int weinre_debug_settings_button = 2131298070;

		public static final int weinre_debug_status = 2131298071;

		public static final int weinre_server_host_edit_text = 2131298072;

		public static final int weinre_server_port_edit_text = 2131298073;

		public static final int whole_page_error_view = 2131298075;

		public static final int wide = 2131298076;

		public static final int wishlist_url_edit_text = 2131298078;

		public static final int wrap = 2131298098;

		public static final int wrap_content = 2131298099;

		public static final int your_account_debug_environment_setting = 2131298100;

		public static final int your_account_url_edit_text = 2131298101;

		public static final int your_account_url_label = 2131298102;

		public static final int your_orders_url_edit_text = 2131298103;

		public static final int your_orders_url_label = 2131298104;

		// Assigned here rather than inline, so these ids are not compile-time constants.
		static {
			ISS_UX_V2_CHICLETS_TEMPLATE = 2131296392;
			chiclet_list = 2131296734;
			chiclet_selection_header = 2131296736;
			chiclet_selection_prefix = 2131296737;
			chiclet_selection_subheader = 2131296738;
			chiclet_selection_suffix = 2131296739;
			chiclet_text = 2131296742;
		}
	} 
	
	public static final class layout {
		private layout() {}

		public static final int ab_search_bar_buttons_component = 2131492867;

		public static final int abc_action_bar_title_item = 2131492868;

		public static final int abc_action_bar_up_container = 2131492869;

		public static final int abc_action_menu_item_layout = 2131492870;

		public static final int abc_action_menu_layout = 2131492871;

		public static final int abc_action_mode_bar = 2131492872;

		public static final int abc_action_mode_close_item_material = 2131492873;

		public static final int abc_activity_chooser_view = 2131492874;

		public static final int abc_activity_chooser_view_list_item = 2131492875;

		public static final int abc_alert_dialog_button_bar_material = 2131492876;

		public static final int abc_alert_dialog_material = 2131492877;

		public static final int abc_alert_dialog_title_material = 2131492878;

		public static final int abc_cascading_menu_item_layout = 2131492879;

		public static final int abc_dialog_title_material = 2131492880;

		public static final int abc_expanded_menu_layout = 2131492881;

		public static final int abc_list_menu_item_checkbox = 2131492882;

		public static final int abc_list_menu_item_icon = 2131492883;

		public static final int abc_list_menu_item_layout = 2131492884;

		public static final int abc_list_menu_item_radio = 2131492885;

		public static final int abc_popup_menu_header_item_layout = 2131492886;

		public static final int abc_popup_menu_item_layout = 2131492887;

		public static final int abc_screen_content_include = 2131492888;

		public static final int abc_screen_simple = 2131492889;

		public static final int abc_screen_simple_overlay_action_mode = 2131492890;

		public static final int abc_screen_toolbar = 2131492891;

		public static final int abc_search_dropdown_item_icons_2line = 2131492892;

		public static final int abc_search_view = 2131492893;

		public static final int abc_select_dialog_material = 2131492894;

		public static final int abc_tooltip = 2131492895;

		public static final int action_bar_cart_v2 = 2131492896;

		public static final int action_bar_custom_v2 = 2131492897;

		public static final int action_bar_custom_v2_core = 2131492898;

		public static final int action_bar_feature_menu_divider = 2131492899;

		public static final int action_bar_feature_menu_item = 2131492900;

		public static final int aiv_companion_app_installation_dialog = 2131492914;

		public static final int aiv_settings = 2131492915;

		public static final int amazon_error_box = 2131492916;

		public static final int app_info = 2131492920;

		public static final int app_info_blank_activity = 2131492921;

		public static final int app_info_fragment = 2131492922;

		public static final int apwebviewlayout = 2131492933;

		public static final int authchallengehandleactivitylayout = 2131492941;

		public static final int blackbelt_cart_v2 = 2131492944;

		public static final int blackbelt_custom_v2_core = 2131492945;

		public static final int blank_activity = 2131492946;

		public static final int bottom_toolbar = 2131492957;

		public static final int category_browse = 2131492975;

		public static final int chiclet_selection;

		public static final int chiclet_selection_item;

		public static final int chiclet_selection_widget;

		public static final int config_activity = 2131493022;

		public static final int country_item = 2131493025;

		public static final int country_switcher_lite = 2131493026;

		public static final int debug_http_sign_in_dialog = 2131493030;

		public static final int debug_settings_view = 2131493031;

		public static final int debug_switch_native_vs_html_row = 2131493032;

		public static final int design_bottom_navigation_item = 2131493033;

		public static final int design_bottom_sheet_dialog = 2131493034;

		public static final int design_layout_snackbar = 2131493035;

		public static final int design_layout_snackbar_include = 2131493036;

		public static final int design_layout_tab_icon = 2131493037;

		public static final int design_layout_tab_text = 2131493038;

		public static final int design_menu_item_action_area = 2131493039;

		public static final int design_navigation_item = 2131493040;

		public static final int design_navigation_item_header = 2131493041;

		public static final int design_navigation_item_separator = 2131493042;

		public static final int design_navigation_item_subheader = 2131493043;

		public static final int design_navigation_menu = 2131493044;

		public static final int design_navigation_menu_item = 2131493045;

		public static final int design_text_input_password_icon = 2131493046;

		public static final int embedded_browser_container = 2131493052;

		public static final int enrollwebviewlayout = 2131493054;

		public static final int fragment_search_results = 2131493066;

		public static final int fresh_cart_threshold_toast = 2131493067;

		public static final int full_screen_video_blank_activity = 2131493068;

		public static final int gallery_product_items = 2131493069;

		public static final int gallery_product_items_consumables = 2131493070;

		public static final int gno_drawer_your_notifications_badge = 2131493090;

		public static final int grid_product_items = 2131493107;

		public static final int grid_product_items_consumables = 2131493108;

		public static final int grid_product_items_elevated_v2 = 2131493109;

		public static final int grid_product_items_redesigned = 2131493110;

		public static final int html_sandbox_debug_settings = 2131493111;

		public static final int info = 2131493113;

		public static final int ingress_buttons_component = 2131493114;

		public static final int item_message = 2131493130;

		public static final int kiang_debug_settings = 2131493131;

		public static final int list_product_hero_items = 2131493135;

		public static final int list_product_hero_items_swipeable = 2131493136;

		public static final int list_product_items = 2131493137;

		public static final int list_product_items_consumables = 2131493138;

		public static final int list_product_items_consumables_swipeable = 2131493139;

		public static final int list_product_items_swipeable = 2131493140;

		public static final int list_results_view = 2131493141;

		public static final int list_view_item = 2131493142;

		public static final int loading_indicator = 2131493143;

		public static final int locale_switch_blank_activity = 2131493146;

		public static final int locale_switch_fragment = 2131493147;

		public static final int mash_activity_list_item = 2131493154;

		public static final int mobile_weblab_debug_settings = 2131493158;

		public static final int mtrl_layout_snackbar = 2131493174;

		public static final int mtrl_layout_snackbar_include = 2131493175;

		public static final int multi_item_element = 2131493176;

		public static final int multi_item_widget = 2131493177;

		public static final int notification_action = 2131493178;

		public static final int notification_action_tombstone = 2131493179;

		public static final int notification_hub_blank_layout = 2131493180;

		public static final int notification_media_action = 2131493181;

		public static final int notification_media_cancel_action = 2131493182;

		public static final int notification_template_big_media = 2131493183;

		public static final int notification_template_big_media_custom = 2131493184;

		public static final int notification_template_big_media_narrow = 2131493185;

		public static final int notification_template_big_media_narrow_custom = 2131493186;

		public static final int notification_template_custom_big = 2131493187;

		public static final int notification_template_icon_group = 2131493188;

		public static final int notification_template_lines_media = 2131493189;

		public static final int notification_template_media = 2131493190;

		public static final int notification_template_media_custom = 2131493191;

		public static final int notification_template_part_chronometer = 2131493192;

		public static final int notification_template_part_time = 2131493193;

		public static final int picker_item = 2131493200;

		public static final int picker_view_header = 2131493201;

		public static final int prime_upsell_debug_settings = 2131493202;

		public static final int product_images = 2131493206;

		public static final int progress_bar = 2131493209;

		public static final int refinements_child_ddm = 2131493216;

		public static final int refinements_child_regular = 2131493217;

		public static final int refinements_filter_item = 2131493218;

		public static final int refinements_group = 2131493219;

		public static final int refinements_menu = 2131493220;

		public static final int refinements_sort_menu = 2131493221;

		public static final int resolve_list_item = 2131493224;

		public static final int result_header = 2131493225;

		public static final int result_header_with_prime_toggle = 2131493226;

		public static final int rs_action_bar_search_entry = 2131493228;

		public static final int rs_action_bar_search_entry_container = 2131493229;

		public static final int rs_as_filter_button = 2131493230;

		public static final int rs_as_fitment = 2131493231;

		public static final int rs_automotive_data_platform_filter_button = 2131493232;

		public static final int rs_automotive_data_platform_stripe = 2131493233;

		public static final int rs_automotive_data_platform_stripe_fitment = 2131493234;

		public static final int rs_automotive_stripe = 2131493235;

		public static final int rs_badge_flyover = 2131493236;

		public static final int rs_bottom_sheet_with_web_fragment = 2131493237;

		public static final int rs_brand_cell = 2131493238;

		public static final int rs_brand_strip = 2131493239;

		public static final int rs_category_browse_menu = 2131493240;

		public static final int rs_category_browse_menu_item = 2131493241;

		public static final int rs_category_browse_popup = 2131493242;

		public static final int rs_corrections_fkmr_header = 2131493243;

		public static final int rs_corrections_mixed = 2131493244;

		public static final int rs_corrections_no_results = 2131493245;

		public static final int rs_corrections_spell_corrected = 2131493246;

		public static final int rs_corrections_spell_corrected_footer = 2131493247;

		public static final int rs_debug_settings = 2131493248;

		public static final int rs_debug_spinner_item = 2131493249;

		public static final int rs_detail_page_web_fragment = 2131493250;

		public static final int rs_detail_page_webview = 2131493251;

		public static final int rs_energy_efficiency_rating = 2131493252;

		public static final int rs_entry_action_divider = 2131493253;

		public static final int rs_entry_btn = 2131493254;

		public static final int rs_eu_automotive_stripe = 2131493255;

		public static final int rs_header_grid_elevated_brand_above_title = 2131493256;

		public static final int rs_header_grid_elevated_brand_inline_title = 2131493257;

		public static final int rs_horizontal_stack_view = 2131493258;

		public static final int rs_inline_actions = 2131493259;

		public static final int rs_inline_impulse_bottom = 2131493260;

		public static final int rs_inline_impulse_sim = 2131493261;

		public static final int rs_iss_row_action = 2131493262;

		public static final int rs_iss_row_suggestion = 2131493263;

		public static final int rs_location_data_text = 2131493264;

		public static final int rs_location_data_text_for_packard_prime_rib = 2131493265;

		public static final int rs_native_badge_layout = 2131493266;

		public static final int rs_promoted_filter = 2131493267;

		public static final int rs_promoted_filter_for_packard_prime_rib = 2131493268;

		public static final int rs_promoted_filter_for_rib_with_prime_toggle = 2131493269;

		public static final int rs_quantity_changer = 2131493270;

		public static final int rs_quantity_changer_list_item = 2131493271;

		public static final int rs_related_searches = 2131493272;

		public static final int rs_request_error = 2131493273;

		public static final int rs_results_availability_gallery = 2131493274;

		public static final int rs_results_availability_grid = 2131493275;

		public static final int rs_results_availability_list = 2131493276;

		public static final int rs_results_compare = 2131493277;

		public static final int rs_results_consumable_price_gallery = 2131493278;

		public static final int rs_results_consumable_price_grid = 2131493279;

		public static final int rs_results_consumable_price_list = 2131493280;

		public static final int rs_results_consumable_price_list_with_list_price = 2131493281;

		public static final int rs_results_count_text = 2131493282;

		public static final int rs_results_count_text_for_rib_with_prime_toggle = 2131493283;

		public static final int rs_results_display_fragment = 2131493284;

		public static final int rs_results_display_fragment_compat = 2131493285;

		public static final int rs_results_image_wrapper_consumable_list = 2131493286;

		public static final int rs_results_image_wrapper_elevated_grid_swipeable_image_v2 = 2131493287;

		public static final int rs_results_image_wrapper_elevated_grid_v2 = 2131493288;

		public static final int rs_results_image_wrapper_gallery = 2131493289;

		public static final int rs_results_image_wrapper_grid = 2131493290;

		public static final int rs_results_image_wrapper_grid_big_image = 2131493291;

		public static final int rs_results_image_wrapper_grid_redesigned = 2131493292;

		public static final int rs_results_image_wrapper_grid_swipeable_big_image = 2131493293;

		public static final int rs_results_image_wrapper_grid_swipeable_image = 2131493294;

		public static final int rs_results_image_wrapper_list = 2131493295;

		public static final int rs_results_image_wrapper_list_hero_asin = 2131493296;

		public static final int rs_results_image_wrapper_sim = 2131493297;

		public static final int rs_results_image_wrapper_split = 2131493298;

		public static final int rs_results_merchant_sold_by_info = 2131493299;

		public static final int rs_results_pantry_box_fill_msg = 2131493300;

		public static final int rs_results_pantry_coupon_msg = 2131493301;

		public static final int rs_results_pantry_free_shipping_msg = 2131493302;

		public static final int rs_results_pantry_inline_upsell = 2131493303;

		public static final int rs_results_pantry_inline_upsell_textview = 2131493304;

		public static final int rs_results_pantry_linearlayout = 2131493305;

		public static final int rs_results_price_gallery = 2131493306;

		public static final int rs_results_price_grid = 2131493307;

		public static final int rs_results_price_grid_elevated = 2131493308;

		public static final int rs_results_price_grid_redesigned = 2131493309;

		public static final int rs_results_price_list = 2131493310;

		public static final int rs_results_price_split = 2131493311;

		public static final int rs_results_price_styled_price_line = 2131493312;

		public static final int rs_results_price_styled_price_line_v2 = 2131493313;

		public static final int rs_results_prime_options_container = 2131493314;

		public static final int rs_results_prime_options_item = 2131493315;

		public static final int rs_results_sticker = 2131493316;

		public static final int rs_results_styled_byline = 2131493317;

		public static final int rs_results_supplementary_text = 2131493318;

		public static final int rs_results_unified_promotions = 2131493319;

		public static final int rs_search_entry = 2131493320;

		public static final int rs_search_entry_bar = 2131493321;

		public static final int rs_search_layout = 2131493323;

		public static final int rs_search_results_wrapper = 2131493324;

		public static final int rs_search_spinner = 2131493325;

		public static final int rs_search_ssnap_layout = 2131493326;

		public static final int rs_sims_layout = 2131493328;

		public static final int rs_stack_view_container = 2131493329;

		public static final int rs_stackview_header = 2131493330;

		public static final int rs_twister_list_item = 2131493331;

		public static final int rs_twister_menu = 2131493332;

		public static final int rs_vertical_stack_view = 2131493333;

		public static final int rs_widget_brand_showcase = 2131493334;

		public static final int rs_widget_brand_showcase_body_cell = 2131493335;

		public static final int rs_widget_business_preferred_products_body_cell_horizontal = 2131493336;

		public static final int rs_widget_business_preferred_products_body_cell_vertical = 2131493337;

		public static final int rs_widget_business_preferred_products_scrollview = 2131493338;

		public static final int rs_widget_business_preferred_products_splitview = 2131493339;

		public static final int rs_widget_buy_it_again_widget = 2131493340;

		public static final int rs_widget_image_sparkle = 2131493341;

		public static final int rs_widget_inline_refinement_dot = 2131493342;

		public static final int rs_widget_inline_refinement_filter = 2131493343;

		public static final int rs_widget_inline_refinement_filter_item = 2131493344;

		public static final int rs_widget_inline_refinement_widget = 2131493345;

		public static final int rs_widget_sparkle = 2131493346;

		public static final int rs_widget_text_sparkle = 2131493347;

		public static final int search_bar = 2131493352;

		public static final int search_page_root = 2131493358;

		public static final int search_refine_group_view = 2131493359;

		public static final int search_refine_item = 2131493360;

		public static final int select_dialog_item = 2131493362;

		public static final int select_dialog_item_material = 2131493363;

		public static final int select_dialog_multichoice_material = 2131493364;

		public static final int select_dialog_singlechoice_material = 2131493365;

		public static final int separator = 2131493366;

		public static final int signin_prompt_blank_activity = 2131493367;

		public static final int signin_prompt_fragment_layout = 2131493368;

		public static final int signin_prompt_view = 2131493369;

		public static final int signupandenrollwebviewlayout = 2131493370;

		public static final int sky_action_bar = 2131493374;

		public static final int sky_cart = 2131493375;

		public static final int sky_search_bar_buttons_component = 2131493376;

		public static final int sky_web_home_bar = 2131493377;

		public static final int spinner_item = 2131493380;

		public static final int splash_screen = 2131493381;

		public static final int split_product_items = 2131493382;

		public static final int ssl_error_dialog = 2131493383;

		public static final int sso_bootstrap_screen = 2131493389;

		public static final int sso_debug_settings = 2131493390;

		public static final int sso_splash_screen = 2131493391;

		public static final int sso_splash_screen_migration_activity = 2131493392;

		public static final int standard_view_with_text_content = 2131493393;

		public static final int support_simple_spinner_dropdown_item = 2131493403;

		public static final int vertical_separator_with_padding = 2131493430;

		public static final int web_activity = 2131493432;

		public static final int web_debug_settings = 2131493433;

		public static final int web_debug_settings_entry = 2131493434;

		public static final int web_fragment = 2131493435;

		public static final int web_gateway_activity = 2131493436;

		public static final int web_home_bar = 2131493437;

		public static final int weblab_debug_view = 2131493438;

		public static final int weinre_debug_settings = 2131493439;

		public static final int whole_page_error_view = 2131493440;

		public static final int wishlist_chooser_item = 2131493441;

		public static final int ws_video = 2131493457;

		// Assigned here rather than inline, so these ids are not compile-time constants.
		static {
			chiclet_selection = 2131492976;
			chiclet_selection_item = 2131492977;
			chiclet_selection_widget = 2131492978;
		}
	} 
}
