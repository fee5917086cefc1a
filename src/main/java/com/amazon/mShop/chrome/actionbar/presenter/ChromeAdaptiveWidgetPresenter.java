package com.amazon.mShop.chrome.actionbar.presenter;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.extensions.ChromeNavigationContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.searchscope.api.SearchScopeService;

/**
 * Implementing classes can respond to newly added chrome navigation models
 */
public interface ChromeAdaptiveWidgetPresenter {

  /**
   * Updates the widget for a new chrome navigation.
   */
  public void updateWithNewNavigation(
      final AmazonActivity activityContext,
      final SearchScopeService searchScopeService,
      final ChromeRootConfig chromeActionBarConfig,
      final ChromeNavigationContext chromeNavigationContext,
      final VersionNumber versionNumber);
}
