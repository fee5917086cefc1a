/*
 * Immutable holder for one choice within a refinement group: count, display name, value and adult
 * flag. Count is null when the JSON gave none.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

public final class RefinementValue {
    public final Integer mCount;
    public final String mName;
    public final String mValue;
    private final Boolean mIsAdult;

    public RefinementValue(final Integer count, final String name, final String value, final Boolean isAdult) {
        mCount = count;
        mName = name;
        mValue = value;
        mIsAdult = isAdult;
    }
}
