/*
 * Answers the application-information queries from the Android package and resources. The version
 * name comes from PackageManager and is cut at its first underscore, and the user agent wraps that
 * version with the OS release and device model. The revision is read from a raw resource file, and
 * beta status is asked of an optional injected service. Lookup failures from the platform are
 * rethrown as AppInfoNotFoundException, so callers handle one checked type.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.appmanager.lib.PreloadManager;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.applicationinformation.AppInfoNotFoundException;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class ApplicationInformationImpl implements ApplicationInformation {

    private static final String TAG = ApplicationInformationImpl.class.getSimpleName();

    private final Application mApplication;
    private final Localization mLocalization;
    private final PreloadManager mPreloadManager;
    private final OptionalService<MBPService> mOptionalBetaService;

    /**
     * Each dependency is checked eagerly, so a missing binding fails here with
     * IllegalArgumentException rather than later at first use.
     */
    @Inject
    ApplicationInformationImpl(
            final Application application,
            final Localization localization,
            final PreloadManager preloadManager,
            OptionalService<MBPService> optionalBetaService) {
        Preconditions.checkArgument(
                application != null,
                "Application cannot be null.");
        Preconditions.checkArgument(
                localization != null,
                "Localization cannot be null.");
        Preconditions.checkArgument(
                preloadManager != null,
                "PreloadManager cannot be null.");
        Preconditions.checkArgument(
                optionalBetaService != null,
                "OptionalBetaService cannot be null.");
        mApplication = application;
        mLocalization = localization;
        mPreloadManager = preloadManager;
        mOptionalBetaService = optionalBetaService;
    }

    @Override
    public String getUserAgent() throws AppInfoNotFoundException {
        // Produces "<prefix>/<version> (Android/<release>/<model>)". For version "1.2.3", release
        // "9" and model "X1", the part after the prefix reads "/1.2.3 (Android/9/X1)".
        // getVersionName is called first, so its AppInfoNotFoundException propagates unchanged.
        StringBuilder builder = new StringBuilder()
                .append("Amazon.com/").append(getVersionName())
                .append(" (Android/").append(Build.VERSION.RELEASE)
                .append('/').append(Build.MODEL).append(")");
        return builder.toString();
    }

    @Override
    public String getVersionName() throws AppInfoNotFoundException {

        final PackageManager pm = mApplication.getPackageManager();
        final String packageName = mApplication.getPackageName();
        final PackageInfo packageInfo;
        try {
            // Flags 0 asks only for the base PackageInfo. A package name the PackageManager does
            // not know becomes an AppInfoNotFoundException that carries the name.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException error) {
            throw new AppInfoNotFoundException(
                    String.format("Cannot retrieve version name from package: %s", packageName),
                    error);
        }

        String versionName = packageInfo.versionName;
        // Keeps the part before the first underscore: "1.2.3_45" has '_' at index 5 and yields
        // "1.2.3", while a name without an underscore is returned whole.
        final int atIdx = versionName.indexOf('_');
        if (atIdx != -1) {
            versionName = versionName.substring(0, atIdx);
        }
        return versionName;
    }

    @Override
    public String getBrazilRevisionNumber() throws AppInfoNotFoundException {
        return getRawResource("build_revision");
    }

    @Override
    public boolean isBeta() {
        // The presence check runs first, so get() is never called on an empty OptionalService, and
        // an absent service means false.
        return mOptionalBetaService.isPresent() && mOptionalBetaService.get().isBetaProgramSupported();
    }

    /**
     * Resolves a raw resource by name in the app's own package and returns its contents. A failure
     * in either the lookup or the read becomes an AppInfoNotFoundException that keeps the original
     * cause.
     */
    private String getRawResource(final String resourceName) throws AppInfoNotFoundException {
        int versionResID;

        try {
            // getIdentifier returns 0 rather than throwing when no resource has this name. An
            // unknown name therefore usually surfaces as Resources.NotFoundException from the read
            // below.
            versionResID = mApplication.getResources()
                    .getIdentifier(resourceName, "raw", mApplication.getPackageName());
        } catch (final Resources.NotFoundException error) {
            throw new AppInfoNotFoundException(
                    String.format(
                            "The value (%s) for the raw resource in (%s) does not exist.",
                            resourceName,
                            mApplication.getPackageName()),
                    error);
        }

        try {
            return readStringFromRawResourceFile(versionResID);
        } catch (final Resources.NotFoundException error) {
            throw new AppInfoNotFoundException(
                    String.format(
                            "The value (%s) for the raw resource does not exist.",
                            versionResID),
                    error);
        } catch (final java.io.IOException error) {
            throw new AppInfoNotFoundException(
                    String.format(
                            "Had issue opening resource (%s) despite it being a valid name.",
                            versionResID),
                    error);
        }
    }

    /**
     * Reads the resource as UTF-8, trims each line and joins the lines with no separator. " ab \n
     * cd " becomes "abcd", and an empty file gives "".
     */
    private String readStringFromRawResourceFile(final int versionResID)
            throws Resources.NotFoundException, IOException {

        BufferedReader in = null;
        try {
            final InputStream is = mApplication.getResources().openRawResource(versionResID);
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            final StringBuilder fileContent = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                fileContent.append(line.trim());
            }
            return fileContent.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
