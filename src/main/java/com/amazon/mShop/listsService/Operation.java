package com.amazon.mShop.listsService;

import android.util.Log;

import com.amazon.mShop.listsService.network.AsyncNetworkRequest;
import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.APIOutput;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class that implements the capability to hit an endpoint, and pass the response back to the API class as
 * a callback.
 */
public abstract class Operation {

    private static final String TAG = Operation.class.getSimpleName();

    /**
     * Each AsyncTask can be executed only once, so a second perform call needs a fresh request
     * passed to setRequest first.
     */
    private AsyncNetworkRequest request = new AsyncNetworkRequest();

    /**
     * Sets the network request
     *
     * @param request network request object
     */
    public void setRequest(AsyncNetworkRequest request) {
        this.request = request;
    }

    /**
     * This method basically executes an endpoint hit, parses the object from JSON into an APIOutput object, then
     * calls the callbacks based on the complete or error calls of the async task.
     *
     * @param apiInput specifies the output class, the http method, and the parameters to be sent through the network
     */
    public void perform(final APIInput apiInput) {

        // All setters must run before execute, because the background thread reads method and
        // params from the task.
        request.setMethod(apiInput.getHttpMethod());

        request.setParams(apiInput.toMap());

        // Both callbacks map onto the caller's success or failure; complete runs on the main
        // thread from onPostExecute.
        request.setCallbacks(new AsyncNetworkRequest.Callbacks() {
            @Override
            public void complete(String result) {
                // This is null for a blank body, which then fails validation, so failure receives
                // null rather than an APIOutput.
                APIOutput apiOutput = parseOutput(result, apiInput.getOutputFormat());

                if (validateResponse(apiOutput)) {
                    apiInput.getCallbacks().success(apiOutput);
                } else {
                    apiInput.getCallbacks().failure(apiOutput);
                }
            }

            @Override
            public void error(IOException ex) {
                Log.d(TAG, "Operation failed with exception", ex);
                // A default APIOutput has hasError false, so failure handlers cannot use that flag
                // to detect this path.
                apiInput.getCallbacks().failure(new APIOutput());
            }
        });

        // The resource id is resolved into an absolute endpoint URL here, at execution time.
        request.execute(fetchMarketplaceResource(getEndpointMarketplaceResource()));
    }

    /**
     * Once the async network request completes, this method is used to parse the JSON response into the given
     * APIOutput type.
     *
     * @param result Raw JSON String
     * @param resultClass Class to translate into
     * @return instance of resultClass, or null if the result is blank or not valid JSON
     */
    protected APIOutput parseOutput(String result, Class<?> resultClass) {
        // Blank covers null, empty and whitespace-only bodies.
        if (StringUtils.isBlank(result)) return null;
        Gson gson = new Gson();

        // resultClass must be APIOutput or a subclass, or the cast throws ClassCastException; JSON
        // keys without matching fields are ignored.
        try {
            return (APIOutput) gson.fromJson(result, resultClass);
        } catch (JsonParseException ex) {
            Log.d(TAG, "Failed to parse response", ex);
            return null;
        }
    }

    /**
     * Fetches the absolute endpoint that should be hit for this operation
     *
     * @param marketplaceResourceId id from the marketplace resources
     * @return string of endpoint
     */
    private String fetchMarketplaceResource(String marketplaceResourceId) {
        return ListsServiceShopKitModule.getListsServiceSubComponent().getMarketplaceResources().getString(marketplaceResourceId);
    }

    /**
     * Used for determining if an endpoint returned an error.  An invalid response leads to the failure callback.
     *
     * @param apiOutput parsed response
     * @return true if response is valid, false if any errors detected
     */
    protected boolean validateResponse(APIOutput apiOutput) {
        // Both a missing body and an explicit hasError of true count as invalid.
        return apiOutput != null && !apiOutput.isHasError();
    }

    /**
     * On a per class basis need to specify the specific endpoint for this operation.
     * This is basically identified by getting this string from the ShopKit marketplace resources.
     *
     * @return id of the marketplace resource for this operation
     */
    public abstract String getEndpointMarketplaceResource();
}
