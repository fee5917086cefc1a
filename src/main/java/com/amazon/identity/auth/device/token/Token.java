package com.amazon.identity.auth.device.token;

import java.util.Map;

/**
 * A credential kept for an account: its type names it, its data is what is stored.
 */
public interface Token {

    String getType();

    String getDirectedId();

    Map<String, String> getData();

    boolean hasExpired();
}
