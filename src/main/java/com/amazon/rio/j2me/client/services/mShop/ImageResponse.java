/*
 * Pairs an image byte array with a clientId string. The setter stores the given array reference
 * without copying it.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ImageResponse {

    private byte[] image;
    public byte[] getImage() { return image; }
    public void setImage(byte[] value_) { image = value_; }

    private String clientId;
    public String getClientId() { return clientId; }
    public void setClientId(String value_) { clientId = value_; }
}
