package com.amazon.mobile.mash;

public final class R {
    public static final class attr {
        public static final int animationEnabled = 0x7f010000;
        public static final int popInAnimation = 0x7f010003;
        public static final int popOutAnimation = 0x7f010004;
        public static final int pushInAnimation = 0x7f010001;
        public static final int pushOutAnimation = 0x7f010002;
        public static final int fragmentStackStyle = 0x7f010005;
    }
    public static final class style {
        public static final int ShareDialogText = 0x7f0b0001;
        public static final int FragmentStack = 0x7f0b0000;
    }
    public static final class string {
        public static final int open_in_browser = 0x7f0a0001;
        public static final int mash_download_file = 0x7f0a0002;
        public static final int mash_download_file_error_try_again = 0x7f0a0003;
        public static final int mash_download_file_error = 0x7f0a0004;
        public static final int mash_need_install_pdf = 0x7f0a0005;
        public static final int sharing_title = 0x7f0a0000;

    }
    public static final class layout {
        public static final int mash_activity_list_item = 0x7f030046;
        public static final int embedded_browser_container = 0x7f030014;
    }
    public static final class id {
        public static final int embedded_browser_spinner = 0x7f0d00db;
        public static final int done_button = 0x7f0d00dc;
        public static final int back_button = 0x7f0d00d7;
        public static final int refresh_button = 0x7f0d00da;
        public static final int embedded_browser_toolbar_header = 0x7f0d00dd;
        public static final int text = 0x7f0d0173;
        public static final int root = 0x7f0d00d5;
        public static final int forward_button = 0x7f0d00d8;
        public static final int icon = 0x7f0d0172;
        public static final int embedded_browser_toolbar = 0x7f0d00d6;
        public static final int open_in_external_button = 0x7f0d00d9;
        public static final int webview_container = 0x7f0d00de;
    }
    public static final class styleable {
        public static final int[] FragmentStack = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int FragmentStack_popInAnimation = 3;
        public static final int FragmentStack_pushOutAnimation = 2;
        public static final int FragmentStack_pushInAnimation = 1;
        public static final int FragmentStack_popOutAnimation = 4;
        public static final int FragmentStack_animationEnabled = 0;
    }
    public static final class anim {
        public static final int smash_transition_pop_in = 0x7f040014;
        public static final int smash_transition_push_out = 0x7f040017;
        public static final int smash_transition_push_in = 0x7f040016;
        public static final int smash_transition_pop_out = 0x7f040015;
    }
}
