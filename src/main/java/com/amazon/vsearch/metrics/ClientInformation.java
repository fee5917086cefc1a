/*
 * Builds, once per process, an immutable map of client metadata for metrics: the device id and a
 * string of visual-search weblab assignments. getInstance creates the single instance lazily, and
 * its constructor fills the map through a builder. getMetaData then returns that same map on every
 * call. The customer id is not stored but looked up again on each call.
 */
package com.amazon.vsearch.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.vsearch.config.VSearchApp;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

public class ClientInformation {
  private static final String TAG = ClientInformation.class.getName();

  public static final String APP_NAME = "AppName";
  public static final String DEVICE_NAME = "deviceName";
  public static final String A9VS_DEVICE_ID = "A9VSDeviceId";
  public static final String WEBLABS = "weblabs";

  /**
   * Lazily created singleton. The metadata snapshot is taken on first access, so later weblab or
   * device-id changes do not reach the map.
   */
  private static ClientInformation mClientInformation = null;

  private ImmutableMap.Builder<String, String> mMetaDataMapBuilder;
  private ImmutableMap<String, String> mMetaDataMap;
  private String mStringOfWeblabs = null;

  private ClientInformation() {
    initMetaData();
  }

  public static ClientInformation getInstance() {
    if (mClientInformation == null) {
      mClientInformation = new ClientInformation();
    }
    return mClientInformation;
  }

  private void initMetaData() {
    mMetaDataMapBuilder = ImmutableMap.builder();

    String deviceId = VSearchApp.getInstance().getDeviceId();
    Log.d(TAG, "A9 Device Id: " + deviceId);
    putInMap(A9VS_DEVICE_ID, deviceId);

    // The field is still null at this point, so the call walks the weblab list instead of
    // returning a cached value. Its result is then cached here for later calls.
    mStringOfWeblabs = getScanItWeblabsAsStringForMetrics();
    putInMap(WEBLABS, mStringOfWeblabs);

    mMetaDataMap = mMetaDataMapBuilder.build();
  }

  private void putInMap(String key, String value) {
    try {
      // Guava's builder throws NullPointerException on a null key or value. The catch logs it, and
      // that entry is simply left out of the built map.
      mMetaDataMapBuilder.put(key, value);
    } catch (NullPointerException ne) {
      Log.e(TAG, "ERROR - (" + key + ", " + value + ") Cannot put NULL entry in ImmutableMap");
    }
  }

  public ImmutableMap<String, String> getMetaData() {
    return mMetaDataMap;
  }

  public String getCustomerDirectedId() {
    return SSOUtil.getCurrentAccount((Context) Platform.Factory.getInstance().getApplicationContext());
  }

  /**
   * Get weblabs for Scan It
   * @return A concatenation of the Scan It weblabs and treatment assignments
   */
  public String getScanItWeblabsAsStringForMetrics() {
    // Returns the cached string only when it is non-empty, so an empty result is computed again on
    // each call.
    if (!TextUtils.isEmpty(mStringOfWeblabs)) {
      return mStringOfWeblabs;
    }
    final StringBuilder stringBuilder = new StringBuilder();
    for (final Weblab weblab : Weblabs.getWeblabs()) {
      // Names are uppercased before matching. For example, A9VS_FOO on T1 and SCAN_IT_BAR on C
      // give "A9VS_FOO-T1_SCAN_IT_BAR-C".
      String weblabName = weblab.getWeblab().getName().toUpperCase(Locale.ENGLISH);
      if (isRelatedToScanIt(weblabName)) {
        stringBuilder.append(weblabName);
        stringBuilder.append("-");
        stringBuilder.append(weblab.getWeblab().getTreatmentAssignment());
        stringBuilder.append("_");
      }
    }
    if (stringBuilder.length() == 0) {
      return "";
    }
    // drop the trailing separator
    return stringBuilder.substring(0, stringBuilder.length() - 1);
  }

  private static boolean isRelatedToScanIt(final String name) {
    // Matches substrings, so a name containing either token anywhere counts.
    return name.contains("SCAN_IT") || name.contains("A9VS");
  }
}
