package com.amazon.mShop.alexa.metrics;

/**
 * Metrics related to Android clients for mShop Alexa APIs integration.
 */
public class MShopMetricNames {

    /**
     * Metricname for crash in onStarted in Activity Lifecycle Callback
     */
    public static final String ALEXA_PROCESS_LIFECYCLE_OBSERVER_ON_APP_STARTED_CRASH = "AlexaProcessLifecycleObserverOnAppStartedCrash";
    /**
     * Metricname for crash in onStopped in Activity Lifecycle Callback
     */
    public static final String ALEXA_PROCESS_LIFECYCLE_OBSERVER_ON_APP_STOPPED_CRASH = "AlexaProcessLifecycleObserverOnAppStoppedCrash";
    /**
     * Metricname for A4A SDK crash in onStarted in Activity Lifecycle Callback
     */
    public static final String ALEXA_PROCESS_LIFECYCLE_OBSERVER_ON_APP_STARTED_A4A_SDK_CRASH = "AlexaProcessLifecycleObserverOnAppStartedA4ASDKCrash";
    /**
     * Metricname for A4A SDK crash in onStopped in Activity Lifecycle Callback
     */
    public static final String ALEXA_PROCESS_LIFECYCLE_OBSERVER_ON_APP_STOPPED_A4A_SDK_CRASH = "AlexaProcessLifecycleObserverOnAppStoppedA4ASDKCrash";
    /**
     * Metricname for time taken by A4A client library to be notified of onStarted Activity Lifecycle callback
     */
    public static final String ALEXA_PROCESS_LIFECYCLE_OBSERVER_ON_APP_STARTED_DURATION = "AlexaProcessLifecycleObserverOnAppStartedDuration";
    /**
     * Metricname when the Alexa initializer handler is initialized off the main thread
     */
    public static final String ALEXA_INITIALIZER_HANDLER_NON_MAIN_THREAD_INIT = "AlexaInitializerHandlerNonMainThreadInit";
    /**
     * Metricname when the Alexa initializer handler is null while posting a runnable
     */
    public static final String ALEXA_INITIALIZER_HANDLER_NULL_HANDLER_ON_POST_RUNNABLE = "AlexaInitializerHandlerNullHandlerOnPostRunnable";
    /**
     * Metricname when the Alexa initializer handler is null on teardown
     */
    public static final String ALEXA_INITIALIZER_HANDLER_NULL_HANDLER_ON_TEARDOWN = "AlexaInitializerHandlerNullHandlerOnTeardown";
    /**
     * MetricName for failure to fetch settings from ASMD.
     */
    public static final String ALEXA_SETTINGS_FETCH_FAILED = "AlexaSettings_FetchFailed";
    /**
     * MetricName for failure to fetch a4a configuration from ASMD.
     */
    public static final String ALEXA_FAB_SETTINGS_FETCH_FAILED = "AlexaFabSettings_FetchFailed";
    /**
     * MetricName for successfully fetching a4a configuration from ASMD.
     */
    public static final String ALEXA_FAB_SETTINGS_FETCH_SUCCEEDED = "AlexaFabSettings_FetchSucceeded";
    /**
     * MetricName for an invalid a4a configuration from ASMD.
     */
    public static final String ALEXA_FAB_SETTINGS_INVALID_CONFIG = "AlexaFabSettings_InvalidConfig";
    /**
     * MetricName for FAB stacking service availability.
     */
    public static final String FAB_STACKING_SERVICE_AVAILABLE = "FabStacking_enabled";
    public static final String FAB_STACKING_SERVICE_UNAVAILABLE = "FabStacking_unavailable";
    /**
     * Metric to record when valid access token does not exist
     */
    public static final String FORCE_ACCESS_TOKEN_REFRESH_STREAM_RESET = "ForceAccessTokenRefreshDueToStreamReset";
    /**
     * Metric to record unrecoverable errors by the service
     */
    public static final String FORCE_ACCESS_TOKEN_REFRESH_SERVICE_ERROR = "ForceAccessTokenRefreshDueToServiceError";
    /**
     * Metric to determine the latency between when stop listening is invoked and the directive to speak is received.
     */
    public static final String PROCESSING_LATENCY = "ProcessingLatency";
    /**
     * *  Metric to determine the latency between when Alexa enters the processing state and
     * *  the first audio stream is received.
     */
    public static final String PROCESSING_TO_SPEAKING_LATENCY = "ProcessingToSpeaking_Latency";
    /**
     * Metric to record countdownatch Exception.
     */
    public static final String A4A_UPDATING_SHOPPING_CONTEXT_COUNT_DOWN_LATCH_FAILED = "A4aUpdatingShoppingContextCountDownLatch_Failed";
    /**
     * Metric to record updating shopping context failure.
     */
    public static final String A4A_UPDATING_SHOPPING_CONTEXT_FAILED = "A4aUpdatingShoppingContext_Failed";
    /**
     * Metric to record updating shopping context latency.
     */
    public static final String A4A_UPDATING_SHOPPING_CONTEXT_DURATION = "A4aUpdatingShoppingContext_Duration";
    /**
     * Metric to emit failure to fetch hints.
     */
    public static final String ADAPTIVE_HINTS_FETCH_FAILED = "AdaptiveHints_FetchFailed";
    /**
     * MetricName for no adaptive hints in response.
     */
    public static final String ADAPTIVE_HINTS_EMPTY_LIST_IN_RESPONSE = "AdaptiveHintsEmptyList_ResponseSuccess";
    public static final String ADAPTIVE_HINTS_LISTENING_SCREEN_EMPTY_HINTS_IN_RESPONSE = "AdaptiveHintsEmptyList_ListeningScreen";
    /**
     * Metric to emit no request id in response.
     */
    public static final String ADAPTIVE_HINTS_EMPTY_REQUEST_ID_IN_RESPONSE = "AdaptiveHintsEmptyRequestId_ResponseSuccess";
    /**
     * MetricName for failure to persist local adaptive hints.
     */
    public static final String ADAPTIVE_HINTS_LOCAL_PERSISTENCE_FAILED = "AdaptiveHintsPersistence_Failed";
    public static final String ADAPTIVE_HINTS_ON_PAGE_LOADED_FAILED = "AlexaAdaptiveHint_onPageLoaded_Failed";
    /**
     * MetricName when the A4A readiness event is dispatched to SSNAP.
     */
    public static final String A4A_READINESS_EVENT_DISPATCHED_TO_SSNAP = "A4A_Readiness_Event_Dispatched_To_SSNAP";
    /**
     * MetricName when SSNAP cannot be launched.
     */
    public static final String UNABLE_TO_LAUNCH_SSNAP = "UnableToLaunchSsnap";
    /**
     * MetricName when ListeningScreen SSNAP is launched/
     */
    public static final String LISTENING_SCREEN_SSNAP_LAUNCH_SUCCEEDED = "ListeningScreenSsnapLaunch_Succeeded";
    /**
     * MetricName when ListeningScreen SSNAP launch fails.
     */
    public static final String LISTENING_SCREEN_SSNAP_LAUNCH_FAILED = "ListeningScreenSsnapLaunch_Failed";
    /**
     * MetricName when SearchDisambiguation SSNAP is launched.
     */
    public static final String SEARCH_DISAMBIGUATION_SSNAP_LAUNCH_SUCCEEDED = "SearchDisambiguationSsnapLaunch_Succeeded";
    /**
     * MetricName when SearchDisambiguation SSNAP launch fails.
     */
    public static final String SEARCH_DISAMBIGUATION_SSNAP_LAUNCH_FAILED = "SearchDisambiguationSsnapLaunch_Failed";
    /**
     * MetricName when Alexa was not launched from the SSNAP ingress listener
     */
    public static final String ALEXA_NOT_LAUNCHED_FROM_SSNAP_LISTENER = "AlexaIngressSsnap_AlexaNotLaunched";
    /**
     * MetricName for Speechlet processing Error
     */
    public static final String ERROR_SCREEN_SPEECHLET_PROCESSING_ERROR_EVENT = "ErrorScreenSpeechletProcessingError";
    /**
     * MetricName for Network error
     */
    public static final String ERROR_SCREEN_NETWORK_ERROR_EVENT = "ErrorScreenNetworkEvent";
    /**
     * MetricName for service error
     */
    public static final String ERROR_SCREEN_SERVICE_ERROR_EVENT = "ErrorScreenServiceError";
    /**
     * MetricName for any other generic error returned by BE
     */
    public static final String ERROR_SCREEN_GENERIC_ERROR_EVENT = "ErrorScreenGenericError";
    /**
     * MetricName for error generated from mShops Error Handling for Alexa
     */
    public static final String ERROR_SCREEN_DEFAULT_MSHOP_ERROR_EVENT = "ErrorScreenDefaultMShopError";
    /**
     * MetricName for error generated from AlexaSDK
     */
    public static final String ERROR_SCREEN_DEFAULT_ALEXASDK_ERROR_EVENT = "ErrorScreenDefaultAlexaSdkError";
    /**
     * MetricName when unknown responses of the error screen action handler is received
     */
    public static final String ERROR_SCREEN_ANSWER_UNKNOWN_EVENT = "ErrorScreenAnswerUnknown";
    /**
     * MetricName for error triggered by the OOBE Flow
     */
    public static final String ERROR_SCREEN_OOBE_FAILURE_EVENT = "ErrorScreenOOBEFailure";
    /**
     * MetricName for an invalid OEBSactionInstance
     */
    public static final String ERROR_SCREEN_INVALID_OEBS_ACTION_INSTANCE_EVENT = "ErrorScreenInvalidOEBSActionInstance";
    /**
     * MetricName for not understood error
     */
    public static final String ERROR_SCREEN_NOT_UNDERSTOOD_EVENT = "ErrorScreenNotUnderstood";
    /**
     * MetricName when error screen is shown;
     */
    public static final String ERROR_SCREEN_EVENT = "ErrorScreenEvent";
    /**
     * MetricName for an invalid navigation action in Open Bottom Sheet.
     */
    public static final String OPEN_BOTTOMSHEET_ERROR_INVALID_NAVIGATION_ACTION = "OpenBottomSheetErrorInvalidNavigationAction";
    /**
     * MetricName when OpenError BottomSheet is auto dismissed
     */
    public static final String OPEN_ERROR_BOTTOM_SHEET_AUTO_DISMISSED_COUNT = "OpenErrorBottomSheetAutoDismissed_Count";
    /**
     * MetricName when OpenError BottomSheet mic is pressed
     */
    public static final String OPEN_ERROR_BOTTOM_SHEET_MIC_PRESS_COUNT = "OpenErrorBottomSheetMicPress_Count";
    /**
     * MetricName Error bottom sheet fails to parse event response of error view
     */
    public static final String OPEN_ERROR_BOTTOM_SHEET_INVALID_NAVIGATION_ACTION = "OpenErrorBottomSheetInvalidNavigationAction";
    /**
     * MetricName for failure to look up destination.
     */
    public static final String APP_NAVIGATION_HANDLE_DESTINATION = "AppNavigationHandleDestination";
    /**
     * MetricName when UP direction is passed and there is either no activity stack or a stack with less than 2 activities.
     */
    public static final String APP_NAVIGATION_HANDLE_UP_DESTINATION = "AppNavigationHandleUpDestination";
    /**
     * MetricName when DOWN direction is handled.
     */
    public static final String APP_NAVIGATION_HANDLE_DOWN_DESTINATION = "AppNavigationHandleDownDestination";
    /**
     * MetricName when Beginning destination is reached.
     */
    public static final String APP_NAVIGATION_HANDLE_BEGINNING_DESTINATION = "AppNavigationHandleBeginningDestination";
    /**
     * MetricName when accessing END destination without any current navigation.
     */
    public static final String APP_NAVIGATION_HANDLE_END_DESTINATION = "AppNavigationHandleEndDestination";
    /**
     * MetricName when accessing BACK destination.
     */
    public static final String APP_NAVIGATION_HANDLE_BACK_DIRECTION = "AppNavigationHandleBackDestination";
    /**
     * MetricName when accessing DOWN destination without current webview.
     */
    public static final String APP_NAVIGATION_DOWN_DESTINATION_NULL_WEBVIEW = "AppNavigationDownDestinationNullWebview";
    /**
     * MetricName when accessing UP destination without current webview.
     */
    public static final String APP_NAVIGATION_UP_DESTINATION_NULL_WEBVIEW = "AppNavigationUpDestinationNullWebview";
    /**
     * MetricName when accessing BEGINNING destination without current webview.
     */
    public static final String APP_NAVIGATION_BEGINNING_DESTINATION_NULL_WEBVIEW = "AppNavigationBeginningDestinationNullWebview";
    /**
     * MetricName when accessing END destination without current webview.
     */
    public static final String APP_NAVIGATION_END_DESTINATION_NULL_WEBVIEW = "AppNavigationEndDestinationNullWebview";
    /**
     * MetricName when Back Direction attempts to pop a webview instance and the webview unable to goBack.
     */
    public static final String APP_NAVIGATION_BACK_DIRECTION_DID_NOT_GO_BACK = "AppNavigationBackDestinationDidNotGoBack";
    /**
     * MetricName when Back Direction attempts to pop a webview instance or the destination being another activity.
     */
    public static final String APP_NAVIGATION_BACK_DIRECTION_WENT_BACK = "AppNavigationBackDestinationWentBack";
    /**
     * MetricName when The activity stack when scrolling in an intermediate activity does not return a valid instance of a webview customer activity.
     */
    public static final String APP_NAVIGATION_SCROLL_ACTIVITY_NOT_INSTANCE_OF_WEBMIGRATIONCONTEXT = "AppNavigationScrollActivityNotInstanceOfWebMigrationContext";
    /**
     * MetricName when a previousActivity cannot be found to scrollMethod up
     */
    public static final String APP_NAVIGATION_SCROLL_NULL_ACTIVITY = "AppNavigationScrollNullActivity";
    /**
     * MetricName when Search deep link is invalid because of invalid namespace
     */
    public static final String SEARCH_INVALID_NAMESPACE = "SearchInvalidNamespace";
    /**
     * MetricName when Search deep link is invalid because of invalid action
     */
    public static final String SEARCH_INVALID_ACTION = "SearchInvalidAction";
    /**
     * Search Directive payload parsing error
     */
    public static final String SEARCH_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "SearchDirective_Error_ParsingPayloadJson";
    /**
     * Search Event invalid instance
     */
    public static final String SEARCH_DISAMBIGUATION_INVALID_INSTANCE = "SearchDisambiguation_InvalidInstance";
    /**
     * Search Event serialization error
     */
    public static final String SEARCH_DISAMBIGUATION_INPUT_SERIALIZATION_ERROR = "SearchDisambiguation_InputSerializationError";
    /**
     * Search Event callback serialization error
     */
    public static final String SEARCH_DISAMBIGUATION_CALLBACK_IO_EXCEPTION = "SearchDisambiguationCallback_IoException";
    public static final String SEARCH_DISAMBIGUATION_CALLBACK_UNKNOWN_ACTION = "SearchDisambiguationCallback_UnknownAction";
    public static final String SEARCH_DISAMBIGUATION_CALLBACK_JSON_EXCEPTION = "SearchDisambiguationCallback_JsonException";
    /**
     * Search Event close event received
     */
    public static final String SEARCH_DISAMBIGUATION_CLOSE_EVENT_RECEIVED = "SearchDisambiguation_CloseEventReceived";
    /**
     * Search Event Choice Selected
     */
    public static final String SEARCH_DISAMBIGUATION_CHOICE_SELECTED_EVENT_RECEIVED = "SearchDisambiguation_ChoiceSelectedEventReceived";
    /**
     * GoToPage deep link invalid namespace count
     */
    public static final String GO_TO_PAGE_INVALID_NAMESPACE = "GoToPageInvalidNamespace";
    /**
     * GoToPage deep link invalid action count
     */
    public static final String GO_TO_PAGE_INVALID_ACTION = "GoToPageInvalidAction";
    /**
     * Scroll deep link invalid namespace count
     */
    public static final String SCROLL_INVALID_NAMESPACE = "ScrollInvalidNamespace";
    /**
     * Scroll deep link invalid action count
     */
    public static final String SCROLL_INVALID_ACTION = "ScrollInvalidAction";
    public static final String SCROLL_HANDLE_DESTINATION = "ScrollHandleDestination";
    /**
     * Scroll Directive payload parsing error
     */
    public static final String SCROLL_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "ScrollDirective_Error_ParsingPayloadJson";
    /**
     * ClickElement Directive payload parsing error
     */
    public static final String CLICK_ELEMENT_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "ClickElementDirective_Error_ParsingPayloadJson";
    /**
     * ClickElement deep link invalid namespace count
     */
    public static final String CLICK_ELEMENT_INVALID_NAMESPACE = "ClickElementInvalidNamespace";
    /**
     * ClickElement deep link invalid action count
     */
    public static final String CLICK_ELEMENT_INVALID_ACTION = "ClickElementInvalidAction";
    /**
     * GoToPage directive parsing exception while creating payload json
     */
    public static final String GO_TO_PAGE_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "GoToPageDirective_Error_ParsingPayloadJson";
    /**
     * GoToVisitedPage directive parsing exception while creating payload json
     */
    public static final String GO_TO_VISITED_PAGE_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "GoToVisitedPageDirective_Error_ParsingPayloadJson";
    public static final String GO_TO_VISITED_PAGE_HANDLE_DESTINATION = "GoToVisitedPageHandleDestination";
    /**
     * GoToVisitedPage deep link invalid action count
     */
    public static final String GO_TO_VISITED_PAGE_INVALID_ACTION = "GoToVisitedPageInvalidAction";
    /**
     * GoToVisitedPage deep link invalid namespace count
     */
    public static final String GO_TO_VISITED_PAGE_INVALID_NAMESPACE = "GoToVisitedPageInvalidNamespace";
    /**
     * Open Visual Response deeplink invalid namespace count
     */
    public static final String OPEN_VISUAL_RESPONSE_INVALID_NAMESPACE = "OpenVisualResponseInvalidNamespace";
    /**
     * Open Visual Response deeplink invalid action count
     */
    public static final String OPEN_VISUAL_RESPONSE_INVALID_ACTION = "OpenVisualResponseInvalidAction";
    /**
     * Open Visual Response parsing exception while creating payload json
     */
    public static final String OPEN_VISUAL_RESPONSE_DIRECTIVE_ERROR_PARSING_PAYLOAD_JSON = "OpenVisualResponseDirective_Error_ParsingPayloadJson";
    /**
     * Show Preview Directive ignored because of Wakeword invocation
     */
    public static final String SHOW_PREVIEW_ACTION_HANDLER_DIRECTIVE_IGNORED_FOR_WAKEWORD = "ShowPreviewActionHandlerWakeWordDirective_Ignored";
    /**
     * Show Preview Directive processed
     */
    public static final String SHOW_PREVIEW_ACTION_HANDLER_DIRECTIVE_PROCESSED = "ShowPreviewActionHandlerDirective_Processed";
    /**
     * Show Preview Directive invalid action
     */
    public static final String SHOW_PREVIEW_ACTION_HANDLER_INVALID_ACTION = "ShowPreviewActionHandlerInvalidAction";
    /**
     * Show Preview Directive parsing error while creating payload json
     */
    public static final String SHOW_PREVIEW_DIRECTIVE_ERROR_PARSING_PAYLOAD = "ShowPreviewDirective_Error_ParsingJson";
    /**
     * Show Preview Simple Search Directive parsing error while creating payload json
     */
    public static final String SHOW_PREVIEW_SIMPLE_SEARCH_DIRECTIVE_ERROR_PARSING_PAYLOAD = "ShowPreviewDirective_SimpleSearch_Error_ParsingJson";
    /**
     * Show Preview SimpleSearch Directive Dialog Request Id is null
     */
    public static final String SHOW_PREVIEW_SIMPLE_SEARCH_DIRECTIVE_DIALOG_REQUEST_ID_NULL = "ShowPreviewDirective_SimpleSearch_DialogRequestIdIsNull";
    /**
     * MetricName when the webview resolver fails to fetch the SSNAP url
     */
    public static final String WEBVIEW_RESOLVER_SSNAP_URL_FETCH_FAILED = "WebviewResolverSsnapUrlFetchFailed";
    /**
     * Open Bottom Sheet event receives a CLOSE event type.
     */
    public static final String OPEN_BOTTOMSHEET_CLOSE_EVENT_RECEIVED = "OpenBottomSheet_CloseEventReceived";
    /**
     * Open Bottom Sheet event receives a LAUNCH ALEXA event type
     */
    public static final String OPEN_BOTTOMSHEET_LAUNCH_ALEXA_EVENT_RECEIVED = "OpenBottomSheet_LaunchAlexaEventReceived";
    /**
     * Open Bottom Sheet event receives a SEARCH ACTION SELECTED event type.
     */
    public static final String OPEN_BOTTOMSHEET_SEARCH_ACTION_SELECTED_EVENT_RECEIVED = "OpenBottomSheet_SearchActionSelectedEventReceived";
    /**
     * Open Bottom Sheet event receives a WEBVIEW ACTION SELECTED event type.
     */
    public static final String OPEN_BOTTOMSHEET_WEBVIEW_ACTION_SELECTED_EVENT_RECEIVED = "OpenBottomSheet_WebviewActionSelectedEventReceived";
    /**
     * Exception when Search Bottom Sheet is getting opened.
     */
    public static final String OPEN_BOTTOMSHEET_SSNAP_LAUNCH_FAILED = "OpenBottomSheetSsnapLaunch_Failed";
    /**
     * Search Bottom Sheet is getting opened.
     */
    public static final String OPEN_BOTTOMSHEET_SSNAP_LAUNCH_SUCCEEDED = "OpenBottomSheetSsnapLaunch_Succeeded";
    /**
     * Search Bottom Sheet Callback Serialization Error.
     */
    public static final String OPEN_BOTTOMSHEET_SEARCH_ACTION_CALLBACK_IO_EXCEPTION = "OpenBottomSheetSearchActionCallback_IoException";
    public static final String OPEN_BOTTOMSHEET_SEARCH_ACTION_CALLBACK_UNKNOWN_ACTION = "OpenBottomSheetSearchActionCallback_UnknownAction";
    public static final String OPEN_BOTTOMSHEET_SEARCH_ACTION_CALLBACK_JSON_EXCEPTION = "OpenBottomSheetSearchActionCallback_JsonException";
    /**
     * Webview Bottom Sheet Callback Serialization Error.
     */
    public static final String OPEN_BOTTOMSHEET_WEBVIEW_ACTION_CALLBACK_IO_EXCEPTION = "OpenBottomSheetWebviewActionCallback_IoException";
    public static final String OPEN_BOTTOMSHEET_WEBVIEW_ACTION_CALLBACK_UNKNOWN_ACTION = "OpenBottomSheetWebviewActionCallback_UnknownAction";
    public static final String OPEN_BOTTOMSHEET_WEBVIEW_ACTION_CALLBACK_JSON_EXCEPTION = "OpenBottomSheetWebviewActionCallback_JsonException";
    /**
     * Metricname when Alexa Setup activity is shown
     */
    public static final String SETTINGS_SHOWN = "SettingsActivityShown";
    /**
     * Records the event when update event to alexa is failed
     */
    public static final String SETTINGS_UPDATED_EVENT_FAILED = "SettingsUpdatedEventFailed";
    /**
     * MetricName for failure to fetch recent page context hints
     */
    public static final String CURRENT_PAGE_GET_HINT_FAILED = "CurrentPage_GetHint_Failed";
    public static final String CURRENT_PAGE_GET_FAB_HINT_FAILED = "CurrentPage_GetFABHint_Failed";
    /**
     * MetricName for failure to check hint expiration
     */
    public static final String CURRENT_PAGE_CHECK_EXPIRY_FAILED = "CurrentPage_CheckExpiry_Failed";
    /**
     * MetricName for expired hints on CUX HintsStoreAgent
     */
    public static final String CURRENT_PAGE_HINTS_EXPIRED = "CurrentPageHints_Expired";
    public static final String CURRENT_PAGE_FAB_HINTS_EXPIRED = "CurrentPageFABHints_Expired";
    /**
     * MetricName for not expired hints on CUX HintsStoreAgent
     */
    public static final String CURRENT_PAGE_HINTS_REUSED = "CurrentPageHints_Reused";
    public static final String CURRENT_PAGE_FAB_HINTS_REUSED = "CurrentPageFABHints_Reused";
    /**
     * MetricName for failure to save hints locally
     */
    public static final String CURRENT_PAGE_SAVE_HINTS_FAILED = "CurrentPage_SaveHints_Failed";
    /**
     * MetricName for failure to handle open bottom sheet
     */
    public static final String EXCEPTION_THROWN_HANDLING_BOTTOM_SHEET_EVENT = "ExceptionThrownHandlingBottomSheetEvent";
    /**
     * MetricName for failure to handle open tappable hints bottom sheet
     */
    public static final String EXCEPTION_THROWN_HANDLING_TAPPABLE_HINTS_BOTTOM_SHEET_EVENT = "ExceptionThrownHandlingTappableHintsBottomSheetEvent";
    /**
     * MetricName for app start failure.
     */
    public static final String ELIGIBILITY_APP_START_FAILED = "Eligibility_AppStart_Failure";
    /**
     * MetricName for signIn failure.
     */
    public static final String ELIGIBILITY_ON_SIGN_IN_FAILED = "Eligibility_OnSignIn_Failure";
    /**
     * MetricName for FAB update failure.
     */
    public static final String ELIGIBILITY_FAB_UPDATE_FAILED = "Eligibility_FABUpdate_Failure";
    /**
     * MetricName for Alexa Interaction failure
     */
    public static final String ELIGIBILITY_ON_ALEXA_INTERACTION_FAILED = "Eligibility_OnAlexaInteraction_Failure";
    /**
     * MetricName for null response from ASMD.
     */
    public static final String ELIGIBILITY_ASMD_NULL_RESPONSE = "Eligibility_NullResponseFromASMD";
    /**
     * MetricName for failure response from ASMD.
     */
    public static final String ELIGIBILITY_ASMD_FAILURE_RESPONSE = "Eligibility_FailureResponseFromASMD";
    /**
     * MetricName for success response from ASMD
     */
    public static final String ELIGIBILITY_ASMD_SUCCESS_RESPONSE = "Eligibility_SuccessResponseFromASMD";
    /**
     * ELIGIBILITY_CUSTOMER_ELIGIBLE
     */
    public static final String ELIGIBILITY_USER_ELIGIBLE = "Eligibility_UserEligible";
    /**
     * ELIGIBILITY_CUSTOMER_NOT_ELIGIBLE
     */
    public static final String ELIGIBILITY_USER_NOT_ELIGIBLE = "Eligibility_UserNotEligible";
    /**
     * successful recording of hint impressions;
     */
    public static final String RECORD_HINT_IMPRESSIONS_SUCCESS = "RecordHintImpressions_Success";
    /**
     * failure of recording hint impressions
     */
    public static final String RECORD_HINT_IMPRESSIONS_FAILED = "RecordHintImpressions_Failed";
    /**
     * Pseudo metric to record the invocation of Wakeword
     */
    public static final String WAKEWORD_DETECTED_EVENT = "WakewordDetected";
    /**
     * Pseudo metric to record the phrase detected by wakeword
     */
    public static final String WAKEWORD_PHRASE = "WakewordPhrase";
    /**
     * Pseudo metric to record time taken to receive first utterance after Wake Word is invoked.
     */
    public static final String WAKEWORD_FIRST_UTTERANCE_DURATION = "WakewordFirstUtteranceDuration";
    /**
     * Pseudo metric to record that Alexa Wakeword is suspended
     */
    public static final String WAKEWORD_SUSPENDED_EVENT = "WakewordSuspended";
    /**
     * Pseudo metric to record time taken to receive first utterance after Wake Word is suspended & resumed.
     */
    public static final String WAKEWORD_SUSPEND_RESUME_DURATION = "WakewordSuspendResumeDuration";
    /**
     * Pseudo metric to record that Alexa Wakeword has resumed operation
     */
    public static final String WAKEWORD_RESUMED_EVENT = "WakewordResumed";
    /**
     * Metricname to record view controller's display cards update event
     */
    public static final String APP_VIEW_CONTROLLER_VISUAL_FOCUS_CONTEXT_UPDATED = "AppViewControllerVisualFocusContextUpdated";
    /**
     * Metricname to record ignored view controller's display cards update event
     */
    public static final String APP_VIEW_CONTROLLER_NO_WEBVIEW_URL = "AppViewControllerVisualFocusNoWebViewUrl";
    /**
     * Metricnames to record the page context used for voice filtering
     */
    public static final String VOICE_FILTERING_INVALID_URL_LENGTH_NON_WEBVIEW_PAGE_CONTEXT = "VoiceFilteringInvalidUrlLengthNonWebviewPageContext";
    public static final String VOICE_FILTERING_NON_WEBVIEW_PAGE_CONTEXT = "VoiceFilteringNonWebviewPageContext";
    public static final String VOICE_FILTERING_WEBVIEW_CONTEXT_URL_LENGTH = "VoiceFilteringWebviewContextUrlLength";
    public static final String VOICE_FILTERING_WEBVIEW_PAGE_CONTEXT = "VoiceFilteringWebviewPageContext";
    /**
     * MetricName when suspend event is needed to be sent to Alexa from WakewordAlexaService onCreate, onResume and onDestroy but actual suspend event was never sent.
     */
    public static final String WAKEWORD_ALEXA_SERVICE_INVALID_SUSPEND_CALL = "WakewordAlexaService_InvalidSuspendCall";
    /**
     * MetricName when resume event is needed to be sent to Alexa from WakewordAlexaService onCreate and onResume but resume event is sent without setting the alexa wakeword status.
     */
    public static final String WAKEWORD_ALEXA_SERVICE_INVALID_RESUME_CALL = "WakewordAlexaService_InvalidResumeCall";
    /**
     * MetricName when resume event is sent to Alexa from WakewordAlexaService without a preceding suspend event.
     */
    public static final String WAKEWORD_ALEXA_SERVICE_INVALID_RESUME_WITHOUT_SUSPEND_CALL = "WakewordAlexaService_InvalidResumeWithoutSuspendCall";
    /**
     * MetricName when Suspend event was called multiple times and there are existing suspendActionIds during Alexa Service Suspend on Resume event.
     */
    public static final String WAKEWORD_SUSPEND_WITH_NON_EMPTY_SUSPEND_ACTION_IDS = "WakewordSuspendWithNonEmptySuspendActionIds";
    /**
     * MetricName when Resume event was called multiple times and there are existing suspendActionIds during Alexa Service Resume on Resume event.
     */
    public static final String WAKEWORD_RESUMED_WITH_NON_EMPTY_SUSPEND_ACTION_IDS = "WakewordResumedWithNonEmptySuspendActionIds";
    /**
     * MetricName to log when start listening event setup is called with a null context from alexa wakeword service.
     */
    public static final String WAKEWORD_START_LISTENING_SETUP_CALLED_CONTEXT_IS_NULL = "WakewordStartListeningSetupCalledContextIsNull";
    /**
     * MetricName to log when start listening event is dispatched with a null context from alexa wakeword service.
     */
    public static final String WAKEWORD_START_LISTENING_CONTEXT_IS_NULL = "WakewordStartListeningContextIsNull";
    /**
     * MetricName to log when start listening event setup did not set the context.
     */
    public static final String WAKEWORD_START_LISTENING_CONTEXT_NOT_SET = "WakewordStartListeningContextNotSet";
    /**
     * MetricName to log when Alexa Service is unable to launch/restart due to some reason.
     */
    public static final String WAKEWORD_SERVICE_CALL_EXCEPTION = "WakewordServiceCallException";
    /**
     * MetricName to log the message of the exception thrown by Java runtime while launching/restarting alexaservice.
     */
    public static final String WAKEWORD_SERVICE_CALL_EXCEPTION_MESSAGE = "WakewordServiceCallExceptionMessage";
    /**
     * Metricname to log that Wake Word related processing was suspended because of the presence of Wake Word in the answer.
     */
    public static final String WAKEWORD_SUSPENDED_DUE_TO_PRESENCE_OF_WAKEWORD_IN_ANSWER = "WakewordSuspendedAlexaInAnswer";
    /**
     * Record customerActivityStateContext was sent count
     */
    public static final String CUSTOMER_ACTIVITY_STATE_CONTEXT_SENT_COUNT = "CustomerActivityStateContextSent_Count";
    /**
     * Record customer was not signed in so device context not sent Count
     */
    public static final String CUSTOMER_ACTIVITY_STATE_CONTEXT_NOT_SENT_COUNT = "CustomerActivityStateContextNotSent_Count";
    /**
     * Record localization context was sent count
     */
    public static final String LOCALIZATION_CONTEXT_SENT_COUNT = "LocalizationContextSent_Count";
    public static final String LISTENING_SCREEN_HINT_FROM_DYNAMIC_HINTS_SSNAP = "ListeningScreenHint_DynamicHintsSSNAP";
    /**
     * MetricName when a skill engagement prompt hint is returned by adaptive hint service
     */
    public static final String LISTENING_SCREEN_HINT_FROM_ADAPTIVE_HINTS_SSNAP = "ListeningScreenHint_AdaptiveHintsSSNAP";
    /**
     * MetricName when the listeningScreen skill engagement hint source was not adaptive
     */
    public static final String LISTENING_SCREEN_HINTS_NON_ADAPTIVE_HINTS_SOURCE = "ListeningScreenHint_NonAdaptiveHintsSource";
    public static final String LISTENING_SCREEN_HINTS_RECEIVED_LESS_HINTS_THAN_REQUESTED = "ListeningScreenHints_ReceivedLessHintsThanRequested";
    public static final String ON_WAKEWORD_DETECTED_EVENT = "OnWakewordDetected";
    /**
     * MetricName when the microphone permission request is not shown
     */
    public static final String MIC_PERMISSION_NOT_SHOWN = "MicPermissionRequestNotShown";
    /**
     * MetricNames for the permission service handling microphone permission events
     */
    public static final String PERMISSION_SERVICE_ALEXA_MIC_BUTTON_SWITCHED_OFF = "PermissionService_MicrophonePermissionsAlexaMicButtonSwitchedOff";
    public static final String PERMISSION_SERVICE_ALEXA_MIC_BUTTON_SWITCHED_ON = "PermissionService_MicrophonePermissionsAlexaMicButtonSwitchedOn";
    public static final String PERMISSION_SERVICE_MIC_PERMISSION_EVENT_HANDLING_EXCEPTION = "PermissionService_MicrophonePermissionsEventHandlingException";
    public static final String PERMISSION_SERVICE_MIC_PERMISSION_EVENT_PAYLOAD_BODY_IS_NULL = "PermissionService_MicrophonePermissionsEventNullPayloadBodyReceived";
    public static final String PERMISSION_SERVICE_MIC_PERMISSION_EVENT_PAYLOAD_IS_EMPTY = "PermissionService_MicrophonePermissionsEventEmptyPayloadReceived";
    /**
     * Record device context updated with visual focus
     */
    public static final String DEVICE_CONTEXT_UPDATED_VISUAL_FOCUS = "DeviceContextUpdatedWithVisualFocus";
    public static final String DEVICE_CONTEXT_UPDATED_NON_VISUAL_FOCUS = "DeviceContextUpdatedWithNonVisualFocus";
    /**
     * MetricNames for product knowledge context changes and errors
     */
    public static final String PRODUCT_KNOWLEDGE_CONTEXT_CHANGED = "ProductKnowledgeContextChanged";
    public static final String PRODUCT_KNOWLEDGE_CONTEXT_CLEARED = "ProductKnowledgeContextCleared";
    public static final String PRODUCT_KNOWLEDGE_ERROR_NULL_CONTEXT = "ProductKnowledgeContext_Null";
    public static final String PRODUCT_KNOWLEDGE_ERROR_PARSING = "ProductKnowledgeContext_ParsingError";
    /**
     * Track app navigation with an invalid context
     */
    public static final String APP_NAVIGATION_ACTION_INVALID_CONTEXT = "AppNavigationErrorInvalidContext";
    /**
     * Track app navigation with an invalid navigation action
     */
    public static final String APP_NAVIGATION_ACTION_INVALID_NAVIGATION_ACTION = "AppNavigationErrorInvalidNavigationAction";
    /**
     * Track app navigation with an invalid navigation destination
     */
    public static final String APP_NAVIGATION_ACTION_INVALID_NAVIGATION_DESTINATION = "AppNavigationErrorInvalidNavigationDestination";
    /**
     * Record adaptive hints fetched for the current web page
     */
    public static final String ADAPTIVE_HINTS_FOR_CURRENT_WEB_PAGE_FETCH = "AdaptiveHintsForCurrentWebPageFetch";
    /**
     * Metricname to record clicking an element with webpage name, id or class
     */
    public static final String ELEMENT_ID_CLICK_HANDLE = "ElementIdClickHandle";
    /**
     * Metricname to record clicking an element outside of a web context
     */
    public static final String ELEMENT_ID_CLICK_NOT_WEB_CONTEXT = "ElementIdClickNotWebContext";
    /**
     * Metricname to record clicking an element  fails when webview is null
     */
    public static final String ELEMENT_ID_CLICK_NULL_WEBVIEW = "ElementIdClickNullWebview";
    /**
     * Metricname to record clicking an element  fails when JS button not detected
     */
    public static final String ELEMENT_ID_CLICK_JS_BUTTON_NOT_THERE = "ElementIdClickJsButtonNotThere";
    /**
     * Metricname to record clicking an element  fails when JS button not detected for id: %s
     */
    public static final String ELEMENT_ID_CLICK_JS_BUTTON_ID_NOT_THERE = "ElementIdClickJsButtonNotThere_%s";
    /**
     * Metricname to record invalid navigation action
     */
    public static final String ELEMENT_ID_CLICK_ERROR_INVALID_NAVIGATION_ACTION = "ElementIdClickErrorInvalidNavigationAction";
    /**
     * Metricname to record null activity
     */
    public static final String ELEMENT_ID_CLICK_NULL_ACTIVITY = "ElementIdClickErrorNullActivity";
    /**
     * Metricname to record a local application directive error
     */
    public static final String LOCAL_APPLICATION_DIRECTIVE_ERROR = "LocalApplicationDirective_Error";
    /**
     * Metricname to track local application directive action json parsing error
     */
    public static final String LOCAL_APPLICATION_DIRECTIVE_ERROR_PARSING_ACTION_JSON = "LocalApplicationDirective_Error_ParsingActionJson";
    /**
     * Metricname to track an unknown navigation action in a local application directive
     */
    public static final String LOCAL_APPLICATION_DIRECTIVE_ERROR_UNKNOWN_ACTION_JSON = "LocalApplicationDirective_Error_UnknownNavigationAction";
    /**
     * Metricname to track an unknown navigation action in a local application action
     */
    public static final String LOCAL_APPLICATION_ACTION_ERROR_UNKNOWN_NAVIGATION_ACTION = "LocalApplicationAction_Error_UnknownNavigationAction";
    /**
     * Metricname to track local application action json parsing error
     */
    public static final String LOCAL_APPLICATION_ACTION_ERROR_PARSING_ACTION_JSON = "LocalApplicationAction_Error_ParsingActionJson";
    /**
     * Metricname to track when a directive is not handled
     */
    public static final String DIRECTIVE_NOT_HANDLED = "Directive_not_handled";
    /**
     * Metricname to record WebView url did not match any known formats to parse
     */
    public static final String OPEN_WEB_VIEW_NAVIGATION_URI_PARSING_FAILED = "OpenWebViewNavigationUriParsingFailed";
    /**
     * Metricname to record OPEN_WEB_VIEW_ERROR_INVALID_NAVIGATION_ACTION
     */
    public static final String OPEN_WEB_VIEW_ERROR_INVALID_NAVIGATION_ACTION = "OpenWebViewErrorInvalidNavigationAction";
    /**
     * Metricnames to record errors when broadcasting an event to the web view
     */
    public static final String BROADCAST_EVENT_TO_WEB_VIEW_ERROR_ACTION_FAILED = "BroadcastEventToWebViewNavigation_Error_ActionFailed";
    public static final String BROADCAST_EVENT_TO_WEB_VIEW_ERROR_INVALID_NAVIGATION_ACTION = "BroadcastEventToWebViewNavigation_Error_InvalidNavigationAction";
    /**
     * Metricname to record SIMPLE_ERROR_ACTION_INVALID_NAVIGATION_ACTION
     */
    public static final String SIMPLE_ERROR_ACTION_INVALID_NAVIGATION_ACTION = "SimpleErrorActionInvalidNavigationAction";
    /**
     * Metricname to record a url fetched by the cached webview url resolver
     */
    public static final String CACHED_WEBVIEW_URL_RESOLVER_FETCHED = "CachedWebviewUrlResolverFetched";
    /**
     * Metricnames for listening suggestions
     */
    public static final String LISTENING_SUGGESTION_FETCH_FAILED = "ListeningSuggestion_FetchFailed";
    public static final String LISTENING_SUGGESTION_INVALID_CONFIG = "ListeningSuggestion_InvalidConfig";
    public static final String LISTENING_SUGGESTION_AMIT_JI_EXCEPTION = "ListeningSuggestion_AmitJIException";
    public static final String LISTENING_SUGGESTION_GET_CDN = "ListeningSuggestion_GetCDNPreferences";
    public static final String LISTENING_SUGGESTION_CONFIG_EXCEPTION = "ListeningSuggestion_ConfigException";
    /**
     * Metricname recording Launch Order intialized event
     */
    public static final String ALEXA_LAUNCH_INGRESS = "Alexa_Launch_Ingress";
    /**
     * Metricname recording the Alexa launch ingress timer
     */
    public static final String ALEXA_LAUNCH_INGRESS_TIMER = "Alexa_Launch_Ingress_Timer";
    /**
     * Metricname recording Alexa launched event
     */
    public static final String ALEXA_STARTED_TO_LAUNCHED = "Alexa_Started_To_Launched";
    /**
     * Metric name for when A4AService attempts to launch and it has not yet been setup
     */
    public static final String ALEXA_NOT_AVAILABLE = "Alexa_NotAvailable";
    /**
     * Metric name for when A4AService attempts to launch and it has not yet been setup
     */
    private static final String ALEXA_LAUNCH_FAILED_NOT_READY = "Alexa_LaunchFailed_NotReady";
    /**
     * Metric name for when A4AService attempts to launch and it not been setup and,
     * it does not succeed because of not ready - there is a slight delay in AlexaLaunched failed
     */
    public static final String ALEXA_LAUNCH_FAILED_NOT_READY_LATENCY = "Alexa_LaunchFailed_NotReady_LATENCY";
    /**
     * Metric Name when mShop recieves invalid request to launch Alexa with no known reason for failure.
     */
    public static final String ALEXA_LAUNCH_FAILED_UNKNOWN = "Alexa_LaunchFailed";
    /**
     * Metric Name when a null activity is detected
     */
    public static final String ALEXA_NULL_ACTIVITY = "Alexa_NullActivity_Detected";
    /**
     * Metric Names to emit earcon event dispatch failed
     */
    public static final String START_LISTENING_EARCON_EVENT_DISPATCHER_FAILED = "StartListeningEarConEventDispatcher_Failed";
    public static final String END_LISTENING_EARCON_EVENT_DISPATCHER_FAILED = "EndListeningEarConEventDispatcher_Failed";
    /**
     * Metric for Alexa not being interrupted by a bottom sheet due to a missing Alexa service
     */
    public static final String BOTTOMSHEET_ALEXA_NOT_INTERRUPTED_DUE_TO_MISSING_ALEXA_SERVICE = "BottomSheet_AlexaNotInterruptedDueMissingAlexaService";
    /**
     * MetricName for the EULA being reset by the server.
     */
    public static final String EULA_RESET_BY_SERVER = "EulaResetByServer";
    /**
     * MetricName for searchErrorService SSNAP launch failed
     */
    public static final String SEARCH_ERROR_SSNAP_LAUNCH_FAILED = "SearchErrorSsnapLaunch_Failed";
    /**
     * MetricName for searchErrorService SSNAP launch succeeded
     */
    public static final String SEARCH_ERROR_SSNAP_LAUNCH_SUCCEEDED = "SearchErrorSsnapLaunch_Succeeded";
    /**
     * MetricName for searchErrorService Input Serialization exception
     */
    public static final String SEARCH_ERROR_INPUT_SERIALIZATION_ERROR = "SearchError_InputSerializationError";
    /**
     * MetricName for searchErrorService close event received
     */
    public static final String SEARCH_ERROR_CLOSE_EVENT_RECEIVED = "SearchError_CloseEventReceived";
    /**
     * MetricName for searchErrorService invalid search term received
     */
    public static final String SEARCH_ERROR_RECEIVED_IS_BLANK = "SearchError_ReceivedIsBlank";
    /**
     * MetricName when a search is received with neither keyword nor url
     */
    public static final String SEARCH_NO_KEYWORD_AND_URL = "OpenSearch_NoKeywordAndUrl";
    /**
     * MetricName when a search is received without an intent
     */
    public static final String SEARCH_NO_INTENT = "Search_NoIntent";
    /**
     * MetricName for failure to create an intent with a webpage type
     */
    public static final String CREATE_INTENT_WITH_WEBPAGE_TYPE_FAILED = "CreateIntentWithWebPageType_Failed";
    /**
     * MetricName for failed Alexa launch routing from url interception.
     */
    public static final String LAUNCH_ALEXA_URL_INTERCEPTION_ROUTING_FAILED = "Launch_Alexa_URL_Interception_Routing_Failed";
    /**
     * MetricName for Successful Alexa invoke trigger ingress on navigating native uris.
     */
    public static final String LAUNCH_ALEXA_URL_INTERCEPTION_ROUTING_SUCCESS = "Launch_Alexa_URL_Interception_Routing_Success";
    /**
     * MetricName for failed Navigation to native uris via Alexa.
     */
    public static final String OPEN_NATIVE_URI_NAVIGATION_ACTION_ROUTING_FAILED = "OpenNativeUriNavigationActionRoutingFailed";
    /**
     * MetricName for successful Alexa native uri navigation.
     */
    public static final String OPEN_NATIVE_URI_NAVIGATION_ACTION_ROUTING_SUCCESS = "OpenNativeUriNavigationActionRoutingSuccess";
    /**
     * MetricName for Alexa native uri navigation latency.
     */
    public static final String OPEN_NATIVE_URI_NAVIGATION_LATENCY = "OpenNativeUriNavigationLatency";
    /**
     * MetricName for Alexa native open navigation action with a null activity
     */
    public static final String OPEN_NATIVE_URI_NAVIGATION_NULL_ACTIVITY = "OpenNativeUriNavigationNullActivity";
    /**
     * MetricName for OpenDisambiguation error InvalidNavigationAction
     */
    public static final String OPEN_DISAMBIGUATION_ERROR_INVALID_NAVIGATION_ACTION = "OpenDisambiguationErrorInvalidNavigationAction";
    /**
     * MetricName for OpenBottomSheet invalid instance;
     */
    public static final String OPEN_BOTTOMSHEET_INVALID_INSTANCE = "OpenBottomSheet_InvalidInstance";
    /**
     * MetricName for OpenBottomSheet Input serialization exception:
     */
    public static final String OPEN_BOTTOMSHEET_INPUT_SERIALIZATION_ERROR = "OpenBottomSheet_InvalidInstance_InputSerializationError";
    /**
     * MetricName when an OpenSearch action has an invalid navigation action.
     */
    public static final String OPEN_SEARCH_ERROR_INVALID_NAVIGATION_ACTION = "OpenSearchErrorInvalidNavigationAction";
    /**
     * Capability local persistence failed
     */
    public static final String CAPABILITY_LOCAL_PERSISTENCE_FAILED = "LocalCapabilityPersistence_Failed";
    /**
     * Saving the FAB refresh interval for Adaptive Hints.
     */
    public static final String ADAPTIVE_HINTS_FAB_REFRESH_SAVING_FAILED = "AdaptiveHints_FABRefreshIntervalSaving_Failed";
    public static final String ADAPTIVE_HINTS_FAB_REFRESH_SAVING_SUCCESS = "AdaptiveHints_FABRefreshIntervalSaving_Success";
    /**
     * Metric Name for capability registration
     */
    public static final String CAPABILITY_REGISTRATION_SUCCESSFUL = "CapabilityRegistration_Successful";
    public static final String CAPABILITY_REGISTRATION_FAILED = "CapabilityRegistration_Failed";
    /**
     * Metric Name for alexa EULA ASMD result parsing failed
     */
    public static final String EULA_ASMD_RESULT_PARSING_ERROR = "Eula_FailedToParseResponseFromASMD";
    public static final String METHOD_NAME = "TorriFenAlexa";

