package com.amazon.mShop.cardselection.impl;

public final class R {

  public static final class drawable {

    public static final int mpres_a2vigq35rcs4ug_error_image_0_id=0x7f0802fc;

    public static final int mpres_a2vigq35rcs4ug_error_image_1_id=0x7f0802fd;

    public static final int mpres_a2vigq35rcs4ug_error_image_2_id=0x7f0802fe;

    public static final int mpres_a2vigq35rcs4ug_sky_logo=0x7f080300;

    public static final int mpres_a2vigq35rcs4ug_sky_logo_prime=0x7f080301;

    public static final int mpres_a2vigq35rcs4ug_sso_amazon_logo=0x7f080302;

    public static final int mpres_a33avaj2pdy3ev_blackbelt_logo=0x7f080303;

    public static final int mpres_a33avaj2pdy3ev_sky_logo=0x7f080305;

    public static final int mpres_a39ibj37trp1c6_blackbelt_logo=0x7f080306;

    public static final int mpres_a39ibj37trp1c6_sky_logo=0x7f080308;

    public static final int mpres_aahkv2x7afylw_action_bar_amazon_logo=0x7f080309;

    public static final int mpres_aahkv2x7afylw_blackbelt_logo=0x7f08030a;

    public static final int mpres_aahkv2x7afylw_sky_logo=0x7f08030c;

    public static final int mpres_aahkv2x7afylw_sso_amazon_logo=0x7f08030d;

    public static final int mpres_apj6jra9ng5v4_blackbelt_logo=0x7f08030e;

    public static final int mpres_apj6jra9ng5v4_blackbelt_logo_prime=0x7f08030f;

    public static final int mpres_apj6jra9ng5v4_sky_logo=0x7f080311;

    public static final int mpres_apj6jra9ng5v4_sky_logo_prime=0x7f080312;

    public static final int mpres_arbp9ooshtchu_blackbelt_logo=0x7f080313;

    public static final int mpres_arbp9ooshtchu_blackbelt_logo_prime=0x7f080314;

    public static final int mpres_arbp9ooshtchu_error_image_0_id=0x7f080315;

    public static final int mpres_arbp9ooshtchu_error_image_1_id=0x7f080316;

    public static final int mpres_arbp9ooshtchu_error_image_2_id=0x7f080317;

    public static final int mpres_arbp9ooshtchu_sky_logo=0x7f080319;

    public static final int mpres_arbp9ooshtchu_sky_logo_prime=0x7f08031a;

    public static final int mpres_default_ab_logo=0x7f08031c;

    public static final int mpres_default_ab_logo_prime=0x7f08031d;

    public static final int mpres_default_action_bar_amazon_logo=0x7f08031e;

    public static final int mpres_default_action_bar_amazon_logo_marty=0x7f08031f;

    public static final int mpres_default_action_bar_amazon_prime_logo=0x7f080320;

    public static final int mpres_default_action_bar_amazon_prime_logo_marty=0x7f080321;

    public static final int mpres_default_blackbelt_logo=0x7f080323;

    public static final int mpres_default_blackbelt_logo_prime=0x7f080324;

    public static final int mpres_default_blackbelt_logo_smile=0x7f080325;

    public static final int mpres_default_blackbelt_logo_smile_prime=0x7f080326;

    public static final int mpres_default_blackbelt_logo_underground=0x7f080327;

    public static final int mpres_default_blackbelt_logo_underground_prime=0x7f080328;

    public static final int mpres_default_cnmerror0=0x7f080329;

    public static final int mpres_default_cnmerror1=0x7f08032a;

    public static final int mpres_default_cnmerror2=0x7f08032b;

    public static final int mpres_default_cnmerror3=0x7f08032c;

    public static final int mpres_default_cnmerror4=0x7f08032d;

    public static final int mpres_default_cnmerror5=0x7f08032e;

    public static final int mpres_default_cnmerror6=0x7f08032f;

    public static final int mpres_default_cnmerror7=0x7f080330;

    public static final int mpres_default_cnmerror8=0x7f080331;

    public static final int mpres_default_error_image_0_id=0x7f080332;

