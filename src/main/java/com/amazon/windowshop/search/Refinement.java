package com.amazon.windowshop.search;

import com.amazon.windowshop.browse.RefinementValues;

import java.util.Arrays;
import java.util.List;

/**
 * One refinement group of a search result (such as Department or Brand): its key, the name it shows, its values and
 * how they are chosen (one or many). Any field is null when the response omits it.
 */
public class Refinement {
    /** The keys of the refinements that the refinement popup always shows first (Prime, one-day, department, rating, price). */
    private static final List<String> TOP_FIVE_CATEGORY_KEYS = Arrays.asList("is_prime_benefit", "is_prime",
            "prime_one_day_regions", "node", "review-rating", "price");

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

    /** Whether this is one of the refinements that the refinement popup always shows first. */
    public boolean isOneOfTopFiveRefinementCategories() {
        return TOP_FIVE_CATEGORY_KEYS.contains(mKey);
    }

    /** Whether the refinement is missing or has no values. */
    public static boolean isEmpty(Refinement refinement) {
        return refinement == null || refinement.mRefinementValues == null || refinement.mRefinementValues.isEmpty();
    }
}
