package main.compare;

public final class R {

    public static final class string {

        public static final int mpres_a2vigq35rcs4ug_dp_why_hide_price=0x7f100887;

        public static final int mpres_a2vigq35rcs4ug_error_box_try_again=0x7f100889;

        public static final int mpres_a2vigq35rcs4ug_error_can_not_find_product=0x7f10088a;

        public static final int mpres_a2vigq35rcs4ug_error_network_fail_access_amazon_message=0x7f10088b;

        public static final int mpres_a2vigq35rcs4ug_error_network_no_connection_message=0x7f10088c;

        public static final int mpres_a2vigq35rcs4ug_error_phone_call_not_supported=0x7f10088d;

        public static final int mpres_a2vigq35rcs4ug_error_something_wrong_will_fix_message=0x7f10088e;

        public static final int mpres_a2vigq35rcs4ug_error_upgrade_webview_version=0x7f10088f;

        public static final int mpres_a2vigq35rcs4ug_exit_confirmation_dialog_message=0x7f100890;

        public static final int mpres_a2vigq35rcs4ug_exit_confirmation_dialog_title=0x7f100891;

        public static final int mpres_a2vigq35rcs4ug_feedback_crash_exception_message=0x7f100892;

        public static final int mpres_a2vigq35rcs4ug_find_and_reorder_past_purchases=0x7f100893;

        public static final int mpres_a2vigq35rcs4ug_gno_menu_profile_url=0x7f100897;

        public static final int mpres_a2vigq35rcs4ug_go_to_amazon_home=0x7f10089b;

        public static final int mpres_a2vigq35rcs4ug_goldbox=0x7f10089c;

        public static final int mpres_a2vigq35rcs4ug_help_email_customer_service_url=0x7f10089d;

        public static final int mpres_a2vigq35rcs4ug_help_using_amazon_remembers_help_with_barcode_scans_title=0x7f10089e;

        public static final int mpres_a2vigq35rcs4ug_help_why_hide_price=0x7f10089f;

        public static final int mpres_a2vigq35rcs4ug_history_universal_url=0x7f1008a0;

        public static final int mpres_a2vigq35rcs4ug_history_url=0x7f1008a1;

        public static final int mpres_a2vigq35rcs4ug_home=0x7f1008a2;

        public static final int mpres_a2vigq35rcs4ug_home_search_bar_text_hint=0x7f1008a3;

        public static final int mpres_a2vigq35rcs4ug_home_sign_in=0x7f1008a4;

        public static final int mpres_a2vigq35rcs4ug_home_sign_out=0x7f1008a5;

        public static final int mpres_a2vigq35rcs4ug_html_notifications_settings_web_page_url=0x7f1008a6;

        public static final int mpres_a2vigq35rcs4ug_https_prefix=0x7f1008a7;

        public static final int mpres_a2vigq35rcs4ug_ingress_mic_content_desc=0x7f1008a8;

        public static final int mpres_a2vigq35rcs4ug_ingress_scan_it_content_desc=0x7f1008a9;

        public static final int mpres_a2vigq35rcs4ug_legal_info_text=0x7f1008aa;

        public static final int mpres_a2vigq35rcs4ug_legal_info_url_android_lite=0x7f1008ab;

        public static final int mpres_a2vigq35rcs4ug_loading=0x7f1008ac;

        public static final int mpres_a2vigq35rcs4ug_locale_switch_select_country_below=0x7f1008ad;

        public static final int mpres_a2vigq35rcs4ug_map_auth_portal_authentication_error=0x7f1008ae;

        public static final int mpres_a2vigq35rcs4ug_map_auth_portal_option_associate_handle=0x7f1008af;

        public static final int mpres_a2vigq35rcs4ug_map_auth_portal_option_page_id=0x7f1008b0;

        public static final int mpres_a2vigq35rcs4ug_max_cart_quantity=0x7f1008b1;

        public static final int mpres_a2vigq35rcs4ug_menu_more_mys_description=0x7f1008b2;

        public static final int mpres_a2vigq35rcs4ug_message_center_interstitial_web_page_url=0x7f1008b3;

        public static final int mpres_a2vigq35rcs4ug_more=0x7f1008b6;

