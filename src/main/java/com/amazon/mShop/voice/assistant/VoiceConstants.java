/*
 * String keys shared by the voice assistant code; readers and writers match on the literal values,
 * so changing one breaks lookups of anything stored under the old text.
 */
package com.amazon.mShop.voice.assistant;

/**
 * Keys used to pass data via intents, bundles and preferences.
 */
public class VoiceConstants {
    public static final String REPLAY_FILE_KEY = "VoiceReplayFileKey";
    public static final String RECORD_STATE_KEY = "VoiceRecordKey";

    public static final String VOICE_LAST_RUN_VERSION_KEY = "VoiceLastRunVersionKey";

    public static final String ACTION_JSON_KEY = "ActionJsonKey";

    public static final String NEW_SUGGESTIONS_SHOWN_DAY_KEY = "VoiceNewSuggestionsDayKey";
    public static final String NUM_OF_NEW_SUGGESTIONS_SHOWN_KEY = "VoiceNumberNewSuggestionsKey";
    public static final String VOICE_SEARCH_NUMBER_KEY = "VoiceSearchNumberKey";

}
