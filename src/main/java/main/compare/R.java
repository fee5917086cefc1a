package main.compare;

public final class R {
  private R() {}

  public static final class dimen {
    public static final int a_size_base = 0x7f070000;

    public static final int a_size_base_plus = 0x7f070001;

    public static final int a_size_extra_large = 0x7f070002;

    public static final int a_size_large = 0x7f070003;

    public static final int a_size_medium = 0x7f070004;

    public static final int a_size_mini = 0x7f070005;

    public static final int a_size_small = 0x7f070006;

    public static final int abc_action_bar_content_inset_material = 0x7f070007;

    public static final int abc_action_bar_content_inset_with_nav = 0x7f070008;

    public static final int abc_action_bar_default_height_material = 0x7f070009;

    public static final int abc_action_bar_default_padding_end_material = 0x7f07000a;

    public static final int abc_action_bar_default_padding_start_material = 0x7f07000b;

    public static final int abc_action_bar_elevation_material = 0x7f07000c;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000d;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000e;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000f;

    public static final int abc_action_bar_stacked_max_height = 0x7f070010;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070011;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070012;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070013;

    public static final int abc_action_button_min_height_material = 0x7f070014;

    public static final int abc_action_button_min_width_material = 0x7f070015;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070016;

    public static final int abc_alert_dialog_button_bar_height = 0x7f070017;

    public static final int abc_alert_dialog_button_dimen = 0x7f070018;

    public static final int abc_button_inset_horizontal_material = 0x7f070019;

    public static final int abc_button_inset_vertical_material = 0x7f07001a;

    public static final int abc_button_padding_horizontal_material = 0x7f07001b;

    public static final int abc_button_padding_vertical_material = 0x7f07001c;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f07001d;

    public static final int abc_config_prefDialogWidth = 0x7f07001e;

    public static final int abc_control_corner_material = 0x7f07001f;

    public static final int abc_control_inset_material = 0x7f070020;

    public static final int abc_control_padding_material = 0x7f070021;

    public static final int abc_dialog_corner_radius_material = 0x7f070022;

    public static final int abc_dialog_fixed_height_major = 0x7f070023;

    public static final int abc_dialog_fixed_height_minor = 0x7f070024;

    public static final int abc_dialog_fixed_width_major = 0x7f070025;

    public static final int abc_dialog_fixed_width_minor = 0x7f070026;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070027;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f070028;

    public static final int abc_dialog_min_width_major = 0x7f070029;

    public static final int abc_dialog_min_width_minor = 0x7f07002a;

    public static final int abc_dialog_padding_material = 0x7f07002b;

    public static final int abc_dialog_padding_top_material = 0x7f07002c;

    public static final int abc_dialog_title_divider_material = 0x7f07002d;

    public static final int abc_disabled_alpha_material_dark = 0x7f07002e;

    public static final int abc_disabled_alpha_material_light = 0x7f07002f;

    public static final int abc_dropdownitem_icon_width = 0x7f070030;

    public static final int abc_dropdownitem_text_padding_left = 0x7f070031;

    public static final int abc_dropdownitem_text_padding_right = 0x7f070032;

    public static final int abc_edit_text_inset_bottom_material = 0x7f070033;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f070034;

    public static final int abc_edit_text_inset_top_material = 0x7f070035;

    public static final int abc_floating_window_z = 0x7f070036;

    public static final int abc_list_item_padding_horizontal_material = 0x7f070037;

    public static final int abc_panel_menu_list_width = 0x7f070038;

    public static final int abc_progress_bar_height_material = 0x7f070039;

    public static final int abc_search_view_preferred_height = 0x7f07003a;

    public static final int abc_search_view_preferred_width = 0x7f07003b;

    public static final int abc_seekbar_track_background_height_material = 0x7f07003c;

    public static final int abc_seekbar_track_progress_height_material = 0x7f07003d;

    public static final int abc_select_dialog_padding_start_material = 0x7f07003e;

    public static final int abc_switch_padding = 0x7f07003f;

    public static final int abc_text_size_body_1_material = 0x7f070040;

    public static final int abc_text_size_body_2_material = 0x7f070041;

    public static final int abc_text_size_button_material = 0x7f070042;

    public static final int abc_text_size_caption_material = 0x7f070043;

    public static final int abc_text_size_display_1_material = 0x7f070044;

    public static final int abc_text_size_display_2_material = 0x7f070045;

    public static final int abc_text_size_display_3_material = 0x7f070046;

    public static final int abc_text_size_display_4_material = 0x7f070047;

    public static final int abc_text_size_headline_material = 0x7f070048;

    public static final int abc_text_size_large_material = 0x7f070049;

    public static final int abc_text_size_medium_material = 0x7f07004a;

    public static final int abc_text_size_menu_header_material = 0x7f07004b;

    public static final int abc_text_size_menu_material = 0x7f07004c;

    public static final int abc_text_size_small_material = 0x7f07004d;

    public static final int abc_text_size_subhead_material = 0x7f07004e;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;

    public static final int abc_text_size_title_material = 0x7f070050;

    public static final int abc_text_size_title_material_toolbar = 0x7f070051;

    public static final int about_padding_top_bottom = 0x7f070052;

    public static final int action_bar_arrow_padding_bottom = 0x7f070053;

    public static final int action_bar_burger_padding_left = 0x7f070054;

    public static final int action_bar_burger_padding_top = 0x7f070055;

    public static final int action_bar_burger_touchable_height = 0x7f070056;

    public static final int action_bar_burger_touchable_padding_right = 0x7f070057;

    public static final int action_bar_burger_touchable_width = 0x7f070058;

    public static final int action_bar_button_border_corner_radius = 0x7f070059;

    public static final int action_bar_button_border_width = 0x7f07005a;

    public static final int action_bar_button_corner_radius = 0x7f07005b;

    public static final int action_bar_button_padding_left_right = 0x7f07005c;

    public static final int action_bar_button_padding_top_bottom = 0x7f07005d;

    public static final int action_bar_cart_larger_text_size = 0x7f070060;

    public static final int action_bar_cart_padding_end = 0x7f070061;

    public static final int action_bar_cart_smaller_text_size = 0x7f070062;

    public static final int action_bar_cart_text_size = 0x7f070063;

    public static final int action_bar_height = 0x7f070065;

    public static final int action_bar_home_padding_left = 0x7f070066;

    public static final int action_bar_home_padding_right = 0x7f070067;

    public static final int action_bar_icon_border_width = 0x7f070068;

    public static final int action_bar_icon_margin = 0x7f070069;

    public static final int action_bar_icon_padding = 0x7f07006a;

    public static final int action_bar_logo_margin_end = 0x7f07006b;

    public static final int action_bar_logo_margin_top_bottom = 0x7f07006c;

    public static final int action_bar_modal_padding_left = 0x7f07006d;

    public static final int action_bar_modal_padding_start = 0x7f07006e;

    public static final int action_bar_notification_hub_hamburger_badge_layout_height = 0x7f07006f;

    public static final int action_bar_notification_hub_hamburger_badge_layout_margin_left = 0x7f070070;

    public static final int action_bar_notification_hub_hamburger_badge_layout_margin_right = 0x7f070071;

    public static final int action_bar_notification_hub_hamburger_badge_layout_margin_start = 0x7f070072;

    public static final int action_bar_notification_hub_hamburger_badge_layout_margin_top = 0x7f070073;

    public static final int action_bar_notification_hub_hamburger_badge_layout_width = 0x7f070074;

    public static final int action_bar_padding_bottom = 0x7f070075;

    public static final int action_bar_padding_left = 0x7f070076;

    public static final int action_bar_padding_right = 0x7f070077;

    public static final int action_bar_padding_top = 0x7f070078;

    public static final int action_bar_searchbox_height = 0x7f070079;

    public static final int action_bar_searchbox_width = 0x7f07007a;

    public static final int action_bar_voice_padding_end = 0x7f07007b;

    public static final int action_bar_voice_padding_start = 0x7f07007c;

    public static final int adp_pf_layout_margin = 0x7f07007d;

    public static final int adp_pf_layout_margin_top = 0x7f07007e;

    public static final int adp_pf_text_10px = 0x7f07007f;

    public static final int aiv_companion_app_installation_dialog_divider_height = 0x7f070080;

    public static final int aiv_companion_app_installation_msg_text_size = 0x7f070081;

    public static final int aiv_companion_app_installation_title_text_size = 0x7f070082;

    public static final int amazon_corner_radius = 0x7f070087;

    public static final int badge_flyover_close_btn_padding = 0x7f0700a2;

    public static final int badge_flyover_content_padding = 0x7f0700a3;

    public static final int blackbelt_action_bar_margin_left = 0x7f0700a4;

    public static final int blackbelt_action_bar_search_box_width = 0x7f0700a5;

    public static final int blackbelt_button_icon_width = 0x7f0700a6;

    public static final int blackbelt_button_logo_padding = 0x7f0700a7;

    public static final int blackbelt_cart_number_padding_bottom_three_digits = 0x7f0700a8;

    public static final int blackbelt_cart_number_padding_bottom_two_digits = 0x7f0700a9;

    public static final int blackbelt_cart_number_padding_bottom_v2 = 0x7f0700aa;

    public static final int blackbelt_cart_number_padding_left_three_digits = 0x7f0700ab;

    public static final int blackbelt_cart_number_padding_left_v2 = 0x7f0700ac;

    public static final int blackbelt_height = 0x7f0700b8;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_height = 0x7f0700b9;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_left = 0x7f0700ba;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_right = 0x7f0700bb;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_start = 0x7f0700bc;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_top = 0x7f0700bd;

    public static final int blackbelt_notification_hub_hamburger_badge_layout_width = 0x7f0700be;

    public static final int blackbelt_padding = 0x7f0700bf;

    public static final int body_font_size = 0x7f0700c0;

    public static final int bottom_toolbar_height = 0x7f0700db;

    public static final int bottom_toolbar_outline_stroke_width = 0x7f0700dc;

    public static final int btn_gray_outline_padding = 0x7f0700dd;

    public static final int button_fullscreen_corner_radius = 0x7f0700de;

    public static final int button_fullscreen_padding = 0x7f0700df;

    public static final int buy_box_add_button_text_size = 0x7f0700e0;

    public static final int cardview_compat_inset_shadow = 0x7f0700ff;

    public static final int cardview_default_elevation = 0x7f070100;

    public static final int cardview_default_radius = 0x7f070101;

    public static final int carousel_list_fading_edge_length = 0x7f070102;

    public static final int carousel_list_item_underline_height = 0x7f070103;

    public static final int cart_number_padding_bottom = 0x7f070108;

    public static final int cart_number_padding_bottom_three_digits = 0x7f070109;

    public static final int cart_number_padding_bottom_two_digits = 0x7f07010a;

    public static final int cart_number_padding_bottom_v2 = 0x7f07010b;

    public static final int cart_number_padding_left = 0x7f07010c;

    public static final int cart_number_padding_left_three_digits = 0x7f07010d;

    public static final int cart_number_padding_left_v2 = 0x7f07010e;

    public static final int cart_separator_height = 0x7f07010f;

    public static final int cart_top_checkout_paddingTop = 0x7f070110;

    public static final int category_browse_department_size = 0x7f070111;

    public static final int category_browse_item_padding_bottom = 0x7f070112;

    public static final int category_browse_item_padding_top = 0x7f070113;

    public static final int category_browse_item_text_size = 0x7f070114;

    public static final int category_browse_product_gallery_fadingEdge = 0x7f070115;

    public static final int category_browse_search_bar_padding = 0x7f070116;

    public static final int category_browse_shop_by_size = 0x7f070117;

    public static final int category_browse_subitem_padding_left = 0x7f070118;

    public static final int category_browse_top_product_max_image_dimension = 0x7f070119;

    public static final int category_browse_top_product_padding_bottom = 0x7f07011a;

    public static final int category_browse_top_product_padding_top = 0x7f07011b;

    public static final int change_country_alert_spacing_large = 0x7f07011c;

    public static final int change_country_alert_spacing_small = 0x7f07011d;

    public static final int change_country_alert_text_size = 0x7f07011e;

    public static final int change_country_alert_width = 0x7f07011f;

    public static final int change_country_alert_width_inner = 0x7f070120;

    public static final int change_country_text_spacing_large = 0x7f070121;

    public static final int change_country_title_size = 0x7f070122;

    public static final int comparable_asin_best_seller_badge_padding_bottom = 0x7f070133;

    public static final int comparable_asin_best_seller_badge_padding_left = 0x7f070134;

    public static final int comparable_asin_best_seller_badge_padding_right = 0x7f070135;

    public static final int comparable_asin_best_seller_badge_padding_top = 0x7f070136;

    public static final int comparable_asin_bestseller_badge_height = 0x7f070137;

    public static final int comparable_asin_bestseller_badge_width = 0x7f070138;

    public static final int comparable_asin_image_height;

    public static final int comparable_asin_image_margin_top_bottom = 0x7f07013a;

    public static final int comparable_asin_image_width = 0x7f07013b;

    public static final int comparable_asin_margin_left_right = 0x7f07013c;

    public static final int comparable_asin_margin_right = 0x7f07013d;

    public static final int comparable_asin_num_review_padding = 0x7f07013e;

    public static final int comparable_asin_prime_badge_height = 0x7f07013f;

    public static final int comparable_asin_prime_badge_top_margin = 0x7f070140;

    public static final int comparable_asin_prime_badge_width = 0x7f070141;

    public static final int comparable_asin_review_right_margin = 0x7f070142;

    public static final int comparable_asin_review_stars_height = 0x7f070143;

    public static final int comparable_asin_review_stars_width = 0x7f070144;

    public static final int comparable_asin_review_top_margin = 0x7f070145;

    public static final int comparable_asin_width;

    public static final int comparable_asins_list_height = 0x7f070147;

    public static final int comparable_asins_list_width = 0x7f070148;

    public static final int compare_gray_border_radius = 0x7f070149;

    public static final int compare_gray_border_width = 0x7f07014a;

    public static final int compare_item_padding = 0x7f07014b;

    public static final int compare_min_margin_top = 0x7f07014c;

    public static final int compare_orange_border_radius = 0x7f07014d;

    public static final int compare_orange_border_width = 0x7f07014e;

    public static final int compare_segments_padding_negative = 0x7f07014f;

    public static final int compare_widget_button_height = 0x7f070150;

    public static final int compare_widget_control_bar_height = 0x7f070151;

    public static final int compare_widget_demarker_height = 0x7f070152;

    public static final int compare_widget_image_margin_right = 0x7f070153;

    public static final int compare_widget_image_size = 0x7f070154;

    public static final int compare_widget_margin_bottom = 0x7f070155;

    public static final int compare_widget_margin_left;

    public static final int compare_widget_margin_right = 0x7f070157;

    public static final int compare_widget_margin_top = 0x7f070158;

    public static final int compare_widget_margin_vertical = 0x7f070159;

    public static final int compare_widget_negative_spacing = 0x7f07015a;

    public static final int compare_widget_regular_price_margin_left = 0x7f07015b;

    public static final int compare_widget_regular_price_padding_top = 0x7f07015c;

    public static final int compare_widget_separator_line_margin_top = 0x7f07015d;

    public static final int compare_widget_size_20 = 0x7f07015e;

    public static final int compare_widget_size_35 = 0x7f07015f;

    public static final int compare_widget_size_375 = 0x7f070160;

    public static final int compare_widget_size_425 = 0x7f070161;

    public static final int compare_widget_size_50 = 0x7f070162;

    public static final int compare_widget_spacing = 0x7f070163;

    public static final int compare_widget_spacing_10 = 0x7f070164;

    public static final int compare_widget_spacing_12 = 0x7f070165;

    public static final int compare_widget_spacing_1325 = 0x7f070166;

    public static final int compare_widget_spacing_15 = 0x7f070167;

    public static final int compare_widget_spacing_15_negative = 0x7f070168;

    public static final int compare_widget_spacing_17 = 0x7f070169;

    public static final int compare_widget_spacing_20 = 0x7f07016a;

    public static final int compare_widget_spacing_30 = 0x7f07016b;

    public static final int compare_widget_spacing_7 = 0x7f07016c;

    public static final int compare_widget_vs_margin_top = 0x7f07016d;

    public static final int compared_asin_buy_price_text_size = 0x7f07016e;

    public static final int compared_asin_image_height;

    public static final int compared_asin_image_max_width = 0x7f070170;

    public static final int compared_asin_price_height = 0x7f070171;

    public static final int compared_asin_regular_price_text_size = 0x7f070172;

    public static final int compared_asin_title_height = 0x7f070173;

    public static final int compared_asin_title_text_size = 0x7f070174;

    public static final int compat_button_inset_horizontal_material = 0x7f070175;

    public static final int compat_button_inset_vertical_material = 0x7f070176;

    public static final int compat_button_padding_horizontal_material = 0x7f070177;

    public static final int compat_button_padding_vertical_material = 0x7f070178;

    public static final int compat_control_corner_material = 0x7f070179;

    public static final int compat_notification_large_icon_max_height = 0x7f07017a;

    public static final int compat_notification_large_icon_max_width = 0x7f07017b;

    public static final int config_rs_search_product_image_weight_T1 = 0x7f07017c;

    public static final int config_rs_search_product_image_weight_T2 = 0x7f07017d;

    public static final int customer_reviews_histogram_bar_height = 0x7f070189;

    public static final int customer_reviews_histogram_bar_width = 0x7f07018a;

    public static final int customer_reviews_histogram_cell_padding = 0x7f07018b;

    public static final int customer_reviews_histogram_row_padding = 0x7f07018c;

    public static final int deal_claimed_bar_height = 0x7f0701a8;

    public static final int deal_claimed_bar_width = 0x7f0701a9;

    public static final int design_appbar_elevation = 0x7f0701aa;

    public static final int design_bottom_navigation_active_item_max_width = 0x7f0701ab;

    public static final int design_bottom_navigation_active_item_min_width = 0x7f0701ac;

    public static final int design_bottom_navigation_active_text_size = 0x7f0701ad;

    public static final int design_bottom_navigation_elevation = 0x7f0701ae;

    public static final int design_bottom_navigation_height = 0x7f0701af;

    public static final int design_bottom_navigation_icon_size = 0x7f0701b0;

    public static final int design_bottom_navigation_item_max_width = 0x7f0701b1;

    public static final int design_bottom_navigation_item_min_width = 0x7f0701b2;

    public static final int design_bottom_navigation_margin = 0x7f0701b3;

    public static final int design_bottom_navigation_shadow_height = 0x7f0701b4;

    public static final int design_bottom_navigation_text_size = 0x7f0701b5;

    public static final int design_bottom_sheet_modal_elevation = 0x7f0701b6;

    public static final int design_bottom_sheet_peek_height_min = 0x7f0701b7;

    public static final int design_fab_border_width = 0x7f0701b8;

    public static final int design_fab_elevation = 0x7f0701b9;

    public static final int design_fab_image_size = 0x7f0701ba;

    public static final int design_fab_size_mini = 0x7f0701bb;

    public static final int design_fab_size_normal = 0x7f0701bc;

    public static final int design_fab_translation_z_hovered_focused = 0x7f0701bd;

    public static final int design_fab_translation_z_pressed = 0x7f0701be;

    public static final int design_navigation_elevation = 0x7f0701bf;

    public static final int design_navigation_icon_padding = 0x7f0701c0;

    public static final int design_navigation_icon_size = 0x7f0701c1;

    public static final int design_navigation_item_horizontal_padding = 0x7f0701c2;

    public static final int design_navigation_item_icon_padding = 0x7f0701c3;

