package com.amazon.rio.j2me.client.services.mShop;

/**
 * A single breadcrumb entry; only its name is carried.
 */
public final class Breadcrumb {
    /**
     * Name of the breadcrumb.
     */
    public String name;
}
