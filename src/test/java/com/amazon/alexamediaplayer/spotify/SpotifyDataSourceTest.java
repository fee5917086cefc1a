package com.amazon.alexamediaplayer.spotify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Spotify's samples go through the ring buffer to the player as little-endian bytes, in order,
 * also where the ring wraps round.
 */
public class SpotifyDataSourceTest {

    @Test
    public void samplesComeOutInOrderAcrossTheRingsEnd() {
        AudioDataCircularBuffer buffer = new AudioDataCircularBuffer(4);
        SpotifyDataSource source = new SpotifyDataSource(buffer, 8);

        assertEquals(3, buffer.write(new short[] {1, 2, 3}, 0, 3));
        byte[] first = new byte[4];
        assertEquals(4, source.read(first));
        assertArrayEquals(new byte[] {1, 0, 2, 0}, first);

        // two more samples: the second one is written at the start of the ring
        assertEquals(2, buffer.write(new short[] {0x0102, -1}, 0, 2));
        byte[] second = new byte[8];
        assertEquals(6, source.read(second));
        assertArrayEquals(new byte[] {3, 0, 2, 1, -1, -1, 0, 0}, second);
        assertEquals(0, buffer.size());
        assertEquals(0, source.read(new byte[4]));
    }

    @Test
    public void aFullRingTakesOnlyWhatFits() {
        AudioDataCircularBuffer buffer = new AudioDataCircularBuffer(2);

        assertEquals(2, buffer.write(new short[] {1, 2, 3}, 0, 3));
        assertEquals(0, buffer.write(new short[] {4}, 0, 1));
        assertEquals(2, buffer.size());
    }
}
