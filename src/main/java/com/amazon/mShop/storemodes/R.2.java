package com.amazon.mShop.storemodes;

public final class R {

    public final static class dimen {

        public static final int home_search_bar_padding_top = 2131165808;

        public static final int home_shoveler_empty_place_holder_max_dimension = 2131165809;

        public static final int home_shoveler_item_text_size = 2131165810;

        public static final int home_shoveler_view_bottom_fading_edge_width = 2131165811;

        public static final int home_shoveler_view_top_fading_edge_width = 2131165812;

        public static final int home_subheader_right_text_size = 2131165813;

        public static final int home_subheader_text_size = 2131165814;

        public static final int home_view_shoveler_view_height = 2131165815;

        public static final int home_view_shoveler_view_thumbnail_max_dimension = 2131165816;

        public static final int immersive_share_icon_margin = 2131165817;

        public static final int item_badge_padding_left = 2131165853;

        public static final int item_row_height = 2131165854;

        public static final int item_row_right_margin = 2131165855;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165856;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165857;

        public static final int item_touch_helper_swipe_escape_velocity = 2131165858;

        public static final int landscape_left_region_width = 2131165859;

        public static final int login_email_edit_margin_left = 2131165920;

        public static final int login_password_edit_margin_left = 2131165921;

        public static final int login_show_password_margin_left = 2131165922;

        public static final int menu_title_size = 2131165924;

        public static final int mobile_ad_max_width = 2131165927;

        public static final int mobile_ad_padding_bottom = 2131165928;

        public static final int mobile_ad_padding_top = 2131165929;

        public static final int mobile_ad_text_padding_right = 2131165930;

        public static final int mode_nav_button_padding = 2131165935;

        public static final int mode_nav_button_width = 2131165936;

        public static final int mode_nav_cancel_button_font_size = 2131165937;

        public static final int mode_nav_height = 2131165938;

        public static final int mode_nav_logo_padding = 2131165939;

        public static final int mode_nav_logo_width = 2131165940;

        public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165942;

        public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165943;

        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165944;

        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165945;

        public static final int mtrl_bottomappbar_height = 2131165946;

        public static final int mtrl_btn_corner_radius = 2131165947;

        public static final int mtrl_btn_dialog_btn_min_width = 2131165948;

        public static final int mtrl_btn_disabled_elevation = 2131165949;

        public static final int mtrl_btn_disabled_z = 2131165950;

        public static final int mtrl_btn_elevation = 2131165951;

        public static final int mtrl_btn_focused_z = 2131165952;

        public static final int mtrl_btn_hovered_z = 2131165953;

        public static final int mtrl_btn_icon_btn_padding_left = 2131165954;

        public static final int mtrl_btn_icon_padding = 2131165955;

        public static final int mtrl_btn_inset = 2131165956;

        public static final int mtrl_btn_letter_spacing = 2131165957;

        public static final int mtrl_btn_padding_bottom = 2131165958;

        public static final int mtrl_btn_padding_left = 2131165959;

        public static final int mtrl_btn_padding_right = 2131165960;

        public static final int mtrl_btn_padding_top = 2131165961;

        public static final int mtrl_btn_pressed_z = 2131165962;

        public static final int mtrl_btn_stroke_size = 2131165963;

        public static final int mtrl_btn_text_btn_icon_padding = 2131165964;

        public static final int mtrl_btn_text_btn_padding_left = 2131165965;

        public static final int mtrl_btn_text_btn_padding_right = 2131165966;

        public static final int mtrl_btn_text_size = 2131165967;

        public static final int mtrl_btn_z = 2131165968;

        public static final int mtrl_card_elevation = 2131165969;

        public static final int mtrl_card_spacing = 2131165970;

        public static final int mtrl_chip_pressed_translation_z = 2131165971;

        public static final int mtrl_chip_text_size = 2131165972;

        public static final int mtrl_fab_elevation = 2131165973;

        public static final int mtrl_fab_translation_z_hovered_focused = 2131165974;

        public static final int mtrl_fab_translation_z_pressed = 2131165975;

        public static final int mtrl_navigation_elevation = 2131165976;

        public static final int mtrl_navigation_item_horizontal_padding = 2131165977;

        public static final int mtrl_navigation_item_icon_padding = 2131165978;

        public static final int mtrl_snackbar_background_corner_radius = 2131165979;

        public static final int mtrl_snackbar_margin = 2131165980;

