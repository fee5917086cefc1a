/*
 * Drives the card drawer, a bottom sheet holding a one-column card list, plus a scrim view, a
 * try-again button and an arrow. The constructor finds the views, and initializeView wires the
 * adapter, the scroll shadow, the sheet callbacks and the touch handlers, then starts the drawer
 * hidden. showGenericFailure chooses failure cards from feature flags and fills the adapter. When
 * the adapter reports that the images have loaded, the sheet opens expanded or collapsed. Sheet
 * state changes go to the ModesManager and to the CardDrawerCallBack, and slide progress sets the
 * scrim alpha, the arrow visibility and the drawer-movement offsets. The static image-crop flag
 * decides which sheet states are skipped and whether the scrim and try-again views show.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.listeners.DrawerStateListener;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.model.Card;
import com.amazon.vsearch.modes.ui.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardDrawerPresenter {
    private final static int DRAWER_SCRIM_ALPHA_MAX = 0xC0; // 75%
    private final static int DRAWER_SCRIM_ALPHA_MIN = 0x00; // 0%

    RecyclerView mCardView;
    CardAdapter mAdapter;
    CardDrawerBehavior<View> mBehavior;
    View mDrawer;
    TextView mCardDrawerTitle;
    /**
     * Page code passed to the try-again metric: 1 by default, 2 with upload-photo mode, 3 with
     * barcode-read mode.
     */
    int mSearchPageType;

    GridLayoutManager mGridLayoutManager;

    View mShadowView;

    TextView cardDrawerMessage;
    View mTryAgain;
    View tryAgainContainer;
    View mArrow;
    View failureDrawerContent;
    View mScrimView;

    /**
     * The same list object the adapter empties and refills on each card update.
     */
    List<CardInfo> mCardList;
    /**
     * Held weakly, so showGenericFailure returns early once the activity has been collected.
     */
    WeakReference<Activity> mActivity;
    CardDrawerCallBack mCallBack;
    private CardLinkClickListener mLinkListener;
    /**
     * False until showGenericFailure sets it. While it is false, slides leave the scrim alpha
     * unchanged.
     */
    private boolean mScrimUpdateEnabled;
    ModesCommonListeners mModesCommonListeners;

    /**
     * Runs once every card image has finished loading, or at once if none has an image. It opens
     * expanded with single photo enabled or crop disabled, otherwise collapsed.
     */
    private CardAdapter.LoadImageCallback mLoadImageCallback = new CardAdapter.LoadImageCallback() {
        @Override
        public void onLoadCompleted() {
            if (isSinglePhotoAndroidV1Enabled() || !ModesManager.isImageCropEnabled()) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // showGenericFailure is the only path to updateCards, so each completion is logged as
            // a failure display.
            ModesMetricsWrapper.logFailureDisplayed();
        }
    };

    /**
     * Barcode mode takes precedence over upload mode when both flags are true.
     */
    public void updateSearchPageType(boolean isBarcodeReadModeEnabled, boolean isUploadPhotoModeEnabled) {
        if (isBarcodeReadModeEnabled) {
            mSearchPageType = 3;
        } else if (isUploadPhotoModeEnabled) {
            mSearchPageType = 2;
        } else {
            mSearchPageType = 1;
        }
    }

    /**
     * The adapter exists from construction on, so this can be called at any time and also applies
     * to rows already bound.
     */
    public void setLinkListener(CardLinkClickListener listener) {
        this.mLinkListener = listener;
        this.mAdapter.setListener(this.mLinkListener);
    }

    public void setCallback(CardDrawerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The activity must contain R.id.card_drawer and R.id.drawer_scrim. These are looked up before
     * initializeView, which reads mDrawer and mScrimView.
     */
    public CardDrawerPresenter(Activity activity, ModesCommonListeners modesCommonListeners) {
        this.mActivity = new WeakReference<>(activity);
        this.mModesCommonListeners = modesCommonListeners;
        View cardDrawerContainer = activity.findViewById(R.id.card_drawer);
        mDrawer = cardDrawerContainer;
        mScrimView = activity.findViewById(R.id.drawer_scrim);
        // Created before initializeView, which attaches it to the list and later reads it in
        // updateShadow.
        mGridLayoutManager =
                new GridLayoutManager(activity, 1);
        initializeView(cardDrawerContainer);
        mSearchPageType = 1;
    }

    /**
     * Does nothing when already expanded, so onShow is not reported twice.
     */
    public void show() {
        // Skipped when the behavior is missing, and also when the drawer is already expanded.
        if (this.mBehavior != null && this.mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            this.mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if(this.mCallBack != null){
                this.mCallBack.onShow();
            }
        }
    }

    public void hide() {
        // Acts only when the drawer is not already hidden.
        if (isVisibleOnScreen()) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (this.mCallBack != null) {
                this.mCallBack.onHide();
            }
        }
    }


    /**
     * If drawer is on visible, should handle back pressed before Image search.
     * So should return true to not move forward.
     * @return true if the drawer was visible and handled the back press
     */
    public boolean onBackPressed() {
        if (!isVisibleOnScreen()) {
            return false;
        } else {

            // With crop enabled and the drawer expanded, back only steps down to collapsed and
            // keeps the drawer visible. Otherwise it hides the drawer and reports onBack.
            boolean showScrim = !isSinglePhotoAndroidV1Enabled()
                    && ModesManager.isImageCropEnabled()
                    && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
            if (showScrim) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                ModesMetricsWrapper.logFailureBackToSearchSelected();
                if (this.mCallBack != null) {
                    this.mCallBack.onBack();
                }
            }
            return true;
        }
    }

    /**
     * Returns the CardDrawerBehavior instance under its base type.
     */
    public BottomSheetBehavior<View> getBehavior() {
        return mBehavior;
    }

    public boolean isCardDrawerShowing() {
        // Unlike isVisibleOnScreen, the settling state also counts as not showing here.
        return this.mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && this.mBehavior.getState() != BottomSheetBehavior.STATE_SETTLING;
    }

    /**
     * The order matters here. mBehavior must exist before hide(), and mArrow and mTryAgain must be
     * found before updateImageCrop sets their visibility. updateImageCrop checks each view for
     * null, so the views found after it are not required by it.
     */
    private void initializeView(View view) {
        mCardView = (RecyclerView) view.findViewById(R.id.card_list);
        mCardList = new ArrayList<>();
        mAdapter = new CardAdapter(mCardList);

        mCardView.setLayoutManager(mGridLayoutManager);
        mCardView.setAdapter(mAdapter);
        
        mCardDrawerTitle = (TextView) view.findViewById(R.id.card_drawer_title);
        mShadowView = view.findViewById(R.id.card_drawer_shadow);

        mCardView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateShadow();
            }
        });

        // The cast holds only if the drawer view's layout behavior is a CardDrawerBehavior.
        mBehavior = (CardDrawerBehavior<View>) CardDrawerBehavior.from(mDrawer);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Which state counts as opened depends on style: expanded for the non-current style, collapsed
                // for the current one.
                boolean isCurrentStyle = CardDrawerPresenter.this.mModesCommonListeners!= null ? CardDrawerPresenter.this.mModesCommonListeners.isCurrentStyle() : false;
                if ((!isCurrentStyle && newState == BottomSheetBehavior.STATE_EXPANDED)
                        || (isCurrentStyle && newState == BottomSheetBehavior.STATE_COLLAPSED)) {

                    mDrawer.requestLayout();
                    mDrawer.invalidate();
                    if (mModesCommonListeners != null) {
                        mModesCommonListeners.getModesManager().updateDrawerTouched();
                    }
                    if(mCallBack != null){
                        mCallBack.onShow();
                    }

                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    if (mModesCommonListeners != null) {
                        mModesCommonListeners.getModesManager().onDrawerCollapsed();
                    }

                    if(mCallBack != null){
                        mCallBack.onHide();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset, boolean isSettling) {
                // Example: an offset of 0.5 gives 0.5 × 192 = 96. An offset of 1 gives 192, the
                // maximum. A negative offset such as -0.3 gives -57.6, which the max() clamps to
                // 0. The int cast truncates toward zero.
                updateScrim((int) (Math.max(DRAWER_SCRIM_ALPHA_MIN, slideOffset * DRAWER_SCRIM_ALPHA_MAX)));
                updateSlideArrow();
                updateDrawerMovement();
            }

            private void updateSlideArrow() {
                boolean isImageCropEnabled = ModesManager.isImageCropEnabled();
                if (!isImageCropEnabled) {
                    return;
                }
                // Example: with a 24 px arrow, a drawer top at 40 px is below 48 px, so the arrow
                // is hidden near the top of the screen.
                if (mDrawer.getTop() < mArrow.getHeight() * 2) {
                    mArrow.setVisibility(View.GONE);
                }else{
                    mArrow.setVisibility(View.VISIBLE);
                }
            }

            private void updateDrawerMovement() {
                if (mModesCommonListeners == null) {
                    return;
                }
                // Movement offsets go to the ModesManager only when the single-photo flag is off.
                if (!isSinglePhotoAndroidV1Enabled()) {
                    ModesManager modesManager = mModesCommonListeners.getModesManager();
                    DrawerStateListener.MovementListener.Offset offset = new DrawerStateListener.MovementListener.Offset();
                    offset.y = mDrawer.getY();
                    offset.min = mBehavior.getMinOffset();
                    offset.max = mBehavior.getMaxOffset();
                    offset.bar = mBehavior.getBarOffset();
                    modesManager.onDrawerMovement(offset);
                }
            }
        });

        // Starts the drawer hidden. No CardDrawerCallBack can be set yet during construction, so
        // hide() reports nothing.
        hide();

        mTryAgain = view.findViewById(R.id.back_to_camera);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (mLinkListener != null) {
                    // Sends the fixed string "TryAgain" in place of a link URL, so the listener
                    // can tell this click apart from a card link.
                    mLinkListener.onClicked("TryAgain");
                }
                ModesMetricsWrapper.logFailureTryAgainSelected(mSearchPageType);
            }
        });

        mArrow = view.findViewById(R.id.failure_drawer_arrow_up);
        // Applies the crop flag once at startup; the same method can be called again later to
        // reapply it.
        updateImageCrop();

        mScrimView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean isNotCurrentStyle = mModesCommonListeners != null ? !mModesCommonListeners.isCurrentStyle() : true;
                // Touches pass through when the style is current or the drawer is hidden. With no
                // listeners present, the style counts as not current.
                if (!isNotCurrentStyle || mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    return false;
                }

                // Consume the touch on the scrim; touch up closes the drawer.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                }

                // Returning true also consumes down and move events, which lets this listener
                // receive the matching up event.
                return true;
            }
        });

        tryAgainContainer = view.findViewById(R.id.failure_try_again_container);
        failureDrawerContent = view.findViewById(R.id.failure_drawer_content);
        cardDrawerMessage = (TextView)view.findViewById(R.id.card_drawer_message);
    }

    /**
     * With crop enabled, the collapsed and bar states are kept, the scrim and try-again views are
     * gone and the arrow shows. With crop disabled, the sheet skips collapsed and bar, the scrim
     * shows at alpha 0, try-again shows and the arrow is gone.
     */
    public void updateImageCrop() {
        boolean isImageCropEnabled = ModesManager.isImageCropEnabled();

        if (this.mBehavior != null) {
            mBehavior.setSkipCollapsed(!isImageCropEnabled);
            mBehavior.setSkipBar(!isImageCropEnabled);
        }

        if (mScrimView != null) {
            mScrimView.setVisibility(isImageCropEnabled ? View.GONE : View.VISIBLE);
            if (!isImageCropEnabled) {
                // updateScrim changes the alpha only while mScrimUpdateEnabled is true.
                updateScrim(DRAWER_SCRIM_ALPHA_MIN);
            }
        }

        if (mTryAgain != null) {
            mTryAgain.setVisibility(isImageCropEnabled ? View.GONE : View.VISIBLE);
        }

        if (mArrow != null) {
            mArrow.setVisibility(isImageCropEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void updateShadow() {
        boolean isInitialHead =
                mGridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true :false;
        mShadowView.setBackgroundResource(isInitialHead ? 0 : R.drawable.card_background_shadow);
    }

    private void updateFade(float slideOffset) {
        if (mModesCommonListeners != null) {
            mModesCommonListeners.getModesManager().onDrawerFadeUpdate(slideOffset);
        }
    }

    /**
     * Receives alpha values from 0 to 192 from onSlide, or 0 from updateImageCrop.
     */
    private void updateScrim(int alphaValue) {
        if (mScrimUpdateEnabled && mScrimView != null) {
            mScrimView.getBackground().setAlpha(alphaValue);
        }
    }

    /**
     * Same condition as hide, but onHide is not called here.
     */
    public void hideWithoutCallback() {
        if (isVisibleOnScreen()) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Stops scanning before the list changes, then scrolls to the top, then has the adapter
     * rebuild with the load-complete callback.
     */
    private void updateCards(List<Card> cards, boolean isCurrentStyle) {

        if(mModesCommonListeners != null){
            mModesCommonListeners.stopScanning();
        }

        // Make the recycler view to update and set the scroll position at the top of the list.
        mCardView.scrollToPosition(0);

        mAdapter.updateCards(cards, mLoadImageCallback, isCurrentStyle);
    }

    private void showFailureMessage() {
        // Only showGenericFailure calls this, after its null check, so the listeners are present.
        // Camera search and the fallback both use the photo text; only the barcode scanner gets
        // the barcode text.
        if (mModesCommonListeners.isCurrentModeCameraSearch()) {
            this.cardDrawerMessage.setText(R.string.flp_drawer_photo_failure_instruction);
        } else if(mModesCommonListeners.isCurrentModeBarcodeScanner()){
            this.cardDrawerMessage.setText(R.string.flp_drawer_barcode_failure_instruction);
        } else {
            this.cardDrawerMessage.setText(R.string.flp_drawer_photo_failure_instruction);
        }
        this.cardDrawerMessage.setVisibility(View.VISIBLE);
    }

    private void showGenericFailureTitle() {
        mCardDrawerTitle.setText(R.string.flp_card_title);
    }

    /**
     * Returns without changes if the activity is gone or there are no listeners. Otherwise the
     * single-photo flag picks one of two paths: CTA-image cards with the try-again container, or
     * generic cards with a failure message.
     */
    public void showGenericFailure () {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        if(mModesCommonListeners == null){
            return;
        }

        boolean isCurrentStyle = mModesCommonListeners.isCurrentStyle();
        FeaturesProvider featuresProvider = mModesCommonListeners.getFeaturesProvider();
        boolean isSnapConfigEnabled = featuresProvider.isStyleSnapEnabled();
        FailureCardsCreator cardsCreator = new FailureCardsCreator(activity, isSnapConfigEnabled, featuresProvider.isUploadPhotoModeEnabled());
        boolean isSinglePhotoAndroidV1Enabled = featuresProvider.isSinglePhotoAndroidV1Enabled();
        if (!isSinglePhotoAndroidV1Enabled) {
            // The scrim follows the slide only when image crop is disabled.
            mScrimUpdateEnabled = !ModesManager.isImageCropEnabled();
            showTryAgainContainer();
            showGenericFailureTitle();
            updateCards(cardsCreator.createCardsWithCTAImages(isCurrentStyle), isCurrentStyle);
            // A title that wraps to two lines gets the taller multiline peek height; otherwise the
            // peek height is left as it is.
            if(mCardDrawerTitle.getLineCount() == 2) {
                this.mBehavior.setPeekHeight(activity.getResources().getDimensionPixelSize(R.dimen.crop_image_result_peek_height_multiline));
            }
        } else {
            mScrimUpdateEnabled = false;
            hideTryAgainContainer();
            showGenericFailureTitle();
            showFailureMessage();
            // The cards are built with the real style flag, but the adapter is told false on this
            // path.
            updateCards(cardsCreator.createGenericCards(isCurrentStyle), false);
        }
    }

    private void hideTryAgainContainer() {
        tryAgainContainer.setVisibility(View.GONE);
    }

    private void showTryAgainContainer() {
        tryAgainContainer.setVisibility(View.VISIBLE);
    }

    public boolean isVisibleOnScreen() {
        // Null-safe, unlike isCardDrawerShowing; here the settling state counts as visible.
        return mBehavior != null && mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    private boolean isSinglePhotoAndroidV1Enabled() {
        // Reads the flag fresh on each call and expects mModesCommonListeners to be set.
        return mModesCommonListeners.getFeaturesProvider().isSinglePhotoAndroidV1Enabled();
    }
}
