package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.clientstore.abs.exceptions.CannotFindSegmentException;

/**
 * The feature id and segment id together make up the A2Z store feature settings.
 */
public interface AbsFeatureConfig {

    boolean isEnabled();

    String getFeatureId();

    /**
     * Get the segment id for A2Z. <br>
     * Throws CannotFindSegmentException if the segment id cannot be found.
     */
    String getSegmentId() throws CannotFindSegmentException;

}
