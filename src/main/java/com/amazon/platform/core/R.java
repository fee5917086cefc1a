package com.amazon.platform.core;

/**
 * Convenience class for accessing resources in this library.
 */
public final class R {
    /** Suppresses the default constructor. */
    private R() {
    }

    /** Identifiers. */
    public static final class id {
        /** Suppresses the default constructor. */
        private id() {
        }

        public static final int action_container = 2131296554;
        public static final int action_divider = 2131296556;
        public static final int action_image = 2131296557;
        public static final int action_text = 2131296563;
        public static final int actions = 2131296564;
        public static final int async = 2131296617;
        public static final int blocking = 2131296635;
        public static final int chronometer = 2131296781;
        public static final int forever = 2131296977;
        public static final int icon = 2131297068;
        public static final int icon_group = 2131297069;
        public static final int info = 2131297081;
        public static final int italic = 2131297114;
        public static final int line1 = 2131297138;
        public static final int line3 = 2131297139;
        public static final int MSHOP_INTERACTION_METRICS;
        public static final int MSHOP_SHOPKIT_PLUGINS_PARSER = 2131296437;
        public static final int MSHOP_TEST_AUTOMATION_METRICS;
        public static final int normal = 2131297291;
        public static final int notification_background = 2131297292;
        public static final int notification_main_column = 2131297297;
        public static final int notification_main_column_container = 2131297298;
        public static final int right_icon = 2131297443;
        public static final int right_side = 2131297444;
        public static final int tag_transition_group = 2131297948;
        public static final int tag_unhandled_key_event_manager = 2131297949;
        public static final int tag_unhandled_key_listeners = 2131297950;
        public static final int text = 2131297958;
        public static final int text2 = 2131297959;
        public static final int time = 2131297973;
        public static final int title = 2131297974;

        static {
            MSHOP_INTERACTION_METRICS = 2131296430;
            MSHOP_TEST_AUTOMATION_METRICS = 2131296439;
        }
    }
}
