package com.amazon.traffic.automation.notification;

public final class R {
    public static final class string {
        public static final int mpres_a1c3sozrarq6r3_config_map_auth_portal_pageid = 0x7f100524;

        public static final int mpres_a1c3sozrarq6r3_config_map_registration_domain = 0x7f100525;

        public static final int mpres_a1c3sozrarq6r3_config_marketplace_obfuscated_id = 0x7f100526;

        public static final int mpres_a1c3sozrarq6r3_config_mobile_serviceURL = 0x7f100527;

        public static final int mpres_a1c3sozrarq6r3_config_prime_page_url = 0x7f100528;

        public static final int mpres_a1c3sozrarq6r3_config_refmarker_clickstream_host = 0x7f100529;

        public static final int mpres_a1c3sozrarq6r3_config_serviceURL = 0x7f10052a;

        public static final int mpres_a1c3sozrarq6r3_contact_us_web_page_url = 0x7f10052b;

        public static final int mpres_a1c3sozrarq6r3_cs_web_page_url = 0x7f10052c;

        public static final int mpres_a1c3sozrarq6r3_deals_web_page_url = 0x7f10052d;

        public static final int mpres_a1c3sozrarq6r3_gno_menu_profile_url = 0x7f10052f;

        public static final int mpres_a1c3sozrarq6r3_help_email_customer_service_url = 0x7f100530;

        public static final int mpres_a1c3sozrarq6r3_history_universal_url = 0x7f100531;

        public static final int mpres_a1c3sozrarq6r3_history_url = 0x7f100532;

        public static final int mpres_a1c3sozrarq6r3_html_notifications_settings_web_page_url = 0x7f100533;

        public static final int mpres_a1c3sozrarq6r3_legal_info_url_android_lite = 0x7f100534;

        public static final int mpres_a1c3sozrarq6r3_message_center_interstitial_web_page_url = 0x7f100535;

        public static final int mpres_a1c3sozrarq6r3_more_email_gift_card_url = 0x7f100536;

        public static final int mpres_a1c3sozrarq6r3_new_to_amazon_create_an_account = 0x7f100538;

        public static final int mpres_a1c3sozrarq6r3_olp_web_page_url = 0x7f100539;

        public static final int mpres_a1c3sozrarq6r3_opl_address_picker_choose_shipping_header = 0x7f10053a;

        public static final int mpres_a1c3sozrarq6r3_opl_gift_options_dont_print_prices_warning = 0x7f10053b;

        public static final int mpres_a1c3sozrarq6r3_opl_shipping_options_select_speed_header = 0x7f10053c;

        public static final int mpres_a1c3sozrarq6r3_order_detail_web_page_url = 0x7f10053d;

        public static final int mpres_a1c3sozrarq6r3_prime_day_deals_web_page_url = 0x7f10053e;

        public static final int mpres_a1c3sozrarq6r3_product_details_web_page_url = 0x7f10053f;

        public static final int mpres_a1c3sozrarq6r3_search = 0x7f100540;

        public static final int mpres_a1c3sozrarq6r3_sharing_subject = 0x7f100543;

        public static final int mpres_a1c3sozrarq6r3_ship_track_order_web_page_url = 0x7f100544;

        public static final int mpres_a1c3sozrarq6r3_sign_in_legal_text = 0x7f100546;

        public static final int mpres_a1c3sozrarq6r3_smile_url = 0x7f100547;

        public static final int mpres_a1c3sozrarq6r3_sns_detail_webpage = 0x7f100548;

        public static final int mpres_a1c3sozrarq6r3_sns_dispatch_page = 0x7f100549;

        public static final int mpres_a1c3sozrarq6r3_sns_mys_page = 0x7f10054a;

        public static final int mpres_a1c3sozrarq6r3_sso_cookies_and_internet_advertising_url = 0x7f10054b;

