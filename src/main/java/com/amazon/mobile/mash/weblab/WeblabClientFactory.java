package com.amazon.mobile.mash.weblab;

import android.content.Context;

import com.amazon.mobile.mash.MASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.util.ApplicationHelper;
import com.amazon.mobile.mash.util.CreationException;

/**
 * Creates the app's {@link WeblabClient}, whose class the app names in its manifest:
 * {@code <meta-data android:name="com.amazon.mobile.mash.weblab.WeblabClient"
 * android:value="the class"/>}.
 */
public final class WeblabClientFactory {
    public static final String META_DATA_KEY = WeblabClient.class.getName();

    private static WeblabClient sWeblabClient;

    private WeblabClientFactory() {
    }

    /**
     * @return the app's weblab client, created once
     * @throws CreationException if the class can't be loaded or created
     * @throws IllegalArgumentException if the manifest names no class
     */
    public static synchronized WeblabClient getWeblabClient() throws CreationException {
        if (sWeblabClient == null) {
            final MASHApplication application = MASHApplicationFactory.getInstance();
            if (application == null) {
                throw new CreationException("MASHApplication is not set");
            }
            final Context context = application.getApplicationContext();
            final String className = ApplicationHelper.getMetaData(context, META_DATA_KEY);
            if (className == null || className.isEmpty()) {
                throw new IllegalArgumentException("No class name defined for " + META_DATA_KEY);
            }
            try {
                sWeblabClient = (WeblabClient) Class.forName(className).newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                    | ClassCastException e) {
                throw new CreationException("Can't create " + className, e);
            }
        }
        return sWeblabClient;
    }
}
