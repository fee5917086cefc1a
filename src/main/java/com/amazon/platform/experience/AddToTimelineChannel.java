/*
 * Takes addToTimeline messages from a WebView and copies their source, target, start time,
 * timeline events and tags into the pending Interaction that InteractionMonitor holds for that
 * WebView. Once the interaction has every required tag and event it is flushed, which removes it
 * from the monitor and passes it to the logger.
 */
package com.amazon.platform.experience;

import android.util.Log;
import android.webkit.WebView;

import com.amazon.platform.pubsub.Channel;
import com.amazon.platform.pubsub.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel that handles AddToTimeline events.
 *
 */
public class AddToTimelineChannel implements Channel<WebView, JSONObject> {
    private static final String TAG = AddToTimelineChannel.class.getSimpleName();

    @Override
    public void onMessageReceived(final WebView webView, final Message<JSONObject> message) {
        Log.d(TAG, "Received addToTimeline request: " + message);
        try {
            final JSONObject data = message.getData();
            final Interaction interaction = InteractionMonitor.getInstance().get(webView);
            // Missing source or target fall back to "unknown".
            interaction.setSource(data.has("source") ? data.getString("source") : "unknown");
            interaction.setTarget(data.has("target") ? data.getString("target") : "unknown");
            // time, timeline and tags are required; a missing one throws JSONException, caught
            // below, and whatever was already applied to the interaction stays on it.
            interaction.setTime(data.getLong("time"));
            final JSONArray timeline = data.getJSONArray("timeline");
            for (int i = 0; i < timeline.length(); ++i) {
                final JSONObject event = timeline.getJSONObject(i);
                // The offset arrives as a double and is rounded to the nearest long, e.g. 12.5
                // becomes 13.
                Event e = new Event(event.getString("name"), Math.round(event.getDouble("offset")));
                if (event.has("eventtags")) {
                    e.addTags(event.getJSONArray("eventtags"));
                }
                interaction.addEvent(e);
            }
            interaction.addTags(data.getJSONArray("tags"));
            // Otherwise the interaction stays pending in the monitor so later messages can add to
            // it.
            if ( interaction.hasRequiredElements() ){
                InteractionMonitor.getInstance().flush(webView);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "Could not produce event", e);
        }
    }
}
