package com.amazon.windowshop.grid;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;

import android.webkit.WebView;
import com.amazon.mShop.android.net.PageMetricsObserver;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.ConnectionLostDialogFragment;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WebFragment;

import java.util.Locale;

public final class GridWebViewManager extends WebFragment {
	private int mGridSizeInPixels;

	private PageMetricsObserver mPageMetricsObserver;
	private boolean mManualClearRunning;
	private boolean mNeedToClearWebview;
	private boolean mUDPSplitViewEnabled;
	private boolean mUDPSplitViewPendingUpdate;
	private ResponsiveUdpStateListener mListener;

	/**
	 * Factory method to create the {@link GridWebViewManager} instance
	 */
	public static GridWebViewManager add(FragmentManager fragmentManager, int containerId) {
        GridWebViewManager webViewControl;
		// Reuses a fragment already in the container, for example after the activity was
		// recreated, instead of adding a second one.
		if(fragmentManager.findFragmentById(containerId) != null) {
		    webViewControl = (GridWebViewManager) fragmentManager.findFragmentById(containerId);
		} else {
		    webViewControl = new GridWebViewManager();
		    fragmentManager.beginTransaction().add(containerId, webViewControl).commit();
		}
		return webViewControl;
	}

	public interface ResponsiveUdpStateListener {
		/**
		 *
		 * @param isResponsive True if UDP is mobile responsive, false otherwise.
		 */
		void onResponsiveUdpStateChanged(boolean isResponsive);
	}

