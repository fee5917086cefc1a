/*
 * Shows a live Android camera preview on a SurfaceView and passes each preview frame, with a
 * region of interest and a timestamp, to a FragmentCameraFrameListener. When the surface is
 * created it picks a preview size whose aspect ratio fits the surface and works out the display
 * orientation. startPreview then sets focus, frame rate, format and picture size, starts the
 * preview and queues two reusable frame buffers. Each delivered frame goes back to the camera and
 * drives a timed refocus when continuous focus is missing. The camera must be given through
 * setCamera, and the surface listener set, before the surface exists; the inner flash controller
 * shares the same camera and cached parameters.
 */
package com.a9.cameralibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.a9.cameralibrary.util.A9CameraConstants;
import com.a9.cameralibrary.util.A9CameraUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class FragmentA9CameraPreview extends SurfaceView implements
		Camera.PreviewCallback, SurfaceHolder.Callback,
		DynamicAspectRatioFrameLayout.OnFrameLayoutUpdateListener {
	private static final String TAG = FragmentA9CameraPreview.class
			.getSimpleName();
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private FragmentCameraFrameListener mCameraCallbackListener;
	private Camera.Size mCameraSize;
	/**
	 * Only preview sizes whose height lies in [mMinHeight, mMaxHeight] are candidates; with the
	 * defaults 320..768, a 1280x720 size qualifies and 1920x1080 does not.
	 */
	private int mMaxHeight = 768;
	private int mMinHeight = 320;
	/**
	 * Cached parameters, first read in startPreview and then read again after being applied; zoom
	 * and the flash controller use this copy, so both see null until the preview has started.
	 */
	private Camera.Parameters mCameraParameters;
	private boolean mFocusing;
	private boolean mSupportsContinuousFocus;
	private Date mLastFocus;
	/**
	 * Per-frame countdown used by checkFocus; it is set to 3 after each autofocus completes.
	 */
	private int mFramesTilNextFocus;
	private boolean mIsCameraReleased;
	private OnSurfaceCreatedListener mSurfaceCreatedListener;
	private CameraOpenMode mCameraOpenMode = CameraOpenMode.UNKOWN;
	private CameraFlashController mFlashController;
	private int mScreenWidth;
	private int mScreenHeight;
	private Point mUpdatedCameraFrameLayoutSize;
	private int mPreviewImageFormat = -1;
	private String mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
	/**
	 * Display rotation in degrees, -1 until getScreenAspectRatio first computes it;
	 * onFrameLayoutUpdated ignores updates while it is still -1.
	 */
	private int mOrientation = -1;
	/**
	 * Region-of-interest values sent with every frame; they stay -1 until calcRoiCoordinates runs
	 * after the preview starts.
	 */
	private int mRoiX = -1;
	private int mRoiY = -1;
	private int mRoiWidth = -1;
	private int mRoiHeight = -1;
	private int mMinZoom = 0;
	private int mMaxZoom = 0;
	/**
	 * Selects which SystemClock reading getFrameTimeStamp stamps frames with; the constructor sets
	 * it to UPTIME.
	 */
	private TimeStampType mDeviceTimeStampType;

	public enum TimeStampType {
		UPTIME, ELAPSED_REALTIME
	}

	// **********************************
	// Constructors
	// **********************************
	public FragmentA9CameraPreview(Context context,
			FragmentCameraFrameListener cameraCallbackListener) {
		super(context);
		this.mCameraCallbackListener = cameraCallbackListener;
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Push buffers are used so the camera can render straight into the surface; newer
		// platforms set this type on their own.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mFlashController = new CameraFlashController(
				A9CameraUtils.supportsFlash(context));
		mDeviceTimeStampType = TimeStampType.UPTIME;
	}

	public void setCameraCallbackListener(
			FragmentCameraFrameListener cameraCallbackListener) {
		this.mCameraCallbackListener = cameraCallbackListener;
	}

	public void setCamera(Camera camera) {
		this.mCamera = camera;
	}

	public void setMinHeight(int minimumHeight) {
		this.mMinHeight = minimumHeight;
	}

	public void setMaxHeight(int maximumHeight) {
		this.mMaxHeight = maximumHeight;
	}

	public void setCameraOpenMode(CameraOpenMode cameraOpenMode) {
		this.mCameraOpenMode = cameraOpenMode;
	}

	public void setIsCameraReleased(boolean isCameraReleased) {
		this.mIsCameraReleased = isCameraReleased;
	}

	public void setOnSurfaceCreatedListener(
			OnSurfaceCreatedListener surfaceCreatedListener) {
		this.mSurfaceCreatedListener = surfaceCreatedListener;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// If no size can be chosen, the error has already been reported to the listener and the
		// preview is not started.
		mCameraSize = calculateBestPreviewSizeAndAdjustLayout();
		if (mCameraSize != null) {
			startPreview();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}

	public void triggerCameraError(CameraErrorReason reason, String message) {
		if (mCameraCallbackListener != null) {
			mCameraCallbackListener.onCameraError(reason, message);
		}
	}

	/**
	 * Combines the camera sensor's mounting angle with the current display rotation. For example,
	 * a back camera mounted at 90 on a display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90. A
	 * front camera at 270 with ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
	 */
	private int getOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(A9CameraConstants.CURRENT_CAMERA_ID, info);
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int windowOrientation = windowManager.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (windowOrientation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			int result = (info.orientation + degrees) % 360;
			// compensate the mirror
			return (360 - result) % 360;
		} else {
			// back-facing
			return (info.orientation - degrees + 360) % 360;
		}
	}

	public void setDeviceTimeStampType(TimeStampType deviceTimeStampType) {
		this.mDeviceTimeStampType = deviceTimeStampType;
	}

	/**
	 * Maps a fraction onto the zoom range read in startPreview: with mMinZoom 0 and mMaxZoom 60,
	 * 0.5 gives zoom level 30. Calling this before startPreview leaves mCameraParameters null, and
	 * the RuntimeException handler only logs the failure.
	 */
	public void zoom(float overallFractionZoom) {
		try {
			if (mCameraParameters.isZoomSupported()) {
				Camera.Parameters params = mCamera.getParameters();
				int deltaZoom = mMaxZoom - mMinZoom;
				params.setZoom((int) (overallFractionZoom * (deltaZoom)));
				mCamera.setParameters(params);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error in zoom", e);
		}
	}

	/**
	 * Timestamps are taken when the frame reaches this callback, not when the sensor captured it;
	 * an unset type falls back to uptime.
	 */
	private long getFrameTimeStamp() {
		long frameTimeStamp;
		switch ( mDeviceTimeStampType )   {
			case UPTIME:       frameTimeStamp = SystemClock.uptimeMillis();
							  break;
			case ELAPSED_REALTIME:    frameTimeStamp = SystemClock.elapsedRealtime();
							  break;
			default:                  frameTimeStamp = SystemClock.uptimeMillis();
		}
		return frameTimeStamp;
	}
	// *******************************
	// Public Methods
	// *******************************
	public void onPreviewFrame(final byte[] data, Camera camera) {

		// A listener exception is swallowed so frame delivery continues.
		try {
			if (mCameraCallbackListener != null) {
				mCameraCallbackListener.onReceiveFrame(data,
						mCameraSize.height, mCameraSize.width, 1,
						mPreviewImageFormat, mRoiX, mRoiY, mRoiWidth,
						mRoiHeight, getFrameTimeStamp());
			}
		} catch (Exception e) {
			// errors while delivering a frame are ignored
		} finally {
			// hand the buffer back to the camera so it can be reused
			if (mCamera != null && data != null) {
				// Preview frames use the buffers queued in startPreview. Returning each buffer in
				// finally keeps it in circulation even when the listener throws; once no buffer is
				// queued, the camera has nowhere to write further frames.
				mCamera.addCallbackBuffer(data);
				// Refocus is checked once per delivered frame, so the frame rate sets how often
				// the countdown moves.
				checkFocus();
			}
		}
	}

	/**
	 * The steps run in order: display and orientation first, then parameters, then the preview is
	 * started, and buffers are queued only after the real preview size and format are known.
	 * mCameraSize must already be non-null, which surfaceCreated checks before calling. Any
	 * exception is reported as CAMERA_EXCEPTION_ERROR.
	 */
	protected void startPreview() {

		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setDisplayOrientation(mOrientation);
			mCameraParameters = mCamera.getParameters();
			if (mCameraParameters.isZoomSupported()) {
				// The current zoom level is taken as the lower end of the range that zoom() scales
				// across.
				mMinZoom = mCameraParameters.getZoom();
				mMaxZoom = mCameraParameters.getMaxZoom();
			}

			List<String> supportedFocusModes = mCameraParameters
					.getSupportedFocusModes();

			if (supportedFocusModes != null) {
				for (String focus : supportedFocusModes) {
					if (focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
						mSupportsContinuousFocus = true;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
					} else {
						if (focus.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
							mFocusMode = Camera.Parameters.FOCUS_MODE_MACRO;
						}
					}
				}
			}

			// Continuous-picture focus is set with focus areas cleared; mFocusMode is kept for the
			// focus-and-restore cycle in focus().
			if (mSupportsContinuousFocus) {
				mCameraParameters.setFocusAreas(null);
				mCameraParameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(mCameraParameters);
			}

			mFocusing = false;
			mLastFocus = null;
			mFramesTilNextFocus = 0;

			// Frame-rate ranges are given in frames per second times 1000, so 30000 means 30 fps.
			// The fixed 30-30 range is applied only when the camera lists it; otherwise the
			// camera's own range is left as it is.
			int[] maxFrameRateRange = new int[] { 30000, 30000 };

			List<int[]> supportedFPSRanges = mCameraParameters
					.getSupportedPreviewFpsRange();
			for (int[] mFPSRange : supportedFPSRanges) {
				if (mFPSRange.length == 2) {
					if (mFPSRange[0] == 30000 && mFPSRange[1] == 30000) {
						maxFrameRateRange = mFPSRange;
						mCameraParameters.setPreviewFpsRange(
								maxFrameRateRange[0], maxFrameRateRange[1]);
						break;
					}
				}
			}

			setHigherFrameRate();
			mCameraParameters.setPreviewSize(mCameraSize.width,
					mCameraSize.height);
			// YCbCr_420_SP is the semi-planar 4:2:0 format, at 12 bits per pixel.
			mCameraParameters.setPreviewFormat(PixelFormat.YCbCr_420_SP);

			Camera.Size pictureSize = calculateBestPictureSize();
			if (pictureSize != null)
				mCameraParameters.setPictureSize(pictureSize.width,
						pictureSize.height);

			mCamera.setParameters(mCameraParameters);

			// Call again to get the most up-to-date preview values
			mCameraParameters = mCamera.getParameters();
			mCameraSize = mCameraParameters.getPreviewSize();
			mPreviewImageFormat = mCameraParameters.getPreviewFormat();

			mCamera.startPreview();

			mCamera.setPreviewCallbackWithBuffer(this);
			calcRoiCoordinates();
			PixelFormat pixelInfo = new PixelFormat();
			PixelFormat.getPixelFormatInfo(mCameraParameters.getPreviewFormat(),
					pixelInfo);
			// Buffer bytes are width x height x bits per pixel / 8; for a 1280x720 preview at 12
			// bits this is 1280*720*12/8 = 1,382,400 bytes.
			int bufferSize = (mCameraSize.width * mCameraSize.height * pixelInfo.bitsPerPixel) / 8;

			// Two buffers let the camera fill one while the listener is still working on the
			// other.
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			mCamera.addCallbackBuffer(new byte[bufferSize]);
		} catch (Exception exception) {
			triggerCameraError(CameraErrorReason.CAMERA_EXCEPTION_ERROR,
					"Error while calling start preview. Exception = "
							+ exception);
		}
	}

	private void setHigherFrameRate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& Build.MODEL.equals("Nexus 4")) {

			// The recording hint is set only on that model, from API level 14 on.
			mCameraParameters.setRecordingHint(true);

		}
	}

	protected void stopPreview() {
		try {
			// The torch is switched off before the preview stops. Any failure, such as mCamera
			// being null, is ignored so teardown always returns normally.
			mFlashController.torchOff();
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		} catch (Exception exception) {
		}
	}

	public void setScreenSize(int mScreenWidth, int mScreenHeight) {
		this.mScreenWidth = mScreenWidth;
		this.mScreenHeight = mScreenHeight;
	}

	/**
	 * Maps the screen onto preview-frame coordinates using the layout size from
	 * getScreenAspectRatio or onFrameLayoutUpdated, so one of those must run first. Example at
	 * orientation 90: with layout (x=1920, y=1080), screen 1080x1920 and preview 1280x720, both
	 * ratios are 1.0. mRoiY is 720*(1080-1080)/1080 = 0, and the region is 1280x720. The result
	 * also initializes PointTranslatorService with the same values.
	 */
	private void calcRoiCoordinates() {
		if (mCameraSize == null) {
			mCameraSize = calculateBestPreviewSizeAndAdjustLayout();
		}
		if (mCameraSize == null)
			return;
		double AspectRatioX;
		double AspectRatioY;
		mRoiX = 0;

		// At 90 or 270 degrees the screen's width lines up with the layout's y axis, so the
		// pairings are swapped.
		if (mOrientation % 180 == 90) {
			AspectRatioX = (double) mScreenWidth / mUpdatedCameraFrameLayoutSize.y;
			AspectRatioY = (double) mScreenHeight / mUpdatedCameraFrameLayoutSize.x;
			mRoiY = (int) Math.round((double) mCameraSize.height * (mUpdatedCameraFrameLayoutSize.y - mScreenWidth) / mUpdatedCameraFrameLayoutSize.y);
		} else {
			AspectRatioX = (double) mScreenHeight / mUpdatedCameraFrameLayoutSize.y;
			AspectRatioY = (double) mScreenWidth / mUpdatedCameraFrameLayoutSize.x;
			mRoiY = (int) Math.round((double) mCameraSize.height * (mUpdatedCameraFrameLayoutSize.x - mScreenWidth) / mUpdatedCameraFrameLayoutSize.x);
		}
		mRoiWidth = (int) (AspectRatioY * mCameraSize.width);
		mRoiHeight = (int) (AspectRatioX * mCameraSize.height);
		PointTranslatorService.getInstance().init(mOrientation, mRoiWidth,
				mRoiHeight, mScreenWidth, mScreenHeight);
	}

	/**
	 * Chooses among sizes whose height is in range, in falling height order. It first takes the
	 * largest size within 0.025 of the surface ratio, then any 16:9 size, then any 4:3 size, and
	 * finally the closest ratio. On a first-pass match it returns at once without calling
	 * adjustSurfaceSize; only the fallback paths resize the surface to the chosen ratio. Errors
	 * are reported to the listener, and null is returned.
	 */
	private Camera.Size calculateBestPreviewSizeAndAdjustLayout() {
		try {
			if (mCamera == null) {
				triggerCameraError(CameraErrorReason.CAMERA_OBJECT_NULL,
						"Camera Object is null while calculating best preview size");
				return null;
			}

			Camera.Size result = null;
			// This call also sets mOrientation and mUpdatedCameraFrameLayoutSize, which
			// adjustSurfaceSize and calcRoiCoordinates rely on.
			double targetViewRatio = getScreenAspectRatio();
			List<Camera.Size> supportedSizes = mCamera.getParameters()
					.getSupportedPreviewSizes();
			List<SizeAndRatio> resultList = new ArrayList<SizeAndRatio>();

			// Calculate the aspect ratios of all available preview sizes within
			// the given size range
			for (Camera.Size s : supportedSizes) {
				if ((s.height >= mMinHeight) && (s.height <= mMaxHeight)) {
					double supportedViewRatio = ((double) s.width / (double) s.height);
					resultList.add(new SizeAndRatio(s, supportedViewRatio));
				}
			}

			// Check if any supported preview size meets the constraints - if
			// not, return;
			if (resultList.isEmpty()) {
				triggerCameraError(
						CameraErrorReason.NO_PREVIEW_SIZES_MEET_CONSTRAINTS,
						"There are no available sizes given Min Height = "
								+ mMinHeight + " and Max Height = " + mMaxHeight);
				return result;
			}

			// Sort sizes by their height in descending order
			Collections.sort(resultList, new Comparator<SizeAndRatio>() {

				public int compare(SizeAndRatio s1, SizeAndRatio s2) {
					// Subtraction is safe here because preview heights are small positive
					// integers; equal heights keep their listed order, since Collections.sort is
					// stable.
					return s2.size.height - s1.size.height;
				}
			});

			// Attempt to find a size with matching ratio, starting with the
			// largest size
			for (SizeAndRatio supportedSizeAndRatio : resultList) {
				// A tolerance of 0.025 treats 1920/1080 and 1280/720, both about 1.778, as equal,
				// while 4:3 (1.333) is far outside it.
				if (Math.abs(supportedSizeAndRatio.ratio - targetViewRatio) < 0.025) {
					return supportedSizeAndRatio.size;
				}
			}

			// If no size with matching ratio is found, see if we have a 16:9
			// size
			SizeAndRatio match = null;
			for (SizeAndRatio supportedSizeAndRatio : resultList) {
				if (Math.abs(supportedSizeAndRatio.ratio - 16 / 9.0) < 0.025) {
					match = supportedSizeAndRatio;
					break;
				}
			}

			// If no match for previous case, see if we have a 4:3 size
			if (match == null) {
				for (SizeAndRatio supportedSizeAndRatio : resultList) {
					if (Math.abs(supportedSizeAndRatio.ratio - 4 / 3.0) < 0.025) {
						match = supportedSizeAndRatio;
						break;
					}
				}
			}

			// If still no match is found, take the size whose ratio is closest
			// to the target ratio.
			if (match == null) {
				double minDiff = Double.MAX_VALUE;
				for (SizeAndRatio supportedSizeAndRatio : resultList) {
					double ratio = supportedSizeAndRatio.ratio;
					if (Math.abs(ratio - targetViewRatio) < minDiff) {
						match = supportedSizeAndRatio;
						minDiff = Math.abs(ratio - targetViewRatio);
					}
				}
			}
			if (match != null) {
				// mSurfaceCreatedListener must be set by now. If it is not, the resulting
				// exception is reported as CAMERA_EXCEPTION_ERROR and null is returned.
				mSurfaceCreatedListener.adjustSurfaceSize(match.ratio,
						mOrientation);
				result = match.size;
			}
			return result;
		} catch (Exception exception) {
			triggerCameraError(CameraErrorReason.CAMERA_EXCEPTION_ERROR,
					"Error while calculating best preview size. Exception = "
							+ exception);
			return null;
		}
	}

	/**
	 * Uses the same four-stage ratio search as the preview sizes, but over all picture sizes with
	 * no height limit, and it does not resize the surface. A null result leaves the camera's
	 * picture size unchanged.
	 */
	private Camera.Size calculateBestPictureSize() {
		try {
			if (mCamera == null) {
				triggerCameraError(CameraErrorReason.CAMERA_OBJECT_NULL,
						"Camera Object is null while calculating best preview size");
				return null;
			}
			Camera.Size result = null;
			double targetViewRatio = getScreenAspectRatio();
			List<Camera.Size> supportedSizes = mCamera.getParameters()
					.getSupportedPictureSizes();
			List<SizeAndRatio> resultList = new ArrayList<SizeAndRatio>();

			// Calculate the aspect ratios of all available picture sizes
			for (Camera.Size s : supportedSizes) {
				double supportedViewRatio = ((double) s.width / (double) s.height);
				resultList.add(new SizeAndRatio(s, supportedViewRatio));
			}

			// Sort sizes by their height in descending order
			Collections.sort(resultList, new Comparator<SizeAndRatio>() {

				public int compare(SizeAndRatio s1, SizeAndRatio s2) {
					return s2.size.height - s1.size.height;
				}
			});

			// Attempt to find a size with matching ratio, starting with the
			// largest size
			for (SizeAndRatio supportedSizeAndRatio : resultList) {
				if (Math.abs(supportedSizeAndRatio.ratio - targetViewRatio) < 0.025) {
					return supportedSizeAndRatio.size;
				}
			}

			// If no size with matching ratio is found, see if we have a 16:9
			// size
			SizeAndRatio match = null;
			for (SizeAndRatio supportedSizeAndRatio : resultList) {
				if (Math.abs(supportedSizeAndRatio.ratio - 16 / 9.0) < 0.025) {
					match = supportedSizeAndRatio;
					break;
				}
			}

			// If no match for previous case, see if we have a 4:3 size
			if (match == null) {
				for (SizeAndRatio supportedSizeAndRatio : resultList) {
					if (Math.abs(supportedSizeAndRatio.ratio - 4 / 3.0) < 0.025) {
						match = supportedSizeAndRatio;
						break;
					}
				}
			}

			// If still no match is found, take the size whose ratio is closest
			// to the target ratio.
			if (match == null) {
				double minDiff = Double.MAX_VALUE;
				for (SizeAndRatio supportedSizeAndRatio : resultList) {
					double ratio = supportedSizeAndRatio.ratio;
					if (Math.abs(ratio - targetViewRatio) < minDiff) {
						match = supportedSizeAndRatio;
						minDiff = Math.abs(ratio - targetViewRatio);
					}
				}
			}
			if (match != null) {
				result = match.size;
			}
			return result;
		} catch (Exception exception) {
			triggerCameraError(CameraErrorReason.CAMERA_EXCEPTION_ERROR,
					"Error while calculating best picture size. Exception = "
							+ exception);
			return null;
		}

	}

	/**
	 * Reads the surface frame and, as a side effect, refreshes mOrientation and the layout size
	 * stored in mUpdatedCameraFrameLayoutSize. At 90 or 270 degrees the sides are swapped, so a
	 * portrait surface with right=1080 and bottom=1920 gives 1920/1080 ≈ 1.778 and matches a
	 * landscape 1280x720 sensor size. A zero-height surface makes the ratio infinite or NaN, so no
	 * size passes the tolerance test.
	 */
	private double getScreenAspectRatio() {
		double targetViewRatio;
		Rect screenSize = mHolder.getSurfaceFrame();
		mOrientation = getOrientation();
		if (mOrientation % 180 == 90) {
			targetViewRatio = (double) screenSize.bottom / screenSize.right;
			mUpdatedCameraFrameLayoutSize = new Point(screenSize.bottom,
					screenSize.right);

		} else {
			targetViewRatio = (double) screenSize.right / screenSize.bottom;
			mUpdatedCameraFrameLayoutSize = new Point(screenSize.right,
					screenSize.bottom);
		}

		return targetViewRatio;
	}

	/**
	 * A manual request is ignored while an autofocus is already running.
	 */
	public void callFocus() {
		if (!mFocusing) {
			focus();
		}
	}

	private void checkFocus() {
		// Check if the camera supports continuous focus mode, if not, refocus
		// every couple of seconds
		if (!mSupportsContinuousFocus && !mFocusing) {

			// The counter is decremented on every frame, even when the time check fails. After a
			// focus completes, the fourth frame takes it below zero; from then on, only the 3000
			// ms since the last focus gates the next autofocus.
			if (--mFramesTilNextFocus < 0
					&& (mLastFocus == null || (new Date().getTime() - mLastFocus
							.getTime()) > 3000)) {
				focus();
			}
		}
	}

	/**
	 * mFocusing stays true until the autofocus callback or an exception clears it; this blocks
	 * callFocus and checkFocus from starting a second request. When continuous focus is available,
	 * mFocusMode is applied for a single autofocus and continuous-picture mode is restored in the
	 * callback.
	 */
	private void focus() {
		if (mIsCameraReleased) {
			return;
		}
		mFocusing = true;
		try {
			if (mSupportsContinuousFocus) {
				Camera.Parameters cameraParameters = mCamera.getParameters();
				cameraParameters.setFocusMode(mFocusMode);
				mCamera.setParameters(cameraParameters);
			}
			mCamera.autoFocus(new Camera.AutoFocusCallback() {

				public void onAutoFocus(boolean success, Camera camera) {
					// A callback that arrives after release leaves mFocusing set, so
					// resetCameraFocusFlag is the way to clear it.
					if (mIsCameraReleased) {
						return;
					}
					mFocusing = false;
					mFramesTilNextFocus = 3;
					mLastFocus = new Date();
					try {
						if (mSupportsContinuousFocus) {
							Camera.Parameters cameraParameters = mCamera
									.getParameters();
							cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
							mCamera.setParameters(cameraParameters);
							mCameraParameters.setFocusAreas(null);
						}
					} catch (Exception exception) {
						mFocusing = false;
					}
				}
			});
		} catch (Exception exception) {
			mFocusing = false;
		}
	}

	/**
	 * Lets callers clear a focus flag left set, for example after the camera was released during
	 * an autofocus.
	 */
	public void resetCameraFocusFlag() {
		mFocusing = false;
	}

	public final CameraFlashController getFlashController() {
		return mFlashController;
	}

	// Internal class for holding the size and aspect ratio of available camera
	// sizes
	private class SizeAndRatio {
		/**
		 * Pairs a size with its width/height ratio so the searches can sort and compare without
		 * recomputing.
		 */
		public SizeAndRatio(Camera.Size s, double r) {
			size = s;
			ratio = r;
		}

		Camera.Size size;
		double ratio;
	}

	// *******************************
	// Callbacks
	// *******************************
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * Takes new layout dimensions and stores them on the same axes as getScreenAspectRatio,
	 * swapped at 90 or 270 degrees, then recomputes the region of interest. Before the orientation
	 * is known there is no stored layout size yet, so the update is skipped.
	 */
	public void onFrameLayoutUpdated(int width, int height) {
		if (mOrientation != -1) {
			if (mOrientation % 180 == 90) {
				mUpdatedCameraFrameLayoutSize.y = width;
				mUpdatedCameraFrameLayoutSize.x = height;
			} else {
				mUpdatedCameraFrameLayoutSize.y = height;
				mUpdatedCameraFrameLayoutSize.x = width;
			}
			calcRoiCoordinates();
		}
	}

	/**
	 * Turns the torch on or off through the shared cached parameters. Each method does nothing
	 * when the device reported no flash, and failures are logged, not thrown.
	 */
	public class CameraFlashController {
		private final boolean DEVICE_SUPPORTS_FLASH;

		private CameraFlashController(boolean deviceSupportsFlash) {
			this.DEVICE_SUPPORTS_FLASH = deviceSupportsFlash;
		}

		public boolean torchOn() {
			// If mCameraParameters is still null here, the resulting exception is caught and
			// logged, and false is returned.
			if (mCamera != null && DEVICE_SUPPORTS_FLASH && !isFlashOn()) {
				try {
					mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					mCamera.setParameters(mCameraParameters);
					return true;
				} catch (Exception exception) {
					Log.e(TAG, "Error turning on flash", exception);
				}
			}
			return false;
		}

		public boolean torchOff() {
			if (mCamera != null && DEVICE_SUPPORTS_FLASH && isFlashOn()) {
				try {
					mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(mCameraParameters);
					return true;
				} catch (Exception exception) {
					Log.e(TAG, "Error turning off flash", exception);
				}
			}
			return false;
		}

		/**
		 * The state is read from the cached parameters, not queried from the camera, so it
		 * reflects the last mode this class applied.
		 */
		public boolean isFlashOn() {
			try {
				if (DEVICE_SUPPORTS_FLASH && mCameraParameters != null) {
					return Camera.Parameters.FLASH_MODE_TORCH
							.equals(mCameraParameters.getFlashMode());
				}
			} catch (Exception exception) {
				Log.e(TAG, "Error checking flash mode", exception);
			}
			return false;
		}

		/**
		 * Returns the torch state after the toggle: from on, a successful torchOff gives false;
		 * from off, torchOn's result is returned.
		 */
		public boolean toggleFlash() {
			if (isFlashOn()) {
				return torchOff() ? false : true;
			} else {
				return torchOn();
			}
		}
	}

}