    /**
     * Metrics emitted during the VisualResponse rendering
     */
    public interface VISUAL_RESPONSE {
        String LAUNCH_ALEXA = "VR_LAUNCH_ALEXA";
        String FAILED_TO_LAUNCH = "VR_ERROR_FAILED_TO_LAUNCH";
        String LOAD = "VR_LOAD";
        String FAILED_TO_LOAD_SHARED = "VR_ERROR_FAILED_TO_LOAD_SHARED";
        String FAILED_TO_LOAD_FEATURE = "VR_ERROR_FAILED_TO_LOAD_FEATURE";
        String RENDER = "VR_RENDER";
        String DISMISS = "VR_DISMISS";
        String DISMISS_BY_BUTTON = "VR_DISMISS_BY_BUTTON";
        String DISMISS_BY_SWIPE = "VR_DISMISS_BY_SWIPE";
        String DISMISS_BY_ALEXA_INGRESS = "VR_DISMISS_BY_ALEXA_INGRESS";
        String DISMISS_BY_NAVIGATION = "VR_DISMISS_BY_NAVIGATION";
        String DISMISS_BY_SCROLL = "VR_DISMISS_BY_SCROLL";
        String LATENCY_LOAD_TO_RENDER = "VR_LATENCY_LOAD_TO_RENDER";
        String DURATION_RENDER_TO_DISMISS = "VR_DURATION_RENDER_TO_DISMISS";
        String EXPAND = "VR_EXPAND";
        String MINIMIZE = "VR_MINIMIZE";
        String BACK_OFF = "VR_BACK_OFF";
        String MISSING_FEATURE_NAME = "VR_ERROR_MISSING_FEATURE_NAME";
        String MISSING_METADATA = "VR_ERROR_MISSING_METADATA";
        String FEATURE_NOT_REGISTERED = "VR_ERROR_FEATURE_NOT_REGISTERED";
        String ACTION_HANDLER_RECEIVE = "VR_ACTION_HANDLER_RECEIVE";
        String ACTION_HANDLER_COMPLETE = "VR_ACTION_HANDLER_COMPLETE";
        String ACTION_HANDLER_ERROR_FAILED_TO_PARSE_PAYLOAD = "VR_ACTION_HANDLER_ERROR_FAILED_TO_PARSE_PAYLOAD";
        String ACTION_HANDLER_ERROR_FAILED_TO_WRITE_PAYLOAD_AS_STRING = "VR_ACTION_HANDLER_ERROR_FAILED_TO_WRITE_PAYLOAD_AS_STRING";
        String ACTION_HANDLER_ERROR_INVALID_ACTION = "VR_ACTION_HANDLER_ERROR_INVALID_ACTION";
        String ACTION_HANDLER_ERROR_FAILED_TO_HANDLE_ACTION = "ACTION_HANDLER_ERROR_FAILED_TO_HANDLE_ACTION";
        String FAILED_TO_CLICK_ELEMENT = "VR_ERROR_FAILED_TO_CLICK_ELEMENT";
        String CLICK_ELEMENT = "VR_CLICK_ELEMENT";
        String INITIALIZE = "VR_INITIALIZE";
    }