        public static final int mtrl_textinput_box_bottom_offset = 2131165981;

        public static final int mtrl_textinput_box_corner_radius_medium = 2131165982;

        public static final int mtrl_textinput_box_corner_radius_small = 2131165983;

        public static final int mtrl_textinput_box_label_cutout_padding = 2131165984;

        public static final int mtrl_textinput_box_padding_end = 2131165985;

        public static final int mtrl_textinput_box_stroke_width_default = 2131165986;

        public static final int mtrl_textinput_box_stroke_width_focused = 2131165987;

        public static final int mtrl_textinput_outline_box_expanded_padding = 2131165988;

        public static final int mtrl_toolbar_default_height = 2131165989;

        public static final int notification_action_icon_size = 2131165990;

        public static final int notification_action_text_size = 2131165991;

        public static final int notification_big_circle_margin = 2131165996;

        public static final int notification_content_margin_start = 2131165997;

        public static final int notification_large_icon_height = 2131166000;

        public static final int notification_large_icon_width = 2131166001;

        public static final int notification_main_column_padding_top = 2131166002;

        public static final int notification_media_narrow_margin = 2131166003;

        public static final int notification_right_icon_size = 2131166005;

        public static final int notification_right_side_padding_top = 2131166006;

        public static final int notification_settings_header_text_size = 2131166007;

        public static final int notification_small_icon_background_padding = 2131166008;

        public static final int notification_small_icon_size_as_large = 2131166009;

        public static final int notification_subtext_size = 2131166010;

        public static final int notification_top_pad = 2131166014;

        public static final int notification_top_pad_large_text = 2131166015;

        public static final int one_tap_ingress_bar_height;

        public static final int one_tap_ingress_default_icon_margin_padding = 2131166017;

        public static final int one_tap_ingress_icon_height = 2131166018;

        public static final int one_tap_ingress_icon_width = 2131166019;

        public static final int one_tap_ingress_logo_icon_height = 2131166020;

        public static final int one_tap_ingress_logo_icon_margin_padding = 2131166021;

        public static final int one_tap_ingress_logo_icon_width = 2131166022;

        public static final int one_tap_ingress_side_layout_width = 2131166023;

        public static final int one_tap_ingress_side_margin_padding = 2131166024;

        public static final int opl_promo_code_size = 2131166025;

        public static final int opl_promo_code_warning_message_size = 2131166026;

        public static final int orange_outline_stroke_width = 2131166027;

        public static final int outline_strock_width = 2131166028;

        public static final int padding = 2131166030;

        public static final int padding_b = 2131166031;

        public static final int padding_cart_button_gap = 2131166033;

        public static final int padding_double = 2131166034;

        public static final int padding_extra_small = 2131166035;

        public static final int padding_icon_selector_right = 2131166036;

        public static final int padding_large = 2131166037;

        public static final int padding_medium = 2131166038;

        public static final int padding_one_and_a_half = 2131166039;

        public static final int padding_small = 2131166040;

        public static final int padding_smallest = 2131166041;

        public static final int padding_triple = 2131166042;

        public static final int padding_zero = 2131166045;

        public static final int page_title_text_size = 2131166046;

        public static final int pc_12_5px = 2131166050;

        public static final int pc_12px = 2131166051;

        public static final int pc_14px = 2131166052;

        public static final int pc_15px = 2131166053;

        public static final int pc_18px = 2131166054;

        public static final int pc_1_5px = 2131166049;

        public static final int pc_1px = 2131166055;

        public static final int pc_24px = 2131166056;

        public static final int pc_27px = 2131166057;

        public static final int pc_2px = 2131166058;

        public static final int pc_30px = 2131166059;

        public static final int pc_3px = 2131166060;

        public static final int pc_4_5px = 2131166061;

        public static final int pc_4px = 2131166062;

        public static final int pc_5px = 2131166063;

        public static final int pc_6px = 2131166064;

        public static final int pc_7px = 2131166065;

        public static final int pc_8px = 2131166066;

        public static final int pc_9px = 2131166067;

        public static final int pc_text_10px = 2131166068;

        public static final int pc_text_11px = 2131166069;

        public static final int pc_text_12px = 2131166070;

        public static final int pc_text_13px = 2131166071;

        public static final int pc_text_14px = 2131166072;

        public static final int pc_text_15px = 2131166073;

        public static final int pc_text_16px = 2131166074;

