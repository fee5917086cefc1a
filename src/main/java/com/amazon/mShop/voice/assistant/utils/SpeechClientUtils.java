package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amazon.bluefront.api.common.TranslateToObfuscatedCustomerIdFrom;
import com.amazon.blueshift.bluefront.android.SpeechClient;
import com.amazon.blueshift.bluefront.android.audio.AudioRecordWrapper;
import com.amazon.blueshift.bluefront.android.audio.AudioRecorder;
import com.amazon.blueshift.bluefront.android.audio.AudioStream;
import com.amazon.blueshift.bluefront.android.common.AndroidDevice;
import com.amazon.blueshift.bluefront.android.common.BluefrontCredential;
import com.amazon.blueshift.bluefront.android.request.SpeechRequest;
import com.amazon.blueshift.bluefront.android.request.SpeechToTextRequestBuilder;
import com.amazon.blueshift.bluefront.android.vad.config.DnnVADConfig;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.authentication.MShopAuthenticationManager;
import com.amazon.mShop.voice.assistant.debug.VoiceAutomation;
import com.amazon.shopapp.voice.communication.RecognitionResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.net.MediaType;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Class that provides the utility to generate a {@link SpeechClient} related logic.
 *
 */
public class SpeechClientUtils {

    private static final String TAG = SpeechClientUtils.class.getSimpleName();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Host used instead of the endpoint from the resources, when set.
     */
    private static String overridenHost = null;

    /**
     * Constant for whether this request is to be processed on the live traffic machines or experimental traffic machnies. value will be "true" or "false".
     */
    public static final boolean LIVE_TRAFIC_METADATA_VALUE = true;

    private static final int BYTE_SIZE = 8;

    private static final String VOICE_OPERATION = "PerformVoiceAction";

    /**
     * Same key and value as the isLiveTraffic client parameter in DeviceUtils. Keep the two in
     * step.
     */
    private static final String LIVE_TRAFIC_METADATA_KEY = "isLiveTraffic";
    private static final String AUDIO_INITIATOR_METADATA_KEY = "audioInitiator";
    private static final String AUDIO_DATA_SOLICITOR_METADATA_KEY = "audioDataSolicitor";
    private static final String MSHOP_APP_VERSION_METADATA_KEY = "appVersion";
    /**
     * Metadata uses this capitalised key, while the client parameters use "sessionId".
     */
    private static final String SESSION_ID_METADATA_KEY = "SessionId";

    private static final String AUDIO_INITIATOR_METADATA_VALUE = "AUDIO_RECORDING";
    private static final String PHONE_AUDIO_DATA_SOLICITOR_METADATA_VALUE = "MSHOP_ANDROIDPHONE_V15_PROD_APP";
    private static final int BLUEFRONT_RECORDER_NOTIFICATION_PERIOD_IN_MILLIS = 50;



    /**
     * Sets up a overriden host instead of reading from the resources if a client requires the support.
     * @param host the overriden Host
     */
    public static void setOverridenHost(final String host) {
        // Static and shared by every later build. Passing null goes back to the endpoint from
        // resources.
        SpeechClientUtils.overridenHost = host;
    }


