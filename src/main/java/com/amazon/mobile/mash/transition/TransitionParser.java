/*
 * Turns a navigation's transition JSON into a Transition made by the given factory. Null or JSON
 * null gives the UNDEFINED type, and an object is read by its "type" plus optional timing. Any
 * other value, such as the string "slide", is taken as a type name through its string form.
 */
package com.amazon.mobile.mash.transition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "transitionEffect" of a navigation operation: a type name, or an object with a "type"
 * and optional "duration" and "offset" in milliseconds.
 */
public final class TransitionParser {
    private TransitionParser() {
    }

    public static Transition parse(TransitionFactory factory, Object json) throws JSONException {
        if (json == null || JSONObject.NULL.equals(json)) {
            return factory.newInstance(TransitionType.UNDEFINED);
        }
        if (json instanceof JSONObject) {
            final JSONObject object = (JSONObject) json;
            final Transition transition =
                    factory.newInstance(TransitionType.parse(object.optString("type", null)));
            // The shared NONE and UNDEFINED constants are skipped so that setting timing never
            // changes them for later callers. A factory result that isn't an AbsTransition gets no
            // timing.
            if (transition instanceof AbsTransition && transition != Transition.NONE
                    && transition != Transition.UNDEFINED) {
                final AbsTransition absTransition = (AbsTransition) transition;
                if (object.has("duration")) {
                    // getLong throws JSONException when the value is neither a number nor a
                    // numeric string, so a bad duration or offset fails the whole parse.
                    absTransition.setDuration(object.getLong("duration"));
                }
                if (object.has("offset")) {
                    absTransition.setOffset(object.getLong("offset"));
                }
            }
            return transition;
        }
        return factory.newInstance(TransitionType.parse(json.toString()));
    }
}
