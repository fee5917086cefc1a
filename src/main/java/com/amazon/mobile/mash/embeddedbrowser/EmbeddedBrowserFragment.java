package com.amazon.mobile.mash.embeddedbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mobile.mash.api.NavigationParameters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
* This Fragment Contains the embedded browser(MASHWebView) and other UI components(url
* text view, done button)
*/
public final class EmbeddedBrowserFragment extends Fragment implements CordovaInterface {
    private EmbeddedBrowserMigrationContainer mEmbeddedBrowserContainer;
    private ExecutorService mThreadPool;

    /**
    * Creates a new instance of the Fragment with the given parameters.
    *
    * @param parameters
    */
    public static EmbeddedBrowserFragment newInstance(NavigationParameters parameters) {
        EmbeddedBrowserFragment fragment = new EmbeddedBrowserFragment();
        // Supply parameters as an argument.
        Bundle args = new Bundle();
        // The key "param" must match the lookup in onCreateView. The activity intent uses "params"
        // instead.
        args.putParcelable("param", parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is built once and reused when the view is recreated, so the loaded page
        // and its history survive.
        if (mEmbeddedBrowserContainer == null) {
            NavigationParameters parameters =
                (NavigationParameters) getArguments().getParcelable("param");

            mEmbeddedBrowserContainer = new EmbeddedBrowserMigrationContainer(getActivity(),
                                                                               this, parameters);
        }

        return mEmbeddedBrowserContainer;
    }

    @Override
    public void onDestroy() {
        //MUST CALL THE INTERNAL ONDESTROY()
        mEmbeddedBrowserContainer.destroy();
        super.onDestroy();
    }

    public boolean onBackPressed() {
        // False when the web view has no history, letting the activity perform its default back
        // action.
        return mEmbeddedBrowserContainer.goBack();
    }

    @Override
    public Object onMessage(String id, Object data) {
        // No messages are handled; every message returns null.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Created lazily on first call; the same pool is returned afterwards.
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        return mThreadPool;
    }

    /**
     * Called when a plugin calls cordova.startActivityForResult(plugin, intent, requestCode).
     * Does nothing here.
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent,
        int requestCode) {
    }

    /**
     * Sets the plugin to be called when a sub-activity exits, via an Intent.
     *
     * @param plugin
     *            The plugin on which onActivityResult is to be called
     */
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    /**
      * Check whether the given permission has been granted.
      *
      * @param permission The permission being checked
      * @return boolean Whether the permission has been granted
      */
    public boolean hasPermission(String permission){
        // Every permission is reported as not granted, and the request methods below do nothing.
        return false;
    }

    /**
     * Requests a "dangerous" permission for the application at runtime. This is a helper method
     * alternative to cordovaInterface.requestPermissions method.
     *
     * @param requestCode The code to be used to identify if the request is successful in callback.
     *
     * @param permission The permission to be requested
     */
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission){

    }

    /**
     * Requests "dangerous" permissions for the application at runtime. This is a helper method
     * alternative to cordovaInterface.requestPermissions method.
     *
     * @param requestCode The code to be used to identify if the request is successful in callback.
     *
     * @param permission The permission to be requested
     */

    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permission){

    }
}
