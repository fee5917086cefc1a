package com.amazon.windowshop.kindleclient.wishlist;

import amazon.widget.HeaderActionBar;
import amazon.widget.NavigationPane;
import amazon.widget.NavigationPaneMenu;
import amazon.widget.NavigationPaneMenuItem;

import android.view.View;

import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A shared utility class to help with common wishlist refinement operations
 * such as creating and updating refinements.
 */
public final class WishListRefinementUtils {
    /**
     * Tab titles are resolved once here and reused every time the tabs are rebuilt.
     */
    private final String LISTS_TAB_TITLE;
    private final String FILTER_TAB_TITLE;
    private final String SORT_TAB_TITLE;
    /**
     * Read by updateActionBarSubtitle and by the LISTS branch of updateRefinementMenu. Only
     * toggleSortFilterTabsDisplay can set it to false; the SORT and FILTER branches of
     * updateRefinementMenu set it back to true.
     */
    private volatile boolean mShouldShowSortFilterTabs = true;

    /**
     * The various wishlist refinement menus in the header action bar.
     */
    enum MenuType {
        LISTS      (0),
        FILTER     (1),
        SORT       (2);

        private int mMenuId;

        private MenuType(final int menuId) {
            mMenuId = menuId;
        }

        public final int getMenuId() {
            return mMenuId;
        }
    }

    /**
     * A wrapper class around the default menu item in {@link NavigationPane}
     * that attaches a custom MenuType to the menu item. The MenuType is used
     * in callbacks to determine the correct delegate for the click event.
     */
    final class WishListMenuItem implements CharSequence {
        private final String mItemName;
        private final String mUniqueId;
        private final boolean mIsCheckedByDefault;
        private final MenuType mMenuType;

        /**
         * Initialize a new WishListMenuItem.
         *
         *
         * @param menuItem - The name of the menu item to show in the menus
         * @param uniqueId - A unique id for this menu item.
         * @param menuType - Type of Menu whose header action bar the item belongs to.
         * @param isCheckedByDefault - Boolean indicating if this menu
         *                             item is the default checked one.
         */
        public WishListMenuItem(final String menuItem,
                                final String uniqueId,
                                final MenuType menuType,
                                final boolean isCheckedByDefault) {
            mItemName = menuItem;
            mUniqueId = uniqueId;
            mIsCheckedByDefault = isCheckedByDefault;
            mMenuType = menuType;
        }

        /**
         * Create a new menu item with the default param for isCheckedByDefault
         * set to false.
         *
         * @param menuItem
         * @param uniqueId
         * @param menuType - Type of Menu whose header action bar the item belongs to.
         */
        public WishListMenuItem(final String menuItem,
                                final String uniqueId,
                                final MenuType menuType) {
            this(menuItem, uniqueId, menuType, false);
        }

        /**
         * The CharSequence methods delegate to the display name. This lets the item itself be
         * passed to NavigationPaneMenu.addItem as a title, and the click listener casts getTitle()
         * back to this class. Name and id must be non-null, since these methods, equals and
         * isListActionMenuItem dereference them.
         */
        @Override
        public final char charAt(int index) {
            return mItemName.charAt(index);
        }

        @Override
        public final int length() {
            return mItemName.length();
        }

        @Override
        public final CharSequence subSequence(final int start, final int end) {
            return mItemName.subSequence(start, end);
        }

        @Override
        public final String toString() {
            return mItemName.toString();
        }

        /**
         * @return Whether both items have the same id, menu type, name and
         *         default checked state.
         */
        public final boolean equals(WishListMenuItem other) {
            // This overloads rather than overrides equals(Object), so it applies only where the
            // argument's static type is WishListMenuItem, as in updateActionBarSubtitle. Two items
            // built from the same id, type, name and default flag compare equal even when they are
            // different objects.
            return mUniqueId.equals(other.mUniqueId)
                    && mMenuType.equals(other.mMenuType)
                    && mItemName.equals(other.toString())
                    && mIsCheckedByDefault == other.mIsCheckedByDefault;
        }

        /**
         * @return The unique id (used internally for processing menu handling)
         */
        public final String getId() {
            return mUniqueId;
        }

        /**
         *
         * @return Boolean indicating if this menu item is the default
         */
        public final boolean getIsCheckedByDefault() {
            return mIsCheckedByDefault;
        }

        /**
         *
         * @return The type (id) of the menu to which this menu item belongs.
         */
        public final MenuType getMenuType() {
            return mMenuType;
        }
    };

