package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.configuration.Region;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Contains each of the different Sushi endpoints depending on region.
 */
public enum SushiEndpoint {
    NA("unagi-na.amazon.com", "na"),
    EU("unagi-eu.amazon.com", "eu"),
    FE("unagi-fe.amazon.com", "fe"),
    CN("unagi-cn.amazon.com", "cn"),
    ;

    private final String endpoint;
    private final String region;

    SushiEndpoint(final String endpoint, final String region) {
        this.endpoint = endpoint;
        this.region = region;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Always HTTPS on port 443, with the path /1/events/ followed by schemaName as given, without
     * escaping.
     */
    public URL getURL(final String schemaName) throws MalformedURLException {
       return new URL("https", endpoint, 443, "/1/events/" + schemaName);
    }

    /**
     * Fetches the {@link SushiEndpoint} which correlates to the name of a specific region.
     * @param region the region to fetch an endpoint for.
     * @return the endpoint representing the specific sushi region.
     */
    public static SushiEndpoint getEndpointFromRegion(Region region) {
        switch(region) {
            case NA:
                return NA;
            case EU:
                return EU;
            case FE:
                return FE;
            case CN:
                return CN;
            default:
                return NA;
        }
    }
}
