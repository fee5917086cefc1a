package main.compare;

/**
 * 这个文件是一个更大的生成资源类的摘录。它只显示了嵌套的字符串资源，它将资源名称映射到它们的整数标识符。
 */
public final class R {

    public static final class string {
        public static final int mpres_a17e79c6d8dwnp_opl_shipping_options_select_speed_header=2131756005;
        public static final int mpres_a17e79c6d8dwnp_order_detail_web_page_url=2131756006;
        public static final int mpres_a17e79c6d8dwnp_payment_format_credit_card_expiration_date_addreviated=2131756007;
        public static final int mpres_a17e79c6d8dwnp_points=2131756008;
        /* =============================PRIME===============================*/
        public static final int mpres_a17e79c6d8dwnp_prime_day_deals_web_page_url =2131756009;
        public static final int mpres_a17e79c6d8dwnp_product_details=2131756010;
        public static final int mpres_a17e79c6d8dwnp_product_details_activity_name=2131756011;
        public static final int mpres_a17e79c6d8dwnp_product_details_web_page_url=2131756012;
        public static final int mpres_a17e79c6d8dwnp_provide_beta_feedback_subject_android=2131756013;
        public static final int mpres_a17e79c6d8dwnp_provide_feedback_subject_android_marty=2131756015;
        public static final int mpres_a17e79c6d8dwnp_provide_feedback_subject_android=2131756014;
        public static final int mpres_a17e79c6d8dwnp_public_url_feature_not_available=2131756016;
        public static final int mpres_a17e79c6d8dwnp_public_url_host_unavailable=2131756017;
        public static final int mpres_a17e79c6d8dwnp_public_url_switch_locale_message=2131756018;
        public static final int mpres_a17e79c6d8dwnp_public_url_switch_locale_title=2131756019;
        /* =============================SEARCH===============================  */
        public static final int mpres_a17e79c6d8dwnp_search=2131756020;
        public static final int mpres_a17e79c6d8dwnp_search_action_bar_accessibility=2131756021;
        public static final int mpres_a17e79c6d8dwnp_search_link_help=2131756022;
        public static final int mpres_a17e79c6d8dwnp_search_no_match_message=2131756023;
        public static final int mpres_a17e79c6d8dwnp_search_refine_by_category=2131756024;
        public static final int mpres_a17e79c6d8dwnp_search_try_again=2131756025;
        public static final int mpres_a17e79c6d8dwnp_send_email=2131756026;
        /* =============================SETTINGS===============================*/
        public static final int mpres_a17e79c6d8dwnp_settings=2131756027;
        public static final int mpres_a17e79c6d8dwnp_sharing_friends=2131756028;
        public static final int mpres_a17e79c6d8dwnp_sharing_share=2131756029;
        public static final int mpres_a17e79c6d8dwnp_sharing_subject =2131756030;
        public static final int mpres_a17e79c6d8dwnp_ship_track_order_web_page_url =2131756031;
        public static final int mpres_a17e79c6d8dwnp_shop_by_department_text=2131756032;

        /* =============================sign_in===============================*/
        public static final int mpres_a17e79c6d8dwnp_showEasterEgg =2131756034;
        public static final int mpres_a17e79c6d8dwnp_sign_in_in_progress=2131756035;
        public static final int mpres_a17e79c6d8dwnp_sign_in_legal_text=2131756036;
        public static final int mpres_a17e79c6d8dwnp_sign_in_to_your_account=2131756037;
        public static final int mpres_a17e79c6d8dwnp_sign_out_button=2131756038;
        public static final int mpres_a17e79c6d8dwnp_sign_out_confirm_message=2131756039;
        public static final int mpres_a17e79c6d8dwnp_sign_out_confirm_message_with_appstore_installed=2131756040;
        public static final int mpres_a17e79c6d8dwnp_sign_out_confirm_title=2131756041;
        public static final int mpres_a17e79c6d8dwnp_sign_out_your_app_confirm_message=2131756042;
        public static final int mpres_a17e79c6d8dwnp_signout_progress_message=2131756043;
        //skip_sign_in
        public static final int mpres_a17e79c6d8dwnp_skip_sign_in=2131756044;

