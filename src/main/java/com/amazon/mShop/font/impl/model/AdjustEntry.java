/*
 * Holds one immutable rule of the typeface adjustment: the asset path of the typeface to match,
 * the asset path of its replacement, and the condition that decides whether the swap applies now.
 */
package com.amazon.mShop.font.impl.model;

import com.amazon.mShop.font.impl.condition.AdjustCondition;

/**
 * A typeface (by its asset path), the typeface that replaces it, and when.
 */
public class AdjustEntry {
    private final String mTypefaceAssetsFilePath;
    private final String mAdjustedTypefaceAssetsFilePath;
    /**
     * Kept by reference and asked later, so its answer can change between lookups of the same
     * entry.
     */
    private final AdjustCondition mAdjustCondition;

    public AdjustEntry(String typefaceAssetsFilePath, String adjustedTypefaceAssetsFilePath,
                       AdjustCondition adjustCondition) {
        mTypefaceAssetsFilePath = typefaceAssetsFilePath;
        mAdjustedTypefaceAssetsFilePath = adjustedTypefaceAssetsFilePath;
        mAdjustCondition = adjustCondition;
    }

    public String getTypefaceAssetsFilePath() {
        return mTypefaceAssetsFilePath;
    }

    public String getAdjustedTypefaceAssetsFilePath() {
        return mAdjustedTypefaceAssetsFilePath;
    }

    public AdjustCondition getAdjustCondition() {
        return mAdjustCondition;
    }
}