    public interface LISTENING_BOTTOM_SHEET {
        String WARMUP_EXCEPTION = "ListeningBottomSheetWarmupException";
    }

    public interface ONBOARDING {

        /**
         * Metricname for Alexa OnBoarding invoke flow failed because Alexa has already been invoked.
         */
        String ALREADY_LAUNCHED = "OnboardingAlreadyLaunched";
        /**
         * MetricName for a generic onboarding warmup exception
         */
        String WARMUP_EXCEPTION = "OnboardingWarmupException";
        /**
         * Metricname for Alexa Onboarding launch exception
         */
        String LAUNCH_EXCEPTION = "OnboardingLaunchException";
        /**
         * Metricname recording the ingress to onboarding render latency
         */
        String INGRESS_TO_RENDER_LATENCY = "OnboardingLatency.IngressToRender";
        /**
         * MetricName for EULA Customer ID mismatch during EULA ingress
         */
        String EULA_CUSTOMER_ID_MISMATCH = "OnboardingEulaCIDMismatch";
        /**
         * MetricName for EULA Customer Id missing from the deeplink query param
         */
        String EULA_CUSTOMER_ID_MISSING = "OnboardingEulaCIDMissing";
        String LAUNCH_INITIATED = "OnboardingLaunchInit";
    }