        /* =============================smile===============================*/
        public static final int mpres_a17e79c6d8dwnp_smile_url=2131756045;

        /* =============================sns===============================*/
        public static final int mpres_a17e79c6d8dwnp_sns_detail_webpage =2131756046;
        public static final int mpres_a17e79c6d8dwnp_sns_dispatch_page=2131756047;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_block_save=2131756048;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_block_title=2131756049;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_button_prefix=2131756050;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_subscribe_button=2131756051;
        public static final int mpres_a17e79c6d8dwnp_sns_loading_dialog_title=2131756052;
        public static final int mpres_a17e79c6d8dwnp_sns_mys_page=2131756053;
        /* =============================sso===============================*/
        public static final int mpres_a17e79c6d8dwnp_sso_background_msg=2131756054;
        public static final int mpres_a17e79c6d8dwnp_sso_conditions_of_use=2131756055;
        public static final int mpres_a17e79c6d8dwnp_sso_conditions_of_use_link_url=2131756056;
        public static final int mpres_a17e79c6d8dwnp_sso_continue=2131756057;
        public static final int mpres_a17e79c6d8dwnp_sso_continue_greeting=2131756058;
        public static final int mpres_a17e79c6d8dwnp_sso_explicit_accept_text=2131756059;
        public static final int mpres_a17e79c6d8dwnp_sso_not_the_user=2131756060;
        public static final int mpres_a17e79c6d8dwnp_sso_privacy_notice=2131756061;
        public static final int mpres_a17e79c6d8dwnp_sso_privacy_notice_link_url=2131756062;
        public static final int mpres_a17e79c6d8dwnp_sso_terms_conditions_text=2131756063;
        public static final int mpres_a17e79c6d8dwnp_sso_use_different_account=2131756064;
        public static final int mpres_a17e79c6d8dwnp_sso_use_different_account_short=2131756065;
        public static final int mpres_a17e79c6d8dwnp_sso_welcome_blurb=2131756066;
        public static final int mpres_a17e79c6d8dwnp_sso_welcome_greeting=2131756067;
        public static final int mpres_a17e79c6d8dwnp_sso_welcome_inform=2131756068;
        public static final int mpres_a17e79c6d8dwnp_sso_welcome_user=2131756069;
        public static final int mpres_a17e79c6d8dwnp_switch_off=2131756070;
        public static final int mpres_a17e79c6d8dwnp_switch_on=2131756071;
        public static final int mpres_a17e79c6d8dwnp_track_your_purchases=2131756072;
        public static final int mpres_a17e79c6d8dwnp_upgrade_amazon_appstore_asin=2131756073;
        public static final int mpres_a17e79c6d8dwnp_upgrade_google_play_activity=2131756074;
        public static final int mpres_a17e79c6d8dwnp_upgrade_google_play_package=2131756075;
        public static final int mpres_a17e79c6d8dwnp_upgrade_webview_button=2131756076;
        public static final int mpres_a17e79c6d8dwnp_view_it_flow_not_support=2131756077;
        public static final int mpres_a17e79c6d8dwnp_view_your_wish_list=2131756078;
        public static final int mpres_a17e79c6d8dwnp_wan_streaming_not_recommended_body=2131756079;
        public static final int mpres_a17e79c6d8dwnp_wan_warning_notification_title=2131756080;

