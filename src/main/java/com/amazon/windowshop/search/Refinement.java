package com.amazon.windowshop.search;

import com.amazon.windowshop.browse.RefinementValues;

/**
 * One refinement group of a search result (such as Department or Brand): its key, the name it shows, its values and
 * how they are chosen (one or many). Any field is null when the response omits it.
 */
public class Refinement {
    private final String mKey;
    private final String mName;
    private final RefinementValues mRefinementValues;
    private final String mSelectionType;

    public Refinement(String key, String name, RefinementValues refinementValues, String selectionType) {
        mKey = key;
        mName = name;
        mRefinementValues = refinementValues;
        mSelectionType = selectionType;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public RefinementValues getRefinementValues() {
        return mRefinementValues;
    }

    public String getSelectionType() {
        return mSelectionType;
    }
}
