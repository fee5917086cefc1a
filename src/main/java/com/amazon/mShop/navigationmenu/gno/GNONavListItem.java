package com.amazon.mShop.navigationmenu.gno;

/**
 * Class containing a single entry in the (Side)Nav Pane.
 */
public class GNONavListItem {

    private final int mId;
    private final String mName;
    private final GNONavListType mType;
    /**
     * This is -1 for items outside a navgroup. A group header carries its own group id here.
     */
    private final int mGroup;

    public enum GNONavListType {
        NORMAL,
        SIGN_IN,
        CHANGE_COUNTRY,
        CUSTOMER_PREFERENCES,
        SBD,
        PRIME,
        GREETING,
        SPACE,
        HOME
    }

    public GNONavListItem(int id, int group, String name, GNONavListType type) {
        mId = id;
        mName = name;
        mType = type;
        mGroup = group;
    }

    /**
     * @return ID of this nav item. This id is the resource id of the item, or zero for group headers and spacers.
     */
    public int getId() {
        return mId;
    }

    /**
     * @return type of this nav item.
     */
    public GNONavListType getType() {
        return mType;
    }

    /**
     * @return ID of the group this item belongs to or -1 if it's not part of a group.
     */
    public int getGroup() {
        return mGroup;
    }

    @Override
    public String toString() {
        // Returns the display name, which the adapter uses for row text and content descriptions.
        // It is null when an inline title attribute is missing.
        return mName;
    }
}
