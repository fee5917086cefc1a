package com.amazon.mShop.pantry;

import com.amazon.retailsearch.android.ui.results.ProductViewFeatureName;

/**
 * Allowed Pantry specific keys in Add to Cart response.
 */
public enum PantryATCResponseJsonKey {
  /**
   * Pairs the "promoMessage" JSON key with the PANTRY_COUPON feature. Only keys listed in this
   * enum are allowed.
   */
  PROMO_MESSAGE("promoMessage", ProductViewFeatureName.PANTRY_COUPON);

  private final String responseKeyName;
  private final ProductViewFeatureName featureName;

  PantryATCResponseJsonKey(final String responseKeyName, final ProductViewFeatureName featureName) {
    this.responseKeyName = responseKeyName;
    this.featureName = featureName;
  }

  /**
   * Return the key from the Add to Cart response.
   * @return the key from the Add to Cart response.
   */
  public String getResponseKeyName() {
    return responseKeyName;
  }

  /**
   * Return the feature name associated with the current key.
   * @return the feature name associated with the current key.
   */
  public ProductViewFeatureName getFeatureName() {
    return featureName;
  }
}
