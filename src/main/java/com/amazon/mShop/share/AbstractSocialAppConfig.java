/*
 * Holds share-target settings built from parallel static arrays that subclasses fill in. getConfig
 * lazily turns those arrays into a map from package id to per-target ref tag and priority, and
 * buildWechatTimelineInfo reads that map. So getConfig must have run before
 * buildWechatTimelineInfo, which otherwise returns null. The remaining getters return fixed
 * package and activity names or the subclass defaults.
 */
package com.amazon.mShop.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.android.socialshare.R;
import com.amazon.mShop.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSocialAppConfig {
    protected Map<String, AbstractSocialAppConfig> mAppConfigMap;
    protected String mRefTag;
    protected int mPriority;

    /**
     * Subclasses set these; unset, the getters return 0 and null.
     */
    protected int DEFAULT_PRIORITY;
    protected String DEFAULT_REFTAG;

    /**
     * The three arrays are read together by index, so entry i of each describes the same target.
     */
    protected int[] STATIC_CONFIG_PRIORITIES;
    protected String[] STATIC_CONFIG_PACKAGE_IDS;
    protected String[] STATIC_CONFIG_REFTAGS;


    public Map<String,AbstractSocialAppConfig> getConfig(){
        // The map is built once, so later changes to the arrays are not reflected.
        if(mAppConfigMap == null){
            mAppConfigMap = new HashMap<String, AbstractSocialAppConfig>();
            // Extra entries in longer arrays are ignored: with 3 package ids, 2 priorities and 3
            // ref tags, count is 2 and only indexes 0 and 1 are mapped.
            int count = Math.min(Math.min(STATIC_CONFIG_PACKAGE_IDS.length, STATIC_CONFIG_PRIORITIES.length), STATIC_CONFIG_REFTAGS.length);
            for(int i = 0;i < count; i++){
                // Every entry is a SocialAppConfigCN holding only a ref tag and priority, whatever
                // the concrete subclass.
                AbstractSocialAppConfig config = new SocialAppConfigCN(STATIC_CONFIG_REFTAGS[i], STATIC_CONFIG_PRIORITIES[i]);
                // A repeated package id overwrites the earlier entry, so the higher index wins.
                mAppConfigMap.put(STATIC_CONFIG_PACKAGE_IDS[i],config);
            }
        }

        return mAppConfigMap;
    }

    public SharableAppInfo buildWechatTimelineInfo(final Context context, final ResolveInfo resolveInfo) {
        final boolean hasTimelineConfig;
        // A NullPointerException here means getConfig has not built the map yet; the method then
        // returns null instead of failing.
        try {
            hasTimelineConfig = mAppConfigMap.containsKey("com.tencent.mm.timeline");
        } catch(NullPointerException e){
            e.printStackTrace();
            return null;

        }
        if (!hasTimelineConfig) {
            return null;
        }
        final AbstractSocialAppConfig config = mAppConfigMap.get("com.tencent.mm.timeline");
        // The display name comes from a marketplace-specific string resource, while the ref tag
        // and priority come from the config entry.
        final String name = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/sharing_friends");

        final Drawable drawable = context.getResources().getDrawable(R.drawable.tencent_timeline);

        return new SharableAppInfo(name, drawable, "com.tencent.mm.timeline",
                config.getRefTag(), config.getPriority(), resolveInfo);
    }

    /**
     * @return the defaultPriority
     */
    public int getDefaultPriority() {
        return DEFAULT_PRIORITY;
    }

    /**
     * @return the defaultRefTag
     */
    public String getDefaultRefTag() {
        return DEFAULT_REFTAG;
    }

    /**
     * @return the refTag
     */
    public String getRefTag() {
        return mRefTag;
    }

    /**
     * @return the priority
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * @return package id for copy to clipboard Android application
     */
    public String getCopyToClipboardActivityName() {
        return "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity";
    }

    /**
     *
     * @return package id for email Android application
     */
    public String getEmailPackageId() {
        return "mail";
    }

    /**
     *
     * @return package id for google map copy to clipboard Android application
     */
    public String getGmmCopyClipboardActivityName() {
        return "com.google.android.apps.gmm.sharing.SendTextToClipboardActivity";
    }

    /**
     * @return package id for wechat add to favorite Android application
     */
    public String getWechatAddFavoriteActivityName() {
        return "com.tencent.mm.ui.tools.AddFavoriteUI";
    }

    /**
     *
     * @return package id for wechat Android application
     */
    public String getWechatPackageName() {
        return "com.tencent.mm";
    }

    /**
     * @return package id for wechat timeline Android application
     */
    public String getWechatTimelinePackageName() {
        return "com.tencent.mm.timeline";
    }
}
