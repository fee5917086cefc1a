package com.amazon.mShop.gno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.ui.BiDiMenuItemViewProvider;
import com.amazon.mShop.menu.ui.PromoItemViewProvider;
import com.amazon.mShop.menu.ui.SectionItemViewProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Populate drawer with newly GNO support
 */
public class RDCItemAdapter extends BaseAdapter {
    private static final String TAG = RDCItemAdapter.class.getSimpleName();
    private Page mPage;

    /**
     * Mixed list of Section and Item entries in display order; sections act as headers or
     * separators between items.
     */
    private List<Object> mItems = new ArrayList<>();

    @Inject public RDCItemAdapter() {}

    /**
     * Set page as data source of current menu item.
     * @param page will populate items from the page
     */
    public void setItems(final Page page) {
        // Identity check: passing the same Page instance again, or null before any page was set,
        // keeps the current list. Any other instance rebuilds it from scratch, so updated data
        // must arrive as a new Page object.
        if (mPage == page) {
            // In case null is set twice.
            return;
        }
        mPage = page;
        mItems.clear();
        // Only the first section can be left out, and only when its text is empty; every later
        // section stays in as a separator entry.
        boolean isFirstSection = true;
        for (Section section : page.getSections()) {
            // The first section is only shown when it has text.
            if (!isFirstSection || !Strings.isNullOrEmpty(section.getText())) {
                mItems.add(section);
            }
            isFirstSection = false;
            if (!Strings.isNullOrEmpty(section.getItemId()) && section.getItemId().equals("pg_fe")) {
                // "pg_fe" is the itemId of the section storing P13n items
                addP13nItems(section);
            } else {
                for (Item item : section.getItems()) {
                    mItems.add(item);
                }
            }
        }
        // Runs on the finished list because it looks at the neighbours on both sides of each
        // section.
        mergeSeparators();
        notifyDataSetChanged();
    }

    /**
     * Merge separators between page sections: a section entry is dropped when an adjacent
     * promo item already shows its own border.
     */
    void mergeSeparators() {
        Object lastItem = null;
        for (int i = 0; i < mItems.size(); i++) {
            Object currentItem = getItem(i);
            if (currentItem instanceof Section) {
                // Example: [promo with lower border, Section, item] becomes [promo with lower
                // border, item].
                if (lastItem != null && lastItem instanceof Item) {
                    Item lastMenuItem = (Item)lastItem;
                    // The previous item is a promo with a lower border, so the section separator is not needed.
                    if (getItemViewType(i -1) == 1) {
                        if (lastMenuItem.getShowLowerBorder()) {
                            mItems.remove(i);
                            i--;
                            continue;
                        }
                    }
                }
                // A section directly before a promo with an upper border is dropped too, e.g.
                // [Section, promo with upper border] becomes [promo with upper border]. The last
                // entry has no successor to check.
                int nextItemIndex = i + 1;
                if (nextItemIndex < mItems.size()) {
                    Object nextItem = getItem(i + 1);
                    if (nextItem != null && nextItem instanceof Item) {
                        Item nextMenuItem = (Item)nextItem;
                        // The next item is a promo with an upper border, so the section separator is not needed.
                        if (getItemViewType(i + 1) == 1) {
                            if (nextMenuItem.getShowUpperBorder()) {
                                mItems.remove(i);
                                i--;
                            }
                        }
                    }
                }

            }

            lastItem = currentItem;
        }
    }

    /**
     * Add P13n items of the section to the menu
     * @param section P13n section
     */
    void addP13nItems(final Section section) {
        // Items before the "sp" item are capped at four; the "sp" item and everything after it are
        // always added. Example: a, b, c, d, e, sp, f yields a, b, c, d, sp, f.
        int spCount = 0;
        boolean stateProtected = false;
        for (Item item : section.getItems()) {
            // check whether item is state protected or not
            if (!Strings.isNullOrEmpty(item.getItemId()) && item.getItemId().equals("sp")) {
                stateProtected = true;
            }
            // after get state protected item, all items should add as well
            if (stateProtected) {
                mItems.add(item);
            } else {
                // before get state protected item, add max 4 items
                if (spCount < 4) {
                    mItems.add(item);
                    spCount++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems or mergeSeparators changes the list.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 section, 1 promo, 2 other item.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object currentItem = getItem(position);
        int itemType = getItemViewType(position);
        View view;
        switch (itemType) {
            case 0:
                // Only a section at the very top of the list is told it is first.
                view = SectionItemViewProvider.getView(convertView, parent, currentItem, position == 0);
                break;
            case 1:
                view = PromoItemViewProvider.getView(convertView, parent, currentItem, ShopKitProvider.getService(ImagePrefetcherService.class));
                break;
            default:
                view = BiDiMenuItemViewProvider.getView(convertView, parent, currentItem);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 2;
        Object currentItem = getItem(position);
        if (currentItem instanceof Section) {
            viewType = 0;
        } else {
            // Every entry that is not a Section is an Item; its item type must be non-null because
            // equals is called on it.
            Item item = (Item)currentItem;
            if (item.getItemType().equals("promo") || item.getItemType().equals("csPromo")) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Return list of drawer, containing only items that are presented in menu.
     */
    public List<Item> getVisibleItemList() {
        // Sections are dropped and item order is kept; a new list is built on each call.
        List<Item> items = new ArrayList<>();
        for (Object entry : mItems) {
            if (entry instanceof Item) {
                items.add((Item)entry);
            }
        }
        return items;
    }

    /**
     * Notify the RDC models that the drawer containing current page was displayed.
     */
    public void notifyPageDisplayed() {
        // Does nothing until a page has been set.
        if (mPage != null) {
            mPage.notifyPageDisplayed();
        }
    }
}
