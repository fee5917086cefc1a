/*
 * An adjustment condition with a single shared instance, created through a holder interface on the
 * first getInstance call. shouldAdjust is true when the current marketplace id is in a fixed
 * three-entry list or when the weblab with resource id MSHOP_EMBER_V2 has treatment "T1". The list
 * is checked first, so the weblab is not read when the marketplace matches.
 */
package com.amazon.mShop.font.impl.condition;

import com.amazon.mShop.font.impl.R;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.List;

public class AEMarketplaceCondition implements AdjustCondition {

  /**
   * Built on first use by getAllow_ListedMarketplaces and reused afterwards.
   */
  private List<String> allow_listedMarketplaces;

  private interface SingletonHolder {

    AEMarketplaceCondition INSTANCE =
        new AEMarketplaceCondition();
  }

  private AEMarketplaceCondition() {
  }

  public static AEMarketplaceCondition getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public boolean shouldAdjust() {
    return isMarketplaceAllow_Listed() || isEmberV2WeblabOn();
  }

  private boolean isEmberV2WeblabOn() {
    // Any treatment other than exactly "T1", including null, counts as off.
    return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_EMBER_V2).getTreatment());
  }

  private boolean isMarketplaceAllow_Listed() {
    String marketplaceObfuscatedId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
    return getAllow_ListedMarketplaces().contains(marketplaceObfuscatedId);
  }

  private List<String> getAllow_ListedMarketplaces() {
    if (allow_listedMarketplaces == null) {
      allow_listedMarketplaces = new ArrayList<String>();
      allow_listedMarketplaces.add("A2VIGQ35RCS4UG");
      allow_listedMarketplaces.add("A17E79C6D8DWNP");
      allow_listedMarketplaces.add("ARBP9OOSHTCHU");
    }
    return allow_listedMarketplaces;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException("clone not supported");
  }
}
