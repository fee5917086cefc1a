/*
 * Loads feature profiles from a JSON array asset while it is being constructed, then answers
 * lookups over them. The constructor fills the injected fields first, picks the asset from the
 * beta flag, turns each array element into a FeatureProfile and keeps them in a copy-on-write
 * list. Lookups walk that list in file order and return the first match; getFeatureNameFromUri
 * builds on getFeatureProfileForUri. addFeatureProfile can append later, and the copy-on-write
 * list lets running lookups keep iterating their own snapshot.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;
import android.net.Uri;

import com.amazon.mobile.ssnap.FeatureProfile;
import com.amazon.mobile.ssnap.debug.DebugSettings;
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
 * Default implementation of Configuration.
 *
 * This implementation deserializes a json file with all the features and feature profiles.
 * The implementation will look inside the Application that it is created in and use those
 * resources.
 *
 */
@Singleton
public class ConfigurationImpl implements Configuration {
    private static final String TAG = "SSNAP-" + ConfigurationImpl.class.getSimpleName();

    // 10 mega bytes.
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private static final String PROD_FEATURES_FILE = "ssnap/prod-features.json";
    private static final String MBP_FEATURES_FILE = "ssnap/mbp-features.json";

    @Inject
    Application mAppContext;

    @Inject
    ApplicationInformation mAppInfo;

    @Inject
    DebugSettings mDebugSettings;

    private CopyOnWriteArrayList<FeatureProfile> mFeatureProfiles;

    public ConfigurationImpl() {
        // Injection must run before initializeFeatureProfiles, which reads mAppInfo, mAppContext
        // and mDebugSettings; reversing the order would fail on null fields.
        SsnapShopKitModule.getSubcomponent().inject(this);
        initializeFeatureProfiles();
    }

    private void initializeFeatureProfiles() {
        // Beta builds read the mbp file and all other builds read the prod file.
        String featuresFileName = mAppInfo.isBeta() ? MBP_FEATURES_FILE : PROD_FEATURES_FILE;
        InputStreamReader reader = null;

        try {
            reader =
                    new InputStreamReader(mAppContext.getAssets().open(featuresFileName), Charsets.UTF_8);

            JSONArray array = new JSONArray(CharStreams.toString(reader));
            List<FeatureProfile> profiles = new ArrayList<FeatureProfile>(array.length());

            for (int i = 0; i < array.length(); i++) {
                profiles.add(new FeatureProfile(array.getJSONObject(i)));
            }

            // The list is assigned only after every element has parsed, so one bad element leads
            // to the empty list in the catch block rather than a partial list.
            mFeatureProfiles = new CopyOnWriteArrayList<FeatureProfile>(profiles);
        } catch (JSONException ex) {
            // After a parse failure the list is empty, so every lookup returns null; in debug
            // builds the rethrow makes the constructor itself fail.
            mFeatureProfiles = new CopyOnWriteArrayList<FeatureProfile>();
            Log.e(TAG, "Exception occurred while reading SSNAP feature integration file.", ex);
            if (mDebugSettings.isDebugBuild()) {
                throw new RuntimeException(
                        "Exception occurred while reading SSNAP feature integration file.", ex);
            }
        } catch (IOException ex) {
            // A missing or unreadable asset is handled the same way as malformed JSON.
            mFeatureProfiles = new CopyOnWriteArrayList<FeatureProfile>();
            Log.e(TAG, "Exception occurred while reading SSNAP feature integration file.", ex);
            if (mDebugSettings.isDebugBuild()) {
                throw new RuntimeException(
                        "Exception occurred while reading SSNAP feature integration file.", ex);
            }
        } finally {
            // If opening the asset threw, reader is still null here, and Guava's closeQuietly
            // ignores a null reader.
            Closeables.closeQuietly(reader);
        }
    }

    @Override
    public long diskCacheSize() {
        return DISK_CACHE_SIZE;
    }

    @Override
    @Nullable
    public FeatureProfile getFeatureProfileForUri(@Nullable final Uri uri) {
        if (uri != null) {
            // A null uri returns null without scanning; if several profiles accept the link, the
            // one earliest in the file wins.
            for (FeatureProfile profile: mFeatureProfiles) {
                if (profile.canHandleLink(uri)) {
                    return profile;
                }
            }
        }

        return null;
    }

    /**
     * Get feature profile by name
     * @param name Unique name of the feature
     * @return profile of a feature that matches given name
     */
    @Override
    @Nullable
    public FeatureProfile getFeatureProfileByName(final String name) {
        // A null or empty name returns null; otherwise the match is exact and case-sensitive.
        if (!Strings.isNullOrEmpty(name)) {
            for (FeatureProfile profile: mFeatureProfiles) {
                if (name.equals(profile.getName())) {
                    return profile;
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String getFeatureNameFromUri(@Nullable final Uri uri) {
        FeatureProfile profile = getFeatureProfileForUri(uri);
        return profile != null ? profile.getName() : null;
    }

    @Override
    public List<FeatureProfile> getFeatureProfiles() {
        // Callers get a copy of the current contents, so later additions do not show up in a list
        // they already hold.
        return ImmutableList.copyOf(mFeatureProfiles);
    }

    void addFeatureProfile(final FeatureProfile profile) {
        // New profiles go to the end, so profiles loaded from the asset keep priority in the
        // first-match lookups.
        mFeatureProfiles.add(profile);
    }
}
