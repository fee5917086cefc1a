package com.amazon.vsearch.modes.model;

import com.valrorel.android.engine.library.objectinfo.FlowObjectInfo;

import java.util.List;

/**
 * One decode of the engine: the decoded objects, the server's decorator response, the query it
 * answers and whether it is the final accumulation of the search.
 */
public class A9VSResult {

    private final List<FlowObjectInfo> mObjects;
    private final DecoratorResponse mDecoratorResponse;
    private final String mQueryId;
    private final boolean mIsFinalAccumulation;

    public A9VSResult(List<FlowObjectInfo> objects, DecoratorResponse decoratorResponse,
            String queryId, boolean isFinalAccumulation) {
        mObjects = objects;
        mDecoratorResponse = decoratorResponse;
        mQueryId = queryId;
        mIsFinalAccumulation = isFinalAccumulation;
    }

    public List<FlowObjectInfo> getObjects() {
        return mObjects;
    }

    public DecoratorResponse getDecoratorResponse() {
        return mDecoratorResponse;
    }

    public String getQueryId() {
        return mQueryId;
    }

    public boolean isFinalAccumulation() {
        return mIsFinalAccumulation;
    }
}
