/*
 * Holds the data of one menu row and turns it into a view: getView reuses or inflates a row layout
 * chosen by the entry's type, and bindView fills in the title, sub text, sub view, background and
 * height. Text, ref marker and click listener are read through getOverride on every call, so a
 * dynamic override can change them without rebuilding the entry. The generic Builder writes fields
 * directly and returns the concrete builder type, so subclass builders can chain the base setters
 * and still reach their own.
 */
package com.amazon.mShop.gno;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;

import java.util.concurrent.Callable;

/**
 * A menu entry with a label (text or string resource), an optional sub text and sub view, a ref
 * marker logged when it is tapped, and a click listener. A dynamic override (e.g. from a weblab)
 * may replace its text, ref marker and listener each time it is shown or tapped.
 */
public class GNODrawerItemSimple extends GNODrawerItem {

    /**
     * What a tapped entry does.
     */
    public interface GNOItemOnClickListener {
        void onClick(AmazonActivity callingActivity, GNODrawer drawer);
    }

    /**
     * mText and mTextId exclude each other: each setter clears the other one, and getText prefers
     * a nonzero mTextId.
     */
    private String mText;
    private int mTextId;
    private String mSubText;
    private String mRefMarker;
    private GNOItemOnClickListener mListener;
    private int mSubViewLayoutId;
    private String mContentDescription;
    private int mContentDescriptionId;
    private String mBackgroundContentDesc;
    private Drawable mBackgroundDrawable;
    private boolean mIsPrimary;
    private boolean mLogImpression;
    /**
     * Height in pixels; a value of 0 or less keeps the layout's own height.
     */
    private int mMenuHeight;
    /**
     * Asked on each read of text, ref marker and listener; null, a null result or a thrown
     * exception all mean that no override applies.
     */
    private Callable<GNODrawerItemOverride> mDynamicOverride;

    public GNODrawerItemSimple(final Context context, final String id) {
        super(context, id, Type.SIMPLE_ITEM);
    }

    public static GNODrawerItemSimple.Builder<?> builder(final Context context, final String id) {
        return new GNODrawerItemSimple.Builder<>(new GNODrawerItemSimple(context, id));
    }

    public void setText(final String text) {
        mText = text;
        // Clearing the id matters because getText reads the resource first; without this, a text
        // set here would stay hidden behind an earlier withText(int).
        mTextId = 0;
    }

    public void setSubText(final String subText) {
        mSubText = subText;
    }

    public void setRefMarker(final String refMarker) {
        mRefMarker = refMarker;
    }

    public void setListener(final GNOItemOnClickListener listener) {
        mListener = listener;
    }

    public void setLogImpression(final Boolean logImpression) {
        // A null argument counts as false.
        mLogImpression = Boolean.TRUE.equals(logImpression);
    }

    /**
     * @return the label shown now: the override's text if one applies, else the entry's own.
     */
    public String getText() {
        final GNODrawerItemOverride override = getOverride();
        // Order of choice: the override's text resource, then the entry's own resource, then its
        // own string. For example, own text "Orders" with an override whose text id is 0 still
        // shows "Orders". Without a context both resources are skipped and mText is returned,
        // which is null when only an id was set.
        if (override != null && override.getTextId() != 0 && mContext != null) {
            return mContext.getString(override.getTextId());
        }
        if (mTextId != 0 && mContext != null) {
            return mContext.getString(mTextId);
        }
        return mText;
    }

    public String getSubText() {
        return mSubText;
    }

    public String getRefMarker() {
        final GNODrawerItemOverride override = getOverride();
        // The override's ref marker wins only when it is non-null; an empty one still wins, and
        // onClick then logs nothing.
        return override != null && override.getRefMarker() != null ? override.getRefMarker() : mRefMarker;
    }

    public boolean shouldLogImpression() {
        return mLogImpression;
    }

    /**
     * Replaces the entry's background, e.g. with a downloaded promo image.
     */
    public void updateBackgroundDrawable(final Drawable drawable) {
        mBackgroundDrawable = drawable;
    }

