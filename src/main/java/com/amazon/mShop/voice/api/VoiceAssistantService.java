package com.amazon.mShop.voice.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.mShop.searchentry.api.display.SearchEntry;

/**
 * The voice shopping assistant as a ShopKit service: its entry points in the action bar, the
 * search bars and the search suggestions, and the ways to start it (the implementation is
 * com.amazon.mShop.voice.impl.VoiceAssistantServiceImpl, on VoiceIngressHelper and VoiceLauncher).
 */
public interface VoiceAssistantService {

    /** True when the voice assistant can be launched in this build and marketplace. */
    boolean isVoiceLauncherAvailable();

    /** True when the microphone sits in the action bar rather than in the search bar. */
    boolean isVoiceInActionBarTreatmentEnabled();

    /** True when the search suggestions offer the microphone. */
    boolean voiceSearchInSuggestionsEnabled();

    /**
     * Starts the voice assistant from an ingress.
     *
     * @param pageType the page the customer is on, for metrics
     * @param metricSubType the ingress, for metrics
     * @param refmarker the ref marker that the assistant records
     */
    void startVoice(Activity activity, boolean isFromSearchSuggestion, String pageType, String metricSubType,
                    String refmarker);

    /** Starts the voice experience (Alexa when available) directly, e.g. from a voice URL. */
    void startVoiceExperience(Activity activity, boolean isFromSearchSuggestion, String pageType, String metricSubType,
                              String refmarker);

    /** Starts the voice assistant for a deep link that the given activity received. */
    void handleVoiceDeepLink(Activity activity);

    /** Starts the camera search (scan it). */
    void startScanIt(Activity activity, String refmarker);

    /** Adds the voice and scan buttons to a search entry. */
    void setupInSearchEntry(Activity activity, SearchEntry searchEntry, String metricSubType);

    /** Adds the voice and scan buttons to a search entry, re-laying them out when asked to. */
    void setupInSearchEntry(Activity activity, SearchEntry searchEntry, String metricSubType, boolean performUpdate);

    /** Adds the voice and scan ingress buttons to a search bar. */
    void setupSearchBar(Activity activity, ViewGroup searchBar, String metricSubType,
                        boolean adjustRightPaddingForIngressButtons, boolean performUpdate);
}
