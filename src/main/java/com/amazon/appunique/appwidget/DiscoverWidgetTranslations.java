/*
 * Supplies the widget's localized strings from one of two sources, chosen by process. In the main
 * app process each resource id is mapped through resourceMap to a marketplace resource key and
 * resolved live, and writeTranslations dumps every mapped key's string to a JSON cache file. In
 * other processes the constructor loads that JSON once and resolves ids from it, falling back to
 * the bundled Android string when a key is absent. Marketplace text therefore reaches non-main
 * processes only after the main process has written the file.
 */
package com.amazon.appunique.appwidget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.metrics.Metrics;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.ProcessInfo;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DiscoverWidgetTranslations {

    /**
     * Maps an Android string resource id to display text; the implementation is fixed once at
     * construction by the process check.
     */
    private interface TranslationsProvider {
        String getTranslation(int resId);
    }

    private final Context context;
    private final TranslationsProvider provider;

    public DiscoverWidgetTranslations(final Context context) {
        this.context = context;
        // Only the main process resolves through the marketplace service; every other process
        // reads the JSON snapshot, which reflects whatever the main process last wrote.
        if (ProcessInfo.INSTANCE.isMainProcess()) {
            final MarketplaceResources resources = ShopKitProvider.getService(MarketplaceResources.class);
            provider = id -> {
                // An id absent from resourceMap yields a null key here, so callers should pass
                // only mapped ids.
                final String key = resourceMap.get(id);
                return resources.getString(key);
            };
        } else {
            // The file is loaded once per instance, so a rewritten file is seen only by a newly
            // constructed object; the views factory builds a new one on each data change.
            final Map<String, String> map = loadTranslations();
            provider = id -> {
                final String key = resourceMap.get(id);
                final String translation = map.get(key);
                // Keys missing from the snapshot fall back to the string bundled in the app's own
                // resources. This covers lookups that failed during writing and a file that was
                // never written.
                if (translation == null) {
                    return context.getString(id);
                }
                return translation;
            };
        }
    }

    /**
     * Process-wide flag so launch-time writes happen at most once per process. It is set only
     * after the cache is found current or written successfully, so a thrown write leaves it false
     * and the next launch call retries.
     */
    private static boolean wroteAtLaunch = false;

    /**
     * With forLaunch true the write is skipped when it was already done or when the file is newer
     * than the installed package. With forLaunch false the whole file is always rewritten. An
     * IOException from writing propagates to the caller.
     */
    public static void writeTranslations(final Context context, final boolean forLaunch) throws IOException {
        if (forLaunch && wroteAtLaunch) {
            return;
        }

        final File file = DiscoverWidgetCache.getLocalCache(context, "discover-widget-translations.json");

        if (forLaunch) {
            final String packageName = context.getPackageName();
            final PackageManager manager = context.getPackageManager();
            try {
                final ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
                // A file never written reports lastModified 0, which is never newer than the
                // package, so it gets written.
                final File publicSrcDir = new File(info.publicSourceDir);
                // The cache is newer than the installed package, so it is still current
                if (file.lastModified() > publicSrcDir.lastModified()) {
                    wroteAtLaunch = true;
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info can't be read, the freshness check is skipped and the file
                // is rewritten.
                DiscoverWidgetMetrics.getMainInstance(context).reportException(Metrics.ErrorContext.WRITE_TRANSLATIONS, e);
            }
        }
        final MarketplaceResources service = ShopKitProvider.getService(MarketplaceResources.class);
        final Map<String, String> map = new HashMap<>();
        for (final String key : resourceMap.values()) {
            // Each key is fetched separately, so one failing lookup is reported and left out
            // without losing the rest.
            try {
                map.put(key, service.getString(key));
            } catch (final Exception e) {
                DiscoverWidgetMetrics.getMainInstance(context).reportException(Metrics.ErrorContext.WRITE_TRANSLATIONS, e);
            }
        }
        final Gson gson = new Gson();
        final String json = gson.toJson(map);
        // FileOutputStream truncates, so the file holds exactly this snapshot in UTF-8, the same
        // charset loadTranslations reads with.
        try (final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json);
        }

        if (forLaunch) {
            wroteAtLaunch = true;
        }
    }

    /**
     * Returns an empty map when the file is absent or reading fails, and the provider then serves
     * bundled strings for every id.
     */
    Map<String,String> loadTranslations() {
        final File file = DiscoverWidgetCache.getLocalCache(context, "discover-widget-translations.json");
        if (file.isFile()) {
            try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                final Gson gson = new Gson();
                // The TypeToken captures the generic Map type that Gson needs to build a
                // String-to-String map.
                final Type type = new TypeToken<Map<String, String>>(){}.getType();
                return gson.fromJson(reader, type);
            } catch (final IOException e) {
                DiscoverWidgetMetrics.getSubInstance(context).reportException(Metrics.ErrorContext.LOAD_TRANSLATIONS, e);
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Defines which strings the widget translates. Keys are the app's resource ids and values are
     * marketplace resource names; writeTranslations iterates the values and both providers look up
     * the keys. A new widget string must be added here, or the main-process provider gets a null
     * key for it.
     */
    static final Map<Integer, String> resourceMap = ImmutableMap.copyOf(ImmutableList.of(
            Entry.make(R.string.discover_widget_intro_title, "com.amazon.appunique.appwidget:string/discover_widget_intro_title"),
            Entry.make(R.string.discover_widget_intro_description, "com.amazon.appunique.appwidget:string/discover_widget_intro_description"),
            Entry.make(R.string.discover_widget_intro_image_description, "com.amazon.appunique.appwidget:string/discover_widget_intro_image_description"),
            Entry.make(R.string.discover_widget_add_label, "com.amazon.appunique.appwidget:string/discover_widget_add_label"),
            Entry.make(R.string.discover_widget_wait_title, "com.amazon.appunique.appwidget:string/discover_widget_wait_title"),
            Entry.make(R.string.discover_widget_wait_content, "com.amazon.appunique.appwidget:string/discover_widget_wait_content"),
            Entry.make(R.string.discover_widget_wait_cta, "com.amazon.appunique.appwidget:string/discover_widget_wait_cta"),
            Entry.make(R.string.discover_widget_deal_badge, "com.amazon.appunique.appwidget:string/discover_widget_deal_badge"),
            Entry.make(R.string.discover_widget_deal_this_title, "com.amazon.appunique.appwidget:string/discover_widget_deal_this_title"),
            Entry.make(R.string.discover_widget_deal_title, "com.amazon.appunique.appwidget:string/discover_widget_deal_title"),
            Entry.make(R.string.discover_widget_top_pick_you_title, "com.amazon.appunique.appwidget:string/discover_widget_top_pick_you_title"),
            Entry.make(R.string.discover_widget_top_pick_title, "com.amazon.appunique.appwidget:string/discover_widget_top_pick_title"),
            Entry.make(R.string.discover_widget_still_shopping_nofmt_title, "com.amazon.appunique.appwidget:string/discover_widget_still_shopping_nofmt_title"),
            Entry.make(R.string.discover_widget_still_shopping_title, "com.amazon.appunique.appwidget:string/discover_widget_still_shopping_title"),
            Entry.make(R.string.discover_widget_price_format, "com.amazon.appunique.appwidget:string/discover_widget_price_format"),
            Entry.make(R.string.discover_widget_discount_content_description, "com.amazon.appunique.appwidget:string/discover_widget_discount_content_description"),
            Entry.make(R.string.discover_widget_error_card_title, "com.amazon.appunique.appwidget:string/discover_widget_error_card_title"),
            Entry.make(R.string.discover_widget_error_card_content, "com.amazon.appunique.appwidget:string/discover_widget_error_card_content"),
            Entry.make(R.string.discover_widget_error_card_cta, "com.amazon.appunique.appwidget:string/discover_widget_error_card_cta"),
            Entry.make(R.string.discover_widget_refresh_button_content_description, "com.amazon.appunique.appwidget:string/discover_widget_refresh_button_content_description")
            ));

    /**
     * Minimal immutable Map.Entry so the list above can feed ImmutableMap.copyOf, which rejects
     * duplicate keys; each resource id may therefore appear only once.
     */
    private static class Entry<K,V> implements Map.Entry<K,V> {
        private final K key;
        private final V value;

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Ignores the argument and returns the current value, leaving the entry unchanged.
         */
        @Override
        public V setValue(V v) {
            return value;
        }

        public Entry(final K key, final V value) {
            this.key = key;
            this.value = value;
        }

        static <K,V> Entry<K,V> make(final K key, final V value) {
            return new Entry<>(key, value);
        }
    }

    public String getString(final int resId) {
        return provider.getTranslation(resId);
    }

    /**
     * Fills the format arguments into the translated pattern using the locale held by the
     * sub-process widget cache, so digits and separators follow that locale rather than the JVM
     * default.
     */
    public String getString(final int resId, final Object... args) {
        return String.format(DiscoverWidgetCache.getSub(context).getLocale(), getString(resId), args);
    }
}
