package com.amazon.mobile.mash.urlrules;

import android.net.Uri;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Used to match NavigationRequests by the target URIs' scheme, host, path, and query parameters.
 * This is the most verbose matching class available, but adds the ability to allow wildcard
 * matches on scheme, host, path, and query parameter values.
 *
 * <ul>
 * <li>Scheme and host strings may use {@link java.util.regex.Pattern} syntax. Also,
 * patterns which begin with the ! character are inverted to instead match any strings not
 * matching the rest of the string.</li>
 * <li>Path strings may use glob {@link com.amazon.mobile.mash.urlrules.GlobPathMatcher path
 * pattern} syntax.</li>
 * <li>Query parameters are key/value string pairs and the value string may be the single
 * wildcard character {@code *}.</li>
 * </ul>
 */
public class NavigationRequestUrlMatcher implements NavigationRequestMatcher {
    /**
     * A rule field left null matches any value. The scheme and host strings keep their leading
     * "!".
     */
    private final String mScheme;
    private final String mHost;
    private final String mPath;
    private final Map<String, String> mQueryParameters;
    private final Set<NavigationType> mNavigationTypeSet;

    // If mIsNotSchemeMode, then mScheme will start with a ! character, and mSchemePattern is built
    // from the rest of the mScheme string.
    private final boolean mIsNotSchemeMode;
    /**
     * Null only when no scheme rule is set. It is anchored with ^ and $, so find() behaves as a
     * whole-string match.
     */
    private final Pattern mSchemePattern;

    // If mIsNotHostMode, then mHost will start with a ! character, and mHostPattern is built
    // from the rest of the mHost string.
    private final boolean mIsNotHostMode;
    private final Pattern mHostPattern;

    String getScheme() {
        return mScheme;
    }

    String getHost() {
        return mHost;
    }

    String getPath() {
        return mPath;
    }

    Map<String, String> getQueryParameters() {
        return mQueryParameters;
    }

    Set<NavigationType> getNavigationTypeSet() {
        return mNavigationTypeSet;
    }

    /**
     * Constructs a NavigationRequestUrlMatcher object from the matching rules specified through
     * the Builder object.
     */
    public NavigationRequestUrlMatcher(Builder builder) {
        // Strings and compiled patterns are taken from the builder, but the map and set are the
        // same objects the caller passed. Mutating them later changes this matcher.
        mScheme = builder.mScheme;
        mIsNotSchemeMode = builder.mIsNotSchemeMode;
        mSchemePattern = builder.mSchemePattern;

        mHost = builder.mHost;
        mIsNotHostMode = builder.mIsNotHostMode;
        mHostPattern = builder.mHostPattern;

        mPath = builder.mPath;
        mQueryParameters = builder.mQueryParameters;
        mNavigationTypeSet = builder.mNavigationTypeSet;
    }

    @Override
    public boolean matches(NavigationRequest navigationRequest) {
        // A URI without a scheme, host or path yields null here, which fails any set rule except
        // an inverted one.
        Uri targetUri = navigationRequest.getUri();
        String scheme = targetUri.getScheme();
        String host = targetUri.getHost();
        String path = targetUri.getPath();
        // The checks short-circuit, so the navigation type is tested first and later checks run
        // only while earlier ones pass.
        return matchesNavigationType(navigationRequest.getNavigationType())
                && matchesScheme(scheme) && matchesHost(host) && matchesPath(path)
                && matchesParams(targetUri);
    }

    /**
     * Returns true if the given object's scheme, host, path, query params and navigation type
     * values each match the corresponding value in this object.
     */
    @Override
    public boolean equals(Object object) {
        // Compares the raw rule strings, so "!http" and "http" differ. Compiled patterns are not
        // compared because they follow from those strings.
        if (!(object instanceof NavigationRequestUrlMatcher)) {
            return false;
        }
        final NavigationRequestUrlMatcher testMatcher = (NavigationRequestUrlMatcher) object;
        boolean isSchemeMatched = (mScheme == null && testMatcher.getScheme() == null)
                || (mScheme != null && mScheme.equals(testMatcher.getScheme()));
        boolean isHostMatched = (mHost == null && testMatcher.getHost() == null)
                || (mHost != null && mHost.equals(testMatcher.getHost()));
        boolean isPathMatched = (mPath == null && testMatcher.getPath() == null)
                || (mPath != null && mPath.equals(testMatcher.getPath()));
        boolean isParamsMatched = (mQueryParameters == null
                && testMatcher.getQueryParameters() == null)
                || (mQueryParameters != null
                && mQueryParameters.equals(testMatcher.getQueryParameters()));
        boolean isNavigationTypeMatched = (mNavigationTypeSet == null
                && testMatcher.getNavigationTypeSet() == null)
                || (mNavigationTypeSet != null
                && mNavigationTypeSet.equals(testMatcher.getNavigationTypeSet()));
        return isSchemeMatched && isHostMatched
                && isPathMatched && isParamsMatched && isNavigationTypeMatched;
    }

