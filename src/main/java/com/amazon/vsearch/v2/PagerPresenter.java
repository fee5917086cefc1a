/*
 * Drives a paged strip of mode fragments and a tabs label that follows it. The constructor picks
 * the starting page from several sources in turn: the default index, `initialMode`, an active
 * cached fragment, then a stored sticky position, with a final clamp. It then creates the adaptor,
 * the page listener, the label and the touch handling, and activates the first mode.
 * `FragmentFactory` builds the fragments once, either from the cached map or by calling a static
 * `getInstance`, and the adaptor serves them by index. On each page change the listener
 * deactivates the old page and activates the new one, logs metrics, toggles image crop around the
 * upload-photo page and notifies the bound view. The public methods jump the pager to fixed
 * indices or forward calls to the label.
 */
package com.amazon.vsearch.v2;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.a9.cameralibrary.A9CameraFragmentT1;
import com.a9.cameralibrary.CameraZoomProvider;
import com.amazon.vsearch.R;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.BaseModesFragment;
import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.ModesCommonListenerUtil;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.SearchPageType;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.listeners.ModePagerLockListener;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.metrics.ModesMetrics;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.ui.FragmentContainerInterface;
import com.amazon.vsearch.modes.ui.GalleryShareInterface;
import com.amazon.vsearch.modes.ui.PagerInterface;
import com.amazon.vsearch.modes.util.ModesPreference;
import com.amazon.vsearch.modes.v2.PagerActionListener;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.amazon.vsearch.util.BaseLabelPresenter;
import com.amazon.vsearch.v2.prominentIngress.ProminentIngressTabsLabelPresenter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adaptor of the Mode pager
 */
public class PagerPresenter {
    /**
     * Codes for how a page change happened. The page listener picks tap over label scroll over
     * swipe, and OTHERS falls into the default case of logModesChangeMetrics, so only the mode
     * display is logged.
     */
    private static final int MODES_CHANGE_TYPE_TAP = 0;
    private static final int MODES_CHANGE_TYPE_SWIPE = 1;
    private static final int MODES_CHANGE_TYPE_SCROLL = 2;
    private static final int MODES_CHANGE_TYPE_OTHERS = -1;
    /**
     * The ViewPager keeps this many pages on each side of the current one alive.
     */
    private static final int MODES_OFF_SCREEN_PAGE_LIMIT = 3;
    /**
     * Used when only one mode exists. DEFAULT_MODE_INDEX is also the "not found" result of the
     * lookups below.
     */
    private static final int SINGLE_MODE_INDEX = 0;
    private static final int DEFAULT_MODE_INDEX = 1;

    /**
     * Replaced in the constructor by the first gallery-share mode's index, or 1 if no mode
     * supports it.
     */
    private int mUploadPhotoModeIndex = 0;
    /**
     * Filled lazily by backToProductSearch; -1 means it has not been looked up yet.
     */
    private int mProductSearchIndex = -1;

    private final LockableViewPager mPager;
    private final PagerAdaptor mAdaptor;
    private final FragmentFactory mFragmentFactory;
    private final PagerActionListener mModeChangeListener;
    private CameraZoomProvider mCameraZoomProvider;

    private ModesManager mModesManager;
    private final FeaturesProvider mFeaturesProvider;

    private final ViewPager.SimpleOnPageChangeListener mPagerListener;

    private final BaseLabelPresenter mLabel;

    /**
     * The touch listener and onPageScrolled set these, and onPageSelected reads them to classify
     * the change. The first two are cleared there; mPagerScrolled is cleared only at the end of
     * logModesChangeMetrics.
     */
    private boolean mModesMenuTapped;
    private boolean mModesMenuScrolled;
    private boolean mPagerScrolled;

    /**
     * Registered with ModesManager as the last step of the constructor, so other components can
     * stop or allow paging.
     */
    private ModePagerLockListener mPagerLockListener = new ModePagerLockListener() {
        @Override
        public void lockPager(boolean isLocked) {
            mPager.setLocked(isLocked);
        }
    };

