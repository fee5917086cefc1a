package com.amazon.alexamediaplayer.spotify;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The file buffer holds its capacity in frames of 16-bit PCM, writes only what fits now, and
 * takes nothing once the track has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioDataFileBufferTest {

    @Test
    public void writesOnlyWhatFitsAndNothingAfterTheTrackEnds() {
        // 4 mono frames of 16-bit PCM: 8 bytes
        AudioDataFileBuffer buffer = new AudioDataFileBuffer(4, AudioFormat.CHANNEL_OUT_MONO);
        assertEquals(8, buffer.capacity());

        assertEquals(6, buffer.write(new byte[6], 0, 6));
        assertEquals(6, buffer.size());
        assertEquals(2, buffer.write(new byte[6], 0, 6));
        assertEquals(0, buffer.write(new byte[1], 0, 1));

        buffer.endTrack();
        assertEquals(0, buffer.write(new byte[1], 0, 1));
    }
}
