package com.amazon.mShop.fling.WishListBottomSheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.concepts.network.NetworkUtil;
import com.amazon.mShop.fling.wishlist.WishListFetcherResponse;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to fetch data from the Wish list fetch end point.
 */
public class  WishListBottomSheetDataFetcher extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "Fling.WLBottomSheet";

    private static final String WISH_LIST_ENDPOINT_ERROR = "Cannot fetch data from Wish List end point";

    public static final String TYPE_GIFTLIST = "giftlist";
    private static final String STRING_VALUE_ONE = "1";
    private static final String JSON_FORMAT_ERROR = "JSON format error";
    private static final int TIMEOUT_CONNECTION = 5000; //Timeout value in milliseconds connection
    private static final int TIMEOUT_READ = 5000; // Timeout value in milliseconds reading

    private WishListFetcherResponse mWishListFetcherResponse = null;
    private ArrayList<WishList> mWishLists = null;
    private String mError = null;
    private Context mContext = null;

    // JSON return structure keys
    private static final String JSON_KEY_IS_EDITABLE = "isEditable";
    private static final String JSON_KEY_VENDOR_ID = "vendorID";
    private static final String JSON_KEY_IS_PRIVATE = "isPrivate";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_IS_DEFAULT = "isDefault";
    private static final String JSON_KEY_IS_SEARCHABLE = "isSearchable";
    private static final String JSON_KEY_ID = "id";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_PRIVACY_STRING = "privacyString";
    private static final String JSON_KEY_IMAGE = "image";

    public WishListBottomSheetDataFetcher(WishListFetcherResponse wishlistFetcherResponse, Context context) {
        mWishListFetcherResponse = wishlistFetcherResponse;
        mContext = context;
    }

    @Override
    protected Void doInBackground(String... args) {
        // The endpoint URL is expected in args[0], and any extra arguments are ignored.
        if (args.length == 0) {
            mError = WISH_LIST_ENDPOINT_ERROR;
        } else {
              String response = null;
              try {
                  response = NetworkUtil.sendSecureRequest(args[0], null, TIMEOUT_CONNECTION, TIMEOUT_READ, HttpMethod.GET);
              } catch (IOException e) {
                  Log.e(TAG, "Network request failed for URL:" + args[0], e);
              }
              // A failed request leaves the response null, which is reported as an error
              parseJSONResponse(response);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground. A set mError always means failure, even if
        // some lists were already parsed.
        if (mError == null)
            mWishListFetcherResponse.onSuccess(getListLists(mWishLists));
        else
            mWishListFetcherResponse.onFailure();
    }

    // --------------------
    // Internal utility methods
    // --------------------

    /**
     * The fetched lists as the rows the menu shows: id, name, type, privacy and default flag.
     */
    private static List<ListList> getListLists(List<WishList> wishLists) {
        final List<ListList> listLists = new ArrayList<ListList>();
        for (WishList wishList : wishLists) {
            final ListList listList = new ListList();
            listList.setListId(wishList.getID());
            listList.setListTitle(wishList.getName());
            listList.setSubtype(WishListUtils.ListType.get(wishList.getType()).getValue());
            listList.setIsPrivate(wishList.isPrivate());
            listList.setIsDefault(wishList.isDefualt());
            listLists.add(listList);
        }
        return listLists;
    }

    /**
     *  Create the list of wish lists present under the current user account. The
     *  data used to create each wish list is retrieved from JSON. If this method fails,
     *  <code>mError</code> string is set.
     *
     *  @param response The JSON string to parse.
     */
    private void parseJSONResponse(String response) {
        // Check for server errors.
        if (response != null && !response.isEmpty()) {
            try {
                // A fresh list is made on each call. A "[]" response yields an empty list and
                // success, which differs from a null or empty body, which is a failure.
                mWishLists = new ArrayList<WishList>();
                boolean flistStarts = false;
                // Construct the JSON object from the wish list response.
                JSONArray rootArray = new JSONArray(response);

                // Build the list of wish list. If the array is empty, the method
                // exits by returning an empty list, meaning the user has not
                // created a WL/SL yet and the fetch was successful.
                if (rootArray.length() != 0) {
                    for (int i = 0; i < rootArray.length(); i++) {
                        JSONObject wishListJSON = rootArray.getJSONObject(i);
                        // Only the exact string "1" means true, so "true", "0" or anything else
                        // reads as false. getString throws if the key is absent, which aborts the
                        // whole parse.
                        boolean isEditable = wishListJSON.getString(JSON_KEY_IS_EDITABLE).equals(STRING_VALUE_ONE);
                        // optString yields "" for an absent key. That is mapped to null so
                        // WishList sees no vendor.
                        String vendorID = wishListJSON.optString(JSON_KEY_VENDOR_ID);
                        if (vendorID.isEmpty())
                            vendorID = null;
                        boolean isPrivate = wishListJSON.getString(JSON_KEY_IS_PRIVATE).equals(STRING_VALUE_ONE);
                        String name = wishListJSON.getString(JSON_KEY_NAME);
                        boolean isDefault = wishListJSON.getString(JSON_KEY_IS_DEFAULT).equals(STRING_VALUE_ONE);
                        boolean isSearchable = wishListJSON.getString(JSON_KEY_IS_SEARCHABLE).equals(STRING_VALUE_ONE);
                        String id = wishListJSON.getString(JSON_KEY_ID);
                        String type = wishListJSON.getString(JSON_KEY_TYPE);
                        String image = wishListJSON.optString(JSON_KEY_IMAGE);
                        if(image.isEmpty())
                            image = null;
                        //Set the icon for virtual wish list and virtual shopping list.
                        Drawable icon = null;
                        // An icon is attached only when the entry has a non-empty image and is one
                        // of the two virtual lists. The image value itself is never used.
                        if (image != null && id.equals(WishList.VIRTUAL_WISH_LIST_ID))
                            icon = mContext.getResources().getDrawable(R.drawable.wish_list_bottom_sheet_gift_icon);
                        else if(image != null && id.equals(WishList.VIRTUAL_SHOPPING_LIST_ID))
                            icon = mContext.getResources().getDrawable(R.drawable.wish_list_bottom_sheet_list_icon);
                        // Once a "giftlist" entry is seen, the flag stays true, so that entry and
                        // all later entries are marked as friends' lists.
                        if(!flistStarts && type.equals(TYPE_GIFTLIST))
                            flistStarts = true;
                        String privacyString = wishListJSON.getString(JSON_KEY_PRIVACY_STRING);
                        WishList wishlist = new WishList(isEditable, vendorID, isPrivate, name,
                                            isDefault, isSearchable, id, type, flistStarts, privacyString, icon);
                        // i always equals the current size here, so this appends in response
                        // order.
                        mWishLists.add(i, wishlist);
                    }
                }
            } catch (JSONException jsone) {
                Log.e(TAG, jsone.toString());
                // The exception text becomes mError, which only selects onFailure. The partial
                // list is never delivered.
                mError = jsone.toString();
            }
        } else {
            mError = JSON_FORMAT_ERROR + ": JSON string is empty";
        }
    }
}
