package com.valrorel.android.engine.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.valrorel.android.engine.library.events.FlowErrorEvent;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;
import com.valrorel.android.engine.library.impl.servermatch.ClientDeviceInfo;
import com.valrorel.android.engine.library.sensors.FSESensorManager;
import com.valrorel.android.engine.library.userdata.FlowUserDataManager;
import com.valrorel.android.engine.models.FlowStateEngineIO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.UUID;

/**
 * Controller Class for the Flow State Engine (FSE).
 */
public class FlowStateEngineController implements FlowStateEngineEventInterceptor.DecodeCompleteListener {
    private static final String TAG = FlowStateEngineController.class.getSimpleName();
    /**
     * Weak so the controller does not keep the Context alive. Every use checks get() for null.
     */
    private WeakReference<Context> mContext;
    private FlowStateEngine mEngine;
    private FlowStateEngineProvider mFseProvider;
    private FlowStateEngineIO mFseIO;
    private FlowStateEngineEventInterceptor mFseInterceptor;
    private boolean mIsEnginePaused = true;

    private boolean mIsLoggingEnabled;
    private boolean mIsLogToFileEnabled;

    private String mSessionId;
    private String mPlatformVersionString;
    /**
     * Static, so it is shared by all controllers, and each new constructor overwrites it.
     */
    private static String mDeviceId;
    // set once the decode response for a single image scan has been received
    private boolean mProcessSingleImageResponseReceived = false;

    /**
     * Constructor
     *
     * @param context   it should be {@link android.content.Context}. It should not be Activity context otherwise it create memory leak.
     * @param provider  {@link FlowStateEngineProvider} transfers FSE parameters to the component
     */
    public FlowStateEngineController(Context context, FlowStateEngineProvider provider) {
        mContext = new WeakReference<>(context);
        // Read from the context before initEngine, so getDeviceId in initEngine finds it already
        // set.
        mDeviceId = FlowUserDataManager.getInstance().getDeviceIdFromApplicationContext(context);

        initEngine(provider);
    }

    /**
     * Used to check whether FSE is ready for processing frames from the Camera
     *
     * @return <code>true<code> if FSE is ready for processing frame
     */
    public boolean isEngineReady() {
        return mEngine != null && mEngine.didLibrariesLoad();
    }

    /**
     * Checks whether the {@link FlowStateEngine} is paused
     *
     * @return <code>true<code> if FSE is paused
     */
    public boolean isEnginePaused() {
        return mIsEnginePaused;
    }

    /**
     * Retrieve engine interceptor
     *
     * @return {@link FlowStateEngineEventInterceptor}
     */
    public FlowStateEngineEventInterceptor getFseInterceptor() {
        return mFseInterceptor;
    }

    /**
     * Initializes a {@link FlowStateEngine} instance
     *
     * @param fseProvider  {@link FlowStateEngineProvider} transfers FSE parameters to the component
     */
    public void initEngine(FlowStateEngineProvider fseProvider) {
        mFseProvider = fseProvider;

        mFseInterceptor = new FlowStateEngineEventInterceptor(mFseProvider, this);
        FlowStateEngineParameters parameters = mFseProvider.getFlowStateEngineParameters();
        // On error, mFseIO and mEngine keep their earlier values. On first use they stay null.
        FlowErrorEvent errorEvent = validateParameters(parameters);
        if (errorEvent != null) {
            mFseInterceptor.onError(errorEvent);
            return;
        }
        mFseIO = new FlowStateEngineIO();
        if (parameters != null) {
            mFseIO.setImgServer(parameters.getImageServerUrl());
            mFseIO.setTextServer(parameters.getTextServerUrl());
            mFseIO.setErrorReportingServer(parameters.getErrorReportingUrl());
            mFseIO.setAmazonSessionId(parameters.getAmazonSessionId());
            mFseIO.setLocale(parameters.getLocale());
            if (parameters.getCredentials() != null) {
                mFseIO.setSecret(parameters.getCredentials().getSecret());
                mFseIO.setApplication(parameters.getCredentials().getApplication());
                mFseIO.setUsername(parameters.getCredentials().getUsername());
            }
        }

        // mDeviceId is already set by the constructor, so this usually returns it. If it is null,
        // initDeviceParams runs, which also replaces the session id.
        mDeviceId = getDeviceId();
        mFseIO.setClientDeviceID(mDeviceId);
        mFseIO.setClientVersion(getClientVersionString());

        mFseIO.setClientSessionID(getSessionId());

        mFseIO.setPrintToScreen(mIsLoggingEnabled); // this is needed in order to show the printscreen log on the application
        mFseIO.setUseLogFile(mIsLogToFileEnabled);

        // Parameters cannot be null here, because validateParameters returned early for a null
        // value.
        mFseIO.setCurrentMode(parameters.getCurrMode());
        mFseIO.setCardsVersion(parameters.getCardsVersion());
        mFseIO.setClientMessageVersion(parameters.getClientMessageVersion());
        mFseIO.setAmznObfuscatedCustomerId(parameters.getAmznObfuscatedCustomerId());

        // With the context gone, mEngine stays null and every later engine call does nothing.
        try {
            if(null != mContext.get()) {
            mEngine = new FlowStateEngine(mFseInterceptor,
                    mContext.get(), mFseIO);
            }
        }catch (UnsatisfiedLinkError e){
            mFseInterceptor.onError(FlowErrorEvent.ENGINE_ERROR);
        }
    }

