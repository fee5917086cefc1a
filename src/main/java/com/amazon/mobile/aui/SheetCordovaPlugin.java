/*
 * Lets JavaScript move its own Cordova web view into a bottom sheet and back, while a bitmap
 * snapshot of the page fills the web view's original parent. execute routes the actions.
 * prepareSheet takes the snapshot, builds the dialog and locks portrait. showSheet detaches the
 * web view and shows the dialog. hideSheet or any other dismissal reattaches the web view beneath
 * the snapshot through onDismiss. removeSheet removes the snapshot and restores the orientation.
 * Progress goes back as kept-alive OK results sheetPrepared, sheetShown and sheetHidden. The pause
 * and resume hooks carry the snapshot bitmap over and forward to the dialog.
 */
package com.amazon.mobile.aui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amazon.mobile.mash.api.MASHCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SheetCordovaPlugin extends MASHCordovaPlugin implements DialogInterface.OnDismissListener {
    protected final static String TAG = SheetCordovaPlugin.class.getSimpleName();

    private final SnapshotViewFactory mSnapshotViewFactory;

    /**
     * Only the first callback context ever passed to execute is stored; every later result goes to
     * it, even for actions called with another context.
     */
    private CallbackContext mCallback;
    private BottomSheetDialog mSheet;
    private SnapshotView mSnapshot;
    /**
     * The parent the web view had at initialize time; the snapshot and the returning web view are
     * both added to it.
     */
    private ViewGroup mParentView;
    private Bitmap mWebViewSnapshot;
    /**
     * The requested orientation from before the portrait lock. It is recorded only when
     * prepareSheet finds no existing snapshot.
     */
    private int mOriginalOrientation;
    /**
     * Delays in milliseconds given to Handler.postDelayed.
     */
    private final int PAGE_REPAINT_WAIT = 150;
    private final int ORIENTATION_CHANGE_REPAINT_WAIT = 250;

    public SheetCordovaPlugin(SnapshotViewFactory sf) {
        mSnapshotViewFactory = sf;
    }

    public SheetCordovaPlugin() {
        this(SnapshotViewFactory.getInstance());
    }

    @Override
    public String getServiceName() {
        return "AUISheetPlugin";
    }

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        if (mCallback == null) {
            mCallback = callbackContext;
        }
        switch (action) {
            case "prepareSheet": {
                try {
                    // A missing key or wrong type throws JSONException, which is reported to this
                    // call's context while execute still returns true. closeMessage is required
                    // even when the close control is disabled.
                    prepareSheet(args.getInt("height"), args.getDouble("duration"), args.getBoolean("closeEnabled"), args.getString("closeMessage"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error while parsing JSON", e);
                    callbackContext.error("failed to parse JSON");
                }
                break;
            }
            case "showSheet": {
                showSheet();
                break;
            }
            case "hideSheet": {
                hideSheet();
                break;
            }
            case "removeSheet": {
                removeSheet();
                break;
            }
            case "changeHeight": {
                try {
                    changeHeight(args.getInt("height"), args.getDouble("duration"));
                } catch (JSONException e) {
                    Log.e(TAG, "Error while parsing JSON", e);
                    callbackContext.error("failed to parse JSON");
                }
                break;
            }
            default: {
                Log.e(TAG, "Unrecognized action: " + action);
                // Returning false tells Cordova the action was not handled.
                return false;
            }
        }
        return true;
    }

    @Override
    public void initialize (CordovaInterface p_cordova, CordovaWebView webView) {
        super.initialize(p_cordova, webView);
        mParentView = (ViewGroup) webView.getView().getParent();
    }

    // Keep the web view snapshot across pause and resume while the sheet is shown.
    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        // Keeps a reference to the current bitmap and lets the dialog schedule detaching its
        // content.
        if (isSheetShown()) {
            mWebViewSnapshot = mSnapshot.getBitmap();
            mSheet.onPause();
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        // Restores the bitmap and puts the snapshot on top. The web view is detached from any
        // parent first because mSheet.onResume adds it to the sheet.
        if (isSheetShown()) {
            View webviewView = webView.getView();
            mSnapshot.setBitmap(mWebViewSnapshot);
            mSnapshot.bringToFront();

            if (webviewView.getParent() != null) {
                ViewGroup parent = (ViewGroup) webView.getView().getParent();
                parent.removeView(webView.getView());
            }

            mSheet.onResume();
            mWebViewSnapshot = null;
        }
    }

    private void prepareSheet(int height, double duration, boolean closeEnabled, String closeMessage) {
        if (!isSheetShown()) {
            // A leftover snapshot means an earlier prepare ran without removeSheet. For example,
            // after prepare, hide and prepare again, the old snapshot view is removed and the
            // orientation saved the first time is kept.
            final boolean alreadyLocked = mSnapshot != null;
            if (alreadyLocked) {
                mParentView.removeView(mSnapshot);
            }
            final BottomSheetDialog.Builder sheetDialog = new BottomSheetDialog.Builder(cordova.getActivity());
            mSnapshot = mSnapshotViewFactory.create(cordova.getActivity());

            // An empty closeMessage becomes null, so the close control shows the icon instead of
            // text.
            mSheet = sheetDialog.setContentView(webView.getView())
                .setOnHideListener(this)
                .setHeight(height)
                .setCloseEnabled(closeEnabled)
                .setCloseMessage(closeMessage.equals("") ? null : closeMessage)
                .build();

            // In landscape the screenshot is deferred so that it captures the page after the
            // portrait lock below has laid it out; in portrait it is taken immediately.
            if (cordova.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                takeScreenShotAfterRepaint();
            } else {
                takeScreenShot();
            }

            if (!alreadyLocked) {
                changeToPortraitAndLockOrientation();
            }

            // redraw the web view
            webView.getView().invalidate();
        }
    }

    private void takeScreenShotAfterRepaint() {
        // Take the screenshot after the next layout pass
        final ViewTreeObserver observer = webView.getView().getViewTreeObserver();
        // The listener removes itself on its first call, so each prepare takes only one delayed
        // screenshot. removeOnGlobalLayoutListener exists from API 16, and older releases use the
        // older method name.
        observer.addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        takeScreenShot();
                    }
                }, ORIENTATION_CHANGE_REPAINT_WAIT);

                // we want this called only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void takeScreenShot() {
        // The snapshot is taken before being added to the parent. show() makes it visible only if
        // a bitmap was captured.
        mSnapshot.takeSnapshot(webView.getView());
        mParentView.addView(mSnapshot);
        mSnapshot.show();
        sendResult("sheetPrepared");
    }

    private void showSheet() {
        // The shown check happens when showSheet is called, and the dialog appears 150 ms later.
        if (!isSheetShown()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // need to remove the content first before show the dialog
                    if (webView.getView().getParent() != null) {
                        // A view can have only one parent, and the dialog adds the web view to its
                        // own container.
                        ViewGroup parent = (ViewGroup) webView.getView().getParent();
                        parent.removeView(webView.getView());
                    }
                    mSheet.show();
                    sendResult("sheetShown");
                }
            }, PAGE_REPAINT_WAIT);
        }
    }

    private void hideSheet() {
        if (isSheetShown()) {
            mSheet.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal: hideSheet, cleanUp, the close button or a touch outside. The
        // web view is re-added while invisible and the snapshot is raised above it before the web
        // view is made visible again.
        View v = webView.getView();

        // add the content back with hidden state first.
        v.setVisibility(View.INVISIBLE);
        mParentView.addView(v);
        if (mSnapshot != null) {
            mSnapshot.bringToFront();
        }
        v.setVisibility(View.VISIBLE);

        sendResult("sheetHidden");
    }

    private void removeSheet() {
        // Runs cleanUp after 150 ms without checking whether a sheet exists.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cleanUp();
            }
        }, PAGE_REPAINT_WAIT);
    }

    private void cleanUp() {
        // Dismissing here triggers onDismiss, which returns the web view to mParentView before the
        // snapshot is removed.
        if (isSheetShown()) {
            mSheet.dismiss();
        }
        mParentView.removeView(mSnapshot);

        changeToOriginalOrientation();

        // this is for object clean up
        mSnapshot = null;
        mSheet = null;
        mWebViewSnapshot = null;
    }

    private void changeHeight(int height, double duration) {
        // Scales the duration by 1000 and truncates it to an int, so 0.25 becomes 250.
        mSheet.setHeight(height, (int)( duration * 1000));
    }

    // lock the orientation to portrait, remembering the original one.
    private void changeToPortraitAndLockOrientation() {
        mOriginalOrientation = cordova.getActivity().getRequestedOrientation();
        cordova.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void changeToOriginalOrientation() {
        cordova.getActivity().setRequestedOrientation(mOriginalOrientation);
    }

    private boolean isSheetShown() {
        // False before the first prepare, after cleanUp, and whenever the built dialog is not
        // currently showing.
        return (mSheet != null && mSheet.isShowing());
    }

    // A helper method to send back result.
    private void sendResult(String msg) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, msg);
        // Keeping the callback lets the same JavaScript callback receive every later result.
        pluginResult.setKeepCallback(true);
        mCallback.sendPluginResult(pluginResult);
    }
}
