package com.amazon.mShop.fling;

import com.amazon.mShop.weblab.Weblab;

public class FeatureGate {
    private Boolean rioDeprecationState = null;
    private Boolean atlFlingIntegrationState = null;
    public void setRioDeprecationState(Boolean rioDeprecationState){
        this.rioDeprecationState = rioDeprecationState;

    }
    public boolean isRioDeprecated(){
        // Resolved lazily and then cached. Passing null to the setter forces a new lookup, which
        // records the trigger again.
        if(rioDeprecationState == null) {
            rioDeprecationState =  "T1".equals(Weblab.FLING_RIO_114990.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
        }
        return rioDeprecationState;
    }

    /**
     * Whether the tray follows items added to lists on web pages (switching to that list and
     * notifying), resolved once like isRioDeprecated.
     */
    public boolean isATLFlingIntegrationEnabled(){
        if(atlFlingIntegrationState == null) {
            atlFlingIntegrationState = "T1".equals(Weblab.FLING_ATL_INTEGRATION.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
        }
        return atlFlingIntegrationState;
    }
}
