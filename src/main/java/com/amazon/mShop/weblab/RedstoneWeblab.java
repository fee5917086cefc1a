package com.amazon.mShop.weblab;

import com.amazon.platform.extension.weblab.AbstractWeblab;
import com.amazon.weblab.mobile.IMobileWeblab;

/**
 * Extension weblab backed by the RedstoneWeblabController's client; every call reads the weblab
 * anew, so it follows session and marketplace changes.
 */
final class RedstoneWeblab extends AbstractWeblab {

    RedstoneWeblab(final String name, final String stage) {
        super(name, stage);
    }

    @Override
    public IMobileWeblab getWeblab() {
        return RedstoneWeblabController.getInstance().getWeblab(getName(), getDefaultTreatment());
    }

    @Override
    public String getTreatment() {
        return getWeblab().getTreatmentAssignment();
    }

    @Override
    public String triggerAndGetTreatment() {
        return getWeblab().getTreatmentAndRecordTrigger().getTreatment();
    }

    @Override
    public void trigger() {
        getWeblab().recordTrigger();
    }
}
