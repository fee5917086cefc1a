package com.amazon.windowshop.gno;

/**
 * Basic class for the GNO nav pane items.
 *
 */
public final class GNONavListItem {
    /**
     * Represents the type of the item
     */
    public enum GNONavListType {
        /** The state is not a special case */
        NORMAL,
        /** The state is for the signin button. */
        SIGN_IN,
        /** The state is for the change country button.*/
        CHANGE_COUNTRY,
        /** The state is for the SBD button.*/
        SBD,
        /** The state is for the prime button.*/
        PRIME,
        /** The state is for the Greeting [Hello User]*/
        GREETING,
        /** The state is for a blank spacer entry.*/
        SPACE
    }
    /**
     * mGroup is -1 for items outside any navgroup. A group header has mId 0 and mGroup set to the
     * group's id.
     */
    final int mId;
    final int mGroup;
    private final String mName;
    final GNONavListType mType;

    /**
     * The constructor.
     *
     * @param id The id of the item
     * @param group Group identifiers to delete nav items in case of disabled
     * @param name The text for the item
     * @param type The type
     */
    public GNONavListItem(int id, int group, final String name, GNONavListType type) {
        this.mId = id;
        this.mName = name;
        this.mType = type;
        this.mGroup = group;
    }

    /**
     * Returns the title.
     *
     * @return String Returns the title
     */
    @Override
    public String toString() {
        // getView uses this value as the row text for most types, so it doubles as the display
        // label.
        return mName;
    }
}
