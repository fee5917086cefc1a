package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * Entity holding the data handed to the storage process.
 */
class StorageEntity {
    private String mApplicationVersion;

    private SessionInfo mSessionInfo;

    private Map<String, TreatmentAssignment> mTreatments;

    /**
     * Instances a new {@linkplain StorageEntity} with the parameters,
     * every one of which must not be null or empty.
     * 
     * @param appVersion
     *            A string that represents the application version
     * @param info
     *            {@linkplain SessionInfo} created from the server
     * @param treatments
     *            {@linkplain TreatmentAssignment}s from the service
     */
    StorageEntity(String appVersion, SessionInfo info, Map<String, TreatmentAssignment> treatments) {
        // Every argument must be non-null, and the version and the map must also be non-empty.
        // Repository.save checks the same rules first.
        if (appVersion == null || appVersion.isEmpty()) {
            throw new IllegalArgumentException("appVersion can't be null or empty");
        }

        if (info == null) {
            throw new IllegalArgumentException("info can't be null");
        }

        if (treatments == null || treatments.isEmpty()) {
            throw new IllegalArgumentException("treatments can't be null or empty");
        }

        mApplicationVersion = appVersion;
        mSessionInfo = info;
        // The map is kept by reference. Repository.save passes a fresh copy, so later changes in
        // the repository do not reach a stored entity.
        mTreatments = treatments;
    }

    /**
     * @return Application version
     */
    String getApplicationVersion() {
        return mApplicationVersion;
    }

    /**
     * @return {@linkplain SessionInfo} provided from the service
     */
    SessionInfo getSessionInfo() {
        return mSessionInfo;
    }

    /**
     * @return Returns a {@linkplain Map} with {@linkplain TreatmentAssignment}s
     *         from the service
     */
    Map<String, TreatmentAssignment> getTreatments() {
        return mTreatments;
    }
}
