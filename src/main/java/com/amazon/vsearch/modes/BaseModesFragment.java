package com.amazon.vsearch.modes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.amazon.vsearch.modes.cameraflash.CameraFlashButton;
import com.amazon.vsearch.modes.cameraflash.CameraFlashPresenter;
import com.amazon.vsearch.modes.dialog.ModesCommonDialog;
import com.amazon.vsearch.modes.dialog.ModesCommonDialogPresenter;
import com.amazon.vsearch.modes.listeners.DrawerStateListener;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.ui.ModesHeaderView;
import com.amazon.vsearch.modes.ui.PagerInterface;
import com.amazon.vsearch.modes.util.fragmentsutils.HandleBackKey;

/**
 * Base of every mode fragment shown by the visual search host. The host's shared listeners come
 * from ModesCommonListenerUtil when the fragment is attached. A mode runs (start, then
 * startScanning) only while it is both resumed and the active page of the pager; it stops when it
 * is paused or another page becomes active.
 */
public abstract class BaseModesFragment extends Fragment
        implements PagerInterface, DrawerStateListener, HandleBackKey {

    protected ModesCommonListeners mModesCommonListeners;
    protected ModesManager mModesManager;
    protected FeaturesProvider mModesFeaturesProvider;
    protected ModesCommonDialogPresenter mModesCommonDialogPresenter;
    protected ModesCommonDialog mModesFSEDialogPresenter;
    protected CameraFlashPresenter mCameraFlashPresenter;

    protected boolean mPaused = true;
    protected boolean mIsActive;
    private boolean mStarted;

    public abstract void startScanning();

    public abstract void stopScanning();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mModesCommonListeners = ModesCommonListenerUtil.getInstance().getModesCommonListeners();
        mModesManager = mModesCommonListeners.getModesManager();
        mModesFeaturesProvider = mModesCommonListeners.getFeaturesProvider();
        mModesCommonDialogPresenter = mModesCommonListeners.getModesCommonDialogPresenter();
        mModesFSEDialogPresenter = mModesCommonDialogPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        if (mIsActive) {
            startIfNeeded();
            resume();
        }
    }

    @Override
    public void onPause() {
        if (mIsActive && mStarted) {
            pause();
        }
        mPaused = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mStarted) {
            stop();
        }
        super.onDestroyView();
    }

    @Override
    public void setActive(boolean isActive) {
        if (mIsActive == isActive) {
            return;
        }
        if (!isActive) {
            stopScanning();
            mIsActive = false;
            if (mStarted) {
                stop();
            }
            return;
        }
        mIsActive = true;
        if (!mPaused && getView() != null) {
            startIfNeeded();
            resume();
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    private void startIfNeeded() {
        if (!mStarted) {
            start();
        }
    }

    /** Sets the mode up once it becomes the active, resumed page. */
    public void start() {
        mStarted = true;
        setUpCameraFlash();
    }

    /** Runs each time the active mode comes back to the screen; scanning starts here. */
    public void resume() {
        mPaused = false;
        if (mCameraFlashPresenter != null) {
            mCameraFlashPresenter.onResume();
        }
        startScanning();
    }

    public void pause() {
        mPaused = true;
    }

    /** Tears down what start set up. */
    public void stop() {
        mStarted = false;
    }

    /**
     * Binds the header's flash button to the camera's flash, when the camera has one.
     */
    protected void setUpCameraFlash() {
        ModesHeaderView headerView = getHeaderView();
        if (headerView == null || !(headerView.getFlashImageView() instanceof CameraFlashButton)) {
            return;
        }
        mCameraFlashPresenter = new CameraFlashPresenter(getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
        mCameraFlashPresenter.setViews((CameraFlashButton) headerView.getFlashImageView(),
                headerView.getFlashLowLightMessageView());
        mCameraFlashPresenter.setFlashController(mModesCommonListeners.getCameraFrameProvider());
    }

    protected ModesHeaderView getHeaderView() {
        return mModesCommonListeners.getModesHeaderView();
    }

    @Override
    public void onDrawerFadeUpdate(float alpha) {
    }

    @Override
    public void onDrawerCollapsed() {
    }

    @Override
    public void onDrawerHideModesTitle() {
    }

    @Override
    public void onDrawerTouched() {
    }

    @Override
    public boolean onPreBackPressed() {
        return false;
    }

    @Override
    public boolean onPostBackPressed() {
        return false;
    }
}
