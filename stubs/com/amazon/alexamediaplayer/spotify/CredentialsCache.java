// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

public interface CredentialsCache {
    boolean containsCredentials();

    boolean containsCredentials(String username);

    String getUsername();

    String getCredentials();

    void storeCredentials(String username, String credentials);

    void purgeCredentialsCache();
}
