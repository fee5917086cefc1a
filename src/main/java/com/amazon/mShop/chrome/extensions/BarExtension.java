/*
 * Bar-shaped chrome extensions that report a pixel height and content affinity; the nested
 * subtypes place a bar at the top, as a scrolling subnav, at the bottom, or as a bottom overlay.
 */
package com.amazon.mShop.chrome.extensions;

import android.content.res.Resources;

public interface BarExtension extends ViewProviderExtension, VisibleChromeExtension {
  int getHeightInPixels(Resources resources);
  int getContentAffinity();

  public interface TopFixed extends BarExtension {}
  public interface Subnav extends BarExtension {
    int getScrollFlags();
  }
  public interface BottomFixed extends BarExtension {}

  public interface BottomOverlay extends BarExtension {}
}
