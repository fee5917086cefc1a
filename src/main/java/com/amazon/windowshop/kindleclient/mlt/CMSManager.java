/*
 * Publishes this app's entries to the CMS content server and handles taps on them. These entries
 * are the icons for the app and its wish list in the carousel and favorites, quick links under the
 * app's icon, and recommended items. Each public action method stores a CMSAction in mAction and
 * calls commit(), which connects through CMSApi; connectionCallback then switches on mAction on a
 * background thread, applies one update and disconnects. Recommendations use their own two
 * callbacks, and the ids they publish are saved under MLT_CMS_ASIN_KEY so that
 * removeRecommendation can delete them later. Taps arrive in serverCallback, which the constructor
 * registers, and it opens an activity chosen from the tapped item's id.
 */
package com.amazon.windowshop.kindleclient.mlt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.kindle.cms.api.AppItem;
import com.amazon.kindle.cms.api.CMSApi;
import com.amazon.kindle.cms.api.CMSServer;
import com.amazon.kindle.cms.api.Callback;
import com.amazon.kindle.cms.api.CommunicationException;
import com.amazon.kindle.cms.api.ContentReader;
import com.amazon.kindle.cms.api.ContextualItem;
import com.amazon.kindle.cms.api.FavoriteEntry;
import com.amazon.kindle.cms.api.ItemConfiguration;
import com.amazon.kindle.cms.api.ItemLocation;
import com.amazon.kindle.cms.api.MLTCollection;
import com.amazon.kindle.cms.api.MLTItem;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemsModel;
import com.amazon.kindle.cms.api.Progress;
import com.amazon.kindle.cms.api.SortableName;
import com.amazon.kindle.cms.api.SyncIdentifier;
import com.amazon.kindle.cms.api.Thumbnail;
import com.amazon.kindle.cms.api.Update;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.deals.DealsActivity;
import com.amazon.windowshop.wishlist.WSWishListActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;

/**
 * Per-instance state (mAction, mServer, mContextualCollection, mFavoritesPos) is read on the
 * connection callback's thread, not when the public method is called. Callers should therefore let
 * one action's connection run before setting the next, since the callback acts on whatever mAction
 * and mContextualCollection hold when it runs.
 */
public final class CMSManager
{
    /**
     * An action for server to apply.
     */
    private enum CMSAction
    {
        /** Add the MShop app icon into carousel. */
        ADD_WINDOWSHOP_APPICON_CAROUSEL,
        /** Add the Wish list app icon into carousel. */
        ADD_WISHLIST_APPICON_CAROUSEL,
        /** Add Wish list app icon into Favorites. */
        ADD_WISHLIST_APPICON_FAVORITES,
        /** Update MShop app icon. */
        UPDATE_WINDOWSHOP_APPICON,
        /** Update Wish list app icon. */
        UPDATE_WISHLIST_APPICON,
        /** Remove all app icons from Carousel. */
        REMOVE_APPICONS,
        /** Add quick links items. */
        ADD_QUICKLINKS,
        /** Remove Quick Links Item. */
        REMOVE_QUICKLINKS,
        /** Get MShop favorites position. (Wish list app icon is put right after the MShop favorites icon) */
        GET_MSHOP_FAVORITE_POS;
    }

    /** The lock to use when reading to and writing from the data store */
    private static Object mStoreLock = new Object();

    /** MShop URI. */
    private static final Uri MSHOP_URI = Uri.parse("com.amazon.windowshop");

    /** Canonical name for the WS wish list Activity. */
    private static final String WISHLIST_ACTIVITY_NAME = WSWishListActivity.class.getCanonicalName();

    /**
     * Data store key for the ids last published by addRecommendation, kept as one string in which
     * each id is followed by ';'.
     */
    private static final String MLT_CMS_ASIN_KEY = "mlt.CMSManager.ASINs";

    /**
     * Favorites slot passed to addFavorite for the wish list icon. It stays -1 until
     * GET_MSHOP_FAVORITE_POS finds the app's own favorite entry, and is then that entry's position
     * plus one.
     */
    private int mFavoritesPos = -1;
    /**
     * Static, so every instance shares it. addQuickLinks sets it so the REMOVE_QUICKLINKS pass
     * goes on to rebuild and add the links, and that pass clears it after committing the add.
     */
    private static boolean IS_ADD_QUICKLINKS = false;

