package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * Holds the treatment assignments of one client and its session, and keeps a backup of them.
 */
public interface IRepository {
    /** Removes the version, the session and every treatment. */
    void clear();

    /** Adds the treatments, replacing those of the same weblabs. */
    void pushAll(Map<String, TreatmentAssignment> map);

    /** Writes the held data to the backup. */
    void save() throws MobileWeblabException;

    /** Reads the backup into the repository. */
    void restore() throws MobileWeblabException;

    TreatmentAssignment getTreatmentAssignment(String weblabName);

    SessionInfo getSessionInfo();

    void setSessionInfo(SessionInfo info);

    boolean containsWeblab(String weblab);

    void setApplicationVersion(String applicationVersion);

    boolean hasBackup();
}
