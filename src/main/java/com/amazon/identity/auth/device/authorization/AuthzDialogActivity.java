/*
 * Runs a web-based authorization for a client package. startRequest reads the request bundle, and
 * SSOUtils then supplies a token, after which the OAuth2 URL is loaded in the web view with an
 * "atn" Authorization header. Redirect URLs are parsed on a pool thread. A bundle carrying
 * CAUSE_ID ends in onCancel. Any other result is either returned directly or exchanged for tokens.
 * One invalid-token error is retried with a freshly fetched token. The fields set in startRequest
 * are read by every later step.
 */
package com.amazon.identity.auth.device.authorization;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.WebRequest;
import com.amazon.identity.auth.device.WebUIActivity;
import com.amazon.identity.auth.device.WebUIRequest;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.authorization.appid.FirstPartyAppIdentifier;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.device.endpoint.FirstPartyTokenVendor;
import com.amazon.identity.auth.device.metric.MetricsFactory;
import com.amazon.identity.auth.device.service.MAPServiceResult;
import com.amazon.identity.auth.device.thread.ThreadUtils;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.net.MalformedURLException;
import java.util.HashMap;

public class AuthzDialogActivity extends WebUIActivity
{
	private static final String LOG_TAG = AuthzDialogActivity.class.getName();
	/**
	 * The whole request bundle is kept so a retry can rebuild the URL from the same parameters.
	 */
	private Bundle mAuthzParameters;
	private String mClientPackageName;
	private String[] mRequestedScopes;
	/**
	 * When true, the redirect bundle goes straight to the UI listener; when false, the code in it
	 * is exchanged for tokens first.
	 */
	private boolean mReturnCode;
	/**
	 * processRedirectUrl retries only while this is below 1, so a second invalid-token error is
	 * reported through onError.
	 */
	private int mRetryCount = 0;

	/**
	 * Runs on the pool thread from processRedirectUrl. The activity is hidden with the spinner
	 * showing. In the exchange path, each outcome clears the spinner before forwarding to the UI
	 * listener.
	 */
	private void onAuthorizationSuccess(Bundle bundle)
	{
		AuthorizationHelper helper = new AuthorizationHelper();
		showWaitSpinner(true);
		hideActivity();
		if (this.mReturnCode)
			getUIListener().onSuccess(bundle);
		else
			helper.doCodeForTokenExchange(this, this.mClientPackageName, bundle, true, SSOUtils.getDirectedId(getApplicationContext()), new FirstPartyTokenVendor(), new FirstPartyAppIdentifier(), new AuthorizationListener()
			{
				public void onCancel(Bundle bundle)
				{
					AuthzDialogActivity.this.showWaitSpinner(false);
					AuthzDialogActivity.this.getUIListener().onCancel(bundle);
				}

				public void onError(AuthError error)
				{
					AuthzDialogActivity.this.showWaitSpinner(false);
					AuthzDialogActivity.this.getUIListener().onError(error);
				}

				public void onSuccess(Bundle bundle)
				{
					AuthzDialogActivity.this.showWaitSpinner(false);
					AuthzDialogActivity.this.getUIListener().onSuccess(bundle);
				}
			});
	}

