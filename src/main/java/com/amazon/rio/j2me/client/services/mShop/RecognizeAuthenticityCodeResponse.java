/*
 * Holds a decoded authenticity response; the landing URL and next-step message are null when the
 * stream marked them absent.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RecognizeAuthenticityCodeResponse {
    public String codeType;
    public String landingUrl;
    public AuthenticityNextStepMessage nextStepMessage;

    public final String getCodeType() {
        return codeType;
    }
    
    public final String getLandingUrl() {
        return landingUrl;
    }
}