        public static final int mpres_a1c3sozrarq6r3_sso_explicit_accept_text = 0x7f10054c;

        public static final int mpres_a1c3sozrarq6r3_sso_privacy_notice_link_url = 0x7f10054d;

        public static final int mpres_a1c3sozrarq6r3_web_cart_page = 0x7f10054e;

        public static final int mpres_a1c3sozrarq6r3_web_check_out = 0x7f10054f;

        public static final int mpres_a1c3sozrarq6r3_wishlist_web_page_url = 0x7f100550;

        public static final int mpres_a1c3sozrarq6r3_wishlist_web_page_url_hz = 0x7f100551;

        public static final int mpres_a1c3sozrarq6r3_your_account_web_page_url = 0x7f100552;

        public static final int mpres_a1c3sozrarq6r3_your_orders_web_page_url = 0x7f100553;

        public static final int mpres_a1f83g8c2aro7p_about_copyright = 0x7f100554;

        public static final int mpres_a1f83g8c2aro7p_account_switcher_uri = 0x7f100559;

        public static final int mpres_a1f83g8c2aro7p_aiv_help_page_url = 0x7f10055a;

        public static final int mpres_a1f83g8c2aro7p_alert_error_service_please_try_again = 0x7f10055b;

        public static final int mpres_a1f83g8c2aro7p_amazon_appstore_landing_page_url = 0x7f10055c;

        public static final int mpres_a1f83g8c2aro7p_app_name = 0x7f10055d;

        public static final int mpres_a1f83g8c2aro7p_cancel_order_web_page_url = 0x7f10055f;

        public static final int mpres_a1f83g8c2aro7p_cna_header = 0x7f100560;

        public static final int mpres_a1f83g8c2aro7p_config_AmazonApiURL = 0x7f100561;

        public static final int mpres_a1f83g8c2aro7p_config_auth_pool = 0x7f100562;

        public static final int mpres_a1f83g8c2aro7p_config_auth_portal_domain = 0x7f100563;

        public static final int mpres_a1f83g8c2aro7p_config_mag_serviceURL = 0x7f100564;

        public static final int mpres_a1f83g8c2aro7p_config_map_auth_portal_associate_handle = 0x7f100565;

        public static final int mpres_a1f83g8c2aro7p_config_map_auth_portal_pageid = 0x7f100566;

        public static final int mpres_a1f83g8c2aro7p_config_marketplace_obfuscated_id = 0x7f100567;

        public static final int mpres_a1f83g8c2aro7p_config_mobile_serviceURL = 0x7f100568;

        public static final int mpres_a1f83g8c2aro7p_config_prime_ftue_url = 0x7f100569;

        public static final int mpres_a1f83g8c2aro7p_config_prime_page_url = 0x7f10056a;

        public static final int mpres_a1f83g8c2aro7p_config_refmarker_clickstream_host = 0x7f10056b;

        public static final int mpres_a1f83g8c2aro7p_config_serviceURL = 0x7f10056c;

        public static final int mpres_a1f83g8c2aro7p_contact_us_web_page_url = 0x7f10056d;

        public static final int mpres_a1f83g8c2aro7p_cs_web_page_url = 0x7f10056e;

        public static final int mpres_a1f83g8c2aro7p_deals_web_page_url = 0x7f10056f;

        public static final int mpres_a1f83g8c2aro7p_dp_free_super_saver_shipping = 0x7f100570;

        public static final int mpres_a1f83g8c2aro7p_dp_plus_shipping = 0x7f100571;

        public static final int mpres_a1f83g8c2aro7p_gno_menu_profile_url = 0x7f100574;

        public static final int mpres_a1f83g8c2aro7p_help_call_customer_service_url = 0x7f100575;

        public static final int mpres_a1f83g8c2aro7p_help_email_customer_service_url = 0x7f100576;

        public static final int mpres_a1f83g8c2aro7p_history_universal_url = 0x7f100577;

