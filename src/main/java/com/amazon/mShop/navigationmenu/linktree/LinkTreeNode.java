package com.amazon.mShop.navigationmenu.linktree;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.navigationmenu.util.ImageUtil;
import com.amazon.mShop.net.HttpFetcher;

import java.util.LinkedList;

/**
 * The object storing the information for a Linktree
 */
public class LinkTreeNode {

    private String mText;  // The text for this node
    private Uri mDestUri; // The resource or URL to launch when this node is selected
    private String mAppIntent;
    private LinkedList<LinkTreeNode> mChildren = new LinkedList<LinkTreeNode>(); // Child nodes, if any
    private String mCategoryImageUrl; // The category image path
    private Drawable mCategoryDrawable;  // The image drawable set when it is loaded
    private int mLevel; // The level of this item in the LinkTree

    // Advertising support
    private String mAdImageUrl;  // The ad category image path
    private Drawable mAdDrawable;
    private String mAdImpressionCallback;
    private Uri mAdDestUri;

    /**
     * Created lazily; null until the first listener is added.
     */
    private LinkedList<GNOImageListener> mCategoryImageChangedListeners;
    private LinkedList<GNOImageListener> mAdImageChangedListeners;

    public interface GNOImageListener {
        void onGNOImageChanged(Drawable drawable);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Uri getUrl() {
        return mDestUri;
    }

    /**
     * A null or empty url leaves any earlier value in place. A non-empty url is rewritten with the
     * width and height tags.
     */
    public void setCategoryImageUrl(final String imageUrl, final int width, final int height) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mCategoryImageUrl = ImageUtil.getImageUrlAppendingTags(imageUrl, width, height);
        }
    }

    public String getCategoryImageUrl() {
        return mCategoryImageUrl;
    }

    public void setCategoryDrawable(final Drawable drawable) {
        mCategoryDrawable = drawable;

        // Listeners fire only for a non-null drawable, and the list is then dropped, so each
        // listener is called at most once. A null drawable leaves them waiting.
        if (mCategoryImageChangedListeners != null && drawable != null) {
            for (GNOImageListener listener: mCategoryImageChangedListeners) {
                listener.onGNOImageChanged(drawable);
            }
            mCategoryImageChangedListeners = null;
        }
    }

    public Drawable getCategoryDrawable() {
        return mCategoryDrawable;
    }

    public void setAppIntent(final String appIntent) {
        mAppIntent = appIntent;
    }

    public String getAppIntent() {
        return mAppIntent;
    }

    /**
     * Any prior value is replaced, and a null destUrl makes Uri.parse throw.
     */
    public void setDestUrl(final String destUrl) {
        mDestUri = Uri.parse(destUrl);
    }

    public void setAdImageUrl(final String adImageUrl, final int width, final int height) {
        // Unlike the category image, there is no empty check; the argument goes straight to
        // ImageUtil.
        mAdImageUrl = ImageUtil.getImageUrlAppendingTags(adImageUrl, width, height);
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public void setAdDrawable(final Drawable drawable) {
        mAdDrawable = drawable;

        if (mAdImageChangedListeners != null && drawable != null) {
            for (GNOImageListener listener: mAdImageChangedListeners) {
                listener.onGNOImageChanged(drawable);
            }

            mAdImageChangedListeners = null;
        }
    }

    public Drawable getAdDrawable() {
        return mAdDrawable;
    }

    public void setAdDestUrl(final String adDestUrl) {
        mAdDestUri = Uri.parse(adDestUrl);
    }

    public Uri getAdDestUrl() {
        return mAdDestUri;
    }

    public void setAdImpressionCallback(String adImpressionCallback) {
        mAdImpressionCallback = adImpressionCallback;
    }

    public void logAdImpression() {
        // No request is sent when the callback is null or empty.
        if (!TextUtils.isEmpty(mAdImpressionCallback)) {
            HttpFetcher.fetch(mAdImpressionCallback);
        }
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * The level is fixed at construction.
     */
    public LinkTreeNode(int level) {
        super();
        mLevel = level;
    }

    /**
     * Returns the live list, so changes by callers alter this node's children.
     */
    public LinkedList<LinkTreeNode> getChildren() {
        return mChildren;
    }

    public void addChild(LinkTreeNode node) {
        mChildren.add(node);
    }

    /**
     * Method to launch digital app if this category is digital-app-launching category
     * Default implementation does nothing.
     */
    public void launchAppIntent(final Activity activity) {
        // do nothing.
    }

    public void addCategoryImageChangedListener(final GNOImageListener listener){
        if (mCategoryImageChangedListeners == null) {
            mCategoryImageChangedListeners = new LinkedList<GNOImageListener>();
        }
        mCategoryImageChangedListeners.add(listener);
    }

    public void addAdImageChangedListener(final GNOImageListener listener) {
        if (mAdImageChangedListeners == null) {
            mAdImageChangedListeners = new LinkedList<GNOImageListener>();
        }
        mAdImageChangedListeners.add(listener);
    }

    /**
     * Empties the list but keeps it allocated, whereas setAdDrawable sets it to null.
     */
    public void clearAdImageChangedListeners() {
        if (mAdImageChangedListeners != null) {
            mAdImageChangedListeners.clear();
        }
    }

    /**
     * The new version of the LinkTree has categories demarcated by non-clickable categories called
     * subheaders.  We denote the subheader categories as LinkTreeNodes that have levels lower than 0
     * or that are categories that should be level 2 (so that they group only level 3 children, but which
     * are subheaders because they are non-clickable).  To distinguish from regular level 2 categories we
     * check if these nodes have children.
     * @return
     */
    public boolean isSubheader() {
        // Level -1 is always a subheader, and so is level 2 with children. Level 2 without
        // children is a regular link. Level 3 is never a subheader.
        return (mLevel == 2 && !mChildren.isEmpty()) || mLevel < 0;
    }

    /**
     * Determine whether the category is for a digital application
     * @return true if the category will launch a digital application
     */
    public boolean isDigitalCategory(){
        return !TextUtils.isEmpty(getAppIntent());
    }

    /**
     *
     * Node is valid if it contains a display text and if it's a leaf node, it has either a "destinationUrl" property or an "appIntent" property.
     *
     * @return true if the LinkTreeNode is valid.
     */
    public boolean isValid() {
        // Text "Books" with no children, destination or intent is invalid. appIntent is checked
        // for null only, so a set but empty intent still counts here, while isDigitalCategory
        // needs it non-empty.
        return !TextUtils.isEmpty(mText) && (!mChildren.isEmpty() || mDestUri != null || mAppIntent != null);
    }
}
