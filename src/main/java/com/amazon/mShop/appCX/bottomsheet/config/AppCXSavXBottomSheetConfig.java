package com.amazon.mShop.appCX.bottomsheet.config;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetDelegate;
import com.amazon.mShop.rendering.FragmentGenerator;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * This class represents a configuration for SavX types of bottom sheets, defined by collapsed, peek and
 * expanded heights. It is always a persistent, extendable sheet with the bottom tab visible.
 */
public class AppCXSavXBottomSheetConfig extends AppCXBottomSheetConfig {
    /**
     * Prefix for the range-check message. The rejected value is appended with %f.
     */
    static final String INVALID_HEIGHT_FRACTION = "Invalid height fraction! Value should be between 0-1, provided value:";

    /**
     * The height desired when the sheet is collapsed. Acceptable values: [0, 1].
     */
    private final float mCollapsedHeightFraction;
    /**
     * The height desired when the sheet is in peek state. Acceptable values: [0, 1].
     */
    private float mPeekHeightFraction;
    /**
     * Only one of this and mPeekHeightFraction is in use. Each setter resets the other to
     * Float.MIN_VALUE, which marks a value as unset.
     */
    private float mPeekHeightAbsolute;
    /**
     * The height desired when the sheet is expanded. Acceptable values: [0, 1].
     */
    private final float mExpandedHeightFraction;
    private final AppCXBottomSheetDelegate mBottomSheetDelegate;

    /**
     * Creates an instance of AppCXSavXBottomSheetConfig
     */
    private AppCXSavXBottomSheetConfig(final FragmentGenerator fragmentGenerator,
                                       final float collapsedHeightFraction,
                                       final float peekHeightFraction,
                                       final float peekHeightAbsolute,
                                       final float expandedHeightFraction,
                                       final AppCXBottomSheetDelegate bottomSheetDelegate) {
        // Title and default height are always null, and extendable and bottom tab visible are
        // always true, whatever was set on the builder. Only the height fields below describe the
        // sheet's size.
        super(null, null, true, true, fragmentGenerator);
        this.mCollapsedHeightFraction = collapsedHeightFraction;
        this.mPeekHeightFraction = peekHeightFraction;
        this.mPeekHeightAbsolute = peekHeightAbsolute;
        this.mExpandedHeightFraction = expandedHeightFraction;
        this.mBottomSheetDelegate = bottomSheetDelegate;
    }

    @Override
    public Type getType() {
        return Type.PERSISTENT;
    }

    public float getExpandedHeightFraction() {
        return mExpandedHeightFraction;
    }

    /**
     * @return peek height fraction of the bottom sheet view
     */
    public float getPeekHeightFraction() {
        return mPeekHeightFraction;
    }

    /**
     * @param peekHeightFraction peek height fraction for bottom sheet
     */
    public void setPeekHeightFraction(final float peekHeightFraction) {
        this.mPeekHeightFraction = peekHeightFraction;
        // Switching to a fraction clears the absolute peek height. Unlike the builder, this setter
        // runs no range or ordering check.
        this.mPeekHeightAbsolute = Float.MIN_VALUE;
    }

    /**
     * @return peek height of the bottom sheet view, Float.MIN_VALUE when not set
     */
    public float getPeekHeightAbsolute() {
        return mPeekHeightAbsolute;
    }

    /**
     * @param peekHeightAbsolute peek height for bottom sheet
     */
    public void setPeekHeightAbsolute(final float peekHeightAbsolute) {
        this.mPeekHeightAbsolute = peekHeightAbsolute;
        // Switching to an absolute height clears the peek fraction. No checks run here either.
        this.mPeekHeightFraction = Float.MIN_VALUE;
    }

    public float getCollapsedHeightFraction() {
        return mCollapsedHeightFraction;
    }

    public AppCXBottomSheetDelegate getBottomSheetDelegate() {
        return mBottomSheetDelegate;
    }

    public static class Builder extends AppCXBottomSheetConfig.Builder<Builder> {
        protected AppCXBottomSheetDelegate mBottomSheetDelegate;
        /**
         * The height desired when the sheet is expanded. Acceptable values: [0, 1].
         */
        protected float mExpandedHeightFraction = Float.MIN_VALUE;
        /**
         * the height of the sheet when it's in peek state, can be specified either as absolute height or percentage of
         * total screen height. The percentage should be in the [0,1] range.
         */
        protected float mPeekHeightFraction = Float.MIN_VALUE;
        /**
         * Float.MIN_VALUE is the smallest positive float, not a negative number. An unset height
         * therefore compares as just above 0 in validate().
         */
        protected float mPeekHeightAbsolute = Float.MIN_VALUE;
        protected float mCollapsedHeightFraction = Float.MIN_VALUE;

