package com.amazon.mobile.mash.interception;

/**
 * Model class for a parameter to represent the name of a parameter
 * and its position within the path after splitting with "/"
 * 
 *
 */
public final class ParameterModel {
    public String mName;
    public int mPathSegmentIndex;

    /**
     * Package-private, so instances are created only within the interception package.
     */
    ParameterModel(String name, int segmentIdx) {
        this.mName = name;
        this.mPathSegmentIndex = segmentIdx;
    }
}
