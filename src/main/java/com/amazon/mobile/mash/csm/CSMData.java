/*
 * Holds one transition's collected data in three holders: timings, metadata and tags. Each holder
 * is created with the object and never replaced, so references handed out by the holder getters
 * stay current. The map and set getters pass through whatever the holders return.
 */
package com.amazon.mobile.mash.csm;

import com.amazon.mobile.mash.csm.tag.CSMTag;
import com.amazon.mobile.mash.csm.timings.CSMTiming;
import com.amazon.mobile.mash.csm.transition.CSMMetadata;

import java.util.Map;
import java.util.Set;

/**
 * What a CSM transition collects: the timings of its points, its attributes and its tags.
 */
public final class CSMData {
    private final CSMTiming mTiming = new CSMTiming();
    private final CSMMetadata mMetadata = new CSMMetadata();
    private final CSMTag mTags = new CSMTag();

    public CSMTiming getTiming() {
        return mTiming;
    }

    public CSMMetadata getMetadata() {
        return mMetadata;
    }

    public CSMTag getTags() {
        return mTags;
    }

    public Map<String, Long> getTimingMap() {
        return mTiming.getTimings();
    }

    public Map<String, String> getMetadataMap() {
        return mMetadata.getTransitionInfo();
    }

    public Set<String> getTagsSet() {
        return mTags.getTags();
    }
}