        public static final int mpres_a1f83g8c2aro7p_history_url = 0x7f100578;

        public static final int mpres_a1f83g8c2aro7p_html_notifications_settings_web_page_url = 0x7f100579;

        public static final int mpres_a1f83g8c2aro7p_legal_info_url_android = 0x7f10057a;

        public static final int mpres_a1f83g8c2aro7p_legal_info_url_android_lite = 0x7f10057b;

        public static final int mpres_a1f83g8c2aro7p_message_center_interstitial_web_page_url = 0x7f10057c;

        public static final int mpres_a1f83g8c2aro7p_more_email_gift_card_url = 0x7f10057f;

        public static final int mpres_a1f83g8c2aro7p_more_get_amazon_android_apps_url = 0x7f100580;

        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_url = 0x7f100591;

        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_wl_url = 0x7f100592;

        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_yvl_url = 0x7f100593;

        public static final int mpres_a1f83g8c2aro7p_new_to_amazon_create_an_account = 0x7f100595;

        public static final int mpres_a1f83g8c2aro7p_olp_web_page_url = 0x7f100596;

        public static final int mpres_a1f83g8c2aro7p_opl_address_picker_choose_shipping_header = 0x7f100597;

        public static final int mpres_a1f83g8c2aro7p_opl_gift_options_dont_print_prices_warning = 0x7f100598;

        public static final int mpres_a1f83g8c2aro7p_opl_shipping_options_select_speed_header = 0x7f100599;

        public static final int mpres_a1f83g8c2aro7p_order_detail_web_page_url = 0x7f10059a;

        public static final int mpres_a1f83g8c2aro7p_prime_day_deals_web_page_url = 0x7f10059b;

        public static final int mpres_a1f83g8c2aro7p_product_details_web_page_url = 0x7f10059c;

        public static final int mpres_a1f83g8c2aro7p_provide_feedback_to_address_android = 0x7f10059d;

        public static final int mpres_a1f83g8c2aro7p_provide_help_aiv_cs_email_url = 0x7f10059e;

        public static final int mpres_a1f83g8c2aro7p_provide_help_aiv_feedback_email = 0x7f10059f;

        public static final int mpres_a1f83g8c2aro7p_rs_search = 0x7f1005a0;

        public static final int mpres_a1f83g8c2aro7p_search = 0x7f1005a1;

        public static final int mpres_a1f83g8c2aro7p_sharing_subject = 0x7f1005a3;

        public static final int mpres_a1f83g8c2aro7p_ship_track_order_web_page_url = 0x7f1005a4;

        public static final int mpres_a1f83g8c2aro7p_sign_in_legal_text = 0x7f1005a6;

        public static final int mpres_a1f83g8c2aro7p_smile_url = 0x7f1005a7;

        public static final int mpres_a1f83g8c2aro7p_sns_detail_webpage = 0x7f1005a8;

        public static final int mpres_a1f83g8c2aro7p_sns_dispatch_page = 0x7f1005a9;

        public static final int mpres_a1f83g8c2aro7p_sns_mys_page = 0x7f1005aa;

        public static final int mpres_a1f83g8c2aro7p_sso_conditions_of_use_link_url = 0x7f1005ab;

        public static final int mpres_a1f83g8c2aro7p_sso_cookies_and_internet_advertising_url = 0x7f1005ac;

        public static final int mpres_a1f83g8c2aro7p_sso_explicit_accept_text = 0x7f1005ad;

        public static final int mpres_a1f83g8c2aro7p_sso_privacy_notice_link_url = 0x7f1005ae;

        public static final int mpres_a1f83g8c2aro7p_web_cart_page = 0x7f1005af;

        public static final int mpres_a1f83g8c2aro7p_web_check_out = 0x7f1005b0;

        public static final int mpres_a1f83g8c2aro7p_wishlist_web_page_url = 0x7f1005b1;