        public static final int mpres_a2vigq35rcs4ug_more_about_button=0x7f1008b7;

        public static final int mpres_a2vigq35rcs4ug_more_email_gift_card_url=0x7f1008b8;

        public static final int mpres_a2vigq35rcs4ug_more_get_amazon_android_apps=0x7f1008b9;

        public static final int mpres_a2vigq35rcs4ug_mshop_nav_menu_aiv=0x7f1008ba;

        public static final int mpres_a2vigq35rcs4ug_new_to_amazon_create_an_account=0x7f1008bc;

        public static final int mpres_a2vigq35rcs4ug_no=0x7f1008bd;

        public static final int mpres_a2vigq35rcs4ug_notification_switch_locale_toast_text_for_deal=0x7f1008be;

        public static final int mpres_a2vigq35rcs4ug_notification_switch_locale_toast_text_for_deal_category=0x7f1008bf;

        public static final int mpres_a2vigq35rcs4ug_notification_switch_locale_toast_text_for_order_details=0x7f1008c0;

        public static final int mpres_a2vigq35rcs4ug_notification_switch_locale_toast_text_for_product=0x7f1008c1;

        public static final int mpres_a2vigq35rcs4ug_ok=0x7f1008c2;

        public static final int mpres_a2vigq35rcs4ug_olp_web_page_url=0x7f1008c3;

        public static final int mpres_a2vigq35rcs4ug_open_side_panel=0x7f1008c4;

        public static final int mpres_a2vigq35rcs4ug_open_voice_search=0x7f1008c5;

        public static final int mpres_a2vigq35rcs4ug_opl_address_picker_choose_shipping_header=0x7f1008c6;

        public static final int mpres_a2vigq35rcs4ug_opl_gift_options_dont_print_prices_warning=0x7f1008c7;

        public static final int mpres_a2vigq35rcs4ug_opl_shipping_options_select_speed_header=0x7f1008c8;

        public static final int mpres_a2vigq35rcs4ug_order_detail_web_page_url=0x7f1008c9;

        public static final int mpres_a2vigq35rcs4ug_payment_format_credit_card_expiration_date_addreviated=0x7f1008ca;

        public static final int mpres_a2vigq35rcs4ug_points=0x7f1008cb;

        public static final int mpres_a2vigq35rcs4ug_prime_day_deals_web_page_url=0x7f1008cc;

        public static final int mpres_a2vigq35rcs4ug_product_details=0x7f1008cd;

        public static final int mpres_a2vigq35rcs4ug_product_details_activity_name=0x7f1008ce;

        public static final int mpres_a2vigq35rcs4ug_product_details_web_page_url=0x7f1008cf;

        public static final int mpres_a2vigq35rcs4ug_provide_beta_feedback_subject_android=0x7f1008d0;

        public static final int mpres_a2vigq35rcs4ug_provide_feedback_subject_android=0x7f1008d1;

        public static final int mpres_a2vigq35rcs4ug_provide_feedback_subject_android_marty=0x7f1008d2;

        public static final int mpres_a2vigq35rcs4ug_public_url_feature_not_available=0x7f1008d3;

        public static final int mpres_a2vigq35rcs4ug_public_url_host_unavailable=0x7f1008d4;

        public static final int mpres_a2vigq35rcs4ug_public_url_switch_locale_message=0x7f1008d5;

        public static final int mpres_a2vigq35rcs4ug_public_url_switch_locale_title=0x7f1008d6;

        public static final int mpres_a2vigq35rcs4ug_search=0x7f1008d7;

        public static final int mpres_a2vigq35rcs4ug_search_action_bar_accessibility=0x7f1008d8;

        public static final int mpres_a2vigq35rcs4ug_search_link_help=0x7f1008da;

        public static final int mpres_a2vigq35rcs4ug_search_no_match_message=0x7f1008db;

        public static final int mpres_a2vigq35rcs4ug_search_refine_by_category=0x7f1008dc;

        public static final int mpres_a2vigq35rcs4ug_search_try_again=0x7f1008dd;

        public static final int mpres_a2vigq35rcs4ug_send_email=0x7f1008de;

