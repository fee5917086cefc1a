/*
 * Backs a web view's file chooser. onShowFileChooser builds a system chooser over
 * ACTION_GET_CONTENT for the page's first accepted type. It adds the capture intents that the type
 * and the held permissions allow, then starts the chooser through Cordova. The result callback
 * turns the picked content or captured photo into one URI for the page. The image path holder
 * carries the capture file's path from intent creation to result handling.
 */
package com.amazon.mobile.mash.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.amazon.mobile.mash.util.Holder;
import com.amazon.mobile.mash.util.MediaIntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * Answers an HTML file input: lets the user pick a file of the accepted type, or capture one with
 * the camera or recorder when the app holds the permissions, and hands the result to the page.
 */
public class HTMLFileInputDelegate {
    /**
     * The request code under which Cordova sends the chooser's result back to the anonymous plugin
     * below.
     */
    static final int REQUEST_CODE = 10004;

    private final CordovaInterface mCordova;
    private final ValueCallback<Uri[]> mFilePathCallback;
    private final WebChromeClient.FileChooserParams mFileChooserParams;
    private final Holder<String> mImagePathHolder = new Holder<>();

    public HTMLFileInputDelegate(CordovaInterface cordova, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        mCordova = cordova;
        mFilePathCallback = filePathCallback;
        mFileChooserParams = fileChooserParams;
    }

    private String getAcceptType() {
        final String[] types = mFileChooserParams == null ? null : mFileChooserParams.getAcceptTypes();
        if (types != null && types.length > 0 && MediaIntentHelper.isValidType(types[0])) {
            return types[0];
        }
        return "*/*";
    }

    private boolean hasPermissions(String type) {
        final String[] permissions = MediaIntentHelper.getPermissionsOfType(type);
        // A type with no permission list needs none. Otherwise every listed permission must be
        // held, and one missing permission removes all capture options.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!mCordova.hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private List<Intent> createCaptureIntents(String type) {
        final List<Intent> intents = new ArrayList<>();
        if (!hasPermissions(type)) {
            return intents;
        }
        if ("image/*".equals(type) || "*/*".equals(type)) {
            final Intent image = MediaIntentHelper.createImageCaptureIntentSafe(
                    mCordova.getActivity(), mImagePathHolder);
            if (image != null) {
                intents.add(image);
            }
        }
        if ("video/*".equals(type) || "*/*".equals(type)) {
            intents.add(MediaIntentHelper.createVideoCaptureIntent(0));
        }
        if ("audio/*".equals(type) || "*/*".equals(type)) {
            intents.add(MediaIntentHelper.createAudioCaptureIntent());
        }
        return intents;
    }

    /**
     * @return true if the chooser was shown; the page's callback then gets the chosen file, or null
     */
    public boolean onShowFileChooser() {
        // With no activity nothing can be launched, so false tells the caller the chooser was not
        // shown and the callback won't be called.
        if (mCordova == null || mCordova.getActivity() == null) {
            return false;
        }
        final String type = getAcceptType();
        final Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType(type);
        final Intent chooser = Intent.createChooser(contentIntent, null);
        final List<Intent> captureIntents = createCaptureIntents(type);
        // The capture intents appear beside the content pickers; an empty array leaves only the
        // pickers.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toArray(new Intent[0]));

        mCordova.startActivityForResult(new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                final Uri path = MediaIntentHelper.extractPath(mCordova.getActivity(), resultCode,
                        intent, mImagePathHolder);
                // A null path reaches the page as null, not as a one-element array that holds
                // null.
                mFilePathCallback.onReceiveValue(path == null ? null : new Uri[] {path});
            }
        }, chooser, REQUEST_CODE);
        return true;
    }
}
