/*
 * Runs the actor PIN-preference update web page in a WebView and reports how it ends to the
 * caller's RemoteCallbackWrapper. initParams reads the start URL, account, actor and return-to URL
 * from the arguments. onCreate adds the JS bridge, creates the token store and loads the start URL
 * on the UI thread. The WebViewClient ends the activity through finishWithResult on a cancel URI,
 * a main-frame load error or a handled SSL error. A redirect to /ap/maplanding on the return-to
 * host is stopped, and fetchActorToken requests the actor access token for a
 * PinPreferenceTokenCallback.
 */
package com.amazon.identity.auth.device.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.identity.auth.device.IntentCustomizer;
import com.amazon.identity.auth.device.JsBridge;
import com.amazon.identity.auth.device.DebugLog;
import com.amazon.identity.auth.device.SslUtils;
import com.amazon.identity.auth.device.ThreadUtils;
import com.amazon.identity.auth.device.UriUtils;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.auth.device.api.MAPErrorCallbackHelper;
import com.amazon.identity.auth.device.callback.RemoteCallbackWrapper;
import com.amazon.identity.auth.device.token.TokenStore;

import java.net.URI;
import java.util.Locale;

public class ActorUpdatePinPreferenceActivity extends MAPWebviewActivityTemplate {
  private static final String TAG = "ActorUpdatePinPreferenceActivity";

  /**
   * Created in initParams and added as MAPAndroidJSBridge in onCreate, only on API 17 and later.
   */
  private JsBridge jsBridge;
  private String loadUrl;
  private String accountId;
  private String returnToUrl;
  private String actorId;
  /**
   * Assigned in onCreate; fetchActorToken reads it from the activity, so a landing redirect before
   * onCreate would find it null.
   */
  private TokenStore tokenManager;

  @Override
  protected RemoteCallbackWrapper getCallbackWrapper() {
    return arguments.getParcelable("callback");
  }

  @Override
  protected String getLoadUrl() {
    return loadUrl;
  }

  @Override
  protected void initParams() {
    DebugLog.i(TAG, "Initializing params for update pin preference UI Activity");
    // Extras that are absent stay null; the empty-URL case is handled in onCreate.
    loadUrl = arguments.getString("load_url");
    accountId = arguments.getString("account_id");
    returnToUrl = arguments.getString("return_to_url");
    actorId = arguments.getString("actor_id");

    jsBridge = new JsBridge(webView, bridgeName, bridgeContext);
  }

  @Override
  protected void setupWebViewClient() {
    DebugLog.i(TAG, "Setting up webview client for update pin preference activity.");

    final WebViewClient webViewClient = new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.d(TAG,"Update pin preference onPageStarted: " + url);

        // If the customer has decided to cancel, we close the UI.
        final URI uri = UriUtils.toUri(url);
        if (UriUtils.isCancelUri(uri)) {
          final String errorMessage = "Customer cancelled the update pin preference flow";
          DebugLog.w(TAG, errorMessage);
          // The cancel URI is detected when the page starts and is reported as
          // OPERATION_CANCELLED.
          finishWithResult(MAPErrorCallbackHelper.getErrorBundleForActorAPI(MAPError.CommonError.OPERATION_CANCELLED, errorMessage, true));
        }
      }

