package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

/**
 * MiniArt of type "BannerArtSource". It carries no URL and no icon id.
 */
public class BannerMiniArt extends PlayerInfoMiniArt {
}