        /* =============================WEB===============================*/
        public static final int mpres_a17e79c6d8dwnp_web_cart_page=2131756081;
        public static final int mpres_a17e79c6d8dwnp_web_check_out=2131756082;
        public static final int mpres_a17e79c6d8dwnp_web_view_loading=2131756083;
        /* =============================WISHLIST===============================*/
        public static final int mpres_a17e79c6d8dwnp_wishlist_add_dialog_title=2131756084;
        public static final int mpres_a17e79c6d8dwnp_wishlist_added_to_wishlist=2131756085;
        public static final int mpres_a17e79c6d8dwnp_wishlist_adding_to_wishlist=2131756086;
        public static final int mpres_a17e79c6d8dwnp_wishlist_default_title=2131756087;
        public static final int mpres_a17e79c6d8dwnp_wishlist_getting_lists=2131756088;
        public static final int mpres_a17e79c6d8dwnp_wishlist_web_page_url=2131756089;
        public static final int mpres_a17e79c6d8dwnp_wishlist_web_page_url_hz=2131756090;
        public static final int mpres_a17e79c6d8dwnp_yes=2131756091;
        public static final int mpres_a17e79c6d8dwnp_your_account_web_page_url=2131756092;
        public static final int mpres_a17e79c6d8dwnp_your_orders_web_page_url=2131756093;
        public static final int mpres_a17e79c6d8dwnp_youraccount=2131756094;
        public static final int mpres_a17e79c6d8dwnp_youraccount_your_orders=2131756095;
        public static final int mpres_a1805izsgtt6hs_account_switcher_uri=2131756096;

        public static final int mpres_a1805izsgtt6hs_alert_error_service_please_try_again=2131756097;
        public static final int mpres_a1805izsgtt6hs_cancel_order_web_page_url=2131756100;
        public static final int mpres_a1805izsgtt6hs_cna_header=2131756101;
        public static final int mpres_a1805izsgtt6hs_config_AmazonApiURL=2131756102;
        public static final int mpres_a1805izsgtt6hs_config_auth_pool=2131756103;
        public static final int mpres_a1805izsgtt6hs_config_auth_portal_domain=2131756104;
        public static final int mpres_a1805izsgtt6hs_config_mag_serviceURL=2131756105;
        public static final int mpres_a1805izsgtt6hs_config_map_auth_portal_associate_handle=2131756106;
        public static final int mpres_a1805izsgtt6hs_config_map_auth_portal_pageid=2131756107;
        public static final int mpres_a1805izsgtt6hs_config_map_registration_domain=2131756108;
        public static final int mpres_a1805izsgtt6hs_config_marketplace_obfuscated_id=2131756109;
        public static final int mpres_a1805izsgtt6hs_config_mobile_serviceURL=2131756110;
        public static final int mpres_a1805izsgtt6hs_config_prime_page_url=2131756111;
        public static final int mpres_a1805izsgtt6hs_config_refmarker_clickstream_host=2131756112;
        public static final int mpres_a1805izsgtt6hs_config_serviceURL=2131756113;
        public static final int mpres_a1805izsgtt6hs_contact_us_web_page_url=2131756114;
        public static final int mpres_a1805izsgtt6hs_cs_web_page_url=2131756115;
        public static final int mpres_a1805izsgtt6hs_deals_web_page_url=2131756116;
        public static final int mpres_a1805izsgtt6hs_gno_menu_profile_url=2131756118;
        public static final int mpres_a1805izsgtt6hs_help_email_customer_service_url=2131756119;
        public static final int mpres_a1805izsgtt6hs_history_universal_url=2131756120;
        public static final int mpres_a1805izsgtt6hs_history_url=2131756121;
        public static final int mpres_a1805izsgtt6hs_html_notifications_settings_web_page_url=2131756122;
        public static final int mpres_a1805izsgtt6hs_legal_info_url_android_lite=2131756123;
        public static final int mpres_a1805izsgtt6hs_message_center_interstitial_web_page_url=2131756124;
        public static final int mpres_a1805izsgtt6hs_more_email_gift_card_url=2131756127;
        public static final int mpres_a1805izsgtt6hs_new_to_amazon_create_an_account=2131756129;
        public static final int mpres_a1805izsgtt6hs_olp_web_page_url=2131756130;
        public static final int mpres_a1805izsgtt6hs_opl_gift_options_dont_print_prices_warning=2131756131;
        public static final int mpres_a1805izsgtt6hs_order_detail_web_page_url=2131756132;
        public static final int mpres_a1805izsgtt6hs_prime_day_deals_web_page_url=2131756133;
        public static final int mpres_a1805izsgtt6hs_product_details_web_page_url=2131756134;
        public static final int mpres_a1805izsgtt6hs_search=2131756135;
        public static final int mpres_a1805izsgtt6hs_sharing_subject=2131756138;
        public static final int mpres_a1805izsgtt6hs_ship_track_order_web_page_url=2131756139;
        //mpres_a1805izsgtt6hs_sign_in_legal_text
        public static final int mpres_a1805izsgtt6hs_sign_in_legal_text=2131756141;

