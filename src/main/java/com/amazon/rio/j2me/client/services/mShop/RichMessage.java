package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Structured information that can be used to represent custom alerts sent by
 * the server.
 */
public final class RichMessage {

    public String imageUrl;

    /**
     * Both colors are boxed Integers, so either may be null; unboxing without a check can throw.
     */
    public Integer backgroundColor;

    public List<HyperText> messages;

    public UniversalLink imageLink;

    public Integer borderColor;

    public final List<HyperText> getMessages() {
        return messages;
    }

    public final UniversalLink getImageLink() {
        return imageLink;
    }

    /**
     * @return the backgroundColor
     */
    public final Integer getBackgroundColor() {
        return backgroundColor;
    }
}
