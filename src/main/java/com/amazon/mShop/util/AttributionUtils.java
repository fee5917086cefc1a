package com.amazon.mShop.util;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.mShop.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the attribution (associate tag) that the app's requests carry.
 */
public final class AttributionUtils {

    private static final String TAG = AttributionUtils.class.getSimpleName();
    /** The marketplace code that ends an associate tag, as in "tag-21". */
    private static final Pattern MARKETPLACE_CODE = Pattern.compile("-\\d+$");

    private AttributionUtils() {
    }

    /**
     * The text of a raw resource file, or null when it can't be read.
     */
    public static String readStringFromRawResourceFile(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            return Util.getString(in, "UTF-8");
        } catch (IOException | Resources.NotFoundException e) {
            DebugUtil.Log.e(TAG, "Could not read raw resource " + rawResId, e);
            return null;
        }
    }

    /**
     * The app's own associate tag: the one that the install referrer handed in (stored by the
     * install referrer listener), or null when the install was organic.
     */
    public static String getAssociatesTag(Context context) {
        return Platform.Factory.getInstance().getDataStore().getString(REFERRER_SOURCE_KEY);
    }

    static final String REFERRER_SOURCE_KEY = "referrerSource";

    /**
     * Removes the marketplace code from the end of an associate tag ("tag-21" becomes "tag").
     */
    public static StringBuilder trimMarketplaceFromAssociateTag(StringBuilder associateTag) {
        Matcher matcher = MARKETPLACE_CODE.matcher(associateTag);
        if (matcher.find()) {
            associateTag.setLength(matcher.start());
        }
        return associateTag;
    }
}
