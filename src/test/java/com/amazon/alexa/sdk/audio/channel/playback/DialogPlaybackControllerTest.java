/*
 * Plays a Speak directive, whose attached content is ten short MP3 frames, through a dialog
 * playback controller, with timing driven by Robolectric's paused main looper. The test checks the
 * state right after the request and the offset after 200 ms of looper time. It then checks the
 * finished state and the listener calls once the clip and its trailing silence have run out.
 */
package com.amazon.alexa.sdk.audio.channel.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.alexa.sdk.audio.channel.dialog.DialogChannelHandler;
import com.amazon.alexa.sdk.audio.channel.playback.request.SpeakPlaybackRequest;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Alexa's speech, attached to a Speak directive, plays on the dialog channel: listeners hear it
 * start and end, and the channel reports the Speak token while it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogPlaybackControllerTest {

    /** Ten silent MPEG-2 Layer III frames, 24 kHz mono at 48 kbps: 24 ms each. */
    private static byte[] speech() {
        // 144 bytes per frame and ten frames give 1440 bytes, which at the documented 24 ms per
        // frame is 240 ms of audio.
        byte[] bytes = new byte[144 * 10];
        for (int frame = 0; frame < 10; frame++) {
            // Only the four header bytes at the start of each frame are set; the rest of every
            // frame stays zero.
            bytes[frame * 144] = (byte) 0xFF;
            bytes[frame * 144 + 1] = (byte) 0xF3;
            bytes[frame * 144 + 2] = (byte) 0x64;
            bytes[frame * 144 + 3] = (byte) 0xC4;
        }
        return bytes;
    }

    @Test
    public void speechPlaysToTheEnd() throws Exception {
        // Collects listener callbacks in order, so the final check also shows that no failure was
        // reported.
        final List<String> heard = new ArrayList<>();
        DialogPlaybackController controller = new DialogPlaybackController(new DialogChannelHandler());
        controller.registerListener(new DialogPlaybackListener() {
            @Override
            public void onStartPlaying() {
                heard.add("start");
            }

            @Override
            public void onStopPlaying() {
                heard.add("stop");
            }

            @Override
            public void onPlaybackFailure() {
                heard.add("failure");
            }
        });
        // The payload's url names content id s1, and its token is the one the status must report;
        // the audio bytes are attached to the directive just after.
        SpeakDirective speak = (SpeakDirective) DirectiveFactory.getDirective(new JSONObject(
                "{\"directive\":{\"header\":{\"namespace\":\"SpeechSynthesizer\",\"name\":\"Speak\"},"
                        + "\"payload\":{\"url\":\"cid:s1\",\"token\":\"speak-token\"}}}"));
        speak.setAttachedContent(speech());

        controller.playRequest(new SpeakPlaybackRequest(speak));

        // The status is PLAYING as soon as playRequest returns, before the looper runs at all.
        assertEquals(PlayerActivity.PLAYING, controller.getPlaybackStatus().getPlayerActivity());
        assertEquals("speak-token", controller.getPlaybackStatus().getToken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The reported offset follows the looper's simulated clock, so 200 ms idled reads as
        // exactly 200.
        assertEquals(200, controller.getPlaybackStatus().getOffsetInMilliseconds());

        // The clip (240 ms) and the silence after it (96 ms) play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 400 ms idled in total passes the 240 + 96 = 336 ms that the clip and the silence take.
        assertEquals(PlayerActivity.FINISHED, controller.getPlaybackStatus().getPlayerActivity());
        assertEquals("[start, stop]", heard.toString());
    }
}