        public static final int mpres_a1f83g8c2aro7p_wishlist_web_page_url_hz = 0x7f1005b2;

        public static final int mpres_a1f83g8c2aro7p_your_account_web_page_url = 0x7f1005b3;

        public static final int mpres_a1f83g8c2aro7p_your_orders_web_page_url = 0x7f1005b4;

        public static final int mpres_a1pa6795ukmfr9_about_copyright = 0x7f1005b5;

        public static final int mpres_a1pa6795ukmfr9_account_switcher_uri = 0x7f1005ba;

        public static final int mpres_a1pa6795ukmfr9_addon = 0x7f1005bb;

        public static final int mpres_a1pa6795ukmfr9_aiv_help_page_url = 0x7f1005bc;

        public static final int mpres_a1pa6795ukmfr9_alert_error_service_please_try_again = 0x7f1005bd;

        public static final int mpres_a1pa6795ukmfr9_amazon_appstore_landing_page_url = 0x7f1005be;

        public static final int mpres_a1pa6795ukmfr9_app_name = 0x7f1005bf;

        public static final int mpres_a1pa6795ukmfr9_cancel_order_web_page_url = 0x7f1005c1;

        public static final int mpres_a1pa6795ukmfr9_cna_header = 0x7f1005c2;

        public static final int mpres_a1pa6795ukmfr9_config_AmazonApiURL = 0x7f1005c3;

        public static final int mpres_a1pa6795ukmfr9_config_auth_pool = 0x7f1005c4;

        public static final int mpres_a1pa6795ukmfr9_config_auth_portal_domain = 0x7f1005c5;

        public static final int mpres_a1pa6795ukmfr9_config_mag_serviceURL = 0x7f1005c6;

        public static final int mpres_a1pa6795ukmfr9_config_map_auth_portal_associate_handle = 0x7f1005c7;

        public static final int mpres_a1pa6795ukmfr9_config_map_auth_portal_pageid = 0x7f1005c8;

        public static final int mpres_a1pa6795ukmfr9_config_marketplace_obfuscated_id = 0x7f1005c9;

        public static final int mpres_a1pa6795ukmfr9_config_mobile_serviceURL = 0x7f1005ca;

        public static final int mpres_a1pa6795ukmfr9_config_prime_ftue_url = 0x7f1005cb;

        public static final int mpres_a1pa6795ukmfr9_config_prime_page_url = 0x7f1005cc;

        public static final int mpres_a1pa6795ukmfr9_config_refmarker_clickstream_host = 0x7f1005cd;

        public static final int mpres_a1pa6795ukmfr9_config_serviceURL = 0x7f1005ce;

        public static final int mpres_a1pa6795ukmfr9_contact_us_web_page_url = 0x7f1005cf;

        public static final int mpres_a1pa6795ukmfr9_cs_web_page_url = 0x7f1005d0;

        public static final int mpres_a1pa6795ukmfr9_deals_web_page_url = 0x7f1005d1;

        public static final int mpres_a1pa6795ukmfr9_debug_marketplace_override_text = 0x7f1005d2;

        public static final int mpres_a1pa6795ukmfr9_dp_free_super_saver_shipping = 0x7f1005d3;

        public static final int mpres_a1pa6795ukmfr9_dp_plus_shipping = 0x7f1005d4;

        public static final int mpres_a1pa6795ukmfr9_gno_menu_profile_url = 0x7f1005d7;

        public static final int mpres_a1pa6795ukmfr9_help_call_customer_service_url = 0x7f1005d8;

        public static final int mpres_a1pa6795ukmfr9_help_email_customer_service_url = 0x7f1005d9;

        public static final int mpres_a1pa6795ukmfr9_history_universal_url = 0x7f1005da;

        public static final int mpres_a1pa6795ukmfr9_history_url = 0x7f1005db;

        public static final int mpres_a1pa6795ukmfr9_html_notifications_settings_web_page_url = 0x7f1005dc;

