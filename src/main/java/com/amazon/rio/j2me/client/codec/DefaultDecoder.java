package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.ApplicationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Decoders of the built-in Rio types, the counterparts of {@link DefaultEncoder}, and the reading
 * of the error flag that starts every reply.
 *
 * <p>Wire forms: a boolean is one byte; a string is its UTF-8 length as an int, then the bytes; an
 * octet array is its length as an int, then the bytes; an integer is its offset from the lower
 * bound, unsigned, in 1, 2, 4 or 8 bytes as the range needs; an enumeration is its ordinal in one
 * byte; an array is its element count as an int, then the elements.
 */
public final class DefaultDecoder {

    private static final Decoder<String> STRING = new Decoder<String>() {
        public String decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
            return new String(readBytes(in), "UTF-8");
        }
    };

    private static final Decoder<Boolean> BOOLEAN = new Decoder<Boolean>() {
        public Boolean decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
            return Boolean.valueOf(in.readBoolean());
        }
    };

    private static final Decoder<byte[]> OCTET_ARRAY = new Decoder<byte[]>() {
        public byte[] decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
            return readBytes(in);
        }
    };

    private DefaultDecoder() {
    }

    public static Decoder<String> getStringInstance() {
        return STRING;
    }

    public static Decoder<Boolean> getBooleanInstance() {
        return BOOLEAN;
    }

    public static Decoder<byte[]> getOctetArrayInstance() {
        return OCTET_ARRAY;
    }

    /**
     * An integer between min and max inclusive; a value outside them means the stream is corrupt.
     */
    public static Decoder<Integer> getIntegerInstance(final long min, final long max) {
        final int width = DefaultEncoder.widthOf(min, max);
        return new Decoder<Integer>() {
            public Integer decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
                long offset = 0;
                for (int i = 0; i < width; i++) {
                    offset = (offset << 8) | in.readUnsignedByte();
                }
                final long value = min + offset;
                if (value < min || value > max || value != (int) value) {
                    throw new IOException("integer " + value + " outside " + min + ".." + max);
                }
                return Integer.valueOf((int) value);
            }
        };
    }

    /**
     * The ordinal of an enumeration of count values.
     */
    public static Decoder<Integer> getEnumInstance(final int count) {
        return new Decoder<Integer>() {
            public Integer decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
                final int ordinal = in.readUnsignedByte();
                if (ordinal >= count) {
                    throw new IOException("enumeration value " + ordinal + " not below " + count);
                }
                return Integer.valueOf(ordinal);
            }
        };
    }

    /**
     * An array read into a Vector. A listener is told the size first, then each element with its
     * index as the field path; the elements themselves are decoded without one.
     */
    public static <T> Decoder<Vector<T>> getArrayInstance(final Decoder<T> elementDecoder) {
        return new Decoder<Vector<T>>() {
            public Vector<T> decode(DataInputStream in, StreamedResponseListener listener) throws IOException {
                final int size = readLength(in);
                if (listener != null) {
                    listener.aboutToReceiveArrayOfSize(size, new int[0]);
                }
                final Vector<T> result = new Vector<T>(Math.min(size, 1024));
                for (int i = 0; i < size; i++) {
                    final T element = elementDecoder.decode(in, null);
                    result.addElement(element);
                    if (listener != null) {
                        listener.receivedObject(element, new int[] {i});
                    }
                }
                return result;
            }
        };
    }

    /**
     * Reads the flag that starts every reply: true when an application error follows instead of
     * the response.
     */
    public static boolean isErrorResponse(DataInputStream in) throws IOException {
        return in.readBoolean();
    }

    /**
     * Reads the error that follows a true error flag: its code, then its message.
     */
    public static ApplicationException decodeApplicationException(DataInputStream in) throws IOException {
        final String errorCode = STRING.decode(in, null);
        final String message = STRING.decode(in, null);
        return new ApplicationException(errorCode, message);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        final byte[] bytes = new byte[readLength(in)];
        in.readFully(bytes);
        return bytes;
    }

    private static int readLength(DataInputStream in) throws IOException {
        final int length = in.readInt();
        if (length < 0) {
            throw new IOException("negative length " + length);
        }
        return length;
    }
}
