package com.amazon.windowshop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingBindingManager;
import com.amazon.windowshop.fling.cache.AbsListViewImageCache;
import com.amazon.windowshop.fling.cache.AbsListViewImageCacheBuilder;
import com.amazon.windowshop.fling.cache.AsyncImageUrlProvider;
import com.amazon.windowshop.fling.cache.CacheListener;
import com.amazon.windowshop.fling.cache.ImageDownloader;
import com.amazon.windowshop.fling.cache.PositionProvider;
import com.amazon.windowshop.fling.cache.SicsAbsListViewImageCache;
import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholderManager;
import com.amazon.windowshop.fling.tray.item.TrayItemUpdater;
import com.amazon.windowshop.fling.util.BitmapViewUtil;
import com.amazon.windowshop.fling.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ListAdapter that binds TrayItem objects to the Fling tray view
 *
 * Responsibilities:
 *  1. For a given ListView position, return the {@link TrayItem} occupying that location.
 *  2. Populate the {@link BitmapViewUtil} object in the TrayListView that represents the TrayItem.
 *  3. Set up the ClickListener for each TrayItem.
 *  4. Query and maintain the image cache for TrayItems that are on or near the screen.
 */
public class TrayListViewAdapter extends BaseAdapter
{
    /**
     * Last ACTION_DOWN location of any tray view, shared by every view this adapter creates; the
     * most recent touch wins.
     */
    private Context mContext;
    private TrayManager mTrayManager;
    private TrayItemPlaceholderManager mPlaceholderManager;
    private FlingMetricsHandler mMetricsLogger;
    private AbsListViewImageCache<TrayItem> mImageCache;
    private ImageDownloader mImageDownloader;
    private View.AccessibilityDelegate mAccessibilityDelegate;
    private int mTouchViewX;
    private int mTouchViewY;
    /**
     * Read once from resources in the constructor and used as the duration of the shrink animation
     * that removes duplicates.
     */
    private long trayItemRemoveShrinkDuration;
    private DataSourceWrapper mDataSource;

    /**
     * Creates a new {@link TrayListViewAdapter} instance.  This instance is used as a ListAdapter
     *   for a ListView that displays a collection of {@link TrayItem} entities.
     *
     * @param context
     * @param trayManager
     */
    public TrayListViewAdapter(Context context, TrayManager trayManager, TrayItemPlaceholderManager trayItemPlaceholderManager, DataSourceWrapper dataSource)
    {
        mContext = context;
        mTrayManager = trayManager;
        mPlaceholderManager = trayItemPlaceholderManager;
        mMetricsLogger = FlingMetricsHandler.getInstance();
        mDataSource = dataSource;

        Resources resources = mContext.getResources();
        trayItemRemoveShrinkDuration   = resources.getInteger(R.integer.fling_tray_item_drag_shrink_duration_ms);
    }

    /**
     * Clears the TrayListViewAdapter instance so that we don't have any leaks.
     */
    public void destroy()
    {
        // The data source and image cache are kept. After this call, getItems, getView and
        // createView must not run because they read the cleared fields.
        mContext = null;
        mTrayManager = null;
        mPlaceholderManager = null;
        mMetricsLogger = null;
    }

    /**
     * Adds a listener for data source "data changed" events.
     *
     * @param listener
     */
    public void addTrayUpdateListener(TrayListViewUpdateListener listener)
    {
        mDataSource.addTrayUpdateListener(listener);
    }

    public void removeTrayUpdateListener(TrayListViewUpdateListener listener)
    {
        mDataSource.removeTrayUpdateListener(listener);
    }

    /**
     * Set the {@link TrayListViewAdapter}'s {@link ImageDownloader} instance and create the image cache with it.
     *
     * @param downloader An ImageDownloader used for image downloads.
     */
    public void setImageDownloader(ImageDownloader downloader)
    {
        // The downloader must be stored before the cache is built, because the builder reads
        // mImageDownloader. Each call builds a new cache and replaces mImageCache.
        mImageDownloader = downloader;
        createTrayImageCache(mContext);
    }

