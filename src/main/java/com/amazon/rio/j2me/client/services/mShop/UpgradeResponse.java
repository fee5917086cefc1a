/*
 * Holds one UpgradeInfo through a plain getter and setter; it stays null until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class UpgradeResponse {
    private UpgradeInfo upgradeInfo;

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(final UpgradeInfo value) {
        this.upgradeInfo = value;
    }
}
