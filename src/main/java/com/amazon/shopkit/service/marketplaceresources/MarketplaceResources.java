package com.amazon.shopkit.service.marketplaceresources;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import javax.annotation.Nullable;

/**
 * Resources that differ by marketplace. A resource id names a marketplace resource class and a
 * field, e.g. "com.amazon.mShop.android.R.string.welcome"; the value is read for the current
 * marketplace.
 */
public interface MarketplaceResources {
    int getInteger(String resourceId) throws Resources.NotFoundException;

    String[] getStringArray(String resourceId) throws Resources.NotFoundException;

    int[] getIntArray(String resourceId) throws Resources.NotFoundException;

    boolean getBoolean(String resourceId) throws Resources.NotFoundException;

    XmlResourceParser getLayout(String resourceId) throws Resources.NotFoundException;

    CharSequence[] getTextArray(String resourceId) throws Resources.NotFoundException;

    float getDimension(String resourceId) throws Resources.NotFoundException;

    int getColor(String resourceId, @Nullable Resources.Theme theme) throws Resources.NotFoundException;

    Drawable getDrawable(String resourceId, @Nullable Resources.Theme theme) throws Resources.NotFoundException;

    String getString(String resourceId) throws Resources.NotFoundException;

    CharSequence getText(String resourceId, CharSequence def);

    CharSequence getText(String resourceId) throws Resources.NotFoundException;

    String getString(String resourceId, Object... formatArgs) throws Resources.NotFoundException;

    /**
     * @return the Android resource id that the marketplace resource id resolves to
     */
    int getAndroidResourceId(String resourceId) throws Resources.NotFoundException;
}
