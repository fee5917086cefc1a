/*
 * Tracks the device's connection type and mobile carrier for visual-search metrics and tells the
 * hosting fragment when connectivity changes. The constructor registers a receiver for
 * connectivity broadcasts. Each broadcast reads the active network and writes the type and carrier
 * into the provider's network map and into the current event's clickstream metadata. release must
 * be called to unregister the receiver.
 */
package com.amazon.vsearch.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;
import com.amazon.vsearch.modes.listeners.metrics.A9VSMetricsProvider;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;
import com.amazon.vsearch.modes.mshop.NetworkConnectionInterface;

import java.util.Locale;
import java.util.Map;

public class NetworkConnectionMetrics {
  private static final int ASCII_MAX_VALUE = 255;
  private static final String PMET_ALLOWED_SYMBOLS = ".:@_-/";

  private static final String NETWORK_TYPE = "VisualSearch:connectiontype";
  private static final String CELLULAR_NETWORK_CARRIER = "VisualSearch:carrier";

  private Context mContext;
  private Fragment mFragment;
  private ConnectivityManager mConnectivityManager;
  private TelephonyManager mTelephonyManager;

  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      // Checks the action again even though the receiver is registered with that filter, so any
      // other intent does nothing.
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        updateActiveNetworkInfo();
      }
    }
  };

  public NetworkConnectionMetrics(Context context, Fragment fragment) {
    mContext = context;
    mFragment = fragment;
    mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    mTelephonyManager =
        (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

    // Register broadcast receiver for connectivity changed
    mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public void release() {
    if (mContext != null) {
      mContext.unregisterReceiver(mReceiver);
    }
  }

  private void updateActiveNetworkInfo() {
    final NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
    A9VSMetricEvent metricsEvent = A9VSMetricsHelper.getMetricsEvent();
    // With no current metrics event, nothing is updated and the fragment is not notified.
    if (metricsEvent == null) {
      return;
    }
    A9VSMetricsProvider metricsProvider = A9VSMetricsHelper.getMetricsProvider();
    if (metricsProvider != null && metricsProvider.getNetworkMap() != null) {
      updateNetworkMetrics(activeNetwork, metricsProvider.getNetworkMap());
    }
    // Both maps get the same values. The fragment callback therefore runs twice when the
    // provider's network map exists.
    updateNetworkMetrics(activeNetwork, metricsEvent.getClickStreamMetaData());
  }

  private void updateNetworkMetrics(NetworkInfo activeNetwork, Map<String, String> metricsMap) {
    if (activeNetwork != null && !TextUtils.isEmpty(activeNetwork.getTypeName())) {
      metricsMap.put(NETWORK_TYPE, activeNetwork.getTypeName().toLowerCase(Locale.US));
      String networkClass = activeNetwork.getSubtypeName();
      if (!TextUtils.isEmpty(networkClass)) {
        // A subtype overrides the type name. MOBILE with subtype LTE records "lte", while WIFI
        // with an empty subtype records "wifi".
        metricsMap.put(NETWORK_TYPE, networkClass.toLowerCase(Locale.US));
      }
      String carrier = mTelephonyManager.getNetworkOperatorName();
      carrier = getSupportedCarrierName(carrier);
      // The carrier key is kept only on mobile networks with a non-empty filtered name. On Wi-Fi,
      // any earlier carrier entry is removed.
      if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
          && !TextUtils.isEmpty(carrier)) {
        metricsMap.put(CELLULAR_NETWORK_CARRIER, carrier.toLowerCase(Locale.US));
      } else {
        metricsMap.remove(CELLULAR_NETWORK_CARRIER);
      }
    } else {
      // No active network clears both keys, so stale values are not reported.
      metricsMap.remove(NETWORK_TYPE);
      metricsMap.remove(CELLULAR_NETWORK_CARRIER);
    }

    if (mContext != null && (mFragment instanceof NetworkConnectionInterface)) {
      // Reports disconnected when there is no active network.
      boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
      ((NetworkConnectionInterface) mFragment).onNetworkConnectionChanged(isConnected);
    }
  }

  // checks whether a character is PMET compliant
  private static boolean isCharInPMETSet(char ch) {
    // returns only ascii
    if (ch > ASCII_MAX_VALUE) {
      // Characters above 255 are rejected first. Letters and digits are then accepted only from
      // the ASCII ranges, so accented Latin-1 letters are dropped as well.
      return false;
    }
    return (ch >= 'a' && ch <= 'z') ||
        (ch >= 'A' && ch <= 'Z') ||
        (ch >= '0' && ch <= '9') ||
        PMET_ALLOWED_SYMBOLS.indexOf(ch) >= 0;
  }

  // removes characters from the input string that are not PMET compliant
  private String getSupportedCarrierName(String carrierName) {
    if (TextUtils.isEmpty(carrierName)) {
      // A null or empty name is returned as it is, and the caller treats it as no carrier.
      return carrierName;
    }
    StringBuilder supportedCarrierName = new StringBuilder();
    for (char ch : carrierName.toCharArray()) {
      // Example: "Carrier One!" becomes "CarrierOne", since the space and the exclamation mark are
      // outside the allowed set.
      if (isCharInPMETSet(ch)) {
        supportedCarrierName.append(ch);
      }
    }
    return supportedCarrierName.toString();
  }
}
