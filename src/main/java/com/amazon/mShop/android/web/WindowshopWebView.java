package com.amazon.mShop.android.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.amazon.android.webkit.AmazonPictureReadyListener;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.windowshop.web.WSMutableContextWrapper;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.cordova.CordovaInterface;

/**
 * The MASH web view of the Windowshop app. It runs in a mutable context, so that one web view
 * (warmed, or retained by its fragment) can move from one activity to the next: setBaseContext
 * rebinds it, and setBaseCordovaInterface names the Cordova interface that its plugins go through.
 */
public class WindowshopWebView extends MASHWebView {
    /** Set from the debug settings: web views created afterwards draw in software. */
    private static boolean sUseSoftwareRendering;

    private final WSMutableContextWrapper mContextWrapper;
    /** Made on first use: the MASH web view's constructor adds its interfaces before this class's fields are set. */
    private Set<String> mJavascriptInterfaceNames;

    /** Receives whether web views are to draw in software. */
    public interface ShouldForceSoftwareRenderingCallback {
        void onShouldForceSoftwareRendering(boolean needForceSoftwareRendering);
    }

    public WindowshopWebView(final Context context) {
        this(new WSMutableContextWrapper(context));
    }

    private WindowshopWebView(final WSMutableContextWrapper contextWrapper) {
        super(contextWrapper, contextWrapper);
        mContextWrapper = contextWrapper;
        if (sUseSoftwareRendering) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void setUseSoftwareRendering(final boolean useSoftwareRendering) {
        sUseSoftwareRendering = useSoftwareRendering;
    }

    public static void shouldForceSoftwareRendering(final ShouldForceSoftwareRenderingCallback callback) {
        callback.onShouldForceSoftwareRendering(sUseSoftwareRendering);
    }

    /** Clears the web views' cache (pages, scripts, images) and their form data. */
    public static void clearCaches(final Context context) {
        final WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.clearFormData();
        webView.destroy();
    }

    /** Binds this web view to another context, e.g. the activity that now shows it. */
    public void setBaseContext(final Context context) {
        mContextWrapper.setBaseContext(context);
    }

    public Context getBaseContext() {
        return mContextWrapper.getBaseContext();
    }

    public void setBaseCordovaInterface(final CordovaInterface cordovaInterface) {
        mContextWrapper.setBaseCordovaInterface(cordovaInterface);
    }

    /** The Cordova interface that this web view was initialized with; it hands on to the base one. */
    public CordovaInterface getWrapperCordova() {
        return mContextWrapper;
    }

    public void handleResume(final boolean keepRunning, final boolean activityResultKeepRunning) {
        getCordovaWebView().handleResume(keepRunning);
    }

    public void handlePause(final boolean keepRunning) {
        getCordovaWebView().handlePause(keepRunning);
    }

    @Override
    public void addJavascriptInterface(final Object object, final String name) {
        super.addJavascriptInterface(object, name);
        if (mJavascriptInterfaceNames == null) {
            mJavascriptInterfaceNames = new LinkedHashSet<String>();
        }
        mJavascriptInterfaceNames.add(name);
    }

    @Override
    public void removeJavascriptInterface(final String name) {
        super.removeJavascriptInterface(name);
        mJavascriptInterfaceNames.remove(name);
    }

    public void removeAllJavascriptInterfaces() {
        for (final String name : mJavascriptInterfaceNames.toArray(new String[0])) {
            removeJavascriptInterface(name);
        }
    }

    /** Shows a blank page first, so that the previous page does not show while the next one loads. */
    public void loadBlankUrlBeforeReal(final String url) {
        loadBlankUrl();
        loadUrl(url);
    }

    /** Shows a blank page, e.g. while the view waits for its next page. */
    public void loadBlankUrl() {
        loadUrl("about:blank");
    }

    /**
     * Draws the given area of this view (view pixels) into a bitmap scaled to outWidth pixels wide
     * and hands it to the listener.
     */
    public void capturePicture(final int x, final int y, final int width, final int height, final int outWidth,
            final AmazonPictureReadyListener listener) {
        final float scale = (float) outWidth / width;
        final Bitmap bitmap = Bitmap.createBitmap(outWidth, Math.max(1, Math.round(height * scale)), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-x, -y);
        draw(canvas);
        listener.onPictureReady(bitmap);
    }
}