    public static final int mpres_default_error_image_1_id=0x7f080333;

    public static final int mpres_default_error_image_2_id=0x7f080334;

    public static final int mpres_default_sky_logo=0x7f080335;

    public static final int mpres_default_sky_logo_prime=0x7f080336;

    public static final int mpres_default_sky_logo_smile=0x7f080337;

    public static final int mpres_default_sky_logo_smile_prime=0x7f080338;

    public static final int mpres_default_sso_amazon_logo=0x7f080339;

    public static final int mtrl_snackbar_background=0x7f08033a;

    public static final int mtrl_tabs_default_indicator=0x7f08033b;

    public static final int navigation_empty_icon=0x7f08033c;

    public static final int noimage;

    public static final int noimage_rs=0x7f08033e;

    public static final int notification_action_background=0x7f08033f;

    public static final int notification_bg=0x7f080340;

    public static final int notification_bg_low=0x7f080341;

    public static final int notification_bg_low_normal=0x7f080342;

    public static final int notification_bg_low_pressed=0x7f080343;

    public static final int notification_bg_normal=0x7f080344;

    public static final int notification_bg_normal_pressed=0x7f080345;

    public static final int notification_icon_background=0x7f080346;

    public static final int notification_template_icon_bg=0x7f080347;

    public static final int notification_template_icon_low_bg=0x7f080348;

    public static final int notification_tile_bg=0x7f080349;

    public static final int notify_panel_notification_icon_bg=0x7f08034a;

    public static final int orange_outline_round_corner=0x7f08034c;

    public static final int orange_outline_round_corner_selector=0x7f08034d;

    public static final int orange_outline_round_corner_white_fill=0x7f08034e;

    public static final int orange_outline_sharp_corner=0x7f08034f;

    public static final int oval_btn=0x7f080350;

    public static final int oval_btn_pressed=0x7f080351;

    public static final int primary_button=0x7f080373;

    public static final int product_detail_gallery_image_selector=0x7f080377;

    public static final int promo_loading=0x7f080389;

    public static final int quantity_switcher_arrows=0x7f08038a;

    public static final int radio_button=0x7f08038b;

    public static final int rectangular_progress_bar=0x7f08038c;

    public static final int restaurants_logo=0x7f080391;

    public static final int restaurants_menu=0x7f080392;

    public static final int results_header_bottom_border_dark=0x7f080393;

    public static final int results_header_bottom_border_light=0x7f080394;

    public static final int results_header_with_prime_toggle_bottom_border=0x7f080395;

    public static final int retail_search_dropdown_border=0x7f080396;

    public static final int rs_action_bar_clear_button=0x7f080398;

    public static final int rs_action_bar_search_background_selector=0x7f080399;

    public static final int rs_action_bar_searchbox_normal=0x7f08039a;

    public static final int rs_action_bar_searchbox_press=0x7f08039b;

    public static final int rs_active_list_item_background=0x7f08039c;

    public static final int rs_active_list_item_background_white=0x7f08039d;

    public static final int rs_alert_error_bg=0x7f08039e;

    public static final int rs_alert_success_bg=0x7f08039f;

    public static final int rs_alert_warn_bg=0x7f0803a0;

    public static final int rs_arrow_down=0x7f0803a1;

    public static final int rs_arrow_up=0x7f0803a2;

    public static final int rs_assets_add_on_badge=0x7f0803a3;

    public static final int rs_assets_auto_rip_badge=0x7f0803a4;

    public static final int rs_assets_best_seller_badge=0x7f0803a5;

    public static final int rs_assets_cod_badge=0x7f0803a6;

    public static final int rs_assets_fba_badge=0x7f0803a7;

    public static final int rs_assets_imported_badge=0x7f0803a8;

    public static final int rs_assets_prime_badge=0x7f0803a9;

    public static final int rs_assets_prime_fresh_badge=0x7f0803aa;

    public static final int rs_assets_prime_one_day_badge=0x7f0803ab;

    public static final int rs_assets_prime_pantry_badge=0x7f0803ac;

