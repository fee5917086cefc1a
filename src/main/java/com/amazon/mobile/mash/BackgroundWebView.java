/*
 * A JavaScript-enabled WebView that loads pages invisibly. Every resource request passes through a
 * chain of local-asset, stale-variant and force-local handlers before the default WebViewClient
 * handling. Jungo messages can reach the page only after a core bridge has been registered through
 * enableCoreBridge.
 */
package com.amazon.mobile.mash;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mobile.mash.handlers.ForceLocalLoadHandler;
import com.amazon.mobile.mash.handlers.HandlerChain;
import com.amazon.mobile.mash.handlers.LocalAssetHandler;
import com.amazon.mobile.mash.handlers.StaleVariantHandler;
import com.amazon.mobile.mash.handlers.UrlWebviewPackage;
import com.amazon.mobile.mash.jungo.MessageDispatcher;
import com.amazon.mobile.mash.jungo.MessageEvent;

/**
 * Used to load pages invisibly
 */
public final class BackgroundWebView extends WebView {

	/**
	 * Stays null until enableCoreBridge runs, and sendMessage checks it before using it.
	 */
	private SmashBootstrapper mCoreBridge;
	
	public BackgroundWebView(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {
		this.getSettings().setJavaScriptEnabled(true);
		
        // The anonymous client builds its handler chain in an instance initializer, so the chain
        // exists before this call installs the client and before any request can be intercepted.
        this.setWebViewClient( new WebViewClient() {
        	private HandlerChain<WebResourceResponse, UrlWebviewPackage> mHandlerChain;

        	@Override
        	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        		UrlWebviewPackage pkg = UrlWebviewPackage.get().withUrl(url).withWebview(view);
        		WebResourceResponse intercepted = mHandlerChain.handle(pkg);
        		// A null result from the chain falls back to the default WebViewClient handling,
        		// which lets the WebView load the URL normally.
        		return intercepted != null ? intercepted : super.shouldInterceptRequest(view, url);
        	}

        	{
        		// Runs when the anonymous client is constructed, so mHandlerChain is never null
        		// inside shouldInterceptRequest.
        		mHandlerChain = createHandlerChain();
        	}

        	private HandlerChain<WebResourceResponse, UrlWebviewPackage> createHandlerChain() {
        		LocalAssetHandler localAssets = new LocalAssetHandler();
        		ForceLocalLoadHandler forceLocalLoadHandler = new ForceLocalLoadHandler();
        		StaleVariantHandler staleVariantHandler = new StaleVariantHandler();

        		HandlerChain<WebResourceResponse, UrlWebviewPackage> handlerChain =
        				new HandlerChain<WebResourceResponse, UrlWebviewPackage>();
        		// Handlers are added in this order: local assets, then stale variant, then force
        		// local load.
        		handlerChain
        		.addHandler(localAssets)
        		.addHandler(staleVariantHandler).addHandler(forceLocalLoadHandler);

        		return handlerChain;
        	}
        } );
	}
	
	/**
	 * Registers a core bridge for this WebView with the given dispatcher, once.
	 * @param dispatcher The MessageDispatcher to use
	 */
	public void enableCoreBridge(MessageDispatcher dispatcher) {
		// The null check makes registration happen only once, so repeated calls keep the first
		// bridge and ignore any later dispatcher.
		if (mCoreBridge == null) {
			mCoreBridge = SmashBootstrapper.register(this, dispatcher);
		}
	}
	
	/**
	 * Send a Jungo message to the background webview
	 * @param msg Message to send
	 */
	public void sendMessage(MessageEvent msg) {
		// Messages sent before enableCoreBridge are dropped silently, with no error and no
		// queueing.
		if (mCoreBridge != null) {
			mCoreBridge.sendMessage(msg);
		}
	}
}
