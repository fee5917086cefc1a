package com.amazon.alexa.sdk.audio.audiodata;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.google.common.base.MoreObjects;

import java.io.Serializable;

/**
 * Track Info contains metadata corresponding to the track being rendered.
 */
public class TrackInfo implements Serializable {

    /** Track Title */
    private final String mTitle;

    /** Artist for the track. */
    private final String mArtist;

    /** Album Title if the track is part of an album. */
    private final String mAlbumTitle;

    /** Image URL for the Track. */
    private final String mArtworkURL;

    /** Background Image URL for the track. */
    private final String mBackgroundImageURL;


    /**
     * Default constructor.
     */
    public TrackInfo() {
        // All fields stay null. unescape returns null for null input, so no HTML parsing happens
        // here.
        this(null, null, null, null, null);
    }

    /**
     * Constructor.
     *
     * @param title                  Title of the track.
     * @param artist                 Artist of the track.
     * @param albumTitle             Title of the album.
     * @param artworkURL             Url of the track artwork.
     * @param artworkBackgroundURL   Background URL for the artwork.
     */
    public TrackInfo(String title,
                        String artist,
                        String albumTitle,
                        String artworkURL,
                        String artworkBackgroundURL) {
        // Only the text fields are unescaped. For example, a title of "Rock &amp; Roll" is stored
        // as "Rock & Roll". The two URLs are stored exactly as given, so escapes in them are kept.
        mTitle = unescape(title);
        mArtist = unescape(artist);
        mAlbumTitle = unescape(albumTitle);
        mArtworkURL = artworkURL;
        mBackgroundImageURL = artworkBackgroundURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbumTitle() {
        return mAlbumTitle;
    }

    public String getArtworkURL() {
        return mArtworkURL;
    }

    public String getBackgroundImageURL() {
        return mBackgroundImageURL;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mTitle", mTitle)
                .add("mArtist", mArtist)
                .add("mAlbumTitle", mAlbumTitle)
                .add("mArtworkURL", mArtworkURL)
                .add("mBackgroundImageURL", mBackgroundImageURL)
                .toString();
    }

    /**
     * Interprets input as an escaped HTML string and returns the unescaped version.
     * @param toUnescape String to be unescaped.
     * @return Unescaped string after removing escape characters.
     */
    private String unescape(String toUnescape) {
        // Null passes through unchanged, so every getter of this class may return null.
        if (toUnescape == null) {
            return null;
        }

        Spanned spanned = null;
        // From API 24 the single-argument fromHtml is deprecated. FROM_HTML_MODE_LEGACY keeps the
        // same parsing on both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(toUnescape, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(toUnescape);
        }

        // Only the text is kept; markup such as <b> tags is dropped along with its spans.
        return spanned.toString();
    }
}