    @Override
    public int hashCode() {
        // Any HashMap or HashSet that hashes an instance throws here. Keep matchers in lists and
        // compare them with equals.
        throw new UnsupportedOperationException(
                "This class is not designed to be used as a hash key.");
    }

    protected boolean matchesScheme(String scheme) {
        // In "!" mode a null target scheme gives isMatched false, which inverts to true. So
        // "!https" accepts URIs with no scheme.
        boolean isMatched = mSchemePattern == null
                || (scheme != null && mSchemePattern.matcher(scheme).find());
        return mIsNotSchemeMode ? !isMatched : isMatched;
    }

    protected boolean matchesHost(String host) {
        // Same rules as matchesScheme: in "!" mode a null host is accepted.
        boolean isMatched = mHostPattern == null
                || (host != null && mHostPattern.matcher(host).find());
        return mIsNotHostMode ? !isMatched : isMatched;
    }

    protected boolean matchesPath(String path) {
        // Each call builds a new GlobPathMatcher, which splits the pattern again.
        return mPath == null || (path != null && new GlobPathMatcher(mPath).matches(path));
    }

    protected boolean matchesParams(Uri targetUri) {
        // A null map means no query rule. An empty map accepts any URI, including an opaque one.
        if (mQueryParameters == null) {
            return true;
        } else if (targetUri == null) {
            return false;
        }

        // Return false if targetUri is not hierarchical and mQueryParameters is not empty.
        if (!targetUri.isHierarchical() && !mQueryParameters.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, String> param: mQueryParameters.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            // Returns the first value for the key, or null when the key is absent. A "*" rule
            // still requires the key, though any value, even an empty one, passes.
            String targetParamValue = targetUri.getQueryParameter(key);
            if (targetParamValue == null) {
                return false;
            } else if (!"*".equals(value) && !value.equals(targetParamValue)) {
                return false;
            }
        }
        return true;
    }

    protected boolean matchesNavigationType(NavigationType navigationType) {
        return mNavigationTypeSet == null
                || (navigationType != null && mNavigationTypeSet.contains(navigationType));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Navigation types are joined with commas in set iteration order. A ',' always follows
        // them, so the string starts with ',' when no types are set. Null fields print as "null".
        if (mNavigationTypeSet != null) {
            boolean isFirstNavigationType = true;
            for (NavigationType navigationType : mNavigationTypeSet) {
                if (isFirstNavigationType) {
                    isFirstNavigationType = false;
                } else {
                    builder.append(',');
                }

                builder.append(navigationType.toString());
            }
        }

        builder.append(',');
        if (mIsNotSchemeMode) {
            builder.append('!');
        }
        builder.append(mIsNotSchemeMode ? mScheme.substring(1) : mScheme);
        builder.append(':');
        if (mIsNotHostMode) {
            builder.append('!');
        }
        builder.append(mIsNotHostMode ? mHost.substring(1) : mHost);
        builder.append('/');
        builder.append(mPath);
        builder.append('?');
        boolean isFirstQueryParam = true;

        if (mQueryParameters != null) {
            for (Map.Entry<String, String> param: mQueryParameters.entrySet()) {
                if (isFirstQueryParam) {
                    isFirstQueryParam = false;
                } else {
                    builder.append('&');
                }
                builder.append(param.getKey());
                builder.append('=');
                builder.append(param.getValue());
            }
        }

        return builder.toString();
    }

    /**
     * Builder used to create and return a NavigationRequestUrlMatcher object.
     *
     * A Builder can be used to create multiple NavigationRequestUrlMatcher objects.
     */
    public static class Builder {
        /**
         * Setters overwrite earlier values. One builder can build several matchers, and each takes
         * the builder's state at build time.
         */
        private String mScheme;
        private String mHost;
        private String mPath;
        private Map<String, String> mQueryParameters;
        private Set<NavigationType> mNavigationTypeSet;

        // If mIsNotSchemeMode, then mScheme will start with a ! character, and mSchemePattern is
        // built from the rest of the mScheme string.
        private boolean mIsNotSchemeMode;
        private Pattern mSchemePattern;