    private void createTrayImageCache(Context context)
    {
        // Decoded images are bounded by the biscuit size from resources.
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_width);
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.fling_biscuit_height);
        // Async URL provider
        AsyncImageUrlProvider<TrayItem> imageUrlProvider = new AsyncImageUrlProvider<TrayItem>()
        {
            // Lookup order is remote item image URL, then the remote basic product, then the
            // product info. Null means "no URL yet". It comes back either when nothing is known or
            // while an async update is running.
            @Override
            public String getUrl(final TrayItem item,final Callback callback)
            {
                // fetch image url from remote item
                ListItem remoteItem = item.getRemoteItem();
                String imageUrl = null;
                if (remoteItem != null)
                {
                    imageUrl = remoteItem.getImageUrl();
                    if (imageUrl != null)
                    {
                        return imageUrl;
                    } else if (remoteItem.getBasicProduct() != null)
                    {
                        imageUrl = remoteItem.getBasicProduct().getImageUrl();
                        if (imageUrl != null)
                        {
                            return imageUrl;
                        }
                    }
                }

                // otherwise use the product info, updating the item asynchronously if it has no image url yet
                if (item.getProductInfo() == null)
                {
                    return null;
                } else if (item.getProductInfo().getImageUrl() != null)
                {
                    return item.getProductInfo().getImageUrl();
                } else
                {
                    // A new updater runs on every request that misses. Repeated requests for the
                    // same item can start several updates.
                    TrayItemUpdater trayItemUpdater = new TrayItemUpdater(mContext);
                    trayItemUpdater.update(item, new TrayItemUpdater.OnItemUpdatedListener()
                    {
                        @Override
                        public void onUpdated(TrayItem updateItem)
                        {
                            // If the updated item still has no image URL, the callback is never
                            // invoked and the cache receives nothing for this request.
                            if (updateItem.getProductInfo().getImageUrl() != null)
                            {
                                callback.onUrlAvailable(updateItem.getProductInfo().getImageUrl());
                            }
                        }

                        @Override
                        public void onFinished()
                        {
                        }
                    });
                    return null;
                }
            }
        };
        // Captured because inside the anonymous provider "this" refers to the provider, not the
        // adapter.
        final TrayListViewAdapter adapter = this;
        PositionProvider<TrayItem> positionProvider = new PositionProvider<TrayItem>()
        {
            @Override
            public int getPosition(TrayItem item)
            {
                // Positions come from getItems, so they include the leading placeholders and match
                // the positions passed to getView.
                return adapter.getPosition(item);
            }
        };
        AbsListViewImageCacheBuilder<TrayItem> builder = new SicsAbsListViewImageCache.Builder<TrayItem>(context, mTrayManager.getTrayListView(), maxWidth, maxHeight, "scratchpad", 34, positionProvider);
        // NOTE: cache size is hardcoded to 20
        builder.setCsrCacheSize(20);
        builder.setAsyncUrlProvider(imageUrlProvider);
        builder.setImageDownloader(mImageDownloader);
        mImageCache = builder.build();
        mImageCache.addCacheListener(new CacheListener<TrayItem>()
        {
            // The drawable is also stored on the item so getView can still show it when a later
            // cache request returns null. notifyDataSetChanged forces the visible views to rebind.
            @Override
            public void onImageAvailable(TrayItem trayItem, Drawable drawable)
            {
                // set the trayItem drawable
                trayItem.setDrawable(drawable);
                notifyDataSetChanged();
            }

            @Override
            public void onImageUnavailable(TrayItem item)
            {
                // Clearing the item's drawable keeps the next bind from showing a stale image.
                item.setDrawable(null);
                notifyDataSetChanged();
            }
        });
    }


    //--------------------------------------------------------------------------------------
    // LIST ADAPTER INTERFACE IMPLEMENTATION METHODS
    //--------------------------------------------------------------------------------------
    @Override
    public int getCount()
    {
        // Builds a fresh combined list on every call, so the cost grows with placeholders plus
        // data source items.
        return getItems().size();
    }

    @Override
    public TrayItem getItem(int position)
    {
        // Out-of-range positions give null instead of throwing; getView then leaves the view
        // unbound.
        return (position < 0 || position >= getItems().size()) ? null : getItems().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an id changes when items are inserted or removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled views are cast without a check. This holds only because createView is the sole
        // source of views.
        BitmapViewUtil v;
        if (convertView == null)
        {
            v = createView();
        } else
        {
            v = (BitmapViewUtil) convertView;
        }

        // Orientation is taken from the parent on every bind, and only when the parent is a
        // HorizontalListView.
        if (parent instanceof HorizontalListView)
        {
            HorizontalListView horizontalParent = (HorizontalListView) (parent);

            if (horizontalParent.isHorizontal())
            {
                v.setHorizontal();
            } else
            {
                v.setVertical();
            }
        }


        TrayItem item = getItem(position);
        if (item != null)
        {
            // The touch and click handlers in createView read the item back from this tag.
            v.setTag(item);
            // A null result means the image is not cached yet. The item then keeps whatever
            // drawable it already had, except text-only WFA items, which get a generated one.
            Drawable drawable = mImageCache.request(position);
            if (drawable == null)
            {
                // set the TrayItem drawable
                if (item.isTextOnlyWfaItem())
                {
                    // A new bitmap and drawable are built on each bind for as long as the cache
                    // has no image for this position.
                    item.setDrawable(getWfaDrawable(item.getRemoteItem().getTitle()));
                }
            } else
            {
                item.setDrawable(drawable);
            }
            // Every visual property is copied from the item because recycled views still carry the
            // previous item's state.
            v.setDrawable(item.getDrawable());
            v.setHeightClipFraction(item.getHeightClipFraction());
            v.setAlpha(item.getAlpha());
            v.setVisibility(item.getVisibility());

            v.setVisualTranslationY(item.getTranslationY());
            v.setContentDescription(item.getContentDescription());

            v.requestLayout();

            // accessibility related overrides
            v.setLongClickable(true);
            v.setAccessibilityDelegate(mAccessibilityDelegate);
        }
        return v;
    }

    /**
     * @return the drawable to be used for WFA tray items.
     */
    private Drawable getWfaDrawable(String title)
    {
        // A 1x1 bitmap filled with the WFA background colour serves as the base that the
        // placeholder turns into the titled drawable.
        TrayItemPlaceholder biscuitizer = new TrayItemPlaceholder(mContext);

        // single pixel background bitmap
        Bitmap rawBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        rawBitmap.eraseColor(mContext.getResources().getColor(R.color.fling_tray_item_wfa_background));
        Drawable wfaDrawable = biscuitizer.getWfaDrawable(mContext, title, rawBitmap);
        return wfaDrawable;
    }

    /**
     * Creates and initializes a new {@link BitmapViewUtil} instance that can be positioned in the tray
     * ListView along with the other {@link TrayItem} objects.
     *
     * The {@link BitmapViewUtil} gets its padding from the tray ListView.
     *
     * @return A BitmapViewUtil object that can be displayed in the tray.
     */
    protected BitmapViewUtil createView()
    {
        // The touch override only records state on ACTION_DOWN. It still calls super so clicks and
        // long clicks keep working.
        BitmapViewUtil bitmapView = new BitmapViewUtil(mContext)
        {
            @Override
            public boolean onTouchEvent(MotionEvent event)
            {
                // remember the touched item and its on-screen location
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    int[] position = new int[2];
                    getVisualLocationOnScreen(position);
                    TrayItem trayItem = (TrayItem) getTag();
                    if (trayItem != null)
                    {
                        // The drag target manager learns of the selection on touch-down, before
                        // any click or drag is recognised.
                        mTrayManager.getDragTargetManager().onItemSelected(trayItem);
                    }
                    // The stored point is the top-left of the content area: the visual screen
                    // location offset by the padding.
                    mTouchViewX = position[0] + getPaddingLeft();
                    mTouchViewY = position[1] + getPaddingTop();
                }
                return super.onTouchEvent(event);
            }
        };

        // Set a click listener.
        bitmapView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrayItem trayItem = (TrayItem) v.getTag();
                // Metrics are logged even when the tag is null; the click action runs only for a
                // bound item.
                mMetricsLogger.onItemClicked(trayItem);
                if (trayItem != null)
                {
                    FlingBindingManager.getInstance().binding().bTrayActions.onTrayItemClicked(trayItem, mContext, mDataSource, "fls_");
                }
            }
        });

        bitmapView.setBackgroundResource(R.drawable.fling_scratchpad_list_selector);
        // Padding comes from the tray list view, so every item view shares its spacing.
        bitmapView.setPadding(mTrayManager.getTrayListView().getItemPaddingLeft(), mTrayManager.getTrayListView().getItemPaddingTop(), mTrayManager.getTrayListView().getItemPaddingRight(),
                mTrayManager.getTrayListView().getItemPaddingBottom());
        return bitmapView;
    }

    /**
     * A new list with placeholders first (positions 0..p-1), then data source items. Changing it
     * does not change either source.
     */
    public List<TrayItem> getItems()
    {
        List<TrayItem> trayItems = new ArrayList<TrayItem>();
        trayItems.addAll(mPlaceholderManager.getItems());
        trayItems.addAll(mDataSource.getItems());
        return trayItems;
    }

    /**
     * Replaces data source items only; placeholders stay. It does not notify the list, so callers
     * must refresh, as TrayManager.setItems does.
     */
    public void setItems(List<TrayItem> items)
    {
        mDataSource.setItems(items);
    }

    /**
     * Finds the position of a {@link TrayItem} in the collection of TrayItem objects managed by this Adapter.
     *
     * @param trayItem The TrayItem object
     * @return The index of the TrayItem in the data set being managed by this adapter.
     */
    public int getPosition(TrayItem trayItem)
    {
        // Matches with equals and returns -1 when absent.
        return getItems().indexOf(trayItem);
    }

    /**
     * Finds the Iterator for the TrayItem objects managed by this Adapater.
     * @return An {@link Iterator} for the TrayItem objects managed by this adapter.
     */
    public Iterator<TrayItem> getIterator()
    {
        // Iterates over a snapshot, so removing through it does not change the tray.
        return getItems().iterator();
    }


    //--------------------------------------------------------------------------------------
    // LISTVIEW ONSCROLL LISTENER
    //--------------------------------------------------------------------------------------

    public AbsListView.OnScrollListener getListViewOnScrollListener()
    {
        return mDataSource.getListViewOnScrollListener();
    }

    public AbsListViewImageCache<TrayItem> getImageCache()
    {
        return mImageCache;
    }

    public void setAccessibilityDelegate(View.AccessibilityDelegate accessibilityDelegate)
    {
        mAccessibilityDelegate = accessibilityDelegate;
    }

    public int[] getSelectedItemScreenCoords()
    {
        return new int[]{mTouchViewX, mTouchViewY};
    }

    /**
     * This method will check for duplicate asins in the Tray as well as in the Placeholders.
     * Removes duplicates before adding new tray items to maintain a unique list of tray items.
     */
    public void trackandRemoveDuplicates(final TrayItem newItem)
    {
        // ASINs are compared ignoring case. A new item without an ASIN matches nothing, and
        // existing items without an ASIN are never removed. Placeholders are searched too.
        String newItemAsin = getAsin(newItem);
        List<TrayItem> itemsToRemove = new ArrayList<TrayItem>();
        for (TrayItem existingItem : getItems())
        {
            String existingItemAsin = getAsin(existingItem);
            if (existingItemAsin != null && existingItemAsin.equalsIgnoreCase(newItemAsin))
            {
                itemsToRemove.add(existingItem);
            }
        }
        for (TrayItem item : itemsToRemove)
        {
            // Removal is deferred to the end of each shrink animation, so duplicates stay in the
            // list until then.
            removeItemAnimated(item);
        }
    }

    private String getAsin(TrayItem item)
    {
        return (item != null && item.getProductInfo() != null) ? item.getProductInfo().getAsin() : null;
    }

    /**
     * This method will remove the duplicates from tray or placeholder based on the passed TrayItem.
     *
     * @param item
     */
    private void removeItemAnimated(final TrayItem item)
    {
        // The item is removed only when its shrink animation ends; if no animator is returned, it
        // stays in the tray.
        ValueAnimator shrinkAnimator = mTrayManager.getTrayItemAnimators().getShrinkAnimator(item, trayItemRemoveShrinkDuration);
        if (shrinkAnimator != null)
        {
            shrinkAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mDataSource.removeLocalItem(item);
                }
            });
            shrinkAnimator.start();
        }
    }

    /**
     * Order matters: duplicates are searched before the new item is added, so the new item can
     * never match itself. It lands while the old copies are still shrinking.
     */
    public void addItem(TrayItem item)
    {
        // Log drop metrics
        mMetricsLogger.onItemAdded(item);

        // removes duplicates before adding new item to keep list unique
        trackandRemoveDuplicates(item);

        mDataSource.addItem(item);
    }

    public void removeItem(TrayItem item)
    {
        mDataSource.removeItem(item);
    }

    public void removeAllItems()
    {
        mDataSource.removeAllItems();
    }
}
