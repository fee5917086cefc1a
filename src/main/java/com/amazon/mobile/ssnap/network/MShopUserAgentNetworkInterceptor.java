package com.amazon.mobile.ssnap.network;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.platform.service.ShopKitProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

/**
 * MShopUserAgentNetworkInterceptor sets the MShop user agent if the original request has none or
 * only okhttp's default one.
 */
public class MShopUserAgentNetworkInterceptor implements Interceptor {
  com.amazon.shopkit.service.applicationinformation.ApplicationInformation mAppInfo;
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    String originalUserAgent = chain.request().header("User-Agent");

    // An explicit non-default User-Agent is kept; only a missing one or OkHttp's own default is
    // replaced.
    if (originalUserAgent == null || originalUserAgent.equals(Version.userAgent())) {
      // Remove the old headers, replace it with mshop one
      builder.removeHeader("User-Agent");
      // addHeader appends, so without the removeHeader above the default value would stay beside
      // the new one.
      builder.addHeader(
          "User-Agent",
          ShopKitProvider.getService(ApplicationInformation.class).getUserAgent()
      );
    }

    return chain.proceed(builder.build());
  }
}
