/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: one entry of a navigation pane's
 * menu.
 */
package amazon.widget;

public class NavigationPaneMenuItem {

    private final NavigationPaneMenu mParent;
    private final long mItemId;
    private final CharSequence mTitle;
    private final NavigationPaneMenu.MenuItemType mType;
    private boolean mCheckable;
    private boolean mChecked;
    private int mCustomLayoutResourceId;

    NavigationPaneMenuItem(NavigationPaneMenu parent, long itemId, CharSequence title,
            NavigationPaneMenu.MenuItemType type) {
        mParent = parent;
        mItemId = itemId;
        mTitle = title;
        mType = type;
    }

    public long getItemId() {
        return mItemId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public NavigationPaneMenu.MenuItemType getType() {
        return mType;
    }

    public NavigationPaneMenu getParent() {
        return mParent;
    }

    public boolean isCheckable() {
        return mCheckable;
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        mParent.notifyChanged();
    }

    /** The layout that shows this item, 0 for the pane's own. */
    public int getCustomLayoutResourceId() {
        return mCustomLayoutResourceId;
    }

    public void setCustomLayoutResourceId(int layoutResourceId) {
        mCustomLayoutResourceId = layoutResourceId;
        mParent.notifyChanged();
    }
}
