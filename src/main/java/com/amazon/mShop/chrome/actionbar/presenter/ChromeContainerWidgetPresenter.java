/*
 * Marker type that adds nothing to ChromeAdaptiveWidgetPresenter's contract.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

public interface ChromeContainerWidgetPresenter extends ChromeAdaptiveWidgetPresenter {

}
