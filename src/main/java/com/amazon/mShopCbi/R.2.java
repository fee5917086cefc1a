package com.amazon.mShopCbi;

/** Generated resource identifiers. */
public final class R {

  public static final class string {
    private string() {}

    public static final int btn_cancel_key;

    public static final int btn_go_to_supported_marketplace_key;

    public static final int btn_stay_on_current_marketplace_key;

    public static final int cbi_supported_marketplace_key;

    public static final int cbi_weblab_key;

    public static final int current_marketplace_message_key;

    public static final int donot_show_dialog_key;

    public static final int flag_key;

    public static final int greeting_message_supported_marketplace_key;

    public static final int interstitial_last_shown_max_time_interval;

    public static final int mpres_default_provide_beta_feedback_subject_android = 2131758137;

    public static final int mpres_default_provide_beta_feedback_to_address_android = 2131758138;

    public static final int mpres_default_provide_feedback_subject_android = 2131758139;

    public static final int mpres_default_provide_feedback_subject_android_marty = 2131758140;

    public static final int mpres_default_provide_feedback_to_address_android = 2131758141;

    public static final int mpres_default_provide_help_aiv_cs_email_url = 2131758142;

    public static final int mpres_default_provide_help_aiv_feedback_email = 2131758143;

    public static final int mpres_default_public_url_feature_not_available = 2131758144;

    public static final int mpres_default_public_url_host_unavailable = 2131758145;

    public static final int mpres_default_public_url_switch_locale_message = 2131758146;

    public static final int mpres_default_public_url_switch_locale_title = 2131758147;

    public static final int mpres_default_rs_custom_environment_hint_text = 2131758166;

    public static final int mpres_default_rs_fire_fly = 2131758174;

    public static final int mpres_default_rs_kindle_unlimited_text = 2131758185;

    public static final int mpres_default_rs_results_best_seller_department = 2131758198;

    public static final int mpres_default_rs_search = 2131758204;

    public static final int mpres_default_rs_visual_scan = 2131758219;

    public static final int mpres_default_search = 2131758221;

    public static final int mpres_default_search_action_bar_accessibility = 2131758222;

    public static final int mpres_default_search_link_help = 2131758225;

    public static final int mpres_default_search_no_match_message = 2131758226;

    public static final int mpres_default_search_refine_by_category = 2131758228;

    public static final int mpres_default_search_try_again = 2131758229;

    public static final int mpres_default_send_email = 2131758232;

    public static final int mpres_default_settings = 2131758233;

    public static final int mpres_default_sharing_friends = 2131758234;

    public static final int mpres_default_sharing_see_all = 2131758235;

    public static final int mpres_default_sharing_sent_from = 2131758236;

    public static final int mpres_default_sharing_share = 2131758237;

    public static final int mpres_default_sharing_subject = 2131758238;

    public static final int mpres_default_ship_track_order_web_page_url = 2131758239;

    public static final int mpres_default_shop_by_department_text = 2131758240;

    public static final int mpres_default_showEasterEgg = 2131758242;

    public static final int mpres_default_sign_in_in_progress = 2131758243;

    public static final int mpres_default_sign_in_legal_text = 2131758244;

    public static final int mpres_default_sign_in_to_your_account = 2131758245;

    public static final int mpres_default_sign_out_button = 2131758246;

    public static final int mpres_default_sign_out_confirm_message = 2131758247;

    public static final int mpres_default_sign_out_confirm_message_with_appstore_installed = 2131758248;

    public static final int mpres_default_sign_out_confirm_title = 2131758249;

    public static final int mpres_default_sign_out_your_app_confirm_message = 2131758250;

    public static final int mpres_default_signout_progress_message = 2131758251;

    public static final int mpres_default_skip_sign_in = 2131758253;

    public static final int mpres_default_smile_url = 2131758254;

    public static final int mpres_default_sns_detail_webpage = 2131758255;

    public static final int mpres_default_sns_dispatch_page = 2131758256;

    public static final int mpres_default_sns_dp_block_save = 2131758257;

    public static final int mpres_default_sns_dp_block_title = 2131758258;

    public static final int mpres_default_sns_dp_button_prefix = 2131758259;

    public static final int mpres_default_sns_dp_subscribe_button = 2131758260;

    public static final int mpres_default_sns_loading_dialog_title = 2131758261;

    public static final int mpres_default_sns_mys_page = 2131758262;

    public static final int mpres_default_sso_background_channel_name = 2131758263;

    public static final int mpres_default_sso_background_msg = 2131758264;

