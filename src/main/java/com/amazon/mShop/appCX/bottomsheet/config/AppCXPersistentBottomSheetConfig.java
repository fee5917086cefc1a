package com.amazon.mShop.appCX.bottomsheet.config;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * Configuration to for persistent bottom sheet.
 */
public class AppCXPersistentBottomSheetConfig extends AppCXBottomSheetConfig {

    /**
     * Creates an instance of AppCXPersistentBottomSheetConfig
     */
    private AppCXPersistentBottomSheetConfig(final String title,
                                             final AppCXBottomSheetHeight defaultHeight,
                                             final boolean extendable,
                                             final FragmentGenerator fragmentGenerator) {
        // Persistent sheets always keep the bottom tab visible, and the builder has no setter to
        // change it.
        super(title, defaultHeight, extendable, true, fragmentGenerator);
    }


    @Override
    public Type getType() {
        return Type.PERSISTENT;
    }

    public static class Builder extends AppCXBottomSheetConfig.Builder<AppCXPersistentBottomSheetConfig.Builder> {
        /**
         * Returns the configuration object for a persistent bottom sheet
         *
         * @param fragmentGenerator Fragment generator to create the view for the bottom sheet content
         * @return AppCXPersistentBottomSheetConfig configuration for a persistent bottom sheet
         */
        @Override
        public AppCXBottomSheetConfig build(FragmentGenerator fragmentGenerator) {
            // The declared return type is the base config, so callers that need the persistent
            // type must cast.
            return new AppCXPersistentBottomSheetConfig(mTitle, mDefaultHeight, mExtendable, fragmentGenerator);
        }
    }
}
