package com.amazon.mShop.share;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * An app that a share can go to, as the share chooser lists it: its label and icon, its package,
 * the ref tag and priority of its social app config, and the activity that receives the share
 * (null for an entry that is not an app, such as "see all").
 */
public class SharableAppInfo {

    private final String mLabel;
    private final Drawable mIcon;
    private final String mPackageName;
    private final String mRefTag;
    private final int mPriority;
    private final ResolveInfo mResolveInfo;

    public SharableAppInfo(String label, Drawable icon, String packageName, String refTag, int priority,
                           ResolveInfo resolveInfo) {
        mLabel = label;
        mIcon = icon;
        mPackageName = packageName;
        mRefTag = refTag;
        mPriority = priority;
        mResolveInfo = resolveInfo;
    }

    public String getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getRefTag() {
        return mRefTag;
    }

    public int getPriority() {
        return mPriority;
    }

    public ResolveInfo getResolveInfo() {
        return mResolveInfo;
    }
}
