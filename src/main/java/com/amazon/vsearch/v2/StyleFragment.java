/*
 * A photo-based visual search mode: it gets an image from a gallery pick or a share from another
 * app, decodes it and shows it in a crop view, then uploads the selected region through a flow
 * state engine and drives the searching, results and failure UI. Control runs from resume()
 * through pickPhoto(), an optional permission request and a handler message to the gallery intent,
 * then onActivityResult(), the bitmap decode, onBitmapDecoded() and, after a crop touch is
 * released, a delayed upload message. start() must run before the other callbacks because it
 * creates the handler and the upload presenter that stop() later tears down. Flags such as
 * mIsSharedFromGalleryPhoto, mPhotoUploading and shouldProcessResults decide whether closing a
 * drawer reopens the gallery, returns to product search or finishes the task.
 */
package com.amazon.vsearch.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a9.cameralibrary.CameraErrorReason;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.R;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.modes.BaseModesFragment;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.SearchPageType;
import com.amazon.vsearch.modes.fse.BaseFSEMode;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;
import com.amazon.vsearch.modes.listeners.DrawerStateListener;
import com.amazon.vsearch.modes.listeners.FailureViewListener;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.session.FseSessionId;
import com.amazon.vsearch.modes.results.ResultsDrawerListener;
import com.amazon.vsearch.modes.results.ResultsView;
import com.amazon.vsearch.modes.ui.GalleryShareInterface;
import com.amazon.vsearch.modes.util.fragmentsutils.OnBackPressed;
import com.amazon.vsearch.modes.v2.modes.ModesPermissionsPreference;
import com.amazon.vsearch.permissions.ModesPermissionsUtil;
import com.amazon.vsearch.uploadphoto.UploadPhotoFSEProvider;
import com.amazon.vsearch.uploadphoto.UploadPhotoRequestPresenter;
import com.amazon.vsearch.uploadphoto.UploadPhotoView;
import com.amazon.vsearch.uploadphoto.crop.CropImageInterface;
import com.amazon.vsearch.uploadphoto.crop.CropImagePresenter;
import com.amazon.vsearch.uploadphoto.crop.CropView;
import com.amazon.vsearch.uploadphoto.crop.PhotoView;
import com.amazon.vsearch.util.BitmapDecodeHelper;
import com.valrorel.android.engine.library.FlowStateEngineProvider;

import java.lang.ref.WeakReference;

