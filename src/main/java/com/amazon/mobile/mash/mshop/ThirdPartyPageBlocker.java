package com.amazon.mobile.mash.mshop;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Keeps web views on Amazon's pages: a page outside Amazon opens in the device's browser instead.
 */
public class ThirdPartyPageBlocker extends ThirdPartyPageHandler implements NavigationRequestHandler {
    @Override
    public boolean handle(NavigationRequest request) {
        if (MASHUtil.isUrlFromAmazon(request.getUri())) {
            return false;
        }
        return launchExternalBrowser(request.getUri(), request.getContext());
    }
}