    /**
     * These panes are replaced by updateRefinementMenu and by the click listener, so they always
     * refer to the pane most recently built or clicked for each tab.
     */
    NavigationPane mListofListsNavPane;
    NavigationPane mCategoryNavPane;
    NavigationPane mSortNavPane;
    HeaderActionBar mHeaderActionBar;
    private WishListMenuItem mCurrentCategory;
    private WishListMenuItem mDefaultCategory;
    WishListMenuItem mCurrentSort;
    WishListMenuItem mDefaultSort;
    private WishListMenuItem mCurrentList;
    private WishListMenuItem mDefaultList;
    WSWishListKindleGen6ClientActivity mContext;
    private List<WishListMenuItem> mOriginalListOfLists;
    private List<WishListMenuItem> mOriginalCategoryList;
    private List<WishListMenuItem> mOriginalSortList;

    /**
     * Initialize a new WishListRefinementUtils object.
     *
     * @param context - The activity context in which to lay out the refine menus.
     * @param headerActionBar - The header action bar inside which we need to
     *                          create refinement menus.
     */
    public WishListRefinementUtils(WSWishListKindleGen6ClientActivity context,
                                   HeaderActionBar headerActionBar) {
        // Only stores references. populateHeaderRefineContent must run before any other method,
        // because the subtitle and tab code dereference the current and default items and the
        // panes it creates.
        mContext = context;
        mHeaderActionBar = headerActionBar;

        // Cache the titles of the tabs for later use.
        LISTS_TAB_TITLE = mContext.getString(R.string.wishlist_lists);
        FILTER_TAB_TITLE = mContext.getString(R.string.wishlist_filter);
        SORT_TAB_TITLE = mContext.getString(R.string.wishlist_sort_by);
    }

    /**
     * Toggle the display of the sort and filter tabs in the header action bar.
     * @param shouldShow - Boolean indicating whether to show or remove
     *                     the tabs from the header action bar.
     */
    public final void toggleSortFilterTabsDisplay(boolean shouldShow) {
        // Cache whether the current view has the tabs by default.
        mShouldShowSortFilterTabs = shouldShow;

        // Everytime we remove all refine menus and add back the ones we need.
        mHeaderActionBar.removeRefineMenus();
        // Reset the sort and filter menus back to their original states.
        mCurrentSort = mDefaultSort;
        // Because the current sort and category revert to their defaults, the subtitle update
        // below always reports the unrefined state.
        mCurrentCategory = mDefaultCategory;

        // The "Lists" tab always shows by default.
        mHeaderActionBar.addRefineContent(LISTS_TAB_TITLE,
                mListofListsNavPane, false);
        // Show the sort and filter tabs if needed.
        if (shouldShow) {
            // Add the filter and sort refine tabs back to the action bar.
            mHeaderActionBar.addRefineContent(FILTER_TAB_TITLE,
                    mCategoryNavPane, false);
            mHeaderActionBar.addRefineContent(SORT_TAB_TITLE, mSortNavPane, true);
        }

        updateActionBarSubtitle();
    }

