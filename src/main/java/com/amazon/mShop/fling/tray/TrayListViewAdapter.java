/*
 * Turns the tray's items into list views and sends clicks, additions and removals back to the data
 * source. getItems builds a new list on every call, with placeholder items first and data source
 * items after, so counts, positions and lookups all index into that merged order. getView reuses
 * or creates a BitmapViewUtil, styles it by the item's state and attaches a click handler that
 * logs the click, passes it to the tray actions binding and may post a delayed price drop
 * notification. Animated removals change the data source only when the shrink animation ends.
 * destroy clears fields that getView, createView and the click handler read, so it belongs after
 * their last use.
 */
package com.amazon.mShop.fling.tray;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDrop;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDropDataSource;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.fling.FlingMetricsHandler;
import com.amazon.mShop.fling.fling.FlingNotificationHandler;
import com.amazon.mShop.fling.fling.FlingSuccessNotificationType;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.tray.item.TrayItemPlaceholderManager;
import com.amazon.mShop.fling.util.BitmapViewUtil;
import com.amazon.mShop.fling.widget.HorizontalListView;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.util.DebugUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents the Fling tray adapter
 */
public class TrayListViewAdapter extends BaseAdapter {
	
    private static final String TAG = "Fling.TrayListViewAdapter";
    
    // Delay for price drop notification on the product page.
    private static final int DP_DP_NOTIFICATION_DELAY = 200; // ms

    // Delay for price drop notification on the gateway.
    private static final int GATEWAY_DP_NOTIFICATION_DELAY = 1000; // ms

    /**
     * Passed to the tray actions binding as the prefix for every item click.
     */
    private static final String REFTAG_PREFIX = "fls_";
    
    /**
     * Gives the constructor its resources, gives createView its context and, through an instanceof
     * check, picks the price drop delay.
     */
    private FragmentActivity activity;

    private TrayManager mTrayManager;
    
    /**
     * Its items always come before the data source items in getItems.
     */
    private TrayItemPlaceholderManager placeholderManager;  

    private FlingMetricsHandler mMetricsLogger;
    
    /**
     * Returns the placeholder manager.
     */
    public TrayItemPlaceholderManager getPlaceholderManager() {
        return placeholderManager;
    }

    /**
     * Holds the real tray items; additions, removals, listeners and scroll events go here, and
     * destroy leaves it set.
     */
    private DataSourceWrapper mDataSource;
    
    // Resources object for convenience
    private final Resources mResources;

	/**
	 * Null until setAccessibilityDelegate is called; set on every view that getView binds.
	 */
	private View.AccessibilityDelegate mAccessibilityDelegate;
	
	/**
	 * Read once from resources and used as the shrink length for both animated removal paths.
	 */
	private long trayItemRemoveShrinkDuration;
	private ViewGroup mParent;

    /**
     * Applied only by removeItemAnimated; duplicate removal starts its shrink at once.
     */
    private final int mShrinkAnimationStartDelay;

    public TrayListViewAdapter(FragmentActivity fragmentActvity, TrayManager trayManager,
    					TrayItemPlaceholderManager trayItemPlaceholderManager, DataSourceWrapper dataSource) {
        this.activity = fragmentActvity;
		this.mTrayManager = trayManager;
		this.placeholderManager = trayItemPlaceholderManager;
        this.mMetricsLogger = FlingMetricsHandler.getInstance();
        this.mDataSource = dataSource;
        
        // The constructor needs a non-null activity, because resources are read here once and
        // reused for each bind.
        this.mResources = activity.getResources();
        this.trayItemRemoveShrinkDuration = mResources.getInteger(R.integer.fling_tray_item_drag_shrink_duration_ms);
        mShrinkAnimationStartDelay =
                mResources.getInteger(R.integer.fling_tray_item_shrink_animation_start_delay);
    }

    /**
     * Null until the first getView call, then the parent from the latest call.
     */
    public ViewGroup getParent() {
        return mParent;
    }

    public void setParent(ViewGroup viewGroup) {
        mParent = viewGroup;
    }

    /**
     * Set internal datastructures null.
     */
    public void destroy() {
        activity = null;
        mTrayManager = null;
        placeholderManager = null;
        mMetricsLogger = null;
    }
    
