/*
 * Hosts the camera preview inside a fragment. It builds a resizable frame layout as its view, and
 * once that view's first layout reports its size, it hands the size, the frame height limits and
 * the preferred open mode to a background helper that resumes the camera; onStop pauses it.
 * Optional collaborators (ROI provider, zoom provider, error listener, preview callback) are taken
 * from the parent fragment in onActivityCreated and told about size, zoom, errors and resume. A
 * main-thread handler runs a focus loop from onResume to onPause, and touches on the frame either
 * drive pinch zoom through a scale detector or trigger a focus on release. The preview and zoom
 * provider sit in static weak references shared by every instance and by the static scale
 * listener.
 */
package com.a9.cameralibrary;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.a9.cameralibrary.util.A9CameraActivityUtils;
import com.a9.cameralibrary.util.A9CameraUtils;

import java.lang.ref.WeakReference;

/**
 * Implements CameraPreviewHolder through newCameraPreview. Subclasses can override the protected
 * hooks for frame height limits, camera view size and tap handling.
 */
public class A9CameraFragmentT1 extends Fragment implements CameraPreviewHolder {

    private static final String TAG = A9CameraFragmentT1.class.getSimpleName();
    private static final int FOCUS_SCHEDULE_MSG = 1;
    /**
     * Upper bound of the accumulated pinch factor. ScaleListener.onScale maps the factor range
     * 1..5 onto a preview zoom of 0..1.
     */
    private static final float CAMERA_PREVIEW_MAX_ZOOM_LEVEL = 5.f;
    /**
     * Static, so a single flag serves all instances. pauseCamera sets it true and resumeCamera
     * sets it false, each only when the background helper exists.
     */
    private static boolean mIsCameraPaused = false;
    /**
     * Static so the static ScaleListener and static helpers can reach the preview. Every instance
     * shares it, and onCreateView of any instance replaces it.
     */
    private static WeakReference<FragmentA9CameraPreview> mCameraPreviewRef;
    private static WeakReference<CameraZoomProvider> mCameraZoomProviderRef;
    private ScaleListener mScaleListener;
    private DynamicAspectRatioFrameLayout mCameraFrameLayout;
    private FragmentCameraBgHelper mCameraBgHelper;
    private WeakReference<CameraErrorListener> mCameraErrorListenerRef;
    private WeakReference<CameraPreviewCallback> mCameraPreviewCallbackRef;
    private ROIProvider mRoiProvider;
    /**
     * The first focus fires 500 ms after the loop starts and then every 3000 ms, so at 500, 3500,
     * 6500 ms and onward until the handler is cleared.
     */
    private int mPeriodicFocusTimeStepMs = 3000;
    private int mPeriodicFocusFirstDelayMs = 500;
    private boolean mIsPeriodicFocusOn = true;
    /**
     * Both stay -1 until the first global layout stores the view size.
     */
    private int mCameraViewWidth = -1;
    private int mCameraViewHeight = -1;
    private CameraOpenMode mCameraOpenMode;
    /**
     * Holds a failure from reading the open mode in onCreate until onActivityCreated has looked up
     * a listener to report it to.
     */
    private Exception mCameraOpenModeError;
    /**
     * Runs on the main thread. Each focus message focuses only if periodic focus is on, then
     * always posts the next one, so the chain keeps ticking while focus is off until onPause or
     * onDestroy removes the messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOCUS_SCHEDULE_MSG:
                    doPeriodicFocus();
                    scheduleNextFocusMessage(mPeriodicFocusTimeStepMs);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The exception is kept in mCameraOpenModeError so that onActivityCreated, which assigns
        // the error listener, can report it there.
        try {
            mCameraOpenMode = A9CameraUtils.getPreferredCameraOpenMode();
        } catch (Exception e) {
            mCameraOpenModeError = e;
            if (mCameraErrorListenerRef != null && mCameraErrorListenerRef.get() != null) {
                mCameraErrorListenerRef.get().onCameraError(CameraErrorReason.CAMERA_EXCEPTION_ERROR, e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The frame layout is the fragment's whole view. It is handed, together with this holder,
        // to the background helper.
        mCameraFrameLayout = new DynamicAspectRatioFrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraFrameLayout.setLayoutParams(layoutParams);
        mCameraBgHelper = new FragmentCameraBgHelper(getActivity(), this, mCameraFrameLayout);
        // Replaces the shared static preview each time a view is created. newCameraPreview returns
        // this preview while it is still reachable.
        mCameraPreviewRef = new WeakReference<>(new FragmentA9CameraPreview(getActivity(), null));
        return mCameraFrameLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mCameraFrameLayout != null) {
            mScaleListener = new ScaleListener();
            // A new detector is created on each onStart and captured by the touch listener. Its
            // callbacks go to mScaleListener, whose factor resumeCamera resets.
            final ScaleGestureDetector scaleDetector =  new ScaleGestureDetector(getContext(), mScaleListener);
            mCameraFrameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int eventAction = event.getAction();

                    // Multi-finger events go to pinch zoom only when the parent's zoom provider
                    // enables it. Otherwise the final finger release counts as a tap and triggers
                    // focus.
                    if (event.getPointerCount() > 1 && isZoomEnabled()) {
                        scaleDetector.onTouchEvent(event);
                    }
                    else if (eventAction == MotionEvent.ACTION_UP) {
                        handleClickOnCameraPreview();
                    }

                    // Consuming every event keeps this view receiving the rest of each gesture,
                    // which both the scale detector and the ACTION_UP check rely on.
                    return true;
                }
            });
        }

        // Resuming the camera waits for a layout pass so that the real view size is known.
        initViewObserverTree();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the resume started from the layout listener registered in onStart.
        pauseCamera();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retrieve the ROI provider
        if (getParentFragment() != null && getParentFragment() instanceof ROIProvider) {
            // Each collaborator is optional and looked up only on the parent fragment. The ROI
            // provider is held strongly; the others are held weakly.
            mRoiProvider = (ROIProvider) getParentFragment();
        }

        if (getParentFragment() != null && getParentFragment() instanceof CameraZoomProvider) {
            // Written to a static field, so the latest fragment to reach this point sets the zoom
            // provider for all instances.
            mCameraZoomProviderRef = new WeakReference<>((CameraZoomProvider) getParentFragment());
        }

        // Retrieve the camera error listener
        if (getParentFragment() != null && getParentFragment() instanceof CameraErrorListener) {
            mCameraErrorListenerRef = new WeakReference<>((CameraErrorListener)getParentFragment());
        }

        // Delivers an error caught in onCreate once a listener exists, then clears it so it is
        // reported only once.
        if (mCameraOpenModeError != null && mCameraErrorListenerRef != null && mCameraErrorListenerRef.get() != null) {
            mCameraErrorListenerRef.get().onCameraError(CameraErrorReason.CAMERA_EXCEPTION_ERROR, mCameraOpenModeError.toString());
            mCameraOpenModeError = null;
        }

        // Retrieve the camera preview callback
        if (getParentFragment() != null && getParentFragment() instanceof CameraPreviewCallback) {
            mCameraPreviewCallbackRef = new WeakReference<>((CameraPreviewCallback)getParentFragment());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the focus chain, with the first focus 500 ms after resume.
        sendInitialFocusMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping every pending message stops the focus chain until onResume restarts it.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        // These references are static, so clearing them here also affects any other live instance.
        if (isCameraPreviewValid()) {
            mCameraPreviewRef.clear();
        }
        if (isZoomProviderValid()) {
            mCameraZoomProviderRef.clear();
        }
        super.onDestroy();
    }

    /***********************
     * FOCUS RELATED METHODS
     **********************/

