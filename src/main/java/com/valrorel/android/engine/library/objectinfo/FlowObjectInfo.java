/*
 * Copies a native ObjectInfo into Java fields, turning its content type, bounding box and nested
 * sub-contents into a tree of FlowObjectInfo.
 */
package com.valrorel.android.engine.library.objectinfo;

import com.a9.vs.mobile.library.impl.jni.ObjectInfo;
import com.valrorel.android.engine.library.impl.FlowCameraPoints;

import java.util.ArrayList;
import java.util.List;

public class FlowObjectInfo {
    private FlowContentType flowContentType;
    private String content;
    private List<FlowObjectInfo> subContents;
    private String properties;
    private FlowCameraPoints boundingBox = null;
    // Constructors
    public FlowObjectInfo(ObjectInfo objectInfo) {
        // Maps by ordinal, so FlowContentType must declare its constants in the native enum's
        // order; a larger ordinal throws ArrayIndexOutOfBoundsException.
        flowContentType = FlowContentType.values()[objectInfo.getContentType().ordinal()];
        content = objectInfo.getContent();
        properties = objectInfo.getProperties();
        boundingBox = new FlowCameraPoints(objectInfo.getLocation());
        // Without native sub-contents, subContents stays null, not empty.
        if (objectInfo.getSubContents() != null) {
            initSubContents(objectInfo);
        }
    }

    private void initSubContents(ObjectInfo objectInfo) {
        subContents = new ArrayList<>();
        for (int i = 0; i < objectInfo.getSubContents().size(); i++) {
            // Each child goes through this same constructor, recursing to any depth.
            subContents.add(new FlowObjectInfo(objectInfo.getSubContents().get(i)));
        }
    }

    public FlowContentType getFlowContentType() {
        return flowContentType;
    }

    public String getContent() {
        return content;
    }
}
