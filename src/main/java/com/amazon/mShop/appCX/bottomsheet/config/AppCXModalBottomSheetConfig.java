package com.amazon.mShop.appCX.bottomsheet.config;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * This class represents a configuration for modal bottom sheet.
 *
 */
public class AppCXModalBottomSheetConfig extends AppCXBottomSheetConfig {

    /**
     * Creates an instance of AppCXModalBottomSheetConfig
     */
    private AppCXModalBottomSheetConfig(final String title,
                                        final AppCXBottomSheetHeight defaultHeight,
                                        final boolean extendable,
                                        final FragmentGenerator fragmentGenerator) {
        // Bottom tab visibility is always false for modal sheets, and the builder offers no setter
        // for it.
        super(title, defaultHeight, extendable, false, fragmentGenerator);
    }

    @Override
    public Type getType() {
        return Type.MODAL;
    }

    public static class Builder extends AppCXBottomSheetConfig.Builder<Builder> {
        /**
         * Returns the configuration object for a modal bottom sheet
         *
         * @param fragmentGenerator Fragment generator to create the view for the bottom sheet content
         * @return AppCXModalBottomSheetConfig configuration for a modal bottom sheet
         */
        @Override
        public AppCXBottomSheetConfig build(FragmentGenerator fragmentGenerator) {
            // Title, height and extendable come from the builder. Drag-down-to-close stays at the
            // base default of false.
            return new AppCXModalBottomSheetConfig(mTitle, mDefaultHeight, mExtendable, fragmentGenerator);
        }
    }
}