        /**
         * Builder method for setting the expanded height fraction of the bottom sheet.
         *
         * @param expandedHeightFraction the expanded height fraction of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        public Builder setExpandedHeightFraction(float expandedHeightFraction) {
            validateHeightFraction(expandedHeightFraction);
            this.mExpandedHeightFraction = expandedHeightFraction;
            return this;
        }

        /**
         * Builder method for setting the peek height fraction of the bottom sheet.
         *
         * @param peekHeightFraction the peek height fraction of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        public Builder setPeekHeightFraction(float peekHeightFraction) {
            validateHeightFraction(peekHeightFraction);
            this.mPeekHeightFraction = peekHeightFraction;
            this.mPeekHeightAbsolute = Float.MIN_VALUE;
            return this;
        }

        /**
         * Builder method for setting the absolute height of the bottom sheet.
         *
         * @param peekHeightAbsolute the absolute height of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        public Builder setPeekHeightAbsolute(float peekHeightAbsolute) {
            // No [0, 1] range check applies here. Setting an absolute peek clears the fraction, so
            // validate() skips the peek ordering check.
            this.mPeekHeightAbsolute = peekHeightAbsolute;
            this.mPeekHeightFraction = Float.MIN_VALUE;
            return this;
        }

        /**
         * Builder method for setting the collapsed height fraction of the bottom sheet.
         *
         * @param collapsedHeightFraction the collapsed height fraction of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        public Builder setCollapsedHeightFraction(float collapsedHeightFraction) {
            validateHeightFraction(collapsedHeightFraction);
            this.mCollapsedHeightFraction = collapsedHeightFraction;
            return this;
        }

        /**
         * Builder method for setting the delegate of the bottom sheet.
         *
         * @param bottomSheetDelegate the delegate of the bottom sheet
         * @return Updated Builder object for chaining other values
         */
        public Builder setBottomSheetDelegate(AppCXBottomSheetDelegate bottomSheetDelegate) {
            this.mBottomSheetDelegate = bottomSheetDelegate;
            return this;
        }

        /**
         * The range is inclusive, so 0 and 1 are both accepted. The exception is thrown by the
         * setter, before build() is reached.
         */
        private void validateHeightFraction(float heightFraction) {
            if ((double) heightFraction > 1 || (double) heightFraction < 0) {
                throw new IllegalArgumentException(String.format("%s %f", INVALID_HEIGHT_FRACTION, heightFraction));
            }
        }

        /**
         * Returns the configuration object for a SavX bottom sheet
         *
         * @param fragmentGenerator Fragment generator to create the view for the bottom sheet content
         * @return AppCXSavXBottomSheetConfig configuration for a SavX bottom sheet
         */
        @Override
        public AppCXSavXBottomSheetConfig build(FragmentGenerator fragmentGenerator) {
            // Ordering is checked only here, so the setters may be called in any order.
            validate();
            return new AppCXSavXBottomSheetConfig(fragmentGenerator, mCollapsedHeightFraction,
                    mPeekHeightFraction, mPeekHeightAbsolute, mExpandedHeightFraction, mBottomSheetDelegate);
        }

        @SuppressFBWarnings(value = "FE_FLOATING_POINT_EQUALITY")
        private void validate() {
            // Exact equality works because the sentinel is assigned directly and never computed.
            // That is why the floating-point equality warning is suppressed.
            if (mPeekHeightAbsolute == Float.MIN_VALUE) {
                // Heights must strictly increase. Collapsed 0.1, peek 0.4 and expanded 0.9 pass,
                // while peek 0.4 with expanded 0.4 fails. An unset expanded height always fails,
                // because no value in [0, 1] lies strictly between 0 and Float.MIN_VALUE.
                if (!((mCollapsedHeightFraction < mPeekHeightFraction) && (mPeekHeightFraction < mExpandedHeightFraction))) {
                    throw new IllegalStateException(String.format("Height fractions must be increasing: collapsed: %f, peek: %f, expanded: %f",
                            mCollapsedHeightFraction, mPeekHeightFraction, mExpandedHeightFraction, mBottomSheetDelegate));
                }
            } else if (!(mCollapsedHeightFraction < mExpandedHeightFraction)) {
                // With an absolute peek height, only collapsed and expanded are compared. The
                // absolute value is not checked against them.
                throw new IllegalStateException(String.format("Height fractions must be increasing: collapsed: %f, expanded: %f",
                        mCollapsedHeightFraction, mExpandedHeightFraction));
            }
        }
    }
}
