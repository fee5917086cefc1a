package com.amazon.windowshop.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mobile.mash.nav.MASHNavDelegateImpl;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.shop.android.apps.AppAction;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.shop.android.util.ProductGroup;
import com.amazon.shop.android.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.cart.InterstitialCartItemsListAdapter;
import com.amazon.windowshop.cart.WSAddToCartAction;
import com.amazon.windowshop.deals.DealsActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.details.OfferListingsActivity;
import com.amazon.windowshop.grid.GridLauncher;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ProductItem;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.media.FullScreenGalleryActivity;
import com.amazon.windowshop.media.FullScreenVideoActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.opl.WSPurchaseActivity;
import com.amazon.windowshop.pushnotification.NotificationSettingsActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.ShareProductRunnable;
import com.amazon.windowshop.util.ShareUtils;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.wishlist.AddToWishlistAction;
import com.amazon.windowshop.wishlist.WSWishListActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WSNavManager extends MASHNavDelegateImpl {

	private static WSNavManager sInstance;

	public static synchronized WSNavManager getInstance() {
		if (sInstance == null) {
			sInstance = new WSNavManager();
		}
		return sInstance;
	}

	private static BaseActivity checkAndGetBaseActivity(final Context context) {
		if (context instanceof BaseActivity) {
			return (BaseActivity) context;
		}

		throw new RuntimeException(context.toString()
				+ " need to be BaseActivity to handle navigation natively in Application.");
	}

	/*
	 * Add to cart native implementation.
	 * 
	 * @param uri A uri with the query parameters asin, offer-id, list-id, list-item-id, deal-id and clickstream-tag
	 * @return the result of unsupportedAction if required parameters (asin and offer-id) can not be found in the uri,
	 * true otherwise
	 */
	@Override
	protected final boolean handleAddToCart(final Uri uri, final Context context) {

		final BaseActivity activity = checkAndGetBaseActivity(context);

		final String asin = uri.getQueryParameter("asin");
		final String offerId = uri.getQueryParameter("offer-id");
		final String offerListingId = uri.getQueryParameter("list-id");
		final String listItemId = uri.getQueryParameter("list-item-id");
		final String dealId = uri.getQueryParameter("deal-id");
		String clickStreamTag = uri.getQueryParameter("clickstream-tag");

		// if the required parameters are missing, do nothing.
		if (TextUtils.isEmpty(asin) || TextUtils.isEmpty(offerId)) {
			return unsupportedAction(uri, activity);
		}

		if (TextUtils.isEmpty(clickStreamTag)) {
			clickStreamTag = ClickStreamTag.ORIGIN_DEFAULT.toString();
		}

		final WSAddToCartAction action = new WSAddToCartAction();

		action.addItem(activity, asin, offerId, offerListingId, listItemId, dealId, clickStreamTag);

		return true;

	}

	/*
	 * Add to wish list native implementation.
	 * 
	 * @param uri A uri with the query parameter asin
	 * @return the result of unsupportedAction if the required parameter (asin) cannot be found in the uri, true
	 * otherwise
	 */
	@Override
	protected final boolean handleAddToWishlist(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String asin = uri.getQueryParameter("asin");
		if (TextUtils.isEmpty(asin)) {
			return unsupportedAction(uri, activity);
		}

		handleUriTags(uri);

		final AddToWishlistAction action = new AddToWishlistAction();

		action.addItem(activity, asin);
		return true;

	}

	private static void handleUriTags(final Uri uri) {
		final String refMarker = getRefMarkerSegment(uri);
		final boolean isAmabot = isAmabotQuery(uri);
		if (refMarker != null && isAmabot) {
			// If we have both a ref marker and Amabot query params, log them together
			UrlLogger.logURL("/" + refMarker + "?" + uri.getQuery(), WindowshopLocale.getCurrent());
		} else if (refMarker != null) {
			// If we have a ref_ tag, log it online
			UrlLogger.logURL("/" + refMarker, WindowshopLocale.getCurrent());
		} else if (isAmabot) {
			// If we have Amabot query params, log them online
			UrlLogger.logQuery(uri.getQuery());
		}

	}

	/*
	 * Return the ref marker segment, or null if not present.
	 */
	public static String getRefMarkerSegment(final Uri uri) {
		for (final String pathSegment : uri.getPathSegments()) {
			if (pathSegment.startsWith("ref=")) {
				return pathSegment;
			}
		}
		return null;
	}

	/*
	 * Return true if this is a web request tagged by amabot.
	 */
	public static boolean isAmabotQuery(final Uri uri) {
		// getQueryParameter throws UnsupportedOperationException if
		// uri.isOpaque() is true.
		try {
			return uri.getQueryParameter("pf_rd_s") != null;
		} catch (final UnsupportedOperationException e) {
			return false;
		}
	}

	/*
	 * Browse category native implementation.
	 * 
	 * @param uri A uri with the query parameters store-id or node-id, or data-url and description
	 * @return the result of unsupportedAction if none of store-id, node-id and data-url is in the uri. Else true.
	 */
	@Override
	protected final boolean handleBrowse(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		final String storeId = uri.getQueryParameter("store-id");
		final String nodeId = uri.getQueryParameter("node-id");
		if (TextUtils.isEmpty(storeId) && TextUtils.isEmpty(nodeId)) {
			final String url = uri.getQueryParameter("data-url");
			if (!TextUtils.isEmpty(url)) {
				final Uri dataUri = Uri.parse(url);
				final String departmentName = dataUri.getQueryParameter("node");
				final String displayName = uri.getQueryParameter("description");
				final DepartmentRefinement department = new DepartmentRefinement(departmentName, dataUri, displayName);
				GridLauncher.browse(activity, department);
				handleUriTags(uri);
				return true;
			} else {
				return unsupportedAction(uri, activity);
			}
		}

		final Intent intent = new Intent(activity, LegacyBrowseActivity.class);
		if (!Util.isEmpty(nodeId)) {
			intent.putExtra("com.amazon.windowshop.BrowseNodeId", nodeId);
		} else if (!Util.isEmpty(storeId)) {
			intent.putExtra("com.amazon.windowshop.StoreId", storeId);
		}
		activity.startActivity(intent);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Opens the url parameter, or the uri itself if there is none, in the browser activity.
	 * 
	 * @param uri Either a standalone url or one with a url parameter. Ignores other parameters.
	 */
	@Override
	protected final boolean handleBrowserView(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		String url = uri.getQueryParameter("url"); //$NON-NLS-1$
		if (null == url) {
			url = uri.toString();
		} else {
			url = Uri.parse(url).toString();
		}

		// With Parental Controls the browser is started through the proxy activity
		if (activity instanceof ParentalControlsActivity) {
			final ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) activity;
			final Intent i = BrowserWebActivity.getIntentForURL(activity, url);
			AppAction.startProxyActivity(parentalControlsActivity, i, ParentalControlsAdapter.PermissionType.BROWSER,
					null);
		} else {
			BrowserWebActivity.startBrowserWebActivity(activity, url);
		}
		return true;
	}

	/*
	 * Buy now native implementation.
	 * 
	 * @param uri A uri with the query parameters asin, offer-id, list-id, list-item-id, deal-id,
	 * one-click-shipping-speed and clickstream-tag
	 * @return false if the activity is not a WindowshopBaseActivity, the result of unsupportedAction if required
	 * parameters (asin and offer-id) can not be found in the uri, true otherwise
	 */
	@Override
	protected final boolean handleBuyNow(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		if (!(activity instanceof WindowshopBaseActivity)) {
			return false;
		}
		final String asin = uri.getQueryParameter("asin");
		final String offerId = uri.getQueryParameter("offer-id");

		// if the required parameters are missing, do nothing.
		if (TextUtils.isEmpty(asin) || TextUtils.isEmpty(offerId)) {
			return unsupportedAction(uri, activity);
		}

		final String offerListingId = uri.getQueryParameter("list-id");
		final String listItemId = uri.getQueryParameter("list-item-id");
		final String dealId = uri.getQueryParameter("deal-id");
		final String oneClickShippingSpeed = uri.getQueryParameter("one-click-shipping-speed");
		final String clickStreamTag = uri.getQueryParameter("clickstream-tag");

		final Bundle data = new Bundle();
		data.putString("asin", asin);
		data.putString("offerId", offerId);
		data.putString("listId", offerListingId);
		data.putString("listItemId", listItemId);
		data.putString("dealId", dealId);
		data.putString("oneClickShippingSpeed", oneClickShippingSpeed);
		data.putString("clickStreamOrigin", clickStreamTag);

		WSPurchaseActivity.startPurchaseActivity(data, activity);
		return true;
	}

	/*
	 * Cancel Order native implementation.
	 * 
	 * @param uri A uri with the optional query parameter order-id
	 * 
	 * @return true since it creates an intent and execute it.
	 */
	@Override
	protected final boolean handleCancelOrder(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String orderId = uri.getQueryParameter("order-id");
		final Intent intent = new Intent(activity, YourOrdersActivity.class);
		if (!TextUtils.isEmpty(orderId)) {
			intent.putExtra("order_to_cancel", orderId);
		}
		activity.startActivity(intent);
		return true;
	}

	/*
	 * Checkout native implementation.
	 * 
	 * @return true upon success else false
	 */
	@Override
	protected final boolean handleCheckout(final Uri uri, final Context context) {
		boolean result;
		final BaseActivity activity = checkAndGetBaseActivity(context);

		if (activity instanceof WindowshopBaseActivity) {
			final Intent intent = new Intent(activity, PurchaseWebActivity.class);
			intent.putExtra(PurchaseWebActivity.getIntentKeyUrl(),
					PurchaseWebActivity.getEnterCheckoutUrl(activity, uri.toString()));
			WSAppUtils.modifyIntentForFullScreenWithReturn(activity.getIntent(), intent);
			WSAppUtils.modifyIntentForPopup(activity.getIntent(), intent);
			ParentalControlsDelegate.startPurchaseActivity(activity, intent);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected final boolean handleLogin(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		// On debuggable builds, sign in interception can be turned off through a weblab
		if (WSAppUtils.isAppDebuggable()
				&& FeatureController.Experiment.Disable_Sign_In_Interception.getPath().equals(FeatureController.Path.T1)) {
			return false;
		}

		final String openidReturnTo = uri.getQueryParameter("openid.return_to");

		/*
		 * If the intercept came from an activity that can return to a url, pass openid.return_to to it.
		 */
		if ((openidReturnTo != null) && (activity instanceof WebActivity)) {
			((WebActivity) activity).authenticateUser(openidReturnTo);
		} else if ((openidReturnTo != null) && (activity instanceof ModalWebViewActivity)) {
			((ModalWebViewActivity) activity).authenticateUser(openidReturnTo);
		} else if ((openidReturnTo != null) && (activity instanceof SearchActivity)) {
			((SearchActivity) activity).authenticateUser(openidReturnTo);
		} else {
			activity.authenticateUser(null, null);
		}
		return true;
	}

	@Override
	protected final boolean handleExternal(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String urlString = uri.getQueryParameter("url"); //$NON-NLS-1$
		final Uri externalUri = (null != urlString) ? Uri.parse(urlString) : uri;

		final Intent i = new Intent(Intent.ACTION_VIEW, externalUri);
		if (activity instanceof ParentalControlsActivity) {
			final ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) activity;
			AppAction.startProxyActivity(parentalControlsActivity, i, ParentalControlsAdapter.PermissionType.BROWSER,
					null);
		} else {
			activity.startActivity(i);
		}

		return true;
	}

	/*
	 * Search native implementation.
	 * 
	 * @param uri A uri with the query parameters keyword, alias and description, or data-url
	 * @return the result of unsupportedAction if neither keyword nor alias can be found in the uri. True otherwise
	 */
	@Override
	protected final boolean handleSearch(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		boolean routedToSrds = FeatureController.Experiment.Windowshop_SRDS_Search.getPath() == FeatureController.Path.T1
				|| FeatureController.Experiment.Search_Windowshop_Parity.getPath() == FeatureController.Path.T1;

		final String url = uri.getQueryParameter("data-url");

		if (routedToSrds && !TextUtils.isEmpty(url)) {
			final Uri dataUri = Uri.parse(url);
			GridLauncher.search(activity, dataUri);
			handleUriTags(uri);
			return true;
		}

		final String keyword = uri.getQueryParameter("keyword");
		final String alias = uri.getQueryParameter("alias");
		if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(alias)) {
			return unsupportedAction(uri, activity);
		}
		final String displayName = uri.getQueryParameter("description");
		GridLauncher.search(activity, keyword, alias, displayName);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Share native implementation.
	 * 
	 * @param uri A uri with the query parameters asin and text
	 * @return true always. Implement the default action to share the asin.
	 */
	@Override
	protected final boolean handleShare(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String asin = uri.getQueryParameter("asin");
		final String body = uri.getQueryParameter("text");

		if (!TextUtils.isEmpty(body)) {
			ShareUtils.share(activity, body, activity.getResources().getString(R.string.sharing_subject), null, null);
		} else {
			new ShareProductRunnable(activity, null, asin).run();
		}
		return true;
	}

	/*
	 * Track Order native implementation.
	 * 
	 * @param uri A uri with the query parameter order-id
	 * @return the result of unsupportedAction if order ID cannot be found in the uri. Else true.
	 */
	@Override
	protected final boolean handleTrackOrder(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String orderId = uri.getQueryParameter("order-id");
		if (TextUtils.isEmpty(orderId)) {
			return unsupportedAction(uri, activity);
		}

		final Intent orderIntent = new Intent(activity, YourOrdersActivity.class);
		orderIntent.putExtra("intent_view_order_view", orderId);
		activity.startActivity(orderIntent);
		return true;
	}

	/*
	 * View Order native implementation.
	 * 
	 * @param uri A uri with the query parameter order-id
	 * @return the result of unsupportedAction if order ID cannot be found in the uri. Else true.
	 */
	@Override
	protected final boolean handleViewOrder(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String orderId = uri.getQueryParameter("order-id");
		if (TextUtils.isEmpty(orderId)) {
			return unsupportedAction(uri, activity);
		}

		final Intent orderIntent = new Intent(activity, YourOrdersActivity.class);
		orderIntent.putExtra("intent_view_order_view", orderId);
		activity.startActivity(orderIntent);
		return true;
	}

	/*
	 * View a video.
	 * 
	 * @param uri A uri whose video-uri query parameter holds the URL of the video file to be displayed.
	 * @return true when activity is started, the result of unsupportedAction when there is no video uri in the given
	 * URI.
	 */
	@Override
	protected final boolean handleVideo(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final Intent i = new Intent(activity, FullScreenVideoActivity.class);
		final String videoUriStr = uri.getQueryParameter("video-uri");
		if (TextUtils.isEmpty(videoUriStr)) {
			return unsupportedAction(uri, activity);
		}
		i.putExtra("VideoURI", Uri.parse(videoUriStr));
		context.startActivity(i);
		return true;
	}

	/*
	 * View Cart native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleViewCart(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final Intent cartIntent = new Intent(activity, CartActivity.class);
		WSAppUtils.modifyIntentForPopup(activity.getIntent(), cartIntent);
		WSAppUtils.modifyIntentForFullScreenWithReturn(activity.getIntent(), cartIntent);

		if (CartActivity.isNativeCart() && !CartController.getInstance().cartIsLoading()) {
			/*
			 * Start loading the native cart unless it is already loading
			 */
			CartController.getInstance().loadCart(null);
		}
		cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(cartIntent);
		handleUriTags(uri);

		return true;
	}

	/*
	 * View wish list native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleViewWishlist(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		final Intent intent = WSWishListActivity.createIntentWithAction();
		activity.startActivity(intent);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Go to Your Account page native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleYourAccount(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		YourAccountActivity.startYourAccount(activity);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Launch the friendly app represented by the query parts of the specified url.
	 * 
	 * @param uri A uri with the query parameters asin, group-id and sku
	 * @return false for non parental controls activities, else true.
	 */
	@Override
	protected final boolean handleFriendApp(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		if (!(activity instanceof ParentalControlsActivity)) {
			// This action is not currently supported for non-parental controls cases.
			return false;
		}

		final ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) activity;

		String idStr = uri.getQueryParameter("asin");
		final String typeStr = uri.getQueryParameter("group-id");

		final String skuStr = uri.getQueryParameter("sku");
		// Audiobooks are identified by their sku instead of the asin
		if (ProductGroup.isAudiobook(typeStr)) {
			idStr = skuStr;
		}
		if (TextUtils.isEmpty(idStr) || TextUtils.isEmpty(typeStr)) {
			return unsupportedAction(uri, activity);
		}

		AppAction.launchApp(parentalControlsActivity, "windowshop", typeStr, idStr);
		return true;
	}

	/*
	 * Launch the digital store app for the given uri.
	 */
	@Override
	protected final boolean handleDigitalStore(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);

		if (!(activity instanceof ParentalControlsActivity)) {
			// This action is not currently supported for non-parental controls cases.
			return false;
		}

		final ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) activity;

		boolean result = AppAction.launchApp(parentalControlsActivity, "windowshop", uri);

		return result;
	}

	/*
	 * Go to Home page native implementation.
	 *
	 * @return true always
	 */
	@Override
	protected final boolean handleHome(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		HomeActivity.goHome(activity);
		return true;
	}

	/*
	 * Display the image Gallery for the images with the URLs in comma separated list
	 */
	@Override
	protected final boolean handleImageGallery(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String uriList = uri.getQueryParameter("image-urls");
		final String index = uri.getQueryParameter("start-index");
		int startIndex = 0;
		try {
			startIndex = Integer.parseInt(index);
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(uriList)) {
			return unsupportedAction(uri, activity);
		}

		final String[] splitUrlList = uriList.split(",");

		if (com.amazon.mShop.util.Util.isEmpty(splitUrlList)) {
			return unsupportedAction(uri, activity);
		}

		FullScreenGalleryActivity.startFullScreenGalleryActivity(activity, splitUrlList, startIndex);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Go to offer listing screen native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleMoreBuyingChoices(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String productId = uri.getQueryParameter("asin");

		if (TextUtils.isEmpty(productId)) {
			return unsupportedAction(uri, activity);
		}

		final String clickStreamOrigin = uri.getQueryParameter("clickstream-tag");
		Item item;
		if (TextUtils.isEmpty(clickStreamOrigin)) {
			item = new ProductItem(productId);
		} else {
			item = new ProductItem(productId, new ClickStreamTag(clickStreamOrigin));
		}

		handleUriTags(uri);

		final String listingId = uri.getQueryParameter("listId");
		final String listingItemId = uri.getQueryParameter("listItemId");

		OfferListingsActivity.startOfferListingsActivity(activity, item, listingId, listingItemId);
		return true;
	}

	/*
	 * Go to One Click Settings screen native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleOneClickSettings(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		YourAccountActivity.startOneClickSettings(activity);
		return true;
	}

	/*
	 * View Order Home native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleOrderHistory(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final Intent intent = new Intent(activity, YourOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return true;
	}

	/*
	 * Go to recommendations native implementation.
	 * 
	 * @return true always
	 */
	@Override
	protected final boolean handleRecommendations(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		GridLauncher.recommendations(activity);
		handleUriTags(uri);
		return true;
	}

	@Override
	protected final boolean unsupportedAction(final Uri uri, final Context context) {
		UIUtils.alert(context, context.getString(R.string.error_something_wrong_will_fix_message));
		return true;
	}

	/*
	 * Launch Deals Activity native implementation
	 */
	@Override
	protected final boolean handleDeals(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		DealsActivity.startDealsActivity(activity, uri);
		return true;
	}

	/*
	 * Launch Detail Page native implementation.
	 * 
	 * @param uri A uri with the query parameter asin; without it the uri is opened in a web activity
	 * 
	 */
	@Override
	protected final boolean handleDetailPage(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final String productId = uri.getQueryParameter("asin");
		if (productId == null) {
			AppWebActivity.startAppWebActivity(activity, uri.toString(), null, null);
		} else if (productId.length() == 0) {
			return unsupportedAction(uri, activity);
		} else {
			DetailsActivity.startDetailsActivity(activity, uri);
		}
		return true;
	}

	/*
	 * Launch Web Activity native implementation.
	 * 
	 * @param uri A uri with the query parameter url, or a uri to be opened itself
	 * 
	 */
	@Override
	protected final boolean handleWebView(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		String url = uri.getQueryParameter("url"); //$NON-NLS-1$

		if (url == null) {
			if (uri.getScheme() == null) {
				return false;
			}
			url = uri.toString();
		} else if (Uri.parse(url).getScheme() == null) {
			return false;
		}

		AppWebActivity.startAppWebActivity(activity, url, null, null);

		return true;
	}

	/*
	 * Go Back native implementation. This calls onBackPressed on the calling activity.
	 * 
	 * @return true always.
	 */
	@Override
	protected final boolean handleGoBack(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		if (activity != null) {
			activity.onBackPressed();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * A bridge to NotificationSettingsActivity that can be triggered from mShopWeb
	 */
	@Override
	protected final boolean handlePushNotificationSettings(final Uri uri, final Context context) {
		final BaseActivity activity = checkAndGetBaseActivity(context);
		final Intent intent = new Intent(activity, NotificationSettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		handleUriTags(uri);
		return true;
	}

	/*
	 * Show the add-on items in the cart, with the choice to continue to checkout or to continue shopping.
	 *
	 * @return true always
	 */
	@Override
	protected final boolean handleAddOnInterstitial(final Uri uri, final Context context) {

		final BaseActivity activity = checkAndGetBaseActivity(context);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		String dialogTitle;

		final CartItems cartItems = CartController.getInstance().getCart();

		if (cartItems.getInterstitialCartInfo() != null
				&& com.amazon.mShop.util.Util.hasText(cartItems.getInterstitialCartInfo().getAlertMessage())) {
			dialogTitle = cartItems.getInterstitialCartInfo().getAlertMessage().getMessages().get(0)
					.getText();
		} else {
			dialogTitle = activity.getString(R.string.add_on_items_in_your_cart);
		}
		dialogBuilder.setTitle(dialogTitle);

		ListView view = new ListView(activity);
		view.setAdapter(new InterstitialCartItemsListAdapter(activity, cartItems));
		view.setVerticalFadingEdgeEnabled(false);
		view.setDivider(null);

		dialogBuilder.setView(view);

		dialogBuilder.setNegativeButton(activity.getString(R.string.save_add_on_and_checkout),
				new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						final Intent intent = new Intent(activity, WSPurchaseActivity.class);
						ParentalControlsDelegate.startPurchaseActivity(activity, intent);
					}
				});
		dialogBuilder.setPositiveButton(activity.getString(R.string.cart_continue_shopping_button),
				new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						HomeActivity.goHome(activity);
					}
				});

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();

		return true;
	}

	/*
	 * Launch a Modal web view. This should receive the same url as deep-link but with the "app-nav-type=modal" query
	 * parameter in addition.
	 *
	 * @return true always
	 */
	@Override
	protected final boolean handleModal(final Uri uri, final Context context) {
		final BaseActivity baseActivity = checkAndGetBaseActivity(context);
		final Set<String> parameterNames = uri.getQueryParameterNames();

		final Uri.Builder resultUriBuilder = uri.buildUpon();
		resultUriBuilder.clearQuery();

		final Iterator<String> paramNameIter = parameterNames.iterator();
		while (paramNameIter.hasNext()) {
			final String key = paramNameIter.next();
			final List<String> values = uri.getQueryParameters(key);
			final Iterator<String> valueIter = values.iterator();
			while (valueIter.hasNext()) {
				final String value = valueIter.next();
				// skip the modal parameter
				if (key.equals("app-nav-type") && value.equalsIgnoreCase("modal")) {
					continue;
				} else {
					resultUriBuilder.appendQueryParameter(key, value);
				}
			}
		}

		final Uri resultUri = resultUriBuilder.build();
		final String urlString = resultUri.toString();

		ModalWebViewActivity.start(baseActivity, urlString);

		return true;
	}
}