    public static final int mpres_default_sso_conditions_of_use = 2131758265;

    public static final int mpres_default_sso_conditions_of_use_link_url = 2131758266;

    public static final int mpres_default_sso_continue = 2131758267;

    public static final int mpres_default_sso_continue_greeting = 2131758268;

    public static final int mpres_default_sso_cookies_and_internet_advertising = 2131758269;

    public static final int mpres_default_sso_cookies_and_internet_advertising_url = 2131758270;

    public static final int mpres_default_sso_explicit_accept_text = 2131758271;

    public static final int mpres_default_sso_not_the_user = 2131758272;

    public static final int mpres_default_sso_privacy_notice = 2131758273;

    public static final int mpres_default_sso_privacy_notice_link_url = 2131758274;

    public static final int mpres_default_sso_terms_conditions_text = 2131758275;

    public static final int mpres_default_sso_use_different_account = 2131758276;

    public static final int mpres_default_sso_use_different_account_short = 2131758277;

    public static final int mpres_default_sso_welcome_blurb = 2131758278;

    public static final int mpres_default_sso_welcome_greeting = 2131758279;

    public static final int mpres_default_sso_welcome_inform = 2131758280;

    public static final int mpres_default_sso_welcome_user = 2131758281;

    public static final int mpres_default_switch_off = 2131758283;

    public static final int mpres_default_switch_on = 2131758284;

    public static final int mpres_default_track_your_purchases = 2131758285;

    public static final int mpres_default_upgrade_amazon_app_host_url = 2131758288;

    public static final int mpres_default_upgrade_amazon_appstore_asin = 2131758289;

    public static final int mpres_default_upgrade_appstore_web_url = 2131758290;

    public static final int mpres_default_upgrade_general_market_url = 2131758291;

    public static final int mpres_default_upgrade_google_play_activity = 2131758292;

    public static final int mpres_default_upgrade_google_play_package = 2131758293;

    public static final int mpres_default_upgrade_google_play_url = 2131758294;

    public static final int mpres_default_upgrade_webview_button = 2131758295;

    public static final int mpres_default_view_it_flow_not_support = 2131758296;

    public static final int mpres_default_view_your_wish_list = 2131758297;

    public static final int mpres_default_wan_streaming_not_recommended_body = 2131758298;

    public static final int mpres_default_wan_warning_notification_title = 2131758299;

    public static final int mpres_default_web_cart_page = 2131758300;

    public static final int mpres_default_web_check_out = 2131758301;

    public static final int mpres_default_web_view_loading = 2131758302;

    public static final int mpres_default_wishlist_add_dialog_title = 2131758303;

    public static final int mpres_default_wishlist_added_to_wishlist = 2131758304;

    public static final int mpres_default_wishlist_adding_to_wishlist = 2131758305;

    public static final int mpres_default_wishlist_default_title = 2131758306;

    public static final int mpres_default_wishlist_getting_lists = 2131758307;

    public static final int mpres_default_wishlist_web_page_url = 2131758308;

    public static final int mpres_default_wishlist_web_page_url_hz = 2131758309;

    public static final int mpres_default_ya_my_point_summary = 2131758312;

    public static final int mpres_default_ya_points_about_title = 2131758313;

    public static final int mpres_default_ya_points_title = 2131758315;

    public static final int mpres_default_ya_sign_in_to_view_points_summary = 2131758316;

    public static final int mpres_default_yes = 2131758317;

    public static final int mpres_default_your_account_web_page_url = 2131758318;

    public static final int mpres_default_your_orders_web_page_url = 2131758319;

    public static final int mpres_default_youraccount = 2131758320;

    public static final int mpres_default_youraccount_your_orders = 2131758321;

    public static final int mshop_nav_menu_aiv = 2131758322;

    public static final int mshop_nav_menu_aiv_more = 2131758323;

    public static final int mshop_nav_menu_aiv_more_help = 2131758324;

    public static final int mshop_nav_menu_aiv_more_settings = 2131758325;

    public static final int mshop_nav_menu_aiv_mov = 2131758326;

    public static final int mshop_nav_menu_aiv_mov_categories = 2131758327;

    public static final int mshop_nav_menu_aiv_mov_kids = 2131758328;

    public static final int mshop_nav_menu_aiv_mov_new = 2131758329;

    public static final int mshop_nav_menu_aiv_mov_pop = 2131758330;

    public static final int mshop_nav_menu_aiv_movie_genres = 2131758331;

    public static final int mshop_nav_menu_aiv_movie_prime_genres = 2131758332;

