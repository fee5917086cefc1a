/*
 * Groups single-method functional interfaces, one per activity hook: lifecycle events (pause,
 * resume, window attach and detach, fragment attach, configuration change, memory trim), removal
 * of navigation locations, showing and clearing an overlay, and lookups of the current navigation
 * event, fragment and content view. Because each is a functional interface it can be satisfied by
 * a lambda or method reference, and an object can implement only the hooks it needs.
 */
package com.amazon.mShop.chrome.extensions;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Collection;

public interface ChromeExtensionActivityCallbacks {

  /**
   * Remove specified navigation locations
   */
  @FunctionalInterface
  public interface RemoveNavigationLocations {
    public void removeNavigationLocations(Collection<NavigationLocation> locations);
  }

  @FunctionalInterface
  public interface ClearOverlay {
    void clearOverlay();
  }

  @FunctionalInterface
  public interface ShowOverlay {
    boolean showOverlay(NavigationStateChangeEvent event);
  }

  @FunctionalInterface
  public interface GetCurrentNavigationStateChangeEvent {
    NavigationStateChangeEvent getCurrentNavigationStateChangeEvent();
  }

  @FunctionalInterface
  public interface GetCurrentFragment {
    Fragment getCurrentFragment();
  }

  @FunctionalInterface
  public interface GetContentView {
    View getContentView(final Context context);
  }

  @FunctionalInterface
  public interface OnDetachedFromWindow {
    void onDetachedFromWindow();
  }

  @FunctionalInterface
  public interface OnAttachedToWindow {
    void onAttachedToWindow();
  }

  @FunctionalInterface
  public interface OnPause {
    void onPause();
  }

  @FunctionalInterface
  public interface OnResume {
    void onResume();
  }

  @FunctionalInterface
  public interface OnAttachFragment {
    void onAttachFragment(Fragment fragment);
  }  

  @FunctionalInterface
  public interface OnConfigurationChanged {
    void onConfigurationChanged(Configuration configuration);
  }

  @FunctionalInterface
  public interface OnTrimMemory {
    /**
     * The method name starts with a capital letter, so implementers must declare OnTrimMemory
     * exactly as written to override it.
     */
    void OnTrimMemory(int level);
  }
}
