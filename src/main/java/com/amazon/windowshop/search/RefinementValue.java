package com.amazon.windowshop.search;

/**
 * One value of a search refinement: the name it shows, the value sent back to search, and how many results it has.
 */
public class RefinementValue {
    private final int mCount;
    private final String mName;
    private final String mValue;
    private final boolean mIsAdult;

    public RefinementValue(int count, String name, String value, Boolean isAdult) {
        mCount = count;
        mName = name;
        mValue = value;
        mIsAdult = isAdult != null && isAdult;
    }

    public int getCount() {
        return mCount;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isAdult() {
        return mIsAdult;
    }
}