    public static final int rs_assets_prime_standard_badge=0x7f0803ad;

    public static final int rs_bottom_sheet_close_button=0x7f0803ae;

    public static final int rs_btn_add_to_cart=0x7f0803af;

    public static final int rs_btn_add_to_fresh_cart=0x7f0803b0;

    public static final int rs_btn_bg_add_to_cart=0x7f0803b1;

    public static final int rs_btn_bg_add_to_cart_disabled=0x7f0803b2;

    public static final int rs_btn_bg_add_to_cart_pressed=0x7f0803b3;

    public static final int rs_btn_bg_add_to_fresh_cart=0x7f0803b4;

    public static final int rs_btn_bg_add_to_fresh_cart_disabled=0x7f0803b5;

    public static final int rs_btn_bg_add_to_fresh_cart_pressed=0x7f0803b6;

    public static final int rs_btn_bg_gold=0x7f0803b7;

    public static final int rs_btn_bg_gold_normal=0x7f0803b8;

    public static final int rs_btn_bg_gold_pressed=0x7f0803b9;

    public static final int rs_btn_bg_silver=0x7f0803ba;

    public static final int rs_btn_bg_silver_normal=0x7f0803bb;

    public static final int rs_btn_bg_silver_pressed=0x7f0803bc;

    public static final int rs_btn_bg_view_options=0x7f0803bd;

    public static final int rs_btn_bg_view_options_disabled=0x7f0803be;

    public static final int rs_btn_bg_view_options_pressed=0x7f0803bf;

    public static final int rs_btn_bg_white=0x7f0803c0;

    public static final int rs_btn_bg_white_normal=0x7f0803c1;

    public static final int rs_btn_bg_white_pressed=0x7f0803c2;

    public static final int rs_btn_view_options=0x7f0803c3;

    public static final int rs_carrot_down=0x7f0803c4;

    public static final int rs_carrot_left=0x7f0803c5;

    public static final int rs_carrot_right=0x7f0803c6;

    public static final int rs_checkbox=0x7f0803c7;

    public static final int rs_checkbox_filled=0x7f0803c8;

    public static final int rs_checkmark_white=0x7f0803c9;

    public static final int rs_checkmark_white_small=0x7f0803ca;

    public static final int rs_clear_search_api_holo_light=0x7f0803cb;

    public static final int rs_close=0x7f0803cc;

    public static final int rs_dialog_background=0x7f0803cd;

    public static final int rs_dialog_header=0x7f0803ce;

    public static final int rs_dialog_list=0x7f0803cf;

    public static final int rs_down_arrow=0x7f0803d0;

    public static final int rs_error_dialog_background=0x7f0803d1;

    public static final int rs_filter_sort_btn_shape=0x7f0803d2;

    public static final int rs_focusable_background=0x7f0803d3;

    public static final int rs_focusable_primary_background=0x7f0803d4;

    public static final int rs_fresh_cart_quantity_overlay=0x7f0803d5;

    public static final int rs_fresh_past_purchase_badge=0x7f0803d6;

    public static final int rs_home_search_background=0x7f0803d7;

    public static final int rs_home_search_bar_normal=0x7f0803d8;

    public static final int rs_home_search_bar_selector=0x7f0803d9;

    public static final int rs_horizontal_stack_view_background=0x7f0803da;

    public static final int rs_inline_refinement_close=0x7f0803db;

    public static final int rs_inline_refinement_item_background=0x7f0803dc;

    public static final int rs_inline_refinement_item_background_selected=0x7f0803dd;

    public static final int rs_iss_barcode=0x7f0803de;

    public static final int rs_iss_barcode_focus=0x7f0803df;

    public static final int rs_iss_barcode_selector=0x7f0803e0;

    public static final int rs_iss_camera=0x7f0803e1;

    public static final int rs_iss_camera_focus=0x7f0803e2;

    public static final int rs_iss_camera_selector=0x7f0803e3;

    public static final int rs_list_item_selector=0x7f0803e4;

    public static final int rs_list_item_selector_white=0x7f0803e5;

    public static final int rs_orange_outline_round_corner_white_fill=0x7f0803e6;

