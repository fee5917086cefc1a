/*
 * Stand-in for the visual search engine's native result metadata (the engine is a native library, which no registry
 * serves). The stand-in engine decodes nothing, so none is ever filled.
 */
package com.a9.vs.mobile.library.impl.jni;

public class ResultMetadata {

    private String mMobileDecorator;
    private String mQueryID;
    private boolean mIsFinalAccumulation;

    public String getMobileDecorator() {
        return mMobileDecorator;
    }

    public String getQueryID() {
        return mQueryID;
    }

    public boolean getIsFinalAccumulation() {
        return mIsFinalAccumulation;
    }
}
