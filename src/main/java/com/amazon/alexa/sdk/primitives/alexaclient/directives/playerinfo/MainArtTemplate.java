package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Map;

/**
 * Template of type "MainArtTemplate": a large piece of art, built like the MiniArt from its
 * "artType" tag.
 */
public class MainArtTemplate extends PlayerInfoTemplate {

    private PlayerInfoMiniArt mArt;

    public PlayerInfoMiniArt getArt() {
        return mArt;
    }

    @JsonSetter("art")
    private void setArt(Map<String, Object> artMap) {
        if (artMap == null) {
            return;
        }
        mArt = PlayerInfoMiniArt.setArtSource(artMap);
    }
}
