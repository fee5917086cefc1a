package com.amazon.windowshop.wishlist;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import android.webkit.WebView;
import com.amazon.shop.android.apps.AmazonMp3UrlProxy;
import com.amazon.shop.android.apps.AmazonShopProxy;
import com.amazon.shop.android.apps.KindleEbookProxy;
import com.amazon.shop.android.apps.NewsstandProxy;

/**
 * A delegate for the JavaScript interface between the WebView and Android Java code.
 * <p>
 * Any method annotated @JavascriptInterface will automatically be available for the
 * JavaScript client (and must conform to {@link android.webkit.JavascriptInterface}'s constraints).
 * <p>
 * Exposed as wishlistJSClient
 */
public final class WishListJavascriptClientInterface {

    protected final Activity mActivity;
    protected final WebView mWebView;

    /**
     * The constructor is private, so instances exist only through the factory, which also
     * registers them.
     */
    private WishListJavascriptClientInterface(final Activity activity,
            final WebView webView) {
        // Fails fast, before anything is registered on the WebView.
        if (null == activity || null == webView) {
            throw new NullPointerException("activity and webView must not be null");
        }

        mActivity = activity;
        mWebView = webView;
    }

    /**
     * This factory method sets a 'JavaScript interface' on the given WebView,
     * which makes the wishlist interface methods available to the client.
     * <p>
     * All interface methods are run on the UI thread of the given 'activity'.
     *
     * @param activity -
     *            The Android activity the interface methods operate on.
     * @param webView -
     *            The WebView to set the JavaScript interface on.
     */
    public static void addWishListJavaScriptInterface(
            final Activity activity, final WebView webView) {
        final WishListJavascriptClientInterface wljci
                = new WishListJavascriptClientInterface(activity, webView);

        // Page scripts reach this object under the global name "wishlistJSClient", for example
        // wishlistJSClient.launchShopHomePage("x"). Renaming it breaks those calls.
        wljci.mWebView.addJavascriptInterface(wljci, "wishlistJSClient");
    }

    /**
     * JavaScript calls arrive on a WebView background thread, so every launch is posted to the UI
     * thread. Only methods carrying this annotation are visible to scripts on API 17 and later.
     */
    @JavascriptInterface
    public final void launchShopHomePage(final String refTag) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mActivity.startActivity(new AmazonShopProxy().getLaunchIntent(mActivity, refTag));
            }
        });
    }

    @JavascriptInterface
    public final void launchShopHomePage() {
        // A no-argument overload for scripts. JavaScript picks between the overloads by argument
        // count, and this one passes an empty refTag.
        launchShopHomePage("");
    }

    /**
     * Launches the Bookstore Home Page.
     *
     * @param refTag
     *            the refTag that indicates the source for launching the Bookstore.
     * @throw ActivityNotFoundException if there is no component found which can handle the
     * given intent.
     */
    @JavascriptInterface
    public final void launchBookStoreHomePage(final String refTag) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mActivity.startActivity(new KindleEbookProxy().getLaunchIntent(mActivity, refTag));
            }
        });
    }

    /**
     * Launches the Newsstand Home Page.
     *
     * @param refTag
     *            the refTag that indicates the source for launching Newsstand.
     * @throw ActivityNotFoundException if there is no component found which can handle the
     * given intent.
     */
    @JavascriptInterface
    public final void launchNewsstandHomePage(final String refTag) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivity(new NewsstandProxy().getLaunchIntent(mActivity, refTag));
            }
        });
    }


    /**
     * Launch KindleUI Detail Page
     *
     * @param asin -
     *            The asin of a Kindle ebook product needs to be displayed/bought.
     * @param refTag -
     *            The refTag from Amazon Shop.
     * @param colId -
     *            The collection Id to which the asin belongs to.
     * @param coliId -
     *            The collection item Id that identifies the item belonging to collection.
     * @throw ActivityNotFoundException if there is no component found which can handle the
     * given intent.
     */
    @JavascriptInterface
    public final void launchBookStoreDetailPage(final String asin, final String refTag,
            final String colId, final String coliId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivity(new KindleEbookProxy().getLaunchIntent(
                        mActivity, refTag, asin, null, colId, coliId, null, null));
            }
        });
    }

    /**
     * Launch KindleUI Detail Page with Buy Action
     * @param asin - The asin of a Kindle ebook product needs to be displayed/bought
     * @param refTag - The refTag from Amazon Shop.
     * @param colId - The collection Id to which the asin belongs to.
     * @param coliId - The collection item Id that identifies the item belonging to collection.
     * @param displayedPrice - Price being displayed in the product page
     * @param currency - Price currency
     * throw ActivityNotFoundException if there is no component found which can handle the
     * given intent.
     */
    @JavascriptInterface
    public final void launchBookStoreDetailPageWithBuyAction(final String asin,
            final String refTag, final String colId, final String coliId,
            final String displayedPrice, final String currency) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Differs from launchBookStoreDetailPage only in the "buy" action and the
                // displayed price and currency.
                mActivity.startActivity(new KindleEbookProxy().getLaunchIntent(
                        mActivity, refTag, asin, "buy", colId, coliId, displayedPrice, currency));
            }
        });
    }

    /**
     * Launch MusicAlbum in MP3 Music Store.
     *
     * @param asin - asin/music album
     * @param refTag - refTag indicating the source.
     * @param musicStoreUrl - music store url
     * @throw ActivityNotFoundException if there is no component found which can handle the
     * given intent.
     */
    @JavascriptInterface
    public final void launchMusicStoreCustomUrl(final String asin, final String refTag,
            final String musicStoreUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mActivity.startActivity(
                        new AmazonMp3UrlProxy().getLaunchIntent(mActivity, refTag, musicStoreUrl));
            }
        });
    }

    /**
     * Closes the WishList Activity.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public final void closeWishListActivity() {
    	// Finishing is posted to the UI thread like the launches above.
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().finish();
			}
    	});
    }

    /**
     * Not annotated, so scripts cannot call it.
     */
    public final Activity getActivity() {
        return mActivity;
    }
}
