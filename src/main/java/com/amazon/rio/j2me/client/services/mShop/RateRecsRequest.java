/*
 * Carries the ratings to add and to remove in one rate-recommendations request.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class RateRecsRequest {

    public List<RecsRating> additions;

    public List<RecsRating> deletions;

    public final void setAdditions(List<RecsRating> value_) {
        additions = value_;
    }
}
