package com.amazon.mobile.mash.interception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A URL pattern of the interception configuration and the screen it opens. The pattern is a host
 * and path ("www.amazon.com/dp/{asin}"): "*" matches any characters within a segment, "{name}"
 * captures a path segment as a parameter.
 */
public final class UrlIntercepterConfigEntry {
    /** The native screens that URLs open. */
    public enum Destination {
        home, search, browse, detail, cart, checkout, appstore
    }

    private final Destination mDestination;
    private final Pattern mPattern;
    private final List<ParameterModel> mParameters = new ArrayList<>();

    public UrlIntercepterConfigEntry(String hostPathPattern, Destination destination) {
        mDestination = destination;
        final StringBuilder regex = new StringBuilder("^");
        final String[] segments = hostPathPattern.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            final String segment = segments[i];
            if (i > 0) {
                regex.append('/');
            }
            if (segment.startsWith("{") && segment.endsWith("}")) {
                // Path segment i of the pattern is path segment i - 1 of the URI (the host is 0).
                mParameters.add(new ParameterModel(segment.substring(1, segment.length() - 1), i - 1));
                regex.append("[^/]+");
            } else {
                for (String part : segment.split("\\*", -1)) {
                    regex.append(Pattern.quote(part)).append("[^/]*");
                }
                regex.setLength(regex.length() - "[^/]*".length());
            }
        }
        regex.append("/?$");
        mPattern = Pattern.compile(regex.toString());
    }

    /**
     * @param hostAndPath the URL's host followed by its path
     */
    public boolean matches(String hostAndPath) {
        return hostAndPath != null && mPattern.matcher(hostAndPath).matches();
    }

    public Destination getDestination() {
        return mDestination;
    }

    public List<ParameterModel> getParameters() {
        return Collections.unmodifiableList(mParameters);
    }
}
