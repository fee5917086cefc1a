package com.amazon.mobile.mash.urlrules;

/**
 * This class performs glob pattern matching on URI paths.
 */
public class GlobPathMatcher {
    /**
     * Filled by String.split, which drops trailing empty strings, so "/a/b/" and "/a/b" both give
     * ["", "a", "b"]. The leading "" means a pattern and a path must agree on whether they start
     * with a slash.
     */
    private final String[] mPatternSegments;

    /**
     * Creates a GlobPathMatcher to match the given path patterns. A path pattern is a path mixed
     * with wildcards, where one asterisk (*) matches a single path segment from the target URI path
     * and two asterisks (**) match multiple path segments and/or the / (slash) character between
     * path segments.
     */
    public GlobPathMatcher(String pathPattern) {
        if (pathPattern == null) {
            throw new NullPointerException("The parameter pattern is null.");
        }
        mPatternSegments = pathPattern.split("/");
    }

    /**
     * Returns true if the given path matches the path pattern given to the constructor; returns
     * false otherwise.
     */
    public boolean matches(String path) {
        if (path == null) {
            throw new NullPointerException("The parameter path is null.");
        }
        final String[] pathSegments = path.split("/");
        return matches(0, mPatternSegments, 0, pathSegments);
    }

    /**
     * Returns true if the remaining pattern segments in patternSegments match the remaining path
     * segments in pathSegments; returns false otherwise.
     */
    private boolean matches(
            int patternIndex, String[] patternSegments, int pathIndex, String[] pathSegments) {
        if (patternIndex == patternSegments.length && pathIndex == pathSegments.length) {
            // If at this point we've hit the end of both arrays, we have a match.
            return true;
        } else if (patternIndex == patternSegments.length && pathIndex < pathSegments.length) {
            // If we hit the end of the pattern segments before we have matched against all the path
            // segments, there's no match.
            return false;
        }

        if ("**".equals(patternSegments[patternIndex])) {
            // If this pattern segment is "**", we try both remaining in this segment and moving to
            // the next pattern segment.

            // Case 1. If we hit the end of the path segments, "**" matches nothing, so we recurse
            //      matching the remaining pattern segments.
            if (pathIndex == pathSegments.length) {
                return matches(patternIndex + 1, patternSegments, pathIndex, pathSegments);
            }

            // Case 2. Either "**" consumes the current path segment and stays active, or it
            // matches nothing and we move on to the next pattern segment. Try both possibilities.
            if (!matches(patternIndex, patternSegments, pathIndex + 1, pathSegments)) {
                return matches(patternIndex + 1, patternSegments, pathIndex, pathSegments);
            }
            return true;

        } else if (pathIndex < pathSegments.length
                && matchesPathSegment(patternSegments[patternIndex], pathSegments[pathIndex])) {
            // If this pattern segment matches the current path segment, move to test the next
            // segment.
            return matches(
                    patternIndex + 1, patternSegments, pathIndex + 1, pathSegments);
        }

        // None of the other cases have worked and we have not hit the end of one or both segment
        // arrays, so this is no match.
        return false;
    }

    /**
     * Returns true if patternSegment matches the pathSegment; returns false otherwise.
     */
    private boolean matchesPathSegment(String patternSegment, String pathSegment) {
        // "*" stands for exactly one whole segment, including an empty one produced by "//". A
        // segment such as "a*" is compared literally and case-sensitively.
        return "*".equals(patternSegment) || patternSegment.equals(pathSegment);
    }
}
