/*
 * Builds and wires the tray: the constructor creates the adapter, item animators, placeholder
 * manager, drag target manager and status handler, then registers this object with the web view
 * event handler, WishListUtils and the shared data source. Data source callbacks are fanned out to
 * the listeners registered here, except onTrayRefresh, which redraws the tray and toggles the
 * empty and transition status views. The image cache only exists after setImageDownloader, which
 * also initializes the list view. After destroy the adapter, status handler and placeholder
 * manager are null, and the guarded methods silently do nothing.
 */
package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.graphics.Rect;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingWebViewEventHandler;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.cache.AbsListViewImageCache;
import com.amazon.windowshop.fling.cache.ImageDownloader;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.dragtarget.DragTargetManager;
import com.amazon.windowshop.fling.fling.FlingManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholderManager;
import com.amazon.windowshop.fling.wishlist.WishListUpdateListener;
import com.amazon.windowshop.fling.wishlist.WishListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the tray list view, and its adapter.
 */
public class TrayManager implements TrayListViewUpdateListener, TrayStatusListener, WishListUpdateListener
{
    private Context mContext;
    /**
     * Passed in by the caller and only handed back through getAnimatorTracker; cleared on destroy.
     */
    private AnimatorTracker mEndOnPauseAnimators;
    /**
     * Filled through addTrayUpdateListener; every forwarded update callback visits the entries in
     * the order they were added.
     */
    private List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;

    private TrayListView mTrayListView;
    private TrayListViewAdapter mTrayListViewAdapter;
    private TrayItemAnimators mTrayItemAnimators;
    private TrayItemPlaceholderManager mTrayItemPlaceholderManager;
    private DragTargetManager mDragTargetManager;
    private TrayStatusHandler mTrayStatusHandler;
    private FlingManager mFlingManager;
    /**
     * Shared singleton; the adapter reads its items from it and sends its add, remove and listener
     * calls to it.
     */
    private DataSourceWrapper mDataSource;
    private FlingWebViewEventHandler mWebViewEventHandler;
    private String mDefaultWishListTitle;

    /**
     * The order matters: the adapter needs this manager, the placeholder manager and the data
     * source, and the drag target manager needs the adapter and the animators. No image cache
     * exists yet; it is built in setImageDownloader.
     */
    public TrayManager(Context context, FlingManager flingManager, FlingFragment.ViewHolder viewHolder, AnimatorTracker animatorTracker)
    {
        mContext = context;
        mFlingManager = flingManager;
        mTrayListView = viewHolder.trayListView;
        mEndOnPauseAnimators = animatorTracker;
        mWebViewEventHandler = FlingWebViewEventHandler.getInstance(mContext);
        // Lets onWishListUpdated reload the current wishlist when the web view reports a change.
        mWebViewEventHandler.addWishListUpdateListener(this);

        mTrayItemAnimators = new TrayItemAnimators(this);
        mTrayItemPlaceholderManager = new TrayItemPlaceholderManager(context, this);
        mDataSource = DataSourceWrapper.getInstance();
        mTrayListViewAdapter = new TrayListViewAdapter(context, this, mTrayItemPlaceholderManager, mDataSource);
        mDragTargetManager = new DragTargetManager(context, viewHolder, mTrayListViewAdapter, mTrayItemAnimators);

        mTrayStatusHandler = new TrayStatusHandler(viewHolder.trayZeroItemView, viewHolder.trayTransitionView);
        // Registers for tray status messages, which arrive at showTransitionMessage.
        WishListUtils.addTrayStatusListener(this);

        // The list is created before this object is registered with the data source, whose
        // callbacks loop over it.
        mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
        mTrayListViewAdapter.addTrayUpdateListener(this);

        mDefaultWishListTitle = context.getString(R.string.fling_wishlist_default_wishlist_title);

        // Attached last so the list view receives a fully built adapter.
        mTrayListView.setAdapter(mTrayListViewAdapter);
    }

