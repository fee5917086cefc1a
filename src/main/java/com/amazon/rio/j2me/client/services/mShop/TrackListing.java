/*
 * One track of a listing: title, duration and track number as strings, plus a media URL, each read
 * through its getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class TrackListing {

  public TrackListing() {
  }

  public String title;
  public String duration;
  public String trackNumber;
  public String mediaUrl;

  public final String getMediaUrl() {
    return mediaUrl;
  }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }
}