        public static final int mpres_a2vigq35rcs4ug_settings=0x7f1008df;

        public static final int mpres_a2vigq35rcs4ug_sharing_friends=0x7f1008e0;

        public static final int mpres_a2vigq35rcs4ug_sharing_see_all=0x7f1008e1;

        public static final int mpres_a2vigq35rcs4ug_sharing_share=0x7f1008e2;

        public static final int mpres_a2vigq35rcs4ug_sharing_subject=0x7f1008e3;

        public static final int mpres_a2vigq35rcs4ug_ship_track_order_web_page_url=0x7f1008e4;

        public static final int mpres_a2vigq35rcs4ug_shop_by_department_text=0x7f1008e5;

        public static final int mpres_a2vigq35rcs4ug_showEasterEgg=0x7f1008e7;

        public static final int mpres_a2vigq35rcs4ug_sign_in_in_progress=0x7f1008e8;

        public static final int mpres_a2vigq35rcs4ug_sign_in_legal_text=0x7f1008e9;

        public static final int mpres_a2vigq35rcs4ug_sign_in_to_your_account=0x7f1008ea;

        public static final int mpres_a2vigq35rcs4ug_sign_out_button=0x7f1008eb;

        public static final int mpres_a2vigq35rcs4ug_sign_out_confirm_message=0x7f1008ec;

        public static final int mpres_a2vigq35rcs4ug_sign_out_confirm_message_with_appstore_installed=0x7f1008ed;

        public static final int mpres_a2vigq35rcs4ug_sign_out_confirm_title=0x7f1008ee;

        public static final int mpres_a2vigq35rcs4ug_sign_out_your_app_confirm_message=0x7f1008ef;

        public static final int mpres_a2vigq35rcs4ug_signout_progress_message=0x7f1008f0;

        public static final int mpres_a2vigq35rcs4ug_skip_sign_in=0x7f1008f1;

        public static final int mpres_a2vigq35rcs4ug_smile_url=0x7f1008f2;

        public static final int mpres_a2vigq35rcs4ug_sns_detail_webpage=0x7f1008f3;

        public static final int mpres_a2vigq35rcs4ug_sns_dispatch_page=0x7f1008f4;

        public static final int mpres_a2vigq35rcs4ug_sns_dp_block_save=0x7f1008f5;

        public static final int mpres_a2vigq35rcs4ug_sns_dp_block_title=0x7f1008f6;

        public static final int mpres_a2vigq35rcs4ug_sns_dp_button_prefix=0x7f1008f7;

        public static final int mpres_a2vigq35rcs4ug_sns_dp_subscribe_button=0x7f1008f8;

        public static final int mpres_a2vigq35rcs4ug_sns_loading_dialog_title=0x7f1008f9;

        public static final int mpres_a2vigq35rcs4ug_sns_mys_page=0x7f1008fa;

        public static final int mpres_a2vigq35rcs4ug_sso_background_msg=0x7f1008fb;

        public static final int mpres_a2vigq35rcs4ug_sso_conditions_of_use=0x7f1008fc;

        public static final int mpres_a2vigq35rcs4ug_sso_conditions_of_use_link_url=0x7f1008fd;

        public static final int mpres_a2vigq35rcs4ug_sso_continue=0x7f1008fe;

        public static final int mpres_a2vigq35rcs4ug_sso_continue_greeting=0x7f1008ff;

        public static final int mpres_a2vigq35rcs4ug_sso_explicit_accept_text=0x7f100900;

        public static final int mpres_a2vigq35rcs4ug_sso_not_the_user=0x7f100901;

        public static final int mpres_a2vigq35rcs4ug_sso_privacy_notice=0x7f100902;

        public static final int mpres_a2vigq35rcs4ug_sso_privacy_notice_link_url=0x7f100903;

        public static final int mpres_a2vigq35rcs4ug_sso_terms_conditions_text=0x7f100904;

        public static final int mpres_a2vigq35rcs4ug_sso_use_different_account=0x7f100905;

        public static final int mpres_a2vigq35rcs4ug_sso_use_different_account_short=0x7f100906;

        public static final int mpres_a2vigq35rcs4ug_sso_welcome_blurb=0x7f100907;

