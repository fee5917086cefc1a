/*
 * Builds an SDK DynamicEvent from a media player event. The header holds the event's namespace and
 * name. The payload is the event serialized by one shared Jackson mapper and parsed back into a
 * JSONObject. A serialization failure surfaces as the same checked JSONException that header
 * building can throw.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp.adapter;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic.DynamicEvent;
import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a media player (Superbowl) event into an SDK event: its namespace and name make the
 * header, and its fields, named without their "m" prefix, the payload.
 */
public class SuperbowlToSdkEventsAdapter {
    /**
     * Only fields are serialized, whatever their visibility; getters and other accessors are
     * ignored, so the payload reflects stored fields only.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setPropertyNamingStrategy(new PropertyNamingStrategies.NamingBase() {
                @Override
                public String translate(String name) {
                    // Strips the m prefix only when a capital letter follows: mOffsetMs becomes
                    // offsetMs, while mode or a lone m stay unchanged.
                    return name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))
                            ? Character.toLowerCase(name.charAt(1)) + name.substring(2) : name;
                }
            });

    public Event adapt(IEvent event) throws JSONException {
        JSONObject header = new JSONObject()
                .put("namespace", event.provideNamespace())
                .put("name", event.provideName());
        final String payload;
        try {
            payload = MAPPER.writeValueAsString(event);
        } catch (JsonProcessingException e) {
            // Keeps adapt's signature to JSONException alone; only the message of the Jackson
            // exception is carried over, not the exception as cause.
            throw new JSONException(e.getMessage());
        }
        return new DynamicEvent(header, new JSONObject(payload));
    }
}
