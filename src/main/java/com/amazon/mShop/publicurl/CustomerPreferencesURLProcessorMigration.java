package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Customer preferences deeplink url scheme
 * does following actions:
 * send user to marketplace/language picker screen / switch marketplace/ language without picker
 * parameters:
 *  customer-preferences/picker
 *  always opens marketplace/language picker screen
 *  customer-preferences/switch?marketplace=[]&configDomain=[]&lang=[]&currency=[]
 *  switches marketplace to marketplace param, and language to lang param
 *  if marketplace param is one of beta marketplaces, open HomeActivity instead
 *  don't check beta weblab when source param is notification
 */
public class CustomerPreferencesURLProcessorMigration extends AbstractProcessorMigration {
    private static final String CUSTOMER_PREFERENCES = "customer-preferences";

    @Override
    public boolean match(RoutingRequest request) {
        // Rejects a null URI with IllegalArgumentException.
        Preconditions.checkArgument(request.getUri() != null);
        List<String> params = request.getUri().getPathSegments();
        // Only the first path segment is checked. For example,
        // customer-preferences/switch?marketplace=uk matches, and the second segment is left to
        // the processor to read.
        String host = params.size() > 0 ? params.get(0) : null;
        return CUSTOMER_PREFERENCES.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new CustomerPreferencesURLProcessor(uri);
    }
}
