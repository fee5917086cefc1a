package com.amazon.windowshop.storepicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.android.util.LocaleUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.ui.WSHorizontalContainer;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.List;

/**
 * Shows storepicker panels.
 */
public class StorePickerNativeActivity extends WindowshopBaseActivity implements UserListener, WSHorizontalContainer.OnScrollListener {

    private int mLoadedPanelCount = 0;

    private int mCurrentPage = 0;

    private List<String> mPanels = null;

    private List<StorePickerPanelData.PlacementData> mSlots;

    private byte[] mAppcache = null;

    private boolean mShouldAutoAdvance = true;

    private int mAutoAdvanceScrollTarget = 0;

    private boolean mPauseAutoAdvance = false;

    private boolean mContinueAfterInitialPass;

    private int mAutoAdvanceDelay;

    private int mInitialAutoAdvanceDelay;

    private int mAutoAdvanceScrollDuration;

    private int mAutoAdvanceMaxTime;

    private long mAutoAdvanceStartTime;

    private long mContentLastFetchedTime;

    private int mContentRefreshTime;

    private StorePickerMenuController mStorePickerMenuController;

    /**
     * Auto-advance loop. Each pass re-posts itself on the scroll container. It stops for good when
     * mShouldAutoAdvance is cleared, when mAutoAdvanceMaxTime has passed since
     * mAutoAdvanceStartTime, or on reaching the last loaded page with mContinueAfterInitialPass
     * false.
     */
    private final Runnable mAutoAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShouldAutoAdvance) {
                // This is wall-clock time, set in onPanelLoad once every panel has loaded. With
                // the default maxTimeInMs of 300000, advancing ends five minutes after that. Time
                // spent paused still counts.
                if (System.currentTimeMillis() - mAutoAdvanceStartTime > mAutoAdvanceMaxTime) {
                    mShouldAutoAdvance = false;
                } else {
                    final WSHorizontalContainer scrollView = getScrollContainer();
                    // while auto-advance is paused, just check again later
                    if (mPauseAutoAdvance) {
                        scrollView.postDelayed(mAutoAdvanceRunnable, mAutoAdvanceDelay);
                    } else {
                        // This is bounded by mLoadedPanelCount, not the child count. When it
                        // equals the child count, the last loaded page is the end of a pass.
                        if (mCurrentPage + 1 < mLoadedPanelCount) {
                            mAutoAdvanceScrollTarget = mCurrentPage + 1;
                            scrollView.scrollToPage(mAutoAdvanceScrollTarget, mAutoAdvanceScrollDuration);
                        } else {
                            if (!mContinueAfterInitialPass) {
                                mShouldAutoAdvance = false;
                                return;
                            }
                            // Wrapping to page 0 fades out for 500 ms, jumps with no scroll
                            // animation, then fades in over a third of the scroll duration. With
                            // the default 3000 ms that fade-in is 1000 ms.
                            mAutoAdvanceScrollTarget = 0;
                            Animation fadeOut = new AlphaAnimation(1, 0);
                            fadeOut.setDuration(500);
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    scrollView.moveToPageWithNoAnimation(0);
                                    Animation fadeIn = new AlphaAnimation(0, 1);
                                    fadeIn.setDuration(mAutoAdvanceScrollDuration / 3);
                                    scrollView.startAnimation(fadeIn);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            scrollView.startAnimation(fadeOut);
                        }
                        // The next step runs mAutoAdvanceDelay after this one starts, 12000 ms by
                        // default. That includes the time the scroll or wrap takes.
                        scrollView.postDelayed(mAutoAdvanceRunnable, mAutoAdvanceDelay);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.switchToDeviceLocale(this);
        WSUIUtils.removeSearchAndMenuIconsFromTateSoftKeyBar(this);

        setContentView(getLayoutInflater().inflate(R.layout.storepicker_native, null, false));

        registerAmazonShopPressState();

        WSHorizontalContainer scrollView = getScrollContainer();
        scrollView.addOnScrollListener(this);
        WebViewWarmerService.onStorePickerOpenned(this);

        /*
         * if the user touches the screen, stop auto-advance
         */
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // never consume the event
                mShouldAutoAdvance = false;
                return false;
            }
        });
        mStorePickerMenuController = new StorePickerMenuController(this);
        User.addUserListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocaleUtils.switchToDeviceLocale(this);
        // Offline, no fetch is made. The loading dialog is hidden and a failure dialog is shown
        // instead.
        if (NetInfo.hasNetworkConnection()) {
            addPanel();
        } else {
            View loadingPanel = findViewById(R.id.storepicker_loading_dialog);
            if (loadingPanel != null) {
                loadingPanel.setVisibility(View.INVISIBLE);
            }

            UIUtils.showNetworkFailureDialog(this);
        }
        mStorePickerMenuController.displayAvailableStores(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the content is older than refreshStorePickerPanelsDelay (300000 ms by default) and
        // the network is up, the activity is restarted with the new intent so panel data is
        // fetched again. Otherwise the existing panels are reused from page 0.
        if (SystemClock.elapsedRealtime() - mContentLastFetchedTime > mContentRefreshTime && NetInfo.hasNetworkConnection()) {
            startActivity(intent);
            finish();
        } else {
            final WSHorizontalContainer scrollView = getScrollContainer();
            // start left and from the beginning.
            mShouldAutoAdvance = true;
            // A touch may have cleared the flag earlier; a new intent turns auto-advance back on.
            scrollView.postDelayed(mAutoAdvanceRunnable, mInitialAutoAdvanceDelay);
            mCurrentPage = 0;
            scrollView.moveToPageWithNoAnimation(0);
            ViewGroup container = (ViewGroup)findViewById(R.id.storepicker_page_indicators);
            updatePageIndicators(container);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed so the destroyed activity gets no further scroll or sign-out
        // callbacks.
        getScrollContainer().removeOnScrollListener(this);
        User.removeUserListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag alone would only stop the loop at its next run. The callback is also
        // removed so a queued pass cannot scroll while paused.
        mShouldAutoAdvance = false;
        final WSHorizontalContainer scrollView = getScrollContainer();
        // handle this state in case our timeout task was already in the message queue.
        if (scrollView != null) {
            scrollView.removeCallbacks(mAutoAdvanceRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final WSHorizontalContainer scrollView = getScrollContainer();
        // sets the scroll to the current page if the panels
        // are already loaded but the pager is not showing.
        if (areAllPanelsLoaded() && scrollView.getVisibility() != View.VISIBLE) {
            // The 750 ms delay lets the container lay out before it is positioned on the current
            // page.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.moveToPageWithNoAnimation(mCurrentPage);
                }
            }, 750L);
        }
    }

    private WSHorizontalContainer getScrollContainer() {
        return  (WSHorizontalContainer)findViewById(R.id.storepicker_gallery);
    }

    /**
     * Runs in three stages. With no slot data it fetches, and the fetch callback calls back in.
     * With no panel loaded it builds every panel view but loads only the first. After the first
     * panel loads it loads the rest. With two or more loaded it does nothing.
     */
    private void addPanel() {
        if (mSlots == null) {
            fetch();
        } else if (mLoadedPanelCount == 0) {
            View loadingPanel = findViewById(R.id.storepicker_loading_pane);
            if (loadingPanel != null) {
                loadingPanel.setVisibility(View.GONE);
                ((ViewGroup)loadingPanel.getParent()).removeView(loadingPanel);
            }
            final WSHorizontalContainer scrollView = getScrollContainer();
            int i = 0;
            for (StorePickerPanelData.PlacementData panel : mSlots) {
                //Add a new panel to the horizontal container
                StorePickerPanelView view = new StorePickerPanelView(this, i++, panel, mAppcache);
                scrollView.addView(view);
                addPageIndicator();
            }

            // start loading the first page
            StorePickerPanelView child = (StorePickerPanelView) scrollView.getChildAt(0);
            if (child != null) {
                child.load();
            }
            // Clearing the slots means a second call at this stage builds no duplicate views.
            mSlots.clear();
        } else if (mLoadedPanelCount == 1) {
            // start loading the remaining pages
            WSHorizontalContainer scrollView = getScrollContainer();
            int numChildren = scrollView.getChildCount();
            // Child 0 was loaded in the previous stage, so this starts at 1.
            for (int i = 1; i < numChildren; i++) {
                StorePickerPanelView child = (StorePickerPanelView) scrollView.getChildAt(i);
                child.load();
            }
        }
    }

    /**
     * called when a panel is loaded.
     */
    void onPanelLoad(final StorePickerPanelView view) {
        // now that a panel has loaded, set to visible
        final WSHorizontalContainer scrollView = getScrollContainer();
        // Panels are revealed strictly left to right. A loaded panel stays hidden while any panel
        // before it is still loading.
        int numChildren = scrollView.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            StorePickerPanelView child = (StorePickerPanelView) scrollView.getChildAt(i);
            // stop at the first page that hasn't loaded yet, the
            // pages after it stay hidden.
            if (!child.isLoaded()) {
                break;
            }

            if (!child.isWebViewVisible()) {
                // make the page visible
                child.showWebView();
                // only animate when the loaded panel is the current page
                if (mCurrentPage == view.getPanelIndex()) {
                    // This fade is applied to every panel revealed in this pass, but only when the
                    // panel that just finished is the current page.
                    AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setDuration(1250);
                    // we make these settings to try to make the load animation
                    // as perceived as quick as possible. 
                    fadeIn.setInterpolator(new AccelerateInterpolator(5F));
                    child.startAnimation(fadeIn);
                }
            }
        }
        // The first successful load triggers loading of the remaining panels.
        mLoadedPanelCount += 1;
        if (mLoadedPanelCount == 1) {
            // only load the remaining pages once there is at least one valid page
            addPanel();
        }
        // Failed panels are removed from the container, so this becomes true once every surviving
        // panel has loaded. Auto-advance timing and the content age both start here.
        if (areAllPanelsLoaded()) {
            completeMetric();
            if (mShouldAutoAdvance) {
                mAutoAdvanceStartTime = System.currentTimeMillis();
                scrollView.postDelayed(mAutoAdvanceRunnable, mInitialAutoAdvanceDelay);
            }
            mContentLastFetchedTime = SystemClock.elapsedRealtime();
        }
    }

    private void addPageIndicator() {
        WSHorizontalContainer scrollView = getScrollContainer();
        ViewGroup container = (ViewGroup)findViewById(R.id.storepicker_page_indicators);
        // The guard keeps the indicator count from exceeding the page count.
        if (scrollView.getChildCount() > container.getChildCount()) {
            container.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.storepicker_page_indicator);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The new indicator's index is the container's child count before it is added, so only
            // the current page's indicator is enabled.
            imageView.setEnabled(mCurrentPage == container.getChildCount() ? true : false);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // 2 dp on each side; at a density of 1.5 that is 3 px.
            int paddingSideInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
            imageView.setPadding(paddingSideInPixels, 0, paddingSideInPixels, 0);

            container.addView(imageView);
        }
    }

    void onPanelFail(StorePickerPanelView panel) {
        removePanel(panel);
        final WSHorizontalContainer scrollView = getScrollContainer();
        // The failure is only reported when no panel at all has loaded and none is left to try.
        if (mLoadedPanelCount == 0) {
            StorePickerPanelView next = (StorePickerPanelView) scrollView.getChildAt(0);
            if (next != null) {
                next.load();
            } else {
                failMetric();
            }
        } else {
            // reveal loaded panels that were waiting on the removed one
            int numChildren = scrollView.getChildCount();
            for (int i = 0; i < numChildren; i++) {
                StorePickerPanelView child = (StorePickerPanelView) scrollView.getChildAt(i);
                if (!child.isLoaded()) {
                    break;
                }
                if (!child.isWebViewVisible()) {
                    child.showWebView();
                }
            }
            if (areAllPanelsLoaded()) {
                completeMetric();
                if (mShouldAutoAdvance) {
                    mAutoAdvanceStartTime = System.currentTimeMillis();
                    scrollView.postDelayed(mAutoAdvanceRunnable, mInitialAutoAdvanceDelay);
                }
                mContentLastFetchedTime = SystemClock.elapsedRealtime();
            }
        }
    }

    private void removePanel(StorePickerPanelView view) {
        WSHorizontalContainer scrollView = getScrollContainer();
        scrollView.removeView(view);
        // This is the last valid index after removal. With 4 pages, removing one leaves index 2 as
        // the last, so a current page of 3 moves to 2.
        int newpages = scrollView.getChildCount() - 1;
        // if the current page no longer exists, move to the
        // last remaining page.
        if (newpages < mCurrentPage) {
            scrollView.moveToPageWithNoAnimation(newpages);
        }

        // remove the page indicator
        ViewGroup container = (ViewGroup)findViewById(R.id.storepicker_page_indicators);
        // Indicators carry no per-page content. Dropping the first one and re-marking by position
        // keeps both the count and the highlight right.
        container.removeViewAt(0);

        // update the page indicators
        updatePageIndicators(container);
    }

    private void updatePageIndicators(ViewGroup container) {
        int pages = container.getChildCount();
        for (int i = 0; i < pages; i++) {
            container.getChildAt(i).setEnabled(i == mCurrentPage ? true : false);
        }
    }

    @Override
    protected String getMetricIdentifier() {
        return "StorePicker";
    }

    /**
     * Called when the UI menu button is clicked.
     */
    public void onMenuButtonClicked(final View view) {
        StorePickerActivity.onMenuButtonClicked(view);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // the options menu is never shown
        return false;
    }

    /**
     * Registers a listener on the AS ImageView to
     * set the pressState on the View holding AS.
     */
    private void registerAmazonShopPressState() {
        // pass the pressed state on to the children of our element
        findViewById(R.id.storepicker_amazonshop).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewGroup amazonShop = (ViewGroup)view;
                // Children appear pressed only during DOWN and MOVE. UP, CANCEL and any other
                // action clear the state.
                boolean pressState = motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                int children = amazonShop.getChildCount();
                for (int i = 0; i < children; i++) {
                    amazonShop.getChildAt(i).setPressed(pressState);
                }
                // return false so as not to consume the event
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.switchToDeviceLocale(this);
        View menuLayout = findViewById(R.id.menu);
        if (menuLayout != null) {
            final ViewGroup storepickerContainer = (ViewGroup)findViewById(R.id.storepicker_container);
            storepickerContainer.removeView(menuLayout);
            // The menu is re-inflated so it picks up the resources for the new configuration.
            getLayoutInflater().inflate(R.layout.storepicker_menu, storepickerContainer, true);
        }

        // Registered again so the listener is on whatever view carries that id after re-inflation.
        registerAmazonShopPressState();
        // reapply the top margin of the search bar
        View searchLayout = findViewById(R.id.storepicker_search);
        int margin = (int) getResources().getDimension(R.dimen.storepicker_search_bar_top_padding);
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams)searchLayout.getLayoutParams());
        // The margin is re-read because the dimension resource can differ per configuration.
        layoutParams.setMargins(0, margin, 0, 0);
        mStorePickerMenuController.displayAvailableStores(this);
        
        animateDeviceRotation();
    }

    private boolean areAllPanelsLoaded() {
        return mLoadedPanelCount == getScrollContainer().getChildCount();
    }
   
    /**
     * Hides the container while it re-lays out after rotation, moves it to the right page 1 ms
     * later, then fades it in 1500 ms later over 500 ms. Auto-advance is held off until the fade
     * ends.
     */
    private void animateDeviceRotation() {
        // if the current page hasn't been rendered, no optimizations
        // need to be made
        final WSHorizontalContainer scrollView = getScrollContainer();
        StorePickerPanelView panel = (StorePickerPanelView)scrollView.getChildAt(mCurrentPage);
        if (panel == null || !panel.isLoaded()) {
            return;
        }
        // make the scrollview invisible
        scrollView.setVisibility(View.INVISIBLE);

        // set up the animation we will use to fade in the
        // scrollview after it has re-initialized
        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);

        // this view is temporarily not visible, so we pause auto advance
        // in order to make sure that the panel is not changed
        if (mShouldAutoAdvance) {
            mPauseAutoAdvance = true;
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPauseAutoAdvance = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
                
            });
        }
        // are we still auto-advancing? if so, go to the target page, 
        // if not, we just go to the current page
        final int pendingScrollPosition = mShouldAutoAdvance ? mAutoAdvanceScrollTarget : mCurrentPage;
        // scroll the scrollview to the appropriate initial position.
        // add a scroll post 1 ms later to make sure it gets moved
        // after the scrollview has had time to layout
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.moveToPage(pendingScrollPosition);
            }
        }, 1);
        // delay showing the finished scrollview to avoid flashing
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
                scrollView.startAnimation(fadeIn);
            }

        }, 1500);

    }

    boolean shouldBeLive(int panelPage) {
        // A panel is live when it is the current page or next to it. For current page 3, panels 2,
        // 3 and 4 are live.
        return mCurrentPage == panelPage || mCurrentPage == panelPage + 1 || mCurrentPage == panelPage - 1;
    }

    private void updateCurrentPage(int newPage) {
        // Both indicator lookups are null-checked because a page index can exceed the indicator
        // count.
        if (newPage == mCurrentPage) return;
        int oldPage = mCurrentPage;
        mCurrentPage = newPage;
        ViewGroup container = (ViewGroup)findViewById(R.id.storepicker_page_indicators);
        View oldPageIndicator = container.getChildAt(oldPage);
        if (oldPageIndicator != null) {
            oldPageIndicator.setEnabled(false);
        }
        View newPageIndicator = container.getChildAt(mCurrentPage);
        if (newPageIndicator != null) {
            newPageIndicator.setEnabled(true);
        }
    }

    public void onViewScrollFinished(int currentPage) {
        updateCurrentPage(currentPage);
    }

    public void onScroll(int scrollX) {
    }

    public void onPageChanged(int expectPage) {

    }

    /**
     * fetches the panel data.
     */
    private void fetch() {
        StorePickerPanelData.fetch(this, new StorePickerPanelData.PanelDataSubscriber() {
            @Override
            public void onPanelDataReceived(StorePickerPanelData data) {
                mPanels = data.getPanelUrls(StorePickerNativeActivity.this);
                StorePickerPanelData.Config config = data.getConfig();
                mSlots = data.getSlots();
                mAppcache = data.getAppcache();
                addPanel();
                initConfig(config);
            }

            @Override
            public void onPanelDataFailed() {
                failMetric();
            }
        });
    }

    @Override
    public void userUpdated(User user) {
        // no-op
    }

    @Override
    public void userSignedIn(User user) {
        // no-op
    }

    @Override
    public void userSignedOut() {
        // Cached panel data is dropped on sign-out so the next opening fetches fresh data.
        StorePickerPanelData.clearCache();
        finish();
    }

    /**
     * Cross-fades the current and neighbouring panel by scroll offset. With a page width of 1000,
     * current page 2 and xScroll 2300, the offset is 300. The next panel then gets alpha 0.3 and
     * the current one 0.7.
     */
    private void setPanelAnimation(int xScroll) {
        // we normalize the alpha value of the view depending on
        // the scroll position of the view
        // if the view is currently at an absolute page position, then
        // we return early. Nothing to be done.

        final WSHorizontalContainer scrollView = getScrollContainer();

        int pageWidth = scrollView.getPageWidth();
        // At an exact page boundary both panels keep their alpha.
        if (xScroll%pageWidth == 0) {
            return;
        }
        // otherwise, we can assume that this is a partial page position
        // the current position is the floor of the scroll position.
        int currentPosition = scrollView.getCurrentPage();
        // if the scroll position is > than the current page, we are moving the "next"
        // panel onto the screen, otherwise, we are panning the "previous" panel onto the screen.
        int shift = 0; 
        // The sign of the offset within the current page picks the panel sliding in. A positive
        // offset means the next panel, anything else the previous one.
        xScroll -= pageWidth * currentPosition;
        if (xScroll > 0) {
            shift = 1;
        } else {
            shift = -1;
        }

        currentPosition += shift;
        if (currentPosition < 0 || currentPosition >= scrollView.getChildCount()) {
            // we will later use currentPosition to update the alpha of the next panel
            // so make sure it is a valid reference. If it is not, we are going off
            // the bounds of the horizontal scrollView and we do not
            // want to do anything.
            return;
        }
        // we calculate the next panel alpha by normalizing the relative scroll position,
        // so it animates to 1.0 as the next view becomes the current view.
        double nextAlpha = Math.abs(((double)xScroll)/((double)pageWidth));

        View current = scrollView.getChildAt(scrollView.getCurrentPage());
        if (current != null) {
            current.setAlpha((float)(1.0-nextAlpha));
        }
        View next = scrollView.getChildAt(currentPosition);
        if (next != null) {
            next.setAlpha((float)nextAlpha);
        }
    }

    // reads the auto advance and refresh settings from the config
	private void initConfig(StorePickerPanelData.Config config) {

        // Only read while still enabled, so config cannot re-enable auto-advance after a touch
        // arriving before the data stopped it.
        if (mShouldAutoAdvance) {
            mShouldAutoAdvance = config.getBoolean("shouldAutoAdvance", true);
        }

        mContinueAfterInitialPass = config.getBoolean("continueAfterInitialPass", true);

        // auto advance delays.
        mAutoAdvanceDelay = config.getInteger("autoAdvanceDelay", 12000);

        mInitialAutoAdvanceDelay = config.getInteger("initialAutoAdvanceDelay", 12000);
        mAutoAdvanceScrollDuration = config.getInteger("scrollDuration", 3000);
        // maxTimeInMs and refreshStorePickerPanelsDelay both default to 300000 ms, five minutes.
        mAutoAdvanceMaxTime = config.getInteger("maxTimeInMs", 300000);
        mContentRefreshTime = config.getInteger("refreshStorePickerPanelsDelay", 300000);
	}
}