    public static final int design_navigation_max_width = 0x7f0701c4;

    public static final int design_navigation_padding_bottom = 0x7f0701c5;

    public static final int design_navigation_separator_vertical_padding = 0x7f0701c6;

    public static final int design_snackbar_action_inline_max_width = 0x7f0701c7;

    public static final int design_snackbar_background_corner_radius = 0x7f0701c8;

    public static final int design_snackbar_elevation = 0x7f0701c9;

    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0701ca;

    public static final int design_snackbar_max_width = 0x7f0701cb;

    public static final int design_snackbar_min_width = 0x7f0701cc;

    public static final int design_snackbar_padding_horizontal = 0x7f0701cd;

    public static final int design_snackbar_padding_vertical = 0x7f0701ce;

    public static final int design_snackbar_padding_vertical_2lines = 0x7f0701cf;

    public static final int design_snackbar_text_size = 0x7f0701d0;

    public static final int design_tab_max_width = 0x7f0701d1;

    public static final int design_tab_scrollable_min_width = 0x7f0701d2;

    public static final int design_tab_text_size = 0x7f0701d3;

    public static final int design_tab_text_size_2line = 0x7f0701d4;

    public static final int design_textinput_caption_translate_y = 0x7f0701d5;

    public static final int dialog_item_text_size = 0x7f0701dc;

    public static final int disabled_alpha_material_dark = 0x7f0701dd;

    public static final int disabled_alpha_material_light = 0x7f0701de;

    public static final int dp_eight = 0x7f0701f6;

    public static final int dp_fifty = 0x7f0701f7;

    public static final int dp_four = 0x7f0701f8;

    public static final int dp_one = 0x7f0701f9;

    public static final int dp_sixteen = 0x7f0701fa;

    public static final int dp_zero = 0x7f0701fb;

    public static final int embedded_browser_toolbar_header_width = 0x7f0701fc;

    public static final int empty_notification_text_border_width = 0x7f0701fd;

    public static final int empty_notification_text_corner_radius = 0x7f0701fe;

    public static final int error_margin_large = 0x7f0701ff;

    public static final int error_margin_median = 0x7f070200;

    public static final int error_margin_small = 0x7f070201;

    public static final int error_margin_small_median = 0x7f070202;

    public static final int error_text_median = 0x7f070203;

    public static final int error_text_normal = 0x7f070204;

    public static final int error_text_small = 0x7f070205;

    public static final int eu_pf_layout_margin = 0x7f070206;

    public static final int eu_pf_layout_margin_top = 0x7f070207;

    public static final int eu_pf_text_10px = 0x7f070208;

    public static final int fading_edge_length = 0x7f07020e;

    public static final int fastscroll_default_thickness = 0x7f07020f;

    public static final int fastscroll_margin = 0x7f070210;

    public static final int fastscroll_minimum_range = 0x7f070211;

    public static final int feature_menu_divider_height = 0x7f070212;

    public static final int feature_menu_item_padding = 0x7f070213;

    public static final int fontRegular = 0x7f07021d;

    public static final int generic_margin_on_product_promo = 0x7f07021e;

    public static final int glow_subnav_height_44 = 0x7f07021f;

    public static final int glow_subnav_image_height_20 = 0x7f070220;

    public static final int glow_subnav_image_width_20 = 0x7f070221;

    public static final int glow_subnav_label_text_size_13 = 0x7f070222;

    public static final int glow_subnav_padding_10 = 0x7f070223;

    public static final int glow_subnav_padding_5 = 0x7f070224;

    public static final int gno_category_browse_shop_by_size = 0x7f070225;

    public static final int gno_menu_notification_hub_badge_padding_right = 0x7f070233;

    public static final int gutter_large = 0x7f070260;

    public static final int gutter_medium = 0x7f070261;

    public static final int gutter_regular = 0x7f070262;

    public static final int gutter_small = 0x7f070263;

    public static final int gutter_xlarge = 0x7f070264;

    public static final int gutter_xsmall = 0x7f070265;

    public static final int highlight_alpha_material_colored = 0x7f070266;

    public static final int highlight_alpha_material_dark = 0x7f070267;

    public static final int highlight_alpha_material_light = 0x7f070268;

    public static final int hint_alpha_material_dark = 0x7f070269;

    public static final int hint_alpha_material_light = 0x7f07026a;

    public static final int hint_pressed_alpha_material_dark = 0x7f07026b;

    public static final int hint_pressed_alpha_material_light = 0x7f07026c;

    public static final int home_footer_links_text_size = 0x7f07026d;

    public static final int home_promo_slot_image_view_height = 0x7f07026e;

    public static final int home_promo_slot_top_bottom_margin = 0x7f07026f;

    public static final int home_search_bar_padding_top = 0x7f070270;

    public static final int home_shoveler_empty_place_holder_max_dimension = 0x7f070271;

    public static final int home_shoveler_item_text_size = 0x7f070272;
        public static final int rs_results_image_height_list = 0x7f070472;
        public static final int rs_results_image_height_list_hero_asin = 0x7f070473;
        public static final int rs_results_image_height_split = 0x7f070474;
        public static final int rs_results_image_width_gallery = 0x7f070475;
        public static final int rs_results_image_width_grid = 0x7f070476;
        public static final int rs_results_image_width_list = 0x7f070477;
        public static final int rs_results_image_width_list_hero_asin = 0x7f070478;
        public static final int rs_results_image_width_split = 0x7f070479;
        public static final int rs_results_list_image_padding_top = 0x7f07047a;
        public static final int rs_results_list_product_padding_bottom = 0x7f07047b;
        public static final int rs_results_list_product_padding_top = 0x7f07047c;
        public static final int rs_results_offer_item_height = 0x7f07047d;
        public static final int rs_results_padding_bottom_base = 0x7f07047e;
        public static final int rs_results_padding_bottom_large = 0x7f07047f;
        public static final int rs_results_padding_bottom_small = 0x7f070480;
        public static final int rs_results_padding_grid_elevated_header_bottom = 0x7f070481;
        public static final int rs_results_padding_grid_elevated_info_bottom = 0x7f070482;
        public static final int rs_results_padding_grid_elevated_price_badge_top = 0x7f070483;
        public static final int rs_results_padding_grid_redesign_large = 0x7f070484;
        public static final int rs_results_padding_grid_redesign_medium = 0x7f070485;
        public static final int rs_results_padding_grid_redesign_small = 0x7f070486;
        public static final int rs_results_padding_list_top = 0x7f070487;
        public static final int rs_results_price_badge_padding_bottom = 0x7f070488;
        public static final int rs_results_price_badge_padding_top = 0x7f070489;
        public static final int rs_results_ratings_count_margin_left = 0x7f07048a;
        public static final int rs_results_sidebyside_badge_interal_padding = 0x7f07048b;
        public static final int rs_results_sidebyside_badge_interal_tail_width = 0x7f07048c;
        public static final int rs_results_sim_store_badge_max_height = 0x7f07048d;
        public static final int rs_results_sim_store_badge_max_width = 0x7f07048e;
        public static final int rs_results_simple_badge_margin_bottom = 0x7f07048f;
        public static final int rs_results_simple_badge_margin_top = 0x7f070490;
        public static final int rs_results_simple_badge_padding_bottom = 0x7f070491;
        public static final int rs_results_simple_badge_padding_left = 0x7f070492;
        public static final int rs_results_simple_badge_padding_right = 0x7f070493;
        public static final int rs_results_simple_badge_padding_top = 0x7f070494;
        public static final int rs_results_simple_badge_text_size = 0x7f070495;
        public static final int rs_results_split_image_padding_top = 0x7f070496;
        public static final int rs_results_split_product_padding_top_bottom = 0x7f070497;
        public static final int rs_results_stars_consumable_margin_bottom = 0x7f070498;
        public static final int rs_results_stars_image_height = 0x7f070499;
        public static final int rs_results_stars_margin_bottom = 0x7f07049a;
        public static final int rs_results_stars_margin_top = 0x7f07049b;
        public static final int rs_results_store_badge_max_height = 0x7f07049c;
        public static final int rs_results_store_badge_max_width = 0x7f07049d;
        public static final int rs_results_textsize_base = 0x7f07049e;
        public static final int rs_results_textsize_grid_large = 0x7f07049f;
        public static final int rs_results_textsize_large = 0x7f0704a0;
        public static final int rs_results_textsize_small = 0x7f0704a1;
        public static final int rs_results_textsize_xlarge = 0x7f0704a2;
        public static final int rs_results_textsize_xsmall = 0x7f0704a3;
        public static final int rs_results_textsize_xxlarge = 0x7f0704a4;
        public static final int rs_results_twister_padding_bottom = 0x7f0704a5;
        public static final int rs_results_twister_padding_top = 0x7f0704a6;
        public static final int rs_rib_with_prime_toggle_department_text = 0x7f0704a7;
        public static final int rs_rib_with_prime_toggle_divider_height = 0x7f0704a8;
        public static final int rs_rib_with_prime_toggle_divider_margin = 0x7f0704a9;
        public static final int rs_rib_with_prime_toggle_filter_count_text = 0x7f0704aa;
        public static final int rs_rib_with_prime_toggle_filter_drawable_padding = 0x7f0704ab;
        public static final int rs_rib_with_prime_toggle_filter_text = 0x7f0704ac;
        public static final int rs_rib_with_prime_toggle_header_margin = 0x7f0704ad;
        public static final int rs_rib_with_prime_toggle_promoted_filter_inner_padding = 0x7f0704ae;
        public static final int rs_rib_with_prime_toggle_results_count_text = 0x7f0704af;
        public static final int rs_rib_with_prime_toggle_rib_height = 0x7f0704b0;
        public static final int rs_search_bar_button_margin = 0x7f0704b1;
        public static final int rs_search_bar_divider_line = 0x7f0704b2;
        public static final int rs_search_bar_edit_text_size = 0x7f0704b3;
        public static final int rs_search_bar_middle_layer_offset = 0x7f0704b4;
        public static final int rs_search_bar_plate_height = 0x7f0704b5;
        public static final int rs_search_bar_top_layer_corner_radius = 0x7f0704b6;
        public static final int rs_search_bar_top_layer_offset = 0x7f0704b7;
        public static final int rs_search_dropdown_item_builder_width = 0x7f0704b8;
        public static final int rs_search_dropdown_item_clear_width = 0x7f0704b9;
        public static final int rs_search_dropdown_item_container_padding_left = 0x7f0704ba;
        public static final int rs_search_dropdown_item_container_padding_right = 0x7f0704bb;
        public static final int rs_search_dropdown_item_icon_height = 0x7f0704bc;
        public static final int rs_search_dropdown_item_icon_width = 0x7f0704bd;
        public static final int rs_search_dropdown_item_suggestions_container_height = 0x7f0704be;
        public static final int rs_search_edit_text_clear_button_padding_left = 0x7f0704bf;
        public static final int rs_search_edit_text_clear_button_padding_right = 0x7f0704c0;
        public static final int rs_search_edit_text_drawable_padding = 0x7f0704c1;
        public static final int rs_search_edit_text_padding_bottom = 0x7f0704c2;
        public static final int rs_search_edit_text_padding_end = 0x7f0704c3;
        public static final int rs_search_edit_text_padding_left = 0x7f0704c4;
        public static final int rs_search_edit_text_padding_right = 0x7f0704c5;
        public static final int rs_search_edit_text_padding_start = 0x7f0704c6;
        public static final int rs_search_edit_text_padding_top = 0x7f0704c7;
        public static final int rs_search_gray_bg_padding_bottom = 0x7f0704c8;
        public static final int rs_search_gray_bg_padding_end = 0x7f0704c9;
        public static final int rs_search_gray_bg_padding_left = 0x7f0704ca;
        public static final int rs_search_gray_bg_padding_right = 0x7f0704cb;
        public static final int rs_search_gray_bg_padding_start = 0x7f0704cc;
        public static final int rs_search_gray_bg_padding_top = 0x7f0704cd;
        public static final int rs_search_layer_list_bottom_pdding = 0x7f0704ce;
        public static final int rs_search_layer_list_left_pdding = 0x7f0704cf;
        public static final int rs_search_layer_list_right_pdding = 0x7f0704d0;
        public static final int rs_search_layer_list_top_pdding = 0x7f0704d1;
        public static final int rs_sim_image_height = 0x7f0704d2;
        public static final int rs_split_list_right_border_background_offset = 0x7f0704d3;
        public static final int rs_split_view_divider_bottom_margin = 0x7f0704d4;
        public static final int rs_split_view_divider_right_margin = 0x7f0704d5;
        public static final int rs_split_view_indicator_landscape_height = 0x7f0704d6;
        public static final int rs_split_view_indicator_landscape_width = 0x7f0704d7;
        public static final int rs_split_view_indicator_offset = 0x7f0704d8;
        public static final int rs_split_view_indicator_portrait_height = 0x7f0704d9;
        public static final int rs_split_view_indicator_portrait_width = 0x7f0704da;
        public static final int rs_split_view_indicator_stroke_width = 0x7f0704db;
        public static final int rs_split_view_land_layout_width = 0x7f0704dc;
        public static final int rs_split_view_port_item_width = 0x7f0704dd;
        public static final int rs_split_view_port_layout_height = 0x7f0704de;
        public static final int rs_split_view_scroll_view_bottom_margin = 0x7f0704df;
        public static final int rs_split_view_without_arrow_width = 0x7f0704e0;
        public static final int rs_stack_row_margin = 0x7f0704e1;
        public static final int rs_sticker_corner_radius = 0x7f0704e2;
        public static final int rs_sticker_size = 0x7f0704e3;
        public static final int rs_sticker_text_extra_line_spacing = 0x7f0704e4;
        public static final int rs_sticker_text_line_height = 0x7f0704e5;
        public static final int rs_sticker_text_margin = 0x7f0704e6;
        public static final int rs_sticker_text_size = 0x7f0704e7;
        public static final int rs_twister_badge_height = 0x7f0704e8;
        public static final int rs_twister_chevron_margin_left = 0x7f0704e9;
        public static final int rs_twister_close_padding_left = 0x7f0704ea;
        public static final int rs_twister_edition_text = 0x7f0704eb;
        public static final int rs_twister_header_padding_top_bottom = 0x7f0704ec;
        public static final int rs_twister_item_multiple_lines_padding_top_bottom = 0x7f0704ed;
        public static final int rs_twister_item_padding_top_bottom = 0x7f0704ee;
        public static final int rs_twister_menu_side_margin = 0x7f0704ef;
        public static final int rs_twister_padding_left_right = 0x7f0704f0;
        public static final int rs_twister_price_text = 0x7f0704f1;
        public static final int rs_twister_title_text = 0x7f0704f2;
        public static final int rs_view_toggle_min_height = 0x7f0704f3;
        public static final int rs_voice_flow_below_search_height = 0x7f0704f4;
        public static final int rs_widget_divider_width = 0x7f0704f5;
        public static final int rs_widget_sparkle_content_margin = 0x7f0704f6;
        public static final int rs_widget_sparkle_image_height = 0x7f0704f7;
        public static final int rs_widget_sparkle_image_width = 0x7f0704f8;
        public static final int rs_widget_sparkle_indicator_margin_right = 0x7f0704f9;
        public static final int rs_widget_sparkle_layout_margin = 0x7f0704fa;
        public static final int rs_widget_sparkle_padding_left = 0x7f0704fb;
        public static final int rs_widget_sparkle_padding_right = 0x7f0704fc;
        public static final int scanit_bottom_description_text_font_size = 0x7f07052b;
        public static final int scanit_description_text_font_size = 0x7f07052c;
        public static final int scanit_help_text_font_size = 0x7f07052d;
        public static final int search_bar_ingress_button_width = 0x7f07052e;
        public static final int search_bar_middle_layer_offset = 0x7f07052f;
        public static final int search_bar_plate_height = 0x7f070530;
        public static final int search_bar_plate_height_narrow = 0x7f070531;
        public static final int search_bar_top_layer_corner_radius = 0x7f070532;
        public static final int search_bar_top_layer_offset = 0x7f070533;
        public static final int search_dropdown_item_container_padding_left = 0x7f070534;
        public static final int search_dropdown_item_container_padding_right = 0x7f070535;
        public static final int search_dropdown_item_icon_height = 0x7f070536;
        public static final int search_dropdown_item_icon_width = 0x7f070537;
        public static final int search_dropdown_item_suggestions_container_height = 0x7f070538;
        public static final int search_edit_text_drawable_padding = 0x7f070539;
        public static final int search_edit_text_padding_bottom = 0x7f07053a;
        public static final int search_edit_text_padding_left = 0x7f07053b;
        public static final int search_edit_text_padding_right = 0x7f07053c;
        public static final int search_edit_text_padding_top = 0x7f07053d;
        public static final int search_go_button_layout_width = 0x7f07056f;
        public static final int search_go_button_text_size = 0x7f070570;
        public static final int search_gray_bg_padding_bottom = 0x7f070571;
        public static final int search_gray_bg_padding_left = 0x7f070572;
        public static final int search_gray_bg_padding_right = 0x7f070573;
        public static final int search_gray_bg_padding_top = 0x7f070574;
        public static final int search_layer_list_bottom_pdding = 0x7f070575;
        public static final int search_layer_list_left_pdding = 0x7f070576;
        public static final int search_layer_list_right_pdding = 0x7f070577;
        public static final int search_layer_list_top_pdding = 0x7f070578;
        public static final int separator_height = 0x7f07058b;
        public static final int separator_height_double = 0x7f07058c;
        public static final int separator_height_extra = 0x7f07058d;
        public static final int sharing_row_padding = 0x7f07058e;
        public static final int shop_by_department_button_min_width = 0x7f07058f;
        public static final int shop_by_department_divider = 0x7f070590;
        public static final int shop_by_department_extra_width = 0x7f070591;
        public static final int shop_by_department_height = 0x7f070592;
        public static final int shop_by_department_padding_bottom = 0x7f070593;
        public static final int shop_by_department_padding_left = 0x7f070594;
        public static final int shop_by_department_padding_top = 0x7f070595;
        public static final int shop_by_department_text_margin_left = 0x7f070596;
        public static final int shop_by_department_text_margin_right = 0x7f070597;
        public static final int shop_by_department_text_padding_left = 0x7f070598;
        public static final int shop_by_department_text_padding_right = 0x7f070599;
        public static final int signin_prompt_description_bottom_padding = 0x7f07059a;
        public static final int signin_prompt_description_text = 0x7f07059b;
        public static final int signin_prompt_screen_padding = 0x7f07059c;
        public static final int signin_prompt_title = 0x7f07059d;
        public static final int signin_prompt_vertical_padding = 0x7f07059e;
        public static final int sky_action_bar_cart_text_size_one_digit = 0x7f0705bd;
        public static final int sky_action_bar_cart_text_size_three_digits = 0x7f0705be;
        public static final int sky_action_bar_cart_text_size_two_digits = 0x7f0705bf;
        public static final int sky_action_bar_height = 0x7f0705c0;
        public static final int sky_burger_width = 0x7f0705c1;
        public static final int sky_buttons_margin_end = 0x7f0705c2;
        public static final int sky_buttons_padding_top = 0x7f0705c3;
        public static final int sky_buttons_width = 0x7f0705c4;
        public static final int sky_cart_count_bottom_padding_one_digit = 0x7f0705c5;
        public static final int sky_cart_count_bottom_padding_three_digits = 0x7f0705c6;
        public static final int sky_cart_count_bottom_padding_two_digits = 0x7f0705c7;
        public static final int sky_cart_count_left_padding_one_digit = 0x7f0705c8;
        public static final int sky_cart_count_left_padding_three_digits = 0x7f0705c9;
        public static final int sky_cart_count_left_padding_two_digits = 0x7f0705ca;
        public static final int sky_cart_width = 0x7f0705cb;
        public static final int sky_logo_padding_start = 0x7f0705d6;
        public static final int sky_modal_padding_left = 0x7f0705d7;
        public static final int sky_modal_padding_start = 0x7f0705d8;
        public static final int sky_notification_hub_hamburger_badge_layout_height = 0x7f0705d9;
        public static final int sky_notification_hub_hamburger_badge_layout_margin_left = 0x7f0705da;
        public static final int sky_notification_hub_hamburger_badge_layout_margin_right = 0x7f0705db;
        public static final int sky_notification_hub_hamburger_badge_layout_margin_start = 0x7f0705dc;
        public static final int sky_notification_hub_hamburger_badge_layout_margin_top = 0x7f0705dd;
        public static final int sky_notification_hub_hamburger_badge_layout_width = 0x7f0705de;
        public static final int sky_search_bar_ingress_button_width = 0x7f0705df;
        public static final int sky_search_bar_landscape_margin_top = 0x7f0705e0;
        public static final int sky_search_bar_margin_bottom = 0x7f0705e1;
        public static final int sky_search_bar_margin_left = 0x7f0705e2;
        public static final int sky_search_bar_margin_right = 0x7f0705e3;
        public static final int sky_search_bar_margin_top = 0x7f0705e4;
        public static final int sky_search_bar_search_icon_padding = 0x7f0705e5;
        public static final int sky_search_bar_text_size = 0x7f0705e6;
        public static final int sky_search_edit_text_padding_bottom = 0x7f0705e7;
        public static final int sky_search_edit_text_padding_left = 0x7f0705e8;
        public static final int sky_search_edit_text_padding_right = 0x7f0705e9;
        public static final int sky_search_edit_text_padding_top = 0x7f0705ea;
        public static final int sky_search_width = 0x7f0705eb;
        public static final int sky_voice_width = 0x7f0705ec;
        public static final int small_padding_b = 0x7f0705ed;
        public static final int sns_detail_price_label_margin = 0x7f0705f2;
        public static final int spb_default_stroke_separator_length = 0x7f0705f3;
        public static final int spb_default_stroke_width = 0x7f0705f4;
        public static final int sso_splash_logo_bottom_height = 0x7f0705f5;
        public static final int sso_splash_logo_top_height = 0x7f0705f6;
        public static final int sso_splash_padding = 0x7f0705f7;
        public static final int sso_splash_screen_explicit_accept_text_size = 0x7f0705f8;
        public static final int sso_splash_screen_larger_text_size = 0x7f0705f9;
        public static final int sso_splash_screen_smaller_text_size = 0x7f0705fa;
        public static final int sso_splash_screen_text_size = 0x7f0705fb;
        public static final int sso_splash_vertical_padding = 0x7f0705fc;
        public static final int store_search_bar_edit_height = 0x7f0705fe;
        public static final int store_search_bar_edit_side_margin = 0x7f0705ff;
        public static final int store_search_bar_edit_text_size = 0x7f070600;
        public static final int store_search_bar_edit_top_margin = 0x7f070601;
        public static final int store_search_bar_height = 0x7f070602;
        public static final int store_search_bar_icon_height = 0x7f070603;
        public static final int store_search_bar_icon_margin_left = 0x7f070604;
        public static final int store_search_bar_icon_margin_right = 0x7f070605;
        public static final int store_search_bar_icon_width = 0x7f070606;
        public static final int store_search_entry_icon_margin_left = 0x7f070607;
        public static final int sub_title_text_size = 0x7f070608;
        public static final int subheader_text_padding_right = 0x7f070609;
        public static final int subheader_text_size = 0x7f07060a;
        public static final int subtitle_corner_radius = 0x7f070610;
        public static final int subtitle_margin_top = 0x7f070611;
        public static final int subtitle_outline_width = 0x7f070612;
        public static final int subtitle_shadow_offset = 0x7f070613;
        public static final int subtitle_shadow_radius = 0x7f070614;
        public static final int switch_max_width = 0x7f070615;
        public static final int switch_padding = 0x7f070616;
        public static final int switch_thumb_margin = 0x7f070617;
        public static final int switch_thumbtext_padding = 0x7f070618;
        public static final int text_big = 0x7f07061a;
        public static final int text_size = 0x7f07061b;
        public static final int text_size_large = 0x7f07061c;
        public static final int text_size_larger = 0x7f07061d;
        public static final int text_small = 0x7f07061e;
        public static final int title_pading_left_right = 0x7f07061f;
        public static final int title_pading_top_bottom = 0x7f070620;
        public static final int tooltip_corner_radius = 0x7f070621;
        public static final int tooltip_horizontal_padding = 0x7f070622;
        public static final int tooltip_margin = 0x7f070623;
        public static final int tooltip_precise_anchor_extra_offset = 0x7f070624;
        public static final int tooltip_precise_anchor_threshold = 0x7f070625;
        public static final int tooltip_vertical_padding = 0x7f070626;
        public static final int tooltip_y_offset_non_touch = 0x7f070627;
        public static final int tooltip_y_offset_touch = 0x7f070628;

