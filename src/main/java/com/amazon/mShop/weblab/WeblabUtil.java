/*
 * Reads, writes, parses and builds the "experiment" cookie, which carries weblab treatments as
 * key:value pairs joined by '&'. The two cookie methods are synchronized on the class, so a read
 * and a write through the WebView CookieManager never interleave. parseWeblabCookie and
 * createWeblabExperimentCookieValue convert between that string and a map. isThemisWeblab checks
 * only the format of a key.
 */
package com.amazon.mShop.weblab;

import android.webkit.CookieManager;

import com.amazon.mShop.util.Util;
import com.google.common.base.Joiner;

import java.util.HashMap;
import java.util.Map;

public class WeblabUtil {

    /* default */static synchronized String getWeblabCookie(final String url) {
        final String weblabCookie = CookieManager.getInstance().getCookie(url);
        final String experimentKey = "experiment";

        // No cookies are stored for this url
        if (weblabCookie == null) {
            return "";
        }

        // Start of the experiment cookie: 0 when it comes first, otherwise the index of ";
        // experiment=" plus 2 to skip the separator, or -1 when it is absent. Example: "a=1;
        // experiment=X:T1" gives indexOf 3, so the start is 5.
        int experimentHeadIndex = weblabCookie.startsWith(experimentKey + "=") ? 0
                : weblabCookie.indexOf("; " + experimentKey + "=");
        if (experimentHeadIndex > 0) {
            experimentHeadIndex += 2;
        }
        if (experimentHeadIndex != -1) {
            // The value runs from after the first '=' to the next ';' or to the end. In the
            // example '=' is at 15 and there is no later ';', so the tail is the length 20 and the
            // value is "X:T1".
            int experimentValueHeadIndex = weblabCookie.indexOf("=", experimentHeadIndex);
            int experimentValueTailIndex = weblabCookie.indexOf(";", experimentHeadIndex);

            if (experimentValueTailIndex < 0) {
                experimentValueTailIndex = weblabCookie.length();
            }

            String experiment = weblabCookie.substring(experimentValueHeadIndex + 1,
                    experimentValueTailIndex);
            if (!Util.isEmpty(experiment)) {
                // Quotes are removed because setWeblabCookie writes the value quoted, so
                // "\"X:T1\"" comes back as X:T1.
                return experiment.trim().replace("\"", "");
            }
        }
        return "";
    }

    /* default */static synchronized void setWeblabCookie(final String url,
                                                          final String weblabCookie) {
        android.webkit.CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = "experiment";
        // A null or empty value writes "experiment=" with no quotes.
        if (weblabCookie != null && !weblabCookie.isEmpty()) {
            cookieString = cookieString + "=\"" + weblabCookie + "\"";
        } else {
            cookieString = cookieString + "=";
        }
        cookieManager.setCookie(url, cookieString);
        // Every write also sets empty session and ubid cookies for the same URL.
        cookieManager.setCookie(url, "session-id=");
        cookieManager.setCookie(url, "session-id-time=");
        cookieManager.setCookie(url, "ubid-main=");
        cookieManager.setCookie(url, "ubid-tacbus=");
    }

    static Map<String, String> parseWeblabCookie(final String weblabCookie) {

        if (weblabCookie != null && !weblabCookie.isEmpty()) {
            // Pieces that do not split into exactly two parts on ':' are dropped, and a later
            // duplicate key overwrites an earlier one. Example: "A:T1&B&C:x:y" gives {A=T1}.
            String[] split = weblabCookie.split("&");
            Map<String, String> w = new HashMap<>(split.length);
            for (String keyValString : split) {
                String[] keyVal = keyValString.split(":");
                if (keyVal.length == 2) {
                    w.put(keyVal[0], keyVal[1]);
                }
            }
            return w;
        }
        return new HashMap<>();
    }

    static String createWeblabExperimentCookieValue(Map<String, String> weblabs) {
        if (weblabs != null && !weblabs.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            // Produces text like "A:T1&B:C", which parseWeblabCookie reads back as long as no key
            // or value contains ':' or '&'.
            Joiner.on("&").withKeyValueSeparator(":")
                    .appendTo(stringBuilder, weblabs);

            return stringBuilder.toString();

        } else {
            return "";
        }
    }

    /**
     * Determines if the weblab key passed has the themis key format
     *
     * @return true if this weblab key is a themis key
     */
    public static boolean isThemisWeblab(String key) {
        // Needs uppercase letters joined by at least one underscore, with no digits. "ABC_DEF"
        // matches, while "ABC" and "ABC_123" do not.
        return key != null && key.matches("^([A-Z]+_)+[A-Z]+$");
    }

}
