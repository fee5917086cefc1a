package com.amazon.mShop.alexa.listeningsuggestion;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A service handling Alexa listening suggestion features.
 */
public interface ListeningSuggestionService {

    /**
     * Set listening suggestion options in the shared preference.
     *
     * @param locale  The current language locale
     * @param options The listening suggestion options, ignored when null
     */
    void setListeningSuggestionOptions(String locale, @Nullable Set<String> options);

    /**
     * Set celebrity listening suggestion options in the shared preference.
     *
     * @param locale  The current language locale
     * @param options The listening suggestion options, ignored when null
     */
    void setCelebrityListeningSuggestionOptions(String locale, @Nullable Set<String> options);

    /**
     * Retrieve listening suggestion options for bottom sheet.
     * Return the stored celebrity listening suggestion options (or their string resource defaults) when a
     * celebrity wake word is used, else the stored Alexa listening suggestion options or an empty array
     *
     * @return listening suggestion options
     */
    String[] getListeningSuggestionOptionsBottomSheet();

    /**
     * Retrieve listening suggestion options for non-bottom sheet.
     * Return the Alexa listening suggestion options or celebrity listening suggestion options if exists,
     * else the defaults from string resources
     *
     * @return listening suggestion options
     */
    String[] getListeningSuggestionOptionsNonBottomSheet();
}