    /**
     * Metrics to publish for Alexa SSNAP
     */
    public interface SSNAP {

        String FAILED_TO_PARSE_EVENT = "SSNAP_ERROR_FAILED_TO_PARSE_EVENT";

        String READY = "SSNAP_READY";
        String UNAVAILABLE = "SSNAP_ERROR_UNAVAILABLE";
        String RENDER = "SSNAP_RENDER";
        String DISMISS = "SSNAP_DISMISS";
        String FORCE_DISMISS = "SSNAP_FORCE_DISMISS";
        String INITIALIZE = "SSNAP_INITIALIZE";
        String LOAD = "SSNAP_LOAD";
        String LATENCY_ACTION_TO_LOAD = "SSNAP_LATENCY_ACTION_TO_LOAD";
        String LATENCY_LOAD_TO_READY = "SSNAP_LATENCY_LOAD_TO_READY";
        String LATENCY_READY_TO_RENDER = "SSNAP_LATENCY_READY_TO_RENDER";
        String LATENCY_ACTION_TO_RENDER = "SSNAP_LATENCY_ACTION_TO_RENDER";

        String SORRY_SCREEN = "SSNAP_ERROR_SORRY_SCREEN";
        String APP_CONTEXT_UNAVAILABLE = "SSNAP_ERROR_APP_CONTEXT_UNAVAILABLE";
        String ALEXA_SERVICE_UNAVAILABLE = "SSNAP_ERROR_ALEXA_SERVICE_UNAVAILABLE";
        String MODAL_SERVICE_UNAVAILABLE = "SSNAP_ERROR_MODAL_SERVICE_UNAVAILABLE";
        String NAVIGATION_SERVICE_UNAVAILABLE = "SSNAP_ERROR_NAVIGATION_SERVICE_UNAVAILABLE";
        String NAVIGATION_LOCATION_UNAVAILABLE = "SSNAP_ERROR_NAVIGATION_LOCATION_UNAVAILABLE";
        String NAVIGATION_FAILED_TO_PUSH = "SSNAP_ERROR_NAVIGATION_FAILED_TO_PUSH";
        String NAVIGATION_FAILED_TO_REMOVE_LOCATION = "SSNAP_ERROR_NAVIGATION_FAILED_TO_REMOVE_LOCATION";
        String CURRENT_ACTIVITY_UNAVAILABLE = "SSNAP_ERROR_CURRENT_ACTIVITY_UNAVAILABLE";
        String FEATURE_FRAGMENT_UNAVAILABLE = "SSNAP_ERROR_FEATURE_FRAGMENT_UNAVAILABLE";
        String CONTEXT_SERVICE_UNAVAILABLE = "SSNAP_ERROR_CONTEXT_SERVICE_UNAVAILABLE";
        String FAILED_TO_LAUNCH = "SSNAP_ERROR_FAILED_TO_LAUNCH";
    }

}