    public void destroy()
    {
        // The cache is reached through the adapter, so it must be destroyed before
        // mTrayListViewAdapter is cleared below.
        AbsListViewImageCache<TrayItem> imageCache = getImageCache();
        if (imageCache != null) {
            imageCache.destroy();
        }
        mContext = null;
        mEndOnPauseAnimators = null;

        mTrayListView.setAdapter(null);
        mTrayListView = null;

        mDragTargetManager.destroy();
        mDragTargetManager = null;

        mTrayStatusHandler.destroy();
        mTrayStatusHandler = null;

        mTrayItemAnimators.destroy();
        mTrayItemAnimators = null;

        mTrayItemPlaceholderManager.destroy();
        mTrayItemPlaceholderManager = null;

        // Unregistering goes through the adapter to the data source, so it has to happen before
        // the adapter reference is dropped.
        mTrayListViewAdapter.removeTrayUpdateListener(this);
        mTrayListViewAdapter.destroy();
        mTrayListViewAdapter = null;

        WishListUtils.removeTrayStatusListener(this);

        mWebViewEventHandler.removeWishListUpdateListener(this);
        mTrayListViewUpdateListeners = null;
    }

    public String getDefaultWishListTitle()
    {
        return mDefaultWishListTitle;
    }

    /**
     * The adapter builds its image cache here, using this manager's tray list view and the given
     * downloader; only then is the list view initialized with the adapter and drag target manager.
     */
    public void setImageDownloader(ImageDownloader downloader)
    {
        mTrayListViewAdapter.setImageDownloader(downloader);
        mTrayListView.init(mContext, mTrayListViewAdapter, mDragTargetManager);
    }

    public void addTrayUpdateListener(TrayListViewUpdateListener listener)
    {
        // Duplicates are detected with equals, so adding the same listener twice registers it
        // once.
        if (!mTrayListViewUpdateListeners.contains(listener))
        {
            mTrayListViewUpdateListeners.add(listener);
        }
    }

