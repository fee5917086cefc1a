package com.amazon.searchapp.retailsearch.client;

/**
 * Ref tags of the search service paths: "/s/browse" with ref "nav" is "/s/browse/ref=nav".
 */
public final class RefTagUtil {

    private static final String REF_PREFIX = "ref=";

    private RefTagUtil() {
    }

    /**
     * @return the path with "/ref=TAG" appended, or the path unchanged when the tag is empty
     */
    public static String addRefTag(final String path, final String refTag) {
        if (refTag == null || refTag.isEmpty()) {
            return path;
        }
        return (path.endsWith("/") ? path : path + "/") + REF_PREFIX + refTag;
    }

    /**
     * @return the ref tag of a URL, from a "ref=TAG" path segment or else its "ref" parameter; null
     *         when it has none
     */
    public static String getRefTag(final String url) {
        if (url == null) {
            return null;
        }
        final int query = url.indexOf('?');
        final String path = query < 0 ? url : url.substring(0, query);
        for (String segment : path.split("/")) {
            if (segment.startsWith(REF_PREFIX)) {
                return segment.substring(REF_PREFIX.length());
            }
        }
        if (query >= 0) {
            for (String param : url.substring(query + 1).split("&")) {
                if (param.startsWith(REF_PREFIX)) {
                    return param.substring(REF_PREFIX.length());
                }
            }
        }
        return null;
    }
}
