/*
 * Builds a handler from a JSON config that pairs a launch view with a list of URL regexes, then
 * reports whether a URI's full string matches any of them. fromJson reads the launch view first,
 * using the default when the key is absent, and returns null if that yields no launch view.
 * Otherwise it compiles each regex string in array order. Equality and hashing compare the launch
 * view and the regex source strings rather than Pattern objects.
 */
package com.amazon.mobile.ssnap.internal.navhandler;

import android.net.Uri;

import com.amazon.mobile.ssnap.api.SsnapConstants.LaunchView;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlInterceptionNavHandler {

    public static final String TYPE_NAME = "urlInterception";

    public static final String JSON_KEY_LAUNCH_VIEW = "launchView";
    public static final String JSON_KEY_REGEX = "regex";

    private static final String TAG = UrlInterceptionNavHandler.class.getSimpleName();

    private final LaunchView mLaunchView;
    private final List<Pattern> mRegexList;

    @Nullable
    public static UrlInterceptionNavHandler fromJson(final JSONObject jsonConfig) throws
                                                                                  JSONException {
        LaunchView launchView = readLaunchView(jsonConfig);
        // A null launch view rejects the whole config by returning null instead of throwing.
        if(launchView == null) {
            return  null;
        }
        return new UrlInterceptionNavHandler(launchView, readUrlPatterns(jsonConfig));
    }

    public UrlInterceptionNavHandler(final LaunchView launchView, final
    List<Pattern> regexList) {
        mLaunchView = Preconditions.checkNotNull(launchView, "launchView cannot be null");
        mRegexList = Preconditions.checkNotNull(regexList, "regexList cannot be null");
    }

    private static LaunchView readLaunchView(final JSONObject desc) throws JSONException {
        final LaunchView defaultLaunchView = LaunchView.DEFAULT;
        return desc.has(JSON_KEY_LAUNCH_VIEW)
                ? LaunchView.fromString(desc.getString(JSON_KEY_LAUNCH_VIEW))
                : defaultLaunchView;
    }

    private static List<Pattern> readUrlPatterns(JSONObject jsonConfig) throws JSONException {
        // With no "regex" key the handler gets an empty list, so canHandle returns false for every
        // URI.
        if (!jsonConfig.has(JSON_KEY_REGEX)) {
            return ImmutableList.of();
        }
        final ImmutableList.Builder<Pattern> builder = ImmutableList.builder();
        final JSONArray array = jsonConfig.getJSONArray(JSON_KEY_REGEX);
        for (int index = 0; index < array.length(); index++) {
            // An invalid expression makes Pattern.compile throw PatternSyntaxException, which
            // escapes fromJson because it is not a JSONException.
            final Pattern regex = Pattern.compile(array.getString(index));
            builder.add(regex);
        }
        return builder.build();
    }

    public LaunchView getLaunchView() {
        return mLaunchView;
    }

    public List<Pattern> getRegexList() {
        return mRegexList;
    }

    public boolean canHandle(Uri uri) {
        for (Pattern pattern : getRegexList()) {
            if (pattern.matcher(uri.toString()).matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the pattern source strings, consistent with equals, so handlers built from
        // identical JSON hash alike.
        return Objects.hashCode(mLaunchView, collectPatterns(mRegexList));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UrlInterceptionNavHandler)) {
            return false;
        }
        UrlInterceptionNavHandler navHandlerOther = (UrlInterceptionNavHandler) other;
        // Launch views compare by identity, and regex lists must hold the same sources in the same
        // order.
        return this.mLaunchView == navHandlerOther.mLaunchView
                && collectPatterns(this.mRegexList).equals(collectPatterns(navHandlerOther.mRegexList));
    }

    /**
     * Pattern inherits identity equality from Object, so comparisons go through each pattern's
     * source string.
     */
    private List<String> collectPatterns(List<Pattern> list) {
        List<String> result = new LinkedList<>();
        for (Pattern pattern : list) {
            result.add(pattern.pattern());
        }
        return result;
    }
}