        static {
            comparable_asin_image_height = 0x7f070139;
            comparable_asin_width = 0x7f070146;
            compare_widget_margin_left = 0x7f070156;
            compared_asin_image_height = 0x7f07016f;
        }
  }

    public static final class drawable {
        public static final int aal_allow_button = 0x7f080012;
        public static final int aal_deny_button = 0x7f080013;
        public static final int ab_search_bar_mic = 0x7f080014;
        public static final int ab_search_bar_scan = 0x7f080015;
        public static final int ab_search_bar_search_icon = 0x7f080016;
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080017;
        public static final int abc_action_bar_item_background_material = 0x7f080018;
        public static final int abc_btn_borderless_material = 0x7f080019;
        public static final int abc_btn_check_material = 0x7f08001a;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001b;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001c;
        public static final int abc_btn_colored_material = 0x7f08001d;
        public static final int abc_btn_default_mtrl_shape = 0x7f08001e;
        public static final int abc_btn_radio_material = 0x7f08001f;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080020;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080021;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080022;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080023;
        public static final int abc_cab_background_internal_bg = 0x7f080024;
        public static final int abc_cab_background_top_material = 0x7f080025;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f080026;
        public static final int abc_control_background_material = 0x7f080027;
        public static final int abc_dialog_material_background = 0x7f080028;
        public static final int abc_edit_text_material = 0x7f080029;
        public static final int abc_ic_ab_back_material = 0x7f08002a;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002b;
        public static final int abc_ic_clear_material = 0x7f08002c;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002d;
        public static final int abc_ic_go_search_api_material = 0x7f08002e;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002f;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080030;
        public static final int abc_ic_menu_overflow_material = 0x7f080031;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080032;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080033;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080034;
        public static final int abc_ic_search_api_material = 0x7f080035;
        public static final int abc_ic_star_black_16dp = 0x7f080036;
        public static final int abc_ic_star_black_36dp = 0x7f080037;
        public static final int abc_ic_star_black_48dp = 0x7f080038;
        public static final int abc_ic_star_half_black_16dp = 0x7f080039;
        public static final int abc_ic_star_half_black_36dp = 0x7f08003a;
        public static final int abc_ic_star_half_black_48dp = 0x7f08003b;
        public static final int abc_ic_voice_search_api_material = 0x7f08003c;
        public static final int abc_item_background_holo_dark = 0x7f08003d;
        public static final int abc_item_background_holo_light = 0x7f08003e;
        public static final int abc_list_divider_material = 0x7f08003f;
        public static final int abc_list_divider_mtrl_alpha = 0x7f080040;
        public static final int abc_list_focused_holo = 0x7f080041;
        public static final int abc_list_longpressed_holo = 0x7f080042;
        public static final int abc_list_pressed_holo_dark = 0x7f080043;
        public static final int abc_list_pressed_holo_light = 0x7f080044;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f080045;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f080046;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f080047;
        public static final int abc_list_selector_disabled_holo_light = 0x7f080048;
        public static final int abc_list_selector_holo_dark = 0x7f080049;
        public static final int abc_list_selector_holo_light = 0x7f08004a;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004b;
        public static final int abc_popup_background_mtrl_mult = 0x7f08004c;
        public static final int abc_ratingbar_indicator_material = 0x7f08004d;
        public static final int abc_ratingbar_material = 0x7f08004e;
        public static final int abc_ratingbar_small_material = 0x7f08004f;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080050;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080051;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080052;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080053;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f080054;
        public static final int abc_seekbar_thumb_material = 0x7f080055;
        public static final int abc_seekbar_tick_mark_material = 0x7f080056;
        public static final int abc_seekbar_track_material = 0x7f080057;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f080058;
        public static final int abc_spinner_textfield_background_material = 0x7f080059;
        public static final int abc_switch_thumb_material=0x7f08005a;
        public static final int abc_switch_track_mtrl_alpha=0x7f08005b;
        public static final int abc_tab_indicator_material=0x7f08005c;
        public static final int abc_tab_indicator_mtrl_alpha=0x7f08005d;
        public static final int abc_text_cursor_material=0x7f08005e;
        public static final int abc_text_select_handle_left_mtrl_dark=0x7f08005f;
        public static final int abc_text_select_handle_left_mtrl_light=0x7f080060;
        public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080061;
        public static final int abc_text_select_handle_middle_mtrl_light=0x7f080062;
        public static final int abc_text_select_handle_right_mtrl_dark=0x7f080063;
        public static final int abc_text_select_handle_right_mtrl_light=0x7f080064;
        public static final int abc_textfield_activated_mtrl_alpha=0x7f080065;
        public static final int abc_textfield_default_mtrl_alpha=0x7f080066;
        public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080067;
        public static final int abc_textfield_search_default_mtrl_alpha=0x7f080068;
        public static final int abc_textfield_search_material=0x7f080069;
        public static final int abc_vector_test=0x7f08006a;
        public static final int action_bar_amazon_smile_logo=0x7f08006b;
        public static final int action_bar_amazon_smile_prime_logo=0x7f08006c;
        public static final int action_bar_arrow_down=0x7f08006d;
        public static final int action_bar_arrow_right=0x7f08006e;
        public static final int action_bar_arrow_up=0x7f08006f;
        public static final int action_bar_background=0x7f080070;
        public static final int action_bar_burger=0x7f080071;
        public static final int action_bar_burger_normal=0x7f080072;
        public static final int action_bar_burger_pressed=0x7f080073;
        public static final int action_bar_button_normal=0x7f080074;
        public static final int action_bar_button_selector=0x7f080075;
        public static final int action_bar_cart=0x7f080076;
        public static final int action_bar_cart_gray_image=0x7f080077;
        public static final int action_bar_cart_gray_image_normal=0x7f080078;
        public static final int action_bar_cart_gray_image_pressed=0x7f080079;
        public static final int action_bar_home_prime=0x7f08007a;
        public static final int action_bar_icon_pressed=0x7f08007b;
        public static final int action_bar_icon_round_corner_pressed=0x7f08007c;
        public static final int action_bar_icon_round_corner_selector=0x7f08007d;
        public static final int action_bar_icon_selector=0x7f08007e;
        public static final int action_bar_mag_glass=0x7f08007f;
        public static final int action_bar_mag_glass_normal=0x7f080080;
        public static final int action_bar_mag_glass_pressed=0x7f080081;
        public static final int action_bar_nav_mic=0x7f080082;
        public static final int action_bar_nav_mic_pressed=0x7f080083;
        public static final int action_bar_notification_hub_bell=0x7f080084;
        public static final int action_bar_notification_hub_bell_badge=0x7f080085;
        public static final int action_bar_search=0x7f080086;
        public static final int action_bar_separator_drawable=0x7f080087;
        public static final int action_bar_voice_icon_image=0x7f080088;
        public static final int active_dot=0x7f080089;
        public static final int add_item=0x7f08008a;
        public static final int alert_error_icon=0x7f0800a6;
        public static final int alert_success_icon=0x7f0800a7;
        public static final int alert_warn_icon=0x7f0800a8;
        public static final int amazon_logo=0x7f0800ae;
        public static final int amazon_logo_small=0x7f0800af;
        public static final int amzn_statsbar_icon=0x7f0800ba;
        public static final int amzn_statsbar_icon_large=0x7f0800bb;
        public static final int amzn_switch_bg=0x7f0800bc;
        public static final int amzn_switch_bg_focused=0x7f0800bd;
        public static final int amzn_thumb=0x7f0800be;
        public static final int amzn_thumb_activated=0x7f0800bf;
        public static final int amzn_thumb_disabled=0x7f0800c0;
        public static final int amzn_thumb_pressed=0x7f0800c1;
        public static final int android_icon_share_small=0x7f0800c2;
        public static final int arrow_down=0x7f0800c5;
        public static final int arrow_end_normal=0x7f0800c6;
        public static final int arrow_end_selected=0x7f0800c7;
        public static final int arrow_left=0x7f0800c8;
        public static final int arrow_red=0x7f0800c9;
        public static final int arrow_right=0x7f0800ca;
        public static final int arrow_right_addon=0x7f0800cb;
        public static final int arrow_right_dark_grey=0x7f0800cc;
        public static final int arrow_right_disabled=0x7f0800cd;
        public static final int arrow_up=0x7f0800ce;
        public static final int avd_hide_password=0x7f0800d0;
        public static final int avd_show_password=0x7f0800d1;
        public static final int barcode_help=0x7f0800d6;
        public static final int best_seller_badge=0x7f0800d7;
        public static final int blackbelt_bg_drawable=0x7f0800d9;
        public static final int blackbelt_burger=0x7f0800da;
        public static final int blackbelt_button_background=0x7f0800db;
        public static final int blackbelt_button_background_focused=0x7f0800dc;
        public static final int blackbelt_cart=0x7f0800dd;
        public static final int blackbelt_logo_smile=0x7f0800de;
        public static final int blackbelt_logo_smile_prime=0x7f0800df;
        public static final int blackbelt_search=0x7f0800e0;
        public static final int blackbelt_voice=0x7f0800e1;
        public static final int btn_all_normal_disable=0x7f0800ef;
        public static final int btn_aui_compare=0x7f0800f0;
        public static final int btn_aui_gold=0x7f0800f1;
        public static final int btn_aui_gold_disabled=0x7f0800f2;
        public static final int btn_aui_gold_normal=0x7f0800f3;
        public static final int btn_aui_gold_pressed=0x7f0800f4;
        public static final int btn_aui_silver=0x7f0800f5;
        public static final int btn_aui_silver_disabled=0x7f0800f6;
        public static final int btn_aui_silver_normal=0x7f0800f7;
        public static final int btn_aui_silver_pressed=0x7f0800f8;
        public static final int btn_cart_item=0x7f0800f9;
        public static final int btn_cart_normal=0x7f0800fa;
        public static final int btn_check_buttonless_on=0x7f0800fb;
        public static final int btn_check_off=0x7f0800fc;
        public static final int btn_check_off_selected=0x7f0800fd;
        public static final int btn_check_on=0x7f0800fe;
        public static final int btn_check_on_selected=0x7f0800ff;
        public static final int btn_compare=0x7f080100;
        public static final int btn_compare_disabled=0x7f080101;
        public static final int btn_compare_normal=0x7f080102;
        public static final int btn_compare_pressed=0x7f080103;
        public static final int btn_default_small=0x7f080104;
        public static final int btn_default_small_normal=0x7f080105;
        public static final int btn_default_small_normal_disable=0x7f080106;
        public static final int btn_default_small_pressed=0x7f080107;
        public static final int btn_default_small_selected=0x7f080108;
        public static final int btn_disabled=0x7f080109;
        public static final int btn_dropdown=0x7f08010a;
        public static final int btn_dropdown_disabled=0x7f08010b;
        public static final int btn_dropdown_normal=0x7f08010c;
        public static final int btn_dropdown_pressed=0x7f08010d;
        public static final int btn_go_foc_touch=0x7f08010e;
        public static final int btn_gold=0x7f08010f;
        public static final int btn_gold_focused=0x7f080110;
        public static final int btn_gold_normal=0x7f080111;
        public static final int btn_gold_pressed=0x7f080112;
        public static final int btn_gray=0x7f080113;
        public static final int btn_gray_focused=0x7f080114;
        public static final int btn_gray_normal=0x7f080115;
        public static final int btn_gray_outline=0x7f080116;
        public static final int btn_gray_outline_disable=0x7f080117;
        public static final int btn_gray_outline_normal=0x7f080118;
        public static final int btn_gray_outline_pressed=0x7f080119;
        public static final int btn_gray_pressed=0x7f08011a;
        public static final int btn_gray_with_border_normal=0x7f08011b;
        public static final int btn_icn_1_click=0x7f08011c;
        public static final int btn_icn_arrow=0x7f08011d;
        public static final int btn_icn_arrow_disabled=0x7f08011e;
        public static final int btn_icn_cart=0x7f08011f;
        public static final int btn_icn_share_product=0x7f080120;
        public static final int btn_orange=0x7f080121;
        public static final int btn_orange_focused=0x7f080122;
        public static final int btn_orange_normal=0x7f080123;
        public static final int btn_orange_pressed=0x7f080124;
        public static final int btn_radio_off=0x7f080125;
        public static final int btn_radio_off_pressed=0x7f080126;
        public static final int btn_radio_off_selected=0x7f080127;
        public static final int btn_radio_on=0x7f080128;
        public static final int btn_radio_on_pressed=0x7f080129;
        public static final int btn_radio_on_selected=0x7f08012a;
        public static final int btn_taupe=0x7f08012b;
        public static final int btn_taupe_focused=0x7f08012c;
        public static final int btn_taupe_normal=0x7f08012d;
        public static final int btn_taupe_pressed=0x7f08012e;
        public static final int btn_white=0x7f08012f;
        public static final int btn_white_focused=0x7f080130;
        public static final int btn_white_normal=0x7f080131;
        public static final int btn_white_pressed=0x7f080132;
        public static final int btn_white_with_border_normal=0x7f080133;
        public static final int business_bg_drawable=0x7f080134;
        public static final int business_menu_header_bg_drawable=0x7f080135;
        public static final int button_arrow_icon_selector=0x7f080136;
        public static final int button_background=0x7f080137;
        public static final int button_common_arrow_icon_selector=0x7f080138;
        public static final int carousel_image_background=0x7f080142;
        public static final int category_browse_button_background=0x7f080143;
        public static final int category_browse_button_focused_background=0x7f080144;
        public static final int category_browse_refinement_arrow=0x7f080145;
        public static final int checkbox=0x7f080147;
        public static final int checkmark=0x7f080148;
        public static final int circular_progress_bar=0x7f080187;
        public static final int coins_icon=0x7f08018b;
        public static final int coins_icon_large=0x7f08018c;
        public static final int common_arrow_selector=0x7f08018d;
        public static final int common_full_open_on_phone=0x7f08018e;
        public static final int common_google_signin_btn_icon_dark=0x7f08018f;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f080190;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f080191;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f080192;
        public static final int common_google_signin_btn_icon_disabled=0x7f080193;
        public static final int common_google_signin_btn_icon_light=0x7f080194;
        public static final int common_google_signin_btn_icon_light_focused=0x7f080195;
        public static final int common_google_signin_btn_icon_light_normal=0x7f080196;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f080197;
        public static final int common_google_signin_btn_text_dark=0x7f080198;
        public static final int common_google_signin_btn_text_dark_focused=0x7f080199;
        public static final int common_google_signin_btn_text_dark_normal=0x7f08019a;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f08019b;
        public static final int common_google_signin_btn_text_disabled=0x7f08019c;
        public static final int common_google_signin_btn_text_light=0x7f08019d;
        public static final int common_google_signin_btn_text_light_focused=0x7f08019e;
        public static final int common_google_signin_btn_text_light_normal=0x7f08019f;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f0801a0;
        public static final int common_selector=0x7f0801a1;
        public static final int comparable_best_seller_badge=0x7f0801a2;
        public static final int comparable_item_selected_background;
        public static final int comparable_item_unselected_background;
        public static final int compare_icon=0x7f0801a5;
        public static final int design_bottom_navigation_item_background=0x7f0801aa;
        public static final int design_fab_background=0x7f0801ab;
        public static final int design_ic_visibility=0x7f0801ac;
        public static final int design_ic_visibility_off=0x7f0801ad;
        public static final int design_password_eye=0x7f0801ae;
        public static final int design_snackbar_background=0x7f0801af;
        public static final int divider_horizontal_dark=0x7f0801b1;
        public static final int edit_text=0x7f0801b4;
        public static final int edit_text_normal=0x7f0801b5;
        public static final int empty_drawable=0x7f0801b7;
        public static final int empty_notification_text_bg=0x7f0801b8;
        public static final int error_dialog_background=0x7f0801b9;
        public static final int error_dialog_placeholder=0x7f0801ba;
        public static final int filter_icon=0x7f0801d7;
        public static final int flag_de=0x7f0801d8;
        public static final int flag_sa=0x7f0801d9;
        public static final int flag_se=0x7f0801da;
        public static final int flag_uk=0x7f0801db;
        public static final int flag_us=0x7f0801dc;
        public static final int flow_icon=0x7f0801de;
        public static final int fresh_cart_threshold_toast_bottom_border=0x7f0801e0;
        public static final int gallery_view_option=0x7f0801e1;
        public static final int gallery_view_option_selected=0x7f0801e2;
        public static final int googleg_disabled_color_18=0x7f0801ef;
        public static final int googleg_standard_color_18=0x7f0801f0;
        public static final int grid_view_option=0x7f080213;
        public static final int grid_view_option_selected=0x7f080214;
        public static final int highlighted_dot=0x7f080218;
        public static final int home_search_bar_normal=0x7f08021a;
        public static final int home_search_bar_selector=0x7f08021b;
        public static final int home_search_barcode_btn=0x7f08021c;
        public static final int home_search_left_magnifier=0x7f08021d;
        public static final int home_search_scanit_btn=0x7f08021e;
        public static final int horizontal_divider_dark_rs=0x7f08021f;
        public static final int ic_clear_search_api_holo_light=0x7f080239;
        public static final int ic_mtrl_chip_checked_black=0x7f08023d;
        public static final int ic_mtrl_chip_checked_circle=0x7f08023e;
        public static final int ic_mtrl_chip_close_circle=0x7f08023f;
        public static final int ic_stat_amazon=0x7f080242;
        public static final int icon_1_click_notification=0x7f080255;
        public static final int icon_locale_ae=0x7f080256;
        public static final int icon_locale_ca=0x7f080257;
        public static final int icon_locale_de=0x7f080258;
        public static final int icon_locale_eg=0x7f080259;
        public static final int icon_locale_en_au=0x7f08025a;
        public static final int icon_locale_en_gb=0x7f08025b;
        public static final int icon_locale_en_sg=0x7f08025c;
        public static final int icon_locale_en_us=0x7f08025d;
        public static final int icon_locale_es=0x7f08025e;
        public static final int icon_locale_es_mx=0x7f08025f;
        public static final int icon_locale_fr=0x7f080260;
        public static final int icon_locale_in=0x7f080261;
        public static final int icon_locale_it=0x7f080262;
        public static final int icon_locale_ja=0x7f080263;
        public static final int icon_locale_missing=0x7f080264;
        public static final int icon_locale_nl=0x7f080265;
        public static final int icon_locale_pl=0x7f080266;
        public static final int icon_locale_pt_br=0x7f080267;
        public static final int icon_locale_sa=0x7f080268;
        public static final int icon_locale_se=0x7f080269;
        public static final int icon_locale_tr_tr=0x7f08026a;
        public static final int icon_locale_zh=0x7f08026b;
        public static final int icon_offsite=0x7f08026c;
        public static final int inactive_dot=0x7f08026e;
        public static final int ingress_button_rect=0x7f080271;
        public static final int inline_refinement_divider=0x7f080272;
        public static final int lightning_deal_coming_soon=0x7f080281;
        public static final int list_view_option=0x7f080284;
        public static final int list_view_option_selected=0x7f080285;
        public static final int location=0x7f080286;
        public static final int location_black=0x7f080287;
        public static final int location_white=0x7f080289;
        public static final int lower_action_bar=0x7f08028a;
        public static final int mash_ebrowser_broken_ssl_connection=0x7f08028b;
        public static final int mash_ebrowser_done=0x7f08028c;
        public static final int mash_ebrowser_secure_connection=0x7f08028d;
        public static final int menu_shadow=0x7f08028e;
        public static final int more_options=0x7f08029b;
        public static final int more_options_normal=0x7f08029c;
        public static final int mpres_a13v1ib3viyzzh_action_bar_amazon_prime_logo=0x7f08029d;
        public static final int mpres_a13v1ib3viyzzh_action_bar_amazon_prime_logo_marty=0x7f08029e;
        public static final int mpres_a13v1ib3viyzzh_blackbelt_logo=0x7f08029f;
        public static final int mpres_a13v1ib3viyzzh_blackbelt_logo_prime=0x7f0802a0;
        public static final int mpres_a13v1ib3viyzzh_sky_logo=0x7f0802a2;
        public static final int mpres_a13v1ib3viyzzh_sky_logo_prime=0x7f0802a3;
        public static final int mpres_a17e79c6d8dwnp_blackbelt_logo=0x7f0802a4;
        public static final int mpres_a17e79c6d8dwnp_blackbelt_logo_prime=0x7f0802a5;
        public static final int mpres_a17e79c6d8dwnp_error_image_0_id=0x7f0802a6;
        public static final int mpres_a17e79c6d8dwnp_error_image_1_id=0x7f0802a7;
        public static final int mpres_a17e79c6d8dwnp_error_image_2_id=0x7f0802a8;
        public static final int mpres_a17e79c6d8dwnp_sky_logo=0x7f0802aa;
        public static final int mpres_a17e79c6d8dwnp_sky_logo_prime=0x7f0802ab;
        public static final int mpres_a17e79c6d8dwnp_sso_amazon_logo=0x7f0802ac;
        public static final int mpres_a1805izsgtt6hs_blackbelt_logo=0x7f0802ad;
        public static final int mpres_a1805izsgtt6hs_blackbelt_logo_prime=0x7f0802ae;
        public static final int mpres_a1805izsgtt6hs_sky_logo=0x7f0802b0;
        public static final int mpres_a1805izsgtt6hs_sky_logo_prime=0x7f0802b1;
        public static final int mpres_a19vau5u5o7rus_blackbelt_logo=0x7f0802b2;
        public static final int mpres_a19vau5u5o7rus_blackbelt_logo_prime=0x7f0802b3;
        public static final int mpres_a19vau5u5o7rus_sky_logo=0x7f0802b5;
        public static final int mpres_a19vau5u5o7rus_sky_logo_prime=0x7f0802b6;
        public static final int mpres_a19vau5u5o7rus_sso_amazon_logo=0x7f0802b7;
        public static final int mpres_a1am78c64um0y8_action_bar_amazon_logo=0x7f0802b8;
        public static final int mpres_a1am78c64um0y8_blackbelt_logo=0x7f0802b9;
        public static final int mpres_a1am78c64um0y8_blackbelt_logo_prime=0x7f0802ba;
        public static final int mpres_a1am78c64um0y8_sky_logo=0x7f0802bc;
        public static final int mpres_a1am78c64um0y8_sky_logo_prime=0x7f0802bd;
        public static final int mpres_a1c3sozrarq6r3_blackbelt_logo=0x7f0802be;
        public static final int mpres_a1c3sozrarq6r3_blackbelt_logo_prime=0x7f0802bf;
        public static final int mpres_a1c3sozrarq6r3_sky_logo=0x7f0802c1;
        public static final int mpres_a1c3sozrarq6r3_sky_logo_prime=0x7f0802c2;
        public static final int mpres_a1f83g8c2aro7p_blackbelt_logo=0x7f0802c3;
        public static final int mpres_a1f83g8c2aro7p_blackbelt_logo_prime=0x7f0802c4;
        public static final int mpres_a1f83g8c2aro7p_blackbelt_logo_smile=0x7f0802c5;
        public static final int mpres_a1f83g8c2aro7p_blackbelt_logo_smile_prime=0x7f0802c6;
        public static final int mpres_a1f83g8c2aro7p_sky_logo=0x7f0802c8;
        public static final int mpres_a1f83g8c2aro7p_sky_logo_prime=0x7f0802c9;
        public static final int mpres_a1f83g8c2aro7p_sky_logo_smile=0x7f0802ca;
        public static final int mpres_a1f83g8c2aro7p_sky_logo_smile_prime=0x7f0802cb;
        public static final int mpres_a1pa6795ukmfr9_blackbelt_logo=0x7f0802cc;
        public static final int mpres_a1pa6795ukmfr9_blackbelt_logo_prime=0x7f0802cd;
        public static final int mpres_a1pa6795ukmfr9_blackbelt_logo_smile=0x7f0802ce;
        public static final int mpres_a1pa6795ukmfr9_blackbelt_logo_smile_prime=0x7f0802cf;
        public static final int mpres_a1pa6795ukmfr9_sky_logo=0x7f0802d1;
        public static final int mpres_a1pa6795ukmfr9_sky_logo_prime=0x7f0802d2;
        public static final int mpres_a1pa6795ukmfr9_sky_logo_smile=0x7f0802d3;
        public static final int mpres_a1pa6795ukmfr9_sky_logo_smile_prime=0x7f0802d4;
        public static final int mpres_a1rkkupihcs9hs_action_bar_amazon_prime_logo=0x7f0802d5;
        public static final int mpres_a1rkkupihcs9hs_action_bar_amazon_prime_logo_marty=0x7f0802d6;
        public static final int mpres_a1rkkupihcs9hs_blackbelt_logo=0x7f0802d7;
        public static final int mpres_a1rkkupihcs9hs_blackbelt_logo_prime=0x7f0802d8;
        public static final int mpres_a1rkkupihcs9hs_sky_logo=0x7f0802da;
        public static final int mpres_a1rkkupihcs9hs_sky_logo_prime=0x7f0802db;
        public static final int mpres_a1vc38t7yxb528_action_bar_amazon_prime_logo=0x7f0802dc;
        public static final int mpres_a1vc38t7yxb528_blackbelt_logo=0x7f0802dd;
        public static final int mpres_a1vc38t7yxb528_blackbelt_logo_prime=0x7f0802de;
        public static final int mpres_a1vc38t7yxb528_sky_logo=0x7f0802e0;
        public static final int mpres_a1vc38t7yxb528_sky_logo_prime=0x7f0802e1;
        public static final int mpres_a21tjruun4kgv_blackbelt_logo=0x7f0802e2;
        public static final int mpres_a21tjruun4kgv_blackbelt_logo_prime=0x7f0802e3;
        public static final int mpres_a21tjruun4kgv_sky_logo=0x7f0802e5;
        public static final int mpres_a21tjruun4kgv_sky_logo_prime=0x7f0802e6;
        public static final int mpres_a2euq1wtgctbg2_action_bar_amazon_logo=0x7f0802e7;
        public static final int mpres_a2euq1wtgctbg2_action_bar_amazon_prime_logo=0x7f0802e8;
        public static final int mpres_a2euq1wtgctbg2_blackbelt_logo=0x7f0802e9;
        public static final int mpres_a2euq1wtgctbg2_blackbelt_logo_prime=0x7f0802ea;
        public static final int mpres_a2euq1wtgctbg2_sky_logo=0x7f0802ec;
        public static final int mpres_a2euq1wtgctbg2_sky_logo_prime=0x7f0802ed;
        public static final int mpres_a2euq1wtgctbg2_sso_amazon_logo=0x7f0802ee;
        public static final int mpres_a2nodrkzp88zb9_blackbelt_logo=0x7f0802ef;
        public static final int mpres_a2nodrkzp88zb9_blackbelt_logo_prime=0x7f0802f0;
        public static final int mpres_a2nodrkzp88zb9_sky_logo=0x7f0802f2;
        public static final int mpres_a2nodrkzp88zb9_sky_logo_prime=0x7f0802f3;
        public static final int mpres_a2q3y263d00kwc_action_bar_amazon_logo=0x7f0802f4;
        public static final int mpres_a2q3y263d00kwc_blackbelt_logo=0x7f0802f5;
        public static final int mpres_a2q3y263d00kwc_blackbelt_logo_prime=0x7f0802f6;
        public static final int mpres_a2q3y263d00kwc_sky_logo=0x7f0802f8;
        public static final int mpres_a2q3y263d00kwc_sky_logo_prime=0x7f0802f9;
        public static final int mpres_a2vigq35rcs4ug_blackbelt_logo=0x7f0802fa;
        public static final int mpres_a2vigq35rcs4ug_blackbelt_logo_prime=0x7f0802fb;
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
        public static final int primary_button=0x7f08035b;
        public static final int prime_badge=0x7f08035c;
        public static final int product_detail_gallery_image_selector=0x7f08035f;
        public static final int promo_loading=0x7f080371;
        public static final int quantity_switcher_arrows=0x7f080372;
        public static final int radio_button=0x7f080373;
        public static final int rectangular_progress_bar=0x7f080374;
        public static final int restaurants_logo=0x7f080379;
        public static final int restaurants_menu=0x7f08037a;
        public static final int results_header_bottom_border_dark=0x7f08037b;
        public static final int results_header_bottom_border_light=0x7f08037c;
        public static final int results_header_with_prime_toggle_bottom_border=0x7f08037d;
        public static final int retail_search_dropdown_border=0x7f08037e;
        public static final int rs_action_bar_clear_button=0x7f080380;
        public static final int rs_action_bar_search_background_selector=0x7f080381;
        public static final int rs_action_bar_searchbox_normal=0x7f080382;
        public static final int rs_action_bar_searchbox_press=0x7f080383;
        public static final int rs_active_list_item_background=0x7f080384;
        public static final int rs_active_list_item_background_white=0x7f080385;
        public static final int rs_alert_error_bg=0x7f080386;
        public static final int rs_alert_success_bg=0x7f080387;
        public static final int rs_alert_warn_bg=0x7f080388;
        public static final int rs_arrow_down=0x7f080389;
        public static final int rs_arrow_up=0x7f08038a;
        public static final int rs_assets_add_on_badge=0x7f08038b;
        public static final int rs_assets_auto_rip_badge=0x7f08038c;
        public static final int rs_assets_best_seller_badge=0x7f08038d;
        public static final int rs_assets_cod_badge=0x7f08038e;
        public static final int rs_assets_fba_badge=0x7f08038f;
        public static final int rs_assets_imported_badge=0x7f080390;
        public static final int rs_assets_prime_badge=0x7f080391;
        public static final int rs_assets_prime_fresh_badge=0x7f080392;
        public static final int rs_assets_prime_one_day_badge=0x7f080393;
        public static final int rs_assets_prime_pantry_badge=0x7f080394;
        public static final int rs_assets_prime_standard_badge=0x7f080395;
        public static final int rs_bottom_sheet_close_button=0x7f080396;
        public static final int rs_btn_add_to_cart=0x7f080397;
        public static final int rs_btn_add_to_fresh_cart=0x7f080398;
        public static final int rs_btn_bg_add_to_cart=0x7f080399;
        public static final int rs_btn_bg_add_to_cart_disabled=0x7f08039a;
        public static final int rs_btn_bg_add_to_cart_pressed=0x7f08039b;
        public static final int rs_btn_bg_add_to_fresh_cart=0x7f08039c;
        public static final int rs_btn_bg_add_to_fresh_cart_disabled=0x7f08039d;
        public static final int rs_btn_bg_add_to_fresh_cart_pressed=0x7f08039e;
        public static final int rs_btn_bg_gold=0x7f08039f;
        public static final int rs_btn_bg_gold_normal=0x7f0803a0;
        public static final int rs_btn_bg_gold_pressed=0x7f0803a1;
        public static final int rs_btn_bg_silver=0x7f0803a2;
        public static final int rs_btn_bg_silver_normal=0x7f0803a3;
        public static final int rs_btn_bg_silver_pressed=0x7f0803a4;
        public static final int rs_btn_bg_view_options=0x7f0803a5;
        public static final int rs_btn_bg_view_options_disabled=0x7f0803a6;
        public static final int rs_btn_bg_view_options_pressed=0x7f0803a7;
        public static final int rs_btn_bg_white=0x7f0803a8;
        public static final int rs_btn_bg_white_normal=0x7f0803a9;
        public static final int rs_btn_bg_white_pressed=0x7f0803aa;
        public static final int rs_btn_view_options=0x7f0803ab;
        public static final int rs_carrot_down=0x7f0803ac;
        public static final int rs_carrot_left=0x7f0803ad;
        public static final int rs_carrot_right=0x7f0803ae;
        public static final int rs_checkbox=0x7f0803af;
        public static final int rs_checkbox_filled=0x7f0803b0;
        public static final int rs_checkmark_white=0x7f0803b1;
        public static final int rs_checkmark_white_small=0x7f0803b2;
        public static final int rs_clear_search_api_holo_light=0x7f0803b3;
        public static final int rs_close=0x7f0803b4;
        public static final int rs_dialog_background=0x7f0803b5;
        public static final int rs_dialog_header=0x7f0803b6;
        public static final int rs_dialog_list=0x7f0803b7;
        public static final int rs_down_arrow=0x7f0803b8;
        public static final int rs_error_dialog_background=0x7f0803b9;
        public static final int rs_filter_sort_btn_shape=0x7f0803ba;
        public static final int rs_focusable_background=0x7f0803bb;
        public static final int rs_focusable_primary_background=0x7f0803bc;
        public static final int rs_fresh_cart_quantity_overlay=0x7f0803bd;
        public static final int rs_fresh_past_purchase_badge=0x7f0803be;
        public static final int rs_home_search_background=0x7f0803bf;
        public static final int rs_home_search_bar_normal=0x7f0803c0;
        public static final int rs_home_search_bar_selector=0x7f0803c1;
        public static final int rs_horizontal_stack_view_background=0x7f0803c2;
        public static final int rs_inline_refinement_close=0x7f0803c3;
        public static final int rs_inline_refinement_item_background=0x7f0803c4;
        public static final int rs_inline_refinement_item_background_selected=0x7f0803c5;
        public static final int rs_iss_barcode=0x7f0803c6;
        public static final int rs_iss_barcode_focus=0x7f0803c7;
        public static final int rs_iss_barcode_selector=0x7f0803c8;
        public static final int rs_iss_camera=0x7f0803c9;
        public static final int rs_iss_camera_focus=0x7f0803ca;
        public static final int rs_iss_camera_selector=0x7f0803cb;
        public static final int rs_list_item_selector=0x7f0803cc;
        public static final int rs_list_item_selector_white=0x7f0803cd;
        public static final int rs_orange_outline_round_corner_white_fill=0x7f0803ce;
        public static final int rs_popup_window_background_shadow=0x7f0803cf;
        public static final int rs_popup_window_background_shadow_2=0x7f0803d0;
        public static final int rs_popup_window_background_shadow_gray=0x7f0803d1;
        public static final int rs_popup_window_background_shadow_left=0x7f0803d2;
        public static final int rs_query_builder=0x7f0803d3;
        public static final int rs_radiobox=0x7f0803d4;
        public static final int rs_radiobox_filled=0x7f0803d5;
        public static final int rs_refinement_menu_clear_all_background_disabled=0x7f0803d6;
        public static final int rs_refinement_menu_clear_all_text_color=0x7f0803d7;
        public static final int rs_refinement_menu_popup_header_background=0x7f0803d8;
        public static final int rs_refinements_ddm_pincode_field_error=0x7f0803d9;
        public static final int rs_refinements_ddm_pincode_field_normal=0x7f0803da;
        public static final int rs_refinements_ddm_pincode_field_selected=0x7f0803db;
        public static final int rs_results_error_retry_btn=0x7f0803dc;
        public static final int rs_results_error_retry_btn_normal=0x7f0803dd;
        public static final int rs_results_error_retry_btn_pressed=0x7f0803de;
        public static final int rs_rounded_list_bg_bottom=0x7f0803df;
        public static final int rs_rounded_list_bg_middle=0x7f0803e0;
        public static final int rs_rounded_list_bg_top=0x7f0803e1;
        public static final int rs_search_bar_aui_mag_glass=0x7f0803e2;
        public static final int rs_search_bar_aui_mag_glass_normal=0x7f0803e3;
        public static final int rs_search_bar_aui_mag_glass_pressed=0x7f0803e4;
        public static final int rs_search_bar_mag_glass=0x7f0803e5;
        public static final int rs_search_bar_mag_glass_normal=0x7f0803e6;
        public static final int rs_search_bar_mag_glass_pressed=0x7f0803e7;
        public static final int rs_search_edit_text_normal=0x7f0803e8;
        public static final int rs_search_edit_text_selected=0x7f0803e9;
        public static final int rs_search_edit_text_selector=0x7f0803ea;
        public static final int rs_search_spinner=0x7f0803eb;
        public static final int rs_search_suggestion_barcode=0x7f0803ec;
        public static final int rs_search_suggestion_snapit=0x7f0803ed;
        public static final int rs_spinner_black_20=0x7f0803ee;
        public static final int rs_split_list_divider=0x7f0803ef;
        public static final int rs_split_view_vertical_divider=0x7f0803f0;
        public static final int rs_sticker_background=0x7f0803f1;
        public static final int rs_up_arrow=0x7f0803f2;
        public static final int rs_vertical_splitview_background=0x7f0803f3;
        public static final int rs_view_entry_border_bottom=0x7f0803f4;
        public static final int rs_view_entry_border_right=0x7f0803f5;
        public static final int rs_view_entry_border_right_focusable=0x7f0803f6;
        public static final int rs_widget_sparkle_background=0x7f0803f7;
        public static final int search_badge_flyover_close=0x7f0803fa;
        public static final int search_bar_cam=0x7f0803fb;
        public static final int search_bar_mag_glass=0x7f0803fd;
        public static final int search_bar_mag_glass_normal=0x7f0803fe;
        public static final int search_bar_mag_glass_pressed=0x7f0803ff;
        public static final int search_bar_mic=0x7f080400;
        public static final int search_suggestion_barcode=0x7f08041a;
        public static final int search_suggestion_snapit=0x7f08041c;
        public static final int simple_badge=0x7f08041f;
        public static final int sky_bg_drawable=0x7f080420;
        public static final int sky_burger=0x7f080421;
        public static final int sky_cart=0x7f080422;
        public static final int sky_cart_empty=0x7f080423;
        public static final int sky_light_bg_drawable=0x7f080424;
        public static final int sky_light_menu_header_bg_drawable=0x7f080425;
        public static final int sky_menu_header_bg_drawable=0x7f080426;
        public static final int sky_search=0x7f080427;
        public static final int sky_search_bar_clear=0x7f080428;
        public static final int sky_search_bar_mic=0x7f080429;
        public static final int sky_search_bar_normal=0x7f08042a;
        public static final int sky_search_bar_scan=0x7f08042b;
        public static final int sky_search_bar_search_icon=0x7f08042c;
        public static final int sky_search_bar_selector=0x7f08042d;
        public static final int sky_voice_control=0x7f08042e;
        public static final int sort_icon=0x7f080433;
        public static final int spinner=0x7f080434;
        public static final int spinner_black_20=0x7f080435;
        public static final int splash_logo=0x7f080436;
        public static final int star_half=0x7f080437;
        public static final int star_off=0x7f080438;
        public static final int star_on=0x7f080439;
        public static final int stars_1;
        public static final int stars_1_5;
        public static final int stars_2;
        public static final int stars_2_5;
        public static final int stars_3;
        public static final int stars_3_5;
        public static final int stars_4;
        public static final int stars_4_5;
        public static final int stars_5;
        public static final int subheader_underline=0x7f080448;
        public static final int switch_inner=0x7f080449;
        public static final int switch_track=0x7f08044a;
        public static final int switch_track_with_reduced_padding=0x7f08044b;
        public static final int tencent_timeline=0x7f08044d;
        public static final int tooltip_frame_dark=0x7f08044e;
        public static final int tooltip_frame_light=0x7f08044f;
        public static final int transparent_drawable=0x7f080452;
        public static final int tutorial_device=0x7f080454;
        public static final int tutorial_history=0x7f080455;
        public static final int tutorial_history_arrow=0x7f080456;
        public static final int tutorial_history_book=0x7f080457;
        public static final int tutorial_history_bottle=0x7f080458;
        public static final int tutorial_history_jar=0x7f080459;
        public static final int tutorial_products=0x7f08045a;
        public static final int va_tooltip_close=0x7f080468;
        public static final int va_tooltip_mic=0x7f080469;
        public static final int va_tooltip_mic_background=0x7f08046a;
        public static final int va_tooltip_your_orders_close=0x7f08046b;
        public static final int vs_background=0x7f08046d;
        public static final int vs_iss_voice=0x7f08046e;
        public static final int vs_iss_voice_focus=0x7f08046f;
        public static final int vs_iss_voice_selector=0x7f080470;
        public static final int vs_mic_btn=0x7f080471;
        public static final int vs_mic_btn_pressed=0x7f080472;
        public static final int vs_mic_btn_selector=0x7f080473;
        public static final int wnd_background_gradient=0x7f08048c;
        public static final int wnd_background_gradient_business=0x7f08048d;
        public static final int wnd_gno_new_drawer_item_background_selector=0x7f08048e;
        public static final int wnd_gno_new_drawer_item_background_selector_business=0x7f08048f;

