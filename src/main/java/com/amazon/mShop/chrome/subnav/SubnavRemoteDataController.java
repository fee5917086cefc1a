/*
 * Process-wide RemoteDataController for the "subnav" tree, built once from the application context
 * with a fixed bundled, remote-fetch and metrics config.
 */
package com.amazon.mShop.chrome.subnav;

import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.config.NavMenuBundledConfig;
import com.amazon.mShop.menu.platform.config.NavMenuRemoteFetchConfig;
import com.amazon.mShop.menu.platform.config.SubnavMetricsListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.platform.AndroidPlatform;

public class SubnavRemoteDataController extends RemoteDataController
{

  private SubnavRemoteDataController()
  {
    super(new RDCConfig(AndroidPlatform.getInstance().getApplicationContext(),
        "subnav", "AppNav",
        "subnav", new NavMenuRequiredServicesConfig(),
        new NavMenuBundledConfig(0, null), new NavMenuRemoteFetchConfig(
            "subnav", "mshopAppnavAndroid"),
        new SubnavMetricsListener()));
  }

  /**
   * The holder class is initialized on first getInstance call, so the controller is created lazily
   * and once, with class-loading guaranteeing thread safety.
   */
  private static class Holder
  {
    static SubnavRemoteDataController INSTANCE = new SubnavRemoteDataController();
  }

  public static SubnavRemoteDataController getInstance()
  {
    return Holder.INSTANCE;
  }
}