        /* =============================smile===============================*/
        public static final int mpres_a1805izsgtt6hs_smile_url=2131756142;

        /* =============================sns===============================*/
        public static final int mpres_a1805izsgtt6hs_sns_detail_webpage =2131756143;
        public static final int mpres_a1805izsgtt6hs_sns_dispatch_page=2131756144;
        public static final int mpres_a1805izsgtt6hs_sns_mys_page=2131756145;

        /* =============================sso===============================*/
        public static final int mpres_a1805izsgtt6hs_sso_conditions_of_use_link_url=2131756146;
        public static final int mpres_a1805izsgtt6hs_sso_cookies_and_internet_advertising_url=2131756147;
        public static final int mpres_a1805izsgtt6hs_sso_explicit_accept_text=2131756148;
        public static final int mpres_a1805izsgtt6hs_sso_privacy_notice_link_url=2131756149;

        /* =============================WEB===============================*/
        public static final int mpres_a1805izsgtt6hs_web_cart_page=2131756150;
        public static final int mpres_a1805izsgtt6hs_web_check_out=2131756151;
        /* =============================WISHLIST===============================*/
        public static final int mpres_a1805izsgtt6hs_wishlist_web_page_url=2131756152;
        public static final int mpres_a1805izsgtt6hs_wishlist_web_page_url_hz=2131756153;
        public static final int mpres_a1805izsgtt6hs_your_account_web_page_url=2131756154;
        public static final int mpres_a1805izsgtt6hs_your_orders_web_page_url=2131756155;

        /* =============================APP_NAME===============================*/

        public static final int mpres_a1805izsgtt6hs_app_name=2131756098;
        /* =============================mpres_a19vau5u5o7rus_===============================*/
        public static final int mpres_a19vau5u5o7rus_account_switcher_uri=2131756161;

