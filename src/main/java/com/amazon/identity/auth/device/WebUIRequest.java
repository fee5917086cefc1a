package com.amazon.identity.auth.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.map.device.utils.MAPLog;

/** Abstract WebUIRequest.
 * Base class for any that needed intent and ui activity
 */
public abstract class WebUIRequest extends WebRequest {

    /**
     * params and listener are handed to WebRequest; the activity reads params and the listener
     * from there.
     */
    public WebUIRequest(final Bundle params, final AuthorizationListener listener)
    {
        super(params, listener);
    }

    /** Used to redirect back to the app with a new intent.
     * @param activity The context of the current activity.
     * @return Intent associated with this request.
     */
    public abstract Intent getIntent(final Context activity);

    /** Returns a specific intent
     */
    public <T> Intent getIntentForClass(final Context activity, final Class<T> subActivity)
    {
        final Intent intent = new Intent(activity, subActivity);

        // start in a new task and clear the activities above the target
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request id travels as a string extra. WebUIRequestController.getRequestForIntent
        // uses it to find this request in onCreate.
        intent.putExtra(WebUIRequestController.EXTRA_WEB_UI_REQUEST_KEY, this.getRequestId().toString());

        return intent;
    }

    public void start(final Context applicationContext)
    {
        // Registered before the intent is sent, so the activity's onCreate can look the request
        // up.
        WebUIRequestController.addRequest(this);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras with this request's id.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                applicationContext, 0 /* request code */,
                getIntent(applicationContext), PendingIntent.FLAG_UPDATE_CURRENT
            );

        try
        {
            // A failed send is only logged. The request stays registered and the listener is not
            // called.
            pendingIntent.send();
        }
        catch(Exception e)
        {
            MAPLog.e("WebUIRequest", "Error starting authorization activity with PendingIntent",e);
        }
    }

}
