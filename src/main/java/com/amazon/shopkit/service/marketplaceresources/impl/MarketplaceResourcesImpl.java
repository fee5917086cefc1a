/*
 * Resolves string resource identifiers to Android resources for the current marketplace. Each
 * public getter rejects a null identifier, maps it to an integer Android id through
 * getAndroidResourceId, and delegates to the application's Resources object. The string and text
 * getters first pass the identifier to an optional metrics recorder. getAndroidResourceId loads
 * the resource class named by the identifier through reflection and reads the
 * marketplace-localized field, falling back to the default field when that is absent. The recorder
 * is installed later through setLOPRMetricsRecorder and is null until then, in which case lookups
 * skip metrics.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.shopkit.service.marketplaceresources.impl.metrics.LOPRMetricsRecorder;
import com.google.common.base.Preconditions;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

/**
 * Implementation of MarketplaceResources
 */
public class MarketplaceResourcesImpl implements MarketplaceResources, MarketplaceResourcesInternal {

    private static final String ILLEGAL_ARG_ERROR_MSG = "resourceId cannot be null!";

    private static final String TAG = MarketplaceResourcesImpl.class.getSimpleName();

    /**
     * Installed by setLOPRMetricsRecorder after construction. While it is null, recordMetric does
     * nothing.
     */
    private LOPRMetricsRecorder mLOPRMetricsRecorder;
    /**
     * {@inheritDoc}
     */
    @Override
    public int getInteger(String resourceId) throws Resources.NotFoundException {
        // Guava's checkArgument throws IllegalArgumentException for a null id before any
        // reflection runs.
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        // Integers, int arrays, booleans, layouts, dimensions, colors and drawables are not passed
        // to the metrics recorder; only string and text getters are.
        return getResources().getInteger(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getStringArray(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        // The metric is recorded before the lookup, so an id that later fails with
        // NotFoundException is still counted.
        recordMetric(resourceId);

        return getResources().getStringArray(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] getIntArray(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        return getResources().getIntArray(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getBoolean(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        return getResources().getBoolean(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public XmlResourceParser getLayout(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        return getResources().getLayout(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence[] getTextArray(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        recordMetric(resourceId);

        return getResources().getTextArray(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getDimension(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        return getResources().getDimension(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColor(String resourceId, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        // Below API 23 the single-argument getColor is used, so the theme argument is ignored.
        // From API 23 on, the theme, which may be null, is passed through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            return getResources().getColor(getAndroidResourceId(resourceId));
        } else {
            return getResources().getColor(getAndroidResourceId(resourceId), theme);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Drawable getDrawable(String resourceId, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);

        // Same split as getColor, with API 21 as the point from which the theme is passed through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            return getResources().getDrawable(getAndroidResourceId(resourceId));
        } else {
            return getResources().getDrawable(getAndroidResourceId(resourceId), theme);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getString(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);
        recordMetric(resourceId);

        return getResources().getString(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getText(String resourceId, CharSequence def) {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);
        recordMetric(resourceId);

        // getAndroidResourceId throws NotFoundException when neither the localized nor the default
        // field exists. So def only applies to what Resources.getText itself cannot resolve for a
        // valid id.
        return getResources().getText(getAndroidResourceId(resourceId), def);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getText(String resourceId) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);
        recordMetric(resourceId);

        return getResources().getText(getAndroidResourceId(resourceId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getString(String resourceId, Object... formatArgs) throws Resources.NotFoundException {
        Preconditions.checkArgument(resourceId != null, ILLEGAL_ARG_ERROR_MSG);
        recordMetric(resourceId);

        // The metric records only the id, not the format arguments.
        return getResources().getString(getAndroidResourceId(resourceId), formatArgs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAndroidResourceId(String resourceId) throws Resources.NotFoundException {
        // The parsed resource supplies the class name plus the localized and default field names
        // used below.
        MarketplaceResource marketplaceResource = MarketplaceResource.from(resourceId);

        //Lookup the specified class
        Class resourceClass = null;
        try {
            // A class that cannot be loaded is reported as NotFoundException, so callers handle a
            // single exception type for every failed lookup.
            resourceClass = Class.forName(marketplaceResource.getFullClassName());
        } catch (ClassNotFoundException e) {
            throw new Resources.NotFoundException(
                String.format("The class (%s) for the specified marketplace resource (%s) does not exist.",
                    marketplaceResource.getFullClassName(),
                    marketplaceResource.getName()));
        }

        //Get resource for current marketplace
        Localization localization = ShopKitProvider.getService(Localization.class);
        int resourceValue;

        // Lookup order is the field for the current localization first, then the default field;
        // the second lookup runs only when the first throws. Example: if the localized field is
        // missing but the default exists, the default's id is returned without error.
        try {
            //If resource exists for current locale, use it
            resourceValue = fetchResourceValue(resourceClass, marketplaceResource.getLocalizedAndroidResourceName(localization));
        } catch (Resources.NotFoundException e) {
            try {
                //Otherwise, attempt to get the default resource (ie. from "values" directory)
                resourceValue = fetchResourceValue(resourceClass, marketplaceResource.getDefaultAndroidResourceName());
            } catch (Resources.NotFoundException e2) {
                // The message names the current marketplace, taken from the same Localization used
                // for the localized lookup.
                throw new Resources.NotFoundException(String.format(
                    "The marketplace resource (%s) does not exist for the current marketplace (%s) and has no default marketplace value.",
                    marketplaceResource.getName(),
                    localization.getCurrentMarketplace()));
            }
        }

        return resourceValue;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setLOPRMetricsRecorder(final LOPRMetricsRecorder metricsRecorder) {
        // Replaces any earlier recorder. Passing null turns metrics off for later lookups.
        this.mLOPRMetricsRecorder = metricsRecorder;
    }

    /**
     * The Resources are fetched from the application context on every call rather than cached in a
     * field.
     */
    private Resources getResources() {
        Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        return appContext.getResources();
    }

    /**
     * Fetch for the resource value for the corresponding resource id
     * @param resourceClass - The class of the resource as specified by the resource id
     * @param androidResourceName - The android resource name as specified by the resource id
     *
     * @return The ID of the Android resource represented by the passed resourceId
     * @throws android.content.res.Resources.NotFoundException if Android resource of the corresponding ID is not found
     */
    private int fetchResourceValue(Class resourceClass, String androidResourceName) throws Resources.NotFoundException {
        int resourceValue;

        Field field;
        try {
            // getField finds only public fields, including inherited ones. A missing field is
            // reported as NotFoundException so that getAndroidResourceId can catch it and try the
            // default name.
            field = resourceClass.getField(androidResourceName);
        } catch (NoSuchFieldException e) {
            throw new Resources.NotFoundException(
                String.format("The marketplace resource (%s) does not exist in %s.",
                    androidResourceName,
                    resourceClass.getCanonicalName()));
        }

        try {
            //Return the corresponding value
            resourceValue = field.getInt(androidResourceName);
        } catch (IllegalAccessException e) {
            // Access failures also become NotFoundException, so getAndroidResourceId falls back to
            // the default name in this case too.
            throw new Resources.NotFoundException(
                String.format("The marketplace resource (%s) in %s cannot be accessed.",
                    androidResourceName,
                    resourceClass.getCanonicalName()));
        }

        return resourceValue;
    }

    private void recordMetric(final String resourceId) {
        // The field is read once into a local, so the null check and the call use the same
        // recorder even if setLOPRMetricsRecorder runs in between.
        final LOPRMetricsRecorder metricsRecorder = mLOPRMetricsRecorder;
        if (metricsRecorder != null) {
            metricsRecorder.recordResourceUsageMetrics(resourceId);
        }
    }


}
