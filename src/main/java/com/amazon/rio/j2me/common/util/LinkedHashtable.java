package com.amazon.rio.j2me.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is an implementation of a Linked Hashtable.  The {@link #keys()},
 * and {@link #equals}, methods behave differently than a regular J2ME Hashtable
 */
public final class LinkedHashtable extends Hashtable {
    /**
     * Keys in insertion order; must always hold exactly the keys in the table, which put, remove
     * and clear keep in step.
     */
    private final Vector v = new Vector();
    private final int maxSize;

    /**
     * Create a new instance of a LinkedHashtable
     *
     * @param maxSize The max number of elements to keep in the hashtable.  That
     *                is, once this many elements are in the hashtable, adding a new one
     *                will remove the oldest one added
     */
    public LinkedHashtable(int maxSize) {
        super();
        // A maxSize of zero means no limit, which the no-argument constructor uses.
        if (maxSize < 0) {
            throw new IllegalArgumentException("max size must be >= 0: maxSize=" + maxSize);
        }
        this.maxSize = maxSize;
    }

    /**
     * Create a new instance of a LinkedHashtable
     */
    public LinkedHashtable() {
        this(0);
    }

    /**
     * Returns an Enumeration of the keys that were used in the Linked Hashtable, in the
     * order they were added.  This may be different than the default order of the contained
     * Data.  This version properly iterates through the keys in the order that they were added.
     *
     * @return An Enumeration of the keys, in the order that they were added.
     */
    public final synchronized Enumeration keys() {
        //return the elements of this vector
        return (Enumeration) v.elements();
    }

    /**
     * Clears the data in this Hashtable.  This also clears the ordered keys.
     */
    public final synchronized void clear() {
        super.clear();
        v.setSize(0);
    }

    /**
     * Puts a data element in the Hashtable
     *
     * @param key   The key
     * @param value The data object
     * @return The return value from the parent call.
     */
    public final synchronized Object put(Object key, Object value) {
        if (maxSize != 0) {
            // Eviction runs before the insert whether or not the key is already present. For
            // example, with maxSize 2 and keys a,b, put(b) evicts a and b keeps its place.
            while (size() >= maxSize) {
                remove(v.firstElement());
            }
        }
        Object oldValue = super.put(key, value);
        // Hashtable rejects null values, so null here means the key is new; a replaced key keeps
        // its original position.
        if (oldValue == null) {
            //add the new key to the ordered keys
            v.addElement(key);
        }
        return oldValue;
    }

    /**
     * Removes a data element out of the Hashtable and the ordered keys.
     *
     * @param key     The key to the data element to remove.
     * @return The return value from the parent call.
     */
    public final synchronized Object remove(Object key) {
        // The key is removed from the order list only if it was present, so removing a missing key
        // leaves the order untouched.
        Object value = super.remove(key);
        if (value != null) {
            //remove the key from the ordered keys
            v.removeElement(key);
        }
        return value;
    }

    /**
     * @param o The object to compare with this one
     * @return True if they are equal
     */
    public final synchronized boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkedHashtable)) {
            return false;
        }
        LinkedHashtable rhs = (LinkedHashtable) o;
        //shortcut... if the sizes are not the same, they are not equal
        if (v.size() != rhs.v.size()) {
            return false;
        }
        //loop through the keys and check if they are equal
        for (int i = 0; i < v.size(); i++) {
            Object key1 = v.elementAt(i);
            Object key2 = rhs.v.elementAt(i);
            if (!key1.equals(key2)) {
                return false;
            }
            if (!get(key1).equals(rhs.get(key1))) {
                return false;
            }
        }
        //all keys were equal, and all data was equal
        return true;
    }

    /**
     * Returns the hash code
     *
     * @return The hash code
     */
    public final synchronized int hashCode() {
        // Hashes only the key order, which stays consistent with equals because equal tables have
        // equal key lists.
        return v.hashCode();
    }
}
