package com.amazon.weblab.mobile.debug.ui;

public final class R {

    private R() {};

    public static final class id {

        private id() {};

        public static final int client_spinner_group = 2131296789;
        public static final int weblabs_list_view = 2131298065;
        public static final int weblab_clients_spinner = 2131298060;
        public static final int treatment_edit_text = 2131297991;
        public static final int treatment_radio_group = 2131297992;
        public static final int c_treatment_radio = 2131296684;
        public static final int t1_treatment_radio = 2131297942;
        public static final int t2_treatment_radio = 2131297943;
        public static final int t3_treatment_radio = 2131297944;
        public static final int treatment_toggle_button = 2131297993;
        public static final int assignment_group = 2131296616;
        public static final int weblab_filter = 2131298064;

    }

    public static final class layout {

        private layout() {};

        public static final int list_view_item = 2131493142;
        public static final int spinner_item = 2131493380;
        public static final int mobile_weblab_debug_settings = 2131493158;

    }

    public static final class string {

        private string() {};

        public static final int weblab_client_list_title = 2131758684;
        public static final int weblab_list_title = 2131758686;
        public static final int treatment_assignment_title = 2131758602;
        public static final int t1_treatment_value = 2131758592;
        public static final int treatment_toggle_lock = 2131758604;
        public static final int t2_treatment_value = 2131758593;
        public static final int treatment_edit_text_hint = 2131758603;
        public static final int t3_treatment_value = 2131758594;
        public static final int c_treatment_value = 2131755148;
        public static final int treatment_toggle_unlock = 2131758605;
        public static final int weblab_client_error_dialog_msg = 2131758682;
        public static final int weblab_client_error_dialog_title = 2131758683;
        public static final int weblab_filter_hint = 2131758685;
        public static final int invalid_treatment_error_dialog_title = 2131755631;
        public static final int invalid_treatment_error_dialog_msg = 2131755630;

    }

}
