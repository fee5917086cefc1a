package com.amazon.vsearch.modes.util.fragmentsutils;

/**
 * A mode fragment that may take the back key before (pre) or after (post) the host's own
 * handling. Returning true means the key was handled.
 */
public interface HandleBackKey {

    boolean onPreBackPressed();

    boolean onPostBackPressed();
}
