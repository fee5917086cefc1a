package com.amazon.mobile.mash.csm;

import android.content.Context;

import com.amazon.mobile.mash.csm.publish.CSMPublisher;
import com.amazon.mobile.mash.csm.publish.CSMPublishingInfo;
import com.amazon.mobile.mash.csm.util.AppInfoUtil;

/**
 * Class that helps with setting up timings and attributes for any kind of CSM transition.
 */
public class CSMTransition {
    private static final String TAG = CSMTransition.class.getSimpleName();

    private CSMData mCSMData;
    private CSMPublisher mCSMPublisher;

    public CSMTransition() {
        mCSMData = new CSMData();
        mCSMPublisher = new CSMPublisher();
    }

    /**
     * Mark timing point for current time.
     */
    public long mark(String timePoint) {
        // Uses wall-clock milliseconds.
        return mark(timePoint, System.currentTimeMillis());
    }

    /**
     * Mark timing point for passed time.
     */
    public long mark(String timePoint, long timeInMillis) {
        return mCSMData.getTiming().addTiming(timePoint, timeInMillis);
    }

    /**
     * Add attribute to metadata, override the attribute with the same key.
     */
    public void addAttribute(String key, String value) {
        mCSMData.getMetadata().addTransitionInfo(key, value);
    }

    /**
     * Add tag.
     */
    public void addTag(String tag) {
        mCSMData.getTags().addTag(tag);
    }

    /**
     * Function to mark timing point transitionStop separately, add non existing attributes, add default
     * attributes and publish the data.
     */
    public void stopTransition(Context context, CSMPublishingInfo publishingInfo) {
        // transitionStop is always stamped at call time here rather than through mark.
        mCSMData.getTiming().addTiming("transitionStop", System.currentTimeMillis());
        // The NonExisting variants keep values already set through addAttribute. Defaults follow
        // the explicit values.
        mCSMData.getMetadata().addNonExistingTransitionInfo("platform", "android");
        mCSMData.getMetadata().addNonExistingTransitionInfo("appName", AppInfoUtil.getAppName(context));
        mCSMData.getMetadata().addNonExistingTransitionInfo("appVersion", AppInfoUtil.getAppVersion(context));
        mCSMData.getMetadata().addDefaults();

        // The publisher needs the context before publishing
        CSMPublisher.setPublishingContext(context);
        mCSMPublisher.publishData(publishingInfo, mCSMData);
    }
}
