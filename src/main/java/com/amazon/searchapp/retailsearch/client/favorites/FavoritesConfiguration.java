/*
 * Names the two favorites sources; each constant stores its lowercase name string.
 */
package com.amazon.searchapp.retailsearch.client.favorites;

public enum FavoritesConfiguration {
    WISHLIST("wishlist"),
    AIRSTREAM("airstream");

    private final String name;

    private FavoritesConfiguration(String name) {
        this.name = name;
    }

}
