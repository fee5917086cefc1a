package com.amazon.rio.j2me.client.codec;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Encoders of the built-in Rio types, in the wire forms that {@link DefaultDecoder} describes.
 */
public final class DefaultEncoder {

    private static final Encoder<String> STRING = new Encoder<String>() {
        public void encode(String value, DataOutputStream out) throws IOException {
            writeBytes(value.getBytes("UTF-8"), out);
        }
    };

    private static final Encoder<Boolean> BOOLEAN = new Encoder<Boolean>() {
        public void encode(Boolean value, DataOutputStream out) throws IOException {
            out.writeBoolean(value.booleanValue());
        }
    };

    private static final Encoder<byte[]> OCTET_ARRAY = new Encoder<byte[]>() {
        public void encode(byte[] value, DataOutputStream out) throws IOException {
            writeBytes(value, out);
        }
    };

    private DefaultEncoder() {
    }

    public static Encoder<String> getStringInstance() {
        return STRING;
    }

    public static Encoder<Boolean> getBooleanInstance() {
        return BOOLEAN;
    }

    public static Encoder<byte[]> getOctetArrayInstance() {
        return OCTET_ARRAY;
    }

    /**
     * An integer between min and max inclusive, written as its offset from min in as few bytes as
     * the range needs. A value outside the range is refused.
     */
    public static Encoder<Integer> getIntegerInstance(final long min, final long max) {
        final int width = widthOf(min, max);
        return new Encoder<Integer>() {
            public void encode(Integer value, DataOutputStream out) throws IOException {
                final long v = value.longValue();
                if (v < min || v > max) {
                    throw new IOException("integer " + v + " outside " + min + ".." + max);
                }
                final long offset = v - min;
                for (int shift = (width - 1) * 8; shift >= 0; shift -= 8) {
                    out.writeByte((int) (offset >>> shift));
                }
            }
        };
    }

    /**
     * The ordinal of an enumeration of count values, in one byte.
     */
    public static Encoder<Integer> getEnumInstance(final int count) {
        return new Encoder<Integer>() {
            public void encode(Integer value, DataOutputStream out) throws IOException {
                final int ordinal = value.intValue();
                if (ordinal < 0 || ordinal >= count) {
                    throw new IOException("enumeration value " + ordinal + " not in 0.." + (count - 1));
                }
                out.writeByte(ordinal);
            }
        };
    }

    /**
     * An array: its element count, then each element.
     */
    public static <T> Encoder<List<T>> getArrayInstance(final Encoder<T> elementEncoder) {
        return new Encoder<List<T>>() {
            public void encode(List<T> value, DataOutputStream out) throws IOException {
                out.writeInt(value.size());
                for (T element : value) {
                    elementEncoder.encode(element, out);
                }
            }
        };
    }

    /**
     * Bytes needed for the offsets of the range min..max.
     */
    static int widthOf(long min, long max) {
        final long span = max - min;
        if (span >= 0 && span < 0x100L) {
            return 1;
        } else if (span >= 0 && span < 0x10000L) {
            return 2;
        } else if (span >= 0 && span <= 0xFFFFFFFFL) {
            return 4;
        }
        return 8;
    }

    private static void writeBytes(byte[] bytes, DataOutputStream out) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
