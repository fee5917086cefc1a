/*
 * Runs a bottom-sheet results drawer for camera and photo searches. It sets up the drawer's
 * headers, peek height, scrim and tag views for one of three layouts, and shows results by
 * swapping a search fragment into the drawer's container. Most public entry points only post a
 * message to a private Handler, and the nested ResultHandler later calls the matching handle
 * method on that Handler's thread. Intermediate results show a dimmed, collapsed drawer and
 * schedule a delayed auto-expand. Final results open the drawer at full opacity and stop scanning.
 * Drawer state changes coming back from the behavior callback are posted to the same Handler as
 * opened or closed notifications for the registered listeners.
 */
package com.amazon.vsearch.results;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.util.DetailsPageLauncher;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.vsearch.R;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.modes.BaseModesFragment;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.authenticity.AuthCodeMode;
import com.amazon.vsearch.modes.listeners.DrawerStateListener;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.listeners.ResultsViewListener;
import com.amazon.vsearch.modes.listeners.TimerBasedFailureListener;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.results.BaseFSEResultsMetricsLogger;
import com.amazon.vsearch.modes.results.ResultsDrawerListener;
import com.amazon.vsearch.modes.results.ResultsView;
import com.amazon.vsearch.modes.results.TagsView;
import com.amazon.vsearch.modes.ui.BottomSheetBehavior;
import com.amazon.vsearch.modes.ui.ModesHeaderView;
import com.amazon.vsearch.tags.TagsLayout;
import com.amazon.vsearch.uploadphoto.failure.UploadPhotoFailureListener;
import com.amazon.vsearch.util.SearchUtil;
import com.amazon.vsearch.util.SomeArgs;
import com.amazon.vsearch.util.VibratorUtil;
import com.amazon.vsearch.weblab.ModesWeblabHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ModesResultsView implements ResultsView {
    private static final String TAG = ModesResultsView.class.getSimpleName();
    /**
     * Both ratios are fractions of the display height in pixels. On a 2000 px tall screen the
     * header becomes 500 px. The camera-search layout doubles the peek ratio to 0.5, giving a 1000
     * px peek.
     */
    private static final float DRAWER_HEADER_RATIO = 0.25f;
    private static final float DRAWER_PEEK_RATIO = 0.25f;

    /**
     * Collapsed opacity dims the result views while intermediate results accumulate. Expanded
     * opacity is applied once the drawer auto-expands or final results arrive.
     */
    private static final float RESULT_OPACITY_COLLAPSED = 0.25f;
    private static final float RESULT_OPACITY_EXPANDED = 1f;

    /**
     * Message codes read by ResultHandler.handleMessage. They share one number space with the
     * codes declared further down, so every value must stay distinct.
     */
    private static final int SEARCH_DISPLAY_DETAIL_PAGE = 5;
    private static final int SEARCH_DISPLAY_AUTH_CODE_DIALOG = 7;
    private static final int SEARCH_RESULT_DRAWER_OPENED = 101;
    private static final int SEARCH_RESULT_DRAWER_CLOSED = 102;
    private static final int SEARCH_RESULT_DRAWER_REGISTER_LISTENER = 103;
    private static final int SEARCH_RESULT_DRAWER_UNREGISTER_LISTENER = 104;
    private static final int SEARCH_RESULT_EXPAND_DRAWER = 105;

    private static final int DELAY_MS_EXPAND_DRAWER = 200;

    /**
     * The scrim alpha channel's default value.
     */
    private static final int DRAWER_SCRIM_ALPHA_MIN = 0;
    /**
     * The scrim alpha channel's max value.
     */
    private static final int DRAWER_SCRIM_ALPHA_MAX = 192;

    /**
     * More message codes for the same Handler. SEARCH_RESULT_INITIAL and SEARCH_RESULT_FINAL carry
     * a SomeArgs holding search text, keywords and ref tag.
     */
    private static final int DRAWER_REFRESH = 0;
    private static final int SEARCH_RESULT_INITIAL = 3;
    private static final int SEARCH_RESULT_FINAL = 4;
    private static final int SEARCH_NO_RESULT = 9;

    private static final int DRAWER_SHOW_BLANK_RESULT = 1;
    private static final int DRAWER_HIDE_BLANK_RESULT = 2;
    private static final int SEARCH_RESULT_SHOW_WEB_VIEW = 6;
    /**
     * Vibration length passed to VibratorUtil. vibratePhone allows it at most once until
     * resetVibrationState clears the latch.
     */
    private static final int VIBRATION_MILLISECONDS = 500;

    private ModesWeblabHelper mModesWeblabHelper;

    /**
     * Host activity. It is used directly for view lookups and finish(), while getActivity() hides
     * it once it is finishing.
     */
    protected final FragmentActivity activity;
    /**
     * Latch that keeps a burst of intermediate results down to a single vibration. It is cleared
     * by clearMessages, by final results and after openWebview vibrates.
     */
    private boolean mHasVibrated = false;
    /**
     * Told when final results open the drawer and when the drawer reaches the hidden state.
     */
    private ResultsViewListener mResultsViewListener;
    /**
     * Child fragment manager of the host fragment. The results fragment is added to and removed
     * from search_frag_container through it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Changed only by the register and unregister messages, and iterated by the opened and closed
     * messages. Every access therefore happens inside ResultHandler.
     */
    private List<ResultsDrawerListener> mResultsListeners;

    /**
     * Indicates if final results is being serviced.
     */
    private boolean mIsFinalSearch = false;

    /**
     * Indicates if intermediate result accumulation has been initiated since last search request.
     */
    private boolean mIsResultsAccumulating = true;

    /**
     * Validation to ensure we do not double-display the details page.
     */
    private boolean mDetailsPageHasBeenInitiated = false;

    /**
     * The Android DisplayMetrics instance for the device we are running.
     */
    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Posts the results on the UI thread, used by {@code clearMessages} to cancel any pending search
     * results after the user terminates the current search session.
     */
    private Handler mHandler;
    /**
     * Fragment most recently returned by SearchService; each new search replaces it in the
     * container.
     */
    private Fragment mWebResultFragment;
    /**
     * Set as soon as openWebview posts its message. Cleared when the navigation rules take the URL
     * instead, or by resetWebViewShowingStatus.
     */
    private boolean mWebViewShowing;
    /**
     * When true, intermediate results are ignored. The activity is also finished after a detail
     * page or web view opens, unless image crop is enabled.
     */
    private final boolean mIsUploadPhoto;
    /**
     * Host fragment. It supplies the modes manager, the current mode fragment and the features
     * provider.
     */
    private ModesCommonListeners mModesCommonListeners;
    private ModesHeaderView mModesHeaderView;

    /* Objects below interact with the drawer */
    private TagsLayout mTagsLayout;
    /**
     * Single text line that shows the selected tags, space separated and lower cased. Image-crop
     * layouts show it in place of the tags layout.
     */
    private TextView mSearchTagsText;
    private View mDrawerView;
    /**
     * Its background alpha follows the drawer's slide, except in image-crop mode where updateScrim
     * does nothing.
     */
    private View mScrimView;
    private View mBackToCamera;
    /**
     * Upward arrow used only in image-crop mode. handleBottomSheetSlide hides it when the drawer
     * nears the top.
     */
    private View mArrow;
    private View mResultHeader;
    private View mResultSearchForLayout;
    private View mResultSeeMoreLayout;
    private View mSwipeUp;
    /**
     * Two alternative headers; prepareViews leaves exactly one of them visible.
     */
    private View legacyHeader;
    private View cameraSearchNewHeader;

    /**
     * In the single-photo layout its background is white while expanded, and the rounded-corner
     * drawable in every other state.
     */
    private View drawerContent;
    private View mSearchFragmentContainer;

    /**
     * Fixed peek height used by the image-crop layout; the other layouts derive their peek from
     * the display height.
     */
    private int defaultPeekHeight;
    /**
     * Milliseconds between the first intermediate result and the automatic drawer expansion, used
     * as the sendMessageDelayed delay.
     */
    private int mSearchAccumulationTimeout;
    private int mSearchTextSingleLineHeight;
    /**
     * Behavior that owns the drawer's states; the open, closed, hint and scrim logic all reacts to
     * its callbacks.
     */
    private ResultDrawerBehavior<View> mBehavior;
    private BackCallback mBackCallback;
    /**
     * Installed on the tags layout only by the image-crop layouts, so only they update the tags
     * text line.
     */
    private TagsView.SelectedTagsUpdateListener mSelectedTagsUpdateListener;

    // Lazily read from the features provider.
    private Boolean isSinglePhotoAndroidV1Enabled = null;

    /**
     * Every drawer view is looked up once here, so the drawer layout must already be in the
     * activity. The constructor also creates the Handler, so it must run on a thread that has a
     * Looper. The drawer starts hidden.
     */
    public ModesResultsView(FragmentActivity activity,
            A9VSAndroidFragment modesCommonListeners,
            ModesHeaderView modesHeaderView,
            TagsLayout tagsLayout,
            boolean uploadPhoto,
            int searchAccumulationTimeout) {
        this.activity = activity;
        mTagsLayout = tagsLayout;
        mModesCommonListeners = modesCommonListeners;
        mModesHeaderView = modesHeaderView;
        mIsUploadPhoto = uploadPhoto;
        mModesWeblabHelper = new ModesWeblabHelper();
        mWebViewShowing = false;
        // Because this is a child fragment manager, the results fragment belongs to the host
        // fragment rather than directly to the activity.
        mFragmentManager = modesCommonListeners.getChildFragmentManager();
        mDrawerView = activity.findViewById(R.id.drawer);
        legacyHeader = mDrawerView.findViewById(R.id.camera_search_results_legacy_header);
        mResultHeader = mDrawerView.findViewById(R.id.result_header_container);
        mSwipeUp = mDrawerView.findViewById(R.id.swipe_up_handle);
        mBackToCamera = mDrawerView.findViewById(R.id.back_to_camera);
        mArrow = mDrawerView.findViewById(R.id.result_drawer_arrow_up);
        cameraSearchNewHeader = mDrawerView.findViewById(R.id.camera_search_new_results_page_header);
        mSearchFragmentContainer = mDrawerView.findViewById(R.id.search_frag_container);
        mResultSearchForLayout = mDrawerView.findViewById(R.id.search_for_layout);
        mResultSeeMoreLayout = mDrawerView.findViewById(R.id.see_more_layout);
        mSearchTagsText = (TextView) mDrawerView.findViewById(R.id.search_tags_text);
        defaultPeekHeight =
                activity.getResources().getDimensionPixelSize(
                        com.amazon.vsearch.modes.R.dimen.crop_image_result_peek_height);
        mSearchTextSingleLineHeight =
                activity.getResources().getDimensionPixelSize(
                        com.amazon.vsearch.modes.R.dimen.crop_image_search_bar_height);
        drawerContent = mDrawerView.findViewById(R.id.camera_search_drawer_content);

        mSearchAccumulationTimeout = searchAccumulationTimeout;
        // Display metrics are read only once. The peek and header ratios always use the height
        // measured here.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The drawer's layout behavior must be a ResultDrawerBehavior, or this cast fails during
        // construction.
        mBehavior = (ResultDrawerBehavior<View>) ResultDrawerBehavior.from(mDrawerView);
        // Passing false lets slide offsets reach the scrim unchanged.
        initBottomSheetBehavior(false);

        // The back-to-camera button stops the session and hides the drawer, then tells the back
        // callback. The header tap below does only the first part.
        mBackToCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSearchAndHide();
                if (mBackCallback != null) {
                    mBackCallback.onBackClicked();
                }
            }
        });

        mResultHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSearchAndHide();
            }
        });

        mScrimView = activity.findViewById(com.amazon.vsearch.modes.R.id.drawer_scrim);
        // Joins the selected tags with single spaces in the set's iteration order. For example,
        // {"Red", "Shoe"} becomes "Red Shoe" and is shown as "red shoe". A null or empty set gives
        // "", which hides the text line.
        mSelectedTagsUpdateListener = new TagsView.SelectedTagsUpdateListener() {
            @Override
            public void onUpdate(Set<String> selectedTags) {
                StringBuilder sb = new StringBuilder();
                if (selectedTags != null && !selectedTags.isEmpty()) {
                    for (String tag : selectedTags) {
                        if (sb.length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(tag);
                    }
                }
                showSearchingTagsText(sb.toString());
            }
        };
        // Picks a layout before the Handler exists; none of the prepare methods post messages.
        prepareViews();
        mResultsListeners = new ArrayList<ResultsDrawerListener>();
        // Creates mHandler. This must come before hide(), because removeAutoExpandDrawer calls
        // into the Handler.
        initializeResultFragment();
        mIsFinalSearch = false;
        mIsResultsAccumulating = true;
        hide();
    }

    /**
     * Camera-search layout: legacy header, back button, swipe handle and tags layout are visible.
     * The behavior is told to skip its collapsed and bar states, and the peek is half the display
     * height. Removing the tags listener keeps the text line hidden.
     */
    private void prepareViewsForCameraSearch() {
        legacyHeader.setVisibility(View.VISIBLE);
        cameraSearchNewHeader.setVisibility(View.GONE);
        mBehavior.setSkipCollapsed(true);
        updateScrim(DRAWER_SCRIM_ALPHA_MIN);
        updateDrawerHeaderHeight(DRAWER_HEADER_RATIO);
        updateDrawerPeekHeight(DRAWER_PEEK_RATIO * 2);
        mTagsLayout.setSelectedTagsUpdateListener(null);
        mSearchTagsText.setVisibility(View.GONE);

        mBehavior.setSkipBar(true);
        mScrimView.setVisibility(View.VISIBLE);
        mResultHeader.setVisibility(View.VISIBLE);
        mArrow.setVisibility(View.GONE);
        mBackToCamera.setVisibility(View.VISIBLE);
        mTagsLayout.setVisibility(View.VISIBLE);
        mSwipeUp.setVisibility(View.VISIBLE);
    }

    /**
     * Single-photo layout: new header, bar state skipped and a peek of a quarter of the display
     * height. With image crop enabled, the tags text line replaces the tags layout and the
     * collapsed state is allowed.
     */
    private void prepareViewsForSinglePhotoCameraSearch() {
        legacyHeader.setVisibility(View.GONE);
        cameraSearchNewHeader.setVisibility(View.VISIBLE);
        mBehavior.setSkipBar(true);
        updateDrawerPeekHeight(DRAWER_PEEK_RATIO);
        updateScrim(DRAWER_SCRIM_ALPHA_MIN);
        if (ModesManager.isImageCropEnabled()) {
            mTagsLayout.setVisibility(View.GONE);
            mTagsLayout.setSelectedTagsUpdateListener(mSelectedTagsUpdateListener);
            // Allow the collapsed state for image crop.
            mBehavior.setSkipCollapsed(false);
            mSearchTagsText.setVisibility(View.VISIBLE);
        } else {
            mBehavior.setSkipCollapsed(true);
            mTagsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Image-crop layout: fixed peek, collapsed and bar states allowed, arrow shown. Header, scrim,
     * back button, swipe handle and tags layout are all hidden; tags appear as the text line.
     */
    private void prepareViewsForImageCropMode() {
        legacyHeader.setVisibility(View.VISIBLE);
        cameraSearchNewHeader.setVisibility(View.GONE);
        mBehavior.setSkipCollapsed(false);
        mBehavior.setPeekHeight(defaultPeekHeight);
        mBehavior.setSkipBar(false);
        mArrow.setVisibility(View.VISIBLE);
        mResultHeader.setVisibility(View.GONE);
        mScrimView.setVisibility(View.GONE);
        mBackToCamera.setVisibility(View.GONE);
        mSwipeUp.setVisibility(View.GONE);
        mTagsLayout.setVisibility(View.GONE);
        mTagsLayout.setSelectedTagsUpdateListener(mSelectedTagsUpdateListener);
        mSearchTagsText.setVisibility(View.VISIBLE);
    }

    /**
     * Only moves the behavior to hidden, and only if it isn't hidden already. It touches neither
     * mBackCallback, nor pending messages, nor the results fragment.
     */
    @Override
    public void hideWithoutCallback() {
        Log.d(TAG, "hideWithoutCallback: ");
        if (mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Cancels the delayed expansion scheduled by the first intermediate result of a session.
     */
    private void removeAutoExpandDrawer() {
        if (mHandler.hasMessages(SEARCH_RESULT_EXPAND_DRAWER)) {
            mHandler.removeMessages(SEARCH_RESULT_EXPAND_DRAWER);
        }
    }

    /**
     * Unlike stopSearchAndHide, this keeps other pending messages and leaves scanning running. It
     * does clear the final-result flag and remove the fragment.
     */
    @Override
    public void hide() {
        hideWithoutCallback();
        removeAutoExpandDrawer();
        mIsFinalSearch = false;
        removeSearchResultsFragment();
    }


    /**
     * Priority order: the single-photo flag wins over image crop, and image crop wins over plain
     * camera search.
     */
    private void prepareViews() {
        if (getSinglePhotoAndroidV1Enabled()) {
            prepareViewsForSinglePhotoCameraSearch();
        } else if (ModesManager.isImageCropEnabled()) {
            prepareViewsForImageCropMode();
        } else {
            prepareViewsForCameraSearch();
        }
    }

    /**
     * Re-applies the layout after image crop changes. The single-photo flag is cached, so in
     * practice only the crop setting can switch the layout here.
     */
    @Override
    public void updateImageCrop() {
        if (mBehavior == null) {
            // Nothing to update without a drawer behavior.
            return;
        }
        prepareViews();
    }



    /**
     * Example: a ratio of 0.25 on a 2000 px screen gives a 500 px header height, written into the
     * header's current LayoutParams.
     */
    private void updateDrawerHeaderHeight(float ratio) {
        int headerHeight = (int) (ratio * (float) metrics.heightPixels);
        ViewGroup.LayoutParams layoutParams = mResultHeader.getLayoutParams();
        layoutParams.height = headerHeight;
    }

    /**
     * Example: camera search passes 0.5, so a 2000 px screen gives a 1000 px peek; the
     * single-photo layout passes 0.25, giving 500 px.
     */
    private void updateDrawerPeekHeight(float ratio) {
        int peekHeight = (int) (ratio * (float) metrics.heightPixels);
        mBehavior.setPeekHeight(peekHeight);
    }

    /**
     * Drops every pending message, including the delayed expansion and queued results. Dismissal
     * runs only while results are accumulating and then clears that flag. A second call therefore
     * won't dismiss again until a drawer-closed message sets the flag back.
     */
    @Override
    public void clearMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Only dismiss while results are still accumulating.
        if (mIsResultsAccumulating) {
            dismissResults();
            mIsResultsAccumulating = false;
        }
        resetVibrationState();
    }

    public void setResultsViewListener(ResultsViewListener listener) {
        mResultsViewListener = listener;
    }

    /**
     * Replaces the behavior's callback; it is called at construction and again for final results.
     * With true, every slide is handled as offset 0, which pins the scrim at 192 × 1 / 2 = 96. In
     * the single-photo layout slides are ignored and only the content background changes with
     * state.
     */
    private void initBottomSheetBehavior(boolean ignoreInitialPeekHeight) {
        // Configure bottom sheet behavior and callbacks
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                handleBottomSheetStateChange(bottomSheet, newState);
                if (getSinglePhotoAndroidV1Enabled()) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        drawerContent.setBackgroundColor(Color.WHITE);
                    } else {
                        drawerContent.setBackgroundResource(R.drawable.drawer_corner);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset, boolean isUserControlled) {
                if (getSinglePhotoAndroidV1Enabled()) {
                    return;
                }

                if (!ignoreInitialPeekHeight) {
                    handleBottomSheetSlide(bottomSheet, slideOffset, isUserControlled);
                } else {
                    handleBottomSheetSlide(bottomSheet, 0, isUserControlled);
                }

                // Forwards the drawer's current Y and the behavior's minimum, maximum and bar
                // offsets, so the modes manager can follow the drawer during animation.
                if (mModesCommonListeners != null) {
                    ModesManager modesManager = mModesCommonListeners.getModesManager();
                    DrawerStateListener.MovementListener.Offset offset =
                            new DrawerStateListener.MovementListener.Offset();
                    // Set the current Y offset to know the peek height during animation.
                    offset.y = mDrawerView.getY();
                    offset.min = mBehavior.getMinOffset();
                    offset.max = mBehavior.getMaxOffset();
                    offset.bar = mBehavior.getBarOffset();
                    modesManager.onDrawerMovement(offset);
                }
            }
        });
    }

    /**
     * A drag while results accumulate is logged as the user selecting results. On expansion, the
     * pending auto-expand is cancelled and listeners are notified through the Handler. On hiding,
     * the header is closed and the closed message re-arms accumulation for the next query.
     */
    private void handleBottomSheetStateChange(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_DRAGGING:
                if (mIsResultsAccumulating) {
                    logResultsSelected();
                }
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
            // STATE_BAR gets the same handling as collapsed.
            case BottomSheetBehavior.STATE_BAR:
                updateDrawerHintView(false);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                removeAutoExpandDrawer();
                mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_DRAWER_OPENED));

                updateDrawerHintView(true);
                if (ModesManager.isImageCropEnabled()) {
                    ModesMetricsWrapper.logPhotoCropResultsScrolled();
                }
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                bottomSheet.requestLayout();
                bottomSheet.invalidate();
                headerViewOnResultsClose();
                // Invisible keeps the button's space in the layout in camera modes; image crop
                // removes it from the layout entirely.
                mBackToCamera.setVisibility(ModesManager.isImageCropEnabled() ? View.GONE : View.INVISIBLE);
                mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_DRAWER_CLOSED));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the offset from -1..1 onto the scrim alpha 0..192. For example, -1 gives 0, 0 gives 96
     * and 1 gives 192. In image-crop mode the arrow is hidden once the drawer's top comes within
     * twice the arrow's height of its parent's top.
     */
    private void handleBottomSheetSlide(View bottomSheet, float slideOffset, boolean isUserControlled) {
        // Map the slide offset from [-1, 1] onto the scrim alpha range.
        updateScrim((int) (DRAWER_SCRIM_ALPHA_MAX * (1.0f + slideOffset) / 2.0f));
        if (mModesCommonListeners != null) {
            mModesCommonListeners.getModesManager()
                    .onDrawerFadeUpdate(
                            BottomSheetBehavior.BottomSheetCallback.getAlpha(slideOffset));
        }
        if (ModesManager.isImageCropEnabled()) {
            if (mDrawerView.getTop() < (mArrow.getHeight() * 2)) {
                mArrow.setVisibility(View.GONE);
            } else {
                mArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSearchingTags(boolean show) {
        if (mTagsLayout != null) {
            mTagsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (mSearchTagsText != null) {
            mSearchTagsText.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Logs through the shared results metrics logger.
     */
    private void logResultsSelected() {
        BaseFSEResultsMetricsLogger.getInstance().logResultsSelected();
    }

    /**
     * Runs only on final results. It notifies the listener and hides the upload searching text
     * unless image crop is enabled.
     */
    private void headerViewOnResultsOpen() {
        if (mResultsViewListener != null) {
            mResultsViewListener.onResultsViewOpen();
        }

        View searchingText = activity.findViewById(R.id.upload_photo_searching_text);
        if (searchingText != null && !ModesManager.isImageCropEnabled()) {
            // Hide the searching text while keeping its place in the layout.
            searchingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs whenever the drawer reaches the hidden state. It also resets ModesManager's drawer
     * status, which updateDrawerMeasurements checks before it moves the drawer.
     */
    private void headerViewOnResultsClose() {
        if (mResultsViewListener != null) {
            mResultsViewListener.onResultsViewClose();
        }
        updateScrim(DRAWER_SCRIM_ALPHA_MIN);
        ModesManager.resetDrawerStatus();
    }

    /**
     * Drawable alpha is 0..255, but callers here stay within 0..192. The whole update is skipped
     * in image-crop mode.
     */
    private void updateScrim(int alpha) {
        if (!ModesManager.isImageCropEnabled()) {
            if (mScrimView != null) {
                mScrimView.getBackground().setAlpha(alpha);
            }
        }
    }

    @Override
    public void onSearchResultsInitiated(String searchText, List<String> keywords, String refTag) {
        // No need to handle this for Upload Photo
        if (mIsUploadPhoto) return;
        /*
         * Since we are in the intermediate stage, set mIsFinalSearch to false and also set
         * mIsResultsAccumulating to true, to indicate results would accumulate
         */
        mIsFinalSearch = false;
        mIsResultsAccumulating = true;
        // The three values travel in one SomeArgs. ResultHandler unpacks them in the same arg1,
        // arg2, arg3 order.
        SomeArgs args = SomeArgs.obtain();
        args.arg1 = searchText;
        args.arg2 = keywords;
        args.arg3 = refTag;
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_INITIAL, args));
        // Invoke the first vibration now that we have some results
        vibratePhone();
    }

    /**
     * Displays result for first query of the search session.
     *
     * @param searchText The recognized search string.
     */
    private void handleSearchResultInitiated(String searchText, List<String> keywords, String refTag) {
        // Empty input returns before anything else, so no auto-expand is scheduled for it.
        if (!areResultsAvailable(searchText, keywords)) {
            return;
        }

        // The expansion is scheduled only if none is pending, so later intermediate results don't
        // push it back. With a 1500 ms timeout, the drawer expands 1.5 s after the first result
        // even if more results keep arriving.
        if (!mHandler.hasMessages(SEARCH_RESULT_EXPAND_DRAWER)) {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(SEARCH_RESULT_EXPAND_DRAWER),
                    mSearchAccumulationTimeout);
        }
        // Each intermediate result replaces the previous results fragment. If a crop is in
        // progress the whole session is stopped instead.
        removeSearchResultsFragment();
        if (ModesManager.isImageCropInProgress()) {
            stopSearchAndHide();
            return;
        }

        // false keeps the drawer collapsed at 0.25 opacity, or only lowers the opacity if the
        // drawer is already visible.
        updateDrawerMeasurements(false);
        hideBlankResultsView();

        searchUsingWebFragment(searchText, keywords, refTag);
    }

    @Override
    public void setBackCallback(BackCallback backCallback) {
        mBackCallback = backCallback;
    }

    /**
     * Input with no text and no keywords is dropped here, so mIsFinalSearch stays false and
     * nothing is shown.
     */
    @Override
    public void onSearchResults(String searchText, List<String> keywords, String refTag) {
        // Ensure we process & display only if we have atleast one valid result upstream.
        if (areResultsAvailable(searchText, keywords)) {
            SomeArgs args = SomeArgs.obtain();
            args.arg1 = searchText;
            args.arg2 = keywords;
            args.arg3 = refTag;
            mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_FINAL, args));
        }
    }

    /**
     * Displays the final results of the search session.
     *
     * @param searchText String representation of the search.
     */
    private void handleSearchResults(String searchText, List<String> keywords, String refTag) {
        // These two flags mark the end of the session's accumulation. A drag after this point no
        // longer logs results as selected.
        mIsFinalSearch = true;
        mIsResultsAccumulating = false;

        removeSearchResultsFragment();
        if (ModesManager.isImageCropInProgress()) {
            stopSearchAndHide();
            return;
        }

        // An already expanded drawer skips the measurement step, so the activity isn't told about
        // the drawer opening again. Opacity is still forced to full just below.
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            updateDrawerMeasurements(true);
        }

        setResultOpacity(RESULT_OPACITY_EXPANDED);

        // Use the opportunity to stopScanning the current capture session.
        stopScanning();

        headerViewOnResultsOpen();

        // Reset vibration toggle to ensure we can vibrate again in next search session
        resetVibrationState();

        // Reset the BottomSheetCallback behavior to the default slide behavior
        initBottomSheetBehavior(false);

        //We want to hide blank results view as we now have results.
        hideBlankResultsView();

        // Perform search using the given query.
        searchUsingWebFragment(searchText, keywords, refTag);
    }

    /**
     * Example: if autoExpand is false and the drawer is already visible, only the opacity drops to
     * 0.25; a hidden drawer becomes collapsed. If autoExpand is true, the drawer expands, except
     * in image crop without the single-photo layout, where it stops at collapsed. Nothing moves
     * while ModesManager holds a status other than idle or result.
     */
    private void updateDrawerMeasurements(boolean autoExpand) {
        if (autoExpand) {
            if (activity != null && activity instanceof ResultsDisplayedListener) {
                ((ResultsDisplayedListener) activity).onResultsDrawerOpen();
            }
        }
        // Proceeds only while the drawer status is idle or already DRAWER_STATUS_RESULT. The status is then
        // pinned there, so repeated calls within a session keep working until another status is set.
        if (ModesManager.isDrawerStatusIdle()
                || ModesManager.getDrawerStatus() == ModesManager.DRAWER_STATUS_RESULT) {
            ModesManager.setDrawerStatus(ModesManager.DRAWER_STATUS_RESULT);
            setResultOpacity(
                    autoExpand ? RESULT_OPACITY_EXPANDED : RESULT_OPACITY_COLLAPSED);
            if (!autoExpand && mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                return;
            }
            // In image crop, listeners hear about the opening right away rather than waiting for
            // the expanded callback.
            if (ModesManager.isImageCropEnabled() &&
                    mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_DRAWER_OPENED));
            }
            if (!getSinglePhotoAndroidV1Enabled() && ModesManager.isImageCropEnabled()) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                mBehavior.setState(autoExpand ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * The same alpha is applied to the search-for row, the see-more row and the fragment
     * container.
     */
    private void setResultOpacity(float alpha) {
        mResultSearchForLayout.setAlpha(alpha);
        mResultSeeMoreLayout.setAlpha(alpha);
        mSearchFragmentContainer.setAlpha(alpha);
    }

    /**
     * The Handler stops the session and hides the drawer. For upload photo without image crop, it
     * then finishes the activity.
     */
    @Override
    public void onDetailsPageDisplayed() {
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_DISPLAY_DETAIL_PAGE));
    }

    private void handleDetailPageDisplayed() {
        /**
         * Stop search and hide the drawer.
         */
        stopSearchAndHide();
        // If the results came from upload photo: close the activity once photo search
        // results are consumed
        if (mIsUploadPhoto
                && !ModesManager.isImageCropEnabled()) {
            activity.finish();
        }
    }

    /**
     * Used to set value of DetailsPageHasBeenInitiated.
     */
    @Override
    public void setDetailsPageHasBeenInitiated(boolean detailsPageInitiated) {
        // Only stored here. Callers read it through getIfDetailsPageHasBeenInitiated so the
        // details page isn't shown twice.
        mDetailsPageHasBeenInitiated = detailsPageInitiated;
    }

    @Override
    public boolean getIfDetailsPageHasBeenInitiated() {
        return mDetailsPageHasBeenInitiated;
    }

    /**
     * The Handler shows the timer-based failure only if the activity implements
     * TimerBasedFailureListener.
     */
    @Override
    public void onNoResults() {
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_NO_RESULT));
    }

    /**
     * Visibility changes run through the Handler. Every intermediate and final result queues a
     * hide.
     */
    @Override
    public void showBlankResultsView() {
        mHandler.sendMessage(mHandler.obtainMessage(DRAWER_SHOW_BLANK_RESULT));
    }

    @Override
    public void hideBlankResultsView() {
        mHandler.sendMessage(mHandler.obtainMessage(DRAWER_HIDE_BLANK_RESULT));
    }

    /**
     * Reads the view directly rather than through the Handler. Right after a show or hide call, it
     * still reports the state from before the queued message runs.
     */
    @Override
    public boolean isBlankResultsViewShowing() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            View blankResult = fragmentActivity.findViewById(R.id.search_results_blank);
            return (blankResult != null && blankResult.getVisibility() == View.VISIBLE);
        }
        return false;
    }

    /**
     * @return true if the back press was handled by the results drawer, false otherwise.
     */
    public boolean onBackPressed() {
        // Hidden drawer: not handled. Expanded drawer in image crop: only collapses. Otherwise the
        // session stops and the back callback runs, as with the back-to-camera button.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            return false;
        } else if (ModesManager.isImageCropEnabled()
                && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            stopSearchAndHide();
            if (mBackCallback != null) {
                mBackCallback.onBackClicked();
            }
        }
        return true;
    }

    /**
     * Returns null once the activity is finishing, so callers skip view lookups on a closing
     * screen.
     */
    private FragmentActivity getActivity() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    @Override
    public void openWebview(Context context, String searchString, String refTag, boolean vibratePhone) {
        SomeArgs args = SomeArgs.obtain();
        args.arg1 = context;
        args.arg2 = searchString;
        args.arg3 = refTag;
        // The flag is set before the message is handled, so it is already true while the redirect
        // is still queued.
        mWebViewShowing = true;
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_RESULT_SHOW_WEB_VIEW, args));
        // Vibrating and then clearing the latch right away means the next session can vibrate
        // again.
        if (vibratePhone) {
            vibratePhone();
            resetVibrationState();
        }
    }

    /**
     * The URL is redirected before the drawer is hidden. For upload photo without image crop, the
     * activity finishes afterwards.
     */
    private void handleOpenWebView(final Context context, final String searchString, String refTag) {
        redirectUrl(context, searchString, refTag);
        /**
         * Stop search and hide the drawer.
         */
        stopSearchAndHide();
        // For upload photo, close the activity after redirecting.
        if (mIsUploadPhoto
                && !ModesManager.isImageCropEnabled()) {
            activity.finish();
        }
    }

    /**
     * A non-empty ref tag is added as a "ref" query parameter. For example, "/s?k=shoe" with tag
     * "r1" becomes "/s?k=shoe&ref=r1". The navigation rule engine gets the first chance at the URL
     * as a user navigation. Only if it declines does WebUtils open a web view; otherwise the
     * showing flag is cleared.
     */
    private void redirectUrl(Context context, String searchString, String refTag) {
        if (refTag != null && !refTag.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(searchString).buildUpon();
            uriBuilder.appendQueryParameter("ref", refTag);
            searchString = uriBuilder.build().toString();
        }

        /**
         * Let the navigation rules handle the URL, otherwise open it in a web view.
         */
        if (!NavigationRuleConfiguration.getNavigationRuleEngine(context)
                .handle(new NavigationRequest(
                        Uri.parse(searchString),
                        NavigationType.USER_NAV,
                        0L,
                        new MASHWebView(context)))) {
            WebUtils.openWebview(context, searchString);
        } else {
            mWebViewShowing = false;
        }
    }



    /**
     * Builds a ProductController for the ASIN with a click-stream tag from refTag, then asks
     * DetailsPageLauncher for the URL with a null third argument.
     */
    @Override
    public String getDetailsPageURL(Context context, String asin, String refTag, int... number) {
        return DetailsPageLauncher
                .getDetailsUrl(context,
                        getProductControllerForAsin(context, asin, new ClickStreamTag(refTag)),
                        null);
    }

    /**
     * The controller gets its tag twice: in the constructor and again as a new ClickStreamTag
     * copied from the given tag's value.
     */
    private ProductController getProductControllerForAsin(Context context, String asin, ClickStreamTag clickStreamTag) {

        ProductController productController = new ProductController(asin, clickStreamTag);
        if (clickStreamTag != null) {
            productController.setClickStreamTag(new ClickStreamTag(clickStreamTag.getTag()));
        }

        return productController;
    }

    /**
     * True while expanded, settling or collapsed. It is false while hidden, dragging or in the bar
     * state.
     */
    @Override
    public boolean isResultsViewInitiated() {
        return mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                || mBehavior.getState() == BottomSheetBehavior.STATE_SETTLING
                || mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    /**
     * True in every non-hidden state, including dragging and the bar state.
     */
    @Override
    public boolean isResultViewShowing() {
        return mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    @Override
    public void resetWebViewShowingStatus() {
        mWebViewShowing = false;
    }

    /**
     * False for a null, finishing or destroyed activity.
     */
    @Override
    public boolean isActivityStillRunning() {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public TagsView getTagsView() {
        return mTagsLayout;
    }

    /**
     * The Handler shows the dialog only if the current mode fragment is an AuthCodeMode, and then
     * stops scanning.
     */
    @Override
    public void showPublicAuthCodeDialog(String publicAuthCode) {
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_DISPLAY_AUTH_CODE_DIALOG, publicAuthCode));
    }

    private void handleShowAuthCodeDialog(final String result) {
        BaseModesFragment modesFragment = findCurrentModeFragment();
        if (modesFragment instanceof AuthCodeMode) {
            AuthCodeMode authCodeMode = (AuthCodeMode) modesFragment;
            authCodeMode.showPublicAuthCodeModeDialog(result);
            stopScanning();
        }
    }

    /**
     * Example: empty keywords with searchText "lamp" gives true; null or empty text together with
     * null or empty keywords gives false.
     */
    protected boolean areResultsAvailable(String searchText, List<String> keywords) {
        return (keywords != null && !Util.isEmpty(keywords)) || (searchText != null && !Util.isEmpty(searchText));
    }

    /**
     * A null query is only logged, without the upload-photo failure path. A fragment that fails to
     * attach triggers onFailureExit on an activity that implements UploadPhotoFailureListener.
     */
    protected void searchUsingWebFragment(String searchText, List<String> keywords, String refTag) {
        RetailSearchQuery query = SearchUtil.getRetailSearchQuery(keywords, searchText, refTag);
        if (query == null) {
            Log.e(TAG, "Null RetailSearchQuery");
            return;
        }
        if(!addWebSearchResultsFragment(activity, query, searchText, refTag)) {
            notifyUploadPhotoFailure();
        }
    }

    /**
     * Keywords and ref tag both come from the query parsed out of the URL.
     */
    public void searchUsingWebFragmentFromUrl(String searchUrl) {
        RetailSearchQuery query = RetailSearchQuery.fromUrl(searchUrl);
        if (query == null) {
            Log.e(TAG, "Null RetailSearchQuery");
            return;
        }
        if(!addWebSearchResultsFragment(activity, query, query.getKeywords(), query.getRefTag())) {
            notifyUploadPhotoFailure();
        }
    }

    private void notifyUploadPhotoFailure() {
        if (activity instanceof UploadPhotoFailureListener) {
            ((UploadPhotoFailureListener) activity).onFailureExit();
        }
    }

    /**
     * Executing pending transactions right after commit attaches the fragment before this method
     * returns. Any exception thrown while committing or executing is logged and reported as false.
     */
    private boolean addWebSearchResultsFragment(Context context, RetailSearchQuery query, String searchText, String refTag) {
        SearchService searchService = ShopKitProvider.getService(SearchService.class);
        mWebResultFragment = searchService.getSearchFragment(context, query, searchText, refTag, false);

        boolean searchFragSucceeded = true;
        try {
            mFragmentManager.beginTransaction()
                    .replace(R.id.search_frag_container, mWebResultFragment)
                    .commit();
            mFragmentManager.executePendingTransactions();
        } catch (Exception e) {
            Log.e(TAG, "Exception while adding web search fragment. " + e);
            searchFragSucceeded = false;
        }
        return searchFragSucceeded;
    }

    /**
     * A no-op when the container is empty. The removal is committed without executing pending
     * transactions, so it finishes later on the main thread.
     */
    public void removeSearchResultsFragment() {
        final Fragment prevFragment = findSearchResultsFragment();
        if (prevFragment == null) {
            return;
        }
        try {
            mFragmentManager.beginTransaction()
                    .remove(prevFragment)
                    .commit();
        } catch (Exception e) {
            Log.e(TAG, "Exception in removing fragment", e);
        }
    }

    private Fragment findSearchResultsFragment() {
        return mFragmentManager
                .findFragmentById(R.id.search_frag_container);
    }

    /**
     * Order matters: hide the drawer, then drop every queued message so no pending result reopens
     * it, then remove the fragment and stop the mode's scanner.
     */
    private void stopSearchAndHide() {
        hideWithoutCallback();
        mHandler.removeCallbacksAndMessages(null);
        removeSearchResultsFragment();
        stopScanning();
    }

    /**
     * Only an active mode fragment is told to stop scanning; a missing or inactive one is skipped.
     */
    public void stopScanning() {
        BaseModesFragment frag = findCurrentModeFragment();
        if (frag != null && frag.isActive()) {
            frag.stopScanning();
        }
    }

    /**
     * Prefers the host fragment's current fragment, returning null if that isn't a
     * BaseModesFragment. Without a host it reads the activity's modes container.
     */
    private BaseModesFragment findCurrentModeFragment() {
        BaseModesFragment frag;
        if (mModesCommonListeners != null) {
            Fragment topFrag = mModesCommonListeners.getCurrentFragment();
            frag = topFrag instanceof BaseModesFragment ? (BaseModesFragment) topFrag : null;
        } else {
            frag = (BaseModesFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.modes_fragment_container);
        }
        return frag;
    }

    /**
     * Registration goes through the Handler, so the list changes in the same place it is iterated.
     * A null listener is ignored there.
     */
    @Override
    public void registerResultsDrawerListener(ResultsDrawerListener resultsDrawerListener) {
        mHandler.sendMessage(mHandler.obtainMessage(
                SEARCH_RESULT_DRAWER_REGISTER_LISTENER, resultsDrawerListener));
    }

    @Override
    public void unregisterResultsDrawerListener(ResultsDrawerListener resultsDrawerListener) {
        mHandler.sendMessage(mHandler.obtainMessage(
                SEARCH_RESULT_DRAWER_UNREGISTER_LISTENER, resultsDrawerListener));
    }

    /**
     * Same as stopSearchAndHide; clearMessages calls it only while results are accumulating.
     */
    @Override
    public void dismissResults() {
        stopSearchAndHide();
    }

    /**
     * Empty or null text clears and hides the line; anything else is shown in lower case.
     */
    private void showSearchingTagsText(String tagsText) {
        if (mSearchTagsText == null) {
            return;
        }
        if (TextUtils.isEmpty(tagsText)) {
            mSearchTagsText.setText("");
            mSearchTagsText.setVisibility(View.GONE);
        } else {
            mSearchTagsText.setText(tagsText.toLowerCase());
            mSearchTagsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back button starts invisible in camera modes and is removed from the layout in image
     * crop.
     */
    private void initializeResultFragment() {
        mHandler = new ResultHandler(activity, mModesCommonListeners, this);
        mBackToCamera.setVisibility(ModesManager.isImageCropEnabled()
                ? View.GONE : View.INVISIBLE);
    }

    /**
     * true (expanded) shows the back button and hides the swipe handle; false (collapsed or bar)
     * does the opposite. Image crop hides both either way.
     */
    private void updateDrawerHintView(boolean isVisible) {
        if (ModesManager.isImageCropEnabled()) {
            mBackToCamera.setVisibility(View.GONE);
            mSwipeUp.setVisibility(View.GONE);

        } else {
            mBackToCamera.setVisibility(
                    isVisible ? View.VISIBLE : View.INVISIBLE);
            mSwipeUp.setVisibility(
                    isVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void refreshDrawer() {
        mHandler.removeMessages(DRAWER_REFRESH);
        mHandler.sendMessage(mHandler.obtainMessage(DRAWER_REFRESH, mDrawerView));
    }

    /**
     * Dispatches every message code to the view's handle methods. The activity is held weakly, and
     * once it has been collected every message is dropped.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<FragmentActivity> mActivity;
        private final ModesCommonListeners mModesCommonListeners;
        private final ModesResultsView mResultView;

        public ResultHandler(
                FragmentActivity activity,
                ModesCommonListeners modesCommonListeners,
                ModesResultsView resultView) {
            mActivity = new WeakReference<>(activity);
            mModesCommonListeners = modesCommonListeners;
            mResultView = resultView;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Every dispatched message, of whatever kind, is recorded as a user action time.
            UserActionTimeProvider.setUserActionTime(System.currentTimeMillis());
            // Looked up for every message, though only the blank-result codes use it.
            View blankResult = activity.findViewById(R.id.search_results_blank);
            switch (msg.what) {
                case SEARCH_NO_RESULT:
                    if (activity instanceof TimerBasedFailureListener) {
                        ((TimerBasedFailureListener) activity).showTimerBasedFailure();
                    }
                    break;
                case DRAWER_REFRESH:
                    View drawer = (View) msg.obj;
                    if (drawer != null) {
                        drawer.requestLayout();
                        drawer.invalidate();
                    }
                    break;
                // Listeners are notified in registration order. They are called on this Handler's
                // thread, not from the behavior's callback.
                case SEARCH_RESULT_DRAWER_OPENED: {
                    for (ResultsDrawerListener listener : mResultView.mResultsListeners) {
                        listener.onResultsDrawerOpened();
                    }
                    break;
                }
                case SEARCH_RESULT_DRAWER_CLOSED: {
                    // Reset results accumulation for the next query.
                    mResultView.mIsResultsAccumulating = true;
                    for (ResultsDrawerListener listener : mResultView.mResultsListeners) {
                        listener.onResultsDrawerClosed();
                    }
                    // Reports the drawer closing to the activity as user interaction.
                    activity.onUserInteraction();
                    break;
                }
                case SEARCH_RESULT_INITIAL: {
                    SomeArgs args = (SomeArgs) msg.obj;
                    String searchText = (String) args.arg1;
                    List<String> keywords = (List<String>) args.arg2;
                    String refTag = (String) args.arg3;
                    mResultView.handleSearchResultInitiated(searchText, keywords, refTag);
                    break;
                }
                case SEARCH_RESULT_FINAL: {
                    SomeArgs args = (SomeArgs) msg.obj;
                    String searchText = (String) args.arg1;
                    List<String> keywords = (List<String>) args.arg2;
                    String refTag = (String) args.arg3;
                    mResultView.handleSearchResults(searchText, keywords, refTag);
                    // The host fragment is told about a successful scan only after the final
                    // results have been shown.
                    if (mModesCommonListeners != null) {
                        mModesCommonListeners.successfulScanResult();
                    }
                    break;
                }
                case SEARCH_DISPLAY_DETAIL_PAGE:
                    mResultView.handleDetailPageDisplayed();
                    break;
                case SEARCH_RESULT_SHOW_WEB_VIEW: {
                    SomeArgs args = (SomeArgs) msg.obj;
                    Context context = (Context) args.arg1;
                    String searchString = (String) args.arg2;
                    String refTag = (String) args.arg3;
                    mResultView.handleOpenWebView(context, searchString, refTag);
                    break;
                }
                case SEARCH_DISPLAY_AUTH_CODE_DIALOG: {
                    String authCode = (String) msg.obj;
                    mResultView.handleShowAuthCodeDialog(authCode);
                    break;
                }
                case SEARCH_RESULT_DRAWER_REGISTER_LISTENER: {
                    ResultsDrawerListener listener = (ResultsDrawerListener) msg.obj;
                    if (listener != null) {
                        mResultView.mResultsListeners.add(listener);
                    }
                    break;
                }
                case SEARCH_RESULT_DRAWER_UNREGISTER_LISTENER: {
                    ResultsDrawerListener listener = (ResultsDrawerListener) msg.obj;
                    if (listener != null) {
                        mResultView.mResultsListeners.remove(listener);
                    }
                    break;
                }
                // This is the delayed message from the first intermediate result. It runs a full
                // expansion, unless clearMessages, a hide or an expanded state has cancelled it
                // first.
                case SEARCH_RESULT_EXPAND_DRAWER: {
                    mResultView.mIsFinalSearch = false;
                    mResultView.updateDrawerMeasurements(true);
                    break;
                }
                case DRAWER_SHOW_BLANK_RESULT:
                    if (blankResult != null) {
                        blankResult.setVisibility(View.VISIBLE);
                    }
                    break;
                case DRAWER_HIDE_BLANK_RESULT:
                    if (blankResult != null) {
                        blankResult.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Read from the features provider on first use, then cached in the field for the life of this
     * view. mModesCommonListeners must be non-null by the first call.
     */
    private boolean getSinglePhotoAndroidV1Enabled() {
        if (null == isSinglePhotoAndroidV1Enabled) {
            isSinglePhotoAndroidV1Enabled =
                    mModesCommonListeners.getFeaturesProvider().isSinglePhotoAndroidV1Enabled();
        }
        return isSinglePhotoAndroidV1Enabled;
    }

    /**
     * The first call after a reset vibrates for VIBRATION_MILLISECONDS; later calls return until
     * resetVibrationState runs.
     */
    private void vibratePhone() {
        if (mHasVibrated) {
            return;
        }
        VibratorUtil.getInstance(activity).vibratePhone(VIBRATION_MILLISECONDS);
        mHasVibrated = true;
    }

    private void resetVibrationState() {
        mHasVibrated = false;
    }
}
