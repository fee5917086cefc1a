package com.amazon.mShop.net;

import java.net.URI;

/**
 * Decides which URIs may be fetched while the NetworkAccessManager guards the network.
 */
public interface NetworkAccessPolicy {

    NetworkAccessPolicy ALLOW_ALL = new NetworkAccessPolicy() {
        @Override
        public boolean isNetworkingAllowed(URI uri) {
            return true;
        }
    };

    boolean isNetworkingAllowed(URI uri);
}
