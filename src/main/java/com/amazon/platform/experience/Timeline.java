package com.amazon.platform.experience;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events of an interaction, each at its offset from the interaction's start.
 */
class Timeline {
    private final Set<Event> mEvents = new LinkedHashSet<Event>();
    private final Set<String> mRequiredEvents = new HashSet<String>();

    synchronized void add(final String name, final long offset) {
        add(new Event(name, offset));
    }

    synchronized void add(final Event event) {
        mEvents.add(event);
    }

    synchronized void addRequiredEvents(final String... names) {
        Collections.addAll(mRequiredEvents, names);
    }

    synchronized boolean hasRequiredEvents() {
        final Set<String> missing = new HashSet<String>(mRequiredEvents);
        for (final Event e : mEvents) {
            missing.remove(e.getName());
        }
        return missing.isEmpty();
    }

    synchronized void produce(final JSONObject out) throws JSONException {
        final JSONArray events = new JSONArray();
        for (final Event e : mEvents) {
            final JSONObject jEvent = new JSONObject();
            e.produce(jEvent);
            events.put(jEvent);
        }
        out.put("events", events);
    }
}
