package com.amazon.mShop.appgrade.executor;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.ui.ControllerProvider;

/**
 * Runs the campaigns of one type.
 */
public interface CampaignExecutor extends ControllerProvider {

    /**
     * @return false when the campaign was skipped
     */
    boolean execute(Campaign campaign);

    void cancelLastCommand();
}