	/**
	 * Exposed to page script as "splitView". The page calls ready() once it supports responsive
	 * split view.
	 */
	private final class ResponsiveUdpCallback {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public final void ready() {
			// JavaScript interface calls arrive off the UI thread, so the notification is posted
			// to the view. If there is no view, it is dropped.
			if (getView() != null) {
				getView().post(new Runnable() {
					@Override
					public final void run() {
						notifyResponsive(true);
					}
				});
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGridSizeInPixels = getResources().getDimensionPixelSize(R.dimen.grid_results_width);
		// True so the first history update clears history, leaving no entry to go back to before
		// the first page.
		mManualClearRunning = true;
		mNeedToClearWebview = false;
		mUDPSplitViewEnabled = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPause() {
		super.onPause();
		DetailsActivity.pauseUdpAudio(mCurrentWebView);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onWebViewReady() {
		super.onWebViewReady();
		mCurrentWebView.addJavascriptInterface(new ResponsiveUdpCallback(), "splitView");
		DetailsActivity.wireUpHourglassJs(mCurrentWebView);
		mCurrentWebView.setWebViewClient(new GridWebViewClient(this));
	}

	/**
	 * Sets the {@link ResponsiveUdpStateListener} that's fired when the UDP page responds.
	 *
	 * @param listener the listener
	 * @return the {@link GridWebViewManager}
	 */
	public final WebFragment setResponsiveUdpStateListener(ResponsiveUdpStateListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Loads a UDP request into the WebView.
	 *
	 * @param intent the {@link Intent} containing the UDP request to load
	 * @param splitViewEnabled whether split view is enabled
	 * @param currentMode the current {@link GridMode}
	 */
	public final void load(Intent intent, boolean splitViewEnabled, GridMode currentMode) {
		Uri.Builder uri = Uri.parse(DetailsActivity.getLaunchUrl(getActivity(), intent)).buildUpon();

		if (splitViewEnabled) {
			uri.appendQueryParameter("split_view", currentMode == GridMode.SPLIT_VIEW ? "1" : "0");
			// The grid width in pixels tells the page how much space the grid covers.
			uri.appendQueryParameter("split_padding", Integer.toString(mGridSizeInPixels));
		}

		// The first load goes straight to the URL. Later loads pass through a blank page first.
		if (mNeedToClearWebview) {
			// Page is not first load - do clearHistory before load
			mCurrentWebView.loadBlankUrlBeforeReal(uri.build().toString());
		} else {
			loadUrl(uri.build().toString());
			mNeedToClearWebview = true;
		}
		mPageMetricsObserver = PageMetricsObserver.start("Detail");
		// The page reports as not responsive until its script calls ready().
		notifyResponsive(false);
	}

	/**
	 * Clears the webview.
	 */
	public final void clear() {
		// Does nothing unless a page has been loaded since the last clear.
		if (mNeedToClearWebview) {
			// Makes the next history update clear history, so back() cannot return to the cleared
			// page.
			mManualClearRunning = true;
			mCurrentWebView.loadBlankUrl();
			notifyResponsive(false);
			mNeedToClearWebview = false;
		}
	}

	/**
	 * Goes back in the webview's history.
	 *
	 * @return true if there is any history, false otherwise
	 */
	public final boolean back() {
		boolean result = false;
		if (mCurrentWebView.canGoBack()) {
			result = true;
			WebBackForwardList history = mCurrentWebView.copyBackForwardList();
			String backUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
			mCurrentWebView.goBack();
			Uri uri = Uri.parse(backUrl);

			// Uri.getQueryParameter throws on opaque URIs such as "javascript:" or "about:" ones.
			if (!uri.isOpaque()) {
				String splitViewEnabled = uri.getQueryParameter("split_view");
				if (splitViewEnabled != null) {
					final boolean splitView = splitViewEnabled.equals("1");
					if (mUDPSplitViewEnabled != splitView) {
						// A mismatch between the page and the current split state is reapplied on
						// the next notifyResponsive call.
						mUDPSplitViewPendingUpdate = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets this GridWebViewManager's visibility.
	 *
	 * @param visible whether this fragment should be visible
	 */
	public final void setVisible(boolean visible) {
		if (visible) {
			// Allows the change after the state has been saved. In that case it may be lost on
			// restore.
			getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
		}
	}

	/**
	 * Executes the javascript to set the appropriate split view.
	 *
	 * @param splitViewEnabled whether split view is enabled
	 */
	public final void setSplitViewEnabled(boolean splitViewEnabled) {
		setSplitViewEnabled(splitViewEnabled, false);
	}

	private void setSplitViewEnabled(boolean splitViewEnabled, boolean forceSet) {
		// forceSet resends the toggle even when the recorded state already matches.
		if (forceSet || mUDPSplitViewEnabled != splitViewEnabled) {
			// The guards keep pages without splitView.toggle from throwing. For example, true with
			// 400 px runs window.splitView.toggle(true, 400).
			String renderSplitviewJS =
				"window.%1$s && window.%1$s.toggle && typeof(window.%1$s.toggle) === 'function' && window.%1$s.toggle(%2$s, %3$d);";

			// Locale.US keeps the %d pixel value in ASCII digits.
			renderSplitviewJS = String.format(Locale.US, renderSplitviewJS, "splitView", splitViewEnabled ? "true" : "false", mGridSizeInPixels);

			loadUrl("javascript:" + renderSplitviewJS);
			mUDPSplitViewEnabled = splitViewEnabled;
		}
	}

	private void notifyResponsive(boolean responsive) {
		// A pending split state is pushed to the page before the listener hears of the change.
		if (mUDPSplitViewPendingUpdate) {
			setSplitViewEnabled(mUDPSplitViewEnabled, true);
			mUDPSplitViewPendingUpdate = false;
		}
		if (mListener != null) {
			mListener.onResponsiveUdpStateChanged(responsive);
		}
	}

	/**
	 * The web view client used by the {@link GridWebViewManager}.
	 */
	protected final class GridWebViewClient extends FragmentWebViewClient {
		/**
		 * Constructor for the {@link GridWebViewClient}
		 *
		 * @param webFragment the fragment the webviewclient is associated with
		 */
		public GridWebViewClient(WebFragment webFragment) {
			super(webFragment);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			boolean result = false;

			// Review pages open in a separate activity. Returning true stops this WebView from
			// loading them.
			if (url.contains("/review-your-purchases-webview")) {
			    AppWebActivity.startAppWebActivity(view.getContext(), url,
			            "ReviewCreation", null);
			    result = true;
			} else {
			    result = super.shouldOverrideUrlLoading(view, url);
			}

			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);

			// Clears history once, after the first page recorded following a manual clear or
			// creation.
			if (mManualClearRunning) {
			    GridWebViewManager.this.getWebView().clearHistory();
			    mManualClearRunning = false;
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mPageMetricsObserver != null && !mPageMetricsObserver.isFinished()) {
				mPageMetricsObserver.onComplete();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Reports a failure once only. Metrics already finished are left alone.
			if (mPageMetricsObserver != null && !mPageMetricsObserver.isFinished()) {
				mPageMetricsObserver.onFailed(null);
			}
            ConnectionLostDialogFragment.show(GridWebViewManager.this.getFragmentManager());
		}
	}
}