        // If mIsNotHostMode, then mHost will start with a ! character, and mHostPattern is built
        // from the rest of the mHost string.
        private boolean mIsNotHostMode;
        private Pattern mHostPattern;

        /**
         * Adds a regex for matching the URI scheme. Regex strings which begin with the !
         * character are inverted to instead match any strings not matching the rest of the
         * string.
         */
        public Builder setScheme(String scheme) {
            // Null clears the rule so any scheme matches. The pattern is compiled here, so
            // malformed input throws PatternSyntaxException from this setter rather than during
            // matching.
            if (scheme == null) {
                mIsNotSchemeMode = false;
                mSchemePattern = null;
            } else if (scheme.startsWith("!")) {
                mIsNotSchemeMode = true;
                // Only a single leading "!" is stripped and switches on inverted matching. The
                // rest of the string is compiled as the pattern.
                mSchemePattern = patternFromString(scheme.substring(1));
            } else {
                mIsNotSchemeMode = false;
                mSchemePattern = patternFromString(scheme);
            }
            mScheme = scheme;
            return this;
        }

        /**
         * Adds a regex for matching the URI host. Regex strings which begin with the ! character
         * are inverted to instead match any strings not matching the rest of the string.
         */
        public Builder setHost(String host) {
            // Follows the same rules as setScheme, including eager compilation and the leading
            // "!".
            if (host == null) {
                mIsNotHostMode = false;
                mHostPattern = null;
            } else if (host.startsWith("!")) {
                mIsNotHostMode = true;
                mHostPattern = patternFromString(host.substring(1));
            } else {
                mIsNotHostMode = false;
                mHostPattern = patternFromString(host);
            }
            mHost = host;
            return this;
        }

        /**
         * Adds a GlobPathMatcher path pattern for matching the URI path. A path pattern is a path
         * mixed with wildcards, where one asterisk (*) matches a single path segment from the
         * target URI path and two asterisks (**) match multiple path segments and/or the / (slash)
         * character between path segments.
         */
        public Builder setPath(String path) {
            // Not validated here. Null means any path; otherwise GlobPathMatcher splits the
            // pattern on each match.
            mPath = path;
            return this;
        }

        /**
         * Adds a set of URI query parameter key/value pair strings to match against the query
         * parameters in a target URI string. Value strings may not be regex, but may be the single
         * wildcard character (*) in which case all values will match.
         */
        public Builder setQueryParameters(Map<String, String> queryParameters) {
            // Stored by reference, not copied. Values must equal the target's exactly unless they
            // are "*".
            mQueryParameters = queryParameters;
            return this;
        }

        /**
         * Adds one URI query parameter key/value pair to match (the value may be the wildcard *),
         * keeping those added before.
         */
        public Builder addQueryParameter(String key, String value) {
            if (mQueryParameters == null) {
                mQueryParameters = new java.util.HashMap<String, String>();
            } else {
                mQueryParameters = new java.util.LinkedHashMap<String, String>(mQueryParameters);
            }
            mQueryParameters.put(key, value);
            return this;
        }

        /**
         * Adds a set of NavigationType enums to match against the NavigationType of a
         * NavigationRequest target URI string.
         */
        public Builder setNavigationTypeSet(Set<NavigationType> navigationTypeSet) {
            mNavigationTypeSet = navigationTypeSet;
            return this;
        }

        /**
         * Returns a NavigationRequestUrlMatcher match configured with the matching rules specified
         * in the Builder's appropriate setters.
         */
        public NavigationRequestUrlMatcher build() {
            return new NavigationRequestUrlMatcher(this);
        }

        /**
         * Builds an anchored pattern in which * matches any characters and . is literal.
         */
        private Pattern patternFromString(String regexString) {
            // Example: "*.example.com" becomes "^.*\.example\.com$". That accepts "m.example.com"
            // but not "example.com". Only * and . are rewritten; characters such as ?, + or [ keep
            // their regex meaning.
            StringBuilder builder = new StringBuilder();
            builder.append("^");
            for (int i = 0; i < regexString.length(); i++) {
                char currentChar = regexString.charAt(i);
                if (currentChar == '*') {
                    // The '.' goes before the '*' appended below, so the pair forms ".*".
                    builder.append('.');
                } else if (currentChar == '.') {
                    // The backslash goes before the '.' appended below, making the dot literal.
                    builder.append('\\');
                }
                builder.append(currentChar);
            }
            builder.append("$");
            return Pattern.compile(builder.toString());
        }
    }
}