        public static final int mpres_a19vau5u5o7rus_alert_error_service_please_try_again=2131756162;
        public static final int mpres_a19vau5u5o7rus_cancel_order_web_page_url=2131756165;
        public static final int mpres_a19vau5u5o7rus_cna_header=2131756166;
        public static final int mpres_a19vau5u5o7rus_config_AmazonApiURL=2131756167;
        public static final int mpres_a19vau5u5o7rus_config_auth_pool=2131756168;
        public static final int mpres_a19vau5u5o7rus_config_auth_portal_domain=2131756169;
        public static final int mpres_a19vau5u5o7rus_config_mag_serviceURL=2131756170;
        public static final int mpres_a19vau5u5o7rus_config_map_auth_portal_associate_handle=2131756171;
        public static final int mpres_a19vau5u5o7rus_config_map_auth_portal_pageid=2131756172;
        public static final int mpres_a19vau5u5o7rus_config_map_registration_domain=2131756173;
        public static final int mpres_a19vau5u5o7rus_config_marketplace_obfuscated_id=2131756174;
        public static final int mpres_a19vau5u5o7rus_config_mobile_serviceURL=2131756175;
        public static final int mpres_a19vau5u5o7rus_config_prime_page_url=2131756176;
        public static final int mpres_a19vau5u5o7rus_config_refmarker_clickstream_host=2131756177;
        public static final int mpres_a19vau5u5o7rus_config_serviceURL=2131756178;
        public static final int mpres_a19vau5u5o7rus_contact_us_web_page_url=2131756179;
        public static final int mpres_a19vau5u5o7rus_cs_web_page_url=2131756180;
        public static final int mpres_a19vau5u5o7rus_deals_web_page_url=2131756181;
        public static final int mpres_a19vau5u5o7rus_gno_menu_profile_url=2131756183;
        public static final int mpres_a19vau5u5o7rus_help_email_customer_service_url=2131756184;
        public static final int mpres_a19vau5u5o7rus_history_universal_url=2131756185;
        public static final int mpres_a19vau5u5o7rus_history_url=2131756186;
        public static final int mpres_a19vau5u5o7rus_html_notifications_settings_web_page_url=2131756187;
        public static final int mpres_a19vau5u5o7rus_legal_info_url_android_lite=2131756188;
        public static final int mpres_a19vau5u5o7rus_message_center_interstitial_web_page_url=2131756189;
        public static final int mpres_a19vau5u5o7rus_more_email_gift_card_url=2131756192;
        public static final int mpres_a19vau5u5o7rus_new_to_amazon_create_an_account=2131756194;
        public static final int mpres_a19vau5u5o7rus_olp_web_page_url=2131756195;
        public static final int mpres_a19vau5u5o7rus_opl_gift_options_dont_print_prices_warning=2131756196;
        public static final int mpres_a19vau5u5o7rus_order_detail_web_page_url=2131756197;
        public static final int mpres_a19vau5u5o7rus_prime_day_deals_web_page_url=2131756198;
        public static final int mpres_a19vau5u5o7rus_product_details_web_page_url=2131756199;
        public static final int mpres_a19vau5u5o7rus_search=2131756200;
        public static final int mpres_a19vau5u5o7rus_sharing_subject=2131756201;
        public static final int mpres_a19vau5u5o7rus_ship_track_order_web_page_url=2131756202;
        public static final int mpres_a19vau5u5o7rus_smile_url=2131756204;

        /* =============================sns===============================*/
        public static final int mpres_a19vau5u5o7rus_sns_detail_webpage =2131756205;
        public static final int mpres_a19vau5u5o7rus_sns_dispatch_page=2131756206;
        public static final int mpres_a19vau5u5o7rus_sns_mys_page=2131756207;
        /* =============================sso===============================*/
        public static final int mpres_a19vau5u5o7rus_sso_conditions_of_use_link_url=2131756208;
        public static final int mpres_a19vau5u5o7rus_sso_cookies_and_internet_advertising_url=2131756209;
        public static final int mpres_a19vau5u5o7rus_sso_explicit_accept_text=2131756210;
        public static final int mpres_a19vau5u5o7rus_sso_privacy_notice_link_url=2131756211;
        /* =============================WEB===============================*/
        public static final int mpres_a19vau5u5o7rus_web_cart_page=2131756212;
        public static final int mpres_a19vau5u5o7rus_web_check_out=2131756213;
        /* =============================WISHLIST===============================*/
        public static final int mpres_a19vau5u5o7rus_wishlist_web_page_url=2131756214;
        public static final int mpres_a19vau5u5o7rus_wishlist_web_page_url_hz=2131756215;
        public static final int mpres_a19vau5u5o7rus_your_account_web_page_url=2131756216;
        public static final int mpres_a19vau5u5o7rus_your_orders_web_page_url=2131756217;

        /* =============================APP_NAME===============================*/
        public static final int mpres_a19vau5u5o7rus_app_name=2131756163;

