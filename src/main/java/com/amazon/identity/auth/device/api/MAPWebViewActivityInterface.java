package com.amazon.identity.auth.device.api;

import android.app.Activity;

/**
 * Gives library code the hosting activity, the callback of the current request, and the web view
 * helper.
 */
public interface MAPWebViewActivityInterface
{
    /**
     * Return the activity that uses the library.
     *
     * @return activity.
     */
    Activity getActivity();

    /**
     * Return the callback that was passed when initiating an asynchronous request.
     *
     * @return Callback callback.
     */
    Callback getEventCallback();

    /**
     * Returns the web view helper.
     *
     * @return web view helper.
     */
    MAPWebViewHelper getWebWebViewHelper();
}
