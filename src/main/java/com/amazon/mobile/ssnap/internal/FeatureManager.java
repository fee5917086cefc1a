package com.amazon.mobile.ssnap.internal;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mobile.ssnap.FeatureProfile;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class manages feature configuration for the Android platform. In particular, it allows
 * SSNAP to use the features defined in JSON files contained in the app's assets.
 */
@Singleton
public class FeatureManager {
    private static final String TAG = "SSNAP-" + FeatureManager.class.getSimpleName();

    @Inject
    ApplicationInformation mAppInfo;

    @Inject
    Application mAppContext;

    @Inject
    Debuggability mDebuggability;

    @Inject
    DebugSettings mDebugSettings;

    /**
     * Copy-on-write, so addFeatureProfile can run while lookups iterate without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<FeatureProfile> mFeatureProfiles;

    // Paths for feature integration files
    private static final String PROD_FEATURES_FILE = "ssnap/prod-features.json";
    private static final String MBP_FEATURES_FILE = "ssnap/mbp-features.json";

    /**
     * Injection must run first, because initializeFeatureProfiles reads the injected context, app
     * info and debuggability.
     */
    public FeatureManager() {
        SsnapShopKitModule.getSubcomponent().inject(this);

        initializeFeatureProfiles();
    }

    /**
     * Beta builds read the mbp file, all others the prod file. Any read or parse error, including
     * a single bad entry, discards every profile and leaves an empty list. Debug builds then
     * throw, so construction fails.
     */
    private void initializeFeatureProfiles() {
        // Initialize the feature profiles
        InputStreamReader streamReader = null;
        try {
            // Set up the input stream
            streamReader = new InputStreamReader(
                    mAppContext.getAssets().open(mAppInfo.isBeta() ? MBP_FEATURES_FILE : PROD_FEATURES_FILE),
                    Charsets.UTF_8
            );

            // Parse the input stream according to the file's schema, then convert into a
            // feature profile array
            JSONArray jsonArray = new JSONArray(CharStreams.toString(streamReader));
            List<FeatureProfile> initFeatureProfiles = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                initFeatureProfiles.add(new FeatureProfile(jsonArray.getJSONObject(i)));
            }

            // Store the feature profiles
            mFeatureProfiles = new CopyOnWriteArrayList<>(initFeatureProfiles);
        } catch (final JSONException | IOException e) {
            // Set feature profiles to be an empty list. This allows the rest of SSNAP to continue
            // to operate without configuration.
            mFeatureProfiles = new CopyOnWriteArrayList<>();
            final String msg = "Exception occurred while reading SSNAP feature integration file.";
            Log.e(TAG, msg, e);
            if (mDebuggability.isDebugBuild()) {
                // Rethrow the exception if this is a debug build.
                throw new RuntimeException(msg, e);
            }
        } finally {
            // streamReader is still null if opening the asset failed; closeQuietly accepts null.
            Closeables.closeQuietly(streamReader);
        }
    }

    /**
     * Returns the SSNAP profile matching the given feature's name.
     * @return the profile for the feature with the specified name, if one exists, else a null
     * value
     */
    @Nullable
    public FeatureProfile getFeatureProfileByName(final String name) {
        // A null or empty name never matches. Profiles are scanned in order, so with duplicate
        // names the first one wins.
        if (!Strings.isNullOrEmpty(name)) {
            // Loop through feature profiles and find match
            for (FeatureProfile profile : mFeatureProfiles) {
                if (name.equals(profile.getName())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Returns the SSNAP profile matching the given URI.
     * @param uri the URI to match to a feature
     * @return the profile for the feature with a registered URL handling the given URL if one
     * exists; else null.
     */
    @Nullable
    public FeatureProfile getFeatureProfileForUri(@Nullable final Uri uri) {
        // Loop through contained profiles and return the first matching one, or null if no matching
        // profile exists
        if (uri != null) {
            // The first profile whose canHandleLink accepts the URI wins, so list order decides
            // overlaps.
            for (FeatureProfile profile : mFeatureProfiles) {
                if (profile.canHandleLink(uri)) {
                    return profile;
                }
            }
        }

        return null;
    }

    /**
     * Returns the name of the feature registered to handle a given URI
     * @param uri the URI to match to a feature
     * @return the name of the feature with a registered URL handling the given URL if one exists,
     * else null.
     */
    @Nullable
    public String getFeatureNameFromUri(@Nullable final Uri uri) {
        FeatureProfile profile = getFeatureProfileForUri(uri);
        return profile != null ? profile.getName() : null;
    }

    /**
     * @return an immutable list of SSNAP feature profiles available to this app.
     */
    public List<FeatureProfile> getFeatureProfiles() {
        // Snapshot copy: profiles added later do not appear in the returned list.
        return ImmutableList.copyOf(mFeatureProfiles);
    }

    /**
     * Determines whether a given feature is available.
     * @param featureName the name of the feature to check
     * @return whether the specified feature is available for use.
     */
    public boolean isFeatureAvailable(String featureName) {
        if (TextUtils.isEmpty(featureName)) {
            return false;
        }

        // Debug builds not in prod-launch mode report every non-empty name as available, whether
        // or not it is registered.
        if (mDebuggability.isDebugBuild() && !mDebugSettings.isProdLaunch()) {
            return true;
        } else {
            FeatureProfile profile = getFeatureProfileByName(featureName);
            return profile != null && profile.isAvailable();
        }
    }

    /**
     * Appended at the end, so an existing profile with the same name or a matching link still
     * takes precedence.
     */
    void addFeatureProfile(FeatureProfile profile) {
        mFeatureProfiles.add(profile);
    }
}