    /**
     * Populates the content of the header menus.
     */
    public final void populateHeaderRefineContent() {
        // Create the "Amazon Wish List" item in the "Lists" menu.
        mCurrentList = new WishListMenuItem(
                mContext.getString(R.string.wishlist_amazon_wish_list_title),
                "",
                MenuType.LISTS,
                true);
        // The same object becomes both current and default, so the subtitle starts in its default
        // form.
        setDefaultMenuItem(mCurrentList);
        mOriginalListOfLists = Arrays.asList(mCurrentList);
        mListofListsNavPane = createRefineNavigationPane(mOriginalListOfLists);

        // Create the "All" item in the "Filter" menu.
        mCurrentCategory = new WishListMenuItem(
                mContext.getString(R.string.wishlist_category_option_all),
                "CATEGORY_ALL",
                MenuType.FILTER,
                true);
        setDefaultMenuItem(mCurrentCategory);
        mOriginalCategoryList = Arrays.asList(mCurrentCategory);
        mCategoryNavPane =
                createRefineNavigationPane(mOriginalCategoryList);

        // Create the different options in the "Sort" menu.
        mCurrentSort = new WishListMenuItem(
                mContext.getString(R.string.wishlist_sort_option_date_added),
                "SORT_DATE_ADDED",
                MenuType.SORT,
                true);
        setDefaultMenuItem(mCurrentSort);
        mOriginalSortList = Arrays.asList(mCurrentSort,
                new WishListMenuItem(
                        mContext.getString(R.string.wishlist_sort_option_title),
                        "SORT_TITLE",
                        MenuType.SORT),
                new WishListMenuItem(
                        mContext.getString(R.string.wishlist_sort_option_price_asc),
                        "SORT_PRICE_ASC",
                        MenuType.SORT),
                new WishListMenuItem(
                        mContext.getString(R.string.wishlist_sort_option_price_desc),
                        "SORT_PRICE_DESC",
                        MenuType.SORT),
                new WishListMenuItem(
                        mContext.getString(R.string.wishlist_sort_option_last_updated),
                        "SORT_LAST_UPDATED",
                        MenuType.SORT),
                new WishListMenuItem(
                        mContext.getString(R.string.wishlist_sort_option_priority),
                        "SORT_PRIORITY",
                        MenuType.SORT));
        mSortNavPane = createRefineNavigationPane(mOriginalSortList);

        // Add the views we created into the header action bar.
        mHeaderActionBar.addRefineContent(LISTS_TAB_TITLE, mListofListsNavPane, false);
        // This clears the bar, re-adds the tabs in Lists, Filter, Sort order, and resets the
        // current sort and category to the defaults set above.
        this.toggleSortFilterTabsDisplay(true);

        // Set the initial subtitle for the activity action bar.
        this.updateActionBarSubtitle();
    }

    /**
     * Update which menu item is currently selected (or "checked") on
     * a {@link NavigationPane}.
     *
     * @param menuItem - The WishListMenuItem item which we want to
     *                   mark as the currently selected menu item.
     */
    final void updateCurrentlyCheckedMenuItem(final WishListMenuItem menuItem) {
        // Only the three enum constants are handled; any other MenuType would change no field.
        MenuType menuType = menuItem.getMenuType();
        switch(menuType) {
        case SORT:
            mCurrentSort = menuItem;
            break;
        case FILTER:
            mCurrentCategory = menuItem;
            break;
        case LISTS:
            mCurrentList = menuItem;
            break;
        }

        // Make sure we update the action bar subtitle too since we just
        // finished handling a menu item selection.
        this.updateActionBarSubtitle();
    }

    /**
     * Updates the global state to correctly reflect that the passed in menu
     * item is now the default menu item.
     *
     * @param menuItem - The menu item to set as the default.
     */
    private void setDefaultMenuItem(final WishListMenuItem menuItem) {
        MenuType menuType = menuItem.getMenuType();
        switch(menuType) {
            case SORT:
                mDefaultSort = menuItem;
                break;
            case FILTER:
                mDefaultCategory = menuItem;
                break;
            case LISTS:
                mDefaultList = menuItem;
                break;
        }
    }

    /**
     * Determines and sets the correct subtitle based on the state of the page.
     * Called to ensure the subtitle text is always in sync with the state of
     * the page.
     */
    final void updateActionBarSubtitle() {
        // Full subtitle only when both filter and sort are at their defaults. Otherwise the format
        // string receives the category name first and the sort name second.
        if (mCurrentCategory.equals(mDefaultCategory) && mCurrentSort.equals(mDefaultSort)){
            if (mShouldShowSortFilterTabs) {
                mHeaderActionBar.setSubtitle(
                        mContext.getString(R.string.wishlist_refinements_subtitle_full));
            } else {
                mHeaderActionBar.setSubtitle(mContext.getString(R.string.wishlist_your_lists));
            }
        } else {
            mHeaderActionBar.setSubtitle(
                    String.format(mContext.getString(R.string.wishlist_refinements_subtitle),
                            mCurrentCategory.toString(),
                            mCurrentSort.toString()));
        }
    }

