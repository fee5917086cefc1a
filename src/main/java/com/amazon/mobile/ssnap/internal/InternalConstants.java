/*
 * Groups constant strings used across the package: launch point names, store names, a launch
 * option key, network exception class names, and the shopping app's deep-link schemes.
 */
package com.amazon.mobile.ssnap.internal;

import com.google.common.collect.ImmutableList;

import java.util.List;

public interface InternalConstants {

	interface LaunchPoints {
		String DEEP_LINKING = "SSNAPDeepLinking";
		String URL_INTERCEPTION = "SSNAPUrlInterception";
	}

	interface Stores {
		String CERTIFICATE_STORE = "CertificateStore";
		String SIGNATURE_STORE = "SignatureStore";
	}

	interface LaunchOptions {
		String URL = "url";
	}

	/**
	 * Class names of the exceptions that mean the network failed, not the feature.
	 */
	List<String> NETWORK_ERROR_LIST = ImmutableList.of(
			"java.net.UnknownHostException",
			"java.net.ConnectException",
			"java.net.SocketException",
			"java.net.SocketTimeoutException",
			"javax.net.ssl.SSLException",
			"javax.net.ssl.SSLHandshakeException");

	interface MShop {
		/**
		 * FeatureProfile compares a URI's scheme against these to label an unhandled launch as a
		 * deep link rather than URL interception.
		 */
		List<String> DEEP_LINK_SCHEMES = ImmutableList.of("com.amazon.mobile.shopping", "com.amazon.mobile.shopping.web");
	}
}
