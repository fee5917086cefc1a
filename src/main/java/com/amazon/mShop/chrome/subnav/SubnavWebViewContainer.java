/*
 * Keeps a subnav bar sliding out of view above a web view as the page scrolls: the visible part of
 * the bar shrinks by the web view's scroll offset, and the other children are placed just below
 * it. `setSubnav` must run first, since scroll and touch handling read the subnav's measured
 * height.
 */
package com.amazon.mShop.chrome.subnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.mShop.ui.OnScrollChangeListenerCompat;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewContainer;

public class SubnavWebViewContainer extends MShopWebViewContainer implements OnScrollChangeListenerCompat {
	@SuppressWarnings("unused")
	private static final String TAG = SubnavWebViewContainer.class.getSimpleName();

	/**
	 * Visible title height captured at ACTION_DOWN, the baseline each later move event of the same
	 * gesture is compared against.
	 */
	private float mPrescroll;

	private Runnable mOnShownListener;

	private View mSubnav;

	public SubnavWebViewContainer(Context context, AttributeSet attrs, View appBarView, MShopWebView webView, boolean fadeable) {
		super(context, attrs, appBarView, webView, fadeable);
	}

	public void setOnShownListener(Runnable r) {
		mOnShownListener = r;
	}

	@Override
	public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// keep subnav and content aligned with the web view's scroll position
		positionSubnavAndWebView();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mPrescroll = getVisibleTitleHeight();
			break;

		case MotionEvent.ACTION_MOVE:
			// E.g. visible height 100 at down and 60 now: touches below the bar are shifted by
			// -40.
			if (event.getY() > getVisibleTitleHeight()) {
				// offset the touch by how far the subnav moved since the gesture began
				event.offsetLocation(0, getVisibleTitleHeight() - mPrescroll);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void setSubnav(View subnav) {
		mSubnav = subnav;
		// Posted so it runs on a later UI pass, after measurement; before that the measured height
		// is 0.
		mSubnav.post(new Runnable() {
			@Override
			public void run() {
				positionSubnavAndWebView();
			}
		});
		getWebView().setOnScrollChangeListenerCompat(this);
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((FrameLayout.LayoutParams) params).setMargins(0, 1, 0, 0);
		getContentView().setLayoutParams(params);
	}

	/**
	 * Called after each scroll, so the bar tracks the page continuously.
	 */
	private void positionSubnavAndWebView() {
		int visibleTitleHeight = getVisibleTitleHeight();

		// position subnav
		mSubnav.setY(visibleTitleHeight - mSubnav.getMeasuredHeight());

		// position rest of content
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mSubnav) {
				child.setY(visibleTitleHeight);
			}
		}
	}

	public int getVisibleTitleHeight() {
		// Height 120, scrollY 50 gives 70, putting the subnav at y=-50 and content at 70; scrollY
		// 200 clamps to 0.
		return Math.max(0, mSubnav.getMeasuredHeight() - getWebView().getScrollY());
	}
}
