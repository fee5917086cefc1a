package com.amazon.rio.j2me.client.services.mShop;

/**
 * Class representing avod info request
 *
 */
public class AvodInfoRequest
    {
    public String asin;
    /**
     * productGroupId has a getter but no setter, so instances built here always return null for
     * it.
     */
    public String productGroupId;
    /**
     * Asin of avod info to be returned
     */
    public String getAsin()
        {
        return this.asin;
        }
    /**
     * Asin of avod info to be returned
     */    
    public void setAsin( String value_ )
        {
        this.asin = value_;
        }
    /**
     * ProductGroupId of avod info to be returned
     */
    public String getProductGroupId()
        {
        return this.productGroupId;
        }

    public void setProductGroupId(String value) {
        this.productGroupId = value;
    }
}