      @Override
      public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // We want to ignore any "errors" related to sub-resources (e.g. a css failed to load) and only handle errors related to
        // the main frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // A null request, or any error below LOLLIPOP, is handled as a main-frame failure and
          // ends the flow with NETWORK_ERROR.
          if (request != null && !request.isForMainFrame()) {
            return;
          }
        }
        final String errorMessage = "Got an error from the update pin preference webview. Aborting...";
        DebugLog.w(TAG, errorMessage);
        finishWithResult(MAPErrorCallbackHelper.getErrorBundleForActorAPI(MAPError.CommonError.NETWORK_ERROR, errorMessage, true));
      }

      @Override
      public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // If handleSslError returns false, nothing more happens and the activity stays open.
        if (!SslUtils.handleSslError(view, handler, error)) {
          return;
        }

        final String errorStr = String.format(Locale.ENGLISH, "SSL Failure in update pin preference. SSL Error code %d.", error.getPrimaryError());
        // This path passes false as the last argument, unlike the cancel and load-error paths,
        // which pass true.
        finishWithResult(MAPErrorCallbackHelper.getErrorBundleForActorAPI(MAPError.CommonError.NETWORK_ERROR, errorStr, false));
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        final String scheme = Uri.parse(url).getScheme();
        // Only the exact lowercase http scheme matches; https requests keep the bridges.
        if ("http".equals(scheme)) {
          // The removal is posted because shouldInterceptRequest is not called on the UI thread;
          // both bridge names are removed, though this class adds only MAPAndroidJSBridge.
          view.post(new Runnable() {
            @Override
            public void run() {
              view.removeJavascriptInterface("MAPAndroidJSBridge");
              view.removeJavascriptInterface("FidoAuthenticatorJSBridge");
            }
          });
        }
        return super.shouldInterceptRequest(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Handling various URLs loading cases.
        onUrlLoading(url);

        final URI uri = UriUtils.toUri(url);
        // onUrlLoading has already seen the URL. A match needs the return-to host and a path of
        // exactly /ap/maplanding: the query and port are ignored, while a trailing slash or a
        // different host makes the WebView load the page normally.
        if(isMapLandingUri(ActorUpdatePinPreferenceActivity.this, uri)) {

          fetchActorToken(ActorUpdatePinPreferenceActivity.this,
              callbackWrapper, context, accountId, actorId, intentCustomizer);
          // Returning true stops the landing page from loading; the token request takes over.
          return true;
        }

        return false;
      }
    };

    webView.setWebViewClient(webViewClient);
  }

  static void fetchActorToken(final ActorUpdatePinPreferenceActivity activity,
      final RemoteCallbackWrapper callbackWrapper,
      final Context context, final String accountId,
      final String actorId,
      final IntentCustomizer intentCustomizer) {
    final PinPreferenceTokenCallback cb = new PinPreferenceTokenCallback(activity, callbackWrapper);
    // Only the account, the actor and the actor access token key are supplied; every other
    // argument is null.
    activity.tokenManager.getToken(
        null,
        accountId,
        actorId,
        "com.amazon.dcp.sso.token.oauth.amazon.actor.access_token",
        null,
        null,
        cb,
        intentCustomizer);
  }

  @Override
  protected String getAccountId() {
    return accountId;
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }

  @Override
  protected String[] getCookieKeys() {
    final Bundle cookiesBundle = arguments.getBundle("actor_cookies_for_request");
    // actor_cookies_for_request must be present in the arguments, since the nested bundle is
    // dereferenced without a check.
    return cookiesBundle.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    DebugLog.i(TAG,
        String.format("Update pin preference webview called in package %s by package %s", getPackageName(), getCallingPackage()));

    // Because webView and jsBridge are used right after super.onCreate, both have to be ready once
    // it returns.
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webView.addJavascriptInterface(jsBridge, "MAPAndroidJSBridge");
    }

    tokenManager = TokenStore.forContext(context);

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // An empty URL is sent to the callback wrapper as INVALID_RESPONSE and the activity
        // finishes directly, without finishWithResult and without loading anything.
        if (TextUtils.isEmpty(loadUrl)) {
          final MAPError error = MAPError.CommonError.INVALID_RESPONSE;
          final String errorMessage = "Received an empty URL from Panda for the update PIN preference flow";
          callbackWrapper.onError(MAPErrorCallbackHelper.getErrorBundleForActorAPI(error, errorMessage, true));
          finish();
        } else {
          webView.loadUrl(loadUrl);
        }
      }
    });
  }

  @Override
  protected void finishWithResult(final Bundle result) {
    ThreadUtils.runSafely(new Runnable() {
      @Override
      public void run() {
        // Results always reach the caller through onError; a null result becomes an
        // OPERATION_CANCELLED bundle.
        if (result != null) {
          callbackWrapper.onError(result);
        } else {
          callbackWrapper.onError(MAPErrorCallbackHelper.getErrorBundleForActorAPI(MAPError.CommonError.OPERATION_CANCELLED, "Operation cancelled by customer", true));
        }
        // The activity closes only after the callback wrapper has been called.
        finish();
      }
    });
  }

  static boolean isMapLandingUri(final ActorUpdatePinPreferenceActivity activity, final URI targetUri) {
    // Parsed on each call; when toUri gives null for the return-to URL, no redirect counts as
    // landing.
    final URI returnToUri = UriUtils.toUri(activity.returnToUrl);

    // Hosts are compared with String.equals, so a host that differs only in letter case does not
    // match.
    return targetUri != null && returnToUri != null && targetUri.getHost() != null
        && targetUri.getHost().equals(returnToUri.getHost()) &&
        "/ap/maplanding".equals(targetUri.getPath());
  }

  @Override
  protected String getLayoutName() {
    return "updatepinpreferencewebviewlayout";
  }

  @Override
  protected String getWebViewName() {
    return "updatepinpreferencewebview";
  }

  @Override
  protected String getPrefix() {
    // Here this gives ActorUpdatePinPreferenceActivity followed by an underscore.
    return TAG + "_";
  }

}
