package com.amazon.mobile.mash.jungo;

import android.util.Log;

import com.amazon.mobile.mash.util.MASHLog;

import org.json.JSONArray;
import org.json.JSONException;

public final class MessagePort
{

    private static final String TAG = MessagePort.class.getSimpleName();

    private MessagePort()
    {

        // Do nothing
    }

    /**
     * Process the given json.
     *
     * @param param      the parameter to pass to the registered handlers.
     * @param dispatcher the {@link MessageDispatcher} object.
     * @param source     the json to process.
     */
    public static void processMessages(final MessageSender param,
        final MessageDispatcher dispatcher, final String source) throws JSONException
    {

        final JSONArray array = new JSONArray(source);
        MASHLog.d(TAG, "Processing " + array.length() + " messages");

        for (int index = 0; index < array.length(); index++)
        {
            // This is built outside the try. An entry without a valid "_type" throws out of the
            // loop, and the remaining messages are skipped.
            final MessageEvent message = MessageEvent.obtain(array.getJSONObject(index));
            try
            {

                // A failed dispatch is only logged, so later messages in the array are still
                // processed.
                dispatcher.dispatch(param, message);

            }
            catch (final Exception e)
            {
                Log.e(TAG, "Top-level exception has been caught while dispatching message " + message.toString(), e);
            }
        }
    }

}
