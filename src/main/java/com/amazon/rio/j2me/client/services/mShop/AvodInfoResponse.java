/*
 * Holds the avodInfo reply; the field is public, and the getter returns the same value.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class AvodInfoResponse {
    public String trailerUrl;

    public String getTrailerUrl() {
        return trailerUrl;
    }
}
