package com.amazon.searchapp.retailsearch.client.postalcode;

import com.amazon.searchapp.retailsearch.client.SearchModelParserFactory;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.client.web.WebServiceClient;
import com.amazon.searchapp.retailsearch.model.ValidatePostalCodeResult;

/**
 * ServiceCall object which validates a postal code and returns a {@link ValidatePostalCodeResult}
 * object.
 */
public class ValidatePostalCodeServiceCall
        extends ServiceCall<ValidatePostalCodeResult> {

    private static final String PATH = "https://www.shop.example/gp/delivery/ajax/validate-zipcode.html";
    private final String postalCode;

    /**
     * Constructs the ValidatePostalCodeServiceCall object which validates a postal code.
     *
     * @param client          webserviceclient instance for this service call
     * @param listener        listener for this service call
     * @param postalCode      code to validate
     * @throws ServiceException if the postal code is null or empty
     */
    public ValidatePostalCodeServiceCall(
            final WebServiceClient client,
            final ServiceCallListener<ValidatePostalCodeResult> listener,
            final String postalCode) throws ServiceException {
        // super must run first, so the postal code check comes after it. client is dereferenced
        // here, so a null client throws NullPointerException before the postal code is examined.
        super(client, listener, HttpMethod.GET.getName(), PATH, null, ValidatePostalCodeResult.class,
                SearchModelParserFactory.getParser(client.getValidateObjects()));
        // Only null and "" are rejected. Whitespace-only codes such as " " pass through unchanged.
        if (postalCode == null || postalCode.isEmpty()) {
            throw new ServiceException("Postal code is empty");
        }
        this.postalCode = postalCode;
    }

    @Override
    protected void buildParameters(CollectionMap<String, String> parameters) throws ServiceException {
        // Sent as the zipCode query parameter of the GET request, before the inherited parameters
        // are added.
        parameters.set("zipCode", postalCode);

        super.buildParameters(parameters);
    }
}
