/*
 * Holds three strings, imageName, asin and clientId, in private fields reached only through their
 * getters and setters. Each stays null until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ImageRequest {

    private String imageName;
    public String getImageName() { return imageName; }
    public void setImageName(String value_) { imageName = value_; }

    private String asin;
    public String getAsin() { return asin; }
    public void setAsin(String value_) { asin = value_; }

    private String clientId;
    public String getClientId() { return clientId; }
    public void setClientId(String value_) { clientId = value_; }

}
