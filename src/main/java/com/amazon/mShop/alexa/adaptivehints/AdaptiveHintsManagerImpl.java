/*
 * Stores adaptive hints received for a web page and serves them back to the listening screen, the
 * FAB and other callers. saveHints splits incoming hints by context and sends each group either to
 * CurrentPageHintsManager or to a private shared-preferences file. In that file each context keeps
 * three things: a JSON array of messages, its request id, and a map from message to hint id.
 * Listening-screen and FAB reads ask the current-page manager first for pages that are
 * allow-listed or enabled by config. Listening-screen reads and getAdaptiveHints then use shared
 * preferences, trying the page's own context before the default page's. Listening-screen reads
 * rotate through the stored list and keep one saved position for the regular screen and one for
 * SSNAP; a save with changed content resets both to zero.
 */
package com.amazon.mShop.alexa.adaptivehints;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.primitives.masnsclient.response.Hint;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AdaptiveHintsManagerImpl implements AdaptiveHintsManager {

    private static final String TAG = AdaptiveHintsManagerImpl.class.getCanonicalName();
    /**
     * Suffixes appended to a context key to form the two independent rotation-position keys used
     * by the regular and the SSNAP listening screens.
     */
    static final String LISTENING_SCREEN_HINTS_POSITION = "ListeningScreenHintsPosition";
    static final String LISTENING_SCREEN_HINTS_POSITION_SSNAP = "ListeningScreenHintsPositionSsnap";

    private final PlatformService mPlatformService;
    private final ConfigService mConfigService;
    private final CurrentPageHintsManager mCurrentPageHintsManager;
    public AdaptiveHintsManagerImpl(PlatformService platformService,
                                    ConfigService configService,
                                    CurrentPageHintsManager currentPageHintsManager) {
        mPlatformService = platformService;
        mConfigService = configService;
        mCurrentPageHintsManager = currentPageHintsManager;
    }

    /**
     * @param hintsList hints group by context
     * @throws AdaptiveHintsException thrown if the hints cannot be successfully stored on the device
     *                                This exception is meant to be caught and handled gracefully on the client side if thrown
     */
    @Override
    public void saveHints(List<Hint> hintsList, String requestId) throws AdaptiveHintsException {
        // Hints are grouped by the context that AdaptiveHintsKeyGenerator computes for each one,
        // so each context's stored list is rewritten as a whole from this call's hints.
        Map<AdaptiveHintsContext, List<Hint>> hintsByContext = groupHintsByContext(hintsList);
        for (Map.Entry<AdaptiveHintsContext, List<Hint>> entry : hintsByContext.entrySet()) {
            Optional<MASNSSupportedWebPage> masnsSupportedWebPage = MASNSSupportedWebPage.fromWebPageType(entry.getKey().getWebPage());
            MASNSSupportedWebPage page = masnsSupportedWebPage.orElse(MASNSSupportedWebPage.DEFAULT);

            // Default-page hints, and those of a page with no supported web page, always go to
            // shared preferences under their own context, where getNextListeningScreenHints reads
            // them for such a page. Other pages go to the current-page manager only when
            // shouldShowAdaptiveHints allows them, and to shared preferences otherwise.
            if (page.equals(MASNSSupportedWebPage.DEFAULT)){
                setHintsInSharedPreference(entry.getKey(), entry.getValue(), requestId);
                continue;
            }

            if (shouldShowAdaptiveHints(page)) {
                mCurrentPageHintsManager.saveHints(entry.getKey(), entry.getValue(), requestId);
            } else {
                setHintsInSharedPreference(entry.getKey(), entry.getValue(), requestId);
            }
        }
    }

    /**
     * Reads only shared preferences and falls back to the default-page context when the page's own
     * list is empty. It returns null when nothing is stored, and wraps any failure, including a
     * JSON parse error, in AdaptiveHintsException with no cause attached.
     */
    @Override
    public AdaptiveHintsResponse getAdaptiveHints(AdaptiveHintsContext adaptiveHintsContext) throws AdaptiveHintsException {
        try {
            List<Hint> adaptiveHintsList = getAdaptiveHintListWithDefault(adaptiveHintsContext);
            if (CollectionUtils.isEmpty(adaptiveHintsList) || adaptiveHintsList.get(0) == null) {
                return null;
            }
            // Hints are built with the web page of the context they were read under, so a list
            // served from the default-page fallback yields a default-page context, and with it the
            // default page's request id key.
            AdaptiveHintsContext adaptiveHintsContextNew = new AdaptiveHintsContext.Builder(adaptiveHintsContext.getWebPage(), adaptiveHintsContext.getChannel(), adaptiveHintsContext.getLocale())
                    .setWebPage(adaptiveHintsList.get(0).getSupportedWebPage())
                    .build();
            return new AdaptiveHintsResponse.Builder()
                    .withHintIds(adaptiveHintsList.stream().map(Hint::getHintId).collect(Collectors.toList()))
                    .withHintMessages(adaptiveHintsList.stream().map(Hint::getHintMessage).collect(Collectors.toList()))
                    .withRequestId(getRequestId(adaptiveHintsContextNew))
                    .withWebPage(adaptiveHintsContextNew.getWebPage())
                    .withPageUrl(mCurrentPageHintsManager.getSavedPageUrl())
                    .build();
        } catch (Exception e){
            Logger.e(TAG, "Failed to get adaptive hints", e);
            throw new AdaptiveHintsException("Failed to get adaptive hints from shared preference");
        }
    }
 
    /**
     * Method to get the next adaptive hints. We set the position of the hint so that we don't show the same hints again.
     * @param adaptiveHintsContext Context object
     * @param isSsnap whether the SSNAP listening screen position is used
     * @param numberToShow number of hints to return
     * @return AdaptiveHintsResponse, or null if no hints are available
     */
    @Override
    public AdaptiveHintsResponse getNextListeningScreenHints(AdaptiveHintsContext adaptiveHintsContext, @NonNull Boolean isSsnap, @IntRange(from=0) int numberToShow) {
        List<Hint> nextAdaptiveHint = null;
        AdaptiveHintsContext adaptiveHintsContextNew = adaptiveHintsContext;
        // Choosing the position name picks which of two separate counters advances, so the regular
        // and SSNAP screens cycle through the same list independently.
        String position =
                isSsnap ? LISTENING_SCREEN_HINTS_POSITION_SSNAP : LISTENING_SCREEN_HINTS_POSITION;
        AdaptiveHintsContext defaultPageContext = buildContextForDefaultPage(adaptiveHintsContext);
        try {
            Optional<MASNSSupportedWebPage> masnsSupportedWebPage =
                    MASNSSupportedWebPage.fromWebPageType(adaptiveHintsContext.getWebPage());
            // Only a recognised page that passes shouldShowAdaptiveHints consults the current-page
            // manager; otherwise the shared-preference fallback runs under the caller's own
            // context.
            if (masnsSupportedWebPage.isPresent() && shouldShowAdaptiveHints(masnsSupportedWebPage.get())) {
                nextAdaptiveHint =  mCurrentPageHintsManager.getNextHints(adaptiveHintsContext, position, numberToShow);
                // When config enables hints for all web pages, the fallback reads the default-page
                // list directly instead of trying this page's list first.
                adaptiveHintsContextNew = mConfigService.isAdaptiveHintsForAllWebPageEnabled() ? defaultPageContext : adaptiveHintsContext;
            }
            // if the current page hints manager has no hints, fall back to the hints stored in shared preferences
            if (null == nextAdaptiveHint || nextAdaptiveHint.isEmpty()){
                return getNextHintsFromSharedPref(adaptiveHintsContextNew, position, numberToShow);
            }
            else {
                List<String> nextAdaptiveHints = new ArrayList<>();
                List<String> nextHintIdList = new ArrayList<>();
                // Null hints and blank messages are dropped, so the response may hold fewer
                // entries than the manager returned; messages and ids are added together and stay
                // index-aligned.
                for (Hint nextHint: nextAdaptiveHint) {
                    if(null != nextHint && StringUtils.isNotBlank(nextHint.getHintMessage())) {
                        nextAdaptiveHints.add(nextHint.getHintMessage());
                        nextHintIdList.add(nextHint.getHintId());
                    }
                }
                return new AdaptiveHintsResponse.Builder()
                        .withHintMessages(nextAdaptiveHints)
                        .withHintIds(nextHintIdList)
                        .withRequestId(mCurrentPageHintsManager.getRequestId())
                        .withWebPage(adaptiveHintsContext.getWebPage())
                        .withPageUrl(mCurrentPageHintsManager.getSavedPageUrl())
                        .build();
            }
        } catch (Exception e){
            // Any failure is logged and turned into null, unlike getAdaptiveHints and getFABHint,
            // which throw.
            Logger.e(TAG, "Failed to get listening screen hint", e);
            return null;
        }
    }

    /**
     * FAB hints come only from the current-page manager, with no shared-preference fallback. An
     * unrecognised or disabled page, or a missing or blank hint, gives null, and failures are
     * rethrown with their cause.
     */
    @Override
    public AdaptiveHintsResponse getFABHint(AdaptiveHintsContext adaptiveHintsContext) throws AdaptiveHintsException {
        try {
            Optional<MASNSSupportedWebPage> masnsSupportedWebPage =
                    MASNSSupportedWebPage.fromWebPageType(adaptiveHintsContext.getWebPage());
            if (!masnsSupportedWebPage.isPresent() || !shouldShowAdaptiveHints(masnsSupportedWebPage.get())) {
                return null;
            }
            Hint hint = mCurrentPageHintsManager.getFABHint(adaptiveHintsContext);
            if (hint == null || StringUtils.isBlank(hint.getHintMessage())) {
                return null;
            }
            return new AdaptiveHintsResponse.Builder()
                    .withHintId(hint.getHintId())
                    .withHintMessage(hint.getHintMessage())
                    .withRequestId(mCurrentPageHintsManager.getRequestId())
                    .withWebPage(adaptiveHintsContext.getWebPage())
                    .withPageUrl(mCurrentPageHintsManager.getSavedPageUrl())
                    .build();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get FAB hint", e);
            throw new AdaptiveHintsException("Failed to get adaptive hints for FAB from cache", e);
        }
    }

    /**
     * Returns the request id written by setHintsInSharedPreference for this context, or null if
     * that context's hints were never saved to shared preferences.
     */
    private String getRequestId(AdaptiveHintsContext adaptiveHintsContext) {
        String adaptiveRequestIdKey = adaptiveHintsContext.getRequestIdKey();
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString(adaptiveRequestIdKey, null);
    }

    /**
     * Writes through one editor the request id, the messages as a JSON array under the context
     * key, and one id entry per message keyed by that message's text. Because ids are keyed by
     * text, two hints with the same message keep only the last id written.
     */
    private void setHintsInSharedPreference(AdaptiveHintsContext adaptiveHintsContext, List<Hint> hintsList, @NonNull String requestId) throws AdaptiveHintsException {
        try {
            String adaptiveHintsKey = adaptiveHintsContext.getKey();
            List<String> hintsListString = hintsList.stream().map(Hint::getHintMessage).collect(Collectors.toList());

            // The position reset runs before this editor writes, because it compares the incoming
            // list with the list still stored under this key; the channel check is a substring
            // test on the key.
            if (adaptiveHintsKey.contains(MASNSChannelId.LISTENING_SCREEN.toString())){
                resetListeningScreenHintsPosition(adaptiveHintsContext, hintsList);
            }

            SharedPreferences sharedPreferences = getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(adaptiveHintsContext.getRequestIdKey(), requestId);
            editor.putString(adaptiveHintsKey, ObjectMapperUtils.getObjectMapper().writeValueAsString(hintsListString));
            hintsList.forEach(hint -> editor.putString(adaptiveHintsContext.getHintIdKey(hint.getHintMessage()), hint.getHintId()));
            editor.apply();
        } catch (Exception e){
            Logger.e(TAG, "Failed to store adaptive hints", e);
            throw new AdaptiveHintsException("Failed to store adaptive hints in shared preference");
        }
    }

    /**
     * Rebuilds Hint objects from the stored JSON array, looking up each id by message. Channel and
     * web page come from the context, not from storage, and a missing key yields an empty list.
     */
    private List<Hint> getAdaptiveHintList(AdaptiveHintsContext adaptiveHintsContext) throws IOException {
        String adaptiveHintsKey = adaptiveHintsContext.getKey();
        SharedPreferences sharedPreferences = getSharedPreferences();
        String hintsJsonArrayString = sharedPreferences.getString(adaptiveHintsKey, null);
        List<String> hintsListString = deserializeJsonArrayToList(hintsJsonArrayString);
        List<Hint> hintList = new ArrayList<>();
        hintsListString.forEach(rawHintMessage -> hintList.add(createHintFromMessage(rawHintMessage, adaptiveHintsContext)));
        return hintList;
    }

    /**
     * Uses the default-page context only when the page's own list is empty; each hint returned
     * carries the web page of whichever context supplied it.
     */
    private List<Hint> getAdaptiveHintListWithDefault(AdaptiveHintsContext adaptiveHintsContext) throws IOException {
        List<Hint> adaptiveHintList =  getAdaptiveHintList(adaptiveHintsContext);
        if (CollectionUtils.isEmpty(adaptiveHintList)) {
            AdaptiveHintsContext adaptiveHintsContextNew = buildContextForDefaultPage(adaptiveHintsContext);
            adaptiveHintList = getAdaptiveHintList(adaptiveHintsContextNew);
        }
        return adaptiveHintList;
    }

    /**
     * Returns the next numberToShow hints in round-robin order starting at the saved position,
     * then advances that position. Example: five stored hints, saved position 3 and numberToShow 2
     * give indices 3 and 4, and save (3 + 2) % 5 = 0, so the next call starts at index 0.
     */
    @Nullable
    private AdaptiveHintsResponse getNextHintsFromSharedPref(final AdaptiveHintsContext adaptiveHintsContext, final String position, int numberToShow)
            throws IOException, AdaptiveHintsException {


        List<Hint> adaptiveHintsList = getAdaptiveHintListWithDefault(adaptiveHintsContext);

        // Having fewer stored hints than requested returns null without touching the saved
        // position.
        if (CollectionUtils.isEmpty(adaptiveHintsList) || adaptiveHintsList.size() < numberToShow){
            return null;
        }
        AdaptiveHintsContext adaptiveHintsContextNew = adaptiveHintsContext;
        // A mismatch here means the list came from the default-page fallback, so the position and
        // request id are read under the default-page context instead.
        if (!adaptiveHintsList.get(0).getSupportedWebPage().equals(adaptiveHintsContext.getWebPage()))
            adaptiveHintsContextNew = buildContextForDefaultPage(adaptiveHintsContext);
        int hintPosition = getAdaptiveHintsCurrentPosition(adaptiveHintsContextNew, position);
        // A saved position at or past the list's size restarts at 0.
        if (hintPosition >= adaptiveHintsList.size()) {
            hintPosition = 0;
        }
        List<String> nextHintList = new ArrayList<>();
        List<String> nextHintIdList = new ArrayList<>();
        // This counter advances once per hint actually taken, so skipped null or blank entries do
        // not move the saved position.
        int adaptiveHintsListPosition = hintPosition;
        for (int i = 0; i < adaptiveHintsList.size(); i++){
            // The modulo wraps the walk past the end of the list, and the loop bound visits each
            // index at most once.
            Hint nextHint = adaptiveHintsList.get((i + hintPosition) % adaptiveHintsList.size());
            if(null != nextHint && StringUtils.isNotBlank(nextHint.getHintMessage())) {
                nextHintList.add(nextHint.getHintMessage());
                nextHintIdList.add(nextHint.getHintId());
                numberToShow--;
                adaptiveHintsListPosition++;
            }
            if(numberToShow == 0)
                break;
        }

        // Null also results when blanks leave fewer usable hints than requested, and when
        // numberToShow was 0. In that case the count either drops below zero after the first hint
        // and never equals 0 again, or the loop breaks with nothing collected. In every null case
        // the position is left unchanged.
        if (numberToShow == 0 && !CollectionUtils.isEmpty(nextHintList)) {
            setAdaptiveHintsCurrentPosition(adaptiveHintsContextNew, position, adaptiveHintsListPosition % adaptiveHintsList.size());
            return new AdaptiveHintsResponse.Builder()
                    .withHintMessages(nextHintList) //arraylist
                    .withHintIds(nextHintIdList)
                    .withRequestId(getRequestId(adaptiveHintsContextNew))
                    .withWebPage(adaptiveHintsContextNew.getWebPage())
                    .withPageUrl(mCurrentPageHintsManager.getSavedPageUrl())
                    .build();
        } else {
            return null;
        }
    }

    /**
     * The hint id is null when no id entry exists for the message under this context.
     */
    @NonNull
    private Hint createHintFromMessage(String rawHintMessage, AdaptiveHintsContext adaptiveHintsContext) {
        String hintIdKey = adaptiveHintsContext.getHintIdKey(rawHintMessage);
        SharedPreferences sharedPreferences = getSharedPreferences();
        String hintId = sharedPreferences.getString(hintIdKey, null);
        return new Hint(hintId, rawHintMessage, adaptiveHintsContext.getChannel(),
                adaptiveHintsContext.getWebPage());
    }

    /**
     * groupingBy keeps each group's hints in input order; the order across contexts is not
     * defined.
     */
    private Map<AdaptiveHintsContext, List<Hint>> groupHintsByContext(List<Hint> hintsList) {
        return hintsList.stream()
                .collect(Collectors.groupingBy(AdaptiveHintsKeyGenerator::getHintKey, Collectors.toList()));
    }

    /**
     * Zeroes both the regular and SSNAP positions when the incoming list differs from the stored
     * one, so rotation restarts on new content while an unchanged list keeps its place. Errors are
     * logged and swallowed, so a failed read never blocks the save.
     */
    private void resetListeningScreenHintsPosition(AdaptiveHintsContext adaptiveHintsContext, List<Hint> newHintList){
        try {

            List<Hint> cachedHintList = getAdaptiveHintList(adaptiveHintsContext);
            if (!newHintList.equals(cachedHintList)) {
                setAdaptiveHintsCurrentPosition(adaptiveHintsContext, LISTENING_SCREEN_HINTS_POSITION, 0);
                setAdaptiveHintsCurrentPosition(adaptiveHintsContext, LISTENING_SCREEN_HINTS_POSITION_SSNAP, 0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get Listening screen hints in resetListeningScreenHintsCurrentPosition", e);
        }
    }

    /**
     * Positions live in the same preferences file under the context key plus '_' plus the position
     * name, for example <context key>_ListeningScreenHintsPositionSsnap, each written with its own
     * editor.
     */
    private void setAdaptiveHintsCurrentPosition(AdaptiveHintsContext adaptiveHintsContext, String position, int number) throws AdaptiveHintsException {
        try {
            String adaptiveHintsKey = adaptiveHintsContext.getKey();
            SharedPreferences sharedPreferences = getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(adaptiveHintsKey + '_' + position, number);
            editor.apply();
        } catch (Exception e){
            throw new AdaptiveHintsException("Failed to store position of list of hints");
        }
    }

    /**
     * A position that was never saved reads as 0, so a new list starts at its first hint.
     */
    private int getAdaptiveHintsCurrentPosition(AdaptiveHintsContext adaptiveHintsContext, String position) throws AdaptiveHintsException {
        try {
            String adaptiveHintsKey = adaptiveHintsContext.getKey();
            SharedPreferences sharedPreferences = getSharedPreferences();
            return  sharedPreferences.getInt(adaptiveHintsKey + '_' + position, 0);
        } catch (Exception e) {
            throw new AdaptiveHintsException("Failed to get position of list of hints from shared preference");
        }
    }

    /**
     * A page qualifies if it is on the MASNS allow list or config enables it for hints;
     * AdaptiveHintsService applies the same test when choosing which page to request.
     */
    private boolean shouldShowAdaptiveHints(MASNSSupportedWebPage page) {
        return MASNSSupportedWebPage.isAllowListedForMASNSRequest(page) ||
                mConfigService.isAdaptiveHintsWeblabEnabledForWebPage(page);
    }

    /**
     * Null, meaning no stored entry, becomes an empty mutable list; otherwise Jackson parses the
     * text into a raw ArrayList, whose elements callers use as strings.
     */
    private List<String> deserializeJsonArrayToList(String jsonArrayString) throws IOException {
        if(null == jsonArrayString) {
            return new ArrayList<>();
        }
        return ObjectMapperUtils.getObjectMapper().readValue(jsonArrayString, ArrayList.class);
    }

    /**
     * This is the same preferences file that AdaptiveHintsService writes its expiry times into.
     */
    private SharedPreferences getSharedPreferences() {
        return mPlatformService.getSharedPreferences(AdaptiveHintsService.ADAPTIVE_HINTS_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the caller's channel and locale but switches to the DEFAULT page, so fallback hints
     * are looked up for the same channel and locale.
     */
    private AdaptiveHintsContext buildContextForDefaultPage(AdaptiveHintsContext adaptiveHintsContext) {
        return new AdaptiveHintsContext.Builder()
                .setWebPage(MASNSSupportedWebPage.DEFAULT.getWebPageType())
                .setChannel(adaptiveHintsContext.getChannel())
                .setLocale(adaptiveHintsContext.getLocale())
                .build();
    }

}