        public static final int mpres_a2vigq35rcs4ug_sso_welcome_greeting=0x7f100908;

        public static final int mpres_a2vigq35rcs4ug_sso_welcome_inform=0x7f100909;

        public static final int mpres_a2vigq35rcs4ug_sso_welcome_user=0x7f10090a;

        public static final int mpres_a2vigq35rcs4ug_switch_off=0x7f10090b;

        public static final int mpres_a2vigq35rcs4ug_switch_on=0x7f10090c;

        public static final int mpres_a2vigq35rcs4ug_track_your_purchases=0x7f10090d;

        public static final int mpres_a2vigq35rcs4ug_upgrade_amazon_appstore_asin=0x7f10090e;

        public static final int mpres_a2vigq35rcs4ug_upgrade_google_play_activity=0x7f10090f;

        public static final int mpres_a2vigq35rcs4ug_upgrade_google_play_package=0x7f100910;

        public static final int mpres_a2vigq35rcs4ug_upgrade_webview_button=0x7f100911;

        public static final int mpres_a2vigq35rcs4ug_view_it_flow_not_support=0x7f100912;

        public static final int mpres_a2vigq35rcs4ug_view_your_wish_list=0x7f100913;

        public static final int mpres_a2vigq35rcs4ug_wan_streaming_not_recommended_body=0x7f100914;

        public static final int mpres_a2vigq35rcs4ug_wan_warning_notification_title=0x7f100915;

        public static final int mpres_a2vigq35rcs4ug_web_cart_page=0x7f100916;

        public static final int mpres_a2vigq35rcs4ug_web_check_out=0x7f100917;

        public static final int mpres_a2vigq35rcs4ug_web_view_loading=0x7f100918;

        public static final int mpres_a2vigq35rcs4ug_wishlist_add_dialog_title=0x7f100919;

        public static final int mpres_a2vigq35rcs4ug_wishlist_added_to_wishlist=0x7f10091a;

        public static final int mpres_a2vigq35rcs4ug_wishlist_adding_to_wishlist=0x7f10091b;

        public static final int mpres_a2vigq35rcs4ug_wishlist_default_title=0x7f10091c;

        public static final int mpres_a2vigq35rcs4ug_wishlist_getting_lists=0x7f10091d;

        public static final int mpres_a2vigq35rcs4ug_wishlist_web_page_url=0x7f10091e;

        public static final int mpres_a2vigq35rcs4ug_wishlist_web_page_url_hz=0x7f10091f;

        public static final int mpres_a2vigq35rcs4ug_yes=0x7f100920;

        public static final int mpres_a2vigq35rcs4ug_your_account_web_page_url=0x7f100921;

        public static final int mpres_a2vigq35rcs4ug_your_orders_web_page_url=0x7f100922;

        public static final int mpres_a2vigq35rcs4ug_youraccount=0x7f100923;

        public static final int mpres_a2vigq35rcs4ug_youraccount_your_orders=0x7f100924;

        public static final int mpres_a33avaj2pdy3ev_about_copyright=0x7f100925;

        public static final int mpres_a33avaj2pdy3ev_account_switcher_uri=0x7f100926;

        public static final int mpres_a33avaj2pdy3ev_alert_error_service_please_try_again=0x7f100927;

        public static final int mpres_a33avaj2pdy3ev_amazon_appstore_landing_page_url=0x7f100928;

        public static final int mpres_a33avaj2pdy3ev_app_name=0x7f100929;

        public static final int mpres_a33avaj2pdy3ev_cancel_order_web_page_url=0x7f10092b;

        public static final int mpres_a33avaj2pdy3ev_cna_header=0x7f10092c;

        public static final int mpres_a33avaj2pdy3ev_config_AmazonApiURL=0x7f10092d;

        public static final int mpres_a33avaj2pdy3ev_config_auth_pool=0x7f10092e;

        public static final int mpres_a33avaj2pdy3ev_config_auth_portal_domain=0x7f10092f;

        public static final int mpres_a33avaj2pdy3ev_config_mag_serviceURL=0x7f100930;

        public static final int mpres_a33avaj2pdy3ev_config_map_auth_portal_associate_handle=0x7f100931;

