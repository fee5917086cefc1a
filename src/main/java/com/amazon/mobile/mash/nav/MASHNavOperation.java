package com.amazon.mobile.mash.nav;

import org.json.JSONObject;

/**
 * One operation of a navigation stack sequence of the legacy bridge (MASHNavStackBasePlugin):
 * "back", "backToBookmark", "backToRoot", "forward", "replace", "modalOpen" or "modalClose".
 */
public class MASHNavOperation {
    public String mOperation;
    public String mBookmark;
    public int mBackAmount;
    public MASHNavRequest mRequest;

    /**
     * The page that an operation opens.
     */
    public static class MASHNavRequest {
        public String mUrl;
        public String mMethod = "GET";
        public JSONObject mParams;
    }
}
