package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Static helpers that wrap results in an "event_type" Bundle. Both do nothing when the callback is
 * null.
 */
public class MAPWebViewEventHelper
{
    /**
     * Set the error type and retResult to callback.
     * @param result error detail.
     * @param eventCallback callback.
     */
    static void setError(final Bundle result, final Callback eventCallback)
    {
        if(eventCallback != null)
        {
            // creating a new Bundle so we can guarantee that the callback has everything that it needs
            final Bundle retResult = new Bundle();
            retResult.putString("event_type", "error_event_value");
            // Copied after event_type is set, so an "event_type" key in result overrides
            // "error_event_value".
            retResult.putAll(result);
            eventCallback.onError(retResult);
        }
    }

    /**
     * Set the authentication_event to callback
     * @param eventCallback callback.
     */
    static void setAuthenticationEvent(final Callback eventCallback)
    {
        if(eventCallback != null)
        {
            // creating a new Bundle so we can guarantee that the callback has everything that it needs
            final Bundle result = new Bundle();
            // The success Bundle carries only event_type and no other data.
            result.putString("event_type", "authentication_event");
            eventCallback.onSuccess(result);
        }
    }
}