    /**
     * Method to update the items shown in the different refinement menus.
     *
     * @param idToDisplayStringMapping - The list of items to show in the refine menu.
     * @param indexToBeCheckedByDefault - The index of the item to show as the default
     * @param menuType - Which of the three menus are we updating, "Lists", "Sort" or "Filter"?
     */
    final void updateRefinementMenu(
            final LinkedHashMap<String, String> idToDisplayStringMapping,
            int indexToBeCheckedByDefault,
            MenuType menuType) {
        // Create a list of all the menu items that should be in the
        // current menu.
        List<WishListMenuItem> menuItems = new ArrayList<WishListMenuItem>();
        final int noDefaultItemIndex = -1;
        // Out-of-range indexes map to -1, which matches no entry because counting starts at 0.
        // Negative inputs also match nothing. Example: with 3 entries, index 5 gives -1 and leaves
        // nothing checked, while index 1 checks the second entry in insertion order.
        int defaultIndex = indexToBeCheckedByDefault >= idToDisplayStringMapping.size() ?
                noDefaultItemIndex :
                indexToBeCheckedByDefault;

        int index = 0;
        for(Map.Entry<String, String> entry : idToDisplayStringMapping.entrySet()) {
            // When no entry is checked, the current and default items for this menu keep their
            // previous values.
            boolean isCheckedByDefault = (index == defaultIndex);
            WishListMenuItem item = new WishListMenuItem(
                    entry.getValue(),
                    entry.getKey(),
                    menuType,
                    isCheckedByDefault);
            menuItems.add(item);
            // If this item was default checked, we need to update these values.
            if (isCheckedByDefault) {
                // The current item is updated before the default, so the subtitle written inside
                // this call may show a refined state. The final updateActionBarSubtitle call at
                // the end overwrites it.
                updateCurrentlyCheckedMenuItem(item);
                setDefaultMenuItem(item);
            }

            index ++;
        }

        // The pane is built before the bar is cleared, so every branch below can add it right
        // away.
        NavigationPane currentNavPane = createRefineNavigationPane(menuItems);

        // Remove all the current refine menus from the header action bar.
        mHeaderActionBar.removeRefineMenus();

        // Re-add the menu group associated with menuId to the header action bar.
        // We are clearing the entire bar and re-adding the menus to ensure
        // we always have the correct menu order.
        switch (menuType) {
            case SORT:
                // The sort menu is shown together with the filter tab,
                // so set this flag accordingly.
                mShouldShowSortFilterTabs = true;
                // Tabs are always added Lists, Filter, Sort, and only the Sort tab passes true.
                mHeaderActionBar.addRefineContent(LISTS_TAB_TITLE,
                        mListofListsNavPane, false);
                mHeaderActionBar.addRefineContent(FILTER_TAB_TITLE,
                        mCategoryNavPane, false);
                mHeaderActionBar.addRefineContent(SORT_TAB_TITLE, currentNavPane, true);

                if (indexToBeCheckedByDefault >= 0 && indexToBeCheckedByDefault < menuItems.size()) {
                    mDefaultSort = menuItems.get(indexToBeCheckedByDefault);
                }
                mSortNavPane = currentNavPane;
                break;
            case FILTER:
                mShouldShowSortFilterTabs = true;
                mHeaderActionBar.addRefineContent(LISTS_TAB_TITLE,
                        mListofListsNavPane, false);
                mHeaderActionBar.addRefineContent(FILTER_TAB_TITLE,
                        currentNavPane, false);
                mHeaderActionBar.addRefineContent(SORT_TAB_TITLE, mSortNavPane, true);

                if (indexToBeCheckedByDefault >= 0 && indexToBeCheckedByDefault < menuItems.size()) {
                    mDefaultCategory = menuItems.get(indexToBeCheckedByDefault);
                }
                mCategoryNavPane = currentNavPane;
                break;
            case LISTS:
                // Without the sort and filter tabs, only the Lists tab is added, and no tab passes
                // true.
                mHeaderActionBar.addRefineContent(LISTS_TAB_TITLE, currentNavPane, false);
                if (mShouldShowSortFilterTabs) {
                    mHeaderActionBar.addRefineContent(FILTER_TAB_TITLE,
                            mCategoryNavPane, false);
                    mHeaderActionBar.addRefineContent(SORT_TAB_TITLE, mSortNavPane, true);
                }

                // Only a positive index within range updates the default list.
                if (indexToBeCheckedByDefault > 0 && indexToBeCheckedByDefault < menuItems.size()) {
                    mDefaultList = menuItems.get(indexToBeCheckedByDefault);
                }
                // Since the lists menu just changed the filters and sorts are now in
                // their default state. Set the default filter and sort menu items
                // accordingly.
                mCurrentSort = mDefaultSort;
                mCurrentCategory = mDefaultCategory;

                mListofListsNavPane = currentNavPane;
                break;
        }

        // The item list is stored only after the bar has been rebuilt with the new pane.
        switch (menuType) {
            case SORT:
                mOriginalSortList = menuItems;
                break;
            case FILTER:
                mOriginalCategoryList = menuItems;
                break;
            case LISTS:
                mOriginalListOfLists = menuItems;
                break;
        }

        // Refresh the activity subtitle to reflect the updated menus.
        this.updateActionBarSubtitle();
    }

