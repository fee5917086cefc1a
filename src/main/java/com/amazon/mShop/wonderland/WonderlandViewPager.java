package com.amazon.mShop.wonderland;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.mShop.wonderland.model.WonderlandData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * An instance of {@link ViewPager} which has been configured to display the
 * wonderland cards.
 */
public class WonderlandViewPager extends ViewPager implements WonderlandCardView.WonderlandCardEventListener {

    public static final String TAG = WonderlandViewPager.class.getSimpleName();
    /**
     * Listener notified when the wonderland view pager has been dismissed.
     */
    public interface WonderlandViewPagerEventListener {
        /**
         * Called after the pager has returned to page 0, either immediately or when the close
         * animation ends.
         */
        void onWonderlandPagerDismissed();

        /**
         * Called each time the pager appears, opened or dragged open.
         */
        void onWonderlandPagerOpened();
    }

    /** Enum used to hold values for the entry animation to be used. */
    private enum EntryAnimation {
        LEFT, RIGHT, NONE
    }

    /** The device width. */
    private int mDeviceWidth;
    /** The device height. */
    private int mDeviceHeight;

    /** The margin between the pages.  */
    private int mPageMargin;
    /** The padding at the top of the viewPager instances. */
    private int mPagePaddingTop;
    /** The padding at the bottom of the viewPager instances.  */
    private int mPagePaddingBottom;
    /** The left padding on the viewPager instances.  */
    private int mPagePaddingLeft;
    /** The right padding on the viewPager instances.  */
    private int mPagePaddingRight;
    /**
     * The minimum horizontal scroll position.
     * User can only scroll till the view reach mPageFirstChildLeftPadding.
     */
    private int mPageFirstChildLeftPadding;
    /** The width of the main menu page relative to the device width. */
    private float mMainMenuPercentageWidth;
    /**
     * Set once seen metrics have been logged after an entry animation, and cleared on each new
     * appearance.
     */
    private boolean mIsPageSelectedCalled;

    /** Listener used to handle when the onPage is changed**/
    private OnPageChangeListener mOnCardsPageListener;
    private WonderlandDataChangeListenerImpl mWndDataChangeListener;
    @Inject
    WonderlandDataManager mWonderlandDataManager;
    @Inject
    LogMetricsUtil mLogMetricsUtil;
    /**
     * This is a set, so adding the same listener twice registers it once. The order in which
     * listeners are notified is not defined.
     */
    private Set<WonderlandViewPagerEventListener> mPagerEventListeners = new HashSet<WonderlandViewPagerEventListener>();

    /** Whether the entry animation may be performed. */
    private boolean canPerformEntryAnimation;

    /** The root view of the layout that holds this pager, when a FragmentWonderlandViewPager hosts it. */
    private View mFragmentView;

    public WonderlandViewPager(Context context) {
        super(context);
        initializeViewPager();
    }

