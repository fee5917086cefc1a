/*
 * Base for camera scanning modes that feed preview frames into a FlowStateEngineController and tie
 * that engine to the fragment lifecycle. start() builds the listeners, overlay, frame-rate cap,
 * controller, sensor manager and region provider. It then adds a one-shot layout listener, the
 * failure timer, and last the results presenter, which needs the timer already made. The engine
 * first starts once the view's first layout gives its size; resume, pause and stop then restart,
 * stop or clear it. startScanning and stopScanning switch frame delivery, result handling and the
 * failure timer on and off together. Frames are throttled by timestamp on single-core devices and
 * cropped to the subclass's scanning window when one is given.
 */
package com.amazon.vsearch.modes.fse;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.a9.cameralibrary.CameraErrorReason;
import com.a9.cameralibrary.FragmentCameraFrameListener;
import com.a9.cameralibrary.PointTranslatorService;
import com.a9.metrics.A9VSMetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.modes.BaseModesFragment;
import com.amazon.vsearch.modes.failure.TimerBasedFailurePresenter;
import com.amazon.vsearch.modes.listeners.CameraFrameProvider;
import com.amazon.vsearch.modes.listeners.ResultsPresenter;
import com.amazon.vsearch.modes.listeners.ScanStateListener;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.session.FseSessionId;
import com.amazon.vsearch.modes.model.A9VSResult;
import com.amazon.vsearch.modes.mshop.NetworkConnectionInterface;
import com.amazon.vsearch.modes.results.FSEResultsListener;
import com.amazon.vsearch.modes.views.InterestPointsOverlayView;
import com.valrorel.android.engine.library.FSEROIProvider;
import com.valrorel.android.engine.library.FlowStateEngineController;
import com.valrorel.android.engine.library.FlowStateEngineMetrics;
import com.valrorel.android.engine.library.FlowStateEngineProvider;
import com.valrorel.android.engine.library.events.FlowErrorEvent;
import com.valrorel.android.engine.library.sensors.FSESensorManager;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseFSEMode extends BaseModesFragment
        implements FragmentCameraFrameListener, NetworkConnectionInterface,
                   FSEResultsListener {

    private static final String TAG = BaseFSEMode.class.getSimpleName();

    /**
     * Set only when the subclass itself implements FSEROIProvider; supplies the scanning window
     * and is told the view size.
     */
    private FSEROIProvider           mFseRoiProvider             = null;
    /**
     * -1 until the first layout records the view size; resume() checks both before restarting the
     * engine.
     */
    private int                      cameraViewWidth             = -1;
    private int                      cameraViewHeight            = -1;

    protected InterestPointsOverlayView dotsView;
    private ScanStateListener scanStateListener;
    private CameraFrameProvider cameraFrameProvider;
    protected FlowStateEngineController fseController;
    protected FSESensorManager sensorManager;
    protected ResultsPresenter resultsPresenter;
    private Handler handler;

    protected TimerBasedFailurePresenter timerBasedFailurePresenter;

    /**
     * Gate checked by onSearchResultsAvailable and exposed through shouldProcessResults(). Set by
     * enableResultsHandling, cleared by stopScanning and stop.
     */
    protected boolean shouldProcessResults = false;

    public boolean isEngineScanning = false;

    public FlowStateEngineController getFseController() {
        return fseController;
    }

    protected abstract FlowStateEngineProvider getFlowStateEngineProvider();

    protected abstract void initOverlayView();

    protected abstract String getMetricSubPageType();

    public boolean useLogFile() {
        return false;
    }

    protected boolean isFseForSingleImage() {
        return false;
    }

    /**
     * Registers a listener for the next layout that records the view's width and height, passes
     * them to the region provider and starts the engine. It then removes itself, so this happens
     * once per start. Nothing is registered if the view doesn't exist yet.
     */
    private void initViewObserverTree() {
        // Waits for the first layout to learn the view's dimensions before starting the engine
        final View view = getView();
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Done with initialization, no need to listen
                            // anymore...
                            cameraViewWidth = view.getWidth();
                            cameraViewHeight = view.getHeight();
                            if (mFseRoiProvider != null) {
                                mFseRoiProvider.onFragmentViewRendered(cameraViewWidth, cameraViewHeight);
                            }
                            resumeEngine();
                            // removeOnGlobalLayoutListener exists only from Jelly Bean on, so
                            // older releases use the earlier method name.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            } else {
                                view.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    @Override
    public void start() {
        super.start();
        handler = new Handler(Looper.getMainLooper());

        initListenersAndProviders();

        initOverlayView();

        initFPS();
        initFSEController();
        initSensorManager();

        initFseRoiProvider();

        initViewObserverTree();
        // Must come before initResultPresenter, which hands timerBasedFailurePresenter to the
        // results presenter; reversing the two would pass null.
        initFailurePresenter();
        initResultPresenter();
    }

    private void initFseRoiProvider() {
        try {
            // The instanceof check means the cast can't throw. Subclasses that don't implement
            // FSEROIProvider leave the provider null and use the camera's own region.
            if (this instanceof FSEROIProvider) {
                mFseRoiProvider = (FSEROIProvider) this;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement " + BaseFSEMode.class.getSimpleName());
        }
    }

    protected void initFailurePresenter() {
        timerBasedFailurePresenter = new TimerBasedFailurePresenter(mModesCommonListeners.getResultsView(),
                mModesCommonListeners.getTimerBasedFailureListener(),
                getContext());
    }

    private void initListenersAndProviders() {
        scanStateListener = mModesCommonListeners.getScanStateListener();

        cameraFrameProvider = mModesCommonListeners.getCameraFrameProvider();
    }

    protected void initResultPresenter() {
        resultsPresenter = new BaseFseResultsPresenter(getActivity(), mModesCommonListeners, 1,
                getMetricSubPageType());
        resultsPresenter.setCardPresenter(mModesCommonListeners.getCardPresenter());
        resultsPresenter.setFailurePresenter(timerBasedFailurePresenter);
    }

    private void initFSEController() {
        fseController = new FlowStateEngineController(ShopKitProvider.getService(ContextService.class).getAppContext(),
                getFlowStateEngineProvider());
    }

    @Override
    public void resume() {
        super.resume();

        if (sensorManager != null) {
            sensorManager.resume();
        }

        // Restarts only when the first layout has already happened; otherwise the layout listener
        // from start() starts the engine itself. Single-image modes are left paused.
        if (fseController.isEnginePaused()
                && cameraViewWidth != -1
                && cameraViewHeight != -1) {
            // NOTE: The width/height is already initialized, resume the engine now
            if (!isFseForSingleImage()) {
                resumeEngine();
            }
        }
        resetDotsView();
    }

    @Override
    public void pause() {
        super.pause();

        if (timerBasedFailurePresenter != null) {
            timerBasedFailurePresenter.stopTimer();
        }

        resetCameraFlashNotification();

        if (sensorManager != null) {
            sensorManager.pause();
        }
        // Metrics are read before stopEngine, so they cover the run that is ending.
        logEngineMetrics();
        if (!isFseForSingleImage()) {
            if (fseController != null) {
                fseController.stopEngine();
            }
        }
        clearDotsView();
        // stopScanning returns early when the mode is inactive, which is why the engine is stopped
        // separately above.
        stopScanning();
    }

    private void logEngineMetrics() {
        FlowStateEngineController fseController = this.fseController;
        if (fseController == null) {
            return;
        }
        FlowStateEngineMetrics metrics = fseController.getEngineMetrics();
        if (metrics == null || metrics.getCounters() == null || metrics.getTiming() == null) {
            return;
        }
        // Nothing is logged unless at least one counter or timing exists, and only when the helper
        // has a current metrics event.
        if ((metrics.getCounters().keySet().size() > 0) || (metrics.getTiming().keySet().size() > 0)) // if at least 1 FSE metric to log
        {
            // Copy the metric names before logging them
            List<String> counterNames = new ArrayList<String>(metrics.getCounters().keySet());
            List<String> timingNames = new ArrayList<String>(metrics.getTiming().keySet());
            if (A9VSMetricsHelper.getInstance().getMetricsEvent() != null) {
                for (int i = 0; i < metrics.getCounters().size(); i++) {
                    String metric = counterNames.get(i);
                    A9VSMetricEvent a9vs_metric = A9VSMetricsHelper.getInstance().getA9VSMetricEvent(metric, "", true);
                    A9VSMetricsHelper.getInstance().logEngineCountMetric(a9vs_metric, (Integer) metrics.getCounters().get(metric));
                }
                for (int i = 0; i < metrics.getTiming().size(); i++) {
                    String metric = timingNames.get(i);
                    A9VSMetricEvent a9vs_metric = A9VSMetricsHelper.getInstance().getA9VSMetricEvent(metric, "", true);
                    A9VSMetricsHelper.getInstance().logTimerMetricToPMET(a9vs_metric, (Double) metrics.getTiming().get(metric));
                }
            }
        }

    }

    @Override
    public void stop() {
        super.stop();

        if (sensorManager != null) {
            sensorManager.pause();
        }

        // Cleared before the presenter reset, so results arriving during teardown are dropped by
        // onSearchResultsAvailable.
        shouldProcessResults = false;

        if (resultsPresenter != null) {
            resultsPresenter.onResetResultState();
        }

        // Single-image modes keep their engine state across stop.
        if (fseController != null && !isFseForSingleImage()) {
            fseController.clearEngine();
        }
    }

    public void onFLPTryAgain() {
        onFLPClosed();
    }

    public abstract void onFLPClosed();

    /**
     * Posted to the overlay's own queue, so the reset runs on the UI thread whatever thread calls
     * this.
     */
    protected void resetDotsView() {
        if (dotsView != null) {
            dotsView.post(new Runnable() {
                @Override
                public void run() {
                    dotsView.clearPoints();
                    dotsView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Hides the overlay without clearing its points; resetDotsView clears them when it is shown
     * again.
     */
    protected void clearDotsView() {
        if (dotsView != null) {
            dotsView.post(new Runnable() {
                @Override
                public void run() {
                    dotsView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * nextTimeAllowed is the earliest timestamp the next frame may be processed at, with 0 meaning
     * no window yet. maxFPS is static and so shared by all instances, while deltaFPS, the gap
     * between frames, is per instance.
     */
    private double nextTimeAllowed;
    private static float maxFPS;
    private float deltaFPS;

    private static final float MAX_FPS_ALLOWED = 30.0f;
    private static final float THROTTLED_FPS = 25;

    /**
     * Stores the cap and its reciprocal; e.g. 25 gives a gap of 0.04 and 30 gives about 0.033.
     */
    public final void setMaxFPS(float fps) {
        BaseFSEMode.maxFPS = fps;
        deltaFPS = 1.0f / fps;
    }

    /**
     * At the 30 cap every frame passes. Otherwise the first frame opens a window, and later frames
     * pass only when past it; the window then moves one gap from its old end, not from the frame.
     * With gap 0.04: 1.00 passes and sets 1.04, 1.03 is dropped, 1.05 passes and sets 1.08. After
     * a long gap several frames pass in a row until the window catches up.
     */
    public boolean shouldProcess(double timestamp) {
        if (BaseFSEMode.maxFPS == MAX_FPS_ALLOWED) {
            return true;
        }

        boolean should = true;

        if (nextTimeAllowed == 0) {
            nextTimeAllowed = timestamp + deltaFPS;
        } else if (timestamp > nextTimeAllowed) {
            nextTimeAllowed = nextTimeAllowed + deltaFPS;
        } else {
            should = false;
        }

        return should;
    }

    /**
     * Devices with more than one core get the 30 cap, which shouldProcess treats as no throttling;
     * single-core devices are limited to 25.
     */
    public void initFPS() {
        // adjust good frame rate by number of cores, useful in low-end devices

        final int proc = Runtime.getRuntime().availableProcessors();

        if (proc > 1) {
            // target fps is 30 for multi-core devices
            setMaxFPS(MAX_FPS_ALLOWED);
        } else {
            setMaxFPS(THROTTLED_FPS);
        }
    }

    public void initSensorManager() {
        sensorManager = new FSESensorManager(this);
    }

    // when frame from camera has been received
    @Override
    public void onReceiveFrame(byte[] image, int imageWidth, int imageHeight,
                               int imageStride, int pixelFormat, int roiX, int roiY,
                               int roiWidth, int roiHeight, long timestamp) {
        // Frames rejected by the throttle never reach the engine.
        if (shouldProcess(timestamp) == true) {

            Rect scanningWindow = null;
            if (mFseRoiProvider != null) {
                scanningWindow = mFseRoiProvider.getFSEScanningWindow();
            }

            // A non-empty scanning window replaces the region given by the camera; its corners are
            // first translated from layout to camera coordinates.
            if (scanningWindow != null && !scanningWindow.isEmpty()) {
                PointF topLeft = new PointF (scanningWindow.left, scanningWindow.top);
                PointF bottomRight = new PointF (scanningWindow.right, scanningWindow.bottom);

                PointTranslatorService.getInstance().fromLayoutToCamera(topLeft);
                PointTranslatorService.getInstance().fromLayoutToCamera(bottomRight);

                // x comes from the top-left corner and y from the bottom-right corner. The width
                // and height names hold the y and x spans and are swapped again in the call, so
                // the engine gets the x span as width and the y span as height. E.g. translated
                // corners (100, 450) and (400, 200) give x 100, y 200, width 300, height 250.
                int converted_roi_x = (int)topLeft.x;
                int converted_roi_y = (int)bottomRight.y;
                int converted_roi_width = (int) Math.abs(topLeft.y - bottomRight.y);
                int converted_roi_height = (int) Math.abs(bottomRight.x - topLeft.x);

                fseController.process(image, imageWidth, imageHeight, imageStride, pixelFormat,
                        converted_roi_x, converted_roi_y,  converted_roi_height, converted_roi_width, timestamp, sensorManager);
            }
            else {
                fseController.process(image, imageWidth, imageHeight, imageStride, pixelFormat,
                        roiX, roiY, roiWidth, roiHeight, timestamp, sensorManager);
            }

            // Sensor readings are cleared after each processed frame.
            if (sensorManager != null) {
                sensorManager.clearSensorData();
            }
            fseController.getFseInterceptor().onReceiveFrame();

        } else {
            return;
        }
    }

    /**
     * Does nothing without a controller; otherwise marks scanning stopped and notifies the scan
     * state listener.
     */
    public void pauseEngine() {
        if (fseController != null) {
            fseController.pauseEngine();
            isEngineScanning = false;
            if (null != scanStateListener) {
                scanStateListener.onStopScanning();
            }
        }
    }

    /**
     * Reinitializes the engine first if it isn't ready, then resumes it and notifies the listener.
     * Resetting nextTimeAllowed lets the first frame afterwards open a fresh throttle window
     * instead of being compared to a stale one.
     */
    public void unpauseEngine() {
        if (false == fseController.isEngineReady()) {
            fseController.initEngine(getFlowStateEngineProvider());
        }

        fseController.resumeEngine();
        isEngineScanning = true;

        if (null != scanStateListener) {
            scanStateListener.onStartScanning();
        }
        // Reset the frame throttling window
        nextTimeAllowed = 0;
    }

    /**
     * Called from the layout listener and from resume(). It starts the engine, auto-resuming
     * scanning unless the provider disables it, and resets the throttle window.
     */
    private void resumeEngine() {
        boolean autoResume = !getFlowStateEngineProvider().isAutoResumeScanningDisabled();
        fseController.startEngine(false, autoResume);

        // Reset the frame throttling window
        nextTimeAllowed = 0;
    }

    public int getCameraFrameMinHeight() {
        return fseController.getCameraFrameMinHeight();
    }

    public int getCameraFrameMaxHeight() {
        return fseController.getCameraFrameMaxHeight();
    }

    public boolean isEnginePaused() {
        return fseController.isEnginePaused();
    }

    public String getSessionId() {
        return fseController.getSessionId();
    }

    public String getDeviceId() {
        return fseController.getDeviceId();
    }

    @Override
    public void onCameraError(final CameraErrorReason reason, final String message) {
        // Deactivates the mode and reports a camera error to the engine interceptor when one
        // exists.
        setActive(false);
        if (fseController.getFseInterceptor() != null) {
            fseController.getFseInterceptor().onError(FlowErrorEvent.CAMERA_ERROR);
        }
    }

    @Override
    public boolean shouldProcessResults() {
        return shouldProcessResults;
    }

    /********
     * Search Results Listener implementation for FSE Modes, start
     */
    @Override
    public void onSearchResultsAvailable(A9VSResult a9vsResult) {
        if (!shouldProcessResults) {
            return;
        }
        resultsPresenter.onSearchResultsAvailable(a9vsResult);
    }

    @Override
    public void startScanning() {
        // Runs only while not paused and active. The session id and metrics are reset before
        // result handling and the engine are switched on, and frames are registered only once the
        // engine is running.
        if (mPaused == false && mIsActive) {
            resetAndLogFseSessionId();
            enableResultsHandling();
            unpauseEngine();
            resetDotsView();
            registerCameraFramesListener();
            timerBasedFailurePresenter.startTimer();
            // Checked after everything has started: on Android M and later, a missing camera
            // permission pauses the mode again, stopping the engine and scanning.
            stopScanningWithoutCameraPermission();
        }
    }

    private void stopScanningWithoutCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity() != null
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            pause();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean connected) {
        // Without a dialog presenter, connection changes are ignored. Reconnecting dismisses the
        // alert and resumes the mode; losing the connection shows the no-network dialog and stops
        // scanning.
        if (mModesCommonDialogPresenter == null) {
            return;
        }
        if (connected) {
            mModesCommonDialogPresenter.dismissNetworkAlertDialog();
            resume();
        } else {
            mModesCommonDialogPresenter.showNoNetworkConnectionDialog();
            stopScanning();
        }
    }

    /********
     * Search Results Listener implementation for FSE Modes, end
     */
    private void resetAndLogFseSessionId() {
        // Resets the session id from the controller and marks the search start under this mode's
        // metrics key.
        FseSessionId.getInstance().reset(fseController);
        ModesMetricsWrapper.setsCurrentModeMetricsKey(getMetricSubPageType());
        ModesMetricsWrapper.logSearchStartedWithTimers();
    }

    protected void clearFseSessionId() {
        FseSessionId.getInstance().clear();
    }

    @Override
    public void stopScanning() {
        // Does nothing while inactive. Otherwise it undoes startScanning: results off, engine
        // paused, overlay hidden, frames unregistered, result state reset and timer stopped. The
        // torch is turned off when a flash presenter exists.
        if (!mIsActive) {
            return;
        }
        disableResultsHandling();
        pauseEngine();
        clearDotsView();
        unregisterCameraFramesListener();
        resultsPresenter.onResetResultState();
        timerBasedFailurePresenter.stopTimer();
        if (mCameraFlashPresenter != null) {
            mCameraFlashPresenter.torchOff();
            resetCameraFlashNotification();
        }
    }

    protected void resetCameraFlashNotification() {
        if(mCameraFlashPresenter != null) {
            mCameraFlashPresenter.hideLowLightNotification();
            mCameraFlashPresenter.resetLowLightNotificationShownInSession();
        }
    }

    protected void enableResultsHandling() {
        shouldProcessResults = true;
        resultsPresenter.enableResultsHandling();
    }

    /**
     * Only clears the flag, without calling the results presenter, so onSearchResultsAvailable
     * alone drops later results.
     */
    protected void disableResultsHandling() {
        shouldProcessResults = false;

    }

    // Camera related
    protected void registerCameraFramesListener() {
        cameraFrameProvider.registerCameraFrameListener(this);
    }

    protected void unregisterCameraFramesListener() {
        if (cameraFrameProvider != null) {
            cameraFrameProvider.unregisterCameraFrameListener();
        }
    }
}
