package com.amazon.mShop.primeupsell.ftueservice;

import android.content.Context;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the marketplace's Prime service for the address of the Prime sign-up page that suits the
 * signed-in customer (the first-time experience). The service's path on the marketplace's secure
 * origin (getSecureWebViewHost, scheme included) is the marketplace setting config_prime_ftue_url; the customer is known by the app's cookies; the answer's body is
 * the page's address, empty when the customer is offered none.
 */
public class PrimeFTUEService {

    static final String SERVICE_URL_ID = "com.amazon.mShop.android.lib:string/config_prime_ftue_url";
    private static final int TIMEOUT_MS = 10000;

    private static final PrimeFTUEService INSTANCE = new PrimeFTUEService();

    public static PrimeFTUEService getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks while the service answers; call it off the UI thread.
     *
     * @return the sign-up page's address, or an empty string
     * @throws IOException when the service cannot be reached or fails
     */
    public String fetchURL() throws IOException {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        String origin = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                origin + ResourcesUtils.getMarketplaceSpecificString(SERVICE_URL_ID)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            String cookies = CookieBridge.getCookiesOfCurrentLocale(context, true);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Prime FTUE service answered " + status);
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            return body.toString().trim();
        } finally {
            connection.disconnect();
        }
    }
}
