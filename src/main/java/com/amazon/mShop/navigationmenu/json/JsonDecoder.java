package com.amazon.mShop.navigationmenu.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Json decoder used to decode a json response.
 *
 * @param <T> the type of response data.
 */
public abstract class JsonDecoder<T>
{

    /**
     * Create instance of a response from a given Json reader.
     *
     * @param reader the Json reader.
     * @return the response.
     * @throws IOException
     */
    public abstract T createFromJsonReader(JsonReader reader) throws IOException;

    /**
     * Reads exactly one value of any JSON type. A JSON null, and any token not listed below,
     * yields null; unlisted tokens are skipped. Objects and arrays recurse, so nesting depth is
     * limited only by the stack.
     */
    private static Serializable readValue(JsonReader reader) throws IOException
    {
        Serializable result = null;

        JsonToken token = reader.peek();
        switch (token)
        {
            case BEGIN_OBJECT:
                result = readObject(reader);
                break;
            case BEGIN_ARRAY:
                result = readArray(reader);
                break;
            case NULL:
                reader.nextNull();
                break;
            case BOOLEAN:
                result = reader.nextBoolean();
                break;
            case STRING:
                result = reader.nextString();
                break;
            case NUMBER:
                // Every JSON number becomes a Double, so 42 comes back as 42.0 and integers above
                // 2^53 lose precision.
                result = reader.nextDouble();
                break;
            default:
                reader.skipValue();
        }

        return result;
    }

    /**
     * Read a Json object form a given reader.
     *
     * @param reader the reader.
     * @return the object.
     * @throws IOException
     */
    public static HashMap<String, Serializable> readObject(JsonReader reader) throws IOException
    {
        HashMap<String, Serializable> result = new HashMap<String, Serializable>();
        reader.beginObject();

        // Holds the key read on one pass for the value read on the next. It is reset after each
        // put, so a value with no name before it is stored under the null key.
        String name = null;
        readLoop:
        while (reader.hasNext())
        {
            JsonToken token = reader.peek();
            switch (token)
            {
                case NAME:
                    name = reader.nextName();
                    break;
                case BEGIN_OBJECT:
                case BEGIN_ARRAY:
                case STRING:
                case NUMBER:
                case BOOLEAN:
                case NULL:
                    // For a duplicate key, the later value replaces the earlier one.
                    result.put(name, readValue(reader));
                    name = null;
                    break;
                default:
                    // Stop reading on any unexpected token.
                    break readLoop;
            }
        }

        // hasNext is false at END_OBJECT, so a normal loop exit leaves exactly the token that
        // endObject consumes.
        reader.endObject();
        return result;
    }

    private static ArrayList<Serializable> readArray(JsonReader reader) throws IOException
    {
        ArrayList<Serializable> result = new ArrayList<Serializable>();
        reader.beginArray();

        readLoop:
        while (reader.hasNext())
        {
            JsonToken token = reader.peek();
            switch (token)
            {
                case BEGIN_OBJECT:
                case BEGIN_ARRAY:
                case STRING:
                case NUMBER:
                case BOOLEAN:
                case NULL:
                    result.add(readValue(reader));
                    break;
                default:
                    // Stop reading on any unexpected token.
                    break readLoop;
            }
        }

        reader.endArray();
        return result;
    }

}
