/*
 * The cart button of a store's bottom bar, kept in step with the cart. setUpButton stores the
 * store cart id, inflates a BottomBarCartView into the container and styles it. While attached to
 * a window, the button subscribes to web cart notifications and requests a fresh count, which
 * arrives through BottomBarCartCountCallback; detaching unsubscribes. A count pushed through
 * onUpdateCartCount goes straight to the view.
 */
package com.amazon.mShop.storemodes.bottomnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.amazon.cart.MShopCartSubscriber;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.mShop.web.MShopWebViewNotification;

public class StoreBottomNavBarCartButton extends StoreBottomNavBarButton implements MShopCartSubscriber,
		MShopWebViewNotification.WebCartSubscriber {

	BottomBarCartView cartView;
	/**
	 * A single controller is created per button and reused for every count request.
	 */
	MShopCartController mShopCartController = new MShopCartController();

	String storeCartIdentifier;

	private static final String TAG = StoreBottomNavBarCartButton.class.getSimpleName();

	public StoreBottomNavBarCartButton(Context context) {
		this(context, null);
	}

	public StoreBottomNavBarCartButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StoreBottomNavBarCartButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching starts the first count request, so setUpButton should run first; otherwise the
		// callback gets a null view and a null cart id.
		addCartListener();
	}

	void addCartListener() {
		MShopWebViewNotification.addWebCartSubscriber(this);
		// The callback captures the view and id as they are now, so a later setUpButton does not
		// redirect a request already in flight.
		mShopCartController.updateCartCount(new BottomBarCartCountCallback(cartView, storeCartIdentifier), getContext(),
				storeCartIdentifier);
	}

	void removeCartListener() {
		MShopWebViewNotification.removeWebCartSubscriber(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCartListener();
	}

	public void setUpButton(StoreBottomNavBarItem item, String color, String storeCartId) {  
		setStoreCartIdentifier(storeCartId);
		RelativeLayout cartViewContainer = (RelativeLayout) findViewById(R.id.cart_view_container);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The view is inflated with no parent, so the root's layout parameters are not applied
		// here; it is attached by the addView call below.
		cartView = (BottomBarCartView) inflater.inflate(R.layout.bottom_tab_cart_container, null);

		cartView.setupCustomCartView(item, color);

		cartViewContainer.addView(cartView);
		// Redraws using the count the view already holds, which is 0 right after setup.
		updateCartView();
	}

	void setStoreCartIdentifier(String storeCartIdentifier) {
		this.storeCartIdentifier = storeCartIdentifier;
	}

	void updateCartView() {
		cartView.updateCartView();
	}

	@Override
	public void onCartCountChanged(int newQuantity) {
		StoreModesMetricsLogger.logStoreModesMetrics("nav_s_" +
				storeCartIdentifier + "_cart_count_call");
		mShopCartController.updateCartCount(new BottomBarCartCountCallback(cartView, storeCartIdentifier), getContext(),
				storeCartIdentifier);
	}

	@Override
	public void onUpdateCartCount(int cartCount) {
		// Unlike onCartCountChanged, the given count is shown directly, with no fetch and no
		// metric; cartView must already exist.
		cartView.updateCartCount(cartCount);
	}
}