        public static final int mpres_a1pa6795ukmfr9_legal_info_url_android = 0x7f1005dd;

        public static final int mpres_a1pa6795ukmfr9_legal_info_url_android_lite = 0x7f1005de;

        public static final int mpres_a1pa6795ukmfr9_message_center_interstitial_web_page_url = 0x7f1005df;

        public static final int mpres_a1pa6795ukmfr9_more_email_gift_card_url = 0x7f1005e2;

        public static final int mpres_a1pa6795ukmfr9_more_get_amazon_android_apps_url = 0x7f1005e3;

        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_url = 0x7f1005f4;

        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_wl_url = 0x7f1005f5;

        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_yvl_url = 0x7f1005f6;

        public static final int mpres_a1pa6795ukmfr9_new_to_amazon_create_an_account = 0x7f1005f8;

        public static final int mpres_a1pa6795ukmfr9_olp_web_page_url = 0x7f1005f9;

        public static final int mpres_a1pa6795ukmfr9_opl_address_picker_choose_shipping_header = 0x7f1005fa;

        public static final int mpres_a1pa6795ukmfr9_opl_gift_options_dont_print_prices_warning = 0x7f1005fb;

        public static final int mpres_a1pa6795ukmfr9_opl_shipping_options_select_speed_header = 0x7f1005fc;

        public static final int mpres_a1pa6795ukmfr9_order_detail_web_page_url = 0x7f1005fd;

        public static final int mpres_a1pa6795ukmfr9_prime_day_deals_web_page_url = 0x7f1005fe;

        public static final int mpres_a1pa6795ukmfr9_product_details_web_page_url = 0x7f1005ff;

        public static final int mpres_a1pa6795ukmfr9_provide_feedback_to_address_android = 0x7f100600;

        public static final int mpres_a1pa6795ukmfr9_provide_help_aiv_cs_email_url = 0x7f100601;

        public static final int mpres_a1pa6795ukmfr9_provide_help_aiv_feedback_email = 0x7f100602;

        public static final int mpres_a1pa6795ukmfr9_rs_results_best_seller_department = 0x7f100603;

        public static final int mpres_a1pa6795ukmfr9_rs_search = 0x7f100604;

        public static final int mpres_a1pa6795ukmfr9_rs_visual_scan = 0x7f100605;

        public static final int mpres_a1pa6795ukmfr9_search = 0x7f100606;

        public static final int mpres_a1pa6795ukmfr9_sharing_subject = 0x7f100609;

        public static final int mpres_a1pa6795ukmfr9_ship_track_order_web_page_url = 0x7f10060a;

        public static final int mpres_a1pa6795ukmfr9_sign_in_legal_text = 0x7f10060c;

        public static final int mpres_a1pa6795ukmfr9_smile_url = 0x7f10060d;

        public static final int mpres_a1pa6795ukmfr9_sns_detail_webpage = 0x7f10060e;

        public static final int mpres_a1pa6795ukmfr9_sns_dispatch_page = 0x7f10060f;

        public static final int mpres_a1pa6795ukmfr9_sns_mys_page = 0x7f100610;

        public static final int mpres_a1pa6795ukmfr9_sso_conditions_of_use_link_url = 0x7f100611;

        public static final int mpres_a1pa6795ukmfr9_sso_cookies_and_internet_advertising_url = 0x7f100612;

        public static final int mpres_a1pa6795ukmfr9_sso_explicit_accept_text = 0x7f100613;

        public static final int mpres_a1pa6795ukmfr9_sso_privacy_notice_link_url = 0x7f100614;

        public static final int mpres_a1pa6795ukmfr9_web_cart_page = 0x7f100615;

        public static final int mpres_a1pa6795ukmfr9_web_check_out = 0x7f100616;

        public static final int mpres_a1pa6795ukmfr9_wishlist_web_page_url = 0x7f100617;

