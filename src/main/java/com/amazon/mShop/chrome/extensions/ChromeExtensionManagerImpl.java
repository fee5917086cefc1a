/*
 * Builds a registry of chrome extensions from the plugin configuration elements for an extension
 * id, keyed by each object's toString. Each configured class is instantiated by reflection; a
 * ChromeExtensionProvider has its provided objects registered in place of itself. After loading,
 * aware extensions are handed an activity manager first and then this manager. Lookups by class
 * filter the registry values by type at iteration time.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.support.v4.util.Consumer;

import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.RegistryFactory;
import com.google.common.collect.Iterators;

import java.util.HashMap;
import java.util.Map;

public class ChromeExtensionManagerImpl implements ChromeExtensionManager {

  private static final String TAG = ChromeExtensionManagerImpl.class.getSimpleName();

  /**
   * Keys come from toString, so two extensions with equal strings collide and the one registered
   * later replaces the earlier one.
   */
  private Map<String, Object> mRegistry = new HashMap<>();

  public ChromeExtensionManagerImpl() {
    // A null activity gives aware extensions an activity manager whose lookups all return null or
    // false.
    this("com.amazon.mShop.chrome.extension", null);
  }

  public ChromeExtensionManagerImpl(String extensionId, Activity activity) {
    ConfigurationElement[] configurations = RegistryFactory.getRegistry().getConfigurationElementsFor(extensionId);
    for (ConfigurationElement configuration : configurations) {
      String className = configuration.getAttribute("class");

      try {
        Object obj = Class.forName(className).newInstance();
        if (obj instanceof ChromeExtensionProvider) {
          ChromeExtensionProvider provider = (ChromeExtensionProvider)obj;
          for (Object extension : provider.provideChromeExtensions()) {
            registerExtension(extension.toString(), extension);
          }
        } else {
          registerExtension(obj.toString(), obj);
        }
      } catch (Exception e) {
        // A failure is logged and only this configuration element is skipped; the loop continues
        // with the remaining ones.
        DebugUtil.Log.e(TAG, "Error initializing " + className, e);
      }
    }

    Class<ActivityManagerForChromeExtensionsAware> activityManagerForChromeExtensionsAware = ActivityManagerForChromeExtensionsAware.class;
    ActivityManagerForChromeExtensions activityManager = new ActivityManagerForChromeExtensionsImpl(activity);
    execute(activityManagerForChromeExtensionsAware, aware -> aware.setActivityManagerForChromeExtensions(activityManager));

    // allow extensions that aware of the ChromeExtensionManager to hold on to it
    execute(ChromeExtensionManagerAware.class, aware -> aware.setChromeExtensionManager(this));
  }

  @Override
  public <T> T getExtension(Class<T> key) {
    // Returns the first match in HashMap iteration order, which is unspecified when several
    // extensions share the type.
    for (T v : getExtensions(key)) {
      return v;
    }

    return null;
  }

  @Override
  public <T> T getExtension(StandardChromeExtension key) {
    return getExtension(key.name());
  }

  @Override
  public <T> T getExtension(String key) {
    // noinspection unchecked
    return (T) mRegistry.get(key);
  }

  @Override
  public <T> Iterable<T> getExtensions(Class<T> key) {
    // Each iteration builds a fresh filtered iterator, so it sees extensions registered after the
    // Iterable was obtained.
    return () -> Iterators.filter(mRegistry.values().iterator(), key);
  }

  @Override
  public <T> void execute(Class<T> key, Consumer<T> action) {
    for (T v : getExtensions(key)) {
      action.accept(v);
    }
  }

  public void registerExtension(String key, Object value) {
    mRegistry.put(key, value);
  }
}
