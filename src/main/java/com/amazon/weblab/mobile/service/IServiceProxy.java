package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;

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
     * @param customerInfo
     *            Identifies the customer of the session.
     * @param weblabs
     *            Names of the weblabs whose assignments are requested.
     * @return The assignments, and the weblabs that the service reports deactivated
     * @exception MobileWeblabException
     *                Thrown if there are networking or service errors.
     */
    MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
            CustomerInfo customerInfo, Collection<String> weblabs) throws MobileWeblabException;

    /**
     * Records the trigger of a {@link TreatmentAssignment} given the {@link SessionInfo} .
     * 
     * @param treatment
     *            Wrapper that contains a weblab and its treatment.
     * @param sessionInfo
     *            Complex data type that identifies the current session of the application.
     * @param customerInfo
     *            Identifies the customer of the session.
     * @return Response received from the service identified in {@linkplain MobileWeblabTriggerResult}
     * @exception MobileWeblabException
     *                Thrown if there are networking or service errors.
     */
    MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatment, SessionInfo sessionInfo,
            CustomerInfo customerInfo) throws MobileWeblabException;
}