    @Override
    public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
        final String refMarker = getRefMarker();
        // Logged before the listener runs; null and empty markers are not logged.
        if (!TextUtils.isEmpty(refMarker)) {
            LogMetricsUtil.getInstance().logRefMarker(refMarker);
        }
        final GNODrawerItemOverride override = getOverride();
        final GNOItemOnClickListener listener =
                override != null && override.getListener() != null ? override.getListener() : mListener;
        if (listener != null) {
            listener.onClick(callingActivity, drawer);
        }
    }

    @Override
    public View getView(final View convertView, final ViewGroup parent) {
        final int layoutId = getLayoutId();
        View view = convertView;
        // The row carries its layout id as a tag, and a recycled row is reused only when that tag
        // equals the id needed now. For example, a row tagged with the header layout that is
        // passed in for a plain item is dropped and a new row inflated. The tag is stored as an
        // Integer, so Integer.valueOf makes the comparison by value.
        if (view == null || !Integer.valueOf(layoutId).equals(view.getTag(R.id.gno_drawer_item_layout))) {
            // Inflated with attachToRoot false so the adapter can add the row itself, while the
            // parent still supplies its layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            view.setTag(R.id.gno_drawer_item_layout, layoutId);
        }
        bindView(view);
        return view;
    }

    /**
     * Fills the entry's views; subclasses add their own.
     */
    protected void bindView(final View view) {
        final TextView title = (TextView) view.findViewById(R.id.gno_drawer_item_title);
        if (title != null) {
            final String text = getText();
            title.setText(text);
            // An empty label hides the title, so the row does not show a blank line of text.
            title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            title.setTypeface(null, mIsPrimary ? Typeface.BOLD : Typeface.NORMAL);
            // A content description resource takes precedence over a description string; with
            // neither, the label itself is used as the description.
            final String description = mContentDescriptionId != 0 && mContext != null
                    ? mContext.getString(mContentDescriptionId) : mContentDescription;
            title.setContentDescription(description != null ? description : text);
        }
        final TextView subText = (TextView) view.findViewById(R.id.drawer_item_sub_text);
        if (subText != null) {
            subText.setText(mSubText);
            subText.setVisibility(TextUtils.isEmpty(mSubText) ? View.GONE : View.VISIBLE);
        }
        final ViewGroup subViewContainer = (ViewGroup) view.findViewById(R.id.gno_drawer_item_sub_view);
        if (subViewContainer != null) {
            // Cleared first because a reused row may still hold another entry's sub view.
            subViewContainer.removeAllViews();
            if (mSubViewLayoutId != 0) {
                LayoutInflater.from(view.getContext()).inflate(mSubViewLayoutId, subViewContainer, true);
            }
        }
        if (mBackgroundDrawable != null) {
            view.setBackground(mBackgroundDrawable);
            // The content description is replaced together with the background, so a null
            // description clears the row's description.
            view.setContentDescription(mBackgroundContentDesc);
            // The row no longer has the layout's own look, so it is inflated afresh when reused.
            view.setTag(R.id.gno_drawer_item_layout, null);
        }
        // Changes the row's layout params in place; clearing the tag keeps a row with this height
        // from being reused by an entry that has none.
        if (mMenuHeight > 0) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = mMenuHeight;
                view.setTag(R.id.gno_drawer_item_layout, null);
            }
        }
    }

    /**
     * The layout of the entry's kind.
     */
    protected int getLayoutId() {
        // Headers and the separator share one layout; every other type, including groups and the
        // authentication entry, gets the plain item layout.
        switch (getType()) {
            case SUB_HEADER:
            case SUB_SUB_HEADER:
            case SECTION_HEADER:
            case SEPARATOR:
                return R.layout.gno_drawer_item_header;
            case APPSTORE_HEADER:
                return R.layout.gno_drawer_item_appstore_header;
            default:
                return R.layout.gno_drawer_item;
        }
    }

    /**
     * @return the override that applies now, or null.
     */
    private GNODrawerItemOverride getOverride() {
        if (mDynamicOverride == null) {
            return null;
        }
        // Any exception from the callable is swallowed and counts as no override, so a failing
        // override leaves the entry's own values in use.
        try {
            return mDynamicOverride.call();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an entry. The type parameter is the concrete builder, so that the setters of
     * subclass builders can be chained after these.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends GNODrawerItemSimple.Builder<T>> {
        /**
         * The one item that every setter writes to; build returns this same object, so setters
         * called after build still change the built entry.
         */
        protected final GNODrawerItemSimple mItem;

        protected Builder(final GNODrawerItemSimple item) {
            mItem = item;
        }

        public T withType(final Type type) {
            mItem.setType(type);
            return (T) this;
        }

        public T withText(final int textId) {
            // Clears mText, as setText clears the id, so the later of the two withText calls wins.
            mItem.mTextId = textId;
            mItem.mText = null;
            return (T) this;
        }

        public T withText(final String text) {
            mItem.setText(text);
            return (T) this;
        }

        public T withSubText(final String subText) {
            // This setter and the ones below write fields directly; only withText(String) goes
            // through the item's setter.
            mItem.mSubText = subText;
            return (T) this;
        }

        public T withRefMarker(final String refMarker) {
            mItem.mRefMarker = refMarker;
            return (T) this;
        }

        public T withListener(final GNOItemOnClickListener listener) {
            mItem.mListener = listener;
            return (T) this;
        }

        /**
         * @param layoutId a layout shown at the end of the entry (e.g. a flag)
         */
        public T withSubView(final int layoutId) {
            mItem.mSubViewLayoutId = layoutId;
            return (T) this;
        }

        public T withContentDescriptionForLabel(final int descriptionId) {
            mItem.mContentDescriptionId = descriptionId;
            return (T) this;
        }

        public T withContentDescriptionForLabel(final String description) {
            mItem.mContentDescription = description;
            return (T) this;
        }

        public T withBackgroundContentDesc(final String description) {
            mItem.mBackgroundContentDesc = description;
            return (T) this;
        }

        /**
         * @param isPrimary true for a top-level entry, shown in bold
         */
        public T withIsPrimary(final boolean isPrimary) {
            mItem.mIsPrimary = isPrimary;
            return (T) this;
        }

        public T withLogImpression(final boolean logImpression) {
            mItem.mLogImpression = logImpression;
            return (T) this;
        }

        /**
         * @param height the entry's height in pixels
         */
        public T withMenuHeight(final int height) {
            // bindView ignores values of 0 or less.
            mItem.mMenuHeight = height;
            return (T) this;
        }

        public T withDynamicOverride(final Callable<GNODrawerItemOverride> dynamicOverride) {
            // The callable runs on each getText, getRefMarker and onClick call, so its cost is
            // paid on every bind and every tap.
            mItem.mDynamicOverride = dynamicOverride;
            return (T) this;
        }

        public GNODrawerItemSimple build() {
            return mItem;
        }
    }
}
