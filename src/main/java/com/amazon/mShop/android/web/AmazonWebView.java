package com.amazon.mShop.android.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.platform.AndroidPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android-specific implementation of the WebView 
 *
 */
public class AmazonWebView extends WebView {

	private static final String TAG = "Windowshop";

    /** Debugging switch */
    private static final boolean DEBUG = false;

    private static boolean sIsSelectionDoneSupported = true;

	private static final long CACHE_SIZE = 1024 * 1024 * 32;
	
	/** The embedded web view client. */
	@SuppressWarnings("deprecation")
	private WebViewClient mClient;

	public AmazonWebView(Context context) {
		this(context, null);
	}

	public AmazonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeGlobalWebSettings(this);
		
		setWebChromeClient(new WindowshopWebChromeClient());
		
		setWebViewClient(new AmazonWebViewClient());
		
        if (context instanceof AmazonWebViewSubscriber) {
            setSubscriber((AmazonWebViewSubscriber) context);
        }
		setVerticalScrollBarEnabled(false);
		
		// Exposes native methods to JavaScript
		addJavascriptInterface(new AmazonWebViewJavaScriptClient(), "webclient");
	}
	
	/**
	 * Initializes the WebSettings that are global across the application
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void initializeGlobalWebSettings(WebView webView) {		
		final WebSettings webSettings = webView.getSettings();
		
		//javascript is ON
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setUserAgentString(
				AndroidPlatform.getInstance().getUserAgent()
		);
		
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		
		//enable cache
		webSettings.setAppCacheEnabled(true);
		
		//increase cache size
		webSettings.setAppCacheMaxSize(CACHE_SIZE);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setWebViewClient(WebViewClient client) {		 
		if (mClient instanceof AmazonWebViewClient) {
    		((AmazonWebViewClient) mClient).clearSubscriber();
    	}
    	mClient = client;
		super.setWebViewClient(client);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void goBack() {
		WebBackForwardList history = copyBackForwardList();
		int currentIndex = history.getCurrentIndex();
		WebHistoryItem current = history.getCurrentItem();
		
		if(current.getUrl().contains("app-nav-type=none")) {
			int targetIndex = getTargetForAppNavTypeNone(history, currentIndex);
			goBackOrForward(targetIndex-currentIndex);
		}
		else {
			super.goBack();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean canGoBack() {
		String url = getUrl();
		if(url != null && (!url.contains("app-nav-type=none"))) {
			return super.canGoBack();
		}
		
		WebBackForwardList history = copyBackForwardList();
		int currentIndex = history.getCurrentIndex();
		return (getTargetForAppNavTypeNone(history, currentIndex) >= 0);
	}
	
	@SuppressWarnings("deprecation")
	private int getTargetForAppNavTypeNone(WebBackForwardList history, int currentIndex) {
		int targetIndex = -1;
		
		// Walk back from the entry before the current one
		for(int i=currentIndex-1;i>=0;i--) {
			WebHistoryItem item = history.getItemAtIndex(i);
			String url = item.getUrl();
			if(!url.contains("app-nav-type=none")) {
				targetIndex = i;
				break;
			}
		}
		return targetIndex;
	}

	public void setSubscriber(AmazonWebViewSubscriber subscriber) {
		if (mClient instanceof AmazonWebViewClient) {
			((AmazonWebViewClient) mClient).setSubscriber(subscriber);
		}
	}
	
	public AmazonWebViewSubscriber getSubscriber() {
		return (mClient instanceof AmazonWebViewClient) ? ((AmazonWebViewClient)mClient).getSubscriber() : null;
	}

    /**
     * Clears the subscriber for the web client.
     */
    public void clearSubscriber() {
        if (mClient instanceof AmazonWebViewClient) {
            ((AmazonWebViewClient) mClient).clearSubscriber();
        }
    }

    @SuppressWarnings("rawtypes")
    public void dismissSelectionPopup() {
        if (sIsSelectionDoneSupported) {
            try {
                Method method = WebView.class.getDeclaredMethod("selectionDone");
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(this);
            } catch (Exception e) {
                sIsSelectionDoneSupported = false;
            }
        }
    }

    public boolean isSelectingText() {
        boolean isSelectingText = false;
        if (sIsSelectionDoneSupported) {
            try {
                Field field = WebView.class.getDeclaredField("mSelectingText");
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                isSelectingText = field.getBoolean(this);
            } catch (Exception e) {
                sIsSelectionDoneSupported = false;
            }
        }
        return isSelectingText;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean isConsumed = false;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isSelectingText()) {
                this.dismissSelectionPopup();
                isConsumed = true;
            } else if (this.canGoBack()) {
                clearView();
                this.goBack();
                isConsumed = true;
            }
        }
        return (isConsumed || super.dispatchKeyEvent(event));
    }

	/**
	 * @return - the BaseActivity hosting this view, or null if the context is not a BaseActivity.
	 */
	public BaseActivity getBaseActivity() {
	    Context context = getContext();
	    if (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
	    	context = ((ContextWrapper) context).getBaseContext();
	    }
        if (!(context instanceof BaseActivity) && !AppUtils.isAppDebuggable()) {
            context = null;
        }
	    return (BaseActivity) context;
	}
	
	/**
	 * Class containing the JS callable functions
	 */
	private class AmazonWebViewJavaScriptClient {
		
		/***
		 * Web App --> Native Navigation function
		 * Navigates through the NavManager, falling back to loading the url in this view
		 * @param url the url to navigate to
		 */
		@JavascriptInterface
		public void navigate(final String url) {
			// Runs the navigation on the UI thread
			post(new Runnable() {
				@Override
				public void run() {
					Uri uri = Uri.parse(url);
					boolean handled = false;
					BaseActivity baseActivity = getBaseActivity();
					if (baseActivity != null) {
					    handled = NavManager.Factory.getInstance().navigate(uri, baseActivity);
					}
					if(!handled) {
						loadUrl(url);
					}
				}
			});
		}
	}
}