        public static final int pc_text_18px = 2131166075;

        public static final int pc_text_27px = 2131166076;

        public static final int pc_text_28px = 2131166077;

        public static final int pc_text_35px = 2131166078;

        public static final int pc_text_6_5px = 2131166079;

        public static final int pc_text_6px = 2131166080;

        public static final int pc_text_7_5px = 2131166081;

        public static final int pc_text_7px = 2131166082;

        public static final int pc_text_8_5px = 2131166083;

        public static final int pc_text_8px = 2131166084;

        public static final int pc_text_9px = 2131166085;

        public static final int primary_button_height = 2131166087;

        public static final int primary_button_radius = 2131166088;

        public static final int primary_button_shadow = 2131166089;

        public static final int product_details_similar_item_scroll_view_height = 2131166090;

        public static final int product_detals_similar_item_max_image_dimension = 2131166091;

        public static final int product_gallery_images_padding = 2131166092;

        public static final int product_header_font_size = 2131166093;

        public static final int product_images_height = 2131166095;

        public static final int product_images_spacing = 2131166096;

        public static final int product_title_font_size = 2131166102;

        public static final int promo_loading_padding = 2131166116;

        public static final int resolve_list_item_app_name_padding_left = 2131166120;

        public static final int resolve_list_item_padding_left = 2131166121;

        public static final int resolve_list_item_padding_right = 2131166122;

        public static final int rich_message_bullet_width = 2131166123;

        public static final int rich_message_icon_dimension = 2131166124;

        public static final int rich_message_seperator_height = 2131166125;

        public static final int right_margin_on_thumbnail = 2131166126;

        public static final int right_menu_divider_height = 2131166127;

        public static final int rs_action_bar_clear_button_padding_right = 2131166128;

        public static final int rs_action_bar_edit_text_padding_left_right = 2131166129;

        public static final int rs_alert_border_width = 2131166130;

        public static final int rs_alert_corner_radius = 2131166131;

        public static final int rs_alert_shadow_width = 2131166132;

        public static final int rs_amazon_corner_radius = 2131166133;

        public static final int rs_brand_showcase_banner_height = 2131166134;

        public static final int rs_brand_showcase_cell_content_dividing_padding = 2131166135;

        public static final int rs_brand_showcase_cell_padding_left = 2131166136;

        public static final int rs_brand_showcase_image_height = 2131166137;

        public static final int rs_brand_showcase_image_width = 2131166138;

        public static final int rs_brand_showcase_padding_bottom = 2131166139;

        public static final int rs_brand_showcase_padding_sides = 2131166140;

        public static final int rs_brand_showcase_padding_top = 2131166141;

        public static final int rs_brand_strip_icon_bar_height_selected = 2131166142;

        public static final int rs_brand_strip_icon_bar_height_unselected = 2131166143;

        public static final int rs_brand_strip_icon_height = 2131166144;

        public static final int rs_brand_strip_icon_padding = 2131166145;

        public static final int rs_brand_strip_padding_left = 2131166146;

        public static final int rs_brand_strip_padding_right = 2131166147;

        public static final int rs_brand_strip_selected_icon_height = 2131166148;

        public static final int rs_brand_strip_selected_icon_scroll_shift_x = 2131166149;

        public static final int rs_brand_strip_title_padding_bottom = 2131166150;

        public static final int rs_brand_strip_title_padding_top = 2131166151;

        public static final int rs_brand_strip_unselected_icon_height = 2131166152;

        public static final int rs_btn_fullscreen_corner = 2131166153;

        public static final int rs_btn_fullscreen_padding = 2131166154;

        public static final int rs_btn_fullscreen_width = 2131166155;

        public static final int rs_business_preferred_products_image_size_large = 2131166156;

        public static final int rs_business_preferred_products_image_size_small = 2131166157;

        public static final int rs_business_preferred_products_minimum_cell_width = 2131166158;

        public static final int rs_business_preferred_products_padding_bottom_splitview = 2131166159;

        public static final int rs_business_preferred_products_padding_top_splitview = 2131166160;

        public static final int rs_category_browse_item_height = 2131166161;

        public static final int rs_category_browse_item_selected_text_size = 2131166162;

        public static final int rs_category_browse_item_text_size = 2131166163;

        public static final int rs_category_browse_menu_padding = 2131166164;

        public static final int rs_corrections_divider_width = 2131166165;

