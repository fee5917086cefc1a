/*
 * Works out what kind of playlist a media URL points to from two signals: the URL text and the
 * HTTP Content-Type the server reports. collectDataTypes checks the URL first; a URL starting with
 * "cid" ends the work with no network request, otherwise the URL is opened and its Content-Type
 * header is matched against a table. Both results go back together in a ConfidenceStorage so the
 * caller can weigh them against each other.
 */
package com.amazon.alexamediaplayer.parser;

import android.net.Uri;
import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.common.base.CharMatcher;

import java.util.Locale;

public class PlaylistTypeCollector {
    private final static String TAG = AMPLogger.tagForClass(PlaylistTypeCollector.class);
    private static final String CID_PREFIX = "cid";
    private static final String SLASH = "/";

    /**
     * Matched as substrings anywhere in the URL, and the first entry in array order wins, so
     * "Tune.ashx" also matches when it sits in a query string.
     */
    private final Extension[] EXTENSIONS_PLAYLIST = {
            new Extension(".m3u8", PlaylistDeterminator.PlaylistType.PL_M3U),
            new Extension(".m3u", PlaylistDeterminator.PlaylistType.PL_M3U),
            new Extension("Tune.ashx", PlaylistDeterminator.PlaylistType.PL_M3U),
            new Extension(".pls", PlaylistDeterminator.PlaylistType.PL_PLS),
    };
    private final AllowedHeader[] ALLOWED_HEADER = {
            new AllowedHeader("text", "", PlaylistDeterminator.PlaylistType.PL_UNKNOWN),
            new AllowedHeader("application", "vnd.apple.mpegurl", PlaylistDeterminator.PlaylistType.PL_HLS),
            new AllowedHeader("application", "x-mpegurl", PlaylistDeterminator.PlaylistType.PL_M3U),
            new AllowedHeader("application", "pls+xml", PlaylistDeterminator.PlaylistType.PL_PLS),
            new AllowedHeader("audio", "x-mpegurl", PlaylistDeterminator.PlaylistType.PL_M3U),
            new AllowedHeader("audio", "mpegurl", PlaylistDeterminator.PlaylistType.PL_M3U),
            new AllowedHeader("audio", "scpls", PlaylistDeterminator.PlaylistType.PL_PLS),
            new AllowedHeader("audio", "x-scpls", PlaylistDeterminator.PlaylistType.PL_PLS),
    };

    public ConfidenceStorage collectDataTypes(String url, MonitorableHttpDataSource dataSource) throws HttpDataSource.HttpDataSourceException {
        ConfidenceStorage dataStorage = new ConfidenceStorage();
        // The extension is worked out first because a CID result makes the header lookup
        // unnecessary.
        dataStorage.extension = checkPlaylistExtension(url);
        // A CID reports PL_CID for both fields, so getContentType never opens the data source for
        // it.
        if (dataStorage.extension == PlaylistDeterminator.PlaylistType.PL_CID) {
            dataStorage.contentType = PlaylistDeterminator.PlaylistType.PL_CID;
            return dataStorage;
        }
        dataStorage.contentType = checkPlaylistContentType(url, dataSource);
        return dataStorage;
    }

    PlaylistDeterminator.PlaylistType checkPlaylistExtension(String url) {
        PlaylistDeterminator.PlaylistType extensionType = PlaylistDeterminator.PlaylistType.PL_FAIL;

        // A CID takes priority even when the URL also contains a playlist extension.
        if (isCID(url)) {
            Log.d(TAG, "Playlist type CID.");
            extensionType = PlaylistDeterminator.PlaylistType.PL_CID;

        } else {
            for (int i = 0; i < EXTENSIONS_PLAYLIST.length; i++) {
                if (url.contains(EXTENSIONS_PLAYLIST[i].name)) {
                    extensionType = EXTENSIONS_PLAYLIST[i].type;
                    break;
                }
            }
            // No extension matched, but the URL is not a CID either, so it defaults to a stream
            // until the content type suggests otherwise.
            if (extensionType == PlaylistDeterminator.PlaylistType.PL_FAIL) {
                // if PlaylistTypeCollector fail with extension but there is no cid at the beginning
                // then it should be treated as a stream unless http content-type suggest otherwise
                extensionType = PlaylistDeterminator.PlaylistType.PL_STREAM;
            }
            Log.d(TAG, "PlaylistType by extension is " + extensionType);
        }
        return extensionType;
    }

