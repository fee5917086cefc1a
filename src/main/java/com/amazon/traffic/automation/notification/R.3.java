package com.amazon.traffic.automation.notification;

/**
 * Resource-identifier holder class. The nested id class maps view and widget names to
 * their resource values.
 */
public final class R {

    public static final class id {

        private id() {
        }

        public static final int answer;

        public static final int asin_image;

        public static final int asin_image_4_text;

        public static final int asin_image_large;

        public static final int asin_title;

        public static final int availability_text;

        public static final int byLine;

        public static final int is_prime;

        public static final int notification_bottom_layout;

        public static final int notification_middle_layout;

        public static final int notification_middle_layout_large;

        public static final int notification_text;

        public static final int notification_title;

        public static final int notification_upper_layout;

        public static final int price;

        public static final int primary_button_text;

        public static final int question;

        public static final int rating;

        public static final int ratingReviewCount;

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

        public static final int secondary_button_text;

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

        public static final int single_asin_value;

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

        // These ids are assigned at class initialisation rather than as compile-time constants.
        static {
            answer = 2131296586;
            asin_image = 2131296609;
            asin_image_4_text = 2131296613;
            asin_image_large = 2131296614;
            asin_title = 2131296615;
            availability_text = 2131296627;
            byLine = 2131296683;
            is_prime = 2131297094;
            notification_bottom_layout = 2131297294;
            notification_middle_layout = 2131297299;
            notification_middle_layout_large = 2131297300;
            notification_text = 2131297302;
            notification_title = 2131297303;
            notification_upper_layout = 2131297305;
            price = 2131297355;
            primary_button_text = 2131297358;
            question = 2131297395;
            rating = 2131297397;
            ratingReviewCount = 2131297398;
            secondary_button_text = 2131297779;
            single_asin_value = 2131297807;
        }
    }
}
