// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.parser;

import okhttp3.OkHttpClient;

final class OkHttpFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpFactory() {
    }

    static OkHttpClient getOkHttpClient(boolean useBackingServer) {
        return CLIENT;
    }
}