    /**
     * Forwards the data source event unchanged to each registered listener.
     */
    @Override
    public void onItemAdded(TrayItem item)
    {
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners)
        {
            listener.onItemAdded(item);
        }
    }

    @Override
    public void onItemRemoved(TrayItem item)
    {
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners)
        {
            listener.onItemRemoved(item);
        }
    }

    @Override
    public void onAllItemsRemoved()
    {
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners)
        {
            listener.onAllItemsRemoved();
        }
    }

    @Override
    public void onItemMoved(TrayItem item, String wishListTitle, boolean isDuplicate)
    {
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners)
        {
            listener.onItemMoved(item, wishListTitle, isDuplicate);
        }
    }

    @Override
    public void onWishListChanged(ListList wishList)
    {
        for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners)
        {
            listener.onWishListChanged(wishList);
        }
    }

    /**
     * Instead of forwarding, a refresh event redraws the tray and updates the status views.
     */
    @Override
    public void onTrayRefresh()
    {
        refresh();
    }

    @Override
    public void showTransitionMessage(String msg)
    {
        // The message is dropped while the fling UI is hidden or collapsed, and after destroy,
        // when the status handler is null.
        if (mFlingManager != null && mTrayStatusHandler != null && mFlingManager.isVisible() && !mFlingManager.isCollapsed())
        {
            mTrayStatusHandler.showTrayTransitionView(msg);
        }
    }

    @Override
    public void onWishListUpdated()
    {
        // Switches to the wishlist that is already current, passing this manager as the listener,
        // which reloads its contents.
        if (mDataSource != null)
        {
            // reload the current wishlist
            mDataSource.switchToWishList(mDataSource.getCurrentWishList(), this);
        }
    }

    //--------------------------------------------------------------------------------------
    // GETTERS
    //--------------------------------------------------------------------------------------

    public Context getContext()
    {
        return mContext;
    }

    public DragTargetManager getDragTargetManager()
    {
        return mDragTargetManager;
    }

    public TrayItemAnimators getTrayItemAnimators()
    {
        return mTrayItemAnimators;
    }

    public AnimatorTracker getAnimatorTracker()
    {
        return mEndOnPauseAnimators;
    }

    public AbsListViewImageCache<TrayItem> getImageCache()
    {
        // Null after destroy, and also null before setImageDownloader has created the cache.
        return (mTrayListViewAdapter == null) ? null : mTrayListViewAdapter.getImageCache();
    }

    public TrayListView getTrayListView()
    {
        return mTrayListView;
    }

    public List<TrayItem> getItems()
    {
        // Returns a new list with placeholders first, then data source items, so editing it does
        // not change the tray.
        return (mTrayListViewAdapter == null) ? null : mTrayListViewAdapter.getItems();
    }

    public void setItems(List<TrayItem> items)
    {
        if (mTrayListViewAdapter != null)
        {
            // Items go to the data source; refresh then redraws the list and updates the
            // empty-tray view.
            mTrayListViewAdapter.setItems(items);
            refresh();
        }
    }

    public int getItemCount()
    {
        // The count includes placeholders as well as data source items.
        return (mTrayListViewAdapter == null) ? 0 : mTrayListViewAdapter.getCount();
    }

    //----------------------------------------------------------------------------------------------
    // UTILITY
    //----------------------------------------------------------------------------------------------

    public void refresh()
    {
        // Each dependency is checked because destroy clears most of them while callbacks may still
        // arrive.
        if (mTrayListViewAdapter != null && mTrayStatusHandler != null && mFlingManager != null && mDataSource != null)
        {
            mTrayListViewAdapter.notifyDataSetChanged();

            // hide tray transition message
            mTrayStatusHandler.hideTrayTransitionView();

            // update tray status view


            if (getItemCount() == 0 && mFlingManager.isVisible() && !mFlingManager.isCollapsed())
            {
                // The empty view appears only with zero items, placeholders included, while the
                // fling UI is visible and expanded; for example one pending placeholder keeps it
                // hidden.
                mTrayStatusHandler.showTrayZeroItemView(mDataSource.getCurrentWishList());
            } else
            {
                mTrayStatusHandler.hideTrayZeroItemView();
            }
        }
    }

    /**
     * Add a placeholder to the tray.
     */
    public void addPlaceholder(FlingData flingData, long addAnimationDurationMs)
    {
        // With at least one item the placeholder slides in animated; with an empty tray, for
        // example a count of 0, any stale placeholders are cleared and the new one is added
        // without animation.
        if (mTrayListViewAdapter != null)
        {
            // if there are items in the tray, add placeholder animated, otherwise do not
            if (mTrayListViewAdapter.getCount() > 0)
            {
                mTrayItemPlaceholderManager.addPlaceholderAnimated(flingData, addAnimationDurationMs);
            } else
            {
                // in case a placeholder did not get removed, ensure to remove any/all placeholders
                mTrayItemPlaceholderManager.removeAllPlaceholders();
                mTrayItemPlaceholderManager.addPlaceholder(flingData);
            }
        }
    }

    /**
     * No-op once destroy has cleared the placeholder manager.
     */
    public void removePlaceholder(FlingData flingData, long removeAnimationDurationMs, ResetAnimatorSetBuilder animatorSetBuilder)
    {
        if (mTrayItemPlaceholderManager != null)
        {
            mTrayItemPlaceholderManager.removePlaceholderAnimated(flingData, removeAnimationDurationMs, animatorSetBuilder);
        }
    }

    public void cancelPlaceholder(FlingData flingData)
    {
        if (mTrayItemPlaceholderManager != null)
        {
            mTrayItemPlaceholderManager.cancelPlaceholder(flingData);
        }
    }

    /**
     * Starts moving the placeholder for this fling toward its target rectangle in the tray;
     * finalizeTransitionToRegularItem completes it.
     */
    public void beginTransitionToRegularItem(FlingData flingData, Rect targetLocationInTray, long duration, float dragDistance, FlingAnimatorSetBuilder animators)
    {
        if (mTrayItemPlaceholderManager != null)
        {
            mTrayItemPlaceholderManager.beginTransitionToRegularItem(flingData, targetLocationInTray, duration, dragDistance, animators);
        }
    }

    public TrayItem finalizeTransitionToRegularItem(FlingData flingData)
    {
        // Stays null when the placeholder manager is gone.
        TrayItem item = null;
        if (mTrayItemPlaceholderManager != null)
        {
            item = mTrayItemPlaceholderManager.finalizeTransitionToRegularItem(flingData);
        }
        return item;
    }

    /**
     * Adds an item to the Tray ListView.
     *
     * @param item TrayItem to be added to the Tray ListView.
     */
    public void addItem(TrayItem item)
    {
        // The adapter logs the add metric, starts shrink-and-remove animations for existing items
        // with the same ASIN ignoring case, then adds the new item to the data source.
        if (mTrayListViewAdapter != null)
        {
            mTrayListViewAdapter.addItem(item);
        }
    }

    /**
     * Removes all items from the Tray ListView.
     */
    public void removeAllItems()
    {
        if (mTrayListViewAdapter != null)
        {
            mTrayListViewAdapter.removeAllItems();
        }
    }
}
