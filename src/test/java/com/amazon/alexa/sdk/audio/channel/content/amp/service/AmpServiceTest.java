package com.amazon.alexa.sdk.audio.channel.content.amp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.alexa.sdk.audio.AudioChannelManager;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlayPlaybackRequest;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.alexa.sdk.settings.AlexaSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * An AudioPlayer Play directive with attached MP3 content goes through the SDK's content channel to
 * the media player service, which plays it; pause, resume and skipping to an enqueued track go the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmpServiceTest {

    @Test
    public void contentChannelPlaysPausesAndResumesAttachedAudio() throws Exception {
        // as the app's Alexa SDK service (AlexaSdk) does before the SDK is used
        AlexaSettings.INSTANCE.setProvider(RuntimeEnvironment::getApplication, true);
        // Android's runtime always has a default handler, which the service's crash handler wraps
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        ContentPlaybackController controller = AudioChannelManager.INSTANCE.getContentPlaybackController();

        controller.playRequest(new PlayPlaybackRequest(play("REPLACE_ALL", "song1", "t1")));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<AmpService> service = Robolectric.buildService(AmpService.class, started).create().startCommand(0, 1);

        awaitStatus(controller, PlayerActivity.PLAYING, "t1");

        controller.pause();
        awaitStatus(controller, PlayerActivity.STOPPED, "t1");

        controller.resume();
        awaitStatus(controller, PlayerActivity.PLAYING, "t1");

        // an enqueued track waits; skipping to the next ends the current one and plays it
        controller.playRequest(new PlayPlaybackRequest(play("ENQUEUE", "song2", "t2")));
        controller.skipToNext();
        awaitStatus(controller, PlayerActivity.PLAYING, "t2");

        service.destroy();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void trackPausedByUserAfterInterruptionStaysPausedWhenInterruptionEnds() throws Exception {
        AlexaSettings.INSTANCE.setProvider(RuntimeEnvironment::getApplication, true);
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        ContentPlaybackController controller = AudioChannelManager.INSTANCE.getContentPlaybackController();

        controller.playRequest(new PlayPlaybackRequest(play("REPLACE_ALL", "song3", "t3")));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<AmpService> service = Robolectric.buildService(AmpService.class, started).create().startCommand(0, 1);
        awaitStatus(controller, PlayerActivity.PLAYING, "t3");

        // an interruption pauses the track; the user then resumes it and pauses it again
        controller.interrupt();
        awaitStatus(controller, PlayerActivity.STOPPED, "t3");
        controller.resume();
        awaitStatus(controller, PlayerActivity.PLAYING, "t3");
        controller.pause();
        awaitStatus(controller, PlayerActivity.STOPPED, "t3");

        // the end of the interruption leaves the user's pause in place
        controller.resumeIfInterrupted();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PlayerActivity.STOPPED, controller.getPlaybackStatus().getPlayerActivity());

        service.destroy();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /** A Play directive as the SDK parses it, with MP3 content attached under its content id. */
    private static PlayDirective play(String playBehavior, String contentId, String token) throws Exception {
        PlayDirective play = (PlayDirective) DirectiveFactory.getDirective(new JSONObject(
                "{\"directive\":{\"header\":{\"namespace\":\"AudioPlayer\",\"name\":\"Play\",\"messageId\":\"m1\","
                        + "\"dialogRequestId\":\"d1\"},\"payload\":{\"playBehavior\":\"" + playBehavior + "\",\"audioItem\":"
                        + "{\"audioItemId\":\"item\",\"stream\":{\"url\":\"cid:" + contentId + "\",\"token\":\"" + token
                        + "\",\"offsetInMilliseconds\":0}}}}}"));
        play.setAttachedContent(mp3Frames(400));
        return play;
    }

    /** MPEG-1 Layer III frames at 128 kbit/s and 44.1 kHz, 26 ms each. */
    private static byte[] mp3Frames(int count) {
        int frameSize = 417;
        byte[] data = new byte[count * frameSize];
        for (int i = 0; i < count; i++) {
            data[i * frameSize] = (byte) 0xFF;
            data[i * frameSize + 1] = (byte) 0xFB;
            data[i * frameSize + 2] = (byte) 0x90;
        }
        return data;
    }

    /** The player runs on its own thread; its state reaches the controller through the main looper. */
    private static void awaitStatus(ContentPlaybackController controller, PlayerActivity activity, String token)
            throws InterruptedException {
        for (int i = 0; i < 200 && (controller.getPlaybackStatus().getPlayerActivity() != activity
                || !token.equals(controller.getPlaybackStatus().getToken())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity, controller.getPlaybackStatus().getPlayerActivity());
        assertEquals(token, controller.getPlaybackStatus().getToken());
    }
}