        static {
            comparable_item_selected_background = 0x7f0801a3;
            comparable_item_unselected_background = 0x7f0801a4;
            noimage = 0x7f08033d;
            stars_1 = 0x7f08043a;
            stars_1_5 = 0x7f08043b;
            stars_2 = 0x7f08043c;
            stars_2_5 = 0x7f08043d;
            stars_3 = 0x7f08043e;
            stars_3_5 = 0x7f08043f;
            stars_4 = 0x7f080440;
            stars_4_5 = 0x7f080441;
            stars_5 = 0x7f080442;
        }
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
        public static final int APPX_ANDROID_GLOW_TOPNAV=0x7f09002d;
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
        public static final int APPX_STORE_MODES_GLOW_CONFIGURATION=0x7f090049;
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
        public static final int AUTO_GPS_NATIVE_GLOW_ANDROID=0x7f090056;
        public static final int BLANK_JANK_REDUCTION=0x7f090057;
        public static final int BOND_CART_COUNT_INCLUDED_IN_RETAIL=0x7f090058;
        public static final int CACHE_INVALIDATION_INTERCEPTION_REFACTOR=0x7f09005c;
        public static final int CATEGORY_BROWSE_ACTIVITY_MIGRATION=0x7f09005f;
        public static final int CATEGORY_BROWSE_PAGE=0x7f090060;
        public static final int CHECKOUT_MODAL=0x7f090061;
        public static final int CROSS_BORDER_INTERSTITIAL_ANDROID=0x7f090066;
        public static final int CROSS_BORDER_INTERSTITIAL_SA=0x7f090067;
        public static final int CROSS_BORDER_INTERSTITIAL_SE=0x7f090068;
        public static final int DEALS_SEARCH_BAR=0x7f09006a;
        public static final int DEPRECATE_WEBCLIENT=0x7f09006b;
        public static final int ENABLE_LOCAL_STORE_SCOPING=0x7f090071;
        public static final int FEATURE_APPX_BOTTOM_TABS_SERVICE=0x7f090076;
        public static final int FEATURE_APPX_CHROME_EXTENSION=0x7f090077;
        public static final int Find_purchase=0x7f09007b;
        public static final int HERO_ASIN=0x7f09007f;
        public static final int HERO_ASIN_GRID=0x7f090080;
        public static final int JUMP_START_WEBVIEW=0x7f09008c;
        public static final int LOCALE_SWITCH_PROMPT=0x7f09008f;
        public static final int MASH_BACK_BUTTON=0x7f090092;
        public static final int MASH_BLOCK_JAVASCRIPT_URL=0x7f090093;
        public static final int MASH_BYPASS_DEEPLINKS_WEBLAB=0x7f090094;
        public static final int MASH_EMBEDDED_BROWSER_ACTIVITY_MIGRATION=0x7f090096;
    }

