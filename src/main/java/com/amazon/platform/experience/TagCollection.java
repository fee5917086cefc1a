/*
 * Base class for Event and Interaction. It keeps an ordered list of tags, where a name may repeat,
 * and a set of names that must be present. produce writes the tags as a JSON array under the key
 * the subclass passes in ("eventtags" or "tags").
 */
package com.amazon.platform.experience;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains tags.
 *
 */
abstract class TagCollection {
    private final String mTagKey;
    /**
     * Insertion order is kept and becomes the array order in produce.
     */
    private List<Tag> mTags = new LinkedList<Tag>();
    /**
     * A set, so a required name added twice is still checked once.
     */
    private Set<String> mRequiredTags = new HashSet<String>();

    protected TagCollection(final String tagKey) {
        mTagKey = tagKey;
    }

    public void addTag(final String name, final String value) {
        mTags.add(new Tag(name, value));
    }

    public void addTags(final JSONArray tags) throws JSONException {
        for (int i = 0; i < tags.length(); ++i) {
            final JSONObject tag = tags.getJSONObject(i);
            // A missing "name" throws JSONException partway through, and tags added before it
            // stay; a missing value becomes "unknown".
            addTag(tag.getString("name"), tag.has("value") ? tag.getString("value") : "unknown");
        }
    }

    /**
     * A linear scan by name, matching any tag with that name whatever its value.
     */
    public boolean hasTag(final String tag) {
        for (final Tag t : mTags) {
            if (t.getName().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public void addRequiredTags(final String... requiredTags) {
        Collections.addAll(mRequiredTags, requiredTags);
    }

    /**
     * With no required names this returns true.
     */
    public boolean hasRequiredTags() {
        for (final String name : mRequiredTags) {
            if (!hasTag(name)) {
                return false;
            }
        }
        return true;
    }

    public void produce(JSONObject out) throws JSONException {
        final JSONArray jTags = new JSONArray();
        for (Tag t: mTags) {
            final JSONObject jTag = new JSONObject();
            t.produce(jTag);
            jTags.put(jTag);
        }
        out.put(mTagKey, jTags);
    }

    /**
     * Removes the first tag of a given name.
     *
     * @param tagName The tag name for which a tag should be removed.
     * @return True if a tag was removed, false otherwise.
     */
    boolean removeTag(final String tagName) {
        final Iterator<Tag> i = mTags.iterator();
        while (i.hasNext()) {
            if (i.next().getName().equals(tagName)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                i.remove();
                return true;
            }
        }
        return false;
    }
}
