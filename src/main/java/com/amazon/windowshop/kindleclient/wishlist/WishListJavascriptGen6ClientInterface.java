/*
 * A javascript bridge through which the wish list page drives WSWishListKindleGen6ClientActivity.
 * Each @JavascriptInterface method posts a Runnable with runOnUiThread and forwards the call
 * there, because Android invokes bridge methods off the UI thread while the activity methods
 * change views. The two refinement list setters first parse a JSON string into an ordered
 * id-to-label map and a default checked index. getActivity casts the superclass's mActivity back
 * to the wish list activity.
 */
package com.amazon.windowshop.kindleclient.wishlist;

import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.windowshop.wishlist.WishListJavascriptClientInterface;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WishListJavascriptGen6ClientInterface extends WishListJavascriptClientInterface {

    /**
     * The constructor only accepts the wish list activity, which is what the cast in getActivity
     * relies on.
     */
    WishListJavascriptGen6ClientInterface(final WSWishListKindleGen6ClientActivity activity, final AmazonWebView webView) {
        super(activity, webView);
    }

    @Override
    @JavascriptInterface
    public final void closeWishListActivity() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void setHeaderBarTitle(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().setHeaderBarTitle(title);
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void toggleShareIconDisplay(final String showHideString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().toggleShareIconDisplay(showHideString);
            }
        });
    }

    @JavascriptInterface
    public final void toggleListSettingsDisplay(final String showHideString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().toggleListSettingsDisplay(showHideString);
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void toggleRefinementMenusDisplay(final String showHideString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().toggleRefinementMenusDisplay(showHideString);
            }
        });
    }

    @Override
    @JavascriptInterface
    public final void setCategoryRefinementList(final String jsonObjectString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final JSONObject jsonData;
                try {
                    // Unparseable JSON is logged and the whole update is dropped.
                    jsonData = new JSONObject(jsonObjectString);
                } catch (JSONException je) {
                    Log.e("Amazon.WishListJSInterface", "JSONException during parsing of JSON arg", je);
                    return;
                }

                // A missing key leaves index 0. A value that is not an int is logged and also
                // leaves 0.
                int defaultCheckedItemIndex = 0;
                if (jsonData.has("defaultCheckedItemIndex")) {
                    try {
                        defaultCheckedItemIndex = jsonData.getInt("defaultCheckedItemIndex");
                    } catch (JSONException je) {
                        Log.e("Amazon.WishListJSInterface", "JSONException during default checked index get", je);
                    }
                }
                // An empty map is still forwarded; the activity then adds the "all categories"
                // entry.
                LinkedHashMap<String, String> menuMap = WishListJavascriptGen6ClientInterface.jsonObjectToOrderedHashMap(jsonData);

                getActivity().setCategoryRefinementMenu(menuMap, defaultCheckedItemIndex);
            }});
    }

    @Override
    @JavascriptInterface
    public final void setListsRefinementList(final String jsonObjectString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final JSONObject jsonData;
                try {
                    jsonData = new JSONObject(jsonObjectString);
                } catch (JSONException je) {
                    Log.e("Amazon.WishListJSInterface", "JSONException during parsing of JSON arg", je);
                    return;
                }

                // Unlike the category setter, the lists default is -1 when the key is missing or
                // unreadable.
                int defaultCheckedItemIndex = -1;
                if (jsonData.has("defaultCheckedItemIndex")) {
                    try {
                        defaultCheckedItemIndex = jsonData.getInt("defaultCheckedItemIndex");
                    } catch (JSONException je) {
                        Log.e("Amazon.WishListJSInterface", "JSONException during default checked index get", je);
                    }
                }
                LinkedHashMap<String, String> menuMap = WishListJavascriptGen6ClientInterface.jsonObjectToOrderedHashMap(jsonData);

                getActivity().setListsRefinementMenu(menuMap, defaultCheckedItemIndex);
            }});
    }

    /**
     * Walks the "menuItems" array in order and maps each entry's id to the plain text of its HTML
     * name, skipping entries that lack either key. For example, [{"id":"a","name":"A &amp;
     * B"},{"name":"x"}] gives {a="A & B"}. A duplicate id replaces the earlier label but keeps the
     * first position. A JSONException, such as a non-object entry, ends the loop and keeps the
     * entries read so far. A missing array gives an empty map.
     */
    static LinkedHashMap<String, String> jsonObjectToOrderedHashMap (final JSONObject jsonData) {
        LinkedHashMap<String, String> menuMap = new LinkedHashMap<String, String>();

        if (jsonData.has("menuItems")) {
            JSONArray menuArray;
            try {
                menuArray = jsonData.getJSONArray("menuItems");

                for (int i=0; i < menuArray.length(); i++) {
                    JSONObject item = menuArray.getJSONObject(i);
                    if (item.has("id") && item.has("name")) {
                        menuMap.put(
                            item.getString("id"),
                            Html.fromHtml(item.getString("name")).toString());
                    }
                }
            } catch (JSONException e) {
                Log.e("Amazon.WishListJSInterface", "JSONException during menu items parsing", e);
            }
        }

        return menuMap;
    }

    @Override
    @JavascriptInterface
    public final void toggleSortFilterTabsDisplay(final String showHideString) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().toggleSortFilterTabsDisplay(showHideString);
            }});
    }

    @Override
    @JavascriptInterface
    public final void setCheckedForListsRefinementItem(final int index) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                getActivity().setCheckedForListsRefinementItem(index);
            }});
    }

    @Override
    @JavascriptInterface
    public final void setCheckedForListsRefinementItemByID(final String listId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Routes to the activity's overload that matches list items by id string.
                getActivity().setCheckedForListsRefinementItem(listId);
            }});
    }

    public final WSWishListKindleGen6ClientActivity getActivity() {
        return (WSWishListKindleGen6ClientActivity) mActivity;
    }
}
