/*
 * Turns an RDC item tree into WidgetAttributes for the chrome widgets. One constructor wraps a map
 * that is already built. The other chooses a generator by widget type, and each generator reads
 * the given item and its children to set containerAttrs; the top nav generator also fills the
 * per-type map. A null item or an unhandled type leaves containerAttrs null and the map empty.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.searchbar.SearchBarAttrs;
import com.amazon.mShop.chrome.subnav.SubNavAttrs;
import com.amazon.mShop.chrome.subnav.SubNavTabButtonAttrs;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Parser for looping through RDC Data and Generation of WidgetAttributes for the Chrome components
 */
public class ChromeContainerWidgetConfig {

    private WidgetAttributes containerAttrs;
    /**
     * Keyed by widget type, so a later child that maps to the same type replaces an earlier one.
     */
    private EnumMap<ChromeWidgetType, WidgetAttributes> widgetAttributes = new EnumMap<>(ChromeWidgetType.class);

    /**
     * Stores the given map reference as is, so containerAttrs stays null for configs built this
     * way.
     */
    ChromeContainerWidgetConfig(EnumMap<ChromeWidgetType, WidgetAttributes> attrs) {
        widgetAttributes = attrs;
    }

    ChromeContainerWidgetConfig(@Nonnull ChromeWidgetType type, ChromeRDCItem rdcItem) {
         switch (type) {
             case TOP_NAV:
                generateTopNavContainerConfig(rdcItem);
                break;
             case SEARCH_BAR:
                 generateSearchBarContainerConfig(rdcItem);
                 break;
             case SUBNAV_BAR:
                 generateSubNavBarContainerConfig(rdcItem);
                 break;
             default:
                 break;
         }
    }

    public Map<ChromeWidgetType, WidgetAttributes> getWidgetAttributes() {
        return widgetAttributes;
    }

    public WidgetAttributes getWidgetAttributes(ChromeWidgetType widget) {
        return widgetAttributes.get(widget);
    }

    /**
     * To access information about this ChromeContainer (ie. color, dimensions, etc), get this
     * configuration. Otherwise this is just a container for the rest of the widgets.
     */
    public WidgetAttributes getContainerAttrs() {
        return containerAttrs;
    }

    private void generateTopNavContainerConfig(ChromeRDCItem chromeRDCItem) {
        ChromeRDCItem topNavItem = chromeRDCItem;
        if (topNavItem != null) {
            widgetAttributes.put(ChromeWidgetType.TOP_NAV, new WidgetAttributes(topNavItem));
            for (ChromeRDCItem childItem : topNavItem.getChildren()) {
                // Children with item type "bars" are skipped; every other child is stored under
                // the widget type parsed from its own item type.
                if (!childItem.getItemType().equals("bars")) {
                    WidgetAttributes child = new WidgetAttributes(childItem);
                    ChromeWidgetType type = ChromeWidgetType.getWidgetTypeFromString(child.getItemType());
                    widgetAttributes.put(type, child);
                }
            }

            // The top nav item is wrapped twice: once in the map under TOP_NAV and again here as
            // the container attributes, as two separate objects.
            containerAttrs = new WidgetAttributes(topNavItem);
        }
    }

    private void generateSearchBarContainerConfig(ChromeRDCItem chromeRDCItem) {
        ChromeRDCItem searchBarItem = chromeRDCItem;
        if (searchBarItem != null) {
            SearchBarAttrs searchBar = new SearchBarAttrs(searchBarItem);
            for (ChromeRDCItem item: searchBarItem.getChildren()) {
                // Only children with item type "searchBox" are used, and each match is passed to
                // setSearchBoxAttrs in child order.
                if (item.getItemType().equals("searchBox")) {
                    searchBar.setSearchBoxAttrs(new WidgetAttributes(item));
                }
            }

            containerAttrs = searchBar;
        }
    }

    private void generateSubNavBarContainerConfig(ChromeRDCItem chromeRDCItem) {
        ChromeRDCItem subNavBarItem = chromeRDCItem;
        if (subNavBarItem != null) {
            SubNavAttrs subNavAttrs = new SubNavAttrs(subNavBarItem);
            for (ChromeRDCItem item: subNavBarItem.getChildren()) {
                // Every child becomes a tab button, in child order, with no filtering by item
                // type.
                subNavAttrs.addTabButtonAttrs(new SubNavTabButtonAttrs(item));
            }

            containerAttrs = subNavAttrs;
        }
    }
}