    public static final int rs_popup_window_background_shadow=0x7f0803e7;

    public static final int rs_popup_window_background_shadow_2=0x7f0803e8;

    public static final int rs_popup_window_background_shadow_gray=0x7f0803e9;

    public static final int rs_popup_window_background_shadow_left=0x7f0803ea;

    public static final int rs_query_builder=0x7f0803eb;

    public static final int rs_radiobox=0x7f0803ec;

    public static final int rs_radiobox_filled=0x7f0803ed;

    public static final int rs_refinement_menu_clear_all_background_disabled=0x7f0803ee;

    public static final int rs_refinement_menu_clear_all_text_color=0x7f0803ef;

    public static final int rs_refinement_menu_popup_header_background=0x7f0803f0;

    public static final int rs_refinements_ddm_pincode_field_error=0x7f0803f1;

    public static final int rs_refinements_ddm_pincode_field_normal=0x7f0803f2;

    public static final int rs_refinements_ddm_pincode_field_selected=0x7f0803f3;

    public static final int rs_results_error_retry_btn=0x7f0803f4;

    public static final int rs_results_error_retry_btn_normal=0x7f0803f5;

    public static final int rs_results_error_retry_btn_pressed=0x7f0803f6;

    public static final int rs_rounded_list_bg_bottom=0x7f0803f7;

    public static final int rs_rounded_list_bg_middle=0x7f0803f8;

    public static final int rs_rounded_list_bg_top=0x7f0803f9;

    public static final int rs_search_bar_aui_mag_glass=0x7f0803fa;

    public static final int rs_search_bar_aui_mag_glass_normal=0x7f0803fb;

    public static final int rs_search_bar_aui_mag_glass_pressed=0x7f0803fc;

    public static final int rs_search_bar_mag_glass=0x7f0803fd;

    public static final int rs_search_bar_mag_glass_normal=0x7f0803fe;

    public static final int rs_search_bar_mag_glass_pressed=0x7f0803ff;

    public static final int rs_search_edit_text_normal=0x7f080400;

    public static final int rs_search_edit_text_selected=0x7f080401;

    public static final int rs_search_edit_text_selector=0x7f080402;

    public static final int rs_search_spinner=0x7f080403;

    public static final int rs_search_suggestion_barcode=0x7f080404;

    public static final int rs_search_suggestion_snapit=0x7f080405;

    public static final int rs_spinner_black_20=0x7f080406;

    public static final int rs_split_list_divider=0x7f080407;

    public static final int rs_split_view_vertical_divider=0x7f080408;

    public static final int rs_sticker_background=0x7f080409;

    public static final int rs_up_arrow=0x7f08040a;

    public static final int rs_vertical_splitview_background=0x7f08040b;

    public static final int rs_view_entry_border_bottom=0x7f08040c;

    public static final int rs_view_entry_border_right=0x7f08040d;

    public static final int rs_view_entry_border_right_focusable=0x7f08040e;

    public static final int rs_widget_sparkle_background=0x7f08040f;

    public static final int search_badge_flyover_close=0x7f080412;

    public static final int search_bar_cam=0x7f080413;

    public static final int search_bar_mag_glass=0x7f080415;

    public static final int search_bar_mag_glass_normal=0x7f080416;

    public static final int search_bar_mag_glass_pressed=0x7f080417;

    public static final int search_bar_mic=0x7f080418;

    public static final int search_suggestion_barcode=0x7f080432;

    public static final int search_suggestion_snapit=0x7f080434;

    public static final int simple_badge=0x7f080437;

    public static final int sky_bg_drawable=0x7f080438;

    public static final int sky_burger=0x7f080439;

    public static final int sky_cart=0x7f08043a;

    public static final int sky_cart_empty=0x7f08043b;

    public static final int sky_light_bg_drawable=0x7f08043c;

    public static final int sky_light_menu_header_bg_drawable=0x7f08043d;

    public static final int sky_menu_header_bg_drawable=0x7f08043e;

    public static final int sky_search=0x7f08043f;

    public static final int sky_search_bar_clear=0x7f080440;

