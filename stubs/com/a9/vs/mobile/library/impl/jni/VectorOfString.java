/*
 * Stand-in for the visual search engine's native binding of a string vector (the engine is a native library, which
 * no registry serves): a Java list.
 */
package com.a9.vs.mobile.library.impl.jni;

import java.util.ArrayList;
import java.util.List;

public class VectorOfString {

    private final List<String> list;

    public VectorOfString() {
        this(new ArrayList<String>());
    }

    VectorOfString(final List<String> list) {
        this.list = list;
    }

    public String get(final int i) {
        return list.get(i);
    }

    public long size() {
        return list.size();
    }
}