        public static final int mpres_a1pa6795ukmfr9_wishlist_web_page_url_hz = 0x7f100618;

        public static final int mpres_a1pa6795ukmfr9_your_account_web_page_url = 0x7f100619;

        public static final int mpres_a1pa6795ukmfr9_your_orders_web_page_url = 0x7f10061a;

        public static final int mpres_a1rkkupihcs9hs_about_copyright = 0x7f10061b;

        public static final int mpres_a1rkkupihcs9hs_account_switcher_uri = 0x7f100620;

        public static final int mpres_a1rkkupihcs9hs_addon = 0x7f100621;

        public static final int mpres_a1rkkupihcs9hs_alert_error_service_please_try_again = 0x7f100622;

        public static final int mpres_a1rkkupihcs9hs_amazon_appstore_landing_page_url = 0x7f100623;

        public static final int mpres_a1rkkupihcs9hs_app_name = 0x7f100624;

        public static final int mpres_a1rkkupihcs9hs_cancel_order_web_page_url = 0x7f100626;

        public static final int mpres_a1rkkupihcs9hs_cna_header = 0x7f100627;

        public static final int mpres_a1rkkupihcs9hs_config_AmazonApiURL = 0x7f100628;

        public static final int mpres_a1rkkupihcs9hs_config_auth_pool = 0x7f100629;

        public static final int mpres_a1rkkupihcs9hs_config_auth_portal_domain = 0x7f10062a;

        public static final int mpres_a1rkkupihcs9hs_config_mag_serviceURL = 0x7f10062b;

        public static final int mpres_a1rkkupihcs9hs_config_map_auth_portal_associate_handle = 0x7f10062c;

        public static final int mpres_a1rkkupihcs9hs_config_map_auth_portal_pageid = 0x7f10062d;

        public static final int mpres_a1rkkupihcs9hs_config_marketplace_obfuscated_id = 0x7f10062e;

        public static final int mpres_a1rkkupihcs9hs_config_mobile_serviceURL = 0x7f10062f;

        public static final int mpres_a1rkkupihcs9hs_config_prime_ftue_url = 0x7f100630;

        public static final int mpres_a1rkkupihcs9hs_config_prime_page_url = 0x7f100631;

        public static final int mpres_a1rkkupihcs9hs_config_refmarker_clickstream_host = 0x7f100632;

        public static final int mpres_a1rkkupihcs9hs_config_serviceURL = 0x7f100633;

        public static final int mpres_a1rkkupihcs9hs_contact_us_web_page_url = 0x7f100634;

        public static final int mpres_a1rkkupihcs9hs_cs_web_page_url = 0x7f100635;

        public static final int mpres_a1rkkupihcs9hs_deals_web_page_url = 0x7f100636;

        public static final int mpres_a1rkkupihcs9hs_dp_free_super_saver_shipping = 0x7f100637;

        public static final int mpres_a1rkkupihcs9hs_dp_plus_shipping = 0x7f100638;

        public static final int mpres_a1rkkupihcs9hs_gno_menu_profile_url = 0x7f10063b;

        public static final int mpres_a1rkkupihcs9hs_help_call_customer_service_url = 0x7f10063c;

        public static final int mpres_a1rkkupihcs9hs_help_email_customer_service_url = 0x7f10063d;

        public static final int mpres_a1rkkupihcs9hs_history_universal_url = 0x7f10063e;

        public static final int mpres_a1rkkupihcs9hs_history_url = 0x7f10063f;

        public static final int mpres_a1rkkupihcs9hs_html_notifications_settings_web_page_url = 0x7f100640;

        public static final int mpres_a1rkkupihcs9hs_legal_info_url_android = 0x7f100641;

        public static final int mpres_a1rkkupihcs9hs_legal_info_url_android_lite = 0x7f100642;

        public static final int mpres_a1rkkupihcs9hs_message_center_interstitial_web_page_url = 0x7f100643;
    }
}
