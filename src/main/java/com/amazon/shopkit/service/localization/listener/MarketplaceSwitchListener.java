package com.amazon.shopkit.service.localization.listener;

/**
 * A marketplace switch listener of default priority (0); subclasses implement the switch callbacks
 * they need.
 */
public abstract class MarketplaceSwitchListener extends PrioritizedMarketplaceSwitchListener {
    @Override
    public int getPriority() {
        return 0;
    }
}
