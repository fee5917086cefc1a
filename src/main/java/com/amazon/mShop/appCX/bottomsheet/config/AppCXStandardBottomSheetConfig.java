package com.amazon.mShop.appCX.bottomsheet.config;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * A configuration object for the standard bottom sheet.
 */
public class AppCXStandardBottomSheetConfig extends AppCXBottomSheetConfig {
    /**
     * This is the only sheet type whose drag-down-to-close can be true. The base class returns
     * false for the others.
     */
    private final boolean mDragDownToCloseEnabled;

    /**
     * Creates an instance of AppCXStandardBottomSheetConfig
     */
    private AppCXStandardBottomSheetConfig(final String title, final AppCXBottomSheetHeight defaultHeight, final boolean extendable, final boolean bottomTabVisible, final FragmentGenerator fragmentGenerator, final boolean dragDownToCloseEnabled) {
        super(title, defaultHeight, extendable, bottomTabVisible, fragmentGenerator);
        mDragDownToCloseEnabled = dragDownToCloseEnabled;
    }

    @Override
    public Type getType() {
        return Type.STANDARD;
    }

    @Override
    public boolean isDragDownToCloseEnabled() {
        return mDragDownToCloseEnabled;
    }

    public static class Builder extends AppCXBottomSheetConfig.Builder<Builder> {
        /**
         * Both options stay false unless their setters are called.
         */
        private boolean mBottomTabVisible = false;
        private boolean mDragDownToCloseEnabled = false;


        /**
         * Builder method for bottom tab visibility
         *
         * @param bottomTabVisible - A boolean indicating if the bottom sheet will be above the bottom tab.
         * @return Updated Builder object for chaining other values
         */
        public Builder setBottomTabVisible(boolean bottomTabVisible) {
            mBottomTabVisible = bottomTabVisible;
            return this;
        }

        /**
         * Builder method for enabling the drag down to close option only for standard bottom sheets
         *
         * @param dragDownToCloseEnabled - enables drag down to close or no
         */
        public Builder setDragDownToCloseEnabled(boolean dragDownToCloseEnabled) {
            mDragDownToCloseEnabled = dragDownToCloseEnabled;
            return this;
        }

        /**
         * Returns the configuration object for a standard bottom sheet
         *
         * @param fragmentGenerator Fragment generator to create the view for the bottom sheet content
         * @return AppCXStandardBottomSheetConfig configuration for standard bottom sheet
         */
        @Override
        public AppCXBottomSheetConfig build(FragmentGenerator fragmentGenerator) {
            // This is the only builder that lets the caller choose bottom tab visibility. Modal
            // and persistent fix it.
            return new AppCXStandardBottomSheetConfig(mTitle, mDefaultHeight, mExtendable, mBottomTabVisible, fragmentGenerator, mDragDownToCloseEnabled);
        }
    }
}