    public static final int sky_search_bar_mic=0x7f080441;

    public static final int sky_search_bar_normal=0x7f080442;

    public static final int sky_search_bar_scan=0x7f080443;

    public static final int sky_search_bar_search_icon=0x7f080444;

    public static final int sky_search_bar_selector=0x7f080445;

    public static final int sky_voice_control=0x7f080446;

    public static final int sort_icon=0x7f08044b;

    public static final int spinner_black_20=0x7f08044d;

    public static final int splash_logo=0x7f08044e;

    public static final int star_half=0x7f08044f;

    public static final int star_off=0x7f080450;

    public static final int star_on=0x7f080451;

    public static final int stars_1=0x7f080452;

    public static final int stars_1_5=0x7f080453;

    public static final int stars_2=0x7f080454;

    public static final int stars_2_5=0x7f080455;

    public static final int stars_3=0x7f080456;

    public static final int stars_3_5=0x7f080457;

    public static final int stars_4=0x7f080458;

    public static final int stars_4_5=0x7f080459;

    public static final int stars_5=0x7f08045a;

    public static final int subheader_underline=0x7f080460;

    public static final int switch_inner=0x7f080461;

    public static final int switch_track=0x7f080462;

    public static final int switch_track_with_reduced_padding=0x7f080463;

    public static final int tencent_timeline=0x7f080465;

    public static final int tooltip_frame_dark=0x7f080466;

    public static final int tooltip_frame_light=0x7f080467;

    public static final int transparent_drawable=0x7f08046a;

    public static final int tutorial_device=0x7f08046c;

    public static final int tutorial_history=0x7f08046d;

    public static final int tutorial_history_arrow=0x7f08046e;

    public static final int tutorial_history_book=0x7f08046f;

    public static final int tutorial_history_bottle=0x7f080470;

    public static final int tutorial_history_jar=0x7f080471;

    public static final int tutorial_products=0x7f080472;

    public static final int va_tooltip_close=0x7f080480;

    public static final int va_tooltip_mic=0x7f080481;

    public static final int va_tooltip_mic_background=0x7f080482;

    public static final int va_tooltip_your_orders_close=0x7f080483;

    public static final int vs_iss_voice=0x7f080486;

    public static final int vs_iss_voice_focus=0x7f080487;

    public static final int vs_iss_voice_selector=0x7f080488;

    public static final int vs_mic_btn=0x7f080489;

    public static final int vs_mic_btn_pressed=0x7f08048a;

    public static final int vs_mic_btn_selector=0x7f08048b;

    public static final int wnd_background_gradient=0x7f0804a4;

    public static final int wnd_background_gradient_business=0x7f0804a5;

    public static final int wnd_gno_new_drawer_item_background_selector=0x7f0804a6;

    public static final int wnd_gno_new_drawer_item_background_selector_business=0x7f0804a7;

    // Assigned at class initialization, so noimage is not a compile-time constant.
    static {
      noimage=0x7f08033d;
    }

    private drawable() {}
  }

  public static final class id {

    public static final int A9VS_ANDROID_BARCODE_NEW_LOCALES=0x7f090000;

    public static final int AEE_RESOLVER=0x7f09000b;

    public static final int AFFORDABILITY=0x7f09000c;

    public static final int APPX_ANDROID_ADAPTIVE_BACK_STACK=0x7f09001b;

    public static final int APPX_ANDROID_BOTTOM_TAB=0x7f09001c;

    public static final int APPX_ANDROID_BOTTOM_TABS_TAB_LAYOUT=0x7f09001d;

    public static final int APPX_ANDROID_BOTTOM_TAB_NEW=0x7f09001e;

    public static final int APPX_ANDROID_CART_REFRESH_ON_BACK_EVENT=0x7f09001f;

    public static final int APPX_ANDROID_CXI_CUSTOMER_INNER=0x7f090022;

    public static final int APPX_ANDROID_CXI_CUSTOMER_SHELL=0x7f090023;

    public static final int APPX_ANDROID_CXI_INNER=0x7f090024;

    public static final int APPX_ANDROID_CXI_SHELL=0x7f090025;

