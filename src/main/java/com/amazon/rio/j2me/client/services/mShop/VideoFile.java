/*
 * Holds one video file's duration text, bit rate and media URL.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class VideoFile {
    public String duration;
    public int bitRate;
    public String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }
}