        public static final int mpres_a33avaj2pdy3ev_config_map_auth_portal_pageid=0x7f100932;

        public static final int mpres_a33avaj2pdy3ev_config_map_registration_domain=0x7f100933;

        public static final int mpres_a33avaj2pdy3ev_config_marketplace_obfuscated_id=0x7f100934;

        public static final int mpres_a33avaj2pdy3ev_config_mobile_serviceURL=0x7f100935;

        public static final int mpres_a33avaj2pdy3ev_config_prime_page_url=0x7f100936;

        public static final int mpres_a33avaj2pdy3ev_config_refmarker_clickstream_host=0x7f100937;

        public static final int mpres_a33avaj2pdy3ev_config_serviceURL=0x7f100938;

        public static final int mpres_a33avaj2pdy3ev_contact_us_web_page_url=0x7f100939;

        public static final int mpres_a33avaj2pdy3ev_cs_web_page_url=0x7f10093a;

        public static final int mpres_a33avaj2pdy3ev_deals_web_page_url=0x7f10093b;

        public static final int mpres_a33avaj2pdy3ev_dp_free_super_saver_shipping=0x7f10093c;

        public static final int mpres_a33avaj2pdy3ev_dp_plus_shipping=0x7f10093d;

        public static final int mpres_a33avaj2pdy3ev_gno_menu_profile_url=0x7f10093f;

        public static final int mpres_a33avaj2pdy3ev_help_email_customer_service_url=0x7f100940;

        public static final int mpres_a33avaj2pdy3ev_history_universal_url=0x7f100941;

        public static final int mpres_a33avaj2pdy3ev_history_url=0x7f100942;

        public static final int mpres_a33avaj2pdy3ev_html_notifications_settings_web_page_url=0x7f100943;

        public static final int mpres_a33avaj2pdy3ev_legal_info_url_android=0x7f100944;

        public static final int mpres_a33avaj2pdy3ev_legal_info_url_android_lite=0x7f100945;

        public static final int mpres_a33avaj2pdy3ev_message_center_interstitial_web_page_url=0x7f100946;

        public static final int mpres_a33avaj2pdy3ev_more_email_gift_card_url=0x7f100949;

        public static final int mpres_a33avaj2pdy3ev_more_get_amazon_android_apps_url=0x7f10094a;

        public static final int mpres_a33avaj2pdy3ev_new_to_amazon_create_an_account=0x7f10094c;

        public static final int mpres_a33avaj2pdy3ev_olp_web_page_url=0x7f10094d;

        public static final int mpres_a33avaj2pdy3ev_opl_address_picker_choose_shipping_header=0x7f10094e;

        public static final int mpres_a33avaj2pdy3ev_opl_gift_options_dont_print_prices_warning=0x7f10094f;

        public static final int mpres_a33avaj2pdy3ev_opl_shipping_options_select_speed_header=0x7f100950;

        public static final int mpres_a33avaj2pdy3ev_order_detail_web_page_url=0x7f100951;

        public static final int mpres_a33avaj2pdy3ev_prime_day_deals_web_page_url=0x7f100952;

        public static final int mpres_a33avaj2pdy3ev_product_details_web_page_url=0x7f100953;

        public static final int mpres_a33avaj2pdy3ev_provide_feedback_to_address_android=0x7f100954;

        public static final int mpres_a33avaj2pdy3ev_search=0x7f100955;

        public static final int mpres_a33avaj2pdy3ev_sharing_subject=0x7f100958;

        public static final int mpres_a33avaj2pdy3ev_ship_track_order_web_page_url=0x7f100959;

        public static final int mpres_a33avaj2pdy3ev_sign_in_legal_text=0x7f10095b;

        public static final int mpres_a33avaj2pdy3ev_smile_url=0x7f10095c;

        public static final int mpres_a33avaj2pdy3ev_sns_detail_webpage=0x7f10095d;

        public static final int mpres_a33avaj2pdy3ev_sns_dispatch_page=0x7f10095e;

        public static final int mpres_a33avaj2pdy3ev_sns_mys_page=0x7f10095f;

        public static final int mpres_a33avaj2pdy3ev_sso_conditions_of_use_link_url=0x7f100960;

