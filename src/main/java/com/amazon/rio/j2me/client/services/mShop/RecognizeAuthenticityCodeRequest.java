/*
 * Holds the authenticity code, the request's only field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RecognizeAuthenticityCodeRequest {
    public String code;

    public final void setCode(String value) {
        code = value;
    }
}
