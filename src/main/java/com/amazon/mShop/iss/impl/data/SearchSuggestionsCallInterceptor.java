package com.amazon.mShop.iss.impl.data;

import android.text.TextUtils;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.iss.impl.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallInterceptor;

import java.io.IOException;

/**
 * This is interceptor for Search Suggestion's service call. It will add client-name, client-type and
 * client-version to service call.
 */
public class SearchSuggestionsCallInterceptor implements ServiceCallInterceptor {
  /**
   * Read once when the class loads, so every call sends the same version string.
   */
  private static final String appVersion = Platform.Factory.getInstance().getApplicationVersion();

  @Override
  public void process(ServiceCall<?> serviceCall) throws IOException {
    // Any treatment other than "C" adds the client parameters; under "C" the call goes out
    // unchanged.
    if (!"C"
        .equals(Weblabs.getWeblab(R.id.ISS_APPEND_APP_INFO).triggerAndGetTreatment())) {
      CollectionMap<String, String> collectionMap = serviceCall.getParameters();
      if (collectionMap != null) {
        collectionMap.add("client-name", "mShop-Android");

        /**
         * The client-type parameter is either "Tablet" or "Mobile".
         */
        try {
          // A failed service lookup also yields "Mobile", so client-type is always sent once a
          // parameter map exists.
          DeviceInformation deviceInformation =
              ShopKitProvider.getService(DeviceInformation.class);

          if (deviceInformation.isLargeScreen()) {
            collectionMap.add("client-type", "Tablet");

          } else {
            collectionMap.add("client-type", "Mobile");
          }
        } catch (Exception e) {
          // Device information is unavailable; fall back to mobile as default.
          collectionMap.add("client-type", "Mobile");
        }

        // client-version is left out when the version is null or empty.
        if (!TextUtils.isEmpty(appVersion)) {
          collectionMap.add("client-version", appVersion);
        }
      }
    }
  }
}