    PlaylistDeterminator.PlaylistType checkPlaylistContentType(String url, MonitorableHttpDataSource dataSource) throws HttpDataSource.HttpDataSourceException {
        PlaylistDeterminator.PlaylistType headerType = PlaylistDeterminator.PlaylistType.PL_FAIL;

        String contentType = getContentType(url, dataSource);
        Log.d(TAG, "checkPlaylistContentType contentType " + contentType);
        // Content types without a slash skip the table. A null content type, which comes back when
        // the URL fails validation, leaves PL_FAIL.
        if (contentType != null && contentType.contains("/")) {
            // Only the text after the first slash is used as the subtype. Parameters stay
            // attached, so "audio/x-mpegurl; charset=utf-8" gives media "x-mpegurl;
            // charset=utf-8", which still matches through contains.
            String[] types = contentType.split("/");
            String content = types[0];
            String media = types[1];

            for (int i = 0; i < ALLOWED_HEADER.length; i++) {
                String allowedContent = ALLOWED_HEADER[i].content;
                String allowedMedia = ALLOWED_HEADER[i].media;
                // Both parts use containment rather than equality, so "x-scpls" matches the
                // earlier "scpls" row; both rows give PL_PLS.
                if (content.contains(allowedContent) && media.contains(allowedMedia)) {
                    headerType = ALLOWED_HEADER[i].type;
                    break;
                }
            }
            if (headerType == PlaylistDeterminator.PlaylistType.PL_FAIL) {
                // we do not support parsing the specified headers as playlists so we will assume it
                // is a stream.
                headerType = PlaylistDeterminator.PlaylistType.PL_STREAM;
            }

        } else if(contentType != null){
            // content type has no subtype so it should be treated as a stream
            headerType = PlaylistDeterminator.PlaylistType.PL_STREAM;
        }
        Log.d(TAG, "PlaylistType by http header content type is " + headerType);
        return headerType;
    }

    /**
     * Returns the lowercased Content-Type, or null when the URL fails PlaylistParser.validateUrl
     * or the source reports none.
     */
    private String getContentType(String url, MonitorableHttpDataSource dataSource) throws HttpDataSource.HttpDataSourceException {
        String contentType = null;
        if (PlaylistParser.validateUrl(url, null) != null) {
            Uri uri = Uri.parse(url);
            DataSpec dataSpec = new DataSpec(uri);
            try {
                // A header-only request is tried first. Any HttpDataSourceException from it is
                // taken to mean HEAD is unsupported, and a full open is tried instead; an
                // exception from that open is passed on to the caller.
                dataSource.openHeadersOnly(dataSpec);
            } catch (HttpDataSource.HttpDataSourceException e) {
                // If device does not support HEAD request, try GET
                Log.i(TAG, "HEAD request is not supported, issuing GET");
                dataSource.open(dataSpec);
            }
            contentType = dataSource.getContentType();
            Log.d(TAG, "getContentType contentType " + contentType);
            if (contentType != null) {
                // Lowercasing with a fixed locale keeps matching against the lowercase
                // ALLOWED_HEADER table independent of the device language.
                contentType = contentType.toLowerCase(Locale.US);
            }
        }
        return contentType;
    }

    private static boolean isCID(String track) {
        // All whitespace is removed, not just leading whitespace, before the case-sensitive prefix
        // test. For example, " cid:42" passes, but "CID:42" does not.
        return CharMatcher.whitespace().removeFrom(track).startsWith(CID_PREFIX);
    }

    /**
     * Holds the two separate verdicts, one from the URL text and one from the HTTP header. Both
     * start as PL_INIT until collectDataTypes fills them.
     */
    public static class ConfidenceStorage {
        PlaylistDeterminator.PlaylistType extension;
        PlaylistDeterminator.PlaylistType contentType;

        ConfidenceStorage() {
            this.extension = PlaylistDeterminator.PlaylistType.PL_INIT;
            this.contentType = PlaylistDeterminator.PlaylistType.PL_INIT;
        }

        ConfidenceStorage(PlaylistDeterminator.PlaylistType extension, PlaylistDeterminator.PlaylistType contentType) {
            this.extension = extension;
            this.contentType = contentType;
        }
    }

    private static class Extension {
        String name;
        PlaylistDeterminator.PlaylistType type;

        Extension(String name, PlaylistDeterminator.PlaylistType type) {
            this.name = name;
            this.type = type;
        }
    }

    private static class AllowedHeader {
        String content;
        String media;
        PlaylistDeterminator.PlaylistType type;

        AllowedHeader(String content, String media, PlaylistDeterminator.PlaylistType type) {
            this.content = content;
            this.media = media;
            this.type = type;
        }
    }
}
