package com.amazon.webview.impl.stock;

import android.webkit.WebView;

import com.amazon.android.webkit.AmazonFindListener;

/**
 * Reaches the WebView members that the engine's API level exposes only through reflection; one
 * subclass per API level.
 */
abstract class AndroidWebViewReflection {
  protected final WebView webView;

  AndroidWebViewReflection(WebView webView) {
    this.webView = webView;
  }

  public abstract String getTouchIconUrl();

  public abstract void setNetworkType(String normalizedType, String subtypeName);

  public abstract void setFindIsUp(boolean value);

  public abstract void notifyFindDialogDismissed();

  public abstract void dumpDisplayTree();

  public abstract void dumpDomTree(boolean args);

  public abstract void dumpRenderTree(boolean args);

  public abstract void dumpV8Counters();

  public abstract void onPause();

  public abstract void onResume();

  public abstract int getVerticalScrollOffset();

  public abstract void loadWebArchive(String filename);

  public abstract void setFindListener(AmazonFindListener listener);

  public abstract void findAllAsync(String search);
}
