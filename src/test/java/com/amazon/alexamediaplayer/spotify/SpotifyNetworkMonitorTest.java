package com.amazon.alexamediaplayer.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.collect.Range;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The Spotify commander, built and started as the media player does for a Spotify configuration,
 * registers its network monitor when a login starts the SDK; each connectivity change then
 * reaches the SDK's loop as a connectivity command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpotifyNetworkMonitorTest {

    @Test
    public void loginRegistersMonitorAndConnectivityChangesReachTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the SDK's native library is not on this host: the loop thread stops at loading it
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });

        // as AlexaMediaPlayer builds the commander and starts it (spotifyStartUp)
        SpotifyCommander commander = new SpotifyCommander(SpotifyConfiguration.builder().displayName("Kitchen")
                .modelName("Phone").libraryVariant(LibraryVariant.ESDK32).guestConnectPortRange(Range.closed(4070, 4080))
                .build());
        commander.init(app, null, new Handler(Looper.getMainLooper()), new InMemoryCredentialsCache(), null,
                new SpotifyDeviceDataManager(commander));
        assertTrue(monitors(app).isEmpty());

        // AlexaMediaPlayer.spotifyQuickLogin
        commander.loginBlob("user", "blob");
        assertEquals(1, monitors(app).size());
        assertEquals(List.of("WIRELESS"), connectionTypesQueued());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("WIRELESS", "NONE"), connectionTypesQueued());

        commander.shutDown();
        assertTrue(monitors(app).isEmpty());
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    private static List<Object> monitors(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof SpotifyNetworkMonitor
                        && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION))
                .collect(Collectors.toList());
    }

    /** The types the monitor set, each one followed by the connectivity command queued on the SDK's loop. */
    private static List<String> connectionTypesQueued() {
        List<String> types = ShadowLog.getLogsForTag(AMPLogger.tagForClass(SpotifyNetworkMonitor.class)).stream()
                .filter(log -> log.msg.startsWith("Setting Spotify Connection Type: "))
                .map(log -> log.msg.substring("Setting Spotify Connection Type: ".length()))
                .collect(Collectors.toList());
        long queued = ShadowLog.getLogsForTag(AMPLogger.tagForClass(SpotifyEventLoopThread.class)).stream()
                .filter(log -> log.msg.equals("Enqueuing command: SetConnectivityCommand")).count();
        assertEquals(types.size(), queued);
        return types;
    }
}
