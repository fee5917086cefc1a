/*
 * Holds one set of styling values for a search entry: background drawables for the bar and the
 * edit frame, the search icon, an optional color filter for the clear-text icon and an optional
 * hint. Values are set once in the constructor and only read afterwards through the getters.
 */
package com.amazon.mShop.searchentry.api.display;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All the dynamic search entry properties that can be changed on
 * {@link SearchEntry#styleSearchEntry(DynamicSearchEntryProperties)} call.
 */

public class DynamicSearchEntryProperties {
    @Nonnull
    private Drawable searchBarBackgroundDrawable;
    @Nonnull
    private Drawable editFrameBackgroundDrawable;
    @Nonnull
    private Drawable searchIconDrawable;
    /**
     * May be null; under the SearchEntry styling contract a null property means the matching part
     * is left unstyled.
     */
    @Nullable
    private ColorFilter clearTextIconColorFilter;
    /**
     * May be null, in which case the hint is not restyled.
     */
    @Nullable
    private String hintText;

    /**
     * Takes each value by reference and stores it as given; the three drawables are annotated
     * non-null, while the color filter and hint may be null.
     */
    public DynamicSearchEntryProperties(
            @Nonnull Drawable searchBarBackgroundDrawable,
            @Nonnull Drawable editFrameBackgroundDrawable,
            @Nonnull Drawable searchIconDrawable,
            @Nullable ColorFilter clearTextIconColorFilter,
            @Nullable String hintText) {
        this.searchBarBackgroundDrawable = searchBarBackgroundDrawable;
        this.editFrameBackgroundDrawable = editFrameBackgroundDrawable;
        this.searchIconDrawable = searchIconDrawable;
        this.clearTextIconColorFilter    = clearTextIconColorFilter;
        this.hintText                    = hintText;
    }

    @Nonnull
    public Drawable getSearchBarBackgroundDrawable() {
        return searchBarBackgroundDrawable;
    }

    @Nonnull
    public Drawable getEditFrameBackgroundDrawable() {
        return editFrameBackgroundDrawable;
    }

    @Nonnull
    public Drawable getSearchIconDrawable() {
        return searchIconDrawable;
    }

    @Nullable
    public ColorFilter getClearTextIconColorFilter() {
        return clearTextIconColorFilter;
    }

    @Nullable
    public String getHintText() {
        return hintText;
    }
}