    public final void setPeriodicFocus(boolean isPeriodicFocusOn) {
        mIsPeriodicFocusOn = isPeriodicFocusOn;
        // Restarts the chain with the first delay whatever the new value is. The flag only decides
        // whether each tick actually focuses.
        sendInitialFocusMessage();
    }

    public final boolean isPeriodicFocusOn() {
        return mIsPeriodicFocusOn;
    }

    protected void doPeriodicFocus() {
        if (isPeriodicFocusOn()) {
            triggerFocus();
        }
    }

    private void sendInitialFocusMessage() {
        // Removing pending focus messages first keeps a single chain running instead of stacking a
        // second loop.
        mHandler.removeMessages(FOCUS_SCHEDULE_MSG);
        scheduleNextFocusMessage(mPeriodicFocusFirstDelayMs);
    }

    private void scheduleNextFocusMessage(int timeDelayMs) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(FOCUS_SCHEDULE_MSG), timeDelayMs);
    }

    protected void handleClickOnCameraPreview() {
        triggerFocus();
    }

    protected final void triggerFocus() {
        // Does nothing when the preview has been released. Taps and periodic ticks both go through
        // this path.
        if (isCameraPreviewValid()) {
            mCameraPreviewRef.get().resetCameraFocusFlag();
            mCameraPreviewRef.get().callFocus();
        }
    }

    /*******************
     * FACTORY
     *******************/

    /**
     * Get the camera preview, creating a new one if none is available.
     *
     * @return The camera preview
     */
    @Override
    public final FragmentA9CameraPreview newCameraPreview() {
        // Reuses the shared preview while its weak reference still holds it; otherwise builds and
        // stores a new one.
        if (mCameraPreviewRef == null || mCameraPreviewRef.get() == null) {
            mCameraPreviewRef = new WeakReference<>(new FragmentA9CameraPreview(getActivity(), null));
        }
        return mCameraPreviewRef.get();
    }


    /*******************
     * PUBLIC  METHODS *
     *******************/

    /**
     * Resume the camera.
     */
    public final void resumeCamera() {

        // Checked first because getCameraViewWidth and getCameraViewHeight dereference getView().
        if (getView() == null) {
            Log.d(TAG, "Cannot resume camera as the view is not valid");
            return;
        }

        if (mCameraBgHelper != null) {
            // Passes the limits from the two overridable height hooks, the current view size and
            // the open mode chosen in onCreate.
            mCameraBgHelper.resume(getCameraFrameMinHeight(), getCameraFrameMaxHeight(), getCameraViewWidth(), getCameraViewHeight(), mCameraOpenMode);
            mIsCameraPaused = false;
        }

        if (mScaleListener != null) {
            // Each resume makes zoom gestures start again from a factor of 1.
            mScaleListener.resetScaleFactor();
        }

        if (mCameraPreviewCallbackRef != null && mCameraPreviewCallbackRef.get() != null) {
            mCameraPreviewCallbackRef.get().cameraPreviewResumed();
        }
    }

    /**
     * Pause the camera.
     */
    public final void pauseCamera() {

        if (mCameraBgHelper != null) {
            mCameraBgHelper.pause();
            mIsCameraPaused = true;
        }

    }

    /**
     * Get the camera open mode being used.
     *
     * @return An enum with the camera mode.
     */
    public final CameraOpenMode getCameraOpenMode() {
        return mCameraOpenMode;
    }

    /**
     * Get the CameraFlashController for the current preview.
     *
     * @return The CameraFlashController, or null if there is no valid preview
     */
    public final FragmentA9CameraPreview.CameraFlashController getFlashController() {
        return isCameraPreviewValid() ? mCameraPreviewRef.get().getFlashController() : null;
    }

    /**
     * Get the current screen orientation of the activity.
     */
    public final int getActivityOrientation() {
        return A9CameraActivityUtils.getCurrentScreenOrientation(getActivity());
    }

    /**
     * Override this method to reduce the minimum height of the camera frames.
     *
     * @return The minimum height, or zero to disable this check
     */
    protected int getCameraFrameMinHeight() {
        // Example: an activity that implements FramePreviewQualityProvider and returns false from
        // needsFullResPreviewFrames gets limits of 300..800. Any other activity gets
        // 0..Integer.MAX_VALUE, which turns both checks off.
        if ((getActivity() instanceof FramePreviewQualityProvider)
                && !((FramePreviewQualityProvider) getActivity()).needsFullResPreviewFrames()) {
            return 300;
        }
        return 0;
    }

    /**
     * Override this method to update the maximum height for the camera frames.
     *
     * @return The maximum height, or Integer.MAX_VALUE to disable this check
     */
    protected int getCameraFrameMaxHeight() {
        if ((getActivity() instanceof FramePreviewQualityProvider)
                && !((FramePreviewQualityProvider) getActivity()).needsFullResPreviewFrames()) {
            return 800;
        }
        return Integer.MAX_VALUE;
    }

    public boolean isZoomEnabled() {
        // False when no zoom provider was found on the parent or it has been released, so pinches
        // then fall through to the tap check.
        return isZoomProviderValid() ? mCameraZoomProviderRef.get().isZoomEnabled() :false ;
    }

    /**
     * Static because the static ScaleListener calls it, reaching the provider through the static
     * weak reference.
     */
    protected static void onZoomBegin() {
        if (isZoomProviderValid()) {
            mCameraZoomProviderRef.get().onZoomBegin();
        }
    }

    protected static void onZoomEnd() {
        if (isZoomProviderValid()) {
            mCameraZoomProviderRef.get().onZoomEnd();
        }
    }

    /**
     * Override this method to customize camera view width if necessary. Default is the fragment view width.
     *
     * @return camera view width
     */
    protected int getCameraViewWidth() {
        return getView().getWidth();
    }

    /**
     * Override this method to customize camera view height if necessary. Default is the fragment view height.
     *
     * @return camera view height
     */
    protected int getCameraViewHeight() {
        return getView().getHeight();
    }

    /*******************
     * PRIVATE  METHODS
     *******************/

    /**
     * Initialize and add listener to camera frame layout tree observer
     */
    private void initViewObserverTree() {
        final View view = getView();
        // If the view does not exist yet, no listener is added and the camera is not resumed from
        // this path.
        if (view != null) {

            // Observe layout view tree
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    mCameraViewWidth = view.getWidth();
                    mCameraViewHeight = view.getHeight();

                    // Notify the fragment size change
                    if (mRoiProvider != null) {
                        // The ROI provider learns the new size before the camera resumes.
                        mRoiProvider.onFragmentViewRendered(mCameraViewWidth, mCameraViewHeight);
                    }

                    // Trigger camera resume
                    resumeCamera();

                    // The listener removes itself, so it runs once per onStart. The older method
                    // name is used before Jelly Bean, which lacks removeOnGlobalLayoutListener.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    public void registerCameraFrameListener(FragmentCameraFrameListener cameraFrameListener) {
        // The listener is not kept by this fragment, so it is dropped when no preview is alive.
        if (isCameraPreviewValid()) {
            mCameraPreviewRef.get().setCameraCallbackListener(cameraFrameListener);
        }
    }

    public void unregisterCameraFrameListener() {
        if (isCameraPreviewValid()) {
            mCameraPreviewRef.get().setCameraCallbackListener(null);
        }
    }

    private static boolean isCameraPreviewValid() {
        return (mCameraPreviewRef != null && mCameraPreviewRef.get() != null);
    }

    private static boolean isZoomProviderValid() {
        return (mCameraZoomProviderRef != null && mCameraZoomProviderRef.get() != null);
    }

    /*******************
     * INNER CLASS
     *******************/

    public static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * The accumulated pinch factor, kept within 1..CAMERA_PREVIEW_MAX_ZOOM_LEVEL across
         * gestures until resetScaleFactor sets it back to 1.
         */
        private float mScaleFactor = 1.f;

        public void resetScaleFactor() {
            mScaleFactor = 1.f;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Tells the zoom provider that a pinch started. The base method's return value decides
            // whether the detector goes on with the gesture.
            onZoomBegin();
            return super.onScaleBegin(detector);
        }

        @Override
        public  void onScaleEnd(ScaleGestureDetector detector) {
            onZoomEnd();
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: a factor of 2.0 times a step of 1.5 gives 3.0, sent as (3-1)/(5-1) = 0.5. A
            // later step of 2.0 gives 6.0, clamped to 5 and sent as 1.0. Pinching in below 1
            // clamps to 1 and sends 0.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, CAMERA_PREVIEW_MAX_ZOOM_LEVEL));
            if (isCameraPreviewValid()) {
                mCameraPreviewRef.get().zoom((mScaleFactor - 1.f) / (CAMERA_PREVIEW_MAX_ZOOM_LEVEL - 1.f));
            }
            // Returning true marks each step as handled, so the next getScaleFactor is relative to
            // this call, which the multiplication above relies on.
            return true;
        }
    }

}
