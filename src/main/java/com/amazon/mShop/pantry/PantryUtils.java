/*
 * Reaches optional pantry classes only by reflection, naming them by string so that nothing here
 * imports them. Each method loads a class by name without initializing it, finds a constructor or
 * method, and invokes it. The reflective exceptions each method lists are logged under the tag
 * PantryUtils and swallowed, so callers get null or a silent no-op instead. The three
 * scoped-search methods first consult scopeSearchEnabled and skip all reflection unless the pantry
 * scope-search weblab treatment is T1.
 */
package com.amazon.mShop.pantry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.search.SearchCartListener;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class to create widget if pantry is present.
 */
public class PantryUtils
{


    /**
     * Create a Search widget if pantry is present on the device.
     * @param context
     * @return search widget or null
     */
    public static ExternalSearchWidget getPantryWidget(Context context)
    {
        // Stays null unless every reflective step succeeds, so a null return means the widget
        // class is absent or could not be built.
        ExternalSearchWidget searchWidget = null;

        try {
            // Passing false defers static initialization until the constructor runs below; the
            // class loader that loaded PantryUtils is the one searched.
            Class<?> clazz =
                    Class.forName("com.amazon.pantry.search.PantrySearchWidget",
                            false, PantryUtils.class.getClassLoader());
            // Requires a public constructor taking exactly one Context; any other signature raises
            // NoSuchMethodException and the method returns null.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            // The cast relies on the loaded class implementing ExternalSearchWidget;
            // ClassCastException is not among the caught exceptions, so it would reach the caller.
            searchWidget = (ExternalSearchWidget)constructor.newInstance(context);
        }
        catch (ClassNotFoundException e) {
            Log.e("PantryUtils", e.toString());
        }
        catch (NoSuchMethodException e) {
            Log.e("PantryUtils", e.toString());
        }
        catch (InstantiationException e) {
            Log.e("PantryUtils", e.toString());
        }
        catch (IllegalAccessException e) {
            Log.e("PantryUtils", e.toString());
        }
        catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the widget constructor itself threw; it is
            // logged the same way as the lookup failures.
            Log.e("PantryUtils", e.toString());
        }
        return searchWidget;
    }

    /**
     * Start pantry add to cart request.
     * @param activity
     * @param pantryASIN
     * @param offerId
     * @param pantryQuantity
     * @param pantryCouponId
     * @param pantryCouponMessage
     * @param atcListener
     */
    public static void startAddToCartRequest(Activity activity, String pantryASIN,
                                       String offerId, int pantryQuantity, String pantryCouponId,
                                       String pantryCouponMessage,
                                       SearchCartListener.PantryAddToCartHandlerResponseListener atcListener)
    {
        // Nothing is returned, so the outcome reaches the caller only through atcListener; if any
        // reflective step fails, the request never starts and the listener is not called from
        // here.
        try {
            // Loads PantryAddToCartRequest class
            Class<?> atcRequestClazz =
                    Class.forName("com.amazon.pantry.atc.PantryAddToCartRequest",
                            false, PantryUtils.class.getClassLoader());
            // A new request object is built on every call, bound to the given Activity.
            Constructor<?> constructor = atcRequestClazz.getConstructor(Activity.class);
            Object atcRequestObj = constructor.newInstance(activity);

            // Invoke pantry add to cart request method
            Method startRequestMethod =
                    atcRequestClazz.getMethod("startRequest",
                            new Class[]{String.class, String.class, Integer.TYPE, String.class,
                                    String.class, PantryAddToCartCallBack.class});
            // The argument order must match the lookup above: ASIN, offer id, primitive int
            // quantity (hence Integer.TYPE), coupon id, coupon message, callback. atcListener
            // fills the PantryAddToCartCallBack slot; if it is not an instance of that type,
            // invoke raises IllegalArgumentException, which is caught below.
            startRequestMethod.invoke(atcRequestObj, pantryASIN,
                    offerId, pantryQuantity, pantryCouponId, pantryCouponMessage, atcListener);

        } catch (ClassNotFoundException e) {
            Log.e("PantryUtils", e.toString());
        } catch (NoSuchMethodException e) {
            Log.e("PantryUtils", e.toString());
        } catch (InstantiationException e) {
            Log.e("PantryUtils", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("PantryUtils", e.toString());
        } catch (InvocationTargetException e) {
            Log.e("PantryUtils", e.toString());
        } catch (SecurityException e) {
            Log.e("PantryUtils", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("PantryUtils", e.toString());
        }
    }


    /**
     * Add search scoped page.
     * @param pageName
     * @param scopeName
     * @param scopeSearchUrl
     * @param scopeUrl
     */
    public static void addScopedSearchPage(String pageName, String scopeName, String scopeSearchUrl, String scopeUrl)
    {
        // With any treatment other than T1 the page is never registered and no class is loaded.
        if(scopeSearchEnabled()) {
            try {
                // Loads PantryScopeSearchController class
                Class<?> scopeSearchClazz =
                        Class.forName("com.amazon.pantry.search.PantryScopeSearchController",
                                false, PantryUtils.class.getClassLoader());
                // getInstance is invoked with a null receiver, which works only for a static
                // method; getDeclaredMethod also finds non-public methods, but invoking one from
                // here would raise IllegalAccessException because setAccessible is never called.
                Method getInstanceMethod = scopeSearchClazz.getDeclaredMethod("getInstance");
                Object scopeSearchObj = getInstanceMethod.invoke(null);

                // The four Strings are passed in the order pageName, scopeName, scopeSearchUrl,
                // scopeUrl, matching the four String parameters looked up here.
                Method addScopeSearchPage = scopeSearchClazz.getDeclaredMethod("addSearchScopedPage",
                        new Class[]{String.class, String.class, String.class, String.class});
                addScopeSearchPage.invoke(scopeSearchObj,
                        pageName, scopeName, scopeSearchUrl, scopeUrl);
            } catch (ClassNotFoundException e) {
                Log.e("PantryUtils", e.toString());
            } catch (NoSuchMethodException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalAccessException e) {
                Log.e("PantryUtils", e.toString());
            } catch (InvocationTargetException e) {
                Log.e("PantryUtils", e.toString());
            } catch (SecurityException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalArgumentException e) {
                Log.e("PantryUtils", e.toString());
            }
        }
    }

    /**
     * Add scoping to intent if required
     */
    public static void addSearchScoping(Intent intent)
    {

        // Nothing is returned, so any scoping the controller applies can reach the caller only
        // through the passed Intent object; with the weblab off, or on a failure before invoke,
        // the intent is never handed over.
        if (scopeSearchEnabled()) {
            try {
                // Loads PantryScopeSearchController class
                Class<?> scopeSearchClazz =
                        Class.forName("com.amazon.pantry.search.PantryScopeSearchController",
                                false, PantryUtils.class.getClassLoader());
                // The controller instance is looked up through getInstance on every call rather
                // than kept in a field here.
                Method getInstanceMethod = scopeSearchClazz.getDeclaredMethod("getInstance");
                Object scopeSearchObj = getInstanceMethod.invoke(null);

                Method addScopeSearchPage = scopeSearchClazz.getDeclaredMethod("addSearchScoping",
                        new Class[]{Intent.class});
                addScopeSearchPage.invoke(scopeSearchObj, intent);
            } catch (ClassNotFoundException e) {
                Log.e("PantryUtils", e.toString());
            } catch (NoSuchMethodException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalAccessException e) {
                Log.e("PantryUtils", e.toString());
            } catch (InvocationTargetException e) {
                Log.e("PantryUtils", e.toString());
            } catch (SecurityException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalArgumentException e) {
                Log.e("PantryUtils", e.toString());
            }
        }
    }

    /**
     * Send search click information.
     * @param intent
     * @param searchQuery
     */
    public static void sendPreviousSearchInfo(Intent intent, RetailSearchQuery searchQuery)
    {
        // Follows the same load, getInstance, then invoke sequence as addSearchScoping, but hands
        // handlePreviousSearchInfo both the intent and the query.
        if (scopeSearchEnabled()) {
            try {
                // Loads PantryScopeSearchController class
                Class<?> scopeSearchClazz =
                        Class.forName("com.amazon.pantry.search.PantryScopeSearchController",
                                false, PantryUtils.class.getClassLoader());
                Method getInstanceMethod = scopeSearchClazz.getDeclaredMethod("getInstance");
                Object scopeSearchObj = getInstanceMethod.invoke(null);

                Method setPreviousSearchIntent = scopeSearchClazz.getDeclaredMethod("handlePreviousSearchInfo",
                        new Class[]{Intent.class, RetailSearchQuery.class});
                setPreviousSearchIntent.invoke(scopeSearchObj, intent, searchQuery);
            } catch (ClassNotFoundException e) {
                Log.e("PantryUtils", e.toString());
            } catch (NoSuchMethodException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalAccessException e) {
                Log.e("PantryUtils", e.toString());
            } catch (InvocationTargetException e) {
                Log.e("PantryUtils", e.toString());
            } catch (SecurityException e) {
                Log.e("PantryUtils", e.toString());
            } catch (IllegalArgumentException e) {
                Log.e("PantryUtils", e.toString());
            }
        }
    }

    /**
     * Calls getTreatmentAndRecordTrigger on every check, so each scoped-search method above makes
     * that call once even when it then does nothing. Putting the constant first means a null
     * treatment yields false rather than an exception; the comparison ignores case, so t1 also
     * enables it.
     */
    public static boolean scopeSearchEnabled()
    {
        return "T1".equalsIgnoreCase(Weblab.MSHOP_PANTRY_SCOPE_SEARCH.getWeblab().
                                                                             getTreatmentAndRecordTrigger().getTreatment());
    }
}
