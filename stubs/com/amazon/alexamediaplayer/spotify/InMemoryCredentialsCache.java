// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

public class InMemoryCredentialsCache implements CredentialsCache {
    private String mUsername;
    private String mCredentials;

    @Override
    public synchronized boolean containsCredentials() {
        return mCredentials != null;
    }

    @Override
    public synchronized boolean containsCredentials(String username) {
        return mCredentials != null && username != null && username.equals(mUsername);
    }

    @Override
    public synchronized String getUsername() {
        return mUsername;
    }

    @Override
    public synchronized String getCredentials() {
        return mCredentials;
    }

    @Override
    public synchronized void storeCredentials(String username, String credentials) {
        mUsername = username;
        mCredentials = credentials;
    }

    @Override
    public synchronized void purgeCredentialsCache() {
        mUsername = null;
        mCredentials = null;
    }
}