	/**
	 * The load is posted to the UI thread because WebView calls must happen there. The token is
	 * sent only in the header, never in the URL.
	 */
	private void showWebView(final String atnToken, final Uri uri)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				MAPLog.i(LOG_TAG, "Loading OA URL");
				HashMap headers = new HashMap();
				headers.put("Authorization", WebRequest.formatAuthorizationHeader("atn", atnToken));
				AuthzDialogActivity.this.mWebView.loadUrl(uri.toString(), headers);
			}
		});
	}

	/**
	 * Builds the URL on the calling thread from the stored client id, scopes and mRequestId, then
	 * posts the load. A MalformedURLException is reported to the given listener as
	 * ERROR_BAD_PARAM, and no page is loaded.
	 */
	private void startAuthorizationOnUiThread(Bundle params, String atnaToken, AuthorizationListener listener)
	{
		try
		{
			String url = AuthorizationHelper.getOAuth2Url(this, this.mClientPackageName, params.getString("clientId"), this.mRequestedScopes, this.mRequestId.toString(), false, true, params, null);
			final Uri uri = Uri.parse(url);
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					MAPLog.pii(LOG_TAG, "AP oa url", uri.toString());
					AuthzDialogActivity.this.showWebView(atnaToken, uri);
				}
			});
			return;
		}
		catch (MalformedURLException e)
		{
			MAPLog.e(LOG_TAG, "ERROR: Error opening authorization dialog", e);
			listener.onError(new AuthError("MalformedURLException", e, AuthError.ERROR_TYPE.ERROR_BAD_PARAM));
		}
	}

	protected String getWaitDialogMessage()
	{
		return "Authorizing...";
	}

	protected void onHardwareBackButtonExitWebUI()
	{
		// A back press is reported as a cancel whose bundle carries the requested scopes.
		getUIListener().onCancel(MAPServiceResult.getOnCancelBundle(0, this.mRequestedScopes));
	}

	/**
	 * Parsing runs on ThreadUtils.THREAD_POOL, so every listener call below happens off the UI
	 * thread.
	 */
	protected void processRedirectUrl(final String url)
	{
		ThreadUtils.THREAD_POOL.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					Bundle bundle = new AuthorizationResponseParser().extractResultsBundle(url, AuthzDialogActivity.this.mRequestedScopes);
					if (bundle.containsKey(AuthzConstants.BUNDLE_KEY.CAUSE_ID.val))
					{
						AuthzDialogActivity.this.getUIListener().onCancel(bundle);
						// The progress bar is cleared only after the cancel has been reported.
						AuthzDialogActivity.this.showProgressBar(false);
					}
					else
					{
						AuthzDialogActivity.this.onAuthorizationSuccess(bundle);
					}
				}
				catch (AuthError error)
				{
					// An invalid token is retried once with a freshly fetched token
					if ((error.getType() == AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN) && (AuthzDialogActivity.this.mRetryCount < 1))
					{
						MAPLog.w(LOG_TAG, "Invalid Token error, attemping a retry");
						AuthzDialogActivity.this.mRetryCount = (1 + AuthzDialogActivity.this.mRetryCount);
						// The handler reloads the page with the original mAuthzParameters and the
						// newly fetched token.
						SSOUtils.fetchATNATokenAndAuthorize(AuthzDialogActivity.this.getApplicationContext(), SSOUtils.getDirectedId(AuthzDialogActivity.this.getApplicationContext()), true, AuthzDialogActivity.this.getUIListener(), new IAuthorizationHandler()
						{
							public void authorize(String atnaToken, String directedId, AuthorizationListener listener)
							{
								AuthzDialogActivity.this.startAuthorizationOnUiThread(AuthzDialogActivity.this.mAuthzParameters, atnaToken, listener);
							}
						});
					}
					else
					{
						MAPLog.d(LOG_TAG, " Authorization Response Error. " + error.getMessage());
						// Any other AuthError, or an invalid token after the single retry, ends
						// the flow through onError.
						AuthzDialogActivity.this.getUIListener().onError(error);
						AuthzDialogActivity.this.showProgressBar(false);
					}
				}
			}
		});
	}

	/**
	 * Entry point: records a sign-in metric and caches the scopes, package name and return-code
	 * flag that later steps read. It then asks SSOUtils to update the user registration and
	 * provide a token, after which the handler starts the page load.
	 */
	protected void startRequest(WebUIRequest request)
	{
		MetricsFactory.getMetricsCollectorInstance(getApplicationContext()).incrementCounterAndRecord("SignInRequestWithLWA");
		this.mAuthzParameters = request.getParams();
		this.mRequestedScopes = this.mAuthzParameters.getStringArray("scopes");
		this.mClientPackageName = this.mAuthzParameters.getString("packageName");
		this.mReturnCode = this.mAuthzParameters.getBoolean(AuthzConstants.BUNDLE_KEY.RETURN_CODE.val);
		SSOUtils.updateUserRegistrationAndAuthorize(this.mAuthzParameters, this, new IAuthorizationHandler()
		{
			public void authorize(String atnaToken, String directedId, AuthorizationListener listener)
			{
				// Errors from building the URL go to the UI listener, not to the listener
				// argument.
				AuthzDialogActivity.this.startAuthorizationOnUiThread(AuthzDialogActivity.this.mAuthzParameters, atnaToken, AuthzDialogActivity.this.getUIListener());
			}
		}
		, getUIListener());
	}
}
