package com.amazon.mShop.gno;

/**
 * What replaces a menu entry's text, ref marker and click listener while it applies (e.g. under
 * a weblab treatment). Unset values keep the entry's own.
 */
public class GNODrawerItemOverride {
    private int mTextId;
    private String mRefMarker;
    private GNODrawerItemSimple.GNOItemOnClickListener mListener;

    private GNODrawerItemOverride() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * @return the string resource of the text, 0 for none.
     */
    public int getTextId() {
        return mTextId;
    }

    public String getRefMarker() {
        return mRefMarker;
    }

    public GNODrawerItemSimple.GNOItemOnClickListener getListener() {
        return mListener;
    }

    public static class Builder {
        private final GNODrawerItemOverride mOverride = new GNODrawerItemOverride();

        public Builder withTextId(final int textId) {
            mOverride.mTextId = textId;
            return this;
        }

        public Builder withRefMarker(final String refMarker) {
            mOverride.mRefMarker = refMarker;
            return this;
        }

        public Builder withListener(final GNODrawerItemSimple.GNOItemOnClickListener listener) {
            mOverride.mListener = listener;
            return this;
        }

        public GNODrawerItemOverride build() {
            return mOverride;
        }
    }
}
