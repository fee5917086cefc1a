package com.amazon.mShop.cart;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public class MShopCartUtil {
  //Supported Marketplace to use New Weblab based Cart Client pre JP DP Launch
  private static final Set<String> PRE_JP_DP_LAUNCH_NEW_CART_CLIENT_SUPPORTED_LOCALES = ImmutableSet.of(
      "ATVPDKIKX0DER", // US
      "A1F83G8C2ARO7P" // GB
  );

  //Supported Marketplace to use New Weblab based Cart Client post JP DP Launch
  private static final Set<String> POST_JP_DP_LAUNCH_NEW_CART_CLIENT_SUPPORTED_LOCALES = ImmutableSet.of(
      "ATVPDKIKX0DER", // US
      "A1F83G8C2ARO7P", // GB
      "A1PA6795UKMFR9", // DE
      "A1VC38T7YXB528"  // JP
  );

  private final Localization mLocalization;

  @Inject
  public MShopCartUtil(final Localization localization) {
    // Fails at construction rather than on first use.
    Preconditions.checkNotNull(localization, "Localization service is null");
    mLocalization = localization;
  }

  /**
   * Method to determine if the new cart client is available for the given {@link Marketplace}.
   * @param marketplace the marketplace to check if the new cart client is available for it.
   * @return true if the new cart client is available, false otherwise.
   * @throws NullPointerException Th marketplace is null.
   */
  public boolean isNewCartClientAvailable(final Marketplace marketplace) throws NullPointerException {
    // Checked before the weblab is read, so a null marketplace throws whatever the treatment.
    Preconditions.checkNotNull(marketplace);
    // Treatment T1 selects the larger post-launch set of four ids; anything else selects the
    // pre-launch set of two.
    return Weblab.MSHOP_ANDROID_DE_JP_FRESH_CART.getWeblab().getTreatmentAssignment().equals("T1") ?
        POST_JP_DP_LAUNCH_NEW_CART_CLIENT_SUPPORTED_LOCALES.contains(marketplace.getObfuscatedId()) :
        PRE_JP_DP_LAUNCH_NEW_CART_CLIENT_SUPPORTED_LOCALES.contains(marketplace.getObfuscatedId());
  }

  /**
   * Method to determine if the new cart client is available for the current {@link Marketplace},
   * it being US, GB, JP, or DE depending on the Weblab treatment.
   * @return true if the new cart client is available, false otherwise.
   */
  public boolean useNewCartClient() {
    Marketplace currentMarketplace = mLocalization.getCurrentMarketplace();
    // Short-circuits: when the AAPI weblab is T1 the marketplace and resource checks are skipped
    // and the result is true.
    return useAAPICartClient() || (isNewCartClientAvailable(currentMarketplace) &&
        ResourcesUtils.getBoolean(R.bool.include_fresh_in_cart));
  }

  /**
   * Method to check Weblab treatment to determine which endpoint should be used for the cart header
   * @return true if AAPI should be used
   */
  public boolean useAAPICartClient() {
    // Constant first, so a null treatment yields false instead of throwing.
    return "T1".equals(Weblab.MSHOP_ANDROID_AAPI_CART.getWeblab().getTreatmentAssignment());
  }

}
