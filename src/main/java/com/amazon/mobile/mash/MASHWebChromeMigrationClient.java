/*
 * Handles console output, geolocation prompts and HTML file inputs for a Cordova web view, falling
 * back on Cordova's default handling. Geolocation is gated by a per-instance flag set at
 * construction rather than by the type of the host activity. When the flag allows it, a prompt is
 * granted at once if the declared location permissions are already held. Otherwise the permissions
 * are requested through the Cordova interface, with an anonymous plugin relaying the result. File
 * chooser requests try the MASH delegate first and hand the caller's callback through unwrapped.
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
import com.amazon.mobile.mash.util.ContextPermissionChecker;
import com.amazon.mobile.mash.util.MASHDebug;
import com.amazon.mobile.mash.util.PermissionChecker;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * WebChromeClient for use with the MASH API, post Cordova Migration.
 */
public class MASHWebChromeMigrationClient extends SystemWebChromeClient {

    private static final String TAG = MASHWebChromeMigrationClient.class.getSimpleName();
    private CordovaInterface mCordova;
    /**
     * Defaults to true, so the two-argument constructor allows geolocation prompts; only the
     * three-argument constructor can turn them off.
     */
    private boolean mAllowGeolocation = true;

    public MASHWebChromeMigrationClient(final CordovaInterface cordova, final MASHWebView view) {
        super((SystemWebViewEngine) view.getCordovaWebView().getEngine());
        mCordova = cordova;
    }


    public MASHWebChromeMigrationClient(final CordovaInterface cordova, final MASHWebView view,
            final boolean allowGeolocation) {
        // Chains to the other constructor so the engine and Cordova interface setup is shared
        // before the flag is set.
        this(cordova, view);
        mAllowGeolocation = allowGeolocation;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Only log non error dialogs if debugging is enabled
        if (MASHDebug.isEnabled() ||
                consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            return super.onConsoleMessage(consoleMessage);
        }

        // True marks non-error messages as handled, suppressing them when debugging is off.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        final Context context = parentEngine.getView().getContext();

        // Deny geolocation without prompting if it is not allowed for this client
        if (!mAllowGeolocation) {
            // Denied with retain false, so the WebView asks again on the next request rather than
            // remembering the refusal.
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
                    // Only request code 1, the one used in the requestPermissions call below, is
                    // answered; any other code leaves the callback pending.
                    if (requestCode == 1) {
                        boolean permissionGranted = false;
                        for (final int result: grantResults) {
                            // OR over all results: one granted permission of the two suffices,
                            // while an empty result array denies.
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
        // The delegate runs first; the parent client receives the callback only if the delegate
        // returns false.
        return new HTMLFileInputDelegate(
                    mCordova,
                    filePathCallback,
                    fileChooserParams
               ).onShowFileChooser()
               || super.onShowFileChooser(webView, filePathCallback,
                    fileChooserParams);
    }
}
