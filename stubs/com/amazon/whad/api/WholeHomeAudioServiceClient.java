// Stand-in for the whole-home-audio device service client, which this host does not have: no cluster is ever joined.
package com.amazon.whad.api;

import android.content.Context;

public class WholeHomeAudioServiceClient {
    private String mClusterId;

    public void initialize(Context context) {
    }

    public String getClusterId() {
        return mClusterId;
    }

    public void stopPlayers(String clusterId, String clientId) {
    }
}