    /**
     * Starts the {@link FlowStateEngine}
     */
    public void startEngine(boolean singleImageMode, boolean isWalkAwayStopped) {

        if (mEngine != null) {
            Set<FSEModule> requiredModules = mFseInterceptor.getFseModules();
            mEngine.setFSEModules(requiredModules);
            mEngine.setPerformTracking(mFseInterceptor.shouldPerformTracking());

            // The engine only starts and unpauses when this flag is set. onEngineReady still fires
            // either way.
            if(isWalkAwayStopped) {
                if(!singleImageMode) {
                    mEngine.start();
                } else {
                    mEngine.startSingleImageScanMode();
                }
                mIsEnginePaused = false;
            }
            mFseInterceptor.onEngineReady();
        }
    }

    /**
     * Stops the {@link FlowStateEngine}
     */
    public void stopEngine() {
        if (mEngine != null) {
            mEngine.stop();
            mIsEnginePaused = true;
        }
    }

    /**
     * Single-image mode has its own stop call on the engine.
     */
    public void stopEngine(boolean isSingleImageMode) {
        if(!isSingleImageMode) {
            stopEngine();
        } else {
            if (mEngine != null) {
                mEngine.stopSingleImageScanMode();
                mIsEnginePaused = true;
            }
        }
    }

    /**
     * Returns the minimum navigation camera stream height. It may differ from actual preview height.
     * For better image tracking quality FlowStateEngine requires camera stream of predefined resolution
     *
     * @return required minimum camera frame height by FlowStateEngine
     */
    public int getCameraFrameMinHeight() {
        // Returns 0 when no engine exists.
        return mEngine != null ? mEngine.getMinImageHeight() : 0;
    }

    /**
     * Returns the maximum navigation camera stream height. It may differ from actual preview height.
     * For better image tracking quality FlowStateEngine requires camera stream of predefined resolution
     *
     * @return required maximum camera frame height by FlowStateEngine
     */
    public int getCameraFrameMaxHeight() {
        return mEngine != null ? mEngine.getMaxImageHeight() : 0;
    }

    /**
     * Clean up of the engine instance
     */
    public void clearEngine() {
        // Only drops references and does not stop the engine. After this, getFseInterceptor
        // returns null.
        mEngine = null;
        mFseProvider = null;
        mFseInterceptor = null;
    }

    /**
     * Will return the statistics of the {@link FlowStateEngine}
     *
     * @return a {@link FlowStateEngineMetrics} object that will hold the FSE metrics
     */
    public final FlowStateEngineMetrics getEngineMetrics() {
        // Reading the metrics clears them, so each call returns only what gathered since the last
        // one.
        return (mEngine != null ? mEngine.getAndClearMetrics(true) : null);
    }

    /**
     * Process the Camera frames according to {@link FlowStateEngineParameters}
     *
     * @param nv21Buffer
     * @param nv21Width
     * @param nv21Height
     * @param focusLevel
     * @param scrollLevel
     * @param requestedType
     * @param requestedArt
     * @param requestedTypeFlags
     * @param scrollWheelFlag
     * @param exposureValue
     * @param fseSensorManager
     */
    public void process(byte[] nv21Buffer, int nv21Width, int nv21Height, int focusLevel,
                        int scrollLevel,int requestedType, int requestedArt,
                        int requestedTypeFlags, int scrollWheelFlag, long exposureValue,
                        FSESensorManager fseSensorManager) {
        // Frames are dropped while paused or when no engine exists.
        if (mEngine != null && !mIsEnginePaused) {
            mEngine.process(nv21Buffer, nv21Width, nv21Height, focusLevel, scrollLevel, requestedType, requestedArt, requestedTypeFlags, scrollWheelFlag, fseSensorManager.getClockwiseRotation(), fseSensorManager.isDeviceOrientationUnknown(), exposureValue);
        }
    }

