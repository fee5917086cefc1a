package com.amazon.shop.android.apps;

/**
 * The music store app, opening a track or an artist.
 */
public class AmazonMp3SearchProxy extends AmazonMp3Proxy {
}
