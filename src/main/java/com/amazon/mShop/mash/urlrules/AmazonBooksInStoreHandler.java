package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.amazonbooks.api.AmazonBooksService;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Intercepts bookstore URLs, and launches the Amazon Books In Store Activity.
 */
public class AmazonBooksInStoreHandler implements NavigationRequestHandler {
    /**
     * Set by the constructor through the injector, so it is non-null after construction. The
     * service itself may still be absent.
     */
    @Inject
    public OptionalService<AmazonBooksService> amazonBooksService;

    /**
     * Injection happens here, so the component must be available whenever this handler is built.
     */
    public AmazonBooksInStoreHandler() {
        Log.d("BookstoreUrlHandler", "Created bookstore URL handler!");
        PhoneLibShopKitModule.getComponent().inject(this);
    }

    @Override
    public boolean handle(final NavigationRequest navigationRequest) {
        // With no books service, or when it is disabled or the URL is not an in-store page, this
        // returns false and other handlers may take the request.
        if (amazonBooksService.isPresent()) {
            final AmazonBooksService actualService = amazonBooksService.get();
            if (actualService.isEnabled(navigationRequest.getContext()) && actualService.isAmazonBooksInStorePage(navigationRequest.getUri().toString())) {
                Log.d("BookstoreUrlHandler", "Handling bookstore navigation request with custom activity!");

                // If the URL has no store ID but a store ID preference is saved, append the saved one to the URL.
                try {
                    final String specifiedStoreId = navigationRequest.getUri().getQueryParameter("hashedStoreId"); // Get hashed store ID from the URL.
                    // Blank covers null, empty and whitespace-only values. A URL that already
                    // carries a store ID is launched unchanged.
                    if (StringUtils.isBlank(specifiedStoreId)) {
                        Log.i("BookstoreUrlHandler", "Url does not contain a bookstore store ID. Checking for saved preference...");
                        final Context context = navigationRequest.getContext();
                        final String savedHashedStoreId = actualService.getSavedHashedStoreId(context);
                        if (StringUtils.isNotBlank(savedHashedStoreId)) {
                            Log.i("BookstoreUrlHandler", "Appending saved hashed store ID parameter " + savedHashedStoreId + " to URL!");
                            // The saved ID is added as a query parameter, so the launched URL keeps all of
                            // its original query parameters.
                            actualService.startAmazonBooksInStore(context, navigationRequest.getUri().buildUpon().appendQueryParameter("hashedStoreId", savedHashedStoreId).build().toString());
                            return true;
                        }

                        // If there was an error reading a store ID, we launch the activity with the original Uri.
                    }
                } catch(Exception ex) {
                    // Any failure reading the parameter or the saved preference falls through to
                    // launching the original URL.
                    Log.e("BookstoreUrlHandler", "Unable to detect bookstore store ID parameter and/or get saved store ID." +
                            "Launching activity with URL as-is.", ex);
                }

                /* Otherwise we start the activity with the original URL.
                 */
                actualService.startAmazonBooksInStore(navigationRequest.getContext(), navigationRequest.getUri().toString());
                // The request is consumed whether or not a store ID was added.
                return true;
            }
        }

        return false;
    }
}