    public String getSessionId() {
        // Fills the value lazily. initDeviceParams also reloads the version string.
        if (mSessionId == null) {
            initDeviceParams();
        }
        return mSessionId;
    }

    /**
     * Updates the session id every time new transaction is initiated
     */
    public void resetSessionId() {
        initSessionId();
    }

    /**
     * Returns Device Id
     *
     * @return device Id
     */
    public String getDeviceId() {
        if (mDeviceId == null) {
            initDeviceParams();
        }
        return mDeviceId;
    }

    /**
     * Return version string
     *
     * @return version string
     */
    public String getClientVersionString() {
        if (mPlatformVersionString == null) {
            initDeviceParams();
        }
        return mPlatformVersionString;
    }

    private void initDeviceParams() {
        initSessionId();
        // device Id is set from setup
        try {
            if(null != mContext.get()) {
                Context appContext = mContext.get();
                PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                mPlatformVersionString = pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version when the package lookup fails. It stays null if the context is
            // gone.
            mPlatformVersionString = "1.0";
        }
    }

    /**
     * A new UUID on every call. It is copied into ClientDeviceInfo so the engine and device info
     * carry the same id.
     */
    private void initSessionId() {
        mSessionId = UUID.randomUUID().toString();
        ClientDeviceInfo clientDeviceInfo = FlowUserDataManager.getInstance().getClientDeviceInfo();
        if (clientDeviceInfo != null) {
            clientDeviceInfo.setClientId(mSessionId);
        }
    }

    public void pauseEngine() {
        // The flag is set even without an engine, so process() stops forwarding frames.
        mIsEnginePaused = true;
        if (mEngine != null) {
            mEngine.pause();
        }
    }

    public void resumeEngine() {
        if (mEngine != null) {
            mEngine.resume();
        }
        // The flag is cleared even without an engine. process() still checks for null.
        mIsEnginePaused = false;
    }

    private static FlowErrorEvent validateParameters(FlowStateEngineParameters parameters) {
        // A null parameter set or missing credentials makes initEngine report the error and return
        // before mFseIO or mEngine is built.
        return (parameters == null || parameters.getCredentials() == null) ? FlowErrorEvent.MISSING_CREDENTIALS_ERROR : null;
    }

    /**
     * {Process Imported Full Bitmap Type}
     *
     * @param inputImage on which we perform processing
     * @param xpos       start position on x axis for processing
     * @param ypos       start position on y axis for processing
     * @param width      of the bitmap
     * @param height     of the bitmap
     */
    public void processSingleImage(Bitmap inputImage, int xpos, int ypos, int width, int height) {
        try {
            // Cleared first so isProcessSingleImageResponseReceived only reports a decode that
            // arrives after this scan starts.
            mProcessSingleImageResponseReceived = false;
            // Sized as row bytes times height, which copyPixelsToBuffer needs; row bytes can
            // include padding. A 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000 bytes.
            byte buffer[] = new byte[inputImage.getRowBytes() * inputImage.getHeight()];
            ByteBuffer byteBuffer = ByteBuffer.allocate(buffer.length);
            inputImage.copyPixelsToBuffer(byteBuffer);
            buffer = byteBuffer.array();
            ClientDeviceInfo clientDeviceInfo = FlowUserDataManager.getInstance().getClientDeviceInfo();
            if (clientDeviceInfo != null) {
                clientDeviceInfo.setSingleImageScan(true);
            }
            // If the engine was never created this throws, the catch below logs it, and the
            // response flag stays false.
            mEngine.processSingleImageFrame(buffer, inputImage.getWidth(), inputImage.getHeight(), xpos, ypos, width, height);
        } catch (Exception e) {
            Log.e(TAG, "Error in processing single image mode: ", e);
        }
    }

    @Override
    public void onDecodeResponseComplete() {
        // Invoked by the interceptor when a decode response arrives.
        mProcessSingleImageResponseReceived = true;
    }
    public boolean isProcessSingleImageResponseReceived() { return mProcessSingleImageResponseReceived; }
}
