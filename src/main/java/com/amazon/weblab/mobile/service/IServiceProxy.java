package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * Defines actions to be performed on Mobile Weblab Service.
 * 
 */
public interface IServiceProxy {

    /**
     * Gets a collection of {@link TreatmentAssignment} given the {@link SessionInfo} .
     * 
     * @param sessionInfo
     *            Complex data type that identifies the current
     *            session of the application.
     * @return A collection of {@link TreatmentAssignment}
     * @exception MobileWeblabException
     *                Thrown if there are networking or service errors.
     */
    Map<String, TreatmentAssignment> getTreatmentAssignments(SessionInfo sessionInfo) throws MobileWeblabException;

    /**
     * Records the trigger of a {@link TreatmentAssignment} given the {@link SessionInfo} .
     * 
     * @param treatment
     *            Wrapper that contains a weblab and its treatment.
     * @param sessionInfo
     *            Complex data type that identifies the current session of the application.
     * @return Response received from the service identified in {@linkplain MobileWeblabTriggerResult}
     * @exception MobileWeblabException
     *                Thrown if there are networking or service errors.
     */
    MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatment, SessionInfo sessionInfo)
            throws MobileWeblabException;
}
