/*
 * Builds directive JSON messages from a namespace, name and payload through one helper, passes
 * them to the factory, casts each result to its expected class and reads its fields back. The
 * cases cover speech output, audio playback, expect-speech, local application actions and player
 * info turned into audio metadata. They also cover a shopping namespace that accepts any name, and
 * a name with no registered class, which must raise UnknownDirectiveException carrying that name.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.audiodata.ProviderInfo.ProviderIconType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.localapplication.LocalApplicationDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.shopping.ShoppingDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ExpectSpeechDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import amazon.speech.model.audioplayer.PlayDirective.PlayBehavior;

/**
 * Directives of the voice service become the SDK's directive objects: by name through the
 * registered classes, by namespace for shopping, and an unknown name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectiveFactoryTest {

    /**
     * The payload argument is spliced in as raw JSON text, not quoted, so callers pass an object
     * literal. Every message gets messageId m1 and dialogRequestId d1.
     */
    private static JSONObject message(String namespace, String name, String payload) throws JSONException {
        return new JSONObject("{\"directive\":{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"},\"payload\":" + payload + "}}");
    }

    @Test
    public void speakCarriesItsTokenContentIdAndPromptMetadata() throws Exception {
        // The ssml holds a metadata element with a promptId but no namespace element.
        SpeakDirective speak = (SpeakDirective) DirectiveFactory.getDirective(message("SpeechSynthesizer", "Speak",
                "{\"url\":\"cid:abc\",\"format\":\"AUDIO_MPEG\",\"token\":\"t1\",\"ssml\":"
                        + "\"<speak><metadata><promptId>NotUnderstood</promptId></metadata></speak>\"}"));

        assertEquals("d1", speak.getHeader().getDialogRequestId());
        assertEquals("t1", speak.getPayload().getToken());
        // The content ID is the url with its cid: prefix removed, so cid:abc gives abc.
        assertEquals("abc", speak.getContentID());
        assertEquals("NotUnderstood", speak.getPayload().getSsmlPromptId());
        // With no namespace element in the ssml, the getter gives null rather than an empty
        // string.
        assertNull(speak.getPayload().getSsmlNamespace());
    }

    @Test
    public void playMapsTheServiceBehaviorAndKeepsTheStream() throws Exception {
        PlayDirective play = (PlayDirective) DirectiveFactory.getDirective(message("AudioPlayer", "Play",
                "{\"playBehavior\":\"ENQUEUE\",\"audioItem\":{\"audioItemId\":\"item\",\"stream\":"
                        + "{\"url\":\"https://example.test/a.mp3\",\"token\":\"t2\",\"offsetInMilliseconds\":1500}}}"));

        // The service's ENQUEUE value is mapped to the library's WAIT_FOR_PREVIOUS_TO_COMPLETE
        // behaviour instead of being kept by name.
        assertEquals(PlayBehavior.WAIT_FOR_PREVIOUS_TO_COMPLETE, play.getPayload().getPlayBehavior());
        assertEquals("t2", play.getPayload().getAudioItem().getStream().getToken());
        // The stream's offsetInMilliseconds of 1500 is read back as a number.
        assertEquals(1500, play.getPayload().getAudioItem().getStream().getOffsetInMilliseconds());
        // For playback the content ID is the stream url itself, unchanged, unlike the cid:
        // stripping done for speech.
        assertEquals("https://example.test/a.mp3", play.getContentID());
    }

    @Test
    public void expectSpeechShoppingAndLocalApplicationAreBuilt() throws Exception {
        ExpectSpeechDirective expectSpeech = (ExpectSpeechDirective) DirectiveFactory.getDirective(
                message("SpeechRecognizer", "ExpectSpeech", "{\"timeoutInMilliseconds\":8000}"));
        assertEquals(8000, expectSpeech.getPayload().getTimeoutInMilliseconds());

        // Shopping is matched by namespace, so a made-up name such as Anything still yields a
        // ShoppingDirective.
        Directive shopping = DirectiveFactory.getDirective(message(DirectiveTypes.SHOPPING, "Anything", "{\"items\":[1]}"));
        assertTrue(shopping instanceof ShoppingDirective);
        // The shopping directive keeps the message's JSON, with its payload and the one-element
        // items array intact.
        assertEquals(1, ((ShoppingDirective) shopping).asJSONObject().getJSONObject("payload").getJSONArray("items").length());

        LocalApplicationDirective local = (LocalApplicationDirective) DirectiveFactory.getDirective(
                message("LocalApplication", "LocalApplication", "{\"type\":\"navigate\",\"properties\":{}}"));
        // getAction returns the payload as a JSON object, so its type field is read directly.
        assertEquals("navigate", local.getAction().getString("type"));
        // The dialog header keeps the namespace from the message header.
        assertEquals("LocalApplication", local.getDirectiveDialogHeader().getNamespace());
    }

    @Test
    public void unknownNameIsRefused() throws Exception {
        try {
            // SetAlert has no registered class, so the factory must throw before returning;
            // reaching fail() means it did not.
            DirectiveFactory.getDirective(message("Alerts", "SetAlert", "{}"));
            fail();
        } catch (UnknownDirectiveException e) {
            // The exception carries the directive name, not its namespace.
            assertEquals("SetAlert", e.getDirectiveClass());
        }
    }

    @Test
    public void playerInfoGivesTrackAndProviderMetadata() throws Exception {
        PlayerInfoDirective playerInfo = (PlayerInfoDirective) DirectiveFactory.getDirective(message("PlaybackController",
                "PlayerInfo", "{\"audioItemId\":\"Domain:Application:Sports:1\",\"infoText\":{\"title\":\"Scores\","
                        + "\"subText1\":\"Today\"},\"template\":{\"templateType\":\"MainArtTemplate\",\"art\":"
                        + "{\"artType\":\"UrlArtSource\",\"url\":\"https://example.test/art.png\"}},"
                        + "\"transport\":{\"layoutType\":\"MusicStationTransportLayout\"}}"));

        // The metadata is built from the payload's infoText, template art and transport layout.
        AudioPlayerMetadata metadata = playerInfo.getAudioMetadata();

        // The track title comes from infoText.title.
        assertEquals("Scores", metadata.getTrackInfo().getTitle());
        // The artwork URL comes from the template's art url.
        assertEquals("https://example.test/art.png", metadata.getTrackInfo().getArtworkURL());
        // The MusicStationTransportLayout layout type becomes the MUSIC_STATION control type.
        assertEquals(AudioPlayerMetadata.ControlType.MUSIC_STATION, metadata.getControlType());
        // A sports update arrives without a provider: the decorator names one, with its icon.
        assertEquals(ProviderIconType.SPORTS_UPDATE, metadata.getProviderInfo().getProviderIconType());
    }
}
