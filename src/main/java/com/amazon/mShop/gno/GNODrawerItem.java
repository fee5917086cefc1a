package com.amazon.mShop.gno;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the navigation menu built by the GNO menu item providers: an item, header,
 * separator or group. Groups hold child items.
 */
public abstract class GNODrawerItem {

    /**
     * The kinds of entries; the kind decides the entry's layout.
     */
    public enum Type {
        SIMPLE_ITEM,
        SIMPLE_SUBTEXT_ITEM,
        SUB_ITEM,
        SUB_HEADER,
        SUB_SUB_HEADER,
        SECTION_HEADER,
        SEPARATOR,
        GROUP,
        SECOND_LEVEL_GROUP,
        APPSTORE_HEADER,
        AUTHENTICATION,
        CHARITY,
        SBD,
        PROMO_SLOT,
        PROMO_SLOT_2,
        /**
         * A container only, never shown itself: the top of a menu.
         */
        FAKE_GROUP_ANIMATION
    }

    protected final Context mContext;
    private final String mId;
    private Type mType;
    private List<GNODrawerItem> mChildren = new ArrayList<>();

    protected GNODrawerItem(final Context context, final String id, final Type type) {
        mContext = context;
        mId = id;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public Type getType() {
        return mType;
    }

    void setType(final Type type) {
        mType = type;
    }

    /**
     * @return the child items, a list that may be changed in place.
     */
    public List<GNODrawerItem> getChildren() {
        return mChildren;
    }

    public void setChildren(final List<? extends GNODrawerItem> children) {
        mChildren = new ArrayList<GNODrawerItem>(children);
    }

    /**
     * @return true when the entry is not shown now.
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * Called when the entry is tapped in the drawer.
     */
    public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
    }

    /**
     * @return the entry's view, reusing convertView when it is one of this kind.
     */
    public abstract View getView(View convertView, ViewGroup parent);
}