    public static final int mshop_nav_menu_aiv_movies_all = 2131758333;

    public static final int mshop_nav_menu_aiv_prime = 2131758334;

    public static final int mshop_nav_menu_aiv_prime_kids_mov = 2131758335;

    public static final int mshop_nav_menu_aiv_prime_kids_tv = 2131758336;

    public static final int mshop_nav_menu_aiv_prime_mov = 2131758337;

    public static final int mshop_nav_menu_aiv_prime_mov_top = 2131758338;

    public static final int mshop_nav_menu_aiv_prime_tv = 2131758339;

    public static final int mshop_nav_menu_aiv_prime_tv_top = 2131758340;

    public static final int mshop_nav_menu_aiv_tv = 2131758341;

    public static final int mshop_nav_menu_aiv_tv_all = 2131758342;

    public static final int mshop_nav_menu_aiv_tv_categories = 2131758343;

    public static final int mshop_nav_menu_aiv_tv_genres = 2131758344;

    public static final int mshop_nav_menu_aiv_tv_kids = 2131758345;

    public static final int mshop_nav_menu_aiv_tv_latest = 2131758346;

    public static final int mshop_nav_menu_aiv_tv_pop = 2131758347;

    public static final int mshop_nav_menu_aiv_tv_prime_genres = 2131758348;

    public static final int mshop_nav_menu_aiv_videos_home = 2131758349;

    public static final int mshop_nav_menu_aiv_wl = 2131758350;

    public static final int mshop_nav_menu_aiv_yvl = 2131758351;

    public static final int mshop_nav_menu_customer_preferences = 2131758352;

    public static final int mtrl_chip_close_icon_content_description = 2131758353;

    public static final int no_available_upgrade = 2131758360;

    public static final int notification_hub = 2131758361;

    public static final int notification_hub_ssnap_feature_name = 2131758362;

    public static final int notification_setting = 2131758363;

    public static final int one_click_settings_title = 2131758364;

    public static final int open_interstitial = 2131758365;

    public static final int open_signin_interstitial_label = 2131758366;

    public static final int package_name = 2131758367;

    public static final int pantry_inline_upsell_header = 2131758368;

    public static final int password_toggle_content_description = 2131758369;

    public static final int path_password_eye = 2131758370;

    public static final int path_password_eye_mask_strike_through = 2131758371;

    public static final int path_password_eye_mask_visible = 2131758372;

    public static final int path_password_strike_through = 2131758373;

    public static final int price_range_indicator_prefix = 2131758375;

    public static final int price_range_indicator_suffix = 2131758376;

    public static final int primary_action_text_check_network = 2131758377;

    public static final int primary_button_text_go_to_home = 2131758378;

    public static final int primary_button_text_please_try_again = 2131758379;

    public static final int primary_button_text_try_again = 2131758380;

    public static final int prime_eligible = 2131758382;

    public static final int prime_fresh_eligible = 2131758383;

    public static final int prime_one_day_eligible = 2131758384;

    public static final int prime_pantry_eligible = 2131758385;

    public static final int prime_standard_eligible = 2131758386;

    public static final int product_review_count = 2131758388;

    public static final int product_review_single = 2131758389;

    public static final int quantity_changer_header_text = 2131758392;

    public static final int refine_choose_department = 2131758394;

    public static final int refine_disabled = 2131758395;

    public static final int refine_filter = 2131758396;

    public static final int refine_selected = 2131758397;

    public static final int refine_sort = 2131758398;

    public static final int register_aui_service_worker = 2131758399;

    public static final int register_service_worker = 2131758400;

    public static final int rs_add_to_cart_long = 2131758407;

    public static final int rs_add_to_cart_short = 2131758408;

    public static final int rs_add_to_cart_success = 2131758409;

    public static final int rs_add_to_cart_success_short = 2131758410;

    public static final int rs_add_to_fresh_cart_long = 2131758411;

    public static final int rs_atfc_similar_items_bottom_sheet_title_primary = 2131758412;

    public static final int rs_atfc_similar_items_bottom_sheet_title_secondary = 2131758413;

    public static final int rs_bc_search_button = 2131758414;

    public static final int rs_brand_strip_title = 2131758415;

    public static final int rs_categories_all = 2131758416;

    public static final int rs_categories_fewer = 2131758417;

    public static final int rs_change_environment_title_text = 2131758418;

    public static final int rs_clear_search_entry = 2131758419;

    public static final int rs_close_button_text = 2131758420;

    public static final int rs_custom_environment_hint_text = 2131758421;

