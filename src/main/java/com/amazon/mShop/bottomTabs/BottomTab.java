package com.amazon.mShop.bottomTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mShop.chrome.R;

/**
 * One tab of the bottom tab bar, inflated from its layout: an icon that shows whether the tab
 * is selected. Subclasses (cart, me) show more.
 */
public class BottomTab extends FrameLayout {
    private BottomTabStack mTabValue;
    private ImageView mIconView;

    public BottomTab(final Context context) {
        this(context, null);
    }

    public BottomTab(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTab(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the tab to its stack; called once, after the tab is inflated. Subclasses look up their
     * own views after this, so the icon is first drawn when the bar selects a tab.
     */
    public void prepareBottomTab(final BottomTabStack tabToAdd) {
        mTabValue = tabToAdd;
        mIconView = findViewById(R.id.bottom_tab_icon);
    }

    public BottomTabStack getTabValue() {
        return mTabValue;
    }

    /**
     * Shows the tab's icon in its selected or unselected form.
     */
    public void setIcon(final Boolean selected) {
        if (mIconView == null || mTabValue == null) {
            return;
        }
        final boolean isSelected = Boolean.TRUE.equals(selected);
        final int icon;
        switch (mTabValue) {
            case HOME:
                icon = isSelected ? R.drawable.ic_tab_home_selected : R.drawable.ic_tab_home;
                break;
            case ME:
                icon = isSelected ? R.drawable.ic_tab_me_selected : R.drawable.ic_tab_me;
                break;
            case CART:
                icon = isSelected ? R.drawable.ic_tab_cart_selected : R.drawable.ic_tab_cart;
                break;
            case HAMBURGER:
            default:
                icon = isSelected ? R.drawable.ic_tab_menu_selected : R.drawable.ic_tab_menu;
                break;
        }
        mIconView.setImageResource(icon);
        setSelected(isSelected);
    }
}