    public void addTrayUpdateListener(TrayListViewUpdateListener trayListViewUpdateListener) {
    	mDataSource.addTrayUpdateListener(trayListViewUpdateListener);
    }
    
    public void removeTrayUpdateListener(TrayListViewUpdateListener trayListViewUpdateListener) {
    	mDataSource.removeTrayUpdateListener(trayListViewUpdateListener);
    }
    
    /**
     * Builds the whole merged list to count it, so placeholders are counted; getTotalItemCount
     * asks only the data source.
     */
    @Override
    public int getCount() {
        return getItems().size();
    }

    /**
     * Out-of-range positions give null; with 5 items, position 5 or -1 returns null.
     */
    @Override
    public TrayItem getItem(int position) {
        TrayItem trayItem = null;

        if (position >= 0 && position < getItems().size()) {
            trayItem = getItems().get(position);
        }

        return trayItem;
    }

    /**
     * The id is the position itself, so an item's id shifts whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setParent(parent);
        BitmapViewUtil trayItemView;
        // Recycled views keep their earlier padding and background until the state switch below
        // sets them again.
        if (convertView == null) {
            trayItemView = (BitmapViewUtil) createView();
        } else {
            trayItemView = (BitmapViewUtil) convertView;
        }

        // Orientation follows the parent only when it is a HorizontalListView; any other parent
        // leaves the view as it was.
        if (parent instanceof HorizontalListView) {
            HorizontalListView listView = (HorizontalListView) parent;

            if (listView.isHorizontal()) {
                trayItemView.setHorizontal();
            } else {
                trayItemView.setVertical();
            }
        }

        final TrayItem item = getItem(position);
        
        // With a null item the view is returned without being bound or given a click handler.
        if (item != null) {    
            // The tag lets the click handler read the item the view shows when clicked, since
            // recycled views are tagged again on each bind.
            trayItemView.setTag(item);
            
            // One TypedValue serves both lookups: the bright alpha is copied out first, then the
            // value is overwritten with the dim alpha.
            TypedValue typedValue = new TypedValue();
            mResources.getValue(R.dimen.fling_tray_item_bright_alpha, typedValue, true);
            float brightAlpha = typedValue.getFloat();
            
            TrayItem.ItemState trayItemState = item.getCurrentState();
            TrayListView listView = mTrayManager.getTrayListView();

            // From here typedValue holds the dim alpha, and only the UNSELECTED case reads it.
            mResources.getValue(R.dimen.fling_tray_item_dim_alpha, typedValue, true);
            // The alpha is stored on the item and copied to the view further down; SELECTED is the
            // only state that sets the item padding here.
            switch (trayItemState) {
                case INITIAL:
                    trayItemView.setBackgroundResource(R.drawable.fling_scratchpad_list_selector);
                    item.setAlpha(brightAlpha);
                    break;
                case SELECTED:
                    trayItemView.setBackgroundResource(R.drawable.fling_tray_item_selected_background);
                    trayItemView.setPadding(listView.getItemPaddingLeft(), listView.getItemPaddingTop(),
                            listView.getItemPaddingRight(), listView.getItemPaddingBottom());
                    item.setAlpha(brightAlpha);
                    break;
                case UNSELECTED:
                    item.setAlpha(typedValue.getFloat());
                    trayItemView.setBackgroundResource(R.drawable.fling_scratchpad_list_selector);
                    break;
            }
            
            // Text-only items get their drawable rebuilt from the remote item's title on every
            // bind.
            if (item.isTextOnlyWfaItem()) {
                item.setDrawable(TrayItem.getTextDrawable(item.getRemoteItem().getTitle(), false));
            }
            
            // Height clip, alpha, visibility and translation are copied from the item, so changes
            // made to the item show on the next bind.
            trayItemView.setDrawable(item.getPriceMarkedDrawable());
            trayItemView.setHeightClipFraction(item.getHeightClipFraction());
            trayItemView.setAlpha(item.getAlpha());
            trayItemView.setVisibility(item.getVisibility());
            trayItemView.setVisualTranslationY(item.getTranslationY());
            trayItemView.setContentDescription(item.getContentDescription());
            // A relayout is requested because the drawable and height clip just set can change the
            // view's size.
            trayItemView.requestLayout();
            trayItemView.setLongClickable(true);
            trayItemView.setAccessibilityDelegate(mAccessibilityDelegate);

			// OnClick -> handle the tray item click
			trayItemView.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View viewClicked) {
                    // The tagged item is used for logging and the binding, while the header check
                    // just below uses the item captured at bind time.
                    TrayItem clickedTrayItem = (TrayItem) viewClicked.getTag();
                    // List header items ignore clicks: no metrics and no action.
                    if (!item.isListHeaderItem()) {
                        mMetricsLogger.onItemClicked(clickedTrayItem);
                        if (clickedTrayItem != null) {
                            FlingBindingManager.getInstance().binding().bTrayActions.
                                onTrayItemClicked(clickedTrayItem, activity, mDataSource, REFTAG_PREFIX);
                            handlePriceDropClick(viewClicked, clickedTrayItem);
                        }
                    }
				}
            });
        }

        return trayItemView;
    }

    /**
     * Triggers a price drop notification display if the tray item has a pending price drop, and resets its
     * price drop marker.
     * @param trayItemView the clicked view
     * @param trayItem the clicked tray item
     */
    private void handlePriceDropClick(View trayItemView, TrayItem trayItem) {
        // Returns early when notifications are off, the item has no product info or its ASIN is
        // null, empty or whitespace.
        if (!WishListUtils.arePriceDropNotificationsEnabled() || trayItem.getProductInfo() == null
                || StringUtils.isBlank(trayItem.getProductInfo().getAsin())) {
            // Price drop notifications are not enabled or this item has no ASIN. Do nothing.
            return;
        }

        int delayMillis;
        // The gateway waits 1000 ms before showing the notification; any other activity waits 200
        // ms.
        if (activity instanceof MShopWebGatewayActivity) {
            delayMillis = GATEWAY_DP_NOTIFICATION_DELAY;
        } else {
            delayMillis = DP_DP_NOTIFICATION_DELAY;
        }

        // A null result means there is no price drop for this ASIN, and the click then changes
        // nothing more.
        final PriceDrop priceDrop = PriceDropDataSource.INSTANCE.getPriceDropForAsin(trayItem
                .getProductInfo().getAsin());
        if (priceDrop != null) {
            // Posted to the main looper after the delay; an exception while showing the
            // notification is logged, not thrown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FlingNotificationHandler.getInstance().showSuccessNotification(
                                FlingSuccessNotificationType.PriceDropNotification,
                                priceDrop.getPriceDropPercentage(), priceDrop.getPriceAtAdd());
                    } catch (final Exception e) {
                        DebugUtil.Log.e(TAG, "Could not show notification.", e);
                    }
                }
            }, delayMillis);

            // The marker is cleared now, before the delayed notification runs, and the view
            // switches from the price-marked drawable used in getView to getDrawable.
            priceDrop.setNotifyPriceDrop(false);
            trayItem.resetPriceDropNotification();
            ((BitmapViewUtil) trayItemView).setDrawable(trayItem.getDrawable());
            trayItemView.refreshDrawableState();
            FlingMetricsLogger.getInstance().logItemPriceDropClicked();
        }

    }
    /**
     * Views are padded with the tray list's item padding, so the tray manager must already have
     * its list view.
     */
    protected View createView() {
        BitmapViewUtil view = new BitmapViewUtil(activity);
        view.setPadding(mTrayManager.getTrayListView().getItemPaddingLeft(), mTrayManager.getTrayListView().getItemPaddingTop(),
        		mTrayManager.getTrayListView().getItemPaddingRight(), mTrayManager.getTrayListView().getItemPaddingBottom());
        return view;
    }

	/**
	 * Returns the placeholder items followed by the data source items, in a new list.
	 */
	public List<TrayItem> getItems() {
        // Example: 1 placeholder and 3 data items give positions 0 to 3, and the first data item
        // sits at position 1; changing this list changes neither source.
        List<TrayItem> trayItems = new ArrayList<TrayItem>();
        trayItems.addAll(placeholderManager.getItems());
        trayItems.addAll(mDataSource.getItems());
	    return trayItems;
	}

	/**
	 * Replaces only the data source items; placeholder items stay in front.
	 */
	public void setItems(List<TrayItem> trayItemList) {
		this.mDataSource.setItems(trayItemList);
		this.notifyDataSetChanged();
	}    
	
    /*
     * Get the position of a TrayItem 
     */
    public int getPosition(TrayItem item) {
        // Returns -1 when no element equals the item; positions count placeholders.
        return getItems().indexOf(item);
    }
   
    /**
     * May differ from getCount, which counts placeholders and only the items the data source
     * currently returns.
     */
    public int getTotalItemCount() {
        return mDataSource.getTotalItemCount();
    }
    
    /**
     * Iterates over a new merged list, so later tray changes do not affect an iterator already
     * handed out.
     */
    public Iterator<TrayItem> getIterator() {
    	return getItems().iterator();
    }
    
    public AbsListView.OnScrollListener getListViewOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Nothing to do
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is a merged-list position, so it counts placeholders.
                mDataSource.notifyScroll(firstVisibleItem, visibleItemCount);
            }
        };
    }

	public void setAccessibilityDelegate(View.AccessibilityDelegate accessibilityDelegate) {
		mAccessibilityDelegate = accessibilityDelegate;
	}

    /*
     * Removes, with an animation, the existing items that have the same ASIN as the given item.
     */
    public void trackandRemoveDuplicates(TrayItem trayItem) {
    	// Matches ignore case, and items with a null ASIN never match; when the new item's ASIN is
    	// null, equalsIgnoreCase gets null and returns false, so nothing is removed.
    	final String asin = getAsin(trayItem);
		List<TrayItem> misMatchedItems = new ArrayList<TrayItem>();
		for (TrayItem existingTrayItem : getItems()) {
			final String existingAsin = getAsin(existingTrayItem);
			if (existingAsin != null) {
				if (existingAsin.equalsIgnoreCase(asin)) {
					misMatchedItems.add(existingTrayItem);
				}
			}
				
		}
    	// Matches are collected first and removed afterwards, and each match runs its own shrink
    	// animation.
    	for (TrayItem item : misMatchedItems) {
    		removeLocalItemAnimated(item);
    	}
    }

    private String getAsin(TrayItem trayItem) {
    	String ret = null;
    	if (trayItem != null) {
    		if (trayItem.getProductInfo() != null) {
    			ret = trayItem.getProductInfo().getAsin();
    		}
    	}
    	return ret;
    }
    
    /**
     * Removes through removeLocalItem when the animation ends, without a start delay or
     * notifyDataSetChanged; a null animator leaves the item in place.
     */
    private void removeLocalItemAnimated(final TrayItem trayItem) {
        ValueAnimator trayItemShrinkAnimator = mTrayManager.getTrayItemAnimators().getShrinkAnimator(trayItem,
                trayItemRemoveShrinkDuration);
        if (trayItemShrinkAnimator != null) {
            trayItemShrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDataSource.removeLocalItem(trayItem);
                }
            });

            trayItemShrinkAnimator.start();
        }
    }
    
	/**
	 * Logs the addition, removes duplicates of the item and adds it to the data source.
	 * @param item
	 */
	public void addItem(TrayItem item) {
		// Duplicates are removed only when their animations end, so the new item is added while
		// the old copies are still listed.
		mMetricsLogger.onItemAdded(item);
		trackandRemoveDuplicates(item);
		mDataSource.addItem(item);
		this.notifyDataSetChanged();
	}

    /**
     * Removes the item once its shrink animation has ended.
     * @param trayItem
     */
	public void removeItemAnimated(final TrayItem trayItem) {
        // A null animator means the item is not removed at all.
        ValueAnimator trayItemShrinkAnimator = mTrayManager.getTrayItemAnimators().getShrinkAnimator(trayItem,
                trayItemRemoveShrinkDuration);
        if (trayItemShrinkAnimator != null) {
            trayItemShrinkAnimator.setStartDelay(mShrinkAnimationStartDelay);
            trayItemShrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDataSource.removeItem(trayItem);
                    // The list is refreshed only after the data source has dropped the item at the
                    // animation's end.
                    notifyDataSetChanged();
                }
            });

            trayItemShrinkAnimator.start();
        }

    }

    /**
     * Removes the item without an animation.
     * @param trayItem
     */
    public void removeItem(TrayItem trayItem) {
        // Removes the item and refreshes the list at once, with no animation or delay.
        mDataSource.removeItem(trayItem);
        this.notifyDataSetChanged();
    }
}
