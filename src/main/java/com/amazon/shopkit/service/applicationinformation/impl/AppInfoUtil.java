/*
 * Reads the app's version name from the package manager and its build revision from the raw
 * resource build_revision. Each failure is wrapped in AppInfoNotFoundException, which is
 * unchecked.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.amazon.shopkit.service.applicationinformation.AppInfoNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Application information read straight from a context, for use before ShopKit is ready.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    /**
     * @return the package's version name
     */
    public static String getVersionName(final Context context) throws AppInfoNotFoundException {
        try {
            // Flags 0 ask for no extra package details; a missing package becomes
            // AppInfoNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            throw new AppInfoNotFoundException("Cannot retrieve version name from package: " + context.getPackageName(), e);
        }
    }

    /**
     * @return the build revision, the trimmed text of the raw resource build_revision
     */
    public static String getBrazilRevisionNumber(final Context context) throws AppInfoNotFoundException {
        final Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is absent, and opening id 0 throws
        // Resources.NotFoundException, which is caught below.
        final int id = resources.getIdentifier("build_revision", "raw", context.getPackageName());
        // try-with-resources closes the stream whether reading ends normally or throws.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(resources.openRawResource(id), StandardCharsets.UTF_8))) {
            final StringBuilder revision = new StringBuilder();
            String line;
            // Each line is trimmed and joined with no separator, so the lines " ab " and "cd" give
            // abcd, and an empty file gives an empty string.
            while ((line = in.readLine()) != null) {
                revision.append(line.trim());
            }
            return revision.toString();
        } catch (final Resources.NotFoundException | IOException e) {
            throw new AppInfoNotFoundException("The raw resource build_revision can't be read", e);
        }
    }
}
