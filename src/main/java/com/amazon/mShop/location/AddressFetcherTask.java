package com.amazon.mShop.location;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mShop.location.model.LocUXAddressModel;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.io.Closer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching stored addresses, parsing them and populate them onto the list in Address Card.
 */
class AddressFetcherTask extends AsyncTask<String, Void, List<LocUXAddressModel>> {

    /**
     * Fetches the user's saved addresses on a worker thread and hands them to the delegate on the
     * UI thread.
     */
    private String ingressType;
    private String pageType;
    private Context context;
    private LocationDelegate locationDelegate;

    AddressFetcherTask(Context context, LocationDelegate locationDelegate, String pageType, String ingressType) {
        this.context = context;
        this.locationDelegate = locationDelegate;
        this.pageType = pageType;
        this.ingressType = ingressType;
    }

    @Override
    protected List<LocUXAddressModel> doInBackground(String... openPages) {
        String reftag = LocationWidgetUtils.getReftag(pageType);
        Uri.Builder url = new Uri.Builder();
        url.scheme("https")
                .authority(LocationTaskUtils.getCurrentDomain())
                .path("gp/delivery/ajax/get-address-selections.html/ref=" + reftag + ingressType)
                .appendQueryParameter("deviceType", "appJson")
                .appendQueryParameter("pageType", pageType)
                .appendQueryParameter("ingressLocation", ingressType);
        Uri uri = url.build();
        return get(uri.toString());
    }

    /**
     * Method for making HTTP calls and returning the result in a list format.
     * Cookies are set in the HTTP request to make user authentication happen.
     *
     * @param url is the URL to be hit to get the addresses.
     * @return List of all addresses fetched from the server wrapped in a LocUXAddressModel object.
     */
    List<LocUXAddressModel> get(String url) {
        HttpURLConnection urlConnection = null;
        Closer closer = Closer.create();
        try {
            URL getURL = new URL(url);
            urlConnection = (HttpURLConnection) getURL.openConnection();
            urlConnection.setRequestMethod("GET");

            // The WebView cookies for this URL carry the signed-in session. They must be set
            // before getInputStream, which sends the request.
            String cookies = LocationTaskUtils.getCookiesFromWebView(url);

            urlConnection.setRequestProperty("Cookie", cookies);

            // The stream is registered with the Closer so it is closed in finally even when
            // parsing throws.
            InputStream in = closer.register(new BufferedInputStream(urlConnection.getInputStream()));
            return readAddressList(in);
        } catch (Throwable e) {
            if (locationDelegate != null) {
                locationDelegate.handlePopulateAddressCardsError(e);
            }
            DebugUtil.Log.e(getClass().getSimpleName(), "Exception in get Method", e);
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams ", e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<LocUXAddressModel> addressList) {
        super.onPostExecute(addressList);
        // A null list means the failure was already reported, so nothing is populated.
        if (addressList != null && locationDelegate != null) {
            locationDelegate.populateAddressCards(addressList);
        }
    }

    /**
     * Method to read and parse fetched address and returns it back in a list format encapsulated in a LocUXAddressModel object.
     *
     * @param in is the inputStream containing HTTP GET response.
     * @return List of all addresses fetched from the server wrapped in a LocUXAddressModel object.
     * This list will also contain an entry with addressID = -999
     */
    private List<LocUXAddressModel> readAddressList(InputStream in) throws IOException, JSONException {
        String jsonObject = LocationTaskUtils.readResponseAsString(in);
        JSONObject rootObject = new JSONObject(jsonObject);
        // A missing or non-array addressList throws JSONException, which is handled by the catch
        // in get.
        JSONArray jsonAddressArray = rootObject.getJSONArray("addressList");
        List<LocUXAddressModel> addressModelList = new ArrayList<LocUXAddressModel>();
        if (jsonAddressArray != null) {
            int len = jsonAddressArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject arrayObject = jsonAddressArray.getJSONObject(i);
                LocUXAddressModel locUXAddressModel = new LocUXAddressModel();
                // addressId and label are required, and getString throws if either is absent. The
                // other text fields default to an empty string, isDefaultAddress to false and
                // isEnabled to true.
                locUXAddressModel.setAddressId(arrayObject.getString("addressId"));
                locUXAddressModel.setLabel(arrayObject.getString("label"));
                locUXAddressModel.setName(arrayObject.optString("name"));
                locUXAddressModel.setAddressLine1(arrayObject.optString("addressLine1"));
                locUXAddressModel.setAddressLine2(arrayObject.optString("addressLine2"));
                locUXAddressModel.setState(arrayObject.optString("state"));
                locUXAddressModel.setCity(arrayObject.optString("city"));
                locUXAddressModel.setPostalCode(arrayObject.optString("postalCode"));
                locUXAddressModel.setDefaultAddress(arrayObject.optBoolean("isDefaultAddress", false));
                locUXAddressModel.setEnabled(arrayObject.optBoolean("isEnabled", true));
                addressModelList.add(locUXAddressModel);
            }
        }
        // Adding a LocUXAddressModel object with addressID = -999
        // to the List of LocUXAddressModel.
        LocUXAddressModel locUXAddressModel = new LocUXAddressModel();
        // This entry is always last and is added even when addressList is empty, so a successful
        // parse returns at least one element. Only its id is set.
        locUXAddressModel.setAddressId("-999");
        addressModelList.add(locUXAddressModel);
        return addressModelList;
    }
}