    /**
     * The index of the last selected page, which onPageSelected compares against. mOffsetX holds
     * the pager's pixel offset from that page and is reset to 0 on each selection.
     */
    private int mCurrentItem;
    private int mOffsetX;
    private A9CameraFragmentT1.ScaleListener mScaleListener;

    /**
     * The order of the steps matters. mCurrentItem must be final before the adaptor,
     * setCurrentItem, the metrics key and the label use it, and the page listener is attached only
     * after the initial page is set.
     */
    public PagerPresenter(FragmentActivity activity,
                          A9VSAndroidFragment bindView,
                          List<Mode> modeList,
                          boolean isSettingChanged,
                          boolean isGalleryShare,
                          Uri galleryUri,
                          Mode initialMode,
                          HashMap<String, Fragment> cachedFragments) {
        mUploadPhotoModeIndex = getUploadPhotoModeIndex(modeList);
        final ModesCommonListeners listeners =
                ModesCommonListenerUtil.getInstance().getModesCommonListeners();
        mModesManager = listeners.getModesManager();
        mFeaturesProvider = listeners.getFeaturesProvider();

        // Example: with 4 modes the start is mUploadPhotoModeIndex for a gallery share, otherwise
        // 1. With a single mode it is 0.
        mCurrentItem = modeList.size() > 1 ? (isGalleryShare ? mUploadPhotoModeIndex :
                DEFAULT_MODE_INDEX) : SINGLE_MODE_INDEX;

        mModeChangeListener = bindView;
        mFragmentFactory = new FragmentFactory(modeList, cachedFragments);

        // getModePosition returns 1 for an unknown mode, so an unmatched initialMode lands on
        // index 1.
        if (null != initialMode) {
            mCurrentItem = mFragmentFactory.getModePosition(initialMode);
        }
        // An active cached fragment overrides initialMode. The first match in the HashMap's
        // unordered iteration wins, and its class name is mapped back to a position.
        if (cachedFragments != null && !cachedFragments.isEmpty()) {
            for (Map.Entry<String, Fragment> cachedEntry : cachedFragments.entrySet()) {
                Fragment fragment = cachedEntry.getValue();
                if (fragment instanceof PagerInterface && ((PagerInterface) fragment).isActive()) {
                    mCurrentItem = mFragmentFactory.getModesPosition(cachedEntry.getKey());
                    break;
                }
            }
        }
        // Restore the sticky mode position unless settings changed or a gallery share started
        if (!isSettingChanged && !isGalleryShare) {

            try {
                // The stored sticky position is read with mCurrentItem as its default. It is used
                // only if it is within the list. With StyleSnap enabled 0 is accepted; otherwise a
                // stored 0 gives the default index. Example with 3 modes: stored 2 gives 2, stored
                // 0 without StyleSnap gives 1, stored 5 gives 1.
                if (ModesPreference.getProminentIngressStickyModePosition(activity.getApplicationContext(),mCurrentItem) < modeList.size()) {
                    if(checkIsStyleSnapEnabled())
                        mCurrentItem = ModesPreference.getProminentIngressStickyModePosition(activity.getApplicationContext(), mCurrentItem);
                    else
                    if(ModesPreference.getProminentIngressStickyModePosition(activity.getApplicationContext(), mCurrentItem) > 0)
                        mCurrentItem = ModesPreference.getProminentIngressStickyModePosition(activity.getApplicationContext(), mCurrentItem);
                    else
                        mCurrentItem = getDefaultModeIndex(modeList.size());
                } else {
                    mCurrentItem = getDefaultModeIndex(modeList.size());
                }
            } catch (IndexOutOfBoundsException exception) {
                // The exception is only printed, so mCurrentItem keeps whatever value it had
                // before the try.
                exception.printStackTrace();
            }
        }

        // A last clamp: any index at or past the list size becomes 1.
        if (mCurrentItem >= modeList.size()) {
            mCurrentItem = DEFAULT_MODE_INDEX;
        }

        // The adaptor uses the bound fragment's child manager, so the pages are child fragments of
        // bindView.
        mAdaptor = new PagerAdaptor(bindView.getChildFragmentManager());
        mPager = (LockableViewPager)activity.findViewById(R.id.mode_pager);
        mPager.setOffscreenPageLimit(MODES_OFF_SCREEN_PAGE_LIMIT);
        mPager.setAdapter(mAdaptor);
        // No page listener is attached yet, so this initial selection triggers none of its metrics
        // or activation. The constructor logs the display here and calls initializeMode later
        // instead.
        mPager.setCurrentItem(mCurrentItem);

        String modeKey = mFragmentFactory.getMode(mCurrentItem).getMetricsKey();
        ModesMetricsWrapper.setsCurrentModeMetricsKey(modeKey);
        VSearchApp.getInstance().setCurrentMode(modeKey);
        // The display is logged only for a fresh start, not for a settings change or a gallery
        // share.
        if (!isSettingChanged && !isGalleryShare) {
            ModesMetricsWrapper.logModeDisplayed(modeKey);
        }
        // Zoom is delegated only when the bound view implements CameraZoomProvider; otherwise
        // isZoomEnabled returns false and the zoom callbacks do nothing.
        if (bindView != null && bindView instanceof CameraZoomProvider) {
            mCameraZoomProvider = (CameraZoomProvider) bindView;
        }
        final boolean multipleItem = modeList.size() > 1;
        mPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current changes nothing.
                if (mCurrentItem == position) {
                    return;
                }
                // The old page is deactivated before the range check, so it goes inactive even if
                // the new position is rejected.
                if (multipleItem && mAdaptor.getItem(mCurrentItem) instanceof PagerInterface) {
                    ((PagerInterface)mAdaptor.getItem(mCurrentItem)).setActive(false);
                }

                if (position >= mAdaptor.getCount()) {
                    return;
                }

                // Classification priority is tap, then label scroll, then pager swipe, then other.
                logModesChangeMetrics(mCurrentItem, position, mModesMenuTapped ? MODES_CHANGE_TYPE_TAP :
                        (mModesMenuScrolled ? MODES_CHANGE_TYPE_SCROLL : (mPagerScrolled ? MODES_CHANGE_TYPE_SWIPE :
                                MODES_CHANGE_TYPE_OTHERS)));
                mModesMenuTapped = false;
                mModesMenuScrolled = false;

                String modeKey = mFragmentFactory.getMode(position).getMetricsKey();
                VSearchApp.getInstance().setCurrentMode(modeKey);
                if (mAdaptor.getItem(position) instanceof PagerInterface) {
                    ((PagerInterface) mAdaptor.getItem(position)).setActive(true);
                }
                // Leaving the upload-photo mode sets the image source to the camera and disables crop.
                // Entering it enables crop. The drawer is refreshed in either case.
                if (multipleItem && (mCurrentItem == mUploadPhotoModeIndex || position == mUploadPhotoModeIndex)) {
                    if (mCurrentItem == mUploadPhotoModeIndex) {
                        ModesMetricsWrapper.setCurrentImageSource(SearchPageType.CAMERA);
                        ModesManager.setImageCropEnabled(false);
                    }
                    if (position == mUploadPhotoModeIndex) {
                        ModesManager.setImageCropEnabled(true);
                    }
                    mModeChangeListener.onUpdateDrawerLayout();
                }
                // mCurrentItem is updated only after the upload-photo checks above, because those
                // checks compare against the old index.
                mCurrentItem = position;
                mModeChangeListener.onPageSelected(mFragmentFactory.getMode(mCurrentItem), mFragmentFactory.getFragment(mCurrentItem));
                if (mLabel != null) {
                    mLabel.setActive(mCurrentItem);
                }
                // The new page becomes the reference for scroll offsets, so the accumulated offset
                // restarts at 0.
                mOffsetX = 0;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Absolute offset from the selected page. Example: mCurrentItem 1, width 1080.
                // Dragging toward page 2 reports position 1 and 300 px, giving 300. Dragging
                // toward page 0 reports position 0 and 780 px, giving (0-1)*1080+780 = -300. The
                // label receives only the change since the last call.
                final int pagerOffsetInPixels = (position - mCurrentItem) * mPager.getWidth() + positionOffsetPixels;
                final int offsetChanged = pagerOffsetInPixels - mOffsetX;
                mOffsetX = pagerOffsetInPixels;
                if (mLabel != null) {
                    mLabel.onPagerScrolled(offsetChanged);
                }
                // Any nonzero offset marks the next selection as a swipe.
                if (mOffsetX != 0) {
                    mPagerScrolled = true;
                }
            }
        };
        mPager.addOnPageChangeListener(mPagerListener);

        // The page listener is registered before this assignment, which is why it checks mLabel
        // for null. The label starts on mCurrentItem, using the factory's filtered labels and IDs.
        mLabel = new ProminentIngressTabsLabelPresenter(activity,
                mModesManager,
                mFragmentFactory.getModeLabelList(),
                mFragmentFactory.mModeIDList,
                mCurrentItem);
        activity.findViewById(R.id.prominent_ingres_root).setVisibility(View.VISIBLE);
        mPager.setLabelView(activity.findViewById(R.id.prominent_ingress_tabs_label_list));
        mScaleListener = new A9CameraFragmentT1.ScaleListener();
        // The detector is fed only multi-pointer events, and only while zoom is enabled.
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(activity, mScaleListener);

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Returning true consumes the event, so a pinch never reaches the pager and cannot
                // page.
                if (event.getPointerCount() > 1 && isZoomEnabled()) {
                    scaleDetector.onTouchEvent(event);
                    return true;
                }
                float touchX = event.getX();
                float touchY = event.getY();
                int[] loc = new int[2];
                // loc[1] is the pager's top in window coordinates. It is passed with the
                // view-relative touch y so the label can hit-test itself.
                mPager.getLocationInWindow(loc);

                switch (action) {
                    // A down on the label marks a label scroll, so the next page change is logged
                    // as SCROLL.
                    case MotionEvent.ACTION_DOWN:
                        if (mLabel.touchInside(touchY, loc[1])) {
                            mModesMenuScrolled = true;
                            mLabel.touchDown(touchX);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (mModesMenuScrolled && mLabel.touchInside(touchY, loc[1])) {
                            mLabel.touchUp(touchX);
                        }
                        break;
                }
                // Returning false lets the pager handle single touches and swipes as usual.
                return false;
            }
        });
        // Runs only after the pager and label exist, to activate the start page the listener never
        // saw.
        initializeMode(isGalleryShare, galleryUri);

        mModesManager.registerModePagerLockListener(mPagerLockListener);
    }

    /**
     * Get the index of the first mode that supports gallery share
     * @return 1 if not found
     */
    private int getUploadPhotoModeIndex(List<Mode> modes) {
        // Indexes refer to the list passed in, before FragmentFactory drops modes that have no V2
        // name.
        for (int i = 0; i < modes.size(); i ++) {
            if (modes.get(i).isGalleryShareSupported())
                return i;
        }
        return DEFAULT_MODE_INDEX;
    }

    /**
     * The listener is told about the mode and its fragment before the pager moves. If StyleSnap is
     * on and the upload-photo index is within the fragment list, that page also handles the deep
     * link.
     */
    public void deepLinkTo(Mode mode) {
        mModeChangeListener.updateMode(mode,
                mFragmentFactory.getFragmentFromName(mode.getFragmentClassName()));
        mPager.setCurrentItem(mFragmentFactory.getModePosition(mode));
        if(mFragmentFactory.mFragmentList.size() > mUploadPhotoModeIndex && checkIsStyleSnapEnabled()) {
            Fragment fragment = mFragmentFactory.getFragment(mUploadPhotoModeIndex);
            if (fragment instanceof FragmentContainerInterface) {
                ((FragmentContainerInterface) fragment).handleDeeplink();
            }
        }
    }

    public void showModesLabel(boolean show) {
        mLabel.showModesLabel(show);
    }

    /**
     * Uses the pager's own current item rather than mCurrentItem.
     */
    public void stopScanning() {
        Fragment mode = mFragmentFactory.getFragment(mPager.getCurrentItem());
        if (mode instanceof BaseModesFragment) {
            ((BaseModesFragment) mode).stopScanning();
        }
    }

    /**
     * The pager moves to the upload-photo page with a smooth scroll, and only when every
     * permission was granted.
     */
    public void onStoragePermissionResult(boolean allGranted) {
        if (allGranted) {
            mPager.setCurrentItem(mUploadPhotoModeIndex, true);
        }
    }

    /**
     * Acts only while on the upload-photo page with more than one page. The label is activated and
     * scrolled directly, besides the pager move.
     */
    public void backToProductSearch() {
        if (mCurrentItem == mUploadPhotoModeIndex && mAdaptor.getCount() > 1) {
            if (mProductSearchIndex == -1) {
                mProductSearchIndex = mModesManager.getModeIndexFromModeIdV2("product_search");
            }
            // If the lookup fails, 1 is stored, so the lookup is not repeated on later calls.
            mProductSearchIndex = (mProductSearchIndex == -1) ? DEFAULT_MODE_INDEX : mProductSearchIndex;
            mPager.setCurrentItem(mProductSearchIndex, true);
            mLabel.setActive(mProductSearchIndex);
            mModesManager.scrollModeLabel();
        }
    }

    /**
     * Does nothing with a single page. The move goes through onPageSelected like any other change.
     */
    public void resetDefault() {
        if (mCurrentItem != DEFAULT_MODE_INDEX && mAdaptor.getCount() > 1) {
            mPager.setCurrentItem(DEFAULT_MODE_INDEX);
        }
    }

    /**
     * Reactivates the current page's fragment, but only while it is attached to an activity.
     */
    public void reset() {
        Fragment currentMode = mFragmentFactory.getFragment(mCurrentItem);
        //do not reset mode if current fragment is not attach to current activity
        if (currentMode.getActivity() == null) {
            return;
        }

        if (currentMode instanceof PagerInterface) {
            ((PagerInterface)currentMode).setActive(true);
        }
    }

    /**
     * The URI is handed to the upload-photo fragment before the page switch. The switch then goes
     * through onPageSelected, which enables crop.
     */
    public void startGalleryShare(Uri galleryUri) {
        Fragment mode = mFragmentFactory.getFragment(mUploadPhotoModeIndex);
        if (mode instanceof GalleryShareInterface) {
            ((GalleryShareInterface) mode).setGalleryShare(galleryUri);
        }
        if (mCurrentItem != mUploadPhotoModeIndex) {
            mPager.setCurrentItem(mUploadPhotoModeIndex);
        }
    }

    /**
     * Only runs when StyleSnap is enabled and the upload-photo index is within the fragment list.
     * It restores that page's default state and label, moves there and unlocks paging.
     */
    public void resetStyleSnapItemState() {
        if(mFragmentFactory.mFragmentList.size() > mUploadPhotoModeIndex && checkIsStyleSnapEnabled()) {
            Fragment fragment = mFragmentFactory.getFragment(mUploadPhotoModeIndex);
            if (fragment instanceof FragmentContainerInterface) {
                ((FragmentContainerInterface) fragment).resetStateToDefault();
                showModesLabel(true);
            }
            mPager.setCurrentItem(mUploadPhotoModeIndex);
            mPager.setLocked(false);
        }
    }


    /**
     * Returns false when no features provider is available.
     */
    private boolean checkIsStyleSnapEnabled() {
        return (mFeaturesProvider != null && mFeaturesProvider.isStyleSnapEnabled());
    }


    public void startUploadPhoto() {
        mPager.setCurrentItem(mUploadPhotoModeIndex, true);
    }

    /**
     * The label is destroyed at once. The adapter is detached on a later pass of the calling
     * thread's looper, through a Handler bound to that thread.
     */
    public void onDestroy() {
        if (null != mLabel) {
            mLabel.onDestroy();
        }

        //remove the adapter in a later message loop pass
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mPager) {
                    mPager.setAdapter(null);
                }
            }
        });
    }

    /**
     * Does for the start page what onPageSelected does for later pages, since no selection event
     * arrives for it. A gallery share into a StyleFragment also enables crop, refreshes the drawer
     * and passes the URI on.
     */
    private void initializeMode(boolean isGalleryShare, Uri galleryUri) {
        Fragment mode = mFragmentFactory.getFragment(mCurrentItem);
        if (mode instanceof PagerInterface) {
            ((PagerInterface)mode).setActive(true);
        }
        if (isGalleryShare && mode instanceof StyleFragment) {
            ModesManager.setImageCropEnabled(true);

            //update drawer layout
            if (null != mModeChangeListener) {
                mModeChangeListener.onUpdateDrawerLayout();
            }

            ((StyleFragment)mode).setGalleryShare(galleryUri);
        }
        if (mModeChangeListener != null)
            mModeChangeListener.updateMode(mFragmentFactory.getMode(mCurrentItem), mode);
    }

    /**
     * log the event of modes change, using changeType to determine whether the modes changed by tap,
     * swipe or scroll
     * @param oldPosition old mode position before the mode changed
     * @param newPosition new mode position after the mode changed
     */
    private void logModesChangeMetrics(final int oldPosition, final int newPosition, int changeType) {
        // Out-of-range positions log nothing and leave mPagerScrolled set. Otherwise the new mode
        // becomes the current metrics key and its display is logged. The type-specific event
        // receives the new key first, then the old one.
        if (null == mFragmentFactory || oldPosition >= mFragmentFactory.getCount() || newPosition >= mFragmentFactory.getCount()) {
            return;
        }

        String oldModeMetricsValue = mFragmentFactory.getMode(oldPosition).getMetricsKey();
        String newModeMetricsValue = mFragmentFactory.getMode(newPosition).getMetricsKey();
        ModesMetricsWrapper.setsCurrentModeMetricsKey(newModeMetricsValue);
        ModesMetricsWrapper.logModeDisplayed(newModeMetricsValue);

        switch (changeType) {
            case MODES_CHANGE_TYPE_TAP:
                ModesMetrics.getInstance().logModesMenuTappedFromTo(newModeMetricsValue, oldModeMetricsValue);
                break;
            case MODES_CHANGE_TYPE_SWIPE:
                ModesMetrics.getInstance().logModesMenuSwipedFromTo(newModeMetricsValue, oldModeMetricsValue);
                break;
            case MODES_CHANGE_TYPE_SCROLL:
                ModesMetrics.getInstance().logModesMenuScrolledFromTo(newModeMetricsValue, oldModeMetricsValue);
                break;

            default:
                break;
        }

        mPagerScrolled = false;
    }

    /**
     * This and the next three methods forward straight to the label presenter.
     */
    public void updateLabelPosition(float ratio, boolean scrollAllowed) {
        mLabel.setModesLabelPosition(ratio, scrollAllowed);
    }

    public void setBackToTopClickListener(View.OnClickListener listener) {
        mLabel.setBackToTopClickListener(listener);
    }

    public void animateLabelPosition(float scrollTopRatio, boolean scrollAllowed) {
        mLabel.animateModesLabelPosition(scrollTopRatio, scrollAllowed);
    }

    public void isBackToTopVisible(boolean visible) {
        mLabel.isBackToTopVisible(visible);
    }

    /**
     * Zoom is off when no provider was bound. onZoomBegin and onZoomEnd are then no-ops.
     */
    public boolean isZoomEnabled() {
        if (mCameraZoomProvider != null) {
            return mCameraZoomProvider.isZoomEnabled();
        }
        return false;
    }

    protected void onZoomBegin() {
        if (mCameraZoomProvider != null) {
            mCameraZoomProvider.onZoomBegin();
        }
    }

    protected void onZoomEnd() {
        if (mCameraZoomProvider != null) {
            mCameraZoomProvider.onZoomEnd();
        }
    }

    /**
     * Same rule as the constructor's default: 1 with several modes, 0 with one.
     */
    private int getDefaultModeIndex(int modeSize) {
        return (modeSize > 1 ? 1 : 0);
    }

    /**
     * Serves the factory's prebuilt fragments, so getItem returns the same instance for a position
     * each time it is asked.
     */
    private class PagerAdaptor extends FragmentStatePagerAdapter {

        PagerAdaptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentFactory.getFragment(position);
        }

        @Override
        public int getCount() {
            return mFragmentFactory.getCount();
        }
    }

    /**
     * Keeps three lists aligned by index: kept modes, their IDs and their fragments. Pager
     * positions index all three.
     */
    private class FragmentFactory {
        private static final String GET_INSTANCE_METHOD = "getInstance";
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<Mode> mModeList = new ArrayList<Mode>();
        private final List<String> mModeIDList = new ArrayList<String>();
        private final HashMap<String, Fragment> mFragmentMap;

        FragmentFactory(List<Mode> modes, HashMap<String, Fragment> fragmentMap) {
            mFragmentMap = fragmentMap;

            for (Mode mode : modes) {
                // only add modes that have a V2 name to the mode list
                if (!TextUtils.isEmpty(mode.getModeNameV2())) {
                    mModeList.add(mode);
                    mModeIDList.add(mode.getModeId());
                }
            }
            // One fragment per kept mode. An entry is null when its class cannot be loaded or
            // instantiated.
            for (Mode mode : mModeList) {
                mFragmentList.add(getFragmentFromName(mode.getFragmentClassName()));
            }
        }

        Fragment getFragment(int position) {
            return mFragmentList.get(position);
        }

        /**
         * An out-of-range position returns the first mode instead of throwing.
         */
        Mode getMode(int position) {
            if (position < mModeList.size()) {
                return mModeList.get(position);
            }
            //fall back to the first mode for an out of range position
            return mModeList.get(SINGLE_MODE_INDEX);
        }

        /**
         * Each label is the translated prominent-ingress display name, or the mode's V2 name when
         * the translation is empty.
         */
        List<String> getModeLabelList() {
            final List<String> modeLabels = new ArrayList<String>();
            for (Mode mode : mModeList) {
                final String modeV2Label = ModesConfigProviderV2.getTranslation(
                        ModesConfigProviderV2.getProminentIngressModesDisplayName(mode.getModeId()));
                if (TextUtils.isEmpty(modeV2Label)) {
                    modeLabels.add(mode.getModeNameV2());
                } else {
                    modeLabels.add(modeV2Label);
                }
            }
            return modeLabels;
        }

        int getCount() {
            return mFragmentList.size();
        }

        /**
         * The cached map is checked first, by class name. Otherwise the class's public static
         * no-argument getInstance is called by reflection, and any exception leaves the result
         * null.
         */
        private Fragment getFragmentFromName(String className) {
            if (mFragmentMap.containsKey(className)) {
                return mFragmentMap.get(className);
            }
            Fragment result = null;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Fragment> clazz = (Class<? extends Fragment>)Class.forName(className);
                Method method = clazz.getMethod(GET_INSTANCE_METHOD);
                result = (Fragment) method.invoke(null);
            } catch (Exception e) {
                // result is null, do nothing
            }
            return result;
        }

        /**
         * Get the mode position by name
         * @return 1 if mode not found
         */
        int getModePosition(Mode mode) {
            // Matches by getModeName, not by the V2 name or the mode ID.
            for (int i = 0; i < mModeList.size(); i++) {
                if (mode.getModeName().equals(mModeList.get(i).getModeName())) {
                    return i;
                }
            }
            return DEFAULT_MODE_INDEX;
        }

        /**
         * Get the mode position by fragment name
         * @return 1 if mode not found
         */
        int getModesPosition(String fragmentClassName) {
            // Matches by fragment class name, the same key the cached fragment map uses.
            for (int i = 0; i < mModeList.size(); i++) {
                if (fragmentClassName.equals(mModeList.get(i).getFragmentClassName())) {
                    return i;
                }
            }
            return DEFAULT_MODE_INDEX;
        }
    }
}
