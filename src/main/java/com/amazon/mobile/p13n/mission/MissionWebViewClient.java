package com.amazon.mobile.p13n.mission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.core.services.metrics.dcm.DcmEvent;
import com.amazon.core.services.metrics.dcm.DcmMetricsProvider;
import com.amazon.mShop.webview.metrics.WebViewInstrumentation;
import com.amazon.mobile.error.view.AppErrorViewConfiguration;
import com.amazon.mobile.error.view.AppErrorViewConfigurationProducer;
import com.amazon.mobile.error.view.AppErrorViewHandler;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Decides which URLs stay in the WebView, tracks load timing and the redirect flag, and shows a
 * native error view on load errors.
 */
public class MissionWebViewClient extends WebViewClient {
	private static final String TAG = MissionWebViewClient.class.getSimpleName();

	private final Collection<Pattern> patterns;
	private final AppErrorViewHandler appErrorViewHandler;
	private final WebViewInstrumentation instrumentation;

	private long loadStartTime;
	private String loadingUrl = null;
	private boolean isRedirect;

	public MissionWebViewClient(final Collection<Pattern> patterns) {
		this(new AppErrorViewHandler(), new WebViewInstrumentation(), patterns);
	}

    MissionWebViewClient(final AppErrorViewHandler appErrorViewHandler,
			final WebViewInstrumentation instrumentation, final Collection<Pattern> patterns) {
		this.appErrorViewHandler = appErrorViewHandler;
		this.instrumentation = instrumentation;
		this.isRedirect = false;
		this.patterns = patterns;
	}

	/**
	 * Lets URLs matching one of the allowed patterns load in the WebView;
	 * any other URL is handed to the NavigationService for routing.
	 *
	 * @param webView
	 *            The WebView that is initiating the load.
	 * @param url
	 *            The url to be loaded.
	 * @return True if the URL was routed elsewhere and must not be loaded in
	 *         the WebView, false otherwise.
	 */
	protected boolean shouldInterceptLoadRequest(final WebView webView,
			final String url) {
		// The first pattern that matches lets the load proceed. matches() requires the whole URL
		// to match. An empty collection matches nothing, so every URL is routed.
		for (final Pattern pattern : patterns) {
			if (pattern.matcher(url).matches()) {
				return false;
			}
		}

		final RoutingRequest routingRequest = RoutingRequest
				.builder(webView.getContext(), RoutingRequest.RuleType.URL_INTERCEPTION)
				.withUri(Uri.parse(url))
				.withOriginWebView(webView)
				.withNavigationOrigin(new NavigationOrigin(this.getClass()))
				.withSMASHNavType(NavigationType.INITIAL_LOAD)
				.withNavigationStartTime(getCurrentTime())
				.build();

		// True means the navigation service took the URL and the WebView must not load it.
		return getNavService().route(routingRequest);
	}

