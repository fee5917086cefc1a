package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MiniArt of type "UrlArtSource": the art is an image at a URL.
 */
public class UrlMiniArt extends PlayerInfoMiniArt {

    @JsonProperty("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
