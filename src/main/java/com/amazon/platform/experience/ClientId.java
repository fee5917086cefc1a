package com.amazon.platform.experience;

import java.util.UUID;

/**
 * Ids of this client (one per process) and of its interactions.
 */
final class ClientId {
    private static final String CLIENT_ID = UUID.randomUUID().toString();

    private ClientId() {
    }

    static String getId() {
        return CLIENT_ID;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }
}
