/*
 * Implements the voice assistant service by forwarding each call to static helpers: VoiceLauncher
 * for availability and the launcher experience, VoiceIngressHelper for the ingress treatments and
 * the search entry and search bar setup, VoiceUtils for deep links and ActivityUtils for the scan
 * screen. It keeps no state of its own, so every answer comes from those helpers at the time of
 * the call.
 */
package com.amazon.mShop.voice.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.voice.VoiceIngressHelper;
import com.amazon.mShop.voice.VoiceLauncher;
import com.amazon.mShop.voice.VoiceUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;

/**
 * The voice assistant service registered for the app: the ingresses and launchers of the voice
 * package behind one ShopKit service.
 */
public class VoiceAssistantServiceImpl implements VoiceAssistantService {

    @Override
    public boolean isVoiceLauncherAvailable() {
        return VoiceLauncher.isAvailable();
    }

    @Override
    public boolean isVoiceInActionBarTreatmentEnabled() {
        return VoiceIngressHelper.isVoiceInActionBarTreatmentEnabled();
    }

    @Override
    public boolean voiceSearchInSuggestionsEnabled() {
        return VoiceIngressHelper.voiceSearchInSuggestionsEnabled();
    }

    @Override
    public void startVoice(final Activity activity, final boolean isFromSearchSuggestion, final String pageType,
                           final String metricSubType, final String refmarker) {
        // Starts voice through the ingress helper, while startVoiceExperience below goes to the
        // launcher directly; both take the same five arguments.
        VoiceIngressHelper.startVoice(activity, isFromSearchSuggestion, pageType, metricSubType, refmarker);
    }

    @Override
    public void startVoiceExperience(final Activity activity, final boolean isFromSearchSuggestion,
                                     final String pageType, final String metricSubType, final String refmarker) {
        VoiceLauncher.startVoiceExperience(activity, isFromSearchSuggestion, pageType, metricSubType, refmarker);
    }

    @Override
    public void handleVoiceDeepLink(final Activity activity) {
        VoiceUtils.handleVoiceDeepLink(activity);
    }

    @Override
    public void startScanIt(final Activity activity, final String refmarker) {
        // The third argument is fixed to true for every scan started through this service.
        ActivityUtils.startScanIt(activity, refmarker, true);
    }

    @Override
    public void setupInSearchEntry(final Activity activity, final SearchEntry searchEntry, final String metricSubType) {
        VoiceIngressHelper.setupInSearchEntry(activity, searchEntry, metricSubType);
    }

    @Override
    public void setupInSearchEntry(final Activity activity, final SearchEntry searchEntry, final String metricSubType,
                                   final boolean performUpdate) {
        // Makes the same call as the three-argument overload, so both overloads set up the search
        // entry the same way.
        VoiceIngressHelper.setupInSearchEntry(activity, searchEntry, metricSubType);
    }

    @Override
    public void setupSearchBar(final Activity activity, final ViewGroup searchBar, final String metricSubType,
                               final boolean adjustRightPaddingForIngressButtons, final boolean performUpdate) {
        // The adjustRightPaddingForIngressButtons flag is passed on to the helper as given.
        VoiceIngressHelper.setupSearchBar(activity, searchBar, metricSubType, adjustRightPaddingForIngressButtons);
    }
}
