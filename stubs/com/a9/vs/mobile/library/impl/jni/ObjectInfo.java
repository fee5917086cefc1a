/*
 * Stand-in for the visual search engine's native decoded object (the engine is a native library, which no registry
 * serves). The stand-in engine decodes nothing, so none is ever filled.
 */
package com.a9.vs.mobile.library.impl.jni;

import java.util.List;

public class ObjectInfo {

    /** Kinds of decoded content. */
    public enum ContentType {
        UNKNOWN
    }

    private ContentType mContentType = ContentType.UNKNOWN;
    private String mContent;
    private String mProperties;
    private float[] mLocation;
    private List<ObjectInfo> mSubContents;

    public ContentType getContentType() {
        return mContentType;
    }

    public String getContent() {
        return mContent;
    }

    public String getProperties() {
        return mProperties;
    }

    public float[] getLocation() {
        return mLocation;
    }

    public List<ObjectInfo> getSubContents() {
        return mSubContents;
    }
}
