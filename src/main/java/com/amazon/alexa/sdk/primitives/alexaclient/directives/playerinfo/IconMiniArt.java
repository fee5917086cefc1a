package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MiniArt of type "IconArtSource": the art is an icon that the client holds, named by its id.
 */
public class IconMiniArt extends PlayerInfoMiniArt {

    @JsonProperty("iconId")
    private String mIconId;

    public IconMiniArt() {
    }

    public IconMiniArt(String iconId) {
        mIconId = iconId;
        setArtSourceType(ArtSourceType.ICON);
    }

    public String getIconId() {
        return mIconId;
    }
}
