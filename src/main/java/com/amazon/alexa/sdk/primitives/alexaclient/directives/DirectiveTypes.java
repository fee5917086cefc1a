/*
 * Maps directive header names to the classes Jackson binds them to, and maps directive classes to
 * their ActionType. Both maps are filled once in a static block and then wrapped read-only. Adding
 * a directive that DirectiveFactory can resolve by name needs a name constant and an entry in
 * DIRECTIVE_CLASS_MAP; giving it an ActionType needs an entry in the second map. ShoppingDirective
 * appears only in the action-type map, because shopping directives are chosen by namespace, not by
 * name.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import android.support.v4.util.ArrayMap;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audio.StopDucking;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.StopDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.localapplication.LocalApplicationDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.shopping.ShoppingDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ExpectSpeechDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.RequestProcessingCompletedDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.RequestProcessingStartedDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.StopCaptureDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;

import java.util.Collections;
import java.util.Map;

public class DirectiveTypes {

    /**
     * Compared against the header namespace, unlike the other constants, which are matched against
     * header names.
     */
    public static final String SHOPPING = "AvaPhysicalShopping";
    /**
     * Unlike the others, the Dynamic name is not bound by DirectiveFactory to a context or a
     * special path; it simply maps to DynamicDirective below.
     */
    public static final String DYNAMIC = "Dynamic";
    public static final String SPEAK = "Speak";
    public static final String EXPECT_SPEECH = "ExpectSpeech";
    public static final String PLAY = "Play";
    public static final String CLEAR_QUEUE = "ClearQueue";
    public static final String STOP = "Stop";
    public static final String STOP_CAPTURE = "StopCapture";
    public static final String STOP_DUCKING = "StopDucking";
    public static final String LOCAL_APPLICATION = "LocalApplication";
    public static final String PLAYER_INFO = "PlayerInfo";
    public static final String REQUEST_PROCESSING_STARTED = "RequestProcessingStarted";
    public static final String REQUEST_PROCESSING_COMPLETED = "RequestProcessingCompleted";

    /**
     * Lookup is exact, case-sensitive string matching; a name that is not registered yields null.
     */
    public static final Map<String, Class<? extends Directive>> DIRECTIVE_CLASS_MAP;
    /**
     * Keyed by the class object, so only the exact class registered below matches, not its
     * subclasses.
     */
    public static final Map<Class<? extends Directive>, ActionType> ACTION_TYPE_FOR_DIRECTIVE_CLASS_MAP;

    static {
        // ArrayMap keeps memory small for twelve entries, at the cost of a binary search on each
        // lookup.
        final Map<String, Class<? extends Directive>> map
                = new ArrayMap<>();
        map.put(SPEAK, SpeakDirective.class);
        map.put(EXPECT_SPEECH, ExpectSpeechDirective.class);
        map.put(PLAY, PlayDirective.class);
        map.put(CLEAR_QUEUE, ClearQueueDirective.class);
        map.put(STOP, StopDirective.class);
        map.put(LOCAL_APPLICATION, LocalApplicationDirective.class);
        map.put(PLAYER_INFO, PlayerInfoDirective.class);
        map.put(STOP_CAPTURE, StopCaptureDirective.class);
        map.put(STOP_DUCKING, StopDucking.class);
        // DynamicDirective is the only registered class that is not imported, so it sits in this
        // package.
        map.put(DYNAMIC, DynamicDirective.class);
        map.put(REQUEST_PROCESSING_STARTED, RequestProcessingStartedDirective.class);
        map.put(REQUEST_PROCESSING_COMPLETED, RequestProcessingCompletedDirective.class);
        // Wrapping blocks puts through the public field, and the underlying ArrayMap is no longer
        // reachable once this block ends.
        DIRECTIVE_CLASS_MAP = Collections.unmodifiableMap(map);

        // Holds every class from the name map plus ShoppingDirective, thirteen entries in all.
        final Map<Class<? extends Directive>, ActionType> actionTypeMap = new ArrayMap<>();
        actionTypeMap.put(SpeakDirective.class, ActionType.SPEAK_DIRECTIVE);
        actionTypeMap.put(ExpectSpeechDirective.class, ActionType.EXPECT_SPEECH_DIRECTIVE);
        actionTypeMap.put(PlayDirective.class, ActionType.PLAY_DIRECTIVE);
        actionTypeMap.put(ClearQueueDirective.class, ActionType.CLEAR_QUEUE_DIRECTIVE);
        actionTypeMap.put(StopDirective.class, ActionType.STOP_DIRECTIVE);
        actionTypeMap.put(LocalApplicationDirective.class, ActionType.LOCAL_APPLICATION_DIRECTIVE);
        actionTypeMap.put(ShoppingDirective.class, ActionType.SHOPPING_DIRECTIVE);
        actionTypeMap.put(PlayerInfoDirective.class, ActionType.PLAYER_INFO_DIRECTIVE);
        actionTypeMap.put(StopCaptureDirective.class, ActionType.STOP_CAPTURE_DIRECTIVE);
        actionTypeMap.put(StopDucking.class, ActionType.STOP_DUCKING_DIRECTIVE);
        actionTypeMap.put(DynamicDirective.class, ActionType.DYNAMIC_DIRECTIVE);
        actionTypeMap.put(RequestProcessingStartedDirective.class, ActionType.REQUEST_PROCESSING_STARTED);
        actionTypeMap.put(RequestProcessingCompletedDirective.class, ActionType.REQUEST_PROCESSING_COMPLETED);
        ACTION_TYPE_FOR_DIRECTIVE_CLASS_MAP = Collections.unmodifiableMap(actionTypeMap);
    }

    /**
     * Package-private lookup used by DirectiveFactory. For example, "Speak" returns
     * SpeakDirective.class, while "speak" or "AvaPhysicalShopping" returns null.
     */
    static Class<? extends Directive> getDirectiveClass(String directiveType) {
        return DIRECTIVE_CLASS_MAP.get(directiveType);
    }
}
