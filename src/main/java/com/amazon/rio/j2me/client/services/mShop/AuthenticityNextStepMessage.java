/*
 * Holds a next-step message text and an optional image URL.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class AuthenticityNextStepMessage {
    public String imageUrl;
    public String message;
}
