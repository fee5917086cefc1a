/*
 * Fetches the address-selection data on a background thread. doInBackground builds an HTTPS GET to
 * get-address-selections.html with page, ingress, country and language parameters, and get sends
 * it with the WebView cookies. readAddressList then maps the JSON to a LocationWidgetViewModel
 * with Jackson and appends an entry with id "-999", which AddressListAdapter renders as the
 * manage-addresses card. Failures are reported to the delegate from the background thread and
 * yield null, and onPostExecute passes only non-null results to populateAddressCards.
 */
package com.amazon.mShop.location;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mShop.location.model.LocUXAddressModel;
import com.amazon.mShop.location.model.LocationWidgetViewModel;
import com.amazon.mShop.util.DebugUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Closer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

public class CIAADataFetcher extends AsyncTask<String, Void, LocationWidgetViewModel>
{
    private Context context;
    private LocationDelegate locationDelegate;
    private String pageType;
    private String ingressType;
    private String countryCode;
    private String languageCode;

    CIAADataFetcher(Context context, LocationDelegate callBack, String pageType, String ingressType, final String countryCode, final String languageCode)
    {
        this.context = context;
        this.locationDelegate = callBack;
        this.pageType = pageType;
        this.ingressType = ingressType;
        this.countryCode = countryCode;
        this.languageCode = languageCode;

    }
    @Override
    protected LocationWidgetViewModel doInBackground(String... params)
    {
        Uri.Builder builder = new Uri.Builder();

        // The URL comes only from the constructor fields and the current domain, not from the
        // execute arguments.
        Uri query = builder
                .scheme("https")
                .authority(LocationTaskUtils.getAmazonDomain())
                .path("gp/glow/get-address-selections.html")
                .appendQueryParameter("pageType", pageType)
                .appendQueryParameter("ingressLocation", ingressType)
                .appendQueryParameter("countryCode", countryCode)
                .appendQueryParameter("languageCode", languageCode)
                .appendQueryParameter("deviceType", "Native")
                .build();

        LocationWidgetViewModel addressSectionModel = get(query.toString());
        return addressSectionModel;
    }

    /**
     * Catches Throwable, so any network, parsing or other failure returns null after notifying the
     * delegate. The Closer closes the buffered response stream in the finally block.
     */
    LocationWidgetViewModel get(String urlString)
    {
        LocationWidgetViewModel shippingDataModels = null;
        Closer closer = Closer.create();
        try
        {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            //Pass the cookie of existing session
            urlConnection.setRequestMethod("GET");
            // Sends the WebView's cookies for the same URL, so the request carries the logged-in
            // session.
            urlConnection.setRequestProperty("Cookie",LocationTaskUtils.getCookiesFromWebView(urlString));
            InputStream in = closer.register(new BufferedInputStream(urlConnection.getInputStream()));
            shippingDataModels = readAddressList(in);
        }
        catch (Throwable e)
        {
            if(locationDelegate != null)
                locationDelegate.handlePopulateAddressCardsError(e);

            DebugUtil.Log.e(getClass().getSimpleName(), "Exception in get Method", e);
        }
        finally
        {
            try
            {
                closer.close();
            }
            catch (IOException e)
            {
                DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams ", e);
            }
        }

        return shippingDataModels;
    }

    @Override
    protected void onPostExecute(LocationWidgetViewModel result)
    {
        super.onPostExecute(result);
        if (result != null && locationDelegate != null)
        {
            locationDelegate.populateAddressCards(result);
        }
    }

    private LocationWidgetViewModel readAddressList(InputStream in) throws IOException, JSONException
    {
        String shippingDetailsJSONString = LocationTaskUtils.readResponseAsString(in);
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON fields are ignored, so extra server fields do not fail parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LocationWidgetViewModel addressSectionModel = mapper.readValue(shippingDetailsJSONString, LocationWidgetViewModel.class);
        // Placeholder entry rendered as the "manage your addresses" card
        LocUXAddressModel locUXAddressModel = new LocUXAddressModel();
        locUXAddressModel.setAddressId("-999");
        // The placeholder is appended only when an address section exists. A null address list is
        // first replaced with an empty one, so the manage card still appears when there are no
        // addresses.
        if (addressSectionModel != null && addressSectionModel.getAddressSection()!=null)
        {
            if(addressSectionModel.getAddressSection().getAddressList()==null)
            {
                addressSectionModel.getAddressSection().setAddressList(new ArrayList<LocUXAddressModel>());
            }
            addressSectionModel.getAddressSection().getAddressList().add(locUXAddressModel);
        }

        return addressSectionModel;
    }
}
