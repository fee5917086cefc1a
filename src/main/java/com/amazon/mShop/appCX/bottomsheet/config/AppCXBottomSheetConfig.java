package com.amazon.mShop.appCX.bottomsheet.config;

import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * An abstract class to be extended to provide different variations of bottom sheet configuration.
 */
public abstract class AppCXBottomSheetConfig {
    private final String mTitle;
    private final AppCXBottomSheetHeight mDefaultHeight;
    private final boolean mExtendable;
    private final boolean mBottomTabVisible;
    private final FragmentGenerator mFragmentGenerator;

    /**
     * Values are stored as given, with no null or range checks. Subclasses fix some of them, for
     * example modal sheets always pass false for bottom tab visibility.
     */
    protected AppCXBottomSheetConfig(String title, AppCXBottomSheetHeight defaultHeight, boolean extendable, boolean bottomTabVisible, FragmentGenerator fragmentGenerator) {
        mTitle = title;
        mDefaultHeight = defaultHeight;
        mExtendable = extendable;
        mBottomTabVisible = bottomTabVisible;
        mFragmentGenerator = fragmentGenerator;
    }

    /**
     * @return title of the bottom sheet
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return the default height of the bottom sheet
     */
    public AppCXBottomSheetHeight getDefaultHeight() {
        return mDefaultHeight;
    }

    /**
     * @return whether the bottom sheet is extendable
     */
    public boolean isExtendable() {
        return mExtendable;
    }

    /**
     * @return whether the bottom tab is visible when displaying the bottom sheet
     */
    public boolean isBottomTabVisible() {
        return mBottomTabVisible;
    }

    /**
     * @return fragment generator to generate the view for the bottom sheet content
     */
    public FragmentGenerator getFragmentGenerator() {
        return mFragmentGenerator;
    }

    /**
     * @return the type of the bottom sheet - Standard, Modal or Persistent
     */
    public abstract Type getType();

    /**
     * Only standard bottom sheets can enable this option.
     *
     * @return whether dragging the bottom sheet down closes it
     */
    public boolean isDragDownToCloseEnabled() {
        // Defaults to false for every type. Only the standard config overrides this, with a value
        // from its builder.
        return false;
    }

    public enum Type {
        STANDARD,
        MODAL,
        PERSISTENT
    }

    /**
     * The self-referencing type parameter lets base setters return the concrete builder, so
     * subclass setters can be chained after them. Each subclass must declare itself as T, or the
     * unchecked casts below fail where the result is used.
     */
    public static abstract class Builder<T extends Builder<T>> {
        /**
         * Not every subclass reads these. The SavX builder ignores title, default height and
         * extendable.
         */
        protected String mTitle;
        protected AppCXBottomSheetHeight mDefaultHeight;
        protected boolean mExtendable;

        /**
         * Builder method for the title of the bottom sheet
         *
         * @param title - title for the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            mTitle = title;
            // The cast holds because every subclass builder passes itself as T.
            return (T) this;
        }

        /**
         * Builder method for the height of the bottom sheet
         *
         * @param defaultHeight the height of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        @SuppressWarnings("unchecked")
        public T setDefaultHeight(AppCXBottomSheetHeight defaultHeight) {
            mDefaultHeight = defaultHeight;
            return (T) this;
        }

        /**
         * Builder method for the extendablity of the bottom sheet
         *
         * @param extendable The extendablity of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        @SuppressWarnings("unchecked")
        public T setExtendable(boolean extendable) {
            mExtendable = extendable;
            return (T) this;
        }

        /**
         * Returns the correct configuration based on the field values provided to the builder.
         *
         * @param fragmentGenerator Fragment generator to create the view for the bottom sheet content
         * @return AppCXBottomSheetConfig an instance of AppCXBottomSheetConfig
         */
        public abstract AppCXBottomSheetConfig build(FragmentGenerator fragmentGenerator);
    }
}
