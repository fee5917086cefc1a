/*
 * Encodes values with DefaultEncoder into a byte array and decodes them with DefaultDecoder. It
 * checks the exact bytes of ranged integers and strings, the IOException thrown for values outside
 * their range in either direction, and the callbacks an array decode makes to its listener.
 */
package com.amazon.rio.j2me.client.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The wire rules of the built-in types that every request and response rests on.
 */
public class DefaultCodecTest {

    /**
     * Returns exactly the bytes one encode call writes for the value.
     */
    private static <T> byte[] bytes(Encoder<T> encoder, T value) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.encode(value, new DataOutputStream(out));
        return out.toByteArray();
    }

    private static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void integersTakeTheBytesTheirRangeNeedsAndComeBack() throws IOException {
        // The range 1..12 fits in one byte, and 12 is sent as 11, its offset from the minimum 1.
        // The range 0..1000 takes two bytes, and the full int range takes four.
        assertArrayEquals(new byte[] {11}, bytes(DefaultEncoder.getIntegerInstance(1, 12), 12));
        assertEquals(2, bytes(DefaultEncoder.getIntegerInstance(0, 1000), 5).length);
        // A negative value in the full range still takes four bytes and decodes back to -5.
        final byte[] wide = bytes(DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE), -5);
        assertEquals(4, wide.length);
        assertEquals(Integer.valueOf(-5),
                DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in(wide), null));
    }

    @Test
    public void valuesOutsideTheirRangeAreRefusedBothWays() throws IOException {
        try {
            // 13 is above the maximum 12, so encoding it fails.
            bytes(DefaultEncoder.getIntegerInstance(1, 12), 13);
            fail();
        } catch (IOException expected) {
        }
        try {
            // An enum of two values refuses the byte 2 on decode.
            DefaultDecoder.getEnumInstance(2).decode(in(new byte[] {2}), null);
            fail();
        } catch (IOException expected) {
        }
        try {
            // A length prefix of four 0xFF bytes reads as -1 and is refused.
            DefaultDecoder.getStringInstance().decode(in(new byte[] {-1, -1, -1, -1}), null);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void stringsAreUtf8WithTheirByteLength() throws IOException {
        final byte[] b = bytes(DefaultEncoder.getStringInstance(), "caf\u00e9");
        // The 4-byte big-endian prefix counts UTF-8 bytes, not characters. "café" has 4
        // characters, but é takes two bytes, so the prefix is 5.
        assertArrayEquals(new byte[] {0, 0, 0, 5, 'c', 'a', 'f', (byte) 0xc3, (byte) 0xa9}, b);
        assertEquals("caf\u00e9", DefaultDecoder.getStringInstance().decode(in(b), null));
    }

    @Test
    public void anArrayTellsItsListenerTheSizeThenEachElementByIndex() throws IOException {
        final byte[] b = bytes(DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance()), Arrays.asList("a", "b"));
        final List<String> events = new ArrayList<String>();
        // The listener hears the size first, then each element with its index in fieldPath[0].
        // Elsewhere decode is passed a null listener.
        final List<String> decoded = DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in(b),
                new StreamedResponseListener() {
                    public void aboutToReceiveArrayOfSize(int size, int[] fieldPath) {
                        events.add("size " + size);
                    }

                    public void receivedObject(Object o, int[] fieldPath) {
                        events.add(o + "@" + fieldPath[0]);
                    }
                });
        assertEquals(Arrays.asList("a", "b"), decoded);
        assertEquals(Arrays.asList("size 2", "a@0", "b@1"), events);
    }
}
