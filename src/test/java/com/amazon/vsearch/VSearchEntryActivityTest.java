/*
 * Walks visual search end to end in one Robolectric test. startScanIt queues an Intent for
 * VSearchEntryActivity, and the activity is built from that same Intent so it gets the extras
 * startScanIt set. The test checks the activity's A9VSAndroidFragment for its modes, camera
 * fragment and current page, then feeds the style page's PhotoView a bitmap, measure and layout,
 * and forwards a product to check the detail-page Intent. Last, it points
 * LondonCallingEndpointCaller at a local ServerSocket and reads the raw HTTP request. All steps
 * share the application and its main looper, which is idled after each step that may post work, so
 * their order matters.
 */
package com.amazon.vsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.util.ScanItDebugConstants;
import com.amazon.vsearch.modes.v2.londoncalling.endpoint.LondonCallingEndpointCaller;
import com.amazon.vsearch.uploadphoto.crop.PhotoView;
import com.amazon.vsearch.v2.StyleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app opens the camera search (ActivityUtils.startScanIt); VSearchEntryActivity shows the
 * visual search fragment with the modes of res/xml/a9vs_default_modes.xml on its pager, the first
 * of them current; its photo view reports where a photo lands after a resize. A product that
 * the search hands on opens its detail page. The style feed's endpoint call sends the device
 * metadata as its body.
 */
@RunWith(RobolectricTestRunner.class)
public class VSearchEntryActivityTest {

    @Test
    public void scanItOpensTheCameraSearchOnItsModes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Granted before the launch, so the activity starts and sets up with camera and storage
        // access already in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs anything posted during application startup before the launch begins.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityUtils.startScanIt(app, "ref_test", false);
        // getNextStartedActivity takes the Intent off the shadow's queue; it is reused below so
        // the activity receives what startScanIt put on it.
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VSearchEntryActivity.class.getName(), started.getComponent().getClassName());

        final ActivityController<VSearchEntryActivity> controller =
                Robolectric.buildActivity(VSearchEntryActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().getFragment() instanceof A9VSAndroidFragment);
        final A9VSAndroidFragment fragment = (A9VSAndroidFragment) controller.get().getFragment();
        final List<Mode> modes = fragment.getModesManager().getModesList();
        // Exactly one mode is expected, backed by StyleFragment.
        assertEquals(1, modes.size());
        assertEquals(StyleFragment.class.getName(), modes.get(0).getFragmentClassName());
        assertNotNull(fragment.getCameraFragment());
        // The pager shows the first mode and the host takes it as the current mode.
        assertTrue(fragment.getCurrentFragment() instanceof StyleFragment);
        assertTrue(fragment.isCurrentStyle());

        // A photo in the style mode is reported where it lands once the view takes a new size.
        final PhotoView photo = fragment.getCurrentFragment().getView().findViewById(R.id.upload_photo_image_view);
        // A one-element array lets the lambda record the rect, since a local captured by a lambda
        // must be effectively final.
        final RectF[] shown = new RectF[1];
        photo.setUpdateImageListener(() -> shown[0] = photo.getDisplayRect());
        // A 100x50 bitmap in a 400x400 view: per the assertions below, the 2:1 image is scaled to
        // the full 400 px width, giving a display rect about 400 wide and 200 high.
        photo.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        photo.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        photo.layout(0, 0, 400, 400);
        // Runs any work the layout posted before shown[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photo.getDisplayRect(), shown[0]);
        // Width is compared within half a pixel because the rect holds floats.
        assertEquals(photo.getWidth(), shown[0].width(), 0.5f);

        fragment.forwardToActivity(new ProductController("B00TESTASIN", new ClickStreamTag("ref_test")));
        final Intent detail = shadowOf(app).getNextStartedActivity();
        // The detail Intent carries the web view URL, here a product path on localhost ending in
        // the forwarded ASIN.
        assertTrue(detail.getStringExtra(WebConstants.getWebViewUrlKey()).startsWith("http://localhost/dp/B00TESTASIN"));

        // The endpoint's beta setting points it at this machine; the call posts the metadata part.
        try (ServerSocket server = new ServerSocket(0)) {
            // Ten-second timeouts on accept and on reads keep the test from hanging if the request
            // never comes.
            server.setSoTimeout(10000);
            // The preference file name and keys must be the ones the caller reads; commit writes
            // synchronously, so the values are set before trigger runs.
            app.getSharedPreferences("com.amazon.mShop.search.viewit", Context.MODE_PRIVATE).edit()
                    .putBoolean(ScanItDebugConstants.PREF_KEY_LONDON_CALLING_BETA_ENABLED, true)
                    .putString(ScanItDebugConstants.PREF_KEY_LONDON_CALLING_BETA_URL,
                            "http://127.0.0.1:" + server.getLocalPort() + "/explore-looks").commit();
            LondonCallingEndpointCaller.getInstance(VSearchApp.getInstance().getParams(),
                    VSearchApp.getA9VSClientAccountInfo(), VSearchApp.getInstance().getContext()).trigger(null, false);
            try (Socket client = server.accept()) {
                client.setSoTimeout(10000);
                final String request = readRequest(client.getInputStream());
                // The request line must be a POST to the beta path with a query string, and the
                // multipart body must hold a part named query_metadata.
                assertTrue(request, request.startsWith("POST /explore-looks?"));
                assertTrue(request, request.contains("name=\"query_metadata\""));
                // A minimal 200 reply with the two-byte body "{}" ends the exchange, so the caller
                // is not left waiting.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The request's head and, as long as its Content-Length says, its body. */
    private static String readRequest(final InputStream in) throws Exception {
        // Bytes are read one at a time, so the loop can stop exactly at the end of the body
        // without waiting for the stream to close.
        final ByteArrayOutputStream read = new ByteArrayOutputStream();
        int headEnd = -1;
        int length = 0;
        // While headEnd is -1 the loop keeps reading; after that it stops at headEnd + length, so
        // a 200-byte head with Content-Length 350 stops after 550 bytes.
        while (headEnd < 0 || read.size() < headEnd + length) {
            final int b = in.read();
            // At end of stream the bytes read so far are returned, even if the body is short.
            if (b < 0) {
                break;
            }
            read.write(b);
            final String text = read.toString("UTF-8");
            if (headEnd < 0 && text.endsWith("\r\n\r\n")) {
                headEnd = text.length();
                // The header is matched case-insensitively; without one, length stays 0 and the
                // blank line after the head ends the read.
                final Matcher m = Pattern.compile("(?i)content-length: *(\\d+)").matcher(text);
                length = m.find() ? Integer.parseInt(m.group(1)) : 0;
            }
        }
        return read.toString("UTF-8");
    }
}
