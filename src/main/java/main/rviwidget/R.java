package main.rviwidget;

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
        /** Horizontal padding for action bar contents. */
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
        /** Outer margin on sides of Buttons. */
        public static final int abc_button_inset_horizontal_material = 0x7f070019;
        /** Outer margin on top/bottom of Buttons */
        public static final int abc_button_inset_vertical_material = 0x7f07001a;
        /** Padding on the left/right sides of button text */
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
        /** The bottom padding of the action bar's arrow icon */
        public static final int action_bar_arrow_padding_bottom = 0x7f070053;
        /** The left padding applied to the burger icon on the action bar. */
        public static final int action_bar_burger_padding_left = 0x7f070054;
        /** The top padding applied to the burger icon on the action bar. */
        public static final int action_bar_burger_padding_top = 0x7f070055;
        /** The height dimension of the touchable area of the burger icon on the action bar. */
        public static final int action_bar_burger_touchable_height = 0x7f070056;
        /** The right padding applied to the burger icon on the action bar. */
        public static final int action_bar_burger_touchable_padding_right = 0x7f070057;
        /** The width dimension of the touchable area of the burger icon on the action bar. */
        public static final int action_bar_burger_touchable_width = 0x7f070058;
        /** The radius of the corner of the action bar button's border */
        public static final int action_bar_button_border_corner_radius = 0x7f070059;
        /** The width/thickness of the action bar button's border */
        public static final int action_bar_button_border_width = 0x7f07005a;
        /** The radius of the action bar button's corner */
        public static final int action_bar_button_corner_radius = 0x7f07005b;
        /** The padding applied to the left and right borders of the action bar's buttons */
        public static final int action_bar_button_padding_left_right = 0x7f07005c;
        /** The padding applied to the top and bottom borders of the action bar's buttons */
        public static final int action_bar_button_padding_top_bottom = 0x7f07005d;
        /** The larger font size of the cart number. */
        public static final int action_bar_cart_larger_text_size = 0x7f070060;
        /** The end padding applied to the action bar's cart button. */
        public static final int action_bar_cart_padding_end = 0x7f070061;
        /** The smaller font size of the cart number. */
        public static final int action_bar_cart_smaller_text_size = 0x7f070062;
        public static final int action_bar_cart_text_size = 0x7f070063;
        public static final int action_bar_height = 0x7f070065;
        /** The left padding applied to the action bar's home icon */
        public static final int action_bar_home_padding_left = 0x7f070066;
        /** The right padding applied to the action bar's home icon */
        public static final int action_bar_home_padding_right = 0x7f070067;
        /** The border width of the action bar's icon */
        public static final int action_bar_icon_border_width = 0x7f070068;
        /** The margin applied to the icon on the action bar */
        public static final int action_bar_icon_margin = 0x7f070069;
        /** The padding applied to the icon on the action bar */
        public static final int action_bar_icon_padding = 0x7f07006a;
        /** The end margin applied to the logo's image on the action bar */
        public static final int action_bar_logo_margin_end = 0x7f07006b;
        /** The margin applied to the logo's image on the action bar's top and bottom border */
        public static final int action_bar_logo_margin_top_bottom = 0x7f07006c;
        public static final int action_bar_modal_padding_left = 0x7f07006d;
        public static final int action_bar_modal_padding_start = 0x7f07006e;
        /** The height of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_height = 0x7f07006f;
        /** The left margin of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_margin_left = 0x7f070070;
        /** The right margin of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_margin_right = 0x7f070071;
        /** The start margin of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_margin_start = 0x7f070072;
        /** The top margin of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_margin_top = 0x7f070073;
        /** The width of dynamic hamburger badge */
        public static final int action_bar_notification_hub_hamburger_badge_layout_width = 0x7f070074;
        /** The bottom padding of the action bar */
        public static final int action_bar_padding_bottom = 0x7f070075;
        /** The left padding of the action bar */
        public static final int action_bar_padding_left = 0x7f070076;
        /** The right padding of the action bar */
        public static final int action_bar_padding_right = 0x7f070077;
        /** The top padding of the action bar */
        public static final int action_bar_padding_top = 0x7f070078;
        /** The search box height dimension of the search bar on the action bar. */
        public static final int action_bar_searchbox_height = 0x7f070079;
        /** The search box width dimension of the search bar on the action bar. */
        public static final int action_bar_searchbox_width = 0x7f07007a;
        /** The end padding applied to the action bar's voice icon. */
        public static final int action_bar_voice_padding_end = 0x7f07007b;
        /** The start padding applied to the action bar's voice icon. */
        public static final int action_bar_voice_padding_start = 0x7f07007c;
        public static final int adp_pf_layout_margin = 0x7f07007d;
        public static final int adp_pf_layout_margin_top = 0x7f07007e;
        public static final int adp_pf_text_10px = 0x7f07007f;
        /** Companion app installation dialog divider height */
        public static final int aiv_companion_app_installation_dialog_divider_height = 0x7f070080;
        /** Companion app installation message text size */
        public static final int aiv_companion_app_installation_msg_text_size = 0x7f070081;
        /** Companion app installation title text size */
        public static final int aiv_companion_app_installation_title_text_size = 0x7f070082;
        public static final int amazon_corner_radius = 0x7f070087;
        /** The padding between close button and content of flyover */
        public static final int badge_flyover_close_btn_padding = 0x7f0700a2;
        /** The padding between content of flyover and dialog edges */
        public static final int badge_flyover_content_padding = 0x7f0700a3;
        /** Action bar margin-left */
        public static final int blackbelt_action_bar_margin_left = 0x7f0700a4;
        /** Blackbelt action bar search box width */
        public static final int blackbelt_action_bar_search_box_width = 0x7f0700a5;
        /** The width of the Blackbelt button icon */
        public static final int blackbelt_button_icon_width = 0x7f0700a6;
        /** The padding of the Blackbelt button logo */
        public static final int blackbelt_button_logo_padding = 0x7f0700a7;
        public static final int blackbelt_cart_number_padding_bottom_three_digits = 0x7f0700a8;
        /** Blackbelt cart number padding bottom when two digits */
        public static final int blackbelt_cart_number_padding_bottom_two_digits = 0x7f0700a9;
        /** Blackbelt cart number padding bottom when version 2 */
        public static final int blackbelt_cart_number_padding_bottom_v2 = 0x7f0700aa;
        public static final int blackbelt_cart_number_padding_left_three_digits = 0x7f0700ab;
        /** Blackbelt cart number padding left when version 2 */
        public static final int blackbelt_cart_number_padding_left_v2 = 0x7f0700ac;
        /** Height of blackbelt */
        public static final int blackbelt_height = 0x7f0700b8;
        /** The height of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_height = 0x7f0700b9;
        /** The left margin of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_left = 0x7f0700ba;
        /** The right margin of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_right = 0x7f0700bb;
        /** The start margin of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_start = 0x7f0700bc;
        /** The top margin of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_margin_top = 0x7f0700bd;
        /** The width of blackbelt badge */
        public static final int blackbelt_notification_hub_hamburger_badge_layout_width = 0x7f0700be;
        /** Blackbelt padding */
        public static final int blackbelt_padding = 0x7f0700bf;
        public static final int body_font_size = 0x7f0700c0;
        public static final int bottom_toolbar_height = 0x7f0700db;
        /** The width of the bottom toolbar button outline stroke. */
        public static final int bottom_toolbar_outline_stroke_width = 0x7f0700dc;
        public static final int btn_gray_outline_padding = 0x7f0700dd;
        public static final int button_fullscreen_corner_radius = 0x7f0700de;
        public static final int button_fullscreen_padding = 0x7f0700df;
        /** The text size of buy box add button */
        public static final int buy_box_add_button_text_size = 0x7f0700e0;
        public static final int cardview_compat_inset_shadow = 0x7f0700ff;
        public static final int cardview_default_elevation = 0x7f070100;
        public static final int cardview_default_radius = 0x7f070101;
        public static final int carousel_list_fading_edge_length = 0x7f070102;
        public static final int carousel_list_item_underline_height = 0x7f070103;
        /** The bottom padding of the cart number. */
        public static final int cart_number_padding_bottom = 0x7f070108;
        /** The bottom padding of the cart number when the cart number has three or more digits. */
        public static final int cart_number_padding_bottom_three_digits = 0x7f070109;
        /** cart number padding bottom when two digits */
        public static final int cart_number_padding_bottom_two_digits = 0x7f07010a;
        /** cart number padding bottom when version 2 */
        public static final int cart_number_padding_bottom_v2 = 0x7f07010b;
        /** The left padding of the cart number. */
        public static final int cart_number_padding_left = 0x7f07010c;
        /** The left padding of the cart number when the cart number has three or more digits. */
        public static final int cart_number_padding_left_three_digits = 0x7f07010d;
        /** cart number padding left when version 2 */
        public static final int cart_number_padding_left_v2 = 0x7f07010e;
        /** the height of the line dividing the cart list items. */
        public static final int cart_separator_height = 0x7f07010f;
        public static final int cart_top_checkout_paddingTop = 0x7f070110;
        public static final int category_browse_department_size = 0x7f070111;
        public static final int category_browse_item_padding_bottom = 0x7f070112;
        public static final int category_browse_item_padding_top = 0x7f070113;
        public static final int category_browse_item_text_size = 0x7f070114;
        /** The fading edge length of product gallery stripes. */
        public static final int category_browse_product_gallery_fadingEdge = 0x7f070115;
        /** Padding added (on the left and right) to the search bar in the category browse screen. */
        public static final int category_browse_search_bar_padding = 0x7f070116;
        /** Size of text in shop by guide */
        public static final int category_browse_shop_by_size = 0x7f070117;
        /** The left padding of items that are a subitem. */
        public static final int category_browse_subitem_padding_left = 0x7f070118;
        /** The maximum image width/height of the top product picture. */
        public static final int category_browse_top_product_max_image_dimension = 0x7f070119;
        /** The padding between the image and the bottom of the bar. */
        public static final int category_browse_top_product_padding_bottom = 0x7f07011a;
        /** The padding between the image and the top of the bar. */
        public static final int category_browse_top_product_padding_top = 0x7f07011b;
        public static final int change_country_alert_spacing_large = 0x7f07011c;
        public static final int change_country_alert_spacing_small = 0x7f07011d;
        public static final int change_country_alert_text_size = 0x7f07011e;
        public static final int change_country_alert_width = 0x7f07011f;
        public static final int change_country_alert_width_inner = 0x7f070120;
        public static final int change_country_text_spacing_large = 0x7f070121;
        public static final int change_country_title_size = 0x7f070122;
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
        /** The height of the bar showing the percentage of items claimed. */
        public static final int deal_claimed_bar_height = 0x7f0701a8;
        /** The width of the bar showing the percentage of items claimed. */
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
        /**
         * Dialog item text size.
         */
        public static final int dialog_item_text_size = 0x7f0701dc;
        public static final int disabled_alpha_material_dark = 0x7f0701dd;
        public static final int disabled_alpha_material_light = 0x7f0701de;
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
        /**
         Value used for feature menu divider height.
         */
        public static final int feature_menu_divider_height = 0x7f070212;
        /**
         Value used as feature menu item padding.
         */
        public static final int feature_menu_item_padding = 0x7f070213;
        public static final int fontRegular = 0x7f07021d;
        public static final int generic_margin_on_product_promo = 0x7f07021e;
        public static final int gno_category_browse_shop_by_size = 0x7f070225;
        public static final int gno_menu_notification_hub_badge_padding_right = 0x7f070233;
        /** Large Gutter */
        public static final int gutter_large = 0x7f070260;
        /** Medium Gutter */
        public static final int gutter_medium = 0x7f070261;
        /** Regular Gutter */
        public static final int gutter_regular = 0x7f070262;
        /** Small Gutter */
        public static final int gutter_small = 0x7f070263;
        /** xLarge Gutter */
        public static final int gutter_xlarge = 0x7f070264;
        /** xSmall Gutter */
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
        public static final int home_shoveler_view_bottom_fading_edge_width = 0x7f070273;
        public static final int home_shoveler_view_top_fading_edge_width = 0x7f070274;
        public static final int home_subheader_right_text_size = 0x7f070275;
        public static final int home_subheader_text_size = 0x7f070276;
        public static final int home_view_shoveler_view_height = 0x7f070277;
        /** The maximum width and height of thumbnails in the shoveler view. */
        public static final int home_view_shoveler_view_thumbnail_max_dimension = 0x7f070278;
        /** The margin applied to the immersive share icon. */
        public static final int immersive_share_icon_margin = 0x7f070279;
        /** The left padding of the item badge. */
        public static final int item_badge_padding_left = 0x7f07029d;
        /** the height of the list item row. */
        public static final int item_row_height = 0x7f07029e;
        /** the right margin of views that we want to add space to at the end of a row. */
        public static final int item_row_right_margin = 0x7f07029f;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0702a0;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0702a1;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0702a2;
        public static final int landscape_left_region_width = 0x7f0702a3;
        public static final int login_email_edit_margin_left = 0x7f0702e0;
        public static final int login_password_edit_margin_left = 0x7f0702e1;
        public static final int login_show_password_margin_left = 0x7f0702e2;
        public static final int menu_title_size = 0x7f0702e4;
        /** Mobile advertising maximum width */
        public static final int mobile_ad_max_width = 0x7f0702e7;
        /** Mobile advertising padding bottom*/
        public static final int mobile_ad_padding_bottom = 0x7f0702e8;
        /** Mobile advertising padding top*/
        public static final int mobile_ad_padding_top = 0x7f0702e9;
        /** Mobile advertising text padding right*/
        public static final int mobile_ad_text_padding_right = 0x7f0702ea;
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0702f6;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0702f7;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0702f8;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0702f9;
        public static final int mtrl_bottomappbar_height = 0x7f0702fa;
        public static final int mtrl_btn_corner_radius = 0x7f0702fb;
        public static final int mtrl_btn_dialog_btn_min_width = 0x7f0702fc;
        public static final int mtrl_btn_disabled_elevation = 0x7f0702fd;
        public static final int mtrl_btn_disabled_z = 0x7f0702fe;
        public static final int mtrl_btn_elevation = 0x7f0702ff;
        public static final int mtrl_btn_focused_z = 0x7f070300;
        public static final int mtrl_btn_hovered_z = 0x7f070301;
        public static final int mtrl_btn_icon_btn_padding_left = 0x7f070302;
        public static final int mtrl_btn_icon_padding = 0x7f070303;
        public static final int mtrl_btn_inset = 0x7f070304;
        public static final int mtrl_btn_letter_spacing = 0x7f070305;
        public static final int mtrl_btn_padding_bottom = 0x7f070306;
        public static final int mtrl_btn_padding_left = 0x7f070307;
        public static final int mtrl_btn_padding_right = 0x7f070308;
        public static final int mtrl_btn_padding_top = 0x7f070309;
        public static final int mtrl_btn_pressed_z = 0x7f07030a;
        public static final int mtrl_btn_stroke_size = 0x7f07030b;
        public static final int mtrl_btn_text_btn_icon_padding = 0x7f07030c;
        public static final int mtrl_btn_text_btn_padding_left = 0x7f07030d;
        public static final int mtrl_btn_text_btn_padding_right = 0x7f07030e;
        public static final int mtrl_btn_text_size = 0x7f07030f;
        public static final int mtrl_btn_z = 0x7f070310;
        public static final int mtrl_card_elevation = 0x7f070311;
        public static final int mtrl_card_spacing = 0x7f070312;
        public static final int mtrl_chip_pressed_translation_z = 0x7f070313;
        public static final int mtrl_chip_text_size = 0x7f070314;
    }
}
