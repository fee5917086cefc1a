package com.amazon.windowshop.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

/**
 * Fetches the x-main and x-abc cookies from SSO via CustomerAttributeStore.  It then injects these cookies
 * into the application's webview cookie store via the CookieBridge.
 */
public abstract class SSOTokenFetcher {
    /**
     * Set once at construction and used for the SSO lookup, the attribute store and cookie
     * injection.
     */
    final Context mApplicationContext;

    /**
     * Create SSOTokenFetcher to fetch the SSO cookies.
     *
     * @param applicationContext Context used for SSO and CustomerAttributeStore calls.
     */
    public SSOTokenFetcher(final Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Fetches the x-main and x-abc from CustomerAttributeStore
     */
    public final void fetchXMain() {
        // A null account ends the fetch with one onFailure call, and the attribute store is never
        // queried.
        final String account = SSO.getAmazonAccount(mApplicationContext);

        if (account == null) {
            onFailure("SSO.getAmazonAccount() returned null. We cannot fetch x-main cookie.");
            return;
        }

        // Fetch the session tokens.
        final CustomerAttributeStore customerAttrStore = CustomerAttributeStore.getInstance(mApplicationContext);
        // Options start empty, so ForceRefresh is the only flag passed with the request.
        final EnumSet<CustomerAttributeStore.GetAttributeOptions> options = EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class);
        options.add(CustomerAttributeStore.GetAttributeOptions.ForceRefresh);
        // Each callback path below ends in exactly one call to onFailure or onUserRecognized.
        customerAttrStore.getAttribute(account, "com.amazon.dcp.sso.token.cookie.xmainAndXabcCookies", new Callback() {
            public void onSuccess(final Bundle result) {
                final String jsonCookieString = CustomerAttributeStore.getValueOrAttributeDefault(result);

                if (jsonCookieString == null) {
                    onFailure("CustomerAttributeStore.getValueOrAttributeDefault() returned null");
                    return;
                }

                final Reader stringReader = new StringReader(jsonCookieString);
                final JsonReader jsonReader = new JsonReader(stringReader);
                // xMap stays null when decoding throws, so the check below covers both a parse
                // failure and an empty object.
                Map<String, Serializable> xMap = null;
                String exception = null;

                try {
                    xMap = JsonDecoder.readObject(jsonReader);
                } catch (IOException e) {
                    Log.e("Windowshop.SSO", e.toString());
                    e.printStackTrace();
                    exception = e.toString();
                }

                // For an empty object, exception is still null, so onFailure can receive null.
                if (xMap == null || xMap.isEmpty()) {
                    onFailure(exception);
                } else {
                    // onUserRecognized runs before the cookies are written, so subclasses cannot
                    // assume the cookie store is already populated.
                    onUserRecognized();
                    // Inject CustomerAttributeStore results into the CookieManager.
                    CookieBridge.setCookies(xMap, mApplicationContext);
                }
            }

            @Override
            public void onError(final Bundle errorBundle) {
                // Missing keys give 0 and null from the Bundle, producing "Error code: 0 Error
                // Message: null".
                final int errorCode = errorBundle.getInt("error_code_key");
                final String errorMessage = errorBundle.getString("error_message_key");
                final String displayMessage = String.format(Locale.US, "Error code: %d Error Message: %s", errorCode, errorMessage);
                onFailure(displayMessage);
            }
        }, options);
    }


    /**
     * Called if SSO cookies cannot be established.
     * @param errorInfo info about error that prevented SSO from being established.
     */
    protected abstract void onFailure(String errorInfo);

    /**
     * Called if SSO cookies have been set.
     */
    protected abstract void onUserRecognized();
}
