/*
 * One rating of a product identified by asin, with an int type and a nullable number.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RecsRating {

    public String asin;

    public int type;

    public Integer number;

    public final void setAsin(String value_) {
        asin = value_;
    }

    public final void setType(int value_) {
        type = value_;
    }

}