        public static final int rs_corrections_line_spacing = 2131166166;

        public static final int rs_corrections_no_padding = 2131166167;

        public static final int rs_corrections_padding_bottom = 2131166168;

        public static final int rs_corrections_padding_top = 2131166169;

        public static final int rs_entry_btn_description_size = 2131166170;

        public static final int rs_entry_btn_description_top_margin = 2131166171;

        public static final int rs_entry_btn_image_margin_right = 2131166172;

        public static final int rs_entry_btn_padding_bottom = 2131166173;

        public static final int rs_entry_btn_padding_left = 2131166174;

        public static final int rs_entry_btn_padding_right = 2131166175;

        public static final int rs_entry_btn_padding_top = 2131166176;

        public static final int rs_global_store_badge_height = 2131166177;

        public static final int rs_grid_cell_spacing = 2131166178;

        public static final int rs_header_height_with_buttons = 2131166179;

        public static final int rs_ii_spinner_size = 2131166180;

        public static final int rs_inline_atc_btn_size = 2131166181;

        public static final int rs_inline_atc_padding_top = 2131166182;

        public static final int rs_inline_impulse_hint_width = 2131166183;

        public static final int rs_inline_impulse_image_padding = 2131166184;

        public static final int rs_inline_refinement_close_margin_left = 2131166185;

        public static final int rs_inline_refinement_filter_label_text_size = 2131166186;

        public static final int rs_inline_refinement_item_border_selected_width = 2131166187;

        public static final int rs_inline_refinement_item_border_width = 2131166188;

        public static final int rs_inline_refinement_item_margin_left = 2131166189;

        public static final int rs_inline_refinement_item_margin_right = 2131166190;

        public static final int rs_inline_refinement_item_padding_bottom = 2131166191;

        public static final int rs_inline_refinement_item_padding_left = 2131166192;

        public static final int rs_inline_refinement_item_padding_right = 2131166193;

        public static final int rs_inline_refinement_item_padding_top = 2131166194;

        public static final int rs_inline_refinement_item_text_margin_bottom = 2131166195;

        public static final int rs_inline_refinement_item_text_size = 2131166196;

        public static final int rs_inline_refinement_recyclerview_padding_bottom = 2131166197;

        public static final int rs_inline_refinement_recyclerview_padding_left = 2131166198;

        public static final int rs_inline_refinement_recyclerview_padding_top = 2131166199;

        public static final int rs_inline_refinement_widget_height = 2131166200;

        public static final int rs_invisible_view_width = 2131166201;

        public static final int rs_location_data_city_pincode = 2131166202;

        public static final int rs_location_data_city_pincode_small = 2131166203;

        public static final int rs_location_data_header_text_size = 2131166204;

        public static final int rs_location_data_header_text_size_small = 2131166205;

        public static final int rs_location_image_margin = 2131166206;

        public static final int rs_location_image_width = 2131166207;

        public static final int rs_location_ingress_width = 2131166208;

        public static final int rs_multi_store_image_height = 2131166209;

        public static final int rs_multi_store_item_height = 2131166210;

        public static final int rs_multi_store_item_image_price_padding_left = 2131166211;

        public static final int rs_multi_store_item_padding_left_right = 2131166212;

        public static final int rs_multi_store_item_padding_top_bottom = 2131166213;

        public static final int rs_multi_store_margin_top_bottom = 2131166214;

        public static final int rs_native_badge_background_slash_border_width = 2131166215;

        public static final int rs_native_badge_background_straight_border_width = 2131166216;

        public static final int rs_newer_version_available_margin_right = 2131166217;

        public static final int rs_newer_version_available_margin_top = 2131166218;

        public static final int rs_orange_outline_stroke_width = 2131166219;

        public static final int rs_packard_prime_toggle_rib_divider_margin = 2131166220;

        public static final int rs_packard_prime_toggle_rib_divider_margin_small = 2131166221;

        public static final int rs_packard_prime_toggle_rib_filter_label_t1_width = 2131166222;

        public static final int rs_packard_prime_toggle_rib_filter_label_t2_width = 2131166223;

        public static final int rs_packard_prime_toggle_rib_filter_label_tablet_width = 2131166224;

        public static final int rs_packard_prime_toggle_rib_height = 2131166225;

        public static final int rs_packard_prime_toggle_rib_horizontal_padding = 2131166226;

