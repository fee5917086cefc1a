package com.amazon.shop.android.apps;

/**
 * The music store app, opening an album.
 */
public class AmazonMp3AlbumProxy extends AmazonMp3Proxy {
}
