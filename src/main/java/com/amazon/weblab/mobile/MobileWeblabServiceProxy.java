/*
 * Defines the contract for fetching treatment assignments for a session and recording a trigger
 * for one assignment, both of which may fail with IOException. The constructor rejects missing
 * client attributes, a missing weblab map and a missing configuration, then keeps them in
 * protected fields for subclasses. Results carry a status code, a cache lifetime and treatments
 * keyed by string, and a trigger result adds the trigger outcome.
 */
package com.amazon.weblab.mobile;

import java.io.IOException;
import java.util.Map;

abstract class MobileWeblabServiceProxy
{
    protected IMobileWeblabClientAttributes mAttributes;
    protected IMobileWeblabRuntimeConfiguration mConfig;

    MobileWeblabServiceProxy( IMobileWeblabClientAttributes attributes, IMobileWeblabRuntimeConfiguration configuration )
    {
        if ( attributes == null )
        {
            throw new IllegalArgumentException( "attributes can't be null." );
        }

        // Checked only after attributes is known to be non-null, so a null map gives this
        // IllegalArgumentException rather than a NullPointerException.
        if ( attributes.getWeblabs() == null )
        {
            throw new IllegalArgumentException( "the weblab map in attributes can't be null." );
        }

        if ( configuration == null )
        {
            throw new IllegalArgumentException( "configuration can't be null." );
        }

        mAttributes = attributes;
        mConfig = configuration;
    }

    abstract MobileWeblabServiceProxyResponse getTreatmentAssignments( MobileWeblabSessionInfo sessionInfo ) throws IOException;

    abstract MobileWeblabServiceProxyTriggerResponse recordTrigger( TreatmentAssignment ta, MobileWeblabSessionInfo session ) throws IOException;

    // Data Structure
    static class MobileWeblabServiceProxyResponse
    {
        enum ResponseCode
        {
            OK( 200 ), NO_CONTENT( 204 ), BAD_REQUEST( 400 ), SERVER_INTERNAL_ERROR( 500 );

            private final int value;

            private ResponseCode( int newValue )
            {
                value = newValue;
            }
        }

        private int mCacheControl;
        private Map<String, TreatmentAssignment> mTreatments;
        private ResponseCode mResponseCode;

        /**
         * Stores the arguments as given with no checks, so treatments may be null.
         */
        MobileWeblabServiceProxyResponse( ResponseCode code , int cacheControl, Map<String, TreatmentAssignment> treatments )
        {
            mCacheControl = cacheControl;
            mTreatments = treatments;
            mResponseCode = code;
        }

        /**
         * Returns the cacheControl constructor argument unchanged.
         */
        int getMinutesTtl() { return mCacheControl; }
        Map<String, TreatmentAssignment> getTreatments() { return mTreatments; }

    }
    static class MobileWeblabServiceProxyTriggerResponse extends MobileWeblabServiceProxyResponse
    {
        private MobileWeblabTriggerResult mTriggerResult;

        MobileWeblabServiceProxyTriggerResponse( ResponseCode code , int cacheControl, Map<String, TreatmentAssignment> treatments, MobileWeblabTriggerResult result )
        {
            super(code, cacheControl, treatments);
            setTriggerResult( result );
        }
        /**
         * Private and called only from the constructor, so the trigger result stays fixed once
         * built.
         */
        private void setTriggerResult( MobileWeblabTriggerResult result ){ mTriggerResult = result; }

        MobileWeblabTriggerResult getTriggerResult() { return mTriggerResult; }
    }
}
