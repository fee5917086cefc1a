/*
 * The request body of the barcodeBadMatch call: a barcode, its type and a raw list of ASINs, all
 * read through getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class BarcodeBadMatch {
    private String barcode;
    private String barcodeType;
    private List asins;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public List getAsins() {
        return asins;
    }
}