    /**
     * Server handed to the latest onConnect; every case reaches the server through this field and
     * disconnects it when done.
     */
    private CMSServer mServer;

    /**
     * Action for connectionCallback to carry out; it is read when the connection arrives, not when
     * commit() is called.
     */
    private CMSAction mAction;

    /**
     * Contextual items to publish, filled either by the REMOVE_QUICKLINKS pass or by
     * addRecommendation before their connection opens, and iterated inside onConnect.
     */
    private MLTCollection<ContextualItem> mContextualCollection;

    private final Context mContext;

    /**
     * Client from CMSApi.instance, used both to register serverCallback and to open every
     * connection below.
     */
    private final CMSApi mApi;

    /**
     * Create a CMSManager and register its server callback.
     *
     * @param context
     *            Context.
     */
    public CMSManager(final Context context)
    {

        mContext = context;
        mApi = CMSApi.instance(context);
        // Registering under MSHOP_URI routes taps on every item published under that same URI to
        // serverCallback.execute().
        mApi.registerCallback(MSHOP_URI, serverCallback);
    }

    /**
     * Runs mAction once commit() connects. The work runs on a background thread through
     * AsyncTask.execute, and the server is disconnected afterwards, including after a
     * CommunicationException, which is only logged.
     */
    private final CMSApi.ConnectionCallback connectionCallback = new CMSApi.ConnectionCallback()
    {
        @Override
        public void onDisconnect()
        {
        }

        @Override
        public void onConnectException(final Throwable th)
        {
            Log.e("CMS", "CMS server on connect exception", th);
        }

        @Override
        public void onConnect(final CMSServer cmsServer)
        {
            AsyncTask.execute(new Runnable()
            {
                public void run()
                {
                    // Stored before the switch because every case, and the favorites reader, reach
                    // the server through mServer.
                    mServer = cmsServer;
                    // Only some cases assign this; ADD_WISHLIST_APPICON_CAROUSEL uses it to send
                    // both icons in one update.
                    Update update = null;
                    try
                    {
                        // mAction must be set before commit(); switching on a null enum would
                        // throw NullPointerException here.
                        switch (mAction)
                        {
                        case UPDATE_WINDOWSHOP_APPICON: {
                            AppItem item = null;

                            // The item is built only when the preloaded image exists on the system
                            // partition; otherwise item stays null and nothing is sent.
                            final File icon = new File("/system/vendor/data/images/com.amazon.windowshop.png");
                            if (icon.exists())
                            {
                                // Prefers the icon name for the saved system default locale and
                                // falls back to the app name resource when that lookup returns
                                // null.
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.windowshop_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.app_name);
                                }

                                // The SortableName locale tag swaps the code's underscore for a
                                // hyphen, so a code such as en_US is sent as en-US. The same id
                                // string is used for the item, its sort name and its
                                // SyncIdentifier, and it is also the id that the favorites reader
                                // and the quick links refer to.
                                item = new AppItem("cms:com.amazon.windowshop",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name, "cms:com.amazon.windowshop",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                   mContext.getPackageName(),
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           "/system/vendor/data/images/com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop", null, "APP", true));
                            }

                            if (item != null)
                            {
                                // Sends the refreshed item in a fresh update on MSHOP_URI; its
                                // carousel and favorites placement are not touched.
                                mServer.beginUpdate(MSHOP_URI).updateItem(item);
                            }
                            break;
                        }

                        case UPDATE_WISHLIST_APPICON: {
                            AppItem item = null;

                            // The English image is chosen by language alone, so any system default
                            // whose language equals EN_US's gets the _en variant, whatever its
                            // country.
                            String wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist.png";
                            if (WindowshopLocale.getSysDefault().language.equals(AppLocale.EN_US.language))
                            {
                                wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist_en.png";
                            }

                            final File icon = new File(wishlistImage);
                            if (icon.exists())
                            {
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.wishlist_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.wish_list);
                                }

                                // Unlike the app item, the wish list item has its own id and also
                                // passes WISHLIST_ACTIVITY_NAME after the package name, plus an
                                // ItemConfiguration.
                                item = new AppItem("cms:com.amazon.windowshop.kindleclient.wishlist",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name,
                                                           "cms:com.amazon.windowshop.kindleclient.wishlist",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                    mContext.getPackageName(),
                                                   WISHLIST_ACTIVITY_NAME,
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           wishlistImage,
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop.kindleclient.wishlist", null, "APP", true),
                                                   new ItemConfiguration());

                            }

                            if (item != null)
                            {
                                mServer.beginUpdate(MSHOP_URI).updateItem(item);
                            }
                            break;
                        }

                        // Builds the same item as UPDATE_WINDOWSHOP_APPICON, but after the update
                        // it also adds the item to the carousel by its user id and item id.
                        case ADD_WINDOWSHOP_APPICON_CAROUSEL: {
                            AppItem item = null;

                            final File icon = new File("/system/vendor/data/images/com.amazon.windowshop.png");
                            if (icon.exists())
                            {
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.windowshop_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.app_name);
                                }

                                item = new AppItem("cms:com.amazon.windowshop",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name, "cms:com.amazon.windowshop",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                   mContext.getPackageName(),
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           "/system/vendor/data/images/com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop", null, "APP", true));
                            }

