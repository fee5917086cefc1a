package com.amazon.internationalization.service.localizationconfiguration.impl.weblab;

import com.amazon.internationalization.service.localizationconfiguration.weblab.WeblabAdapter;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.RedstoneWeblabInitializationListener;
import com.amazon.mShop.weblab.RedstoneWeblabInitializedException;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Before the controller reports initialization, treatments come from preferences. After it, they
 * come from the live weblab, and preferences are refreshed.
 */
public class WeblabManager implements RedstoneWeblabInitializationListener {

  private Set<WeblabAdapter> mWeblabs;
  private final Map<String, WeblabAdapter> mWeblabMap;
  private volatile Boolean mFinishStartup = false;
  private final WeblabSharedPreferencesUtils mPreferencesUtils;

  public WeblabManager(
      WeblabSharedPreferencesUtils preferencesUtils, RedstoneWeblabController controller) {
    Preconditions.checkArgument(preferencesUtils != null);
    Preconditions.checkArgument(controller != null);
    mPreferencesUtils = preferencesUtils;
    mWeblabs = new HashSet<WeblabAdapter>();
    mWeblabMap = new HashMap<String, WeblabAdapter>();
    // Registers this manager for the initialization callback. Weblabs registered before the
    // callback are recorded by onRedstoneWeblabInitialized.
    try {
      controller.addInitializationListener(this);
    } catch (RedstoneWeblabInitializedException rwie) {
      // Redstone is already initialized; live treatments are used from now on
      mFinishStartup = true;
    }
  }

  @Override
  public synchronized void onRedstoneWeblabInitialized() {
    // The flag is set before the loop, so recordAndGetTreatmentByName switches to live treatments
    // from this point on.
    mFinishStartup = true;
    for (WeblabAdapter weblab : mWeblabs) {
      // Triggers each registered weblab once and stores its treatment, so getStoredTreatment has a
      // value to return before initialization completes.
      mPreferencesUtils.recordTreatment(weblab);
    }
  }

  /**
   * Registers a weblab so that its treatment is recorded once Redstone is initialized.
   *
   * @param weblabName name of weblab that need be registered.
   */
  public synchronized void registerWeblab(String weblabName) {
    Preconditions.checkArgument(weblabName != null);
    WeblabAdapter weblab = obtainWeblabAdapterByName(weblabName);
    mWeblabs.add(weblab);
    // The map is keyed by the adapter's own getName(), which recordAndGetTreatmentByName looks up.
    // Registering the same name again replaces the map entry.
    mWeblabMap.put(weblab.getName(), weblab);
  }

  /**
   * Records and gets the treatment of a weblab by its name. Before Redstone is initialized, the
   * treatment stored in preferences is returned instead.
   *
   * @param weblabName the id of the Weblab, same as in {@link #registerWeblab}
   * @return the weblab's treatment, "C" by default
   */
  public String recordAndGetTreatmentByName(String weblabName) {
    // Unregistered names, including null, since registerWeblab rejects null, fail with
    // IllegalArgumentException rather than falling back to "C".
    Preconditions.checkArgument(
        mWeblabMap.containsKey(weblabName),
        "Please register " + weblabName + " using registerWeblab() method before using it.");
    String treatment;
    if (mFinishStartup) {
      // The stored copy is refreshed before the live treatment is returned.
      mPreferencesUtils.recordTreatment(mWeblabMap.get(weblabName));
      treatment = mWeblabMap.get(weblabName).getTreatment();
    } else {
      // Nothing is triggered here. The last stored treatment is returned, or "C" if none was ever
      // stored.
      treatment = mPreferencesUtils.getStoredTreatment(mWeblabMap.get(weblabName));
    }
    return treatment;
  }

  /**
   * Obtain WeblabAdapter by weblabName.
   *
   * @param weblabName name of weblab that need be registered.
   */
  public WeblabAdapter obtainWeblabAdapterByName(String weblabName) {
    Preconditions.checkArgument(weblabName != null);
    // Builds a new adapter on every call. An unknown name throws IllegalArgumentException from
    // LCSWeblabAdapter.
    return new LCSWeblabAdapter(weblabName);
  }
}