    public static final int APPX_ANDROID_DEEPLINK=0x7f090026;

    public static final int APPX_ANDROID_DETECT_IDLE_USER=0x7f090029;

    public static final int APPX_ANDROID_GEOLOCATION_PERMISSION_TRACKING=0x7f09002c;

    public static final int APPX_ANDROID_PREFETCHING_WEBVIEW=0x7f09002f;

    public static final int APPX_ANDROID_STATUS_BAR_GRADIENT=0x7f090031;

    public static final int APPX_ANDROID_TAA_CUSTOMER_INNER=0x7f090034;

    public static final int APPX_ANDROID_TAA_CUSTOMER_INNER_NEW=0x7f090035;

    public static final int APPX_ANDROID_TAA_CUSTOMER_SHELL=0x7f090036;

    public static final int APPX_ANDROID_TAA_CUSTOMER_SHELL_NEW=0x7f090037;

    public static final int APPX_ANDROID_TAA_INNER=0x7f090038;

    public static final int APPX_ANDROID_TAA_SHELL=0x7f090039;

    public static final int APPX_ANDROID_TAA_SINGLE=0x7f09003a;

    public static final int APPX_CC_NEW_MASTER=0x7f09003c;

    public static final int APPX_HOMEPAGE_TTL_ANDROID=0x7f090040;

    public static final int APPX_MIC_ICON_PLACEMENT_EXP=0x7f090043;

    public static final int APPX_MIC_ICON_PLACEMENT_LAUNCH=0x7f090044;

    public static final int APP_AIS_AU_ANDROID_283132_WEBLAB=0x7f09004a;

    public static final int APP_AIS_DE_ANDROID_283143_WEBLAB=0x7f09004b;

    public static final int APP_AIS_ES_ANDROID_283148_WEBLAB=0x7f09004c;

    public static final int APP_AIS_FR_ANDROID_283145_WEBLAB=0x7f09004d;

    public static final int APP_AIS_IN_ANDROID_283126_WEBLAB=0x7f09004e;

    public static final int APP_AIS_IT_ANDROID_283146_WEBLAB=0x7f09004f;

    public static final int APP_AIS_JP_ANDROID_283142_WEBLAB=0x7f090050;

    public static final int APP_AIS_PL_ANDROID_283149_WEBLAB=0x7f090051;

    public static final int APP_AIS_SE_ANDROID_283138_WEBLAB=0x7f090052;

    public static final int APP_AIS_SG_ANDROID_283150_WEBLAB=0x7f090053;

    public static final int APP_AIS_UK_ANDROID_283144_WEBLAB=0x7f090054;

    public static final int BLANK_JANK_REDUCTION=0x7f090057;

    public static final int BOND_CART_COUNT_INCLUDED_IN_RETAIL=0x7f090058;

    public static final int CACHE_INVALIDATION_INTERCEPTION_REFACTOR=0x7f09005c;

    public static final int CATEGORY_BROWSE_ACTIVITY_MIGRATION=0x7f09005f;

    public static final int CATEGORY_BROWSE_PAGE=0x7f090060;

    public static final int CHECKOUT_MODAL=0x7f090061;

    public static final int DEALS_SEARCH_BAR=0x7f09006a;

    public static final int DEPRECATE_WEBCLIENT=0x7f09006b;

    public static final int ENABLE_LOCAL_STORE_SCOPING=0x7f090071;

    public static final int FEATURE_APPX_BOTTOM_TABS_SERVICE=0x7f090076;

    public static final int FEATURE_APPX_CHROME_EXTENSION=0x7f090077;

    public static final int Find_purchase=0x7f09007b;

    public static final int HERO_ASIN=0x7f09007f;

    public static final int HERO_ASIN_GRID=0x7f090080;

    public static final int ISS_UX_V2_CARDS_TEMPLATE=0x7f090087;

    public static final int JUMP_START_WEBVIEW=0x7f09008c;

    public static final int LOCALE_SWITCH_PROMPT=0x7f09008f;

    public static final int MASH_BACK_BUTTON=0x7f090092;
  }
}
