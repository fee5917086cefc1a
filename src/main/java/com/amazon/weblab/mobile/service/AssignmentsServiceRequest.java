package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.Collection;

/**
 * Request object with the required information to access to the Get Assignments
 * service.
 * An empty or null collection of weblabs is not accepted.
 * Concatenates Assignments endpoint after ServiceRequest.
 */
class AssignmentsServiceRequest extends ServiceRequest {

    private Collection<String> mWeblabs;

    /**
     * Instances a new {@linkplain AssignmentsServiceRequest}.
     * 
     * @param attributes
     *            {@linkplain IMobileWeblabClientAttributes} no nullable pointer
     * @param sessionInfo
     *            {@linkplain SessionInfo} no nullable pointer
     */
    AssignmentsServiceRequest(IMobileWeblabClientAttributes attributes, final SessionInfo sessionInfo) {
        super(attributes, sessionInfo);
        // Rejects a request with no weblabs, so the built URL always carries at least one wl[]
        // parameter.
        if (attributes.getWeblabs() == null || attributes.getWeblabs().isEmpty()) {
            throw new IllegalArgumentException("Weblabs can't be null or empty.");
        }

        // This is the key set of the attributes' map, which per the Map contract stays backed by
        // that map. Keys added or removed before the URL is built show up in it.
        mWeblabs = attributes.getWeblabs().keySet();
    }

    @Override
    void appendParamToUrl(Uri.Builder builder) {
        // The parent path goes first, so "assignments/v1" follows it.
        super.appendParamToUrl(builder);
        builder.appendEncodedPath("assignments/v1");

        // Each weblab is appended as its own query parameter
        for (String weblab : mWeblabs) {
            // The key and value are encoded. For weblabs A and B this gives wl%5B%5D=A&wl%5B%5D=B,
            // in key-set iteration order.
            builder.appendQueryParameter("wl[]", weblab);
        }

    }
}
