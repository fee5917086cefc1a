package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * Receives notification that the session info must be replaced and therefore
 * the assignments must be triggered again.
 */
public interface ITriggerRequestListener {
    /**
     * Notifies that the session info must be replaced and the given weblabs
     * triggered again.
     * 
     * @param newSessionInfo
     *            Contains the new session info
     * @param map
     *            Contains the map with the names of the weblabs to make trigger again
     */
    void notifyMismatchAllocation(SessionInfo newSessionInfo, Map<String, TreatmentAssignment> map);
}
