/*
 * Routes Cordova web view callbacks for console output, geolocation prompts and HTML file inputs,
 * keeping Cordova's default handling as the fallback. Console messages reach the parent client
 * only when debugging is on or the message is an error. A geolocation prompt is answered at once
 * when the host is an embedded browser or the app already holds the declared location permissions.
 * Otherwise the stored Cordova interface requests those permissions and an anonymous plugin relays
 * the outcome to the WebView callback. File chooser requests go to the MASH file input delegate
 * first, and to the parent client only when the delegate declines.
 */
package com.amazon.mobile.mash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.amazon.mobile.mash.api.HTMLFileInputDelegate;
import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.embeddedbrowser.EmbeddedBrowserActivity;
import com.amazon.mobile.mash.util.ContextPermissionChecker;
import com.amazon.mobile.mash.util.MASHDebug;
import com.amazon.mobile.mash.util.PermissionChecker;
import com.amazon.mobile.mash.util.ValueCallbackOnce;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * WebChromeClient for use with the MASH API.
 */
public class MASHWebChromeClient extends SystemWebChromeClient {

    private static final String TAG = MASHWebChromeClient.class.getSimpleName();
    /**
     * Used for permission requests and file chooser handling; the geolocation path casts it to
     * MASHCordovaInterface, so callers must pass that type whenever prompts can occur.
     */
    private CordovaInterface mCordova;

    public MASHWebChromeClient(final CordovaInterface cordova, final MASHWebView view) {
        // The view's Cordova engine must be a SystemWebViewEngine, or this cast throws
        // ClassCastException.
        super((SystemWebViewEngine) view.getCordovaWebView().getEngine());

        mCordova = cordova;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Only log non error dialogs if debugging is enabled
        if (MASHDebug.isEnabled() ||
                consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            return super.onConsoleMessage(consoleMessage);
        }

        // Returning true marks the message as handled, so non-error output is dropped when
        // debugging is off.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        final Context context = parentEngine.getView().getContext();

        // Do not prompt for permissions if the parent context is an EmbeddedBrowserActivity
        if (context instanceof EmbeddedBrowserActivity) {
            // Denies without retaining the choice, so the next request from this origin reaches
            // this method again.
            callback.invoke(origin, false, false);
            return;
        }

        final PermissionChecker permissionChecker = new ContextPermissionChecker();
        // Only prompt for Geolocation Permission if 1] it's declared in the manifest
        // and 2] we don't currently have the permission in the application.
        final String[] geoPermissions = permissionChecker.findDeclaredPermissions(context,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }
        );
        final boolean hasAllGeoPermissions = permissionChecker.hasPermissions(context, geoPermissions);
        if (hasAllGeoPermissions) {
            // Granted without retaining, so the permission check runs again on every prompt.
            callback.invoke(origin, true , false);
        } else {
            // Wrap the permission result inside a CordovaPlugin so that
            // CordovaInterface.requestPermissions() can be used.
            final CordovaPlugin plugin = new CordovaPlugin() {
                @Override
                public void onRequestPermissionResult(int requestCode, String[] permissions,
                                                      int[] grantResults) {
                    // Matches the request code 1 passed to requestPermissions below; results with
                    // any other code leave the callback unanswered.
                    if (requestCode == 1) {
                        boolean permissionGranted = false;
                        for (final int result: grantResults) {
                            // Any single grant is enough: granting only coarse location still
                            // allows geolocation, while an empty result array leaves the flag
                            // false and denies.
                            permissionGranted = permissionGranted ||
                                    (result == PackageManager.PERMISSION_GRANTED);
                        }
                        if (permissionGranted) {
                            callback.invoke(origin, true , false);
                        } else {
                            callback.invoke(origin, false, false);
                        }
                    }
                }
            };
            ((MASHCordovaInterface) mCordova).requestPermissions(
                    plugin, 1, geoPermissions);
        }
    }

    @Override
    public boolean onShowFileChooser(final WebView webView,
            final ValueCallback<Uri[]> filePathCallback,
            final WebChromeClient.FileChooserParams fileChooserParams) {
        // The same wrapper goes to both the delegate and the parent client, so whichever one
        // handles the request reports through it.
        final ValueCallbackOnce<Uri[]> singleUseFilePathCallback = new ValueCallbackOnce<>(
                filePathCallback);
        // Short-circuit order: the parent client's chooser opens only when the delegate returns
        // false.
        return new HTMLFileInputDelegate(
                    mCordova,
                    singleUseFilePathCallback,
                    fileChooserParams
               ).onShowFileChooser()
               || super.onShowFileChooser(webView, singleUseFilePathCallback,
                    fileChooserParams);
    }
}
