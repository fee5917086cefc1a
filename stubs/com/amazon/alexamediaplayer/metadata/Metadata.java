package com.amazon.alexamediaplayer.metadata;

/** One metadata entry of a stream: its key and value. */
public class Metadata {
    public final String first;
    public final String second;

    public Metadata(String key, String value) {
        first = key;
        second = value;
    }
}