    /**
     * Creates a navigation pane so that it's associated with a menuid. Namely
     * a "navigation pane group" opened up by ID in the header action bar. It
     * is basically just an encapsulated way of creating a view used to display
     * a menu.
     *
     * @param menuItems - A list of the menu items to be added to the navigation pane.
     */
    private NavigationPane createRefineNavigationPane(final List<WishListMenuItem> menuItems) {
        NavigationPaneMenu navPaneMenu = new NavigationPaneMenu();
        for (WishListMenuItem menuItem : menuItems) {
            // The WishListMenuItem itself becomes the title; the click listener relies on
            // getTitle() returning it.
            NavigationPaneMenuItem item = navPaneMenu.addItem(
                    menuItem,
                    NavigationPaneMenu.MenuItemType.NORMAL);
            item.setCheckable(true);
            // Change the layout to use our dark themed class.
            if (isListActionMenuItem(menuItem)) {
                // Create-list and find-list actions use the dark item layout; other items use the
                // default layout.
                item.setCustomLayoutResourceId(R.layout.wishlist_filter_menu_item_dark);
            }
            // Only items flagged as default start checked. After an out-of-range default index,
            // the pane opens with nothing checked.
            if (menuItem.getIsCheckedByDefault()) {
                item.setChecked(true);
            }
        }

        HeaderActionBar.RefineMenuNavigationPaneConfiguration config =
                new HeaderActionBar.RefineMenuNavigationPaneConfiguration();
        config.setGroupLayout(R.layout.wishlist_filter_menu_item_group);
        config.setGroupLayoutResources(new int[] { R.layout.wishlist_filter_menu_item_dark });

        final NavigationPane navPane = new NavigationPane(mContext, config);
        navPane.setOnNavigationMenuItemClickListener(new
                NavigationPane.OnNavigationMenuItemClickListener() {
                    public final boolean onNavigationMenuItemClick(
                            NavigationPaneMenuItem menuItem,
                            final View navPaneGroupView) {
                        // Mark the new item being clicked as checked so we give
                        // the proper visual feedback about the newly chosen selection.
                        menuItem.setChecked(true);

                        // After this loop, at most the clicked item stays checked in this pane.
                        for (NavigationPaneMenuItem item : menuItem.getParent().getCheckedItems()) {
                            // If the item being iterated isn't the one that was
                            // clicked unmark it as checked.
                            if (!item.equals(menuItem)) {
                                item.setChecked(false);
                            }
                        }

                        // The cast holds only for items added through this method, whose titles
                        // are WishListMenuItem instances.
                        WishListMenuItem wlMenuItem = (WishListMenuItem) menuItem.getTitle();
                        updateCurrentlyCheckedMenuItem(wlMenuItem);

                        // Keep a reference to the navigation pane that was just used.
                        switch(wlMenuItem.getMenuType()) {
                        case SORT:
                            mSortNavPane = navPane;
                            break;
                        case FILTER:
                            mCategoryNavPane = navPane;
                            break;
                        case LISTS:
                            mListofListsNavPane = navPane;
                            break;
                        }

                        // Make a call into the javascript so it can correctly update
                        // the filter and sort display based on what the user clicked.
                        String jsFunctionToCall = "refineMenuHandler";
                        // List actions go to navButtonHandler; every other item goes to
                        // refineMenuHandler. Both receive the item's unique id.
                        if (isListActionMenuItem(wlMenuItem)) {
                            jsFunctionToCall = "navButtonHandler";
                        }
                        mContext.callJavascriptFunction(jsFunctionToCall, wlMenuItem.getId());

                        // Close the popup for the user.
                        mHeaderActionBar.hideRefineMenuPopup();
                        // Returning true stops further handling of the click.
                        return true; // true means event is completely handled
                    }
                }
        );

        navPane.setMenu(navPaneMenu);
        return navPane;
    }

    /**
     * Ids must match exactly; a null id throws here.
     */
    static boolean isListActionMenuItem(final WishListMenuItem menuItem) {
        return menuItem.getId().equals("OVERFLOW_ITEM_CREATE_LIST") ||
               menuItem.getId().equals("OVERFLOW_ITEM_FIND_LIST");
    }
}
