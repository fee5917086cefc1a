/*
 * Supplies KitKat-era WebView operations, some through reflection and some through public WebView
 * methods. Methods that reflection reaches are resolved once, when the class initializes, and
 * stored in static fields, so each call only invokes the cached Method on the wrapped webView.
 * Operations with no equivalent here throw UnsupportedOperationException. Find results are bridged
 * from the platform listener to an AmazonFindListener.
 */
package com.amazon.webview.impl.stock;

import android.webkit.WebView;

import com.amazon.android.webkit.AmazonFindListener;

import java.lang.reflect.Method;

final class KitKatWebViewReflection extends AndroidWebViewReflection {
  /**
   * Static resolution ties any lookup failure to class initialization rather than to the first
   * call.
   */
  private static final Method ON_RESUME_METHOD = Reflect.getRequiredMethod(WebView.class, "onResume");
  private static final Method ON_PAUSE_METHOD = Reflect.getRequiredMethod(WebView.class, "onPause");
  private static final Method GET_TOUCH_ICON_URL_METHOD =
      Reflect.getRequiredMethod(WebView.class, "getTouchIconUrl");
  /**
   * Resolved through the private-method lookup, unlike the three methods above.
   */
  private static final Method COMPUTE_VERTICAL_SCROLL_OFFSET =
      Reflect.getRequiredPrivateMethod(WebView.class, "computeVerticalScrollOffset");
  private static final Method NOTIFY_FIND_DIALOG_DISMISSED_METHOD =
      Reflect.getRequiredPrivateMethod(WebView.class, "notifyFindDialogDismissed");

  public KitKatWebViewReflection(WebView webView) {
    super(webView);
  }

  @Override
  public final String getTouchIconUrl() {
    return (String) Reflect.invokeMethod(GET_TOUCH_ICON_URL_METHOD, webView);
  }

  @Override
  public final void setNetworkType(String normalizedType, String subtypeName) {
    // No equivalent exists on this WebView, so callers must avoid this call for this
    // implementation.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void setFindIsUp(boolean value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void notifyFindDialogDismissed() {
    Reflect.invokeMethod(NOTIFY_FIND_DIALOG_DISMISSED_METHOD, webView);
  }

  @Override
  public final void dumpDisplayTree() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void dumpDomTree(boolean args) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void dumpRenderTree(boolean args) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void dumpV8Counters() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onPause() {
    Reflect.invokeMethod(ON_PAUSE_METHOD, webView);
  }

  @Override
  public final void onResume() {
    Reflect.invokeMethod(ON_RESUME_METHOD, webView);
  }

  @Override
  public final int getVerticalScrollOffset() {
    // The reflective result is cast to Integer and unboxed to the int return type.
    return (Integer) Reflect.invokeMethod(COMPUTE_VERTICAL_SCROLL_OFFSET, webView);
  }

  @Override
  public final void loadWebArchive(String filename) {
    webView.loadUrl("file://" + filename);
  }

  @Override
  public final void setFindListener(final AmazonFindListener listener) {
    // Each call installs a new listener, replacing any earlier one; match counts and the active
    // match index pass through unchanged.
    webView.setFindListener(new WebView.FindListener() {
      @Override
      public void onFindResultReceived(int numberOfMatches, int activeMatchOrdinal, boolean isDoneCounting) {
        listener.onFindResultReceived(numberOfMatches, activeMatchOrdinal, isDoneCounting);
      }
    });
  }

  @Override
  public final void findAllAsync(String search) {
    // Results arrive later through the listener set above, not as a return value.
    webView.findAllAsync(search);
  }
}
