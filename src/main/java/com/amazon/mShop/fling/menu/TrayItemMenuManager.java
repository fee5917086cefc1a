package com.amazon.mShop.fling.menu;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.TrayListView;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.util.ItemShare;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * TrayItemMenuManager sets up the Fling menu for TrayItems to add options such as removing from
 * List and moving from the current List to another List
 */
public class TrayItemMenuManager extends MenuManagerBase {
    /**
     * Holds the item from the latest long press. Menu handlers read it when an option is selected,
     * not when the menu is built, so they act on whichever item was pressed last.
     */
    private TrayItem mTrayItem;
    private final String mMoveItemText;
    private final String mRemoveItemText;
    private final String mWishListMenuTitle;
    private TrayItemMenuSelectionListener mTrayItemMenuSelectionListener;

    /**
     * @param activity the parent activity
     * @param viewHolder the ViewHolder that holds View components
     */
    public TrayItemMenuManager(FragmentActivity activity, FlingFragment.ViewHolder viewHolder) {
        super(activity, viewHolder);

        // Trigger the menu on long click
        TrayListView trayListView = viewHolder.trayListView;
        trayListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                // Assigned before showFirstLevelMenu so that the adapter, image and handlers below
                // see this item.
                mTrayItem = (TrayItem) parent.getItemAtPosition(position);

                if (!mTrayItem.isListHeaderItem()) {
                    showFirstLevelMenu();
                    FlingMetricsLogger.getInstance().logLongPressMenuInvoked();
                }
                // List header items get no menu, and their long press is left unconsumed. Every
                // other item consumes it.
                return !mTrayItem.isListHeaderItem();
            }
        });
        mMoveItemText = activity.getString(R.string.fling_tray_item_menu_move);
        mRemoveItemText = activity.getString(R.string.fling_tray_item_menu_delete);
        // Uses the same string resource as mMoveItemText, so the wish list menu is titled like the
        // move option.
        mWishListMenuTitle = activity.getString(R.string.fling_tray_item_menu_move);
    }

    /**
     * Sets the listener for menu selection events
     * 
     * @param trayItemMenuSelectionListener the listener for menu selection events
     */
    public void setTrayItemMenuSelectionListener(
            TrayItemMenuSelectionListener trayItemMenuSelectionListener) {
        // Must be non-null by the time remove or move is selected, since both handlers call it
        // directly.
        mTrayItemMenuSelectionListener = trayItemMenuSelectionListener;
    }

    /**
     * Get the menu options for the TrayItem menu. Defines what TrayItemMenuManager will do when
     * pre-set options are selected.
     * 
     * @return The menu options for the TrayItem menu
     */
    @Override
    protected ArrayAdapter<FlingMenuItem> getFirstLevelMenuAdapter() {
        // Menu order is move, remove, then share when present, so list positions are 0, 1 and
        // optionally 2.
        List<FlingMenuItem> menuItems = new ArrayList<FlingMenuItem>();

        // Create the move menu item
        FlingMenuItem moveMenuItem = new FlingMenuItem(mMoveItemText,
                getCurrentlyViewingSubtext(), new FlingMenuItem.ItemSelectionHandler() {
                    @Override
                    public void handleSelection() {
                        showWishListMenu();
                    }
                });

        // Create the remove menu item
        FlingMenuItem removeMenuItem = new FlingMenuItem(mRemoveItemText, null,
                new FlingMenuItem.ItemSelectionHandler() {
                    @Override
                    public void handleSelection() {
                        hideMenu();
                        mTrayItemMenuSelectionListener.onRemoveItem(mTrayItem);
                    }
                });

        menuItems.add(moveMenuItem);
        menuItems.add(removeMenuItem);

        // Add sharing menu only if we have the item ID
        if (mTrayItem.getProductInfo() != null
                && StringUtils.isNotBlank(mTrayItem.getProductInfo().getAsin())) {
            // Create the share menu item
            String shareItemString = getContext().getResources().getString(R.string.sharing_share);

            FlingMenuItem shareMenuItem = new FlingMenuItem(
                    shareItemString,
                    null,
                    new FlingMenuItem.ItemSelectionHandler() {
                        @Override
                        public void handleSelection() {
                            hideMenu();
                            ItemShare.shareProduct(getContext(), mTrayItem.getProductInfo()
                                    .getAsin());
                            FlingMetricsLogger.getInstance().logItemShareClick();
                        }
                    });

            menuItems.add(shareMenuItem);
        }

        FlingFirstLevelMenuAdapter firstLevelMenuAdapter = new FlingFirstLevelMenuAdapter(
                getContext(), menuItems, true);
        return firstLevelMenuAdapter;
    }

    /**
     * Gets the event listener for a particular menu selection
     * 
     * @return an event listener for a particular menu selection
     */
    @Override
    protected AdapterView.OnItemClickListener getFirstLevelMenuItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows without an item or without a handler are ignored, and the click does
                // nothing.
                FlingMenuItem flingMenuItem = (FlingMenuItem) adapterView
                        .getItemAtPosition(position);
                if (flingMenuItem != null) {
                    FlingMenuItem.ItemSelectionHandler itemSelectionHandler = flingMenuItem
                            .getItemSelectionHandler();
                    if (itemSelectionHandler != null) {
                        itemSelectionHandler.handleSelection();
                    }
                }
            }
        };
    }

    /**
     * Gets an optional image associated with the menu options
     * 
     * @return the associated image, if any
     */
    @Override
    protected Drawable getFirstLevelMenuImage() {
        return mTrayItem.getDrawable();
    }

    /**
     * Gets the text for the WishList menu option title
     * 
     * @return the text for the WishList menu option title
     */
    @Override
    protected String getWishListMenuTitle() {
        return mWishListMenuTitle;
    }

    /**
     * Defines what happens when a wish list is selected
     * <p>
     * In the context of the tray item menu, this means the user wishes to move the selected tray
     * item to that wishlist.
     * 
     * @param wishList the wish list selected by the user
     */
    @Override
    protected void onWishListSelected(ListList wishList) {
        // Moves mTrayItem, the item from the latest long press, rather than one captured when the
        // wish list menu opened.
        hideMenu();
        mTrayItemMenuSelectionListener.onMoveItem(mTrayItem, wishList);
    }

}