        public static final int rs_packard_prime_toggle_rib_prime_toggle_tablet_width = 2131166227;

        public static final int rs_packard_prime_toggle_rib_prime_toggle_width = 2131166228;

        public static final int rs_packard_prime_toggle_rib_promoted_filter_label_text_width = 2131166229;

        public static final int rs_padding_zero = 2131166230;

        public static final int rs_pantry_inline_upsell_header = 2131166231;

        public static final int rs_pantry_inline_upsell_inner_margin = 2131166232;

        public static final int rs_pantry_inline_upsell_outer_margin = 2131166233;

        public static final int rs_pantry_inline_upsell_padding_bottom = 2131166234;

        public static final int rs_pantry_inline_upsell_recommendations = 2131166235;

        public static final int rs_pantry_inline_upsell_text_padding = 2131166236;

        public static final int rs_past_pur_header_badge_height = 2131166237;

        public static final int rs_past_pur_header_badge_width = 2131166238;

        public static final int rs_pincode_edit_text_drawable_padding = 2131166239;

        public static final int rs_prime_member_promotion_badge_bottom_padding = 2131166240;

        public static final int rs_prime_member_promotion_badge_left_padding = 2131166241;

        public static final int rs_prime_member_promotion_badge_right_padding = 2131166242;

        public static final int rs_prime_member_promotion_badge_text_size = 2131166243;

        public static final int rs_prime_member_promotion_badge_top_padding = 2131166244;

        public static final int rs_prime_member_promotion_margin_top = 2131166245;

        public static final int rs_prime_member_promotion_shop_all_left_padding = 2131166246;

        public static final int rs_prime_member_promotion_shop_all_text_size = 2131166247;

        public static final int rs_promoted_filter_text_size_badge = 2131166248;

        public static final int rs_refinement_menu_clear_all_height = 2131166249;

        public static final int rs_refinement_menu_clear_all_margin_right = 2131166250;

        public static final int rs_refinement_menu_clear_all_margin_top = 2131166251;

        public static final int rs_refinement_menu_clear_all_padding_left = 2131166252;

        public static final int rs_refinement_menu_clear_all_padding_right = 2131166253;

        public static final int rs_refinement_menu_divider = 2131166254;

        public static final int rs_refinement_menu_header_arrow_height = 2131166255;

        public static final int rs_refinement_menu_header_arrow_width = 2131166256;

        public static final int rs_refinement_menu_item_bottom_border_height = 2131166257;

        public static final int rs_refinement_menu_item_height = 2131166258;

        public static final int rs_refinement_menu_item_max_icon_height = 2131166259;

        public static final int rs_refinement_menu_item_padding_left = 2131166260;

        public static final int rs_refinement_menu_item_padding_right = 2131166261;

        public static final int rs_refinement_menu_popup_background_padding_bottom = 2131166262;

        public static final int rs_refinement_menu_popup_background_padding_left = 2131166263;

        public static final int rs_refinement_menu_popup_background_padding_right = 2131166264;

        public static final int rs_refinement_menu_popup_background_padding_top = 2131166265;

        public static final int rs_refinement_menu_popup_header_bottom_padding_adjustment = 2131166266;

        public static final int rs_refinement_menu_popup_header_height = 2131166267;

        public static final int rs_refinement_menu_popup_max_height = 2131166268;

        public static final int rs_refinement_menu_popup_shadow_padding_left = 2131166269;

        public static final int rs_refinement_menu_popup_width = 2131166270;

        public static final int rs_refinement_menu_text_padding_top_bottom = 2131166271;

        public static final int rs_refinement_menu_text_size = 2131166272;

        public static final int rs_refinement_menu_text_size_address = 2131166273;

        public static final int rs_refinement_menu_text_size_header = 2131166274;

        public static final int rs_refinement_menu_text_size_subheader = 2131166275;

        public static final int rs_refinements_button_corner_radius = 2131166276;

        public static final int rs_refinements_button_drawable_padding = 2131166277;

        public static final int rs_refinements_button_height = 2131166278;

        public static final int rs_refinements_button_icon_height = 2131166279;

        public static final int rs_refinements_button_icon_width = 2131166280;

        public static final int rs_refinements_button_margin = 2131166281;

        public static final int rs_refinements_button_padding = 2131166282;

        public static final int rs_refinements_button_shade_width = 2131166283;

        public static final int rs_refinements_button_shape_inset = 2131166284;
    }
}
