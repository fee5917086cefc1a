/*
 * Opens an Android camera off the main thread, wires it into a new preview view, and on pause
 * detaches and releases both. resume creates a new preview, then a worker thread opens the camera
 * on a dedicated DataSourceThread, waiting up to 15 seconds. The worker then configures the
 * preview and posts to the main looper to insert the preview at index 0 of the layout. The
 * worker's configuration block and pause both lock the helper: the worker compares mPreview with
 * the preview it started for, and on a mismatch it releases the new camera and stops. An exception
 * in the worker finishes the activity if it is still reachable.
 */
package com.a9.cameralibrary;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class FragmentCameraBgHelper {

    /**
     * Held weakly so the helper does not keep the activity alive; it is read only to finish the
     * activity after a failure.
     */
    private WeakReference<Activity> mActivity;
    private DynamicAspectRatioFrameLayout mCameraPreviewLayout;
    private CameraPreviewHolder mCameraPreviewHolder;
    private FragmentA9CameraPreview mPreview;
    private DataSourceThread mCameraThread;
    private Camera mCamera;

    public FragmentCameraBgHelper(Activity activity, CameraPreviewHolder cameraPreviewHolder, DynamicAspectRatioFrameLayout cameraPreviewLayout) {
        mActivity = new WeakReference<>(activity);
        mCameraPreviewHolder = cameraPreviewHolder;
        mCameraPreviewLayout = cameraPreviewLayout;
    }

    /**
     * mPreview is replaced before the worker starts, so a worker from an earlier resume sees a
     * mismatch and gives up its camera.
     */
    public void resume(final int minHeight, final int maxHeight, final int screenWidth, final int screenHeight, final CameraOpenMode cameraOpenMode) {
        mPreview = mCameraPreviewHolder.newCameraPreview();
        // Local copy captured by the worker, so it can tell later whether pause or another resume
        // has replaced mPreview.
        final FragmentA9CameraPreview preview = mPreview;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    preview.setScreenSize(screenWidth, screenHeight);
                    // Blocks up to 15 seconds outside the lock, so pause can run during the wait.
                    Camera camera = getCameraInstance(cameraOpenMode);
                    synchronized (FragmentCameraBgHelper.this) {
                    // pause ran while the camera was opening, so this camera is no longer wanted.
                    if (mPreview != preview) {
                        if (camera != null) {
                            camera.release();
                        }
                        return;
                    }
                    // A null camera (timeout or open failure) is still handed to the preview
                    // below; only the error callback is skipped.
                    mCamera = camera;

                    if (mCamera != null) {
                        mCamera.setErrorCallback(new Camera.ErrorCallback() {
                            @Override
                            public void onError(int error, Camera camera) {
                                // Reads mPreview when the error arrives, so an error after pause
                                // has cleared it is dropped.
                                if (mPreview != null) {
                                    mPreview.triggerCameraError(CameraErrorReason.CAMERA_CONNECTION_ERROR,
                                            "Error Connecting camera. Error = " + error);
                                }
                            }
                        });
                    }

                    mPreview.setCameraOpenMode(cameraOpenMode);
                    mPreview.setMinHeight(minHeight);
                    mPreview.setMaxHeight(maxHeight);

                    mPreview.setCamera(mCamera);
                    mPreview.setIsCameraReleased(false);
                    mPreview.setOnSurfaceCreatedListener(new OnSurfaceCreatedListener() {
                        @Override
                        public Point adjustSurfaceSize(double visibleRatio, int orientationMode) {
                            mCameraPreviewLayout.setAspectRatio(visibleRatio, orientationMode);
                            // The ratio is forwarded to the layout, and this listener returns no
                            // Point.
                            return null;
                        }
                    });
                    mCameraPreviewLayout.setFrameLayoutUpdatedListener(mPreview);
                    }

                    // View changes must run on the main thread; this post happens after the lock
                    // is released, so the check below re-reads mPreview in case pause ran in
                    // between.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mPreview && null != mCameraPreviewLayout) {
                                // A view can have only one parent, and addView throws
                                // IllegalStateException otherwise, so the preview is detached
                                // first.
                                if (mPreview.getParent() != null) {
                                    ((ViewGroup) mPreview.getParent()).removeView(mPreview);
                                }

                                // Index 0 places the preview behind the layout's other children.
                                mCameraPreviewLayout.addView(mPreview, 0);
                            }
                        }
                    });

                } catch (Exception e) {
                    if (null != mActivity && null != mActivity.get()) {
                        mActivity.get().finish();
                    }
                }
            }
        }).start();

    }


    /**
     * Marks the preview released before freeing the camera, then nulls mPreview, which makes a
     * running worker discard its camera.
     */
    public synchronized void pause() {
        if (mPreview != null) {
            mPreview.setIsCameraReleased(true);
            releaseCamera();

            mCameraPreviewLayout.removeView(mPreview);
            mPreview = null;
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before release.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }

        if (null != mCameraThread) {
            mCameraThread.shutdown();
            mCameraThread = null;
        }

    }

    /**
     * Runs a CameraConnectionRunnable on a new DataSourceThread and returns whatever camera it
     * holds after the wait, possibly null. Errors are reported to the preview, not thrown.
     */
    private Camera getCameraInstance(CameraOpenMode cameraOpenMode) {
        this.mCameraThread = new DataSourceThread("CameraThread");
        this.mCameraThread.start();

        CameraConnectionRunnable cameraConnectionRunnable = new CameraConnectionRunnable(cameraOpenMode);

        mCameraThread.runRunnable(cameraConnectionRunnable);

        try {
            // An interrupt ends the wait early and is swallowed, so the thread's interrupt status
            // is lost.
            cameraConnectionRunnable.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // not much we can do
        }

        Camera result = cameraConnectionRunnable.getCamera();
        Throwable cameraError = cameraConnectionRunnable.getError();

        if (cameraError != null && null != mPreview) {
            mPreview.triggerCameraError(CameraErrorReason.CAMERA_CONNECTION_ERROR,
                    "Error Connecting camera. Error = " + cameraError);
        }

        return result;
    }

}
