package com.amazon.mobile.ssnap.api;

import javax.annotation.Nullable;

/**
 * Contains Constants need to launch SSNAP Features and listen to the components.
 */
public interface SsnapConstants {
    public static final String URL_INTERCEPTION_SCHEME = "ssnap";

    /**
     * Constants on entry point that SSNAP Manager is launching the feature
     */
    public interface LaunchPoints {
        /**
         * launchFeatureByUri passes these as the launch point, chosen by the uri's scheme.
         */
        String URL_INTERCEPTION = "SSNAPUrlInterception";
        String DEEP_LINKING = "SSNAPDeepLinking";
    }

    /**
     * UI configuration parameters that can be set when launching a feature activity.
     */
    public interface LaunchAttributes {
        /**
         * These are keys in the launch attributes Bundle written by FeatureLaunchParameters and
         * LaunchManagerImpl. Renaming one changes what readers of that Bundle find.
         */
        String LAUNCH_VIEW = "launchView";
        String DISABLE_PROGRESS_BAR = "disableProgressBar";
    }

    /**
     * Launch Options which are associated with a given list of LaunchPoints.
     */
    public interface LaunchOptions {
        public static final String URL = "url";
    }

    /**
     * View that we launch the feature in.
     */
    enum LaunchView {
        MODAL("modal"),
        MODAL_WITH_CHROME("modal-with-chrome"),
        NON_MODAL("non-modal"),
        TRANSPARENT_MODAL("transparent-modal"),
        /**
         * DEFAULT shares the string "non-modal" with NON_MODAL. Because NON_MODAL comes first in
         * values(), fromString never returns DEFAULT.
         */
        DEFAULT(NON_MODAL.toString());

        private static final String TAG = LaunchView.class.getSimpleName();
        String mLaunchView;

        LaunchView(String mLaunchView) {
            this.mLaunchView = mLaunchView;
        }


        @Override
        public String toString() {
            return mLaunchView;
        }

        @Nullable
        public static LaunchView fromString(String launchView) {
            LaunchView[] launchViews = LaunchView.values();
            for (LaunchView lv : launchViews) {
                // Matching ignores case. Null or unknown input matches nothing and returns null.
                if (lv.toString().equalsIgnoreCase(launchView)) {
                    return lv;
                }
            }
            return null;
        }
    }
}