	/**
	 * Routes navigations inside the WebView through the NavigationService and
	 * hands URLs without an HTTP(S) scheme to an external activity.
	 *
	 * @param view
	 *            The WebView that is initiating the callback.
	 * @param request
	 *            Object containing the URL being loaded.
	 * @return Return true if WebView should NOT load the URL or false if the
	 *         URL should be loaded by the WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
		final String urlPrev = getTopUrl(view);
		final String urlCurrent = request.getUrl().toString();
		// The flag is recorded before the reload check, so a reload also updates what isRedirect
		// reports.
		this.isRedirect = request.isRedirect();
		// A URL equal to the current history item is treated as a reload and is not routed. A null
		// top URL never equals, so the request is always routed.
		if (urlCurrent.equals(urlPrev)) {
			// This is only a page reload
			return false;
		}

		NavigationType navigationType;
		if (!isRedirect) {
			// Only user navigations restart the timer. A redirect keeps the start time of the
			// navigation that led to it, so the routed start time covers the whole chain.
			loadStartTime = getCurrentTime();
			navigationType = NavigationType.USER_NAV;
		} else {
			navigationType = NavigationType.REDIRECT;
		}
		final RoutingRequest routingRequest = RoutingRequest
				.builder(view.getContext(), RoutingRequest.RuleType.URL_INTERCEPTION)
				.withUri(request.getUrl())
				.withOriginWebView(view)
				.withNavigationOrigin(new NavigationOrigin(this.getClass()))
				.withSMASHNavType(navigationType)
				.withNavigationStartTime(loadStartTime)
				.build();

		if (getNavService().route(routingRequest)) {
			return true;
		}

		// Reached only when the router declined the URL.
		if (handleURLProtocolUnsupportedScheme(view.getContext(), request.getUrl())) {
			return true;
		}

		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadingUrl = url;
		loadStartTime = getCurrentTime();
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		// loadingUrl is cleared after recording, so a second finish for the same URL records no
		// duration.
		if (url.equals(loadingUrl)) { // Prevents redirects from finishing early
			final DcmEvent event = createMetricEvent();
			// Milliseconds since the load started. For example, a start at 1000 and a finish at
			// 1450 records 450.
			event.addDuration("load_duration", getCurrentTime() - loadStartTime);
			event.record();
			loadingUrl = null;
		}
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Every error shows the no-network retry view, whatever the error code.
		displayNativeErrorPage(view);
		final DcmEvent event = createMetricEvent();
		event.addCount("load_error");
		event.record();
	}

	/**
	 * The WebView is not able to load a URL without an HTTP(S) scheme, so such
	 * a URI is handed to an external activity instead.
	 * @param uri The URI to handle.
	 * @return True if the URI is not a valid URL and was passed on, false otherwise.
	 */
	private boolean handleURLProtocolUnsupportedScheme(final Context context, final Uri uri) {
		if (uri != null) {
			final String urlString = uri.toString();
			boolean validUri = true;
			try {
				// Any scheme that java.net.URL can build counts as valid here, not only http(s).
				// Only a MalformedURLException sends the URI to another app.
				new URL(urlString);
			} catch (MalformedURLException e) {
				validUri = false;
			}
			if (!validUri) {
				try {
					context.startActivity(createIntent(uri));
				} catch (final ActivityNotFoundException e) {
					Log.e(TAG, "handleURLProtocolUnsupportedScheme " + e.toString());
				}
				// Returns true even when no activity accepts the intent, so the WebView never
				// tries to load such a URI.
				return true;
			}
		}
		return false;
	}

	private void displayNativeErrorPage(final WebView view) {
		final AppErrorViewConfigurationProducer errorViewConfigProducer = AppErrorViewConfigurationProducer
				.getInstance();
		final AppErrorViewConfiguration viewConfig = errorViewConfigProducer
				.getNoNetworkRetryViewConfig(view.getContext(), view);
		appErrorViewHandler.onAppErrorReceived(viewConfig).showErrorView(view.getContext(), view);
	}

	private DcmEvent createMetricEvent() {
		return getMetricsProvider().createEvent("ConfigurableWebView");
	}

	private String getTopUrl(final WebView view) {
		WebBackForwardList bfl = null;
		try {
			// A view that is not a MissionWebView is reported and yields a null top URL, which
			// disables the reload check.
			bfl = ((MissionWebView) view).safeCopyBackForwardList();
		} catch (final ClassCastException e) {
			// Purely defensive. Ideally, this WebViewClient shouldn't be
			// exposed for arbitrary WebView clients.
			instrumentation.handleError(e, "ConfigurableWebView",
					"view_is_not_configurableWebView_instance");
		}
		return bfl != null && bfl.getCurrentItem() != null ? bfl.getCurrentItem().getUrl() : null;
	}

	private NavigationService getNavService() {
		return ShopKitProvider.getService(NavigationService.class);
	}

	private DcmMetricsProvider getMetricsProvider() {
		return ShopKitProvider.getService(DcmMetricsProvider.class);
	}

	/* package */
	long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/* package */Intent createIntent(final Uri uri) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		return intent;
	}

	public boolean isRedirect() {
		return isRedirect;
	}
}