public class StyleFragment extends BaseFSEMode implements FailureViewListener,
        GalleryShareInterface, OnBackPressed, UploadPhotoView.DecodedBitmapProcessorListener,
        CropImageInterface.ImageTouchListener, BitmapDecodeHelper.BitmapDecodeListener, StyleFragmentInterface {

    /**
     * Request code for the gallery intent; onActivityResult() matches it against only the low 16
     * bits of the code it receives.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 101;
    private static final String GALLERY_INTENT_TYPE_IMAGE = "image/*";

    /**
     * Width and height bounds handed to the upload presenter with each upload of the cropped
     * image.
     */
    private static final int UPLOAD_PHOTO_MAX_WIDTH = 1024;
    private static final int UPLOAD_PHOTO_MAX_HEIGHT = 1024;

    /**
     * Delay after the last crop touch is released before the upload message fires, so that a quick
     * new touch can cancel it.
     */
    private static final int TIMEOUT_MS_CROP_IMAGE = 1000;

    /**
     * Handler message that triggers sendImageToServer(); it is posted with a delay and removed on
     * touch, on stop and on each new release.
     */
    private static final int MSG_SEND_IMAGE_TO_SERVER = 100;

    // Handler message for upload photo management.
    // on gallery pick photo.
    private static final int MSG_GALLERY_PICK_PHOTO = 400;

    // on the main thread before bitmap processing..
    public static final int MSG_PER_IMAGE_PROCESS = 200;

    // on the main thread after bitmap processing..
    public static final int MSG_POST_IMAGE_PROCESS = 300;

    /**
     * Created anew in each start() with this fragment's handler and released in stop(), so it is
     * only valid between those calls.
     */
    private UploadPhotoRequestPresenter mUploadPhotoRequestPresenter;
    /**
     * True from the moment a picked URI starts decoding until onPreBitmapProcessing(); while set,
     * closing the drawers does not reopen the gallery or finish the task.
     */
    private boolean mPhotoUploading;

    // Whether the picked photo can be cropped
    private boolean mIsPhotoCropEnabled;

    /**
     * URI of the photo to decode, set either by a share through setGalleryShare() or by a gallery
     * result, and cleared in stop().
     */
    private Uri mPhotoGalleryImageUri;

    // Was started from sharing a photo from a different app
    private boolean mIsSharedFromGalleryPhoto;

    // Was requested to open gallery for a photo
    private boolean mIsGalleryOpened;

    // Handler for upload photo messages.
    private UploadPhotoHandler mHandler;

    private CropImagePresenter mCropImagePresenter;
    private ResultsView mModesResultsView;
    private CardDrawerPresenter mCardDrawer;

    /**
     * Pixel offsets read from dimension resources in initView(); the drawer movement listener uses
     * them to slide the container as the drawer moves.
     */
    private int mOffsetExpanded;
    private int mOffsetCollapsed;
    private TextView mSearchingBar;
    private TextView mSearchingTextView;
    private View mContainerView;

    // Resume from gallery activity
    private boolean mResumeFromGallery;

    // Resume from shop permissions library
    private boolean mResumeFromPermissions;

    /**
     * Set when a failure message is shown after processing and cleared when a new upload starts; a
     * shared photo only finishes the task on drawer close if no failure is showing.
     */
    private boolean mIsFailureShown;

    @Override
    protected FlowStateEngineProvider getFlowStateEngineProvider() {
        // Builds the engine provider from the shared config and feature providers; start() only
        // uses it when the engine is not yet ready.
        return new UploadPhotoFSEProvider(this.mModesCommonListeners.getConfigProvider(), this, this.mModesFeaturesProvider, this.mModesFSEDialogPresenter);
    }

    @Override
    protected void initOverlayView() {
        // nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                          ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds the photo view, crop box and searching bar that initView()
        // looks up.
        View rootView = inflater.inflate(R.layout.mode_style, container, false);
        initView(rootView);
        return rootView;
    }


    @Override
    public void setGalleryShare(Uri imageUri) {
        // Must be called before resume(): resume() uploads this URI directly instead of opening
        // the gallery when the share flag is set.
        mIsSharedFromGalleryPhoto = true;
        mPhotoGalleryImageUri = imageUri;
    }

    public boolean isGalleryShare() {
        return mIsSharedFromGalleryPhoto;
    }


    @Override
    public void start() {
        super.start();
        // Clears any permission request marker left from an earlier session so a new pick can ask
        // again.
        mResumeFromPermissions = false;
        mSearchingTextView = (TextView) getHeaderView().getModeTitleView();
        ModesMetricsWrapper.setCurrentImageSource(getSearchPageType());
        resultsPresenter.updateSearchPageType(getSearchPageType());

        // Publishes this fragment's crop setting to the shared ModesManager state; later checks
        // read it back from there, and stop() resets it to false.
        ModesManager.setImageCropEnabled(mIsPhotoCropEnabled);

        if (ModesManager.isImageCropEnabled()) {
            // With cropping on, the search state is shown by mSearchingBar in this layout rather
            // than by the header title view.
            mSearchingTextView.setVisibility(View.GONE);
        }

        mHandler = new UploadPhotoHandler(this);
        // The engine is created only when not ready, so repeated start/stop cycles reuse the
        // existing engine.
        if (!fseController.isEngineReady()) {
            // Initialize engine once.
            FlowStateEngineProvider fseProvider = getFlowStateEngineProvider();
            fseController.initEngine(fseProvider);
        }
        mUploadPhotoRequestPresenter = new UploadPhotoRequestPresenter(getContext(),
                fseController, timerBasedFailurePresenter, mHandler);

        mModesResultsView = mModesCommonListeners.getResultsView();
        mModesResultsView.registerResultsDrawerListener(mResultListener);
        mCardDrawer = mModesCommonListeners.getCardPresenter();

        // The movement listener is registered only when cropping is on, and stop() unregisters it
        // under the same condition so the two stay paired.
        if (mIsPhotoCropEnabled) {
            mModesManager.registerDrawerMovement(mMovementListener);
        }
        getHeaderView().getHeaderIconsView().setVisibility(View.GONE);
        mModesManager.showModesLabel(false);
    }

    @Override
    public void stop() {
        super.stop();
        // Resets the per-session state set up for a share or upload so the next start begins with
        // a fresh pick.
        shouldProcessResults = false;
        mIsSharedFromGalleryPhoto = false;
        mPhotoGalleryImageUri = null;
        clearFseSessionId();
        // A pending delayed upload must not fire after the mode has stopped.
        mHandler.removeMessages(MSG_SEND_IMAGE_TO_SERVER);

        ModesManager.isImageCropEnabled();
        ModesManager.setImageCropping(false);

        ModesManager.setImageCropEnabled(false);

        if (timerBasedFailurePresenter != null) {
            timerBasedFailurePresenter.stopTimer();
        }
        mModesResultsView.unregisterResultsDrawerListener(mResultListener);

        if (mIsPhotoCropEnabled) {
            mModesManager.unregisterDrawerMovement(mMovementListener);
        }

        // Releases the presenter created in start(); a later start() creates a new one.
        mUploadPhotoRequestPresenter.onDestroy();

        ModesManager.resetDrawerStatus();
        getHeaderView().getHeaderIconsView().setVisibility(View.VISIBLE);
        // Undoes any translation the drawer movement listener applied to the container.
        mContainerView.setTranslationY(0);
        mModesManager.showModesLabel(true);
    }

    @Override
    public void pause() {
        super.pause();
        //Don't stop flow state engine and timer while a photo is being processed
        if (!UploadPhotoRequestPresenter.isProcessing()) {
            if (fseController != null) {
                fseController.stopEngine(true);
            }
            if (timerBasedFailurePresenter != null) {
                timerBasedFailurePresenter.stopTimer();
            }
        }
        // Hides the crop search bar and logs the search as interrupted, because a pause ends the
        // visible search.
        if (ModesManager.isImageCropEnabled()) {
            mSearchingBar.setVisibility(View.GONE);
            ModesMetricsWrapper.logSearchEndedWithTimers("Interrupt");
        }
    }

    @Override
    public void resume() {
        super.resume();
        ModesMetricsWrapper.setCurrentImageSource(getSearchPageType());
        // The engine is restarted on every resume because pause() may have stopped it.
        fseController.startEngine(true, true);
        // A shared photo skips the gallery and goes straight to decoding; otherwise the picker
        // opens unless this resume follows a gallery return or a permission prompt.
        if (mIsSharedFromGalleryPhoto) {
            ModesMetricsWrapper.logPhotoSelected();
            doPhotoUpload(mPhotoGalleryImageUri);
        } else if (!mResumeFromGallery && !mResumeFromPermissions) {
            // If a details page was opened from the card drawer, the card is hidden and the marker
            // cleared before the picker is shown again.
            if (mModesResultsView.getIfDetailsPageHasBeenInitiated()) {
                mCardDrawer.hide();
                mModesResultsView.setDetailsPageHasBeenInitiated(false);
            }
            pickPhoto();
        }
        // Cleared after use so only the resume directly following a gallery result skips the
        // picker.
        mResumeFromGallery = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Only the lower 16 bits carry the request code
        final int requestCodeShort = 0xFFFF & requestCode;

        // For example, a request code of 65637 (0x10065) masks to 101 and is handled here as the
        // gallery pick.
        if (requestCodeShort == PICK_PHOTO_REQUEST_CODE) {
            // Old results and the card are cleared whatever the result, since a new photo or an
            // exit follows.
            mModesResultsView.clearMessages();
            mModesResultsView.hide();
            mCardDrawer.hide();

            if (resultCode == Activity.RESULT_OK) {
                mPhotoGalleryImageUri = data.getData();
                doPhotoUpload(mPhotoGalleryImageUri);
                // Marks that the following resume() must not reopen the gallery while this photo
                // is being decoded.
                mResumeFromGallery = true;
            } else if (mIsSharedFromGalleryPhoto) {
                getActivity().finishAndRemoveTask();
            } else {
                ModesMetricsWrapper.logPhotoCropBackToSearchSelected();
                backToProductSearch();
            }
            // Allows startGalleryPickPhoto() to open the picker again.
            mIsGalleryOpened = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void backToProductSearch() {
        mModesCommonListeners.handleBackFromStyleFragment();
    }

    @Override
    public void onFLPClosed() {
        // Closing or retrying after a failure returns to product search for a shared photo and
        // reopens the gallery otherwise.
        if (mIsSharedFromGalleryPhoto) {
            backToProductSearch();
        } else {
            pickPhoto();
        }
    }

    @Override
    public void onFLPTryAgain() {
        if (mIsSharedFromGalleryPhoto) {
            backToProductSearch();
        } else {
            pickPhoto();
        }
    }

    /**
     * Routes upload-related messages to the fragment on the thread of the handler's looper; the
     * fragment is held weakly so pending messages do not keep it alive, and messages arriving
     * after it is collected are dropped.
     */
    private static class UploadPhotoHandler extends Handler {

        private final WeakReference<Fragment> mFragment;

        UploadPhotoHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            StyleFragment styleFragment = (StyleFragment) fragment;
            switch (msg.what) {
                case MSG_SEND_IMAGE_TO_SERVER:
                    // Reads the image from the crop presenter at delivery time; the bitmap
                    // attached to the message is not used here.
                    styleFragment.sendImageToServer();
                    break;
                case MSG_PER_IMAGE_PROCESS:
                    styleFragment.onPreBitmapProcessing();
                    break;
                case MSG_POST_IMAGE_PROCESS:
                    styleFragment.onPostBitmapProcessing();
                    break;
                case MSG_GALLERY_PICK_PHOTO:
                    styleFragment.startGalleryPickPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    public static BaseModesFragment getInstance() {
        return new StyleFragment();
    }

    @Override
    public boolean shouldProcessResults() {
        // Results are also accepted while the upload presenter is still processing, even if the
        // inherited flag has been cleared.
        return super.shouldProcessResults() || UploadPhotoRequestPresenter.isProcessing();
    }

    private void initView(View view) {
        // isPhotoCropEnabled() returns true, so cropping is always enabled by this fragment.
        mIsPhotoCropEnabled = isPhotoCropEnabled();
        PhotoView photoView = view.findViewById(R.id.upload_photo_image_view);
        CropView cropView = view.findViewById(R.id.crop_box);
        mCropImagePresenter = new CropImagePresenter(photoView, cropView, this);
        mSearchingBar = view.findViewById(R.id.crop_image_search_bar);
        mSearchingBar.setVisibility(View.INVISIBLE);
        // The searching bar text is the searching string in lower case; the header view uses the
        // same string unchanged.
        mSearchingBar.setText(getString(com.amazon.vsearch.R.string.camera_search_modes_searching).toLowerCase());
        mOffsetExpanded = getResources().getDimensionPixelOffset(com.amazon.vsearch.modes.R.dimen.crop_image_result_offset);
        mOffsetCollapsed = getResources().getDimensionPixelOffset(com.amazon.vsearch.modes.R.dimen.crop_image_search_bar_height);
        mContainerView = view;
    }

    @Override
    public void onCameraError(CameraErrorReason reason, String message) {
        // nothing
    }

    @Override
    public void onReceiveFrame(byte[] imageData, int width, int height, int imageFormat, int rowStride, int pixelStride, int cropLeft, int cropTop, int cropWidth, long timestamp) {
        // nothing
    }

    @Override
    protected void setUpCameraFlash() {
        // nothing
    }

    @Override
    public void onTouched() {
        // Touch callbacks are ignored while paused so no upload is scheduled or cancelled in that
        // state.
        if (mPaused) {
            return;
        }

        // Starting a new crop cancels any pending upload and its failure timer, and hides the
        // searching state until the finger is released.
        ModesManager.setImageCropping(true);

        if (mModesResultsView != null) {
            mModesResultsView.clearMessages();
        }

        timerBasedFailurePresenter.stopTimer();
        mHandler.removeMessages(MSG_SEND_IMAGE_TO_SERVER);
        hideSearchingText();
    }

    @Override
    public void onReleased() {
        if (mPaused) {
            return;
        }
        // Compare the bitmap with last uploaded one before sending image to server.
        if (!mUploadPhotoRequestPresenter.samePhoto(mCropImagePresenter.getImage(), mCropImagePresenter.getCropRect())) {
            // This callback is triggered when user released his finger from the screen.
            // Obtains the bitmap of the currently displayed bitmap, and sends a delayed message
            // to the handler to start uploading the bitmap.
            sendImageToServerDelayed();
        }
    }

    private void sendImageToServerDelayed() {
        // Removing the pending message first restarts the delay, so only the last release within
        // the window triggers an upload.
        mHandler.removeMessages(MSG_SEND_IMAGE_TO_SERVER);
        Message msg = mHandler.obtainMessage(MSG_SEND_IMAGE_TO_SERVER, mCropImagePresenter.getImage());
        mHandler.sendMessageDelayed(msg, TIMEOUT_MS_CROP_IMAGE);
    }

    @Override
    public void startScanning() {
        // nothing
    }

    @Override
    public void stopScanning() {
        // nothing
    }

    @Override
    public void onPreBitmapProcessing() {
        // Processing has begun, so the photo is no longer in the uploading stage and results
        // should now be handled.
        mPhotoUploading = false;
        shouldProcessResults = true;
    }

    @Override
    public void onPostBitmapProcessing() {
        timerBasedFailurePresenter.stopTimer();
        // When processing ends without a single-image response, the failure message is shown and
        // recorded so drawer handling can tell a failure from a result.
        if (!fseController.isProcessSingleImageResponseReceived()) {
            timerBasedFailurePresenter.showFailureMessage();
            mIsFailureShown = true;
        }
        shouldProcessResults = false;
    }

    private void doPhotoUpload(Uri data) {
        // A null URI is ignored; otherwise the URI is handed to the presenter and decoded
        // asynchronously, and onBitmapDecoded() continues the flow.
        if (data != null) {
            mPhotoUploading = true;
            mUploadPhotoRequestPresenter.setImageUri(data);
            BitmapDecodeHelper helper = new BitmapDecodeHelper(getContext(), this);
            helper.decodeBitmap(data);
        }
    }

    private void sendImageToServer() {
        // A delayed upload that fires while paused is dropped.
        if (mPaused) {
            return;
        }

        showSearchingText();

        // The failure timer starts with each upload; it is stopped on touch, pause, stop and after
        // processing.
        timerBasedFailurePresenter.startTimer();
        mIsFailureShown = false;

        //new upload photo session, should generate a new session id.
        resetFseSessionId();

        ModesManager.resetDrawerStatus();
        resultsPresenter.onResetResultState();

        ModesMetricsWrapper.logSearchStartedWithTimers();

        mUploadPhotoRequestPresenter.doUpload(
                mCropImagePresenter.getImage(),
                mCropImagePresenter.getCropRect(),
                UPLOAD_PHOTO_MAX_WIDTH,
                UPLOAD_PHOTO_MAX_HEIGHT);
    }


    private void pickPhoto() {
        // The gallery is not opened while results or the card are on screen, or when the shared
        // listeners are not set.
        if((mModesCommonListeners != null)
                && (mModesCommonListeners.getResultsView().isResultViewShowing() == false)) {
            if(mModesCommonListeners.getCardPresenter().isVisibleOnScreen()) {
                return;
            }
            requestReadExternalStoragePermission();
        }
    }

    public void requestReadExternalStoragePermission(){
        // Permission handling applies only when the feature flag is on and photo permission is
        // missing; otherwise the picker message is sent at once.
        if (mModesCommonListeners.getFeaturesProvider().isMShopStylePermissionsEnabled() && !ModesPermissionsUtil.hasPhotoPermissions(getContext())) {
            // Below API 23, or while a request is already outstanding, this returns without
            // opening the gallery.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mResumeFromPermissions) return;

            // Set before asking so that the resume after the permission screen does not start
            // another pick; the grant path clears it.
            mResumeFromPermissions = true;

            PermissionService  permissionService = ShopKitProvider.getService(PermissionService.class);
            permissionService.requireForFeature(new PermissionRequest("visual_search", "photo_permission", getContext()))
                    .onPermissionGranted(() -> {
                        mResumeFromPermissions = false;
                        sendGalleryPickerMsg();
                    })
                    .onPermissionDenied(() -> {
                        // On denial the choice is stored, and a shared photo exits visual search
                        // while a normal session returns to product search.
                        ModesPermissionsPreference.setPhotoPermissionDeniedOnce(getContext());
                        if(mIsSharedFromGalleryPhoto){
                            ((A9VSAndroidFragment)getParentFragment()).exitVisualSearch();
                        } else {
                            ModesMetricsWrapper.logPhotoCropBackToSearchSelected();
                            backToProductSearch();
                        }
                    });

        } else {
            sendGalleryPickerMsg();
        }
    }

    private void sendGalleryPickerMsg() {
        if (mHandler != null) {
            // Avoid sending the same message more than once.
            mHandler.removeMessages(MSG_GALLERY_PICK_PHOTO);
            mHandler.sendEmptyMessage(MSG_GALLERY_PICK_PHOTO);
        }
    }

    private void startGalleryPickPhoto() {
        if (mIsGalleryOpened) {
            return;
        }
        mIsGalleryOpened = true;
        Intent intent = new Intent();
        intent.setType(GALLERY_INTENT_TYPE_IMAGE);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
    }

    private void resetFseSessionId() {
        FseSessionId.getInstance().reset(fseController);
    }

    /**
     * The page type depends on whether the session came from a share, so it must be read after
     * setGalleryShare() or startGalleryForPhoto().
     */
    private int getSearchPageType() {
        return SearchPageType.getType(mIsSharedFromGalleryPhoto, true);
    }

    private void hideSearchingText() {
        hideSearchingText(true);
    }

    /**
     * With cropping on, the crop search bar is hidden and, if asked, the results view is hidden
     * without firing its callback; otherwise the header title is hidden and emptied.
     */
    private void hideSearchingText(boolean hideResultsWhenImageScanEnabled) {
        if (ModesManager.isImageCropEnabled()) {
            mSearchingBar.setVisibility(View.INVISIBLE);
            if (hideResultsWhenImageScanEnabled) {
                mModesResultsView.hideWithoutCallback();
            }
        } else if (mSearchingTextView != null) {
            mSearchingTextView.setVisibility(View.INVISIBLE);
            mSearchingTextView.setText("");
        }
    }

    /**
     * Mirrors hideSearchingText(): with cropping on, both drawers are hidden without callbacks so
     * their close handlers do not reopen the gallery during a search.
     */
    private void showSearchingText() {
        if (ModesManager.isImageCropEnabled()) {
            mSearchingBar.setVisibility(View.VISIBLE);
            mModesResultsView.hideWithoutCallback();
            mCardDrawer.hideWithoutCallback();
        } else if (mSearchingTextView != null) {
            mSearchingTextView.setVisibility(View.VISIBLE);
            mSearchingTextView.setText(getString(com.amazon.vsearch.R.string.camera_search_modes_searching));
        }
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap) {
        showSearchingText();
        // With cropping on, the upload waits for the crop touch callbacks; without it the whole
        // image is sent at once.
        mCropImagePresenter.setImage(bitmap);
        if (!ModesManager.isImageCropEnabled()) {
            sendImageToServer();
        }
    }

    @Override
    public void onDrawerTouched() {
        // Touching the drawer stops result handling and hides the search state; with cropping on
        // it also logs the scroll as a crop failure metric.
        shouldProcessResults = false;
        hideSearchingText();
        if (ModesManager.isImageCropEnabled()) {
            ModesMetricsWrapper.logPhotoCropFailureScrolled();
        }
    }

    @Override
    public void onDrawerCollapsed() {
        if (ModesManager.isImageCropEnabled()) {
            mSearchingBar.setVisibility(View.INVISIBLE);
        }
        // Nothing happens while results show or are still expected; after that, a finished shared
        // photo ends the task and a normal session reopens the gallery.
        if (mModesResultsView.isResultViewShowing()) {
            return;
        }
        if (shouldProcessResults) {
            return;
        }

        if (mIsSharedFromGalleryPhoto && !mPhotoUploading) {
            getActivity().finishAndRemoveTask();
        } else if (!shouldProcessResults && !mPhotoUploading) {
            pickPhoto();
        }
    }

    @Override
    public void startGalleryForPhoto() {
        // Switches a shared session to a normal one so later failures and closes reopen the
        // gallery instead of exiting.
        mIsSharedFromGalleryPhoto = false;
        pickPhoto();
    }

    @Override
    public void onBackPressed() {
        // Back stops result handling, logs the search as interrupted and reopens the gallery.
        disableResultsHandling();
        ModesMetricsWrapper.logSearchEndedWithTimers("Interrupt");
        pickPhoto();
    }

    @Override
    public void onFailureViewOpen() {
        hideSearchingText();
    }

    @Override
    public void onFailureViewClose() {
        pickPhoto();
    }

    @Override
    public boolean onPreBackPressed() {
        //Don't allow back button navigation while photo upload is happening
        return UploadPhotoRequestPresenter.isProcessing();
    }

    /**
     * Slides the container with the drawer in two linear ranges: for example with min 100, max 400
     * and bar 600, y 600 gives 0, y 500 gives half of minus mOffsetCollapsed, y 400 gives minus
     * mOffsetCollapsed from both formulas, and y 100 gives minus the sum of both offsets.
     */
    private final DrawerStateListener.MovementListener mMovementListener = new DrawerStateListener.MovementListener() {
        @Override
        public void onMove(DrawerStateListener.MovementListener.Offset offset) {
            final float y = offset.y;
            final int max = offset.max;
            final int min = offset.min;
            final int bar = offset.bar;

            // The division uses the float y, so fractional positions give a smooth translation
            // rather than integer steps.
            if (y <= max) {
                mContainerView.setTranslationY(
                        (y - max) / (max - min) * mOffsetExpanded
                                - mOffsetCollapsed);
            } else if (y <= bar) {
                mContainerView.setTranslationY(
                        (y - bar) / (bar - max) * mOffsetCollapsed);
            } else {
                mContainerView.setTranslationY(0);
            }
        }
    };

    private final ResultsDrawerListener mResultListener = new ResultsDrawerListener() {
        @Override
        public void onResultsDrawerClosed() {
            // Closing results is ignored during a crop or while a photo is uploading; otherwise a
            // shared photo without a failure ends the task, and a normal session acts like back
            // unless results are still expected.
            if (!ModesManager.isImageCropInProgress() && !mPhotoUploading) {
                if (mIsSharedFromGalleryPhoto && !mIsFailureShown) {
                    getActivity().finishAndRemoveTask();
                } else if (!shouldProcessResults) {
                    onBackPressed();
                }
            }
        }

        @Override
        public void onResultsDrawerOpened() {
            shouldProcessResults = false;
            // Passing false keeps the results view that just opened visible while the searching
            // bar is hidden.
            hideSearchingText(false);
            if (ModesManager.isImageCropEnabled()) {
                mCardDrawer.hide();
            }
        }
    };

    private boolean isPhotoCropEnabled() {
        return true;
    }

    @Override
    protected String getMetricSubPageType() {
        return "Photo";
    }


    @Override
    protected boolean isFseForSingleImage() {
        // This mode sends one image per search rather than a stream of camera frames, which is why
        // the camera frame callbacks above do nothing.
        return true;
    }
}