    public WonderlandViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViewPager();
    }

    private void initializeViewPager() {
        // Injection must come first, because createVewPageListener below registers with
        // mWonderlandDataManager.
        ChromeShopkitModule.getSubcomponent().inject(this);

        // Configure the padding for the desired effect
        setupMultiViewPager();

        // Create the view page listener
        createVewPageListener();
    }

    /**
     * Configures the viewpager padding and margin based on the device size and orientation.
     */
    private void setupMultiViewPager() {
        // Keeps up to four pages on each side attached, so the sorted child list can hold every
        // card shown in landscape.
        setOffscreenPageLimit(4);
        // Pages must draw into the padding so that neighbouring cards stay visible beside the
        // current one.
        setClipToPadding(false);
        final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // get the screen size of the device
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        this.mDeviceHeight = dm.heightPixels;
        this.mDeviceWidth = dm.widthPixels;

        // get margin percentage for a single card view.
        final float sizePercentage = isLandscape ? 3.125f : 5.55f;
        // get the margin for a single card view in pixel.
        this.mPageMargin = (int) (this.mDeviceWidth * sizePercentage / 100);
        this.mPagePaddingTop = 0;
        this.mPagePaddingBottom = 0;
        float viewpagerMaxWidthToDevicePercentage = isLandscape ? 0.45f : 0.92f;
        // The 1st card view should have left margin and 1st card view should also be shown along with 2nd card view since we have resized the cards.
        mPagePaddingRight = this.mPageMargin;
        // Left padding centres a page of the target width and leaves room for margins. Portrait at
        // 1080 px gives margin 59, right padding 59 and left padding ((1080 + 118 + 59) - 993.6) /
        // 2 = 131. Landscape at 1920 px gives margin 60 and left padding (2100 - 864) / 2 = 618.
        this.mPagePaddingLeft = (int) (((mDeviceWidth + this.mPageMargin * 2 + mPagePaddingRight) - this.mDeviceWidth * viewpagerMaxWidthToDevicePercentage) / 2);
        // This is the lowest scroll X that scrollTo allows. It is 131 - 59 = 72 for the portrait
        // example and 618 - 60 = 558 for landscape.
        this.mPageFirstChildLeftPadding = mPagePaddingLeft - this.mPageMargin;
        // This is a fraction of the device width, not pixels. The menu dimension is read in
        // pixels, so the pager's padding and one margin are added before dividing.
        final float mainMenuToDevicePercentage = (this.mPagePaddingLeft + getResources().getDimension(R.dimen.gno_new_menu_width) + this.mPageMargin) / this.mDeviceWidth;

        this.mMainMenuPercentageWidth = mainMenuToDevicePercentage;

        setPadding(mPagePaddingLeft, mPagePaddingTop, mPagePaddingRight, mPagePaddingBottom);
        // this will be space between 2 card view
        setPageMargin(mPageMargin);

    }

    /**
     * Calling this method causes main menu to be sized according.
     */
    public void updateMainMenuPageWidth() {
        ((WonderlandPagerAdapter) getAdapter()).setMainMenuPageWidth(mMainMenuPercentageWidth);

    }

    /**
     * Create viewPager view page change listener
     */
    private void createVewPageListener() {
        // Define the page change listener to log metrics when a page is selected
        mOnCardsPageListener = new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                logSeenMetricsForCards(position);
            }
        };
        addOnPageChangeListener(mOnCardsPageListener);

        // create the data change listener and register it to wonderlandDataManager to handle the data changed
        mWndDataChangeListener = new WonderlandDataChangeListenerImpl();
        // The manager only gets a weak reference. The mWndDataChangeListener field is what keeps
        // the listener reachable for as long as this pager lives, so dropping that field would let
        // the listener be collected.
        WeakReference<WonderlandDataManager.OnWonderlandDataChangeListener> wndDataChangeListenerWeakRef = new WeakReference<WonderlandDataManager.OnWonderlandDataChangeListener>(mWndDataChangeListener);
        mWonderlandDataManager.addDataChangeListener(wndDataChangeListenerWeakRef);
    }

    /**
     * Log metrics for displaying wonderland card. In landscape mode, log seen metrics for every visible card after the first one.
     */
    private void logSeenMetricsForCards(int position) {
        ArrayList<View> drawingOrderedChildren = getSortedChildren();
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Index 0, the leftmost sorted child, is skipped. Every other child is cast to
            // WonderlandCardView in logRefmarkerForPosition.
            for (int i = 1; i < drawingOrderedChildren.size(); i++) {
                View viewCard = drawingOrderedChildren.get(i);
                logRefmarkerForPosition(viewCard);
            }
        } else {
            // The goal here is log the seen metrics for image being displayed when user enter the viewPager or slide the view pager in portrait mode.
            if (position != 0) {
                // -1 here since the first page is not a wonderland card.
                WonderlandData wonderlandData = mWonderlandDataManager.getWonderlandCampaign().getCards().get(position - 1);
                // log seen refmarker
                String refmarker = String.format("wl_sn_%s", wonderlandData.getRefmarker());

                String refmarkerWithCardOrder = String.format("wl_sno_%s_%s", wonderlandData.getCardOrder(), wonderlandData.getRefmarker());

                mLogMetricsUtil.logMetrics(refmarker, AppChromeNexusMetricsLogger.MetricType.SEEN, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
                mLogMetricsUtil.logMetrics(refmarkerWithCardOrder, AppChromeNexusMetricsLogger.MetricType.SEEN, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            }
        }
    }

    /**
     * Log the seen refmarker of the card and the refmarker with its order, if enough of the card is visible on screen.
     */
    private void logRefmarkerForPosition(View viewCard) {
        int[] ViewLocation = new int[2];
        viewCard.getLocationOnScreen(ViewLocation);
        int viewScreenX = ViewLocation[0];
        double threshold = viewCard.getWidth() * 0.66f;
        // The card counts as seen when at least the threshold width of it lies within the screen.
        if (viewCard.getWidth() + viewScreenX > threshold && viewScreenX+threshold < mDeviceWidth) {
            WonderlandCardView cardView = (WonderlandCardView) viewCard;
            WonderlandData wonderlandData = cardView.getWonderlandCardData();
            // log seen refmarker
            String refmarker = String.format("wl_sn_%s", wonderlandData.getRefmarker());

            String refmarkerWithCardOrder = String.format("wl_sno_%s_%s", wonderlandData.getCardOrder(), wonderlandData.getRefmarker());
            mLogMetricsUtil.logMetrics(refmarker, AppChromeNexusMetricsLogger.MetricType.SEEN, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            mLogMetricsUtil.logMetrics(refmarkerWithCardOrder, AppChromeNexusMetricsLogger.MetricType.SEEN, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        }
    }

    /** Method invoked by main menu when it has been expanded. Used to trigger the entry animations */
    void onViewWillAppear() {
        prepareViewPagerBeforeViewAppears();
        entryAnimation();
        logMetricsOnViewWillAppear();
        // The flag is reset after the entry animation starts, so the first animation end that
        // follows logs seen metrics exactly once.
        mIsPageSelectedCalled = false;
        notifyPagerOpened();
    }

    /**
     * Compared to onViewWillAppear, only the cards after the first one get the entry animation.
     */
    void onViewWillAppearAfterDragging() {
        prepareViewPagerBeforeViewAppears();
        final int totalNumberChildren = getChildCount();
        // With fewer than two children there is nothing to animate, and the flag is cleared so
        // later scroll callbacks will not retry.
        if(totalNumberChildren < 2 || !canPerformEntryAnimation) {
            canPerformEntryAnimation = false;
        } else {
            // In landscape mode, we still want to show all card
            int totalNumberChildOnScreen = 2;
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if(isLandscape) {
                totalNumberChildOnScreen = totalNumberChildren;
            }
            // Scrolling to the minimum X puts the first card at its resting position before the
            // animations start.
            scrollTo(mPageFirstChildLeftPadding, getScrollY());
            ArrayList<View> drawingOrderedChildren = getSortedChildren();
            // After a drag the first card is already in view, so only the following cards slide in
            // from the right. In portrait only two cards are animated; in landscape all of them
            // are.
            for (int i = 0; i < totalNumberChildOnScreen; i++) {
                View child = drawingOrderedChildren.get(i);
                if (i != 0) {
                    entryAnimation(child, EntryAnimation.RIGHT);
                }
            }

            logMetricsOnViewWillAppear();
            canPerformEntryAnimation = false;
            mIsPageSelectedCalled = false;
        }
        notifyPagerOpened();
    }

    private void notifyPagerOpened() {
        for (WonderlandViewPagerEventListener listener : mPagerEventListeners) {
            listener.onWonderlandPagerOpened();
        }
    }

    private void logMetricsOnViewWillAppear() {
        // Log the launched event.
        mLogMetricsUtil.logMetrics(WonderlandEvent.WND_START.toString(), AppChromeNexusMetricsLogger.MetricType.LAUNCHED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);

        // Log the image impression for each wonderland card displayed on the list.
        final WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
        for (WonderlandData card : adapter.getWonderlandCardsRefmarker()) {
            String refmarker = String.format("wl_i_%s", card.getRefmarker());
            mLogMetricsUtil.logMetrics(refmarker, AppChromeNexusMetricsLogger.MetricType.IMPRESSION, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        }
    }

    /** Prepares the view pager before its entry. */
    void prepareViewPagerBeforeViewAppears() {
        if(getAdapter() != null) {
            WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();

            canPerformEntryAnimation = true;
            // Set the accessibility mode and re-arrange the items if the mode has changed.
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (null != am) {
                // When isEnabled() returns true, ACCESSIBILITY is not necessarily being used,
                // but we are saying that it might be.
                boolean isAccessibilityEnabled = am.isEnabled();
                // The accessibility setting can change how many pages the adapter reports. When
                // the count changes, the pages are rebuilt and the entry animation is skipped for
                // this appearance.
                int originalCount = adapter.getCount();
                adapter.setIsAccessibilityEnabled(isAccessibilityEnabled);
                int newCount = adapter.getCount();

                final int countChange = newCount - originalCount;
                if (0 != countChange) {
                    this.canPerformEntryAnimation = false;
                    adapter.notifyDataSetChanged();
                }
            }
            // 1. Clear previous animations (if any)
            clearAnimation();

            // 2.Setup multi viewPager (window might have been rotated)
            setupMultiViewPager();

            // 3. Clear the translation values from the viewpager children before the entry animation is performed.
            ArrayList<View> drawingOrderedChildren = getSortedChildren();
            // Clears the Y offsets left by the treatment 3 drag, as well as any earlier
            // translation, so every entry starts from the resting layout.
            for (View child : drawingOrderedChildren) {
                child.setTranslationY(0.0f);
                child.setTranslationX(0.0f);
            }

            // 4. Pre-init everything right right location before everything gets started.
            if (this.canPerformEntryAnimation) {
                // Only the first card in screen order gets the hide animation, because the loop
                // stops after the first WonderlandCardView.
                translateAndHideWonderlandCards(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // register the card callbacks every time we scroll.
        registerCallBack();
        // This runs on every scroll callback. The entry animation fires only while
        // canPerformEntryAnimation is set and clears that flag itself, so it plays once after each
        // prepare.
        entryAnimation();
    }

    /**
     * For each Wonderland card (child of viewPager), register the wonderland card callback so that it can handle the click and scroll event.
     */
    private void registerCallBack() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof WonderlandCardView) {
                WonderlandCardView wonderlandCardView = (WonderlandCardView) child;
                // Pages can be created while scrolling, so each pass attaches this pager as
                // listener to every card view currently attached.
                wonderlandCardView.setWonderlandCardEventListener(this);
            }
        }
    }


    /**
     * The entry animation is performed only when allowed and there are at least 2 children.
     */
    private void entryAnimation() {
        if(canPerformEntryAnimation) {
            final int totalNumberChildren = getChildCount();

            if(totalNumberChildren < 2 || !canPerformEntryAnimation) {
                canPerformEntryAnimation = false;
            } else {
                // In landscape mode, we still want to show all card
                int totalNumberChildOnScreen = 2;
                boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if(isLandscape) {
                    totalNumberChildOnScreen = totalNumberChildren;
                }
                // The first visible page is aligned before animating. The leftmost sorted child
                // slides in from the left and the others from the right.
                scrollTo(mPageFirstChildLeftPadding, getScrollY());
                ArrayList<View> drawingOrderedChildren = getSortedChildren();
                for (int i = 0; i < totalNumberChildOnScreen; i++) {
                    View child = drawingOrderedChildren.get(i);
                    entryAnimation(child, i==0 ? EntryAnimation.LEFT : EntryAnimation.RIGHT);
                }

                canPerformEntryAnimation = false;
            }
        }
    }

    /**
     * Translates and hides the first (topmost) component before the entry animation is performed.
     */
    public void translateAndHideWonderlandCards(final int hideOrVisibility) {
        ArrayList<View> drawingOrderedChildren = getSortedChildren();
        for (View child : drawingOrderedChildren) {
            if (child instanceof WonderlandCardView) {
                child.startAnimation(AnimationUtils.loadAnimation(child.getContext(), R.anim.wnd_trans_right_hide));
                child.setVisibility(hideOrVisibility);
                break;
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // ensures the first child card shows complete all the time
        if (x < mPageFirstChildLeftPadding) {
            // Any X below the minimum is raised to it. In the portrait example scrollTo(0, y)
            // becomes scrollTo(72, y).
            super.scrollTo(mPageFirstChildLeftPadding, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    /**
     * Perform the appropriate entry animation for the specified child.
     *
     * @param child The {@link View} for which the entry animation needs to be set
     * @param animType The {@link EntryAnimation} type to be used.
     */
    private void entryAnimation(View child, EntryAnimation animType) {
        switch (animType) {
        case LEFT:
            final Animation leftInAnim = AnimationUtils.loadAnimation(child.getContext().getApplicationContext(), R.anim.wnd_trans_left_in);
            child.startAnimation(leftInAnim);
            break;
        case RIGHT:
            final Animation rightInAnim = AnimationUtils.loadAnimation(child.getContext(), R.anim.wnd_trans_right_in_delay);

            // need to change the animation speed if it is treatment 2 or treatment3
            String wonderlandTreatment = WonderlandWeblabUtils.getTreatment();
            // Treatments T2 and T3 replace the resource timing with a bounce that starts after 350
            // ms and runs for 500 ms.
            if("T2".equalsIgnoreCase(wonderlandTreatment) ||
                    "T3".equalsIgnoreCase(wonderlandTreatment)) {
                WonderlandBounceInterpolator interpolator = new WonderlandBounceInterpolator(0.15, 6.2);
                rightInAnim.setInterpolator(interpolator);
                rightInAnim.setStartOffset(350);
                rightInAnim.setDuration(500);
            }

            rightInAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Every right-entry card calls this on end. The flag inside makes sure only
                    // the first call logs.
                    animatedCompleted();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(rightInAnim);
            break;

        case NONE:
            break;
        }
    }

    private void animatedCompleted() {
        // log the seen metrics once after the entry animation has ended
        if (!mIsPageSelectedCalled) {
            mIsPageSelectedCalled = true;
            // Runs once per appearance, when the first right entry animation ends. Position 0
            // makes the portrait branch a no-op, so only landscape logs here.
            logSeenMetricsForCards(0);
        }
    }

    @Override
    public void onWonderlandImageClicked(WonderlandCardView clickedView) {
        int[] LocationOfClickedView = new int[2];
        clickedView.getLocationOnScreen(LocationOfClickedView);
        int clickedViewScreenX = LocationOfClickedView[0];

        WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
        // The adapter's current item is cast to a Fragment. Its view's screen X is the reference
        // for deciding whether a click hit the centred card.
        Fragment fragment = (Fragment) adapter.getCurrentItem();
        View currentView = fragment.getView();
        int[] locationOfCurrentView = new int[2];
        currentView.getLocationOnScreen(locationOfCurrentView);
        int currentViewScreenX = locationOfCurrentView[0];

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            // In landscape every card is fully shown, so any click both dismisses the pager with
            // an animation and opens the card.
            dismissViewPager(true);
            clickedView.handleClick();
        } else {
            // location of image and currently centered card are same
            if (clickedViewScreenX == currentViewScreenX) {
                clickedView.handleClick();
                // The click is handled first, and the non-animated dismiss follows 300 ms later.
                clickedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissViewPager(false);
                    }
                }, 300);
            } else if (clickedViewScreenX < currentViewScreenX) {
                pageLeft();
            } else if (clickedViewScreenX > currentViewScreenX) {
                pageRight();
            }
        }
    }

    public boolean pageLeft() {
        boolean moveCurrentItem = false;
        int curItem = getCurrentItem();
        // Moves only when a page to the left exists.
        if (curItem > 0) {
            setCurrentItem(curItem - 1, true);
            moveCurrentItem = true;
        }
        return moveCurrentItem;
    }

    public boolean pageRight() {
        boolean moveCurrentItem = false;
        int curItem = getCurrentItem();
        final PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            // Moves only while a later page exists. Without an adapter nothing moves.
            if (curItem < (adapter.getCount() - 1)) {
                setCurrentItem(curItem + 1, true);
                moveCurrentItem = true;
            }
        }
        return moveCurrentItem;
    }
    @Override
    public void onWonderlandCardClicked(WonderlandCardView cardView) {
        // Log the close pager with O
        mLogMetricsUtil.logMetrics(WonderlandEvent.WND_CLOSE_O.toString(), AppChromeNexusMetricsLogger.MetricType.CLOSED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);

        // Dismiss the viewpager.
        dismissViewPager(true);
    }

    @Override
    public void onWonderlandCardScroll(float x, float y, float distanceX, float distanceY) {
        // Treatment 3 moves the views along the scroll direction
        if ("T3".equalsIgnoreCase(WonderlandWeblabUtils.getTreatment())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Translates all children along the Y axis.
            final int numberOfChildren = getChildCount();
            for (int childIndex = 0; childIndex < numberOfChildren; childIndex++) {
                View child = getChildAt(childIndex);
                // No translation is applied along the X axis.
                child.animate().yBy(y).setDuration(0).start();
            }
        }
    }

    @Override
    public void onWonderlandCardScrollEnd(float distanceX, float distanceY) {
        // The distance traveled on the Y axis is considered (percentage of the screen)
        // in order to determine if the distances are enough to perform a dismiss action on the wnd viewpager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && "T3".equalsIgnoreCase(WonderlandWeblabUtils.getTreatment())) {
            float scrolledDistanceAsPercentage;
            // The drag is expressed as a percentage of the device height. On a 1920 px height, 600
            // px is 31.25 %, which dismisses; 500 px is 26 %, which bounces back.
            scrolledDistanceAsPercentage = (distanceY / mDeviceHeight) * 100.f;
            if (scrolledDistanceAsPercentage > 30.0f) {
                dismissViewPager(true);
            } else {
                // time between other components' translation
                long delay = 200;
                double amplitude = 0.2;
                final WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
                final Fragment fragment = (Fragment) adapter.getCurrentItem();
                // Return all children to their original positions on ENDED state.
                final int numberOfChildren = getChildCount();
                // Translate each component to their original positions with an animation
                // that movement given a delay to each non-centered component moves quicker.
                final View currentView = fragment.getView();
                for (int childIndex = 0; childIndex < numberOfChildren; childIndex++) {
                    final View child = getChildAt(childIndex);
                    // center card waits to move. After all the other cards have finished, the center card finishes.
                    long duration = 1200;
                    if (child != currentView) {
                        duration -= delay;
                    }
                    getChildAt(childIndex).animate()
                            .translationY(0).setDuration(duration)
                            .setInterpolator(new WonderlandBounceInterpolator(amplitude, 20.0));
                }

            }
        }
    }
    @Override
    public void onWonderlandCardBitmapFailedWithData(WonderlandData wonderlandData) {
        // remove card from the campaign data
        mWonderlandDataManager.removeCard(wonderlandData);

        // refresh the adapter if there's any remaining cards.
        if (getAdapter() != null) {
            // Sync the viewPager after removing the card.
            WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
            try {
                // The adapter is refreshed only while its fragment manager exists and is not
                // destroyed. An IllegalStateException from the refresh is logged and not rethrown.
                if (adapter.getFragmentManager() != null && !adapter.getFragmentManager().isDestroyed()) {
                    adapter.notifyDataSetChanged();
                }
            } catch (IllegalStateException ex) {
                DebugUtil.Log.e(TAG, "onWonderlandDataChanged", ex);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1. The adapter is  only set after the firstChildView has been added to the view hierarchy and thus the main menu width can safely be overriden.
        updateMainMenuPageWidth();
        // 2. Adapter has been set. Update orientation awareness.
        WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
        // An adapter must already be set when the view is attached, because it is used here
        // without a null check.
        adapter.setOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
        adapter.setOrientation(getResources().getConfiguration().orientation);

        // Order matters. Dismiss first, then recompute sizes for the new orientation, then resize
        // the menu page, then set the adapter again so the pages are rebuilt with the new sizes.
        final boolean animatedDismiss = true;
        // this will properly layout the views on the event the orientation changed at runtime
        dismissViewPager(animatedDismiss);
        setupMultiViewPager();
        updateMainMenuPageWidth();
        setAdapter(adapter);
    }

    /**
     * Dismisses the viewpager and fires events to the {@link WonderlandViewPagerEventListener}(s)
     * @param animated    true if the dismiss should happen with an animation, false if instant.
     */
    void dismissViewPager(boolean animated) {

        WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
        if (adapter != null) {
            // A card-count metric is logged on every dismiss, animated or not, whenever an adapter
            // is set.
            String refmarker = adapter.generateCardCountRefmarker();
            mLogMetricsUtil.logMetrics(refmarker, AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        }

        if (!animated) {
            // Returning to page 0 before notifying listeners keeps a scroll between pages from
            // showing during the instant dismiss.
            setCurrentItem(0); // prevents flickering due to scroll between items (i.e when coming from O)
            for (WonderlandViewPagerEventListener listener : mPagerEventListeners) {
                listener.onWonderlandPagerDismissed();
            }
        } else {

            final Animation closePagerAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.wnd_trans_bottom_out);
            closePagerAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set the pager to first card on dismiss.
                    WonderlandViewPager.this.setCurrentItem(0);
                    for (WonderlandViewPagerEventListener listener : mPagerEventListeners) {
                        listener.onWonderlandPagerDismissed();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.startAnimation(closePagerAnim);
        }
    }

    public void addWonderlandViewPagerEventListeners(WonderlandViewPagerEventListener listener){
        mPagerEventListeners.add(listener);
    }

    /**
     * Removes a listener added with {@link #addWonderlandViewPagerEventListeners}; a listener that
     * removes itself from its own callback is dropped once the current dispatch is over.
     */
    public void removeOnAdapterChangeListener(final WonderlandViewPagerEventListener listener) {
        post(() -> mPagerEventListeners.remove(listener));
    }

    public View getFragmentView() {
        return mFragmentView;
    }

    public void setFragmentView(View fragmentView) {
        mFragmentView = fragmentView;
    }

    /**
     * Dismisses the pager when the touch lands to the right of the last card (e.g., the padding area).
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean didIntercept = false;
        try{
            // The superclass may throw IllegalArgumentException for an out-of-range pointer index.
            // In that case the event is not intercepted and the dismiss check is skipped.
            didIntercept = super.onInterceptTouchEvent(event);
        } catch(IllegalArgumentException e) {
            DebugUtil.Log.e(TAG, "Wonderland ViewPager IllegalArgumentException PointerIndex out of range", e);
            return didIntercept;
        }
        // figure out the click area and intercept
        float x = event.getRawX();
        ArrayList<View> drawingOrderedChildren = getSortedChildren();
        // At least one child must be attached here, because the last sorted child is read without
        // a size check.
        View lastChild = drawingOrderedChildren.get(getChildCount() - 1);
        final int[] locationOfLastChild = new int[2];
        lastChild.getLocationOnScreen(locationOfLastChild);
        int lastViewXPosition = locationOfLastChild[0] + lastChild.getWidth();

        // touch lies beyond the right edge of the last view plus the right padding
        if(x > (lastViewXPosition + mPagePaddingRight)) {
            // Log the close pager with O
            mLogMetricsUtil.logMetrics(WonderlandEvent.WND_CLOSE_O.toString(), AppChromeNexusMetricsLogger.MetricType.CLOSED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            // dismiss the viewpager.
            dismissViewPager(true);
        }

        return didIntercept;
    }

    /**
     * Returns the current children ordered by their left edge on screen, with decor views last.
     * Index 0 is the leftmost page actually shown, which does not depend on child index.
     */
    private ArrayList<View> getSortedChildren() {
        ArrayList<View> drawingOrderedChildren = new ArrayList<View>();
        for (int j = 0; j < getChildCount(); j++) {
            drawingOrderedChildren.add(getChildAt(j));
        }

        Collections.sort(drawingOrderedChildren, new PositionComparator());

        return drawingOrderedChildren;
    }

    private class PositionComparator implements Comparator<View> {
        @Override
        public int compare(View lhs, View rhs) {
            LayoutParams llp = (LayoutParams) lhs.getLayoutParams();
            LayoutParams rlp = (LayoutParams) rhs.getLayoutParams();
            // Decor views always sort after pages, so the page indexes used by callers are not
            // shifted.
            if (llp.isDecor != rlp.isDecor) {
                return llp.isDecor ? 1 : -1;
            }
            int[] LocationOfLeftView = new int[2];
            lhs.getLocationOnScreen(LocationOfLeftView);
            int lhsViewScreenX =  LocationOfLeftView[0];
            int[] LocationOfRightView = new int[2];
            rhs.getLocationOnScreen(LocationOfRightView);
            int rhsViewScreenX =  LocationOfRightView[0];

            // Orders by ascending screen X. Equal positions return 0, and Collections.sort is
            // stable, so such views keep their child order.
            return lhsViewScreenX - rhsViewScreenX;
        }

    }

    private class WonderlandDataChangeListenerImpl implements WonderlandDataManager.OnWonderlandDataChangeListener {
        @Override
        public void beforeWonderlandDataChange() {
            if (getAdapter() != null) {
                // Set currentItem to 0 to prevent showing the next/previous(drag) card if appeared on screen.
                setCurrentItem(0);
            }
        }

        @Override
        public void onWonderlandDataChanged(WonderlandCampaign newCampaign) {
            if (getAdapter() != null) {
                final WonderlandPagerAdapter adapter = (WonderlandPagerAdapter) getAdapter();
                try {
                    // The adapter is refreshed only while the fragment manager is alive. An
                    // IllegalStateException from the refresh is logged.
                    if (adapter.getFragmentManager().isDestroyed()) {
                    } else {
                        WonderlandViewPager.this.getAdapter().notifyDataSetChanged();
                    }

                } catch (IllegalStateException ex) {
                    DebugUtil.Log.e(TAG, "onWonderlandDataChanged", ex);
                }
            }
        }
    }
}