        public static final int mpres_a33avaj2pdy3ev_sso_cookies_and_internet_advertising_url=0x7f100961;

        public static final int mpres_a33avaj2pdy3ev_sso_explicit_accept_text=0x7f100962;

        public static final int mpres_a33avaj2pdy3ev_sso_privacy_notice_link_url=0x7f100963;

        public static final int mpres_a33avaj2pdy3ev_web_cart_page=0x7f100964;

        public static final int mpres_a33avaj2pdy3ev_web_check_out=0x7f100965;

        public static final int mpres_a33avaj2pdy3ev_wishlist_web_page_url=0x7f100966;

        public static final int mpres_a33avaj2pdy3ev_wishlist_web_page_url_hz=0x7f100967;

        public static final int mpres_a33avaj2pdy3ev_your_account_web_page_url=0x7f100968;

        public static final int mpres_a33avaj2pdy3ev_your_orders_web_page_url=0x7f100969;

        public static final int mpres_a39ibj37trp1c6_about_copyright=0x7f10096a;

        public static final int mpres_a39ibj37trp1c6_account_switcher_uri=0x7f10096f;

        public static final int mpres_a39ibj37trp1c6_aiv_help_page_url=0x7f100970;

        public static final int mpres_a39ibj37trp1c6_alert_error_service_please_try_again=0x7f100971;

        public static final int mpres_a39ibj37trp1c6_amazon_appstore_landing_page_url=0x7f100972;

        public static final int mpres_a39ibj37trp1c6_app_name=0x7f100973;

        public static final int mpres_a39ibj37trp1c6_cancel_order_web_page_url=0x7f100975;

        public static final int mpres_a39ibj37trp1c6_cna_header=0x7f100976;

        public static final int mpres_a39ibj37trp1c6_config_AmazonApiURL=0x7f100977;

        public static final int mpres_a39ibj37trp1c6_config_auth_pool=0x7f100978;

        public static final int mpres_a39ibj37trp1c6_config_auth_portal_domain=0x7f100979;

        public static final int mpres_a39ibj37trp1c6_config_mag_serviceURL=0x7f10097a;

        public static final int mpres_a39ibj37trp1c6_config_map_auth_portal_associate_handle=0x7f10097b;

        public static final int mpres_a39ibj37trp1c6_config_map_auth_portal_pageid=0x7f10097c;

        public static final int mpres_a39ibj37trp1c6_config_marketplace_obfuscated_id=0x7f10097d;

        public static final int mpres_a39ibj37trp1c6_config_mobile_serviceURL=0x7f10097e;

        public static final int mpres_a39ibj37trp1c6_config_prime_ftue_url=0x7f10097f;

        public static final int mpres_a39ibj37trp1c6_config_prime_page_url=0x7f100980;

        public static final int mpres_a39ibj37trp1c6_config_refmarker_clickstream_host=0x7f100981;

        public static final int mpres_a39ibj37trp1c6_config_serviceURL=0x7f100982;

        public static final int mpres_a39ibj37trp1c6_contact_us_web_page_url=0x7f100983;

        public static final int mpres_a39ibj37trp1c6_cs_web_page_url=0x7f100984;

        public static final int mpres_a39ibj37trp1c6_deals_web_page_url=0x7f100985;

        public static final int mpres_a39ibj37trp1c6_dp_free_super_saver_shipping=0x7f100986;

        public static final int mpres_a39ibj37trp1c6_dp_plus_shipping=0x7f100987;

        public static final int mpres_a39ibj37trp1c6_gno_menu_profile_url=0x7f100989;

        public static final int mpres_a39ibj37trp1c6_help_call_customer_service_url=0x7f10098a;

        public static final int mpres_a39ibj37trp1c6_help_email_customer_service_url=0x7f10098b;

        public static final int mpres_a39ibj37trp1c6_history_universal_url=0x7f10098c;

        public static final int mpres_a39ibj37trp1c6_history_url=0x7f10098d;

        public static final int mpres_a39ibj37trp1c6_html_notifications_settings_web_page_url=0x7f10098e;

        public static final int mpres_a39ibj37trp1c6_legal_info_url_android_lite=0x7f10098f;
    }
}
