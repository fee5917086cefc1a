package com.amazon.windowshop.grid.model;

import com.amazon.windowshop.R;

/**
 * Represents the {@link MultiValueFilterRefinement} values for customer star
 * ratings.
 */
public final class StarRatingFilterRefinement extends MultiOneFilterRefinement
{
    /**
     * This advances once per added value and picks that value's drawable. The copy constructor
     * does not carry it over, so a copy starts again at 0.
     */
    private int mCounter = 0;

    @Override
    public final FilterRefinement copy() {
        return new StarRatingFilterRefinement(this);
    }

    /**
     * Copy constructor.
     * @param model sorry {@code null} not supported
     */
    private StarRatingFilterRefinement(final StarRatingFilterRefinement model) {
        super(model);
    }

    public StarRatingFilterRefinement(final String description) {
        super("review-rating", description);
    }

    /**
     * Adds a value to the filter.
     * @param key The key for the value to add to the filter.
     * @param description The description for the value to add to the filter.
     */
    public final void addStarRatingValue(final String key, final String description) {
        // Only four drawables exist. A fifth and any later value get 0 and are silently not added.
        final int resourceId = getNextResourceId();
        if (resourceId != 0) {
            mValues.add(new StarRatingValue(this, key, description, resourceId));
        }
    }

    /**
     * Adds a value to the filter.
     * @param key The key for the value to add to the filter.
     * @param description The description for the value to add to the filter.
     * @param uri The uri to represent this filter as a page request.
     * @param selected Whether or not this value is selected.
     */
    public final void addStarRatingValue(final String key,
                                         final String description,
                                         final String uri,
                                         final boolean selected) {
        final int resourceId = getNextResourceId();
        // The counter advances even when the value is then dropped.
        if (resourceId != 0) {
            final StarRatingValue filterValue = new StarRatingValue(this, key, description,
                        uri, resourceId);
            mValues.add(filterValue);
            if (selected) {
                selected(filterValue, true);
            }
        }
    }

    /**
     * @return the resource id for the next image to display for a star rating.
     */
    private int getNextResourceId() {
        int result;
        // Drawables go from four stars down to one, so values must be added from the highest
        // rating downward.
        switch(mCounter++) {
        case 0:
            result = R.drawable.stars_4;
            break;
        case 1:
            result = R.drawable.stars_3;
            break;
        case 2:
            result = R.drawable.stars_2;
            break;
        case 3:
            result = R.drawable.stars_1;
            break;
        default:
            result = 0;
            break;
        }
        return result;
    }
    /**
     * Represents a value of the {@link StarRatingFilterRefinement}.
     */
    private final class StarRatingValue extends MultiValueFilterRefinement {
        private String mSummary;

        @Override
        public final MultiValueFilterRefinement copy(final MultiFilterRefinement parent) {
            // The copy is attached to the given parent rather than to the original's parent.
            return new StarRatingValue(this, parent);
        }

        private StarRatingValue(final MultiFilterRefinement parent,
                                final String key,
                                final String summary,
                                final int resourceId) {
            // All values share one description resource, so they must be inflated before being
            // used as text. The per-value text lives in mSummary.
            super(parent, key, R.string.star_rating_filter_text);
            setDrawable(resourceId);

            mSummary = summary;
        }

        private StarRatingValue(final MultiFilterRefinement parent,
                                final String key,
                                final String summary,
                                final String uri,
                                final int resourceId) {
            super(parent, key, R.string.star_rating_filter_text, uri);
            setDrawable(resourceId);

            mSummary = summary;
        }

        /**
         * Copy constructor.
         * @param model The item to copy.
         */
        private StarRatingValue(final StarRatingValue model, final MultiFilterRefinement parent) {
            super(model, parent);
            mSummary = model.mSummary;
        }

        @Override
        public final String summary() {
            // This returns the text passed at construction, not the inflated description.
            return mSummary;
        }
    }
}
