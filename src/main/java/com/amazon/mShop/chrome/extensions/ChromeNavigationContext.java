/*
 * Captures the identifying string of the current screen so chrome rules can be matched against it.
 * The value comes from the web fragment's loaded URL, else its pending navigation target, else the
 * web URL in the activity's intent, else the AmazonActivity content type, so it may be a content
 * type rather than a URL. The string is fixed at construction, and two contexts are equal exactly
 * when their strings are equal, both null included, which makes the class usable as a map or set
 * key.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.mShop.web.MShopWebContext;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;

import java.util.Objects;

public class ChromeNavigationContext {

	private String url;

	public ChromeNavigationContext(final Activity activity, final Fragment fragment) {
		this.url = getUrlFromActivityAndFragment(activity, fragment);
	}

	/**
	 * Package-private entry for building a context straight from a known string, without any
	 * lookup.
	 */
	ChromeNavigationContext(final String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Agrees with equals: both depend only on url, and a null url hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(url);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof ChromeNavigationContext)) {
			return false;
		}

		final ChromeNavigationContext other = (ChromeNavigationContext) obj;
		return equalWithNulls(getUrl(), other.getUrl());
	}

	private static boolean equalWithNulls(final String string1, final String string2) {
		return (string1 == null ? string2 == null : string1.equals(string2));
	}

	private String getUrlFromActivityAndFragment(final Activity activity, final Fragment fragment) {
		String url = getUrlForWebContext(activity, fragment);

		/**
		 * Without a web url, fall back to the AmazonActivity content type
		 */
		if (TextUtils.isEmpty(url) && activity instanceof AmazonActivity) {
			return ((AmazonActivity) activity).getContentType();
		}
		return url;
	}

	private String getUrlForWebContext(Activity activity, Fragment fragment) {
		String url = null;
		if (fragment instanceof MShopWebBaseFragment) {
			url = getUrlFromMShopWebFragment((MShopWebBaseFragment) fragment);
		}

		/**
		 * if the fragment gives no url, try the web view url passed in the activity's intent
		 */
		if (TextUtils.isEmpty(url) && activity instanceof MShopWebContext) {
			Intent intent = activity.getIntent();
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(WebConstants.getWebViewUrlKey()))) {
				url = intent.getStringExtra(WebConstants.getWebViewUrlKey());
			}
		}
		return url;
	}

	/**
	 * A web view URL that is set and non-empty takes priority over the fragment's "pendingLoad"
	 * argument, which covers pages still waiting to load; null when neither gives a target.
	 */
	private String getUrlFromMShopWebFragment(MShopWebBaseFragment fragment) {
		// First check if we have a safe actively loading/loaded webView url.
		// If the url is null, then verify the pendingLoad parameters
		if (fragment.getWebView() != null) {
			String url = fragment.getWebView().getUrl();
			if (!TextUtils.isEmpty(url)) {
				return url;
			}
		}

		Bundle arguments = fragment.getArguments();
		// The instanceof check also rejects a missing key, whose value would be null.
		if (arguments != null && arguments.get("pendingLoad") instanceof NavigationParameters) {
			NavigationParameters parameters = (NavigationParameters) arguments.get("pendingLoad");
			if (parameters != null && parameters.getTargetUri() != null) {
				return parameters.getTargetUri().toString();
			}
		}
		return null;
	}
}
