/*
 * Dagger module supplying one shared OkHttpClient with a cookie jar, a user-agent network
 * interceptor and a retry application interceptor.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mobile.ssnap.network.MShopUserAgentNetworkInterceptor;
import com.amazon.mobile.ssnap.network.RetryNetworkInterceptor;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

@dagger.Module
public class NetworkModule {

    @Provides
    @Singleton
    public OkHttpClient provideNetworkClient() {
        // CookieBridge must be initialised with the app context before getDefault() is read below.
        CookieBridge.init(ShopKitProvider.getService(ContextService.class).getAppContext());
        // Plain redirects are off, so no redirect is followed and the SSL-redirect setting has no
        // effect.
        return new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cookieJar(new JavaNetCookieJar(CookieBridge.getDefault()))
                .addNetworkInterceptor(new MShopUserAgentNetworkInterceptor())
                .addInterceptor(new RetryNetworkInterceptor())
                .build();
    }
}
