/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: the entries of a navigation pane.
 */
package amazon.widget;

import java.util.ArrayList;
import java.util.List;

public class NavigationPaneMenu {

    public enum MenuItemType {
        NORMAL,
        HEADER
    }

    private final List<NavigationPaneMenuItem> mItems = new ArrayList<NavigationPaneMenuItem>();
    private Runnable mOnChange;

    /** Adds an entry; its id is its place in the menu when added. */
    public NavigationPaneMenuItem addItem(CharSequence title, MenuItemType type) {
        return addItem(mItems.size(), title, type);
    }

    public NavigationPaneMenuItem addItem(long itemId, CharSequence title, MenuItemType type) {
        final NavigationPaneMenuItem item = new NavigationPaneMenuItem(this, itemId, title, type);
        mItems.add(item);
        notifyChanged();
        return item;
    }

    public int size() {
        return mItems.size();
    }

    public NavigationPaneMenuItem getItem(int index) {
        return mItems.get(index);
    }

    public List<NavigationPaneMenuItem> getCheckedItems() {
        final List<NavigationPaneMenuItem> checked = new ArrayList<NavigationPaneMenuItem>();
        for (NavigationPaneMenuItem item : mItems) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    public void removeItemWithId(long itemId) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getItemId() == itemId) {
                mItems.remove(i);
            }
        }
        notifyChanged();
    }

    void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }

    void notifyChanged() {
        if (mOnChange != null) {
            mOnChange.run();
        }
    }
}
