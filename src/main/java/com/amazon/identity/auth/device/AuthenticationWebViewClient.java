package com.amazon.identity.auth.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AuthError.ERROR_TYPE;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.token.Token;

import java.util.regex.Pattern;

public final class AuthenticationWebViewClient extends AbstractMAPWebViewClient {
	private static final String REGEX_START = "(^http.://).*(amazon\\.).+";
	private static final String REGEX_FORGOT_PASSWD = "((forgotpassword)+.*)";
	private static final String REGEX_CONDITIONS_OF_USE = "((ref=ap_mobile_footer_condition_of_use)+.*)";
	private static final String REGEX_PRIVACY = "((ref=ap_mobile_footer_privacy_notice)+.*)";
	private static final String REGEX_RIGHT_PAREN = ")";
	private static final String REGEX_OR = "|";
	private static final String REGEX_LEFT_PAREN = "(";
	private static final String REGEX_ALL_EXTERNAL_URLS = REGEX_START + REGEX_LEFT_PAREN + REGEX_FORGOT_PASSWD + REGEX_OR + REGEX_CONDITIONS_OF_USE
			+ REGEX_OR + REGEX_PRIVACY + REGEX_RIGHT_PAREN;
	private static final String LOG_TAG = AuthenticationWebViewClient.class.getName();

	/** Expected return to URL. */
	private final String _expectedReturnToURL;

	private final OpenIdRequest.TOKEN_SCOPE _scope;

	private final AuthenticationWebViewClientListener listener;

	/**
	 * AuthenticationWebViewClientListener for AuthenticationWebViewClient.
	 *
	 */
	public interface AuthenticationWebViewClientListener {
		/**
		 * Used to provide the OpenIdResponse to the listener
		 *
		 * @param result
		 *            OpenIdResponse containing signin answer
		 */
		void setResult(OpenIdResponse result);

		/**
		 * Provide AuthError if OpenIdResponse cannot be created. OpenIdResponse object should not be passed in addition to AuthError.
		 *
		 * @param ae
		 *            Returns AuthError to Caller
		 */
		void setError(AuthError ae);

		/**
		 * Called when the AuthenticationWebView starts to navigate to a page
		 */
		void onPageStarted();

		/**
		 * Called when the AuthenticationWebView has finished loading a page. More accurately this method is called when webView.load* methods finish.
		 */
		void onPageFinished();
	}

	/**
	 * Create a new AuthenticationWebViewClient by providing an expected return to URL and a listener.
	 *
	 * @param expectedReturnToURL
	 *            Expected return-to url
	 * @param listener
	 *            Listener taking callback events from the AuthenticationWebViewClient
	 *
	 * @throws AuthError
	 *             If listener is null, throws exception
	 */
	public AuthenticationWebViewClient(final String expectedReturnToURL, OpenIdRequest.TOKEN_SCOPE _scope, final AuthenticationWebViewClientListener listener)
			throws AuthError {
		super();
		// Only the listener is checked, so the callbacks below can call it without null checks.
		if (null == listener) {
			throw new AuthError("Listener must not be null", null, ERROR_TYPE.ERROR_BAD_API_PARAM);
		}
		_expectedReturnToURL = expectedReturnToURL;
		this.listener = listener;
		this._scope = _scope;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
		try {
			// The listener hears about every page start, not only the return URL.
			listener.onPageStarted();

			Log.d(LOG_TAG, "On Page Started with scope =" + _scope);
			// The response is built from the URL alone, so loading is stopped before the return
			// page is fetched.
			if (url.startsWith(_expectedReturnToURL)) {
				Log.d(LOG_TAG, "Processing returnTo URL");
				webView.stopLoading();
				final OpenIdResponse response = new OpenIdResponse(url);
				Log.d(LOG_TAG, "Got Open ID response");
				// A "device_auth_refresh" scope (case-insensitive) must carry a non-empty refresh
				// token. Any other scope must carry a non-empty access token.
				if ("device_auth_refresh".equalsIgnoreCase(response.getScope())) {
					final Token refreshToken = response.getRefreshToken();
					if (refreshToken == null || TextUtils.isEmpty(refreshToken.toString())) {
						throw new AuthError("RefreshToken is empty on Successful SignIn Response", null, ERROR_TYPE.ERROR_SERVER_REPSONSE);
					}
				} else {
					final Token accessToken = response.getAccessToken();
					if (accessToken == null || TextUtils.isEmpty(accessToken.toString())) {
						throw new AuthError("AccessToken is empty on Successful SignIn Response", null, ERROR_TYPE.ERROR_SERVER_REPSONSE);
					}
				}

				// Even with a valid token, a response without a directed id goes to setError,
				// never to setResult.
				if (TextUtils.isEmpty(response.getDirectedId())) {
					Log.i(LOG_TAG,
							"DirectedId not found in response.  This can happen while using an association handle not setup correctly for mobile.");
					throw new AuthError("DirectedId not returned in Authportal response. Check the association handle passed in.", ERROR_TYPE.ERROR_BAD_PARAM);
				}
				listener.setResult(response);
			}
		} catch (final AuthError ae) {
			listener.setError(ae);
		} catch (final Exception e) {
			listener.setError(AuthError.getAuthError(e, AuthenticationWebViewClient.class));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		Log.e(LOG_TAG, "Got an error from the webview. Returning false for SignIn (" + errorCode + ") " + description);
		// Every load error reaches the listener as ERROR_COM, with a message like
		// "description(code)".
		listener.setError(new AuthError(description + "(" + errorCode + ")", ERROR_TYPE.ERROR_COM));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPageFinished(final WebView view, final String sUrl) {
		super.onPageFinished(view, sUrl);
		listener.onPageFinished();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return boolean
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// This is false only when view is null, which falls through to let the load proceed.
		if (view instanceof WebView) {
			// Matching links open in an external viewer through ACTION_VIEW. Returning true keeps
			// the WebView from loading them; all other URLs return false and load in place.
			if (Pattern.matches(REGEX_ALL_EXTERNAL_URLS, url)) {
				Log.d(LOG_TAG, "URL clicked - override");
				final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(browserIntent);
				return true;
			} else {
				Log.d(LOG_TAG, "URL clicked - passthrough");
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleSSLError(final SslError error) {
		listener.setError(new AuthError("SSL Error (" + error + ")", null, ERROR_TYPE.ERROR_WEBVIEW_SSL));
	}
}