    public static final class string {
        public static final int more_email_gifting=0x7f1002db;
        public static final int more_tab=0x7f1002dc;
        public static final int mpres_a13v1ib3viyzzh_about_copyright=0x7f1002df;
        public static final int mpres_a13v1ib3viyzzh_account_switcher_uri=0x7f1002e4;
        public static final int mpres_a13v1ib3viyzzh_addon=0x7f1002e5;
        public static final int mpres_a13v1ib3viyzzh_alert_error_service_please_try_again=0x7f1002e6;
        public static final int mpres_a13v1ib3viyzzh_amazon_appstore_landing_page_url=0x7f1002e7;
        public static final int mpres_a13v1ib3viyzzh_app_name=0x7f1002e8;
        public static final int mpres_a13v1ib3viyzzh_cancel_order_web_page_url=0x7f1002ea;
        public static final int mpres_a13v1ib3viyzzh_cna_header=0x7f1002eb;
        public static final int mpres_a13v1ib3viyzzh_config_AmazonApiURL=0x7f1002ec;
        public static final int mpres_a13v1ib3viyzzh_config_auth_pool=0x7f1002ed;
        public static final int mpres_a13v1ib3viyzzh_config_auth_portal_domain=0x7f1002ee;
        public static final int mpres_a13v1ib3viyzzh_config_mag_serviceURL=0x7f1002ef;
        public static final int mpres_a13v1ib3viyzzh_config_map_auth_portal_associate_handle=0x7f1002f0;
        public static final int mpres_a13v1ib3viyzzh_config_map_auth_portal_pageid=0x7f1002f1;
        public static final int mpres_a13v1ib3viyzzh_config_marketplace_obfuscated_id=0x7f1002f2;
        public static final int mpres_a13v1ib3viyzzh_config_mobile_serviceURL=0x7f1002f3;
        public static final int mpres_a13v1ib3viyzzh_config_prime_ftue_url=0x7f1002f4;
        public static final int mpres_a13v1ib3viyzzh_config_prime_page_url=0x7f1002f5;
        public static final int mpres_a13v1ib3viyzzh_config_refmarker_clickstream_host=0x7f1002f6;
        public static final int mpres_a13v1ib3viyzzh_config_serviceURL=0x7f1002f7;
        public static final int mpres_a13v1ib3viyzzh_contact_us_web_page_url=0x7f1002f8;
        public static final int mpres_a13v1ib3viyzzh_cs_web_page_url=0x7f1002f9;
        public static final int mpres_a13v1ib3viyzzh_deals_web_page_url=0x7f1002fa;
        public static final int mpres_a13v1ib3viyzzh_dp_free_super_saver_shipping=0x7f1002fb;
        public static final int mpres_a13v1ib3viyzzh_dp_plus_shipping=0x7f1002fc;
        public static final int mpres_a13v1ib3viyzzh_gno_menu_profile_url=0x7f1002ff;
        public static final int mpres_a13v1ib3viyzzh_help_call_customer_service_url=0x7f100300;
        public static final int mpres_a13v1ib3viyzzh_help_email_customer_service_url=0x7f100301;
        public static final int mpres_a13v1ib3viyzzh_history_universal_url=0x7f100302;
        public static final int mpres_a13v1ib3viyzzh_history_url=0x7f100303;
        public static final int mpres_a13v1ib3viyzzh_html_notifications_settings_web_page_url=0x7f100304;
        public static final int mpres_a13v1ib3viyzzh_legal_info_url_android=0x7f100305;
        public static final int mpres_a13v1ib3viyzzh_legal_info_url_android_lite=0x7f100306;
        public static final int mpres_a13v1ib3viyzzh_message_center_interstitial_web_page_url=0x7f100307;
        public static final int mpres_a13v1ib3viyzzh_more_email_gift_card_url=0x7f10030a;
        public static final int mpres_a13v1ib3viyzzh_more_get_amazon_android_apps_url=0x7f10030b;
        public static final int mpres_a13v1ib3viyzzh_new_to_amazon_create_an_account=0x7f10030d;
        public static final int mpres_a13v1ib3viyzzh_olp_web_page_url=0x7f10030e;
        public static final int mpres_a13v1ib3viyzzh_opl_address_picker_choose_shipping_header=0x7f10030f;
        public static final int mpres_a13v1ib3viyzzh_opl_gift_options_dont_print_prices_warning=0x7f100310;
        public static final int mpres_a13v1ib3viyzzh_opl_shipping_options_select_speed_header=0x7f100311;
        public static final int mpres_a13v1ib3viyzzh_order_detail_web_page_url=0x7f100312;
        public static final int mpres_a13v1ib3viyzzh_prime_day_deals_web_page_url=0x7f100313;
        public static final int mpres_a13v1ib3viyzzh_product_details_web_page_url=0x7f100314;
        public static final int mpres_a13v1ib3viyzzh_provide_feedback_to_address_android=0x7f100315;
        public static final int mpres_a13v1ib3viyzzh_rs_kindle_unlimited_text=0x7f100316;
        public static final int mpres_a13v1ib3viyzzh_rs_results_best_seller_department=0x7f100317;
        public static final int mpres_a13v1ib3viyzzh_rs_search=0x7f100318;
        public static final int mpres_a13v1ib3viyzzh_rs_visual_scan=0x7f100319;
        public static final int mpres_a13v1ib3viyzzh_search=0x7f10031a;
        public static final int mpres_a13v1ib3viyzzh_sharing_subject=0x7f10031d;
        public static final int mpres_a13v1ib3viyzzh_ship_track_order_web_page_url=0x7f10031e;
        public static final int mpres_a13v1ib3viyzzh_sign_in_legal_text=0x7f100320;
        public static final int mpres_a13v1ib3viyzzh_smile_url=0x7f100321;
        public static final int mpres_a13v1ib3viyzzh_sns_detail_webpage=0x7f100322;
        public static final int mpres_a13v1ib3viyzzh_sns_dispatch_page=0x7f100323;
        public static final int mpres_a13v1ib3viyzzh_sns_mys_page=0x7f100324;
        public static final int mpres_a13v1ib3viyzzh_sso_conditions_of_use_link_url=0x7f100325;
        public static final int mpres_a13v1ib3viyzzh_sso_explicit_accept_text=0x7f100326;
        public static final int mpres_a13v1ib3viyzzh_sso_privacy_notice_link_url=0x7f100327;
        public static final int mpres_a13v1ib3viyzzh_web_cart_page=0x7f100328;
        public static final int mpres_a13v1ib3viyzzh_web_check_out=0x7f100329;
        public static final int mpres_a13v1ib3viyzzh_wishlist_web_page_url=0x7f10032a;
        public static final int mpres_a13v1ib3viyzzh_wishlist_web_page_url_hz=0x7f10032b;
        public static final int mpres_a13v1ib3viyzzh_your_account_web_page_url=0x7f10032c;
        public static final int mpres_a13v1ib3viyzzh_your_orders_web_page_url=0x7f10032d;
        public static final int mpres_a17e79c6d8dwnp_O=0x7f10032e;
        public static final int mpres_a17e79c6d8dwnp_about_build=0x7f10032f;
        public static final int mpres_a17e79c6d8dwnp_about_copyright=0x7f100330;
        public static final int mpres_a17e79c6d8dwnp_about_description=0x7f100331;
        public static final int mpres_a17e79c6d8dwnp_about_description_marty=0x7f100332;
        public static final int mpres_a17e79c6d8dwnp_about_missing_placeholder=0x7f100333;
        public static final int mpres_a17e79c6d8dwnp_about_version=0x7f100334;
        public static final int mpres_a17e79c6d8dwnp_account_switcher_uri=0x7f100339;
        public static final int mpres_a17e79c6d8dwnp_address_format_CN=0x7f10033a;
        public static final int mpres_a17e79c6d8dwnp_address_format_FR=0x7f10033b;
        public static final int mpres_a17e79c6d8dwnp_address_format_JP=0x7f10033c;
        public static final int mpres_a17e79c6d8dwnp_address_format_default=0x7f10033d;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_installation_button=0x7f10033e;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_not_installed=0x7f10033f;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_not_installed_title=0x7f100340;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_upgrade=0x7f100341;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_upgrade_button=0x7f100342;
        public static final int mpres_a17e79c6d8dwnp_aiv_companion_app_upgrade_title=0x7f100343;
        public static final int mpres_a17e79c6d8dwnp_aiv_unavailable=0x7f100344;
        public static final int mpres_a17e79c6d8dwnp_alert_cancel_button=0x7f100345;
        public static final int mpres_a17e79c6d8dwnp_alert_continue_button=0x7f100346;
        public static final int mpres_a17e79c6d8dwnp_alert_error_client_problem=0x7f100347;
        public static final int mpres_a17e79c6d8dwnp_alert_error_network_error=0x7f100348;
        public static final int mpres_a17e79c6d8dwnp_alert_error_network_error_socket_timeout=0x7f100349;
        public static final int mpres_a17e79c6d8dwnp_alert_error_network_error_unknownhost=0x7f10034a;
        public static final int mpres_a17e79c6d8dwnp_alert_error_service_please_try_again=0x7f10034b;
        public static final int mpres_a17e79c6d8dwnp_alert_network_failure_message=0x7f10034c;
        public static final int mpres_a17e79c6d8dwnp_alert_network_failure_message_wifi=0x7f10034d;
        public static final int mpres_a17e79c6d8dwnp_alert_network_failure_title=0x7f10034e;
        public static final int mpres_a17e79c6d8dwnp_alert_ok_button=0x7f10034f;
        public static final int mpres_a17e79c6d8dwnp_amazon_appstore_info=0x7f100350;
        public static final int mpres_a17e79c6d8dwnp_amazon_chooser_activity_choose_appliaction=0x7f100351;
        public static final int mpres_a17e79c6d8dwnp_amazon_chooser_activity_no_application=0x7f100352;
        public static final int mpres_a17e79c6d8dwnp_amazon_kindle_info=0x7f100353;
        public static final int mpres_a17e79c6d8dwnp_amazon_kindle_info_update=0x7f100354;
        public static final int mpres_a17e79c6d8dwnp_amazon_mp3_info=0x7f100355;
        public static final int mpres_a17e79c6d8dwnp_amazon_mp3_info_update=0x7f100356;
        public static final int mpres_a17e79c6d8dwnp_amazon_store=0x7f100357;
        public static final int mpres_a17e79c6d8dwnp_amazon_store_header=0x7f100358;
        public static final int mpres_a17e79c6d8dwnp_amazon_video_info=0x7f100359;
        public static final int mpres_a17e79c6d8dwnp_amazon_video_info_update=0x7f10035a;
        public static final int mpres_a17e79c6d8dwnp_app_name=0x7f10035b;
        public static final int mpres_a17e79c6d8dwnp_bc_picture_format_unspport_message=0x7f10035d;
        public static final int mpres_a17e79c6d8dwnp_bc_search_help_getting_started_title=0x7f10035e;
        public static final int mpres_a17e79c6d8dwnp_bc_search_help_info_title=0x7f10035f;
        public static final int mpres_a17e79c6d8dwnp_bc_search_help_tips_text_android=0x7f100360;
        public static final int mpres_a17e79c6d8dwnp_bc_search_help_tips_title=0x7f100361;
        public static final int mpres_a17e79c6d8dwnp_bc_search_new_help_info_text=0x7f100362;
        public static final int mpres_a17e79c6d8dwnp_bc_search_new_help_text_line1=0x7f100363;
        public static final int mpres_a17e79c6d8dwnp_bc_search_new_help_text_line2=0x7f100364;
        public static final int mpres_a17e79c6d8dwnp_buy_box_1_click_prime_with_get_it_by_promise_android=0x7f100365;
        public static final int mpres_a17e79c6d8dwnp_buy_box_add_to_cart=0x7f100366;
        public static final int mpres_a17e79c6d8dwnp_buy_box_add_to_wishlist=0x7f100367;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now=0x7f100368;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now_from_amazon_appstore=0x7f100369;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now_from_amazon_kindle=0x7f10036a;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now_from_amazon_mp3=0x7f10036b;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now_from_amazon_video=0x7f10036c;
        public static final int mpres_a17e79c6d8dwnp_buy_box_buy_now_with_one_click=0x7f10036d;
        public static final int mpres_a17e79c6d8dwnp_buy_box_install_amazon_appstore_to_buy=0x7f10036e;
        public static final int mpres_a17e79c6d8dwnp_buy_box_install_amazon_kindle_to_buy=0x7f10036f;
        public static final int mpres_a17e79c6d8dwnp_buy_box_install_amazon_mp3_to_buy=0x7f100370;
        public static final int mpres_a17e79c6d8dwnp_buy_box_install_amazon_video_to_buy=0x7f100371;
        public static final int mpres_a17e79c6d8dwnp_buy_box_pre_order=0x7f100372;
        public static final int mpres_a17e79c6d8dwnp_buy_box_pre_order_now=0x7f100373;
        public static final int mpres_a17e79c6d8dwnp_buy_box_preorder_with_one_click=0x7f100374;
        public static final int mpres_a17e79c6d8dwnp_buy_box_see_all_buying_options=0x7f100375;
        public static final int mpres_a17e79c6d8dwnp_buy_box_update_amazon_kindle_to_buy=0x7f100376;
        public static final int mpres_a17e79c6d8dwnp_buy_box_update_amazon_mp3_to_buy=0x7f100377;
        public static final int mpres_a17e79c6d8dwnp_buy_box_update_amazon_video_to_buy=0x7f100378;
        public static final int mpres_a17e79c6d8dwnp_cancel_order_web_page_url=0x7f100379;
        public static final int mpres_a17e79c6d8dwnp_cart=0x7f10037a;
        public static final int mpres_a17e79c6d8dwnp_cart_sign_in_button=0x7f10037b;
        public static final int mpres_a17e79c6d8dwnp_category_browse_department_refinement_menu=0x7f10037c;
        public static final int mpres_a17e79c6d8dwnp_category_browse_page_url=0x7f10037d;
        public static final int mpres_a17e79c6d8dwnp_change_marketplace_alert=0x7f10037e;
        public static final int mpres_a17e79c6d8dwnp_change_marketplace_title=0x7f10037f;
        public static final int mpres_a17e79c6d8dwnp_cna_header=0x7f100380;
        public static final int mpres_a17e79c6d8dwnp_config_AmazonApiURL=0x7f100381;
        public static final int mpres_a17e79c6d8dwnp_config_auth_pool=0x7f100382;
        public static final int mpres_a17e79c6d8dwnp_config_auth_portal_domain=0x7f100383;
        public static final int mpres_a17e79c6d8dwnp_config_mag_serviceURL=0x7f100384;
        public static final int mpres_a17e79c6d8dwnp_config_map_auth_portal_associate_handle=0x7f100385;
        public static final int mpres_a17e79c6d8dwnp_config_map_auth_portal_pageid=0x7f100386;
        public static final int mpres_a17e79c6d8dwnp_config_map_registration_domain=0x7f100387;
        public static final int mpres_a17e79c6d8dwnp_config_marketplace_obfuscated_id=0x7f100388;
        public static final int mpres_a17e79c6d8dwnp_config_mobile_serviceURL=0x7f100389;
        public static final int mpres_a17e79c6d8dwnp_config_prime_page_url=0x7f10038a;
        public static final int mpres_a17e79c6d8dwnp_config_refmarker_clickstream_host=0x7f10038b;
        public static final int mpres_a17e79c6d8dwnp_config_serviceURL=0x7f10038c;
        public static final int mpres_a17e79c6d8dwnp_contact_us_web_page_url=0x7f10038d;
        public static final int mpres_a17e79c6d8dwnp_country_name_de_de=0x7f10038e;
        public static final int mpres_a17e79c6d8dwnp_country_name_en_au=0x7f10038f;
        public static final int mpres_a17e79c6d8dwnp_country_name_en_ca=0x7f100390;
        public static final int mpres_a17e79c6d8dwnp_country_name_en_gb=0x7f100391;
        public static final int mpres_a17e79c6d8dwnp_country_name_en_in=0x7f100392;
        public static final int mpres_a17e79c6d8dwnp_country_name_en_us=0x7f100393;
        public static final int mpres_a17e79c6d8dwnp_country_name_es_es=0x7f100394;
        public static final int mpres_a17e79c6d8dwnp_country_name_es_mx=0x7f100395;
        public static final int mpres_a17e79c6d8dwnp_country_name_fr_fr=0x7f100396;
        public static final int mpres_a17e79c6d8dwnp_country_name_it_it=0x7f100397;
        public static final int mpres_a17e79c6d8dwnp_country_name_ja_jp=0x7f100398;
        public static final int mpres_a17e79c6d8dwnp_country_name_pt_br=0x7f100399;
        public static final int mpres_a17e79c6d8dwnp_country_name_zh_cn=0x7f10039a;
        public static final int mpres_a17e79c6d8dwnp_cs_web_page_url=0x7f10039b;
        public static final int mpres_a17e79c6d8dwnp_deals_web_page_url=0x7f10039c;
        public static final int mpres_a17e79c6d8dwnp_do_not_remove_device_id=0x7f10039d;
        public static final int mpres_a17e79c6d8dwnp_dp_deal_row_title=0x7f10039e;
        public static final int mpres_a17e79c6d8dwnp_dp_free_super_saver_shipping=0x7f10039f;
        public static final int mpres_a17e79c6d8dwnp_dp_list_price=0x7f1003a0;
        public static final int mpres_a17e79c6d8dwnp_dp_plus_shipping=0x7f1003a1;
        public static final int mpres_a17e79c6d8dwnp_dp_price=0x7f1003a2;
        public static final int mpres_a17e79c6d8dwnp_dp_show_price=0x7f1003a3;
        public static final int mpres_a17e79c6d8dwnp_dp_why_hide_price=0x7f1003a4;
        public static final int mpres_a17e79c6d8dwnp_error_box_try_again=0x7f1003a6;
        public static final int mpres_a17e79c6d8dwnp_error_can_not_find_product=0x7f1003a7;
        public static final int mpres_a17e79c6d8dwnp_error_network_fail_access_amazon_message=0x7f1003a8;
        public static final int mpres_a17e79c6d8dwnp_error_network_no_connection_message=0x7f1003a9;
        public static final int mpres_a17e79c6d8dwnp_error_phone_call_not_supported=0x7f1003aa;
        public static final int mpres_a17e79c6d8dwnp_error_something_wrong_will_fix_message=0x7f1003ab;
        public static final int mpres_a17e79c6d8dwnp_error_upgrade_webview_version=0x7f1003ac;
        public static final int mpres_a17e79c6d8dwnp_exit_confirmation_dialog_message=0x7f1003ad;
        public static final int mpres_a17e79c6d8dwnp_exit_confirmation_dialog_title=0x7f1003ae;
        public static final int mpres_a17e79c6d8dwnp_feedback_crash_exception_message=0x7f1003af;
        public static final int mpres_a17e79c6d8dwnp_find_and_reorder_past_purchases=0x7f1003b0;
        public static final int mpres_a17e79c6d8dwnp_gno_menu_profile_url=0x7f1003b4;
        public static final int mpres_a17e79c6d8dwnp_go_to_amazon_home=0x7f1003b8;
        public static final int mpres_a17e79c6d8dwnp_goldbox=0x7f1003b9;
        public static final int mpres_a17e79c6d8dwnp_help_email_customer_service_url=0x7f1003ba;
        public static final int mpres_a17e79c6d8dwnp_help_using_amazon_remembers_help_with_barcode_scans_title=0x7f1003bb;
        public static final int mpres_a17e79c6d8dwnp_help_why_hide_price=0x7f1003bc;
        public static final int mpres_a17e79c6d8dwnp_history_universal_url=0x7f1003bd;
        public static final int mpres_a17e79c6d8dwnp_history_url=0x7f1003be;
        public static final int mpres_a17e79c6d8dwnp_home=0x7f1003bf;
        public static final int mpres_a17e79c6d8dwnp_home_search_bar_text_hint=0x7f1003c0;
        public static final int mpres_a17e79c6d8dwnp_home_sign_in=0x7f1003c1;
        public static final int mpres_a17e79c6d8dwnp_home_sign_out=0x7f1003c2;
        public static final int mpres_a17e79c6d8dwnp_html_notifications_settings_web_page_url=0x7f1003c3;
        public static final int mpres_a17e79c6d8dwnp_https_prefix=0x7f1003c4;
        public static final int mpres_a17e79c6d8dwnp_ingress_mic_content_desc=0x7f1003c5;
        public static final int mpres_a17e79c6d8dwnp_ingress_scan_it_content_desc=0x7f1003c6;
        public static final int mpres_a17e79c6d8dwnp_legal_info_text=0x7f1003c7;
        public static final int mpres_a17e79c6d8dwnp_legal_info_url_android_lite=0x7f1003c8;
        public static final int mpres_a17e79c6d8dwnp_loading=0x7f1003c9;
        public static final int mpres_a17e79c6d8dwnp_locale_switch_select_country_below=0x7f1003ca;
        public static final int mpres_a17e79c6d8dwnp_map_auth_portal_authentication_error=0x7f1003cb;
        public static final int mpres_a17e79c6d8dwnp_map_auth_portal_option_associate_handle=0x7f1003cc;
        public static final int mpres_a17e79c6d8dwnp_map_auth_portal_option_page_id=0x7f1003cd;
        public static final int mpres_a17e79c6d8dwnp_max_cart_quantity=0x7f1003ce;
        public static final int mpres_a17e79c6d8dwnp_menu_more_mys_description=0x7f1003cf;
        public static final int mpres_a17e79c6d8dwnp_message_center_interstitial_web_page_url=0x7f1003d0;
        public static final int mpres_a17e79c6d8dwnp_more=0x7f1003d3;
        public static final int mpres_a17e79c6d8dwnp_more_about_button=0x7f1003d4;
        public static final int mpres_a17e79c6d8dwnp_more_email_gift_card_url=0x7f1003d5;
        public static final int mpres_a17e79c6d8dwnp_more_get_amazon_android_apps=0x7f1003d6;
        public static final int mpres_a17e79c6d8dwnp_mshop_nav_menu_aiv=0x7f1003d7;
        public static final int mpres_a17e79c6d8dwnp_new_to_amazon_create_an_account=0x7f1003d9;
        public static final int mpres_a17e79c6d8dwnp_no=0x7f1003da;
        public static final int mpres_a17e79c6d8dwnp_notification_switch_locale_toast_text_for_deal=0x7f1003db;
        public static final int mpres_a17e79c6d8dwnp_notification_switch_locale_toast_text_for_deal_category=0x7f1003dc;
        public static final int mpres_a17e79c6d8dwnp_notification_switch_locale_toast_text_for_order_details=0x7f1003dd;
        public static final int mpres_a17e79c6d8dwnp_notification_switch_locale_toast_text_for_product=0x7f1003de;
        public static final int mpres_a17e79c6d8dwnp_ok=0x7f1003df;
        public static final int mpres_a17e79c6d8dwnp_olp_web_page_url=0x7f1003e0;
        public static final int mpres_a17e79c6d8dwnp_open_side_panel=0x7f1003e1;
        public static final int mpres_a17e79c6d8dwnp_open_voice_search=0x7f1003e2;
        public static final int mpres_a17e79c6d8dwnp_opl_address_picker_choose_shipping_header=0x7f1003e3;
        public static final int mpres_a17e79c6d8dwnp_opl_gift_options_dont_print_prices_warning=0x7f1003e4;
        public static final int mpres_a17e79c6d8dwnp_opl_shipping_options_select_speed_header=2131756005;
        public static final int mpres_a17e79c6d8dwnp_order_detail_web_page_url=2131756006;
        public static final int mpres_a17e79c6d8dwnp_payment_format_credit_card_expiration_date_addreviated=2131756007;
        public static final int mpres_a17e79c6d8dwnp_points=2131756008;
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
        public static final int mpres_a17e79c6d8dwnp_search=2131756020;
        public static final int mpres_a17e79c6d8dwnp_search_action_bar_accessibility=2131756021;
        public static final int mpres_a17e79c6d8dwnp_search_link_help=2131756022;
        public static final int mpres_a17e79c6d8dwnp_search_no_match_message=2131756023;
        public static final int mpres_a17e79c6d8dwnp_search_refine_by_category=2131756024;
        public static final int mpres_a17e79c6d8dwnp_search_try_again=2131756025;
        public static final int mpres_a17e79c6d8dwnp_send_email=2131756026;
        public static final int mpres_a17e79c6d8dwnp_settings=2131756027;
        public static final int mpres_a17e79c6d8dwnp_sharing_friends=2131756028;
        public static final int mpres_a17e79c6d8dwnp_sharing_share=2131756029;
        public static final int mpres_a17e79c6d8dwnp_sharing_subject =2131756030;
        public static final int mpres_a17e79c6d8dwnp_ship_track_order_web_page_url =2131756031;
        public static final int mpres_a17e79c6d8dwnp_shop_by_department_text=2131756032;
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
        public static final int mpres_a17e79c6d8dwnp_skip_sign_in=2131756044;
        public static final int mpres_a17e79c6d8dwnp_smile_url=2131756045;
        public static final int mpres_a17e79c6d8dwnp_sns_detail_webpage =2131756046;
        public static final int mpres_a17e79c6d8dwnp_sns_dispatch_page=2131756047;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_block_save=2131756048;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_block_title=2131756049;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_button_prefix=2131756050;
        public static final int mpres_a17e79c6d8dwnp_sns_dp_subscribe_button=2131756051;
        public static final int mpres_a17e79c6d8dwnp_sns_loading_dialog_title=2131756052;
        public static final int mpres_a17e79c6d8dwnp_sns_mys_page=2131756053;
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
        public static final int mpres_a17e79c6d8dwnp_web_cart_page=2131756081;
        public static final int mpres_a17e79c6d8dwnp_web_check_out=2131756082;
        public static final int mpres_a17e79c6d8dwnp_web_view_loading=2131756083;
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
        public static final int mpres_a1805izsgtt6hs_sign_in_legal_text=2131756141;
        public static final int mpres_a1805izsgtt6hs_smile_url=2131756142;
        public static final int mpres_a1805izsgtt6hs_sns_detail_webpage =2131756143;
        public static final int mpres_a1805izsgtt6hs_sns_dispatch_page=2131756144;
        public static final int mpres_a1805izsgtt6hs_sns_mys_page=2131756145;
        public static final int mpres_a1805izsgtt6hs_sso_conditions_of_use_link_url=2131756146;
        public static final int mpres_a1805izsgtt6hs_sso_cookies_and_internet_advertising_url=2131756147;
        public static final int mpres_a1805izsgtt6hs_sso_explicit_accept_text=2131756148;
        public static final int mpres_a1805izsgtt6hs_sso_privacy_notice_link_url=2131756149;
        public static final int mpres_a1805izsgtt6hs_web_cart_page=2131756150;
        public static final int mpres_a1805izsgtt6hs_web_check_out=2131756151;
        public static final int mpres_a1805izsgtt6hs_wishlist_web_page_url=2131756152;
        public static final int mpres_a1805izsgtt6hs_wishlist_web_page_url_hz=2131756153;
        public static final int mpres_a1805izsgtt6hs_your_account_web_page_url=2131756154;
        public static final int mpres_a1805izsgtt6hs_your_orders_web_page_url=2131756155;
        public static final int mpres_a1805izsgtt6hs_app_name=2131756098;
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
        public static final int mpres_a19vau5u5o7rus_sns_detail_webpage =2131756205;
        public static final int mpres_a19vau5u5o7rus_sns_dispatch_page=2131756206;
        public static final int mpres_a19vau5u5o7rus_sns_mys_page=2131756207;
        public static final int mpres_a19vau5u5o7rus_sso_conditions_of_use_link_url=2131756208;
        public static final int mpres_a19vau5u5o7rus_sso_cookies_and_internet_advertising_url=2131756209;
        public static final int mpres_a19vau5u5o7rus_sso_explicit_accept_text=2131756210;
        public static final int mpres_a19vau5u5o7rus_sso_privacy_notice_link_url=2131756211;
        public static final int mpres_a19vau5u5o7rus_web_cart_page=2131756212;
        public static final int mpres_a19vau5u5o7rus_web_check_out=2131756213;
        public static final int mpres_a19vau5u5o7rus_wishlist_web_page_url=2131756214;
        public static final int mpres_a19vau5u5o7rus_wishlist_web_page_url_hz=2131756215;
        public static final int mpres_a19vau5u5o7rus_your_account_web_page_url=2131756216;
        public static final int mpres_a19vau5u5o7rus_your_orders_web_page_url=2131756217;
        public static final int mpres_a19vau5u5o7rus_app_name=2131756163;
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
        public static final int mpres_a1am78c64um0y8_rs_results_best_seller_department=2131756290;
        public static final int mpres_a1am78c64um0y8_rs_search=2131756291;
        public static final int mpres_a1am78c64um0y8_rs_visual_scan=2131756292;
        public static final int mpres_a1am78c64um0y8_search=2131756293;
        public static final int mpres_a1am78c64um0y8_app_name=2131756229;
        public static final int mpres_a1am78c64um0y8_sso_privacy_notice_link_url = 2131756305;
        public static final int mpres_a1am78c64um0y8_sso_conditions_of_use_link_url = 2131756303;
        public static final int mpres_a1am78c64um0y8_ship_track_order_web_page_url = 2131756296;
        public static final int mpres_a1am78c64um0y8_sharing_subject = 2131756295;
        public static final int mpres_a1c3sozrarq6r3_more_email_gift_card_url = 2131756342;
        public static final int mpres_a1am78c64um0y8_your_account_web_page_url = 2131756311;
        public static final int mpres_a1c3sozrarq6r3_cna_header = 2131756318;
        public static final int mpres_a1c3sozrarq6r3_sso_cookies_and_internet_advertising_url = 2131756363;
        public static final int mpres_a1c3sozrarq6r3_config_mobile_serviceURL = 2131756327;
        public static final int mpres_a1c3sozrarq6r3_prime_day_deals_web_page_url = 2131756350;
        public static final int mpres_a1c3sozrarq6r3_config_serviceURL = 2131756330;
        public static final int mpres_a1c3sozrarq6r3_config_prime_page_url = 2131756328;
        public static final int mpres_a1c3sozrarq6r3_product_details_web_page_url = 2131756351;
        public static final int mpres_a1c3sozrarq6r3_opl_address_picker_choose_shipping_header = 2131756346;
        public static final int mpres_a1c3sozrarq6r3_your_orders_web_page_url = 2131756371;
        public static final int mpres_a1c3sozrarq6r3_sns_dispatch_page = 2131756361;
        public static final int mpres_a1c3sozrarq6r3_cs_web_page_url = 2131756332;
        public static final int mpres_a1am78c64um0y8_upgrade_amazon_app_host_url = 2131756306;
        public static final int mpres_a1c3sozrarq6r3_account_switcher_uri = 2131756313;
        public static final int mpres_a1c3sozrarq6r3_help_email_customer_service_url = 2131756336;
        public static final int mpres_a1c3sozrarq6r3_order_detail_web_page_url = 2131756349;
        public static final int mpres_a1am78c64um0y8_wishlist_web_page_url = 2131756309;
        public static final int mpres_a1c3sozrarq6r3_contact_us_web_page_url = 2131756331;
        public static final int mpres_a1c3sozrarq6r3_sns_mys_page = 2131756362;
        public static final int mpres_a1c3sozrarq6r3_search = 2131756352;
        public static final int mpres_a1c3sozrarq6r3_message_center_interstitial_web_page_url = 2131756341;
        public static final int mpres_a1c3sozrarq6r3_sign_in_legal_text = 2131756358;
        public static final int mpres_a1am78c64um0y8_your_orders_web_page_url = 2131756312;
        public static final int mpres_a1c3sozrarq6r3_deals_web_page_url = 2131756333;
        public static final int mpres_a1am78c64um0y8_wishlist_web_page_url_hz = 2131756310;
        public static final int mpres_a1c3sozrarq6r3_legal_info_url_android_lite = 2131756340;
        public static final int mpres_a1c3sozrarq6r3_cancel_order_web_page_url = 2131756317;
        public static final int mpres_a1c3sozrarq6r3_olp_web_page_url = 2131756345;
        public static final int mpres_a1c3sozrarq6r3_gno_menu_profile_url = 2131756335;
        public static final int mpres_a1c3sozrarq6r3_wishlist_web_page_url_hz = 2131756369;
        public static final int mpres_a1c3sozrarq6r3_new_to_amazon_create_an_account = 2131756344;
        public static final int mpres_a1am78c64um0y8_sso_explicit_accept_text = 2131756304;
        public static final int mpres_a1am78c64um0y8_sns_mys_page = 2131756302;
        public static final int mpres_a1c3sozrarq6r3_sns_detail_webpage = 2131756360;
        public static final int mpres_a1am78c64um0y8_sns_detail_webpage = 2131756300;
        public static final int mpres_a1c3sozrarq6r3_config_refmarker_clickstream_host = 2131756329;
        public static final int mpres_a1c3sozrarq6r3_ship_track_order_web_page_url = 2131756356;
        public static final int mpres_a1am78c64um0y8_smile_url = 2131756299;
        public static final int mpres_a1c3sozrarq6r3_sso_privacy_notice_link_url = 2131756365;
        public static final int mpres_a1c3sozrarq6r3_config_marketplace_obfuscated_id = 2131756326;
        public static final int mpres_a1c3sozrarq6r3_html_notifications_settings_web_page_url = 2131756339;
        public static final int mpres_a1c3sozrarq6r3_your_account_web_page_url = 2131756370;
        public static final int mpres_a1c3sozrarq6r3_config_mag_serviceURL = 2131756322;
        public static final int mpres_a1c3sozrarq6r3_sharing_subject = 2131756355;
        public static final int mpres_a1c3sozrarq6r3_sso_explicit_accept_text = 2131756364;
        public static final int mpres_a1c3sozrarq6r3_opl_shipping_options_select_speed_header = 2131756348;
        public static final int mpres_a1am78c64um0y8_web_check_out = 2131756308;
        public static final int mpres_a1c3sozrarq6r3_wishlist_web_page_url = 2131756368;
        public static final int mpres_a1c3sozrarq6r3_config_auth_pool = 2131756320;
        public static final int mpres_a1am78c64um0y8_sns_dispatch_page = 2131756301;
        public static final int mpres_a1am78c64um0y8_web_cart_page = 2131756307;
        public static final int mpres_a1c3sozrarq6r3_config_auth_portal_domain = 2131756321;
        public static final int mpres_a1c3sozrarq6r3_config_map_auth_portal_associate_handle = 2131756323;
        public static final int mpres_a1c3sozrarq6r3_smile_url = 2131756359;
        public static final int mpres_a1c3sozrarq6r3_opl_gift_options_dont_print_prices_warning = 2131756347;
        public static final int mpres_a1c3sozrarq6r3_history_universal_url = 2131756337;
        public static final int mpres_a1c3sozrarq6r3_alert_error_service_please_try_again = 2131756314;
        public static final int mpres_a1am78c64um0y8_sign_in_legal_text = 2131756298;
        public static final int mpres_a1c3sozrarq6r3_history_url = 2131756338;
        public static final int mpres_a1c3sozrarq6r3_web_check_out = 2131756367;
        public static final int mpres_a1c3sozrarq6r3_config_AmazonApiURL = 2131756319;
        public static final int mpres_a1c3sozrarq6r3_config_map_registration_domain = 2131756325;
        public static final int mpres_a1c3sozrarq6r3_app_name = 2131756315;
        public static final int mpres_a1c3sozrarq6r3_config_map_auth_portal_pageid = 2131756324;
        public static final int mpres_a1c3sozrarq6r3_web_cart_page = 2131756366;
        public static final int mpres_a1f83g8c2aro7p_about_copyright = 2131756372;
        public static final int mpres_a1f83g8c2aro7p_account_switcher_uri = 2131756377;
        public static final int mpres_a1f83g8c2aro7p_aiv_help_page_url = 2131756378;
        public static final int mpres_a1f83g8c2aro7p_alert_error_service_please_try_again = 2131756379;
        public static final int mpres_a1f83g8c2aro7p_amazon_appstore_landing_page_url = 2131756380;
        public static final int mpres_a1f83g8c2aro7p_app_name = 2131756381;
        public static final int mpres_a1f83g8c2aro7p_cancel_order_web_page_url = 2131756383;
        public static final int mpres_a1f83g8c2aro7p_cna_header = 2131756384;
        public static final int mpres_a1f83g8c2aro7p_config_AmazonApiURL = 2131756385;
        public static final int mpres_a1f83g8c2aro7p_config_auth_pool = 2131756386;
        public static final int mpres_a1f83g8c2aro7p_config_auth_portal_domain = 2131756387;
        public static final int mpres_a1f83g8c2aro7p_config_mag_serviceURL = 2131756388;
        public static final int mpres_a1f83g8c2aro7p_config_map_auth_portal_associate_handle = 2131756389;
        public static final int mpres_a1f83g8c2aro7p_config_map_auth_portal_pageid = 2131756390;
        public static final int mpres_a1f83g8c2aro7p_config_marketplace_obfuscated_id = 2131756391;
        public static final int mpres_a1f83g8c2aro7p_config_mobile_serviceURL = 2131756392;
        public static final int mpres_a1f83g8c2aro7p_config_prime_ftue_url = 2131756393;
        public static final int mpres_a1f83g8c2aro7p_config_prime_page_url = 2131756394;
        public static final int mpres_a1f83g8c2aro7p_config_refmarker_clickstream_host = 2131756395;
        public static final int mpres_a1f83g8c2aro7p_config_serviceURL = 2131756396;
        public static final int mpres_a1f83g8c2aro7p_contact_us_web_page_url = 2131756397;
        public static final int mpres_a1f83g8c2aro7p_cs_web_page_url = 2131756398;
        public static final int mpres_a1f83g8c2aro7p_deals_web_page_url = 2131756399;
        public static final int mpres_a1f83g8c2aro7p_dp_free_super_saver_shipping = 2131756400;
        public static final int mpres_a1f83g8c2aro7p_dp_plus_shipping = 2131756401;
        public static final int mpres_a1f83g8c2aro7p_gno_menu_profile_url = 2131756404;
        public static final int mpres_a1f83g8c2aro7p_help_call_customer_service_url = 2131756405;
        public static final int mpres_a1f83g8c2aro7p_help_email_customer_service_url = 2131756406;
        public static final int mpres_a1f83g8c2aro7p_history_universal_url = 2131756407;
        public static final int mpres_a1f83g8c2aro7p_history_url = 2131756408;
        public static final int mpres_a1f83g8c2aro7p_html_notifications_settings_web_page_url = 2131756409;
        public static final int mpres_a1f83g8c2aro7p_legal_info_url_android = 2131756410;
        public static final int mpres_a1f83g8c2aro7p_legal_info_url_android_lite = 2131756411;
        public static final int mpres_a1f83g8c2aro7p_message_center_interstitial_web_page_url = 2131756412;
        public static final int mpres_a1f83g8c2aro7p_more_email_gift_card_url = 2131756415;
        public static final int mpres_a1f83g8c2aro7p_more_get_amazon_android_apps_url = 2131756416;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_url = 2131756433;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_wl_url = 2131756434;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_yvl_url = 2131756435;
        public static final int mpres_a1f83g8c2aro7p_new_to_amazon_create_an_account = 2131756437;
        public static final int mpres_a1f83g8c2aro7p_olp_web_page_url = 2131756438;
        public static final int mpres_a1f83g8c2aro7p_opl_address_picker_choose_shipping_header = 2131756439;
        public static final int mpres_a1f83g8c2aro7p_opl_gift_options_dont_print_prices_warning = 2131756440;
        public static final int mpres_a1f83g8c2aro7p_opl_shipping_options_select_speed_header = 2131756441;
        public static final int mpres_a1f83g8c2aro7p_order_detail_web_page_url = 2131756442;
        public static final int mpres_a1f83g8c2aro7p_prime_day_deals_web_page_url = 2131756443;
        public static final int mpres_a1f83g8c2aro7p_product_details_web_page_url = 2131756444;
        public static final int mpres_a1f83g8c2aro7p_provide_feedback_to_address_android = 2131756445;
        public static final int mpres_a1f83g8c2aro7p_provide_help_aiv_cs_email_url = 2131756446;
        public static final int mpres_a1f83g8c2aro7p_provide_help_aiv_feedback_email = 2131756447;
        public static final int mpres_a1f83g8c2aro7p_rs_search = 2131756448;
        public static final int mpres_a1f83g8c2aro7p_search = 2131756449;
        public static final int mpres_a1f83g8c2aro7p_sharing_subject = 2131756451;
        public static final int mpres_a1f83g8c2aro7p_ship_track_order_web_page_url = 2131756452;
        public static final int mpres_a1f83g8c2aro7p_sign_in_legal_text = 2131756454;
        public static final int mpres_a1f83g8c2aro7p_smile_url = 2131756455;
        public static final int mpres_a1f83g8c2aro7p_sns_detail_webpage = 2131756456;
        public static final int mpres_a1f83g8c2aro7p_sns_dispatch_page = 2131756457;
        public static final int mpres_a1f83g8c2aro7p_sns_mys_page = 2131756458;
        public static final int mpres_a1f83g8c2aro7p_sso_conditions_of_use_link_url = 2131756459;
        public static final int mpres_a1f83g8c2aro7p_sso_cookies_and_internet_advertising_url = 2131756460;
        public static final int mpres_a1f83g8c2aro7p_sso_explicit_accept_text = 2131756461;
        public static final int mpres_a1f83g8c2aro7p_sso_privacy_notice_link_url = 2131756462;
        public static final int mpres_a1f83g8c2aro7p_web_cart_page = 2131756463;
        public static final int mpres_a1f83g8c2aro7p_web_check_out = 2131756464;
        public static final int mpres_a1f83g8c2aro7p_wishlist_web_page_url = 2131756465;
        public static final int mpres_a1f83g8c2aro7p_wishlist_web_page_url_hz = 2131756466;
        public static final int mpres_a1f83g8c2aro7p_your_account_web_page_url = 2131756467;
        public static final int mpres_a1f83g8c2aro7p_your_orders_web_page_url = 2131756468;
        public static final int mpres_a1pa6795ukmfr9_about_copyright = 2131756469;
        public static final int mpres_a1pa6795ukmfr9_account_switcher_uri = 2131756474;
        public static final int mpres_a1pa6795ukmfr9_addon = 2131756475;
        public static final int mpres_a1pa6795ukmfr9_aiv_help_page_url = 2131756476;
        public static final int mpres_a1pa6795ukmfr9_alert_error_service_please_try_again = 2131756477;
        public static final int mpres_a1pa6795ukmfr9_amazon_appstore_landing_page_url = 2131756478;
        public static final int mpres_a1pa6795ukmfr9_app_name = 2131756479;
        public static final int mpres_a1pa6795ukmfr9_cancel_order_web_page_url = 2131756481;
        public static final int mpres_a1pa6795ukmfr9_cna_header = 2131756482;
        public static final int mpres_a1pa6795ukmfr9_config_AmazonApiURL = 2131756483;
        public static final int mpres_a1pa6795ukmfr9_config_auth_pool = 2131756484;
        public static final int mpres_a1pa6795ukmfr9_config_auth_portal_domain = 2131756485;
        public static final int mpres_a1pa6795ukmfr9_config_mag_serviceURL = 2131756486;
        public static final int mpres_a1pa6795ukmfr9_config_map_auth_portal_associate_handle = 2131756487;
        public static final int mpres_a1pa6795ukmfr9_config_map_auth_portal_pageid = 2131756488;
        public static final int mpres_a1pa6795ukmfr9_config_marketplace_obfuscated_id = 2131756489;
        public static final int mpres_a1pa6795ukmfr9_config_mobile_serviceURL = 2131756490;
        public static final int mpres_a1pa6795ukmfr9_config_prime_ftue_url = 2131756491;
        public static final int mpres_a1pa6795ukmfr9_config_prime_page_url = 2131756492;
        public static final int mpres_a1pa6795ukmfr9_config_refmarker_clickstream_host = 2131756493;
        public static final int mpres_a1pa6795ukmfr9_config_serviceURL = 2131756494;
        public static final int mpres_a1pa6795ukmfr9_contact_us_web_page_url = 2131756495;
        public static final int mpres_a1pa6795ukmfr9_cs_web_page_url = 2131756496;
        public static final int mpres_a1pa6795ukmfr9_deals_web_page_url = 2131756497;
        public static final int mpres_a1pa6795ukmfr9_debug_marketplace_override_text = 2131756498;
        public static final int mpres_a1pa6795ukmfr9_dp_free_super_saver_shipping = 2131756499;
        public static final int mpres_a1pa6795ukmfr9_dp_plus_shipping = 2131756500;
        public static final int mpres_a1pa6795ukmfr9_gno_menu_profile_url = 2131756503;
        public static final int mpres_a1pa6795ukmfr9_help_call_customer_service_url = 2131756504;
        public static final int mpres_a1pa6795ukmfr9_help_email_customer_service_url = 2131756505;
        public static final int mpres_a1pa6795ukmfr9_history_universal_url = 2131756506;
        public static final int mpres_a1pa6795ukmfr9_history_url = 2131756507;
        public static final int mpres_a1pa6795ukmfr9_html_notifications_settings_web_page_url = 2131756508;
        public static final int mpres_a1pa6795ukmfr9_legal_info_url_android = 2131756509;
        public static final int mpres_a1pa6795ukmfr9_legal_info_url_android_lite = 2131756510;
        public static final int mpres_a1pa6795ukmfr9_message_center_interstitial_web_page_url = 2131756511;
        public static final int mpres_a1pa6795ukmfr9_more_email_gift_card_url = 2131756514;
        public static final int mpres_a1pa6795ukmfr9_more_get_amazon_android_apps_url = 2131756515;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_url = 2131756532;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_wl_url = 2131756533;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_yvl_url = 2131756534;
        public static final int mpres_a1pa6795ukmfr9_new_to_amazon_create_an_account = 2131756536;
        public static final int mpres_a1pa6795ukmfr9_olp_web_page_url = 2131756537;
        public static final int mpres_a1pa6795ukmfr9_opl_address_picker_choose_shipping_header = 2131756538;
        public static final int mpres_a1pa6795ukmfr9_opl_gift_options_dont_print_prices_warning = 2131756539;
        public static final int mpres_a1pa6795ukmfr9_opl_shipping_options_select_speed_header = 2131756540;
        public static final int mpres_a1pa6795ukmfr9_order_detail_web_page_url = 2131756541;
        public static final int mpres_a1pa6795ukmfr9_prime_day_deals_web_page_url = 2131756542;
        public static final int mpres_a1pa6795ukmfr9_product_details_web_page_url = 2131756543;
        public static final int mpres_a1pa6795ukmfr9_provide_feedback_to_address_android = 2131756544;
        public static final int mpres_a1pa6795ukmfr9_provide_help_aiv_cs_email_url = 2131756545;
        public static final int mpres_a1pa6795ukmfr9_provide_help_aiv_feedback_email = 2131756546;
        public static final int mpres_a1pa6795ukmfr9_rs_results_best_seller_department = 2131756547;
        public static final int mpres_a1pa6795ukmfr9_rs_search = 2131756548;
        public static final int mpres_a1pa6795ukmfr9_rs_visual_scan = 2131756549;
        public static final int mpres_a1pa6795ukmfr9_search = 2131756550;
        public static final int mpres_a1pa6795ukmfr9_sharing_subject = 2131756553;
        public static final int mpres_a1pa6795ukmfr9_ship_track_order_web_page_url = 2131756554;
        public static final int mpres_a1pa6795ukmfr9_sign_in_legal_text = 2131756556;
        public static final int mpres_a1pa6795ukmfr9_smile_url = 2131756557;
        public static final int mpres_a1pa6795ukmfr9_sns_detail_webpage = 2131756558;
        public static final int mpres_a1pa6795ukmfr9_sns_dispatch_page = 2131756559;
        public static final int mpres_a1pa6795ukmfr9_sns_mys_page = 2131756560;
        public static final int mpres_a1pa6795ukmfr9_sso_conditions_of_use_link_url = 2131756561;
        public static final int mpres_a1pa6795ukmfr9_sso_cookies_and_internet_advertising_url = 2131756562;
        public static final int mpres_a1pa6795ukmfr9_sso_explicit_accept_text = 2131756563;
        public static final int mpres_a1pa6795ukmfr9_sso_privacy_notice_link_url = 2131756564;
        public static final int mpres_a1pa6795ukmfr9_web_cart_page = 2131756565;
        public static final int mpres_a1pa6795ukmfr9_web_check_out = 2131756566;
        public static final int mpres_a1pa6795ukmfr9_wishlist_web_page_url = 2131756567;
        public static final int mpres_a1pa6795ukmfr9_wishlist_web_page_url_hz = 2131756568;
        public static final int mpres_a1pa6795ukmfr9_your_account_web_page_url = 2131756569;
        public static final int mpres_a1pa6795ukmfr9_your_orders_web_page_url = 2131756570;
        public static final int mpres_a1rkkupihcs9hs_about_copyright = 2131756571;
        public static final int mpres_a1rkkupihcs9hs_account_switcher_uri = 2131756576;
        public static final int mpres_a1rkkupihcs9hs_addon = 2131756577;
        public static final int mpres_a1rkkupihcs9hs_alert_error_service_please_try_again = 2131756578;
        public static final int mpres_a1rkkupihcs9hs_amazon_appstore_landing_page_url = 2131756579;
        public static final int mpres_a1rkkupihcs9hs_app_name = 2131756580;
        public static final int mpres_a1rkkupihcs9hs_cancel_order_web_page_url = 2131756582;
        public static final int mpres_a1rkkupihcs9hs_cna_header = 2131756583;
        public static final int mpres_a1rkkupihcs9hs_config_AmazonApiURL = 2131756584;
        public static final int mpres_a1rkkupihcs9hs_config_auth_pool = 2131756585;
        public static final int mpres_a1rkkupihcs9hs_config_auth_portal_domain = 2131756586;
        public static final int mpres_a1rkkupihcs9hs_config_mag_serviceURL = 2131756587;
        public static final int mpres_a1rkkupihcs9hs_config_map_auth_portal_associate_handle = 2131756588;
        public static final int mpres_a1rkkupihcs9hs_config_map_auth_portal_pageid = 2131756589;
        public static final int mpres_a1rkkupihcs9hs_config_marketplace_obfuscated_id = 2131756590;
        public static final int mpres_a1rkkupihcs9hs_config_mobile_serviceURL = 2131756591;
        public static final int mpres_a1rkkupihcs9hs_config_prime_ftue_url = 2131756592;
        public static final int mpres_a1rkkupihcs9hs_config_prime_page_url = 2131756593;
        public static final int mpres_a1rkkupihcs9hs_config_refmarker_clickstream_host = 2131756594;
        public static final int mpres_a1rkkupihcs9hs_config_serviceURL = 2131756595;
        public static final int mpres_a1rkkupihcs9hs_contact_us_web_page_url = 2131756596;
        public static final int mpres_a1rkkupihcs9hs_cs_web_page_url = 2131756597;
        public static final int mpres_a1rkkupihcs9hs_deals_web_page_url = 2131756598;
        public static final int mpres_a1rkkupihcs9hs_dp_free_super_saver_shipping = 2131756599;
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
        public static final int generic_error_msg;
        public static final int loading_results;
        public static final int mpres_default_upgrade_google_play_url = 0x7f100cd6;
        public static final int mpres_default_upgrade_webview_button = 0x7f100cd7;
        public static final int mpres_default_view_it_flow_not_support = 0x7f100cd8;
        public static final int mpres_default_view_your_wish_list = 0x7f100cd9;
        public static final int mpres_default_wan_streaming_not_recommended_body = 0x7f100cda;
        public static final int mpres_default_wan_warning_notification_title = 0x7f100cdb;
        public static final int mpres_default_web_cart_page = 0x7f100cdc;
        public static final int mpres_default_web_check_out = 0x7f100cdd;
        public static final int mpres_default_web_view_loading = 0x7f100cde;
        public static final int mpres_default_wishlist_add_dialog_title = 0x7f100cdf;
        public static final int mpres_default_wishlist_added_to_wishlist = 0x7f100ce0;
        public static final int mpres_default_wishlist_adding_to_wishlist = 0x7f100ce1;
        public static final int mpres_default_wishlist_default_title = 0x7f100ce2;
        public static final int mpres_default_wishlist_getting_lists = 0x7f100ce3;
        public static final int mpres_default_wishlist_web_page_url = 0x7f100ce4;
        public static final int mpres_default_wishlist_web_page_url_hz = 0x7f100ce5;
        public static final int mpres_default_ya_my_point_summary = 0x7f100ce8;
        public static final int mpres_default_ya_points_about_title = 0x7f100ce9;
        public static final int mpres_default_ya_points_title = 0x7f100ceb;
        public static final int mpres_default_ya_sign_in_to_view_points_summary = 0x7f100cec;
        public static final int mpres_default_yes = 0x7f100ced;
        public static final int mpres_default_your_account_web_page_url = 0x7f100cee;
        public static final int mpres_default_your_orders_web_page_url = 0x7f100cef;
        public static final int mpres_default_youraccount = 0x7f100cf0;
        public static final int mpres_default_youraccount_your_orders = 0x7f100cf1;
        public static final int mshop_nav_menu_aiv = 0x7f100cf2;
        public static final int mshop_nav_menu_aiv_more = 0x7f100cf3;
        public static final int mshop_nav_menu_aiv_more_help = 0x7f100cf4;
        public static final int mshop_nav_menu_aiv_more_settings = 0x7f100cf5;
        public static final int mshop_nav_menu_aiv_mov = 0x7f100cf6;
        public static final int mshop_nav_menu_aiv_mov_categories = 0x7f100cf7;
        public static final int mshop_nav_menu_aiv_mov_kids = 0x7f100cf8;
        public static final int mshop_nav_menu_aiv_mov_new = 0x7f100cf9;
        public static final int mshop_nav_menu_aiv_mov_pop = 0x7f100cfa;
        public static final int mshop_nav_menu_aiv_movie_genres = 0x7f100cfb;
        public static final int mshop_nav_menu_aiv_movie_prime_genres = 0x7f100cfc;
        public static final int mshop_nav_menu_aiv_movies_all = 0x7f100cfd;
        public static final int mshop_nav_menu_aiv_prime = 0x7f100cfe;
        public static final int mshop_nav_menu_aiv_prime_kids_mov = 0x7f100cff;
        public static final int mshop_nav_menu_aiv_prime_kids_tv = 0x7f100d00;
        public static final int mshop_nav_menu_aiv_prime_mov = 0x7f100d01;
        public static final int mshop_nav_menu_aiv_prime_mov_top = 0x7f100d02;
        public static final int mshop_nav_menu_aiv_prime_tv = 0x7f100d03;
        public static final int mshop_nav_menu_aiv_prime_tv_top = 0x7f100d04;
        public static final int mshop_nav_menu_aiv_tv = 0x7f100d05;
        public static final int mshop_nav_menu_aiv_tv_all = 0x7f100d06;
        public static final int mshop_nav_menu_aiv_tv_categories = 0x7f100d07;
        public static final int mshop_nav_menu_aiv_tv_genres = 0x7f100d08;
        public static final int mshop_nav_menu_aiv_tv_kids = 0x7f100d09;
        public static final int mshop_nav_menu_aiv_tv_latest = 0x7f100d0a;
        public static final int mshop_nav_menu_aiv_tv_pop = 0x7f100d0b;
        public static final int mshop_nav_menu_aiv_tv_prime_genres = 0x7f100d0c;
        public static final int mshop_nav_menu_aiv_videos_home = 0x7f100d0d;
        public static final int mshop_nav_menu_aiv_wl = 0x7f100d0e;
        public static final int mshop_nav_menu_aiv_yvl = 0x7f100d0f;
        public static final int mshop_nav_menu_customer_preferences = 0x7f100d10;
        public static final int mtrl_chip_close_icon_content_description = 0x7f100d11;
        public static final int network_error_msg;
        public static final int no_available_upgrade = 0x7f100d18;
        public static final int notification_hub = 0x7f100d19;
        public static final int notification_hub_ssnap_feature_name = 0x7f100d1a;
        public static final int notification_setting = 0x7f100d1b;
        public static final int one_click_settings_title = 0x7f100d1c;
        public static final int open_interstitial = 0x7f100d1d;
        public static final int open_signin_interstitial_label = 0x7f100d1e;
        public static final int package_name = 0x7f100d1f;
        public static final int pantry_inline_upsell_header = 0x7f100d20;
        public static final int password_toggle_content_description = 0x7f100d21;
        public static final int path_password_eye = 0x7f100d22;
        public static final int path_password_eye_mask_strike_through = 0x7f100d23;
        public static final int path_password_eye_mask_visible = 0x7f100d24;
        public static final int path_password_strike_through = 0x7f100d25;
        public static final int price_range_indicator_prefix = 0x7f100d27;
        public static final int price_range_indicator_suffix = 0x7f100d28;
        public static final int primary_action_text_check_network = 0x7f100d29;
        public static final int primary_button_text_go_to_home = 0x7f100d2a;
        public static final int primary_button_text_please_try_again = 0x7f100d2b;
        public static final int primary_button_text_try_again = 0x7f100d2c;
        public static final int prime_eligible = 0x7f100d2e;
        public static final int prime_fresh_eligible = 0x7f100d2f;
        public static final int prime_one_day_eligible = 0x7f100d30;
        public static final int prime_pantry_eligible = 0x7f100d31;
        public static final int prime_standard_eligible = 0x7f100d32;
        public static final int product_review_count = 0x7f100d34;
        public static final int product_review_single = 0x7f100d35;
        public static final int quantity_changer_header_text = 0x7f100d38;
        public static final int refine_choose_department = 0x7f100d3a;
        public static final int refine_disabled = 0x7f100d3b;
        public static final int refine_filter = 0x7f100d3c;
        public static final int refine_selected = 0x7f100d3d;
        public static final int refine_sort = 0x7f100d3e;
        public static final int register_aui_service_worker = 0x7f100d3f;
        public static final int register_service_worker = 0x7f100d40;
        public static final int rs_add_to_cart_long = 0x7f100d47;
        public static final int rs_add_to_cart_short = 0x7f100d48;
        public static final int rs_add_to_cart_success = 0x7f100d49;
        public static final int rs_add_to_cart_success_short = 0x7f100d4a;
        public static final int rs_add_to_fresh_cart_long = 0x7f100d4b;
        public static final int rs_atfc_similar_items_bottom_sheet_title_primary = 0x7f100d4c;
        public static final int rs_atfc_similar_items_bottom_sheet_title_secondary = 0x7f100d4d;
        public static final int rs_bc_search_button = 0x7f100d4e;
        public static final int rs_brand_strip_title = 0x7f100d4f;
        public static final int rs_categories_all = 0x7f100d50;
        public static final int rs_categories_fewer = 0x7f100d51;
        public static final int rs_change_environment_title_text = 0x7f100d52;
        public static final int rs_clear_search_entry = 0x7f100d53;
        public static final int rs_close_button_text = 0x7f100d54;
        public static final int rs_custom_environment_hint_text = 0x7f100d55;
        public static final int rs_custom_hint_text = 0x7f100d56;
        public static final int rs_delete_history_entry_description = 0x7f100d57;
        public static final int rs_desc_list_item_icon = 0x7f100d58;
        public static final int rs_desc_list_price = 0x7f100d59;
        public static final int rs_desc_price_range = 0x7f100d5a;
        public static final int rs_desc_slide_menu_icon = 0x7f100d5b;
        public static final int rs_entry_voice = 0x7f100d5c;
        public static final int rs_fire_fly = 0x7f100d5d;
        public static final int rs_fresh_see_similar_bottom_sheet_title = 0x7f100d5e;
        public static final int rs_fresh_see_similar_button_text = 0x7f100d5f;
        public static final int rs_global_store_ifd_msg = 0x7f100d60;
        public static final int rs_inline_impulse_add_to_cart = 0x7f100d61;
        public static final int rs_inline_impulse_added_to_cart = 0x7f100d62;
        public static final int rs_inline_impulse_no_related = 0x7f100d63;
        public static final int rs_inline_impulse_problem_adding_to_cart = 0x7f100d64;
        public static final int rs_inline_impulse_see_detail = 0x7f100d65;
        public static final int rs_inline_impulse_see_related = 0x7f100d66;
        public static final int rs_kindle_to_buy = 0x7f100d67;
        public static final int rs_loc_ux_default_realm_message = 0x7f100d68;
        public static final int rs_loc_ux_default_realm_prompt_message = 0x7f100d69;
        public static final int rs_loc_ux_deliver_to = 0x7f100d6a;
        public static final int rs_over_99 = 0x7f100d6b;
        public static final int rs_prime_options_header = 0x7f100d6c;
        public static final int rs_promoted_filter_prime_msg = 0x7f100d6d;
        public static final int rs_query_builder_description = 0x7f100d6e;
        public static final int rs_refinement_dismiss_popup = 0x7f100d6f;
        public static final int rs_refinement_menu_clear_all = 0x7f100d70;
        public static final int rs_refinement_menu_ddm_deliver_to = 0x7f100d71;
        public static final int rs_refinement_menu_filter = 0x7f100d72;
        public static final int rs_refinement_menu_see_more_filters = 0x7f100d73;
        public static final int rs_refinement_menu_sort = 0x7f100d74;
        public static final int rs_results_best_seller_description = 0x7f100d75;
        public static final int rs_results_error_connectivity = 0x7f100d79;
        public static final int rs_results_error_generic = 0x7f100d7a;
        public static final int rs_results_error_try_again = 0x7f100d7b;
        public static final int rs_results_imported_global = 0x7f100d7c;
        public static final int rs_results_save = 0x7f100d7e;
        public static final int rs_scan_barcode = 0x7f100d7f;
        public static final int rs_scan_product = 0x7f100d80;
        public static final int rs_search = 0x7f100d81;
        public static final int rs_search_all_departments = 0x7f100d82;
        public static final int rs_search_go_button = 0x7f100d83;
        public static final int rs_search_in_department = 0x7f100d84;
        public static final int rs_search_menu_item = 0x7f100d85;
        public static final int rs_search_suggestions_department_text = 0x7f100d87;
        public static final int rs_search_what_are_you_looking_for = 0x7f100d88;
        public static final int rs_see_less_offers = 0x7f100d89;
        public static final int rs_see_more_offers = 0x7f100d8a;
        public static final int rs_shippability_change = 0x7f100d8b;
        public static final int rs_speak_search = 0x7f100d8d;
        public static final int rs_sub_categories_less = 0x7f100d8e;
        public static final int rs_sub_categories_more = 0x7f100d8f;
        public static final int rs_view_options_button_text = 0x7f100d90;
        public static final int rs_wrong_pincode = 0x7f100d91;
        public static final int s1 = 0x7f100d92;
        public static final int s2 = 0x7f100d93;
        public static final int s3 = 0x7f100d94;
        public static final int s4 = 0x7f100d95;
        public static final int s5 = 0x7f100d96;
        public static final int s6 = 0x7f100d97;
        public static final int search = 0x7f100d9b;
        public static final int search_debug_menu_title = 0x7f100d9c;
        public static final int search_menu_title = 0x7f100da4;
        public static final int searchbox_in = 0x7f100dbf;
        public static final int select_department = 0x7f100dc0;
        public static final int separator_or_de_se = 0x7f100dc1;
        public static final int separator_or_key = 0x7f100dc2;
        public static final int separator_or_uk_se = 0x7f100dc3;
        public static final int separator_or_us_sa = 0x7f100dc4;
        public static final int separator_or_us_se = 0x7f100dc5;
        public static final int service_worker = 0x7f100dc6;
        public static final int set_web_lab_description = 0x7f100dc8;
        public static final int set_web_lab_invalid = 0x7f100dc9;
        public static final int set_web_lab_valid = 0x7f100dca;
        public static final int sharing_title = 0x7f100dcb;
        public static final int shop_by_department_text = 0x7f100dcc;
        public static final int showEasterEgg = 0x7f100dcd;
        public static final int sims_message = 0x7f100dce;
        public static final int simulate_crash = 0x7f100dcf;
        public static final int simulate_npe_crash = 0x7f100dd0;
        public static final int smash_config = 0x7f100dd1;
        public static final int sns_authportal_debug_label = 0x7f100de0;
        public static final int sns_debug_setting_title = 0x7f100de1;
        public static final int sns_detail_webpage_debug_label = 0x7f100de2;
        public static final int sns_mys_page_debug_label = 0x7f100de3;
        public static final int spb_default_speed = 0x7f100de4;
        public static final int sso_debug_settings_title = 0x7f100de9;
        public static final int sso_non_auth_force_sign_in = 0x7f100dea;
        public static final int status_bar_notification_info_overflow = 0x7f100deb;
        public static final int subscribe_and_save = 0x7f100df4;
        public static final int supported_locale_country_key = 0x7f100df5;
        public static final int supported_locale_country_sa = 0x7f100df6;
        public static final int supported_locale_country_se = 0x7f100df7;
        public static final int supported_locale_language_key = 0x7f100df8;
        public static final int supported_locale_language_sa = 0x7f100df9;
        public static final int supported_locale_language_se = 0x7f100dfa;
        public static final int supported_marketplace_message_de_se = 0x7f100dfb;
        public static final int supported_marketplace_message_key = 0x7f100dfc;
        public static final int supported_marketplace_message_uk_se = 0x7f100dfd;
        public static final int supported_marketplace_message_us_sa = 0x7f100dfe;
        public static final int supported_marketplace_message_us_se = 0x7f100dff;
        public static final int t1_treatment_value = 0x7f100e00;
        public static final int t2_treatment_value = 0x7f100e01;
        public static final int t3_treatment_value = 0x7f100e02;
        public static final int trailing_zeros = 0x7f100e07;
        public static final int treasure_truck_debug_settings = 0x7f100e08;
        public static final int treasure_truck_title = 0x7f100e09;
        public static final int treatment_assignment_title = 0x7f100e0a;
        public static final int treatment_edit_text_hint = 0x7f100e0b;
        public static final int treatment_toggle_lock = 0x7f100e0c;
        public static final int treatment_toggle_unlock = 0x7f100e0d;
        public static final int twister_colon = 0x7f100e0f;
        public static final int udp_debug_password_label = 0x7f100e10;
        public static final int udp_debug_setting_title = 0x7f100e11;
        public static final int udp_debug_url_label = 0x7f100e12;
        public static final int udp_debug_user_name_label = 0x7f100e13;
        public static final int unregister_service_worker = 0x7f100e16;
        public static final int upgrade_available_title = 0x7f100e17;
        public static final int upgrade_check_for_upgrade = 0x7f100e18;
        public static final int upgrade_dialog_button_upgrade = 0x7f100e19;
        public static final int upgrade_dialog_general_store = 0x7f100e1a;
        public static final int upgrade_dialog_message = 0x7f100e1b;
        public static final int upgrade_dialog_visit_amazonappstore = 0x7f100e1c;
        public static final int upgrade_dialog_visit_googleplay = 0x7f100e1d;
        public static final int upgrade_no_thanks = 0x7f100e1e;
        public static final int upgrade_notification_dialog_message = 0x7f100e1f;
        public static final int upgrade_remind_me_later = 0x7f100e20;
        public static final int user_agent_device_type = 0x7f100e21;
        public static final int user_agent_device_type_id = 0x7f100e22;
        public static final int weblab_client_error_dialog_msg = 0x7f100e5a;
        public static final int weblab_client_error_dialog_title = 0x7f100e5b;
        public static final int weblab_client_list_title = 0x7f100e5c;
        public static final int weblab_filter_hint = 0x7f100e5d;
        public static final int weblab_list_title = 0x7f100e5e;
        public static final int weinre_debug_explanation = 0x7f100e5f;
        public static final int weinre_debug_status = 0x7f100e60;
        public static final int weinre_server_host = 0x7f100e61;
        public static final int weinre_server_port = 0x7f100e62;
        public static final int wishlist_debug_setting_title = 0x7f100e63;
        public static final int wishlist_default_title = 0x7f100e64;
        public static final int wishlist_page_debug_url_label = 0x7f100e65;
        public static final int ya_backup_your_photos = 0x7f100e66;
        public static final int your_notifications = 0x7f100e67;
        public static final int youraccount = 0x7f100e68;
        public static final int youraccount_your_orders = 0x7f100e69;

        static {
            generic_error_msg = 0x7f10020a;
            loading_results = 0x7f100296;
            network_error_msg = 0x7f100d12;
        }
    }
}
