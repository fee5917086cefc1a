package com.amazon.mShop.alexa.listeningsuggestion;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.mShop.alexa.AlexaStateManager;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The implementation of {@link ListeningSuggestionService}.
 */
public class ListeningSuggestion implements ListeningSuggestionService {
    private final PlatformService mPlatformService;
    private final AlexaStateManager mAlexaStateManager;

    // The location and preference name of the Listening Suggestion configPreferences.
    @VisibleForTesting
    static final String LISTENING_SUGGESTION_PREF_NAME = "ListeningSuggestionPreference";
    @VisibleForTesting
    static final String ALEXA_LISTENING_SUGGESTION_OPTIONS = "AlexaListeningSuggestionOptions";
    @VisibleForTesting
    static final String CELEBRITY_LISTENING_SUGGESTION_OPTIONS = "CelebrityListeningSuggestionOptions";

    /**
     * Resource defaults stay null until first needed, then are cached for the life of this
     * instance.
     */
    @Nullable
    private String[] mListeningSuggestionOptions;
    @Nullable
    private String[] mCelebrityListeningSuggestionOptions;

    public ListeningSuggestion(PlatformService platformService,
                               AlexaStateManager alexaStateManager) {
        this.mPlatformService = checkNotNull(platformService);
        this.mAlexaStateManager = checkNotNull(alexaStateManager);
    }

    /**
     * {@inheritDoc}
     *
     * @param locale  The current language locale
     * @param options The listening suggestion options
     */
    @Override
    public void setListeningSuggestionOptions(String locale, @Nullable Set<String> options) {
        // A null set leaves the stored value unchanged. The locale is used as given, but readers
        // lowercase it with Locale.US, so callers must pass it lowercased for reads to match.
        if (options != null) {
            // apply() persists asynchronously. Reads through the same preferences see the new set
            // at once.
            getConfigPreferences().edit().putStringSet(getListeningSuggestionPreferenceKey(locale), options).apply();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param locale  The current language locale
     * @param options The celebrity listening suggestion options
     */
    @Override
    public void setCelebrityListeningSuggestionOptions(String locale, @Nullable Set<String> options) {
        if (options != null) {
            getConfigPreferences().edit().putStringSet(getCelebrityListeningSuggestionPreferenceKey(locale), options).apply();
        }
    }

    private String[] getListeningSuggestionOptions(Set<String> defaultOptions) {
        // The invoker is null-checked before isCelebrityWakeWord() is called. Without an invoker
        // the regular options are used.
        if (mAlexaStateManager.getAlexaInvoker() != null && mAlexaStateManager.getAlexaInvoker().isCelebrityWakeWord()) {
            final String listeningSuggestionOptionsLocale = getCelebrityListeningSuggestionPreferenceKey(ShopKitUtilsKt.languageLocale().toLowerCase(Locale.US));
            Set<String> options = null;
            // getStringSet throws ClassCastException when the key holds another type. Catching it
            // lets the code fall through to the celebrity defaults.
            try {
                options = getConfigPreferences().getStringSet(listeningSuggestionOptionsLocale, new HashSet<>(Arrays.asList(getCelebrityListeningSuggestionDefaultOptions())));
            } catch (Throwable t) {
                // ignore, the stored value may have a mismatched type
            }
            // A null result, an empty stored set or a failed read all fall back to the celebrity
            // resource defaults, so this branch never returns an empty array unless the resource
            // is empty.
            if (options == null || options.isEmpty()) {
                options = new HashSet<>(Arrays.asList(getCelebrityListeningSuggestionDefaultOptions()));
            }
            // Order follows set iteration, not resource order.
            return options.toArray(new String[options.size()]);
        }
        // fall back to the given default options when nothing is stored for the locale.
        final String listeningSuggestionOptionsLocale = getListeningSuggestionPreferenceKey(ShopKitUtilsKt.languageLocale().toLowerCase(Locale.US));
        // defaultOptions is used only when the key is absent. A stored empty set comes back empty.
        Set<String> options = getConfigPreferences().getStringSet(listeningSuggestionOptionsLocale, defaultOptions);
        return options.toArray(new String[options.size()]);
    }

    @Override
    public String[] getListeningSuggestionOptionsBottomSheet() {
        // With an empty default, a locale with no stored options yields an empty array on the
        // non-celebrity path.
        return getListeningSuggestionOptions(new HashSet<>());
    }
    @Override
    public String[] getListeningSuggestionOptionsNonBottomSheet() {
        // Falls back to the resource defaults when nothing is stored for the locale.
        return getListeningSuggestionOptions(new HashSet<>(Arrays.asList(getListeningSuggestionDefaultOptions())));
    }

    // Get the default listening suggestion options defined in the alx_listening_suggestion_options array resource
    private String[] getListeningSuggestionDefaultOptions() {
        if (mListeningSuggestionOptions == null) {
            mListeningSuggestionOptions =
                    ShopKitProvider.getService(MarketplaceResources.class).getStringArray(
                            "com.amazon.mShop.alexa:array/alx_listening_suggestion_options");
        }

        return mListeningSuggestionOptions;
    }

    // Get the default celebrity listening suggestion options defined in the celebrity_listening_suggestion_options array resource
    private String[] getCelebrityListeningSuggestionDefaultOptions() {
        if (mCelebrityListeningSuggestionOptions == null) {
            mCelebrityListeningSuggestionOptions =
                    ShopKitProvider.getService(MarketplaceResources.class).getStringArray(
                            "com.amazon.mShop.alexa:array/celebrity_listening_suggestion_options");
        }

        return mCelebrityListeningSuggestionOptions;
    }

    private SharedPreferences getConfigPreferences() {
        // All options share one private preferences file, with one key per locale and kind.
        return mPlatformService.getSharedPreferences(LISTENING_SUGGESTION_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get the key string for accessing the listening suggestion preference of a certain locale
     *
     * @param locale The language locale
     * @return The listening suggestion preference key
     */
    private String getListeningSuggestionPreferenceKey(String locale) {
        // For example, locale "en-us" gives the key "AlexaListeningSuggestionOptions_en-us".
        return ALEXA_LISTENING_SUGGESTION_OPTIONS + "_" + locale;
    }

    /**
     * Get the key string for accessing celebrity listening suggestion preference of a certain locale
     *
     * @param locale The language locale
     * @return The listening suggestion preference key
     */
    private String getCelebrityListeningSuggestionPreferenceKey(String locale) {
        // For example, locale "en-us" gives the key "CelebrityListeningSuggestionOptions_en-us".
        return CELEBRITY_LISTENING_SUGGESTION_OPTIONS + "_" + locale;
    }

}
