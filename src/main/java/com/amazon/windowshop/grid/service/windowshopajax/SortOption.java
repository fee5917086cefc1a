/*
 * Immutable, serializable sort choice that pairs a display label with the sort value.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

import java.io.Serializable;

public final class SortOption implements Serializable {
    private final String mSortValue;
    private final String mDisplayText;

    /**
     * Package-private, so instances come from code in this package such as the refined-search
     * response parser.
     */
    SortOption(final String displayText, final String sortValue) {
        mDisplayText = displayText;
        mSortValue = sortValue;
    }

    public String getSortValue() {
        return mSortValue;
    }

    public String getDisplayText() {
        return mDisplayText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof SortOption) {
            SortOption sortOption = (SortOption) obj;
            // Equal only when both the display text and the sort value match.
            if (sortOption.mDisplayText.equals(mDisplayText)
                    && sortOption.mSortValue.equals(mSortValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, and the two hashes are combined with the factor 31 so equal
        // pairs hash alike.
        int result = mDisplayText == null ? 0 : mDisplayText.hashCode();
        result = 31 * result + (mSortValue == null ? 0 : mSortValue.hashCode());
        return result;
    }
}
