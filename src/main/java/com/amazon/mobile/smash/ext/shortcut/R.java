package com.amazon.mobile.smash.ext.shortcut;

public final class R {
    public static final class anim {
        public static final int smash_transition_pop_in = 2130968628;
        public static final int smash_transition_pop_out = 2130968629;
        public static final int smash_transition_push_in = 2130968630;
        public static final int smash_transition_push_out = 2130968631;
    }

    public static final class array {
        public static final int jungo_core_contracts = 2131230732;
        public static final int jungo_fragment_stack_contracts = 2131230733;
    }

    public static final class attr {
        public static final int animationEnabled = 2130772203;
        public static final int fragmentStackStyle = 2130771979;
        public static final int layout_top = 2130772208;
        public static final int popInAnimation = 2130772206;
        public static final int popOutAnimation = 2130772207;
        public static final int pushInAnimation = 2130772204;
        public static final int pushOutAnimation = 2130772205;
    }

    public static final class color {
        public static final int mash_black = 2131624217;
        public static final int mash_dark_gray = 2131624218;
        public static final int mash_error_dialog_gray = 2131624219;
        public static final int mash_error_dialog_green = 2131624220;
        public static final int mash_light_gray = 2131624221;
        public static final int mash_white = 2131624222;
    }

    public static final class dimen {
        public static final int embedded_browser_toolbar_header_width = 2131296757;
        public static final int sharing_row_padding = 2131297494;
    }

    public static final class drawable {
        public static final int amazon_aufladen_logo = 2130837619;
        public static final int amazon_cash_logo = 2130837620;
        public static final int amazon_recargas_logo = 2130837625;
        public static final int amazon_recharge_logo = 2130837626;
        public static final int amazon_ricarica_logo = 2130837627;
        public static final int amazon_topup_logo = 2130837628;
        public static final int mash_ebrowser_broken_ssl_connection = 2130837926;
        public static final int mash_ebrowser_done = 2130837927;
        public static final int mash_ebrowser_secure_connection = 2130837928;
    }

    public static final class id {
        public static final int done_button = 2131689994;
        public static final int error_dialog_button = 2131690820;
        public static final int error_dialog_message = 2131690819;
        public static final int error_dialog_title = 2131690818;
        public static final int fragment_stack = 2131689497;
        public static final int icon = 2131689693;
        public static final int mash_fragment_stack_container = 2131689502;
        public static final int mash_web_fragment = 2131690949;
        public static final int root = 2131689992;
        public static final int secure_connection_icon = 2131689995;
        public static final int snapshot = 2131690950;
        public static final int stack = 2131689943;
        public static final int text = 2131690350;
        public static final int transition_tag = 2131689547;
        public static final int url_textview = 2131689996;
        public static final int url_toolbar_container = 2131689993;
        public static final int webview_container = 2131689997;
    }

    public static final class integer {
        public static final int animation_default_duration = 2131558413;
        public static final int smash_nal = 2131558467;
    }

    public static final class layout {
        public static final int config_activity = 2130903112;
        public static final int embedded_browser_container = 2130903130;
        public static final int mash_activity_list_item = 2130903246;
        public static final int ssl_error_dialog = 2130903451;
        public static final int web_fragment = 2130903487;
    }

    public static final class string {
        public static final int mash_download_file = 2131165745;
        public static final int mash_download_file_error = 2131165746;
        public static final int mash_download_file_error_try_again = 2131165747;
        public static final int mash_file_provider_authority = 2131167161;
        public static final int mash_need_install_pdf = 2131165748;
        public static final int mash_ssl_error_button = 2131165749;
        public static final int mash_ssl_error_message = 2131165750;
        public static final int mash_ssl_error_title = 2131165751;
        public static final int sharing_title = 2131166175;
    }

    public static final class style {
        public static final int FragmentSwitchView = 2131427608;
        public static final int ShareDialogText = 2131428134;
    }

    public static final class xml {
        public static final int filepaths = 2131034113;
    }

    public static final class styleable {
        public static final int[] FragmentSwitchView = new int[]{R.attr.animationEnabled, R.attr.pushInAnimation, R.attr.pushOutAnimation, R.attr.popInAnimation, R.attr.popOutAnimation};
        public static final int FragmentSwitchView_animationEnabled = 0;
        public static final int[] FragmentSwitchView_Layout = new int[]{android.R.attr.layout_width, android.R.attr.layout_height, R.attr.layout_top};
        public static final int FragmentSwitchView_Layout_android_layout_height = 1;
        public static final int FragmentSwitchView_Layout_android_layout_width = 0;
        public static final int FragmentSwitchView_Layout_layout_top = 2;
        public static final int FragmentSwitchView_popInAnimation = 3;
        public static final int FragmentSwitchView_popOutAnimation = 4;
        public static final int FragmentSwitchView_pushInAnimation = 1;
        public static final int FragmentSwitchView_pushOutAnimation = 2;

    }
}
