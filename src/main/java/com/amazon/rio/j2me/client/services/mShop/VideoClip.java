/*
 * Holds a clip's ids, title and slate image with its size, plus a raw List of video files, whose
 * getter is the only one.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class VideoClip {
    public String clipId;
    public String segmentId;
    public String title;
    public String slateImageUrl;
    public Integer slateImageWidth;
    public Integer slateImageHeight;
    public List videoFiles;

    public List getVideoFiles() {
        return videoFiles;
    }
}
