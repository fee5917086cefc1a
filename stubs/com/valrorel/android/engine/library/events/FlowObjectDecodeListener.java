/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library.events;

import com.a9.vs.mobile.library.impl.jni.ResultMetadata;
import com.valrorel.android.engine.library.objectinfo.FlowObjectInfo;

import java.util.List;

public interface FlowObjectDecodeListener {

    void onDecode(List<FlowObjectInfo> objects, ResultMetadata resultMetadata);
}
