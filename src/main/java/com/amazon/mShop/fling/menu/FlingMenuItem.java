/*
 * Immutable description of one menu row: main text, optional subtext, whether a divider follows
 * it, whether it can be selected, and the handler to run when it is chosen.
 */
package com.amazon.mShop.fling.menu;

public class FlingMenuItem {
    private final String mainText;
    private final String subText;
    private final ItemSelectionHandler itemSelectionHandler;
    private final boolean selectable;
    private final boolean displayDivider;

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isDisplayDivider() {
        return displayDivider;
    }

    public ItemSelectionHandler getItemSelectionHandler() {
        return itemSelectionHandler;
    }

    /**
     * Creates an item with no divider that is selectable.
     */
    public FlingMenuItem(String mainText, String subText, ItemSelectionHandler itemSelectionHandler) {
        this(mainText, subText, false, itemSelectionHandler, true);
    }

    /**
     * Same as the full constructor with selectable set to true.
     */
    public FlingMenuItem(String mainText, String subText, boolean showDivider, ItemSelectionHandler itemSelectionHandler) {
        this(mainText, subText, showDivider, itemSelectionHandler, true);
    }

    /**
     * Note the order: the divider flag comes before the handler, and selectable comes last.
     */
    public FlingMenuItem(String mainText, String subText, boolean displayDivider, ItemSelectionHandler itemSelectionHandler, boolean selectable) {
        this.mainText = mainText;
        this.subText = subText;
        this.itemSelectionHandler = itemSelectionHandler;
        this.selectable = selectable;
        this.displayDivider = displayDivider;
    }

    /**
     * The menu's item click listener calls this when the item is chosen.
     */
    public interface ItemSelectionHandler {
        void handleSelection();
    }
}
