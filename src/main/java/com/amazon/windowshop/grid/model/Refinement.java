package com.amazon.windowshop.grid.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Locale;

/**
 * Value-like object selected by users in order to refine their point on the Amazon commerce
 * web-graph.
 */
public abstract class Refinement implements Serializable, CharSequence
{
    /** Mutate with care. */
    private String mDescription;
    /** Only guaranteed valid when not inflated. */
    private int mDescriptionResource;
    /**
     * Equality and hashing use this key, ignoring case. It may be null.
     */
    final String mKey;
    /** URI associated with selecting this refinement. May be {@code null}. */
    private final String mUri;
    /** Whether the description has been inflated. */
    protected boolean mInflated;

    /** Constructs a new instance.
     * @param key {@code null} okay */
    protected Refinement(final String key, final String description) {
        mKey = key;
        // A null description is stored as "", so an instance built from a string never returns a
        // null description.
        mDescription = (description == null) ? "" : description;
        mUri = null;
        mInflated = true;
    }

    /** Constructs a new instance.
     * @param key {@code null} okay */
    protected Refinement(final String key, final int description) {
        mKey = key;
        // mDescription stays null until inflate(). Until then every CharSequence method and
        // getDescription() throws IllegalStateException.
        mDescriptionResource = description;
        mUri = null;
        mInflated = false;
    }

    /** Constructs a new instance.
     * @param key {@code null} okay */
    protected Refinement(final String key, final String description, final String uri) {
        mKey = key;
        mDescription = (description == null) ? "" : description;
        mUri = uri;
        mInflated = true;
    }

    /** Constructs a new instance.
     * @param key {@code null} okay */
    protected Refinement(final String key, final int description, final String uri) {
        mKey = key;
        mDescriptionResource = description;
        mUri = uri;
        mInflated = false;
    }

    /** Copy constructor - sub-classes must provide a copy method.
     * @param model {@code null} not supported */
    protected Refinement(final Refinement model) {
        mKey = model.mKey;
        mDescription = model.mDescription;
        mDescriptionResource = model.mDescriptionResource;
        mUri = model.mUri;
        mInflated = model.mInflated;
    }

    /**
     * Inflates the description from the resources for the given context.
     * @param context The current context.
     */
    public void inflate(final Context context) {
        if (!mInflated) {
            // This runs only once. Later calls keep the first string, even when given a context
            // with other resources.
            mDescription = context.getString(mDescriptionResource);
            mInflated = true;
        }
    }

    /**
     * Gets the unique key (semantically the coordinate) for this refinement.
     * @return The key.
     */
    public final String getKey() {
        return mKey;
    }

    /**
     * Gets the description of the model.
     * @return the description
     */
    public final String getDescription() {
        return returnDescription();
    }

    /**
     * Gets the URI associated with selecting this refinement.
     * @return the uri.  May be {@code null}.
     */
    public final String getUri() {
        return mUri;
    }

    /** Same class and case-insensitively equal, non-null keys. */
    @Override
    public boolean equals(final Object item) {
        // The result is false when either key is null. Classes must match exactly, so a subclass
        // never equals its parent type.
        return (item != null)
                && (item instanceof Refinement)
                && item.getClass().equals(this.getClass())
                && (mKey != null)
                && (((Refinement) item).mKey != null)
                && mKey.equalsIgnoreCase(((Refinement) item).mKey);
    }

    @Override
    public int hashCode() {
        // Upper-casing with a fixed locale keeps the hash independent of the device locale, so
        // keys that equalsIgnoreCase matches hash alike. All null keys share one constant hash.
        if (mKey == null) {
            return "NULL".hashCode() + 527;
        } else {
            return mKey.toUpperCase(Locale.ENGLISH).hashCode() + 527;
        }
    }

    @Override
    public int length() {
        return returnDescription().length();
    }

    @Override
    public char charAt(final int index) {
        return returnDescription().charAt(index);
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return returnDescription().subSequence(start, end);
    }

    @Override
    public String toString() {
        return returnDescription();
    }

    /**
     * Gets the description.
     * @return The description.
     */
    private String returnDescription() {
        // This is the single gate behind getDescription(), toString() and the CharSequence
        // methods.
        if (!mInflated) {
            throw new IllegalStateException("You must call inflate() first");
        }
        return mDescription;
    }

}