                            if (item != null)
                            {
                                mServer.beginUpdate(MSHOP_URI).updateItem(item);
                                mServer.addToCarousel(item.getUserId(), AppItem.getLibraryUri(), item.getId(), true, true);
                            }
                            break;
                        }

                        // Adds both icons in one pass, the app item first and then the wish list
                        // item, sharing a single Update that is closed at the end.
                        case ADD_WISHLIST_APPICON_CAROUSEL: {
                            AppItem item = null;

                            // This first half checks for and builds the app's own icon exactly as
                            // ADD_WINDOWSHOP_APPICON_CAROUSEL does.
                            final File icon = new File("/system/vendor/data/images/com.amazon.windowshop.png");
                            if (icon.exists())
                            {
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.windowshop_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.app_name);
                                }

                                item = new AppItem("cms:com.amazon.windowshop",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name, "cms:com.amazon.windowshop",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                   mContext.getPackageName(),
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           "/system/vendor/data/images/com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop", null, "APP", true));
                            }

                            if (item != null)
                            {
                                update = mServer.beginUpdate(MSHOP_URI);
                                update.updateItem(item);
                                mServer.addToCarousel(item.getUserId(), AppItem.getLibraryUri(), item.getId(), true, true);
                            }

                            // Reset so the wish list half below publishes only if its own image
                            // file exists.
                            item = null;

                            String wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist.png";
                            if (WindowshopLocale.getSysDefault().language.equals(AppLocale.EN_US.language))
                            {
                                wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist_en.png";
                            }

                            final File wishListIcon = new File(wishlistImage);
                            if (wishListIcon.exists())
                            {
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.wishlist_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.wish_list);
                                }

                                item = new AppItem("cms:com.amazon.windowshop.kindleclient.wishlist",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name,
                                                           "cms:com.amazon.windowshop.kindleclient.wishlist",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                    mContext.getPackageName(),
                                                   WISHLIST_ACTIVITY_NAME,
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           wishlistImage,
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop.kindleclient.wishlist", null, "APP", true),
                                                   new ItemConfiguration());
                            }

                            if (item != null)
                            {
                                // When the app image was missing, no update was begun above, so
                                // one is begun here.
                                if (update == null)
                                {
                                    update = mServer.beginUpdate(MSHOP_URI);
                                }
                                update.updateItem(item);
                                mServer.addToCarousel(item.getUserId(), AppItem.getLibraryUri(), item.getId(), true, true);
                            }
                            // Closed once for both items; it stays null, and nothing is closed,
                            // when neither image exists.
                            if (update != null)
                            {
                                update.close();
                            }
                            break;
                        }

                        // Publishes the wish list item and adds it to favorites at whatever
                        // mFavoritesPos holds when this runs.
                        case ADD_WISHLIST_APPICON_FAVORITES: {
                            AppItem item = null;
                            String wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist.png";
                            if (WindowshopLocale.getSysDefault().language.equals(AppLocale.EN_US.language))
                            {
                                wishlistImage = "/system/vendor/data/images/com.amazon.windowshop.wishlist_en.png";
                            }

                            final File icon = new File(wishlistImage);
                            if (icon.exists())
                            {
                                String name = ConfigUtils.getStringForSpecificLocale(mContext,
                                        R.string.wishlist_appicon_name, WindowshopLocale.getSysDefault());
                                if (name == null)
                                {
                                    name = mContext.getString(R.string.wish_list);
                                }

                                item = new AppItem("cms:com.amazon.windowshop.kindleclient.wishlist",
                                                   ItemLocation.LOCAL_ONLY,
                                                   AppItem.Kind.Regular,
                                                   Progress.fromPercentage(100),
                                                   new SortableName(name,
                                                           "cms:com.amazon.windowshop.kindleclient.wishlist",
                                                           WindowshopLocale.getSysDefault().code.replace('_', '-')),
                                                    mContext.getPackageName(),
                                                   WISHLIST_ACTIVITY_NAME,
                                                   EnumSet.of(AppItem.Flag.Preloaded),
                                                   new Thumbnail(
                                                           wishlistImage,
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png",
                                                           "/system/vendor/data/images/tall_com.amazon.windowshop.wishlist.png"),
                                                   "",
                                                   Long.valueOf(0),
                                                   "-",
                                                   new Date(System.currentTimeMillis()),
                                                   new SyncIdentifier("cms:com.amazon.windowshop.kindleclient.wishlist", null, "APP", true),
                                                   new ItemConfiguration());
                            }

                            if (item != null)
                            {
                                mServer.beginUpdate(MSHOP_URI).updateItem(item);
                                mServer.addFavorite(item.getUserId(), AppItem.getLibraryUri(), item.getId(), mFavoritesPos, true);
                            }

                            break;
                        }

                        // Places the wish list icon at once, then again just after the app's own
                        // favorite when the reader finds that entry.
                        case GET_MSHOP_FAVORITE_POS:
                        {
                            // Queues an immediate favorites add using the current mFavoritesPos,
                            // which is -1 before any position is known. The add runs on a separate
                            // connection as ADD_WISHLIST_APPICON_FAVORITES, since this switch has
                            // already chosen its case.
                            putWishlistIconOnFavorites();
                            final ContentReader<FavoriteEntry> reader = new ContentReader<FavoriteEntry>()
                            {
                                @Override
                                protected void processItem(final FavoriteEntry entry)
                                {
                                    // Only the app's own favorite entry sets the position. For
                                    // example, an entry at position 4 puts the wish list at 5, and
                                    // a second favorites add is queued with that value.
                                    if (entry.getId().equals("cms:com.amazon.windowshop"))
                                    {
                                        mFavoritesPos = entry.getPosition() + 1;
                                        putWishlistIconOnFavorites();
                                    }
                                }
                            };
                            // Each favorite entry is passed to processItem above.
                            mServer.readFavorites(reader);
                            break;

                        }
                        case REMOVE_APPICONS: {
                            mServer.removeFromCarousel("-", AppItem.getLibraryUri());
                            break;
                        }

                        // Sends every quick link that the REMOVE_QUICKLINKS pass built as a
                        // contextual item under the app's own item, all in one update.
                        case ADD_QUICKLINKS: {
                            update = mServer.beginUpdate(MSHOP_URI);

                            for (ContextualItem item : mContextualCollection)
                            {
                                update.setMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop", item);
                            }

                            update.close();
                            break;
                        }
                        // Deletes the three quick links by their fixed ids. These ids must match
                        // the ones the add pass below gives them and the ones execute() dispatches
                        // on.
                        case REMOVE_QUICKLINKS: {
                            update = mServer.beginUpdate(MSHOP_URI);
                            update.deleteMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop",
                                    MLTItem.MLTType.CONTEXTUAL, "yourOrders");
                            update.deleteMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop",
                                    MLTItem.MLTType.CONTEXTUAL, "wishlist");
                            update.deleteMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop",
                                    MLTItem.MLTType.CONTEXTUAL, "deals");

                            // Only addQuickLinks sets this flag; without it, this case only
                            // deletes.
                            if (IS_ADD_QUICKLINKS)
                            {
                                // Sets up the follow-up action. The commit() below opens a second
                                // connection whose run() sees ADD_QUICKLINKS and the collection
                                // filled here.
                                mAction = CMSAction.ADD_QUICKLINKS;
                                mContextualCollection = new MLTCollection<ContextualItem>("");

                                boolean validmlts = false;
                                // The quick links follow the app's current locale, read from the
                                // data store's applicationCurrentLocale value, not the system
                                // default used for the icons.
                                AppLocale appLocale = AppLocale
                                        .fromCode(AndroidDataStore.getInstance(mContext).getString(
                                                "applicationCurrentLocale"));
                                validmlts = ((appLocale.equals(AppLocale.ES_ES) || appLocale.equals(AppLocale.IT_IT) || appLocale
                                        .equals(AppLocale.EN_IN)) ? true : false);

                                // The deals link is left out for these locales
                                if (!validmlts)
                                {
                                    // A link is added only when its image was written. The path
                                    // built next must match the mlt-<name>.png file that
                                    // MLTImageProcessor writes into the external cache directory,
                                    // so the name passed here and the path's file name move
                                    // together.
                                    if (MLTImageProcessor.overlayQuicklinksImage(mContext, R.drawable.mlt_deals,
                                            "deals"))
                                    {
                                        final String dealsImagePath = mContext.getExternalCacheDir()
                                                + "/mlt-deals.png";
                                        // The last argument orders the links: deals 0, wish list
                                        // 1, your orders 2. When deals is skipped, the other two
                                        // keep 1 and 2.
                                        mContextualCollection.add(new ContextualItem("deals", mContext.getResources()
                                                .getString(R.string.goldbox), dealsImagePath, "", 0));
                                    }
                                }

                                if (MLTImageProcessor.overlayQuicklinksImage(mContext, R.drawable.mlt_wishlist,
                                        "wishlist"))
                                {
                                    final String wishlistImagePath = mContext.getExternalCacheDir()
                                            + "/mlt-wishlist.png";
                                    mContextualCollection.add(new ContextualItem("wishlist", mContext.getResources()
                                            .getString(R.string.wish_list_portrait_header_title), wishlistImagePath, "",
                                            1));
                                }

                                if (MLTImageProcessor.overlayQuicklinksImage(mContext, R.drawable.mlt_your_orders,
                                        "yourOrders"))
                                {
                                    final String yourOrdersImagePath = mContext.getExternalCacheDir()
                                            + "/mlt-yourOrders.png";
                                    mContextualCollection.add(new ContextualItem("yourOrders", mContext.getResources()
                                            .getString(R.string.youraccount_your_orders), yourOrdersImagePath, "", 2));
                                }
                                // Opens the add connection, and the flag is cleared once that
                                // returns; the add's run() never reads the flag.
                                commit();
                                IS_ADD_QUICKLINKS = false;
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    }
                    catch (final CommunicationException ex)
                    {
                        // A CommunicationException ends the action at the failing call; it is
                        // logged and the disconnect below still runs.
                        Log.e("CMS", "CMS server update exception", ex);
                    }

                    mServer.disconnect();
                }
            });
        }
    };

    /**
     * Publishes mContextualCollection as recommended items and records their ids. Unlike
     * connectionCallback, this work runs directly in onConnect without AsyncTask.
     */
    private final CMSApi.ConnectionCallback addRecCallback = new CMSApi.ConnectionCallback()
    {
        @Override
        public void onDisconnect()
        {
        }

        @Override
        public void onConnectException(final Throwable th)
        {
            Log.e("CMS", "CMS server on connect exception", th);
        }

        @Override
        public void onConnect(final CMSServer cmsServer)
        {
            mServer = cmsServer;
            try
            {
                Update update = null;

                update = mServer.beginUpdate(MSHOP_URI);
                ArrayList<String> items = new ArrayList<String>();
                // Each item goes under the app's own item as a contextual entry, and its id is
                // kept for the data store.
                for (final ContextualItem item : mContextualCollection)
                {
                    update.setMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop", item);
                    items.add(item.getId());
                }

                update.close();

                // Shares mStoreLock with readASINfromDataStore, so writes and reads of the stored
                // id list from this class never overlap.
                synchronized (mStoreLock)
                {
                    // An empty collection leaves the previously stored ids as they were.
                    if (items.size() > 0) {
                        Iterator<String> itr = items.iterator();
                        String value = "";

                        while (itr.hasNext()) {
                            String asin = itr.next();
                            // Builds a ';'-terminated list: ids A and B give "A;B;", which
                            // readASINfromDataStore splits back into A and B.
                            value += asin + ";";
                        }

                        AndroidPlatform.getInstance().getDataStore().putString(MLT_CMS_ASIN_KEY, value);
                    }
                }

            }
            catch (final CommunicationException ex)
            {
                Log.e("CMS", "CMS server update exception", ex);
            }

            mServer.disconnect();
        }
    };

    /**
     * Deletes, in one update, the recommended items whose ids addRecCallback saved; when nothing
     * is stored, the update is opened and closed empty.
     */
    private final CMSApi.ConnectionCallback removeRecCallback = new CMSApi.ConnectionCallback()
    {
        @Override
        public void onDisconnect()
        {
        }

        @Override
        public void onConnectException(final Throwable th)
        {
            Log.e("CMS", "CMS server on connect exception", th);
        }

        @Override
        public void onConnect(final CMSServer cmsServer)
        {
            mServer = cmsServer;
            try
            {
                Update update = null;
                update = mServer.beginUpdate(MSHOP_URI);

                String[] asinList = readASINfromDataStore();
                if (asinList != null)
                {
                    for (String asin : asinList)
                    {
                        update.deleteMLTItem(AppItem.getLibraryUri(), "cms:com.amazon.windowshop", MLTItem.MLTType.CONTEXTUAL, asin);
                    }
                }
                update.close();
            }
            catch (final CommunicationException ex)
            {
                Log.e("CMS", "CMS server update exception", ex);
            }
            mServer.disconnect();
        }
    };

    /**
     * Handles taps on this app's published items: the server calls execute() with the tapped
     * item's id, and sync() does nothing.
     */
    private final Callback serverCallback = new Callback()
    {

        @Override
        public void sync(final CMSServer server, final Uri appLibraryUri)
        {
        }

        @Override
        public Result execute(final CMSServer server, final Uri appLibraryUri, final Uri appUri,
                final String id, final String name)
        {
            // The named quick-link ids are tested first. This order matters because "yourOrders"
            // is ten characters long and would otherwise reach the ten-character ASIN branch
            // below.
            if (null != id && id.equals("yourOrders"))
            {
                final Intent intent = new Intent(mContext, YourOrdersActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such
                // as a receiver's, and CLEAR_TASK clears whatever that task already held.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                UrlLogger.logRefTag("mlt_yo", WindowshopLocale.getCurrent());
            }
            else if (null != id && id.equals("wishlist"))
            {
                // The wish list opens through an implicit action intent rather than an activity
                // class.
                final Intent intent = new Intent("com.amazon.registry.WISHLIST");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                UrlLogger.logRefTag("mlt_wish", WindowshopLocale.getCurrent());
            }
            else if (null != id && id.equals("deals"))
            {
                final Intent intent = new Intent(mContext, DealsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                UrlLogger.logRefTag("mlt_deal", WindowshopLocale.getCurrent());
            }
            else if (null != id && id.length() > 10)
            {
                // This branch sets only NEW_TASK, without CLEAR_TASK, and passes the order and
                // marketplace as extras.
                final Intent intent = new Intent(mContext, YourOrdersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Shipment items carry "<orderId>####<marketplace>"
                if (id.contains("####"))
                {
                    // Only the first two pieces are used, so an id X####Y####Z still gives order X
                    // and marketplace Y.
                    String[] arrayItemId = id.split("####");

                    String orderId = arrayItemId[0];
                    String marketPlaceId = arrayItemId[1];
                    intent.putExtra("intent_view_order_view", orderId);
                    intent.putExtra("intent_view_order_marketplace", marketPlaceId);
                    mContext.startActivity(intent);
                }
                else
                {
                    Log.e("CMS", "item ID don't have order id and market place");
                }

                // The ref tag is logged even when the separator was missing and no activity was
                // started.
                UrlLogger.logRefTag("mlt_ship", WindowshopLocale.getCurrent());
            }
            else if (null != id && id.length() == 10)
            {
                // An id of exactly ten characters is treated as an item ASIN, and the app's launch
                // intent is started with it as the refinement extra.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.amazon.windowshop");
                intent.putExtra("com.amazon.windowshop.refinement.asin", id);
                mContext.startActivity(intent);
                UrlLogger.logRefTag("mlt_recs", WindowshopLocale.getCurrent());
            }
            else
            {
                // Reached for a null id and for any other id shorter than ten characters.
                Log.e("CMS", "item ID is null");
            }

            // Returns null whichever branch ran.
            return null;
        }
    };

    /**
     * Remove recommendation.
     */
    public void removeRecommendation()
    {
        try
        {
            // removeRecCallback does the deleting once connected; a connection failure is only
            // logged.
            mApi.connect(removeRecCallback);
        }
        catch (final CommunicationException e)
        {
            Log.e("CMS", "CMS server connection exception: ", e);
        }
    }

    /**
     * Add the recommended items under the app: quick links whose ids are the items' ASINs (a tap opens the item),
     * pushed by addRecCallback.
     */
    public void addRecommendation(final ItemsModel items)
    {
        // Replaces any collection left by an earlier call. Items get orders 0, 1, 2 and so on in
        // the model's iteration order.
        mContextualCollection = new MLTCollection<ContextualItem>("");
        int order = 0;
        for (final Item item : items)
        {
            mContextualCollection.add(new ContextualItem(item.getAsin(), item.getTitle(), item.getItemImageUrl(), "",
                    order++));
        }
        try
        {
            // The items are sent from addRecCallback once the server connects.
            mApi.connect(addRecCallback);
        }
        catch (final CommunicationException e)
        {
            Log.e("CMS", "CMS server connection exception: ", e);
        }
    }

    /**
     * Add Windowshop icon to app carousel.
     */
    public void addWindowshopIconToCarousel()
    {
        mAction = CMSAction.ADD_WINDOWSHOP_APPICON_CAROUSEL;
        commit();
    }

    /**
     * Add Wishlist icon to app carousel.
     */
    public void addWishlistIconToCarousel()
    {
        mAction = CMSAction.ADD_WISHLIST_APPICON_CAROUSEL;
        commit();
    }

    /**
     * To get MShop favorite position.
     */
    public void addWishlistIconToFavorites()
    {
        // Starts with the position lookup, not the add; the lookup itself queues the favorites
        // adds.
        mAction = CMSAction.GET_MSHOP_FAVORITE_POS;
        commit();
    }

    /**
     * Add Wishlist icon into favorites
     */
    public void putWishlistIconOnFavorites()
    {
        // Also called from connectionCallback's background thread during GET_MSHOP_FAVORITE_POS,
        // where each call opens a new connection.
        mAction = CMSAction.ADD_WISHLIST_APPICON_FAVORITES;
        commit();
    }

    /**
     * Update Windowshop icon.
     */
    public void updateWindowshopItem()
    {
        mAction = CMSAction.UPDATE_WINDOWSHOP_APPICON;
        commit();
    }

    /**
     * Update wish list icon.
     */
    public void updateWishlistItem()
    {
        mAction = CMSAction.UPDATE_WISHLIST_APPICON;
        commit();
    }

    /**
     * Delete and then Add Quick Links.
     */
    public void addQuickLinks()
    {
        // Starts with the delete pass; the flag set next tells that pass to rebuild and add the
        // links on a second connection.
        mAction = CMSAction.REMOVE_QUICKLINKS;
        IS_ADD_QUICKLINKS = true;
        commit();
    }

    /**
     * Connect to CMS server.
     */
    private void commit()
    {
        try
        {
            // The action runs in connectionCallback.onConnect. If connecting throws, the failure
            // is only logged and mAction stays set.
            mApi.connect(connectionCallback);
        }
        catch (final CommunicationException e)
        {
            Log.e("CMS", "CMS server connection exception: ", e);
        }
    }

    /**
     * Read asins from data store.
     *
     * @return the asins stored in the data store, or null if none are stored.
     */
    private static String[] readASINfromDataStore()
    {
        synchronized (mStoreLock)
        {
            // Null when no non-empty list has been stored. split drops the trailing empty piece,
            // so "A;B;" gives exactly two ids.
            final String storedAsins = AndroidPlatform.getInstance().getDataStore().getString(MLT_CMS_ASIN_KEY);
            if (storedAsins == null)
            {
                return null;
            }
            return storedAsins.split(";");
        }
    }
}
