/*
 * Holds the request fields of barcodeSearch, read through getters by whoever encodes the request.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class BarcodeSearchRequest {
    private String barcode;
    private String barcodeType;
    /**
     * size and maxImageDimension are primitive ints, so they are 0 until set, while
     * includeAddOnItems is boxed and can be null.
     */
    private int size;
    private int maxImageDimension;
    private String clickStreamOrigin;
    private Boolean includeAddOnItems;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public int getSize() {
        return size;
    }

    public int getMaxImageDimension() {
        return maxImageDimension;
    }

    public String getClickStreamOrigin() {
        return clickStreamOrigin;
    }

    public Boolean getIncludeAddOnItems() {
        return includeAddOnItems;
    }
}