    /**
     * Builds the SpeechClient with correct headers, metadata, etc. to hand over to a front-door.
     * @param appContext the application context
     * @param customerProvider the provider of customer specific information
     * @param audioRecord the record that provide audio samples
     * @return the speech client to start the communication
     * @throws Exception in case of either invalid input arguments to an invalid SpeechClient during build.
     */
    public static SpeechClient<RecognitionResponse> buildSpeechClient(final Context appContext, final CustomerProvider customerProvider, final AudioRecordWrapper audioRecord) throws Exception {
        // frontdoor host to be used for communication
        final String chosenHost = overridenHost == null ? appContext.getResources().getString(R.string.va_voice_assistant_endpoint) : overridenHost;

        // Generate the unique requestId, unique for each request
        final String requestId = UUID.randomUUID().toString();
        // this device
        final AndroidDevice device = DeviceUtils.buildAndroidDevice(appContext);
        // builds the request builder that holds all customer, device, config information
        // and eventually generates the http request to be used for communication
        // every builder call returns the instance of Request builder itself.
        final SpeechToTextRequestBuilder<RecognitionResponse> speechRequestBuilder = SpeechRequest.speechToTextRequestBuilder(RecognitionResponse.class, DeviceUtils.buildAndroidClientContext(device, appContext, customerProvider, requestId)).hostname(chosenHost).requestId(requestId)
                .device(device).path(SpeechClientUtils.VOICE_OPERATION).maxResultCount(appContext.getResources().getInteger(R.integer.va_max_speech_interpretations)).locale(customerProvider.getCurrentLocale());

        // Capacity 8 covers the at most five entries put below.
        final Map<String, Object> metaDataMap = new HashMap<String, Object>(8);
        metaDataMap.put(SpeechClientUtils.LIVE_TRAFIC_METADATA_KEY, LIVE_TRAFIC_METADATA_VALUE);
        metaDataMap.put(SpeechClientUtils.AUDIO_INITIATOR_METADATA_KEY, SpeechClientUtils.AUDIO_INITIATOR_METADATA_VALUE);
        metaDataMap.put(SpeechClientUtils.AUDIO_DATA_SOLICITOR_METADATA_KEY, SpeechClientUtils.PHONE_AUDIO_DATA_SOLICITOR_METADATA_VALUE);
        // If the package lookup fails, the app version is left out and the build goes on.
        try {
            metaDataMap.put(MSHOP_APP_VERSION_METADATA_KEY, appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        // The directed id is passed as the customer and translated to the obfuscated customer id by the service.
        final String directedId = customerProvider.getDirectedId(appContext);
        // The device id and session id are attached only for a signed-in customer, one with a
        // non-empty directed id. Otherwise the request carries no customer, and the only device
        // set is the one built from the platform device id.
        if (!TextUtils.isEmpty(directedId)) {
            speechRequestBuilder.customer(directedId, TranslateToObfuscatedCustomerIdFrom.DIRECTED_ID);
            final String deviceId = customerProvider.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // Sets a second device built from the provider's device id, after the device set
                // when the builder was created.
                speechRequestBuilder.device(new AndroidDevice.Builder(appContext).deviceId(deviceId).build());
            }
            final String sessionId = customerProvider.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                metaDataMap.put(SESSION_ID_METADATA_KEY, sessionId);
            }
        }
        // Called only after every entry, including SessionId, is in the map.
        speechRequestBuilder.metadataMap(metaDataMap);
        // Add the auth headers to the request using the signin manager information this voice request is respond to.
        MShopAuthenticationManager.addAuthDataToRequestHeader(appContext, speechRequestBuilder.getHeaders());

        // Build config used to set the detection thresholds for the startpoint VAD and the Endpoint VAD.
        DnnVADConfig vadConfig = null;

        // The LRT threshold is stored as a string and parsed here. A malformed value throws
        // NumberFormatException out of this method. The config is only used when recording from
        // the microphone.
        vadConfig = new DnnVADConfig(Float.parseFloat(appContext.getString(R.string.va_dnn_lrt_threshold)), appContext.getResources().getInteger(R.integer.va_dnn_startpointing_threshold), appContext.getResources().getInteger(R.integer.va_dnn_endpointing_threshold));

        // credential for the speech recognition service
        final BluefrontCredential credential = new BluefrontCredential(appContext.getString(R.string.va_config_asr_access_id), appContext.getString(R.string.va_config_asr_access_key));
        SpeechClient<RecognitionResponse> speechClient = null;

        // whether to use the fake audio buffer from the Session Level config or not.
        final boolean useFakeAudioBuffer = VoiceAutomation.INSTANCE.isDebugVoiceStreamAvailable();

        // the debug audio buffer replaces the recorder as the audio source
        if (useFakeAudioBuffer) {
            // In debug automation the stored buffer replaces the microphone. audioRecord and the
            // VAD config are then unused. A malformed media type string throws here.
            final MediaType mediaType = MediaType.parse(appContext.getString(R.string.va_config_debug_blue_front_media_type));
            final AudioStream audioStream = new AudioStream(mediaType, new ByteArrayInputStream(VoiceAutomation.INSTANCE.getAudioBuffer()));
            // build() is reached once per call, in exactly one of the two branches.
            speechClient = new SpeechClient<RecognitionResponse>(speechRequestBuilder.build(), audioStream, credential);
        } else {
            // Records from the given audioRecord, and the DNN VAD decides where speech starts and
            // ends.
            final AudioRecorder audioRecorder = (new AudioRecorder.Builder(appContext)).dnnVADConfig(vadConfig).audioRecord(audioRecord).build();
            speechClient = new SpeechClient<RecognitionResponse>(speechRequestBuilder.build(), audioRecorder, credential);
        }
        return speechClient;
    }
}
