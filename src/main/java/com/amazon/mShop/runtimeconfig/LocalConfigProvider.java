/*
 * Reads a namespace's bundled configuration from the app's assets as UTF-8 text, and turns any
 * read failure into RuntimeConfigNotFoundException.
 */
package com.amazon.mShop.runtimeconfig;

import android.content.Context;

import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The configurations that ship with the app: assets/runtimeconfig/NAMESPACE.json.
 */
@Singleton
public class LocalConfigProvider {

    static final String ASSET_FOLDER = "runtimeconfig";

    private final Context context;

    @Inject
    public LocalConfigProvider(final Context context) {
        this.context = context;
    }

    public String getConfig(final String namespace) throws RuntimeConfigNotFoundException {
        // For namespace "home" this opens runtimeconfig/home.json; the namespace is used exactly
        // as given.
        final String asset = ASSET_FOLDER + "/" + namespace + ".json";
        // try-with-resources closes the asset stream whether the method returns normally or
        // throws.
        try (InputStream in = context.getAssets().open(asset)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            // Copies the asset in chunks until read returns -1; a 10000-byte file takes reads of
            // 4096, 4096 and 1808 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            throw new RuntimeConfigNotFoundException("No configuration for " + namespace, e);
        }
    }
}
