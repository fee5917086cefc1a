package com.amazon.csm.map;

import com.amazon.mobile.mash.csm.CSM;
import com.amazon.mobile.mash.csm.CSMTransition;
import com.amazon.mobile.mash.csm.publish.CSMPublishingInfo;

/**
 * A transitional class between CSM and MAP. It holds a local {@link CSMTransition}
 * and its {@link CSMPublishingInfo}.
 */

public class AppMAPCSMTransition{
    private final CSMTransition mCSMTransition;
    private final CSMPublishingInfo mCSMInfo;

  public AppMAPCSMTransition() {
    // Each instance starts its own local transition at construction, paired with a fresh
    // publishing info.
    mCSMTransition = CSM.startLocalTransition();
    mCSMInfo = new CSMPublishingInfo();
  }
}
