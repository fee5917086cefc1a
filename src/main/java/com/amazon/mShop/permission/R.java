package com.amazon.mShop.permission;

public final class R {
    public static final class anim {
        public static final int bottom_sheet_animation_in = 2130968588;
        public static final int bottom_sheet_animation_out = 2130968589;
        public static final int smash_transition_pop_in = 2130968628;
        public static final int smash_transition_pop_out = 2130968629;
        public static final int smash_transition_push_in = 2130968630;
        public static final int smash_transition_push_out = 2130968631;
    }

    public static final class id {
        public static final int allow_access_button = 2131689681;
        public static final int allow_access_button_hint = 2131689684;
        public static final int deny_access_button = 2131689682;
        public static final int description = 2131689680;
        public static final int done_button = 2131689994;
        public static final int error_dialog_button = 2131690820;
        public static final int error_dialog_message = 2131690819;
        public static final int error_dialog_title = 2131690818;
        public static final int fallback_interstitial_bottom_sheet = 2131690000;
        public static final int fallback_interstitial_fullscreen = 2131690001;
        public static final int fragment_stack = 2131689497;
        public static final int icon = 2131689693;
        public static final int initial_interstitial_bottom_sheet = 2131690240;
        public static final int initial_interstitial_fullscreen = 2131690241;
        public static final int mash_fragment_stack_container = 2131689502;
        public static final int mash_web_fragment = 2131690949;
        public static final int root = 2131689992;
        public static final int secure_connection_icon = 2131689995;
        public static final int snapshot = 2131690950;
        public static final int stack = 2131689943;
        public static final int text = 2131690350;
        public static final int title = 2131689679;
        public static final int transition_tag = 2131689547;
        public static final int url_textview = 2131689996;
        public static final int url_toolbar_container = 2131689993;
        public static final int webview_container = 2131689997;
    }

    public static final class layout {
        public static final int config_activity = 2130903112;
        public static final int embedded_browser_container = 2130903130;
        public static final int fallback_interstitial_bottom_sheet = 2130903132;
        public static final int fallback_interstitial_fullscreen = 2130903133;
        public static final int initial_interstitial_bottom_sheet = 2130903222;
        public static final int initial_interstitial_fullscreen = 2130903223;
        public static final int mash_activity_list_item = 2130903246;
        public static final int ssl_error_dialog = 2130903451;
        public static final int web_fragment = 2130903487;
    }
}
