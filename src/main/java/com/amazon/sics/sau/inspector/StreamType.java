package com.amazon.sics.sau.inspector;

/**
 * The kinds of file an inspection writes.
 */
public enum StreamType {
    DB_FILE, TEXT_FILE, CSV_FILE
}