        /* =============================mpres_a1am78c64um0y8_===============================*/
        public static final int mpres_a1am78c64um0y8_about_copyright=2131756218;
        public static final int mpres_a1am78c64um0y8_account_switcher_uri=2131756225;
        public static final int mpres_a1am78c64um0y8_addon=2131756226;
        public static final int mpres_a1am78c64um0y8_alert_error_service_please_try_again=2131756227;
        public static final int mpres_a1am78c64um0y8_amazon_appstore_landing_page_url=2131756228;
        public static final int mpres_a1am78c64um0y8_cancel_order_web_page_url=2131756231;
        public static final int mpres_a1am78c64um0y8_cna_header=2131756232;
        public static final int mpres_a1am78c64um0y8_config_AmazonApiURL=2131756233;
        public static final int mpres_a1am78c64um0y8_config_auth_pool=2131756234;
        public static final int mpres_a1am78c64um0y8_config_auth_portal_domain=2131756235;
        public static final int mpres_a1am78c64um0y8_config_mag_serviceURL=2131756236;
        public static final int mpres_a1am78c64um0y8_config_map_auth_portal_associate_handle=2131756237;
        public static final int mpres_a1am78c64um0y8_config_map_auth_portal_pageid=2131756238;
        public static final int mpres_a1am78c64um0y8_config_marketplace_obfuscated_id=2131756239;
        public static final int mpres_a1am78c64um0y8_config_mobile_serviceURL=2131756240;
        public static final int mpres_a1am78c64um0y8_config_refmarker_clickstream_host=2131756241;
        public static final int mpres_a1am78c64um0y8_config_serviceURL=2131756242;
        public static final int mpres_a1am78c64um0y8_contact_us_web_page_url=2131756243;
        public static final int mpres_a1am78c64um0y8_cs_web_page_url=2131756244;
        public static final int mpres_a1am78c64um0y8_deals_web_page_url=2131756245;
        //mpres_a1am78c64um0y8_dp_free_super_saver_shipping
        public static final int mpres_a1am78c64um0y8_dp_free_super_saver_shipping=2131756246;
        public static final int mpres_a1am78c64um0y8_dp_plus_shipping=2131756247;


        public static final int mpres_a1am78c64um0y8_gno_menu_profile_url=2131756250;
        public static final int mpres_a1am78c64um0y8_help_call_customer_service_url=2131756251;
        public static final int mpres_a1am78c64um0y8_help_email_customer_service_url=2131756252;
        public static final int mpres_a1am78c64um0y8_history_universal_url=2131756253;
        public static final int mpres_a1am78c64um0y8_history_url=2131756254;
        public static final int mpres_a1am78c64um0y8_html_notifications_settings_web_page_url=2131756255;
        public static final int mpres_a1am78c64um0y8_legal_info_url_android=2131756256;
        public static final int mpres_a1am78c64um0y8_legal_info_url_android_lite=2131756257;
        public static final int mpres_a1am78c64um0y8_message_center_interstitial_web_page_url=2131756258;
        public static final int mpres_a1am78c64um0y8_more_email_gift_card_url=2131756261;
        public static final int mpres_a1am78c64um0y8_more_get_amazon_android_apps_url=2131756262;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_url=2131756277;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_wl_url=2131756278;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_yvl_url=2131756279;

        public static final int mpres_a1am78c64um0y8_new_to_amazon_create_an_account=2131756281;
        public static final int mpres_a1am78c64um0y8_olp_web_page_url=2131756282;
        public static final int mpres_a1am78c64um0y8_opl_address_picker_choose_shipping_header=2131756283;
        public static final int mpres_a1am78c64um0y8_opl_gift_options_dont_print_prices_warning=2131756284;
        public static final int mpres_a1am78c64um0y8_opl_shipping_options_select_speed_header=2131756285;
        public static final int mpres_a1am78c64um0y8_order_detail_web_page_url=2131756286;
        public static final int mpres_a1am78c64um0y8_product_details_web_page_url=2131756287;
        public static final int mpres_a1am78c64um0y8_provide_beta_feedback_to_address_android=2131756288;
        public static final int mpres_a1am78c64um0y8_provide_feedback_to_address_android=2131756289;
        //mpres_a1am78c64um0y8_rs_results_best_seller_department
        public static final int mpres_a1am78c64um0y8_rs_results_best_seller_department=2131756290;
        public static final int mpres_a1am78c64um0y8_rs_search=2131756291;
        public static final int mpres_a1am78c64um0y8_rs_visual_scan=2131756292;
        public static final int mpres_a1am78c64um0y8_search=2131756293;

        /* =============================APP_NAME===============================*/
        public static final int mpres_a1am78c64um0y8_app_name=2131756229;


    }
}
