/*
 * Checks the camera fragment under Robolectric with a shadowed back camera. The fragment is added
 * to an activity, and the test waits for its preview view to appear in the layout. It then hands
 * that preview a surface holder with a real frame size, pushes one preview buffer through the
 * shadow camera, and checks that the buffer reaches the registered listener unchanged. A second
 * test drives a preview built outside the fragment to check the error path, and a third measures
 * the camera2 texture view on its own.
 */
package com.a9.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.a9.cameralibrary.camera2.AutoFitTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera fragment opens the back camera once its view is laid out, puts the preview into its
 * layout, and hands each preview frame to the registered frame listener; a preview without a
 * camera reports the error to that listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A9CameraFragmentT1Test {
    /**
     * Records what the preview reports, keeping the frame arrays themselves so a test can check
     * identity, and only the reason of each error.
     */
    static class Frames implements FragmentCameraFrameListener {
        final List<byte[]> frames = new ArrayList<>();
        final List<CameraErrorReason> errors = new ArrayList<>();

        @Override
        public void onReceiveFrame(byte[] image, int imageWidth, int imageHeight, int imageStride,
                int pixelFormat, int roiX, int roiY, int roiWidth, int roiHeight, long timestamp) {
            frames.add(image);
        }

        @Override
        public void onCameraError(CameraErrorReason reason, String message) {
            errors.add(reason);
        }
    }

    @Before
    public void addBackCamera() {
        final Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers camera id 0 with Robolectric's camera shadow, the id the first test later
        // expects the fragment to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void previewOfTheBackCameraHandsFramesToTheListener() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final A9CameraFragmentT1 fragment = new A9CameraFragmentT1();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        assertEquals(CameraOpenMode.FIRST_BACK_FACING, fragment.getCameraOpenMode());

        final ViewGroup layout = (ViewGroup) fragment.getView();
        FragmentA9CameraPreview preview = null;
        // The preview appears only after later main-looper work, so the loop idles the looper and
        // sleeps 10 ms between checks, giving up after 500 tries, about five seconds plus idling
        // time.
        for (int i = 0; i < 500 && preview == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof FragmentA9CameraPreview) {
                preview = (FragmentA9CameraPreview) layout.getChildAt(0);
            } else {
                Thread.sleep(10);
            }
        }
        assertNotNull(preview);
        // The fragment hands back the same preview it placed in the layout, not a new one.
        assertSame(preview, fragment.newCameraPreview());

        final Frames listener = new Frames();
        fragment.registerCameraFrameListener(listener);
        // The device's surface: Robolectric's holder has no frame, so the preview gets one of a
        // 1080 x 1920 screen.
        final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 1080, 1920);
            }
        };
        // Swapping the private field as well as passing the holder makes any later use of the
        // stored holder see the same 1080 x 1920 frame.
        ReflectionHelpers.setField(preview, "mHolder", holder);
        preview.surfaceCreated(holder);
        assertEquals(new ArrayList<CameraErrorReason>(), listener.errors);

        final Camera camera = ReflectionHelpers.getField(preview, "mCamera");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(camera);
        final byte[] frame = new byte[16];
        // The shadow delivers the buffer to the preview callback set on the opened camera; one
        // call must yield exactly one frame, and the same array rather than a copy.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(1, listener.frames.size());
        assertSame(frame, listener.frames.get(0));

        fragment.pauseCamera();
        // Pausing removes the preview view from the fragment's layout.
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void previewWithoutACameraReportsTheError() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Frames listener = new Frames();
        // Built directly instead of by the fragment, this preview must report exactly one error,
        // CAMERA_OBJECT_NULL, when its surface is created.
        final FragmentA9CameraPreview preview = new FragmentA9CameraPreview(activity, listener);
        preview.surfaceCreated(preview.getHolder());
        assertEquals(1, listener.errors.size());
        assertEquals(CameraErrorReason.CAMERA_OBJECT_NULL, listener.errors.get(0));
    }

    /** The camera2 preview view keeps the ratio it is given inside the space offered. */
    @Test
    public void autoFitTextureViewKeepsTheRatioItIsGiven() {
        final AutoFitTextureView view = new AutoFitTextureView(RuntimeEnvironment.getApplication());
        view.setAspectRatio(3, 4);
        // With a 3:4 ratio and 1080 x 1920 offered, the width fills 1080 and the height becomes
        // 1080 * 4 / 3 = 1440, which fits under 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(1440, view.getMeasuredHeight());
    }
}