    public static final int rs_custom_hint_text = 2131758422;

    public static final int rs_delete_history_entry_description = 2131758423;

    public static final int rs_desc_list_item_icon = 2131758424;

    public static final int rs_desc_list_price = 2131758425;

    public static final int rs_desc_price_range = 2131758426;

    public static final int rs_desc_slide_menu_icon = 2131758427;

    public static final int rs_entry_voice = 2131758428;

    public static final int rs_fire_fly = 2131758429;

    public static final int rs_fresh_see_similar_bottom_sheet_title = 2131758430;

    public static final int rs_fresh_see_similar_button_text = 2131758431;

    public static final int rs_global_store_ifd_msg = 2131758432;

    public static final int rs_inline_impulse_add_to_cart = 2131758433;

    public static final int rs_inline_impulse_added_to_cart = 2131758434;

    public static final int rs_inline_impulse_no_related = 2131758435;

    public static final int rs_inline_impulse_problem_adding_to_cart = 2131758436;

    public static final int rs_inline_impulse_see_detail = 2131758437;

    public static final int rs_inline_impulse_see_related = 2131758438;

    public static final int rs_kindle_to_buy = 2131758439;

    public static final int rs_loc_ux_default_realm_message = 2131758440;

    public static final int rs_loc_ux_default_realm_prompt_message = 2131758441;

    public static final int rs_loc_ux_deliver_to = 2131758442;

    public static final int rs_over_99 = 2131758443;

    public static final int rs_prime_options_header = 2131758444;

    public static final int rs_promoted_filter_prime_msg = 2131758445;

    public static final int rs_query_builder_description = 2131758446;

    public static final int rs_refinement_dismiss_popup = 2131758447;

    public static final int rs_refinement_menu_clear_all = 2131758448;

    public static final int rs_refinement_menu_ddm_deliver_to = 2131758449;

    public static final int rs_refinement_menu_filter = 2131758450;

    public static final int rs_refinement_menu_see_more_filters = 2131758451;

    public static final int rs_refinement_menu_sort = 2131758452;

    public static final int rs_results_best_seller_description = 2131758453;

    public static final int rs_results_error_connectivity = 2131758457;

    public static final int rs_results_error_generic = 2131758458;

    public static final int rs_results_error_try_again = 2131758459;

    public static final int rs_results_imported_global = 2131758460;

    public static final int rs_results_save = 2131758462;

    public static final int rs_scan_barcode = 2131758463;

    public static final int rs_scan_product = 2131758464;

    public static final int rs_search = 2131758465;

    public static final int rs_search_all_departments = 2131758466;

    public static final int rs_search_go_button = 2131758467;

    public static final int rs_search_in_department = 2131758468;

    public static final int rs_search_menu_item = 2131758469;

    public static final int rs_search_suggestions_department_text = 2131758471;

    public static final int rs_search_what_are_you_looking_for = 2131758472;

    public static final int rs_see_less_offers = 2131758473;

    public static final int rs_see_more_offers = 2131758474;

    public static final int rs_shippability_change = 2131758475;

    public static final int rs_speak_search = 2131758477;

    public static final int rs_sub_categories_less = 2131758478;

    public static final int rs_sub_categories_more = 2131758479;

    public static final int rs_view_options_button_text = 2131758480;

    public static final int rs_wrong_pincode = 2131758481;

    public static final int s1 = 2131758482;

    public static final int s2 = 2131758483;

    public static final int s3 = 2131758484;

    public static final int s4 = 2131758485;

    public static final int s5 = 2131758486;

    public static final int s6 = 2131758487;

    public static final int search = 2131758491;

    public static final int search_debug_menu_title = 2131758492;

    public static final int search_menu_title = 2131758500;

    public static final int searchbox_in = 2131758527;

    public static final int select_department = 2131758528;

    public static final int separator_or_de_se = 2131758529;

    public static final int separator_or_key;

    public static final int separator_or_uk_se = 2131758531;

    public static final int separator_or_us_sa = 2131758532;

    public static final int separator_or_us_se = 2131758533;

    public static final int service_worker = 2131758534;

    public static final int set_web_lab_description = 2131758536;

    public static final int set_web_lab_invalid = 2131758537;

    public static final int set_web_lab_valid = 2131758538;

    public static final int sharing_title = 2131758539;

    public static final int shop_by_department_text = 2131758540;

    public static final int showEasterEgg = 2131758541;

    public static final int sims_message = 2131758542;

    public static final int simulate_crash = 2131758543;

    public static final int simulate_npe_crash = 2131758544;

