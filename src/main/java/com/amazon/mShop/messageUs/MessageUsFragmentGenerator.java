/*
 * Creates the web fragment generator for a navigation request, passing a parameter bundle that
 * marks the bottom navigation bar as hidden and reporting a fixed content type.
 */
package com.amazon.mShop.messageUs;

import android.os.Bundle;

import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.urlrules.NavigationRequest;

/**
 * Generates the Message Us web fragment with the bottom navigation bar hidden.
 */
public class MessageUsFragmentGenerator extends MShopWebFragmentGenerator implements ContentTypeProvider {

    public MessageUsFragmentGenerator(NavigationRequest request) {
        super(request);
    }

    @Override
    public Bundle getParameters() {
        Bundle bundle = new Bundle();
        // A new Bundle is built on every call, holding only this one flag.
        bundle.putBoolean("ui.bottomnav.hidden", true);
        return bundle;
    }

    @Override
    public String getContentType() {
        return "MESSAGE_US_CONTENT";
    }
}
