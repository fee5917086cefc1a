package com.amazon.windowshop.gno.linktree;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WSNavManager;

import java.util.LinkedList;

/**
 * A node of the link tree.
 */
public final class LinkTreeNode {
    public interface GNOImageListener {
        /**
         * Called when a view's image has changed.
         */
        void onGNOImageChanged(Drawable d);
    }

    /**
     * The children of this node.
     */
    public LinkedList<LinkTreeNode> mChildren;

    /**
     * The level where this node is in the link tree.
     */
    public int mLevel;

    /**
     * The text associated with this node.
     */
    public String mText;

    /**
     * The app intent to launch if non-empty.
     */
    public String mAppIntent;

    /**
     * The image URL associated with this node.
     */
    public String mCategoryImageUrl;

    /**
     * The drawable of this category image.
     */
    public Drawable mCategoryDrawable;

    /**
     * The listeners of this category image changed.
     */
    LinkedList<GNOImageListener> mCategoryImageChangedListeners;

    /**
     * The destination URI associated with this node.
     */
    public Uri mDestUri;

    /**
     * The ad image URL.
     */
    public String mAdImageUrl;

    /**
     * The drawable of the ad image.
     */
    public Drawable mAdDrawable;

    /**
     * The listeners of the ad drawable changed.
     */
    LinkedList<GNOImageListener> mAdImageChangedListeners;

    /**
     * The destination URI for the ad. Should be null if this node isn't an ad.
     */
    public Uri mAdDestUri;

    /**
     * URL to impression callback for adBot impressions.
     */
    public String mAdImpressionCallback;

    /**
     * Constructor for the node.
     *
     * @param level The depth of the node within the tree.
     */
    public LinkTreeNode(final int level) {
        // Children start empty, never null, so callers can iterate without a check.
        this.mChildren = new LinkedList<LinkTreeNode>();
        this.mLevel = level;
    }

    /**
     * Navigate to the given Uri in context.
     *
     * @param context Context with which navigation should be performed.
     * @param uri     Uri that is the destination of the navigation.
     */
    public static void navigateToUrl(final Activity context, final Uri uri) {
        // A URI without a path is ignored. The URI is appended as-is to the mobile service base
        // URL, so it is treated as relative. The cast needs a BaseActivity, and any other Activity
        // throws ClassCastException.
        if (uri != null && uri.getPath() != null) {
            String url = WSAppUtils.getMobileServiceUrl(context) + uri.toString();
            WSNavManager navManager = WSNavManager.getInstance();
            navManager.navigate(url, (BaseActivity) context);
        }
    }

    /**
     * Add the given listener to the list of category image changed listeners.
     *
     * @param listener the listener to add to the image changed listeners
     */
    public final void addCategoryImageChangedListener(final GNOImageListener listener) {
        // The list is created on the first add and is null until then. Duplicate listeners are not
        // filtered.
        if (mCategoryImageChangedListeners == null) {
            mCategoryImageChangedListeners = new LinkedList<GNOImageListener>();
        }
        mCategoryImageChangedListeners.add(listener);
    }

    /**
     * Add the given listener to the list of ad image changed listeners.
     *
     * @param listener the listener to add to the image changed listeners
     */
    public final void addAdImageChangedListener(final GNOImageListener listener) {
        if (mAdImageChangedListeners == null) {
            mAdImageChangedListeners = new LinkedList<LinkTreeNode.GNOImageListener>();
        }
        mAdImageChangedListeners.add(listener);
    }

    /**
     * Remove all ad image changed listeners.
     */
    public final void clearAdImageChangedListeners() {
        // The list is emptied in place and kept for later adds.
        if (mAdImageChangedListeners != null) {
            mAdImageChangedListeners.clear();
        }
    }

    /**
     * Returns true if this category is intended to be a subheader, or false if it isn't.
     *
     * @return true if this category is intended to be a subheader, or false if it isn't.
     */
    public final boolean isSubheader() {
        // A node at level 2 with at least one child is a subheader, and so is any node at a
        // negative level. For example: level 2 with three children gives true, a level-2 leaf
        // gives false, and level 3 with children gives false.
        return (mLevel == 2 && !mChildren.isEmpty()) || mLevel < 0;
    }

    /**
     * Returns true if this category is intended to launch a digital application, false if it isn't.
     *
     * @return true if this category is intended to launch a digital application, false if it isn't.
     */
    public final boolean isDigitalCategory() {
        // An empty string counts as no app intent.
        return !TextUtils.isEmpty(mAppIntent);
    }
}