    public static final int smash_config = 2131758545;

    public static final int sns_authportal_debug_label = 2131758560;

    public static final int sns_debug_setting_title = 2131758561;

    public static final int sns_detail_webpage_debug_label = 2131758562;

    public static final int sns_mys_page_debug_label = 2131758563;

    public static final int spb_default_speed = 2131758564;

    public static final int sso_debug_settings_title = 2131758569;

    public static final int sso_non_auth_force_sign_in = 2131758570;

    public static final int status_bar_notification_info_overflow = 2131758571;

    public static final int subscribe_and_save = 2131758580;

    public static final int supported_locale_country_key;

    public static final int supported_locale_country_sa = 2131758582;

    public static final int supported_locale_country_se = 2131758583;

    public static final int supported_locale_language_key;

    public static final int supported_locale_language_sa = 2131758585;

    public static final int supported_locale_language_se = 2131758586;

    public static final int supported_marketplace_message_de_se = 2131758587;

    public static final int supported_marketplace_message_key;

    public static final int supported_marketplace_message_uk_se = 2131758589;

    public static final int supported_marketplace_message_us_sa = 2131758590;

    public static final int supported_marketplace_message_us_se = 2131758591;

    public static final int t1_treatment_value = 2131758592;

    public static final int t2_treatment_value = 2131758593;

    public static final int t3_treatment_value = 2131758594;

    public static final int trailing_zeros = 2131758599;

    public static final int treasure_truck_debug_settings = 2131758600;

    public static final int treasure_truck_title = 2131758601;

    public static final int treatment_assignment_title = 2131758602;

    public static final int treatment_edit_text_hint = 2131758603;

    public static final int treatment_toggle_lock = 2131758604;

    public static final int treatment_toggle_unlock = 2131758605;

    public static final int twister_colon = 2131758607;

    public static final int udp_debug_password_label = 2131758608;

    public static final int udp_debug_setting_title = 2131758609;

    public static final int udp_debug_url_label = 2131758610;

    public static final int udp_debug_user_name_label = 2131758611;

    public static final int unregister_service_worker = 2131758614;

    public static final int upgrade_available_title = 2131758615;

    public static final int upgrade_check_for_upgrade = 2131758616;

    public static final int upgrade_dialog_button_upgrade = 2131758617;

    public static final int upgrade_dialog_general_store = 2131758618;

    public static final int upgrade_dialog_message = 2131758619;

    public static final int upgrade_dialog_visit_amazonappstore = 2131758620;

    public static final int upgrade_dialog_visit_googleplay = 2131758621;

    public static final int upgrade_no_thanks = 2131758622;

    public static final int upgrade_notification_dialog_message = 2131758623;

    public static final int upgrade_remind_me_later = 2131758624;

    public static final int user_agent_device_type = 2131758625;

    public static final int user_agent_device_type_id = 2131758626;

    public static final int weblab_client_error_dialog_msg = 2131758682;

    public static final int weblab_client_error_dialog_title = 2131758683;

    public static final int weblab_client_list_title = 2131758684;

    public static final int weblab_filter_hint = 2131758685;

    public static final int weblab_list_title = 2131758686;

    public static final int weinre_debug_explanation = 2131758687;

    public static final int weinre_debug_status = 2131758688;

    public static final int weinre_server_host = 2131758689;

    public static final int weinre_server_port = 2131758690;

    public static final int wishlist_debug_setting_title = 2131758691;

    public static final int wishlist_default_title = 2131758692;

    public static final int wishlist_page_debug_url_label = 2131758693;

    public static final int ya_backup_your_photos = 2131758694;

    public static final int your_notifications = 2131758695;

    public static final int youraccount = 2131758696;

    public static final int youraccount_your_orders = 2131758697;

    // Assigned here rather than inline so the values are not inlined as compile-time constants.
    static {
      btn_cancel_key = 2131755130;
      btn_go_to_supported_marketplace_key = 2131755136;
      btn_stay_on_current_marketplace_key = 2131755142;
      cbi_supported_marketplace_key = 2131755213;
      cbi_weblab_key = 2131755214;
      current_marketplace_message_key = 2131755354;
      donot_show_dialog_key = 2131755454;
      flag_key = 2131755502;
      greeting_message_supported_marketplace_key = 2131755572;
      interstitial_last_shown_max_time_interval = 2131755629;
      separator_or_key = 2131758530;
      supported_locale_country_key = 2131758581;
      supported_locale_language_key = 2131758584;
      supported_marketplace_message_key = 2131758588;
    }
  }
}
