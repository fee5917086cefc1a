package com.amazon.identity.auth.map.reactnative;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPActorManager;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * MAPPersonCentricLogic calls native person centric APIs through MAPActorManager
 */
public class MAPPersonCentricLogic {

    /**
     * Returned whenever no actor ID can be found, including after an exception; package-private so
     * callers in this package can compare against it.
     */
    static final String DEFAULT_ACTOR = "";
    private static final String TAG = MAPPersonCentricLogic.class.getSimpleName();

    private final MAPActorManager mapActorManager;

    /**
     * Constructor
     * @param reactApplicationContext - React ApplicationContext for constructing a MAPActorManager instance
     */
    public MAPPersonCentricLogic(ReactApplicationContext reactApplicationContext) {
        // The public constructor builds its own manager; the package-private one below allows
        // another manager to be supplied.
        this(new MAPActorManager(reactApplicationContext));
    }

    /**
     * Constructor
     * @param mapActorManager - MAPActorManager to utilize
     */
    MAPPersonCentricLogic(MAPActorManager mapActorManager) {
        this.mapActorManager = mapActorManager;
    }

    /**
     * Get Actor for mapping.
     * @param mappingType the mapping type
     * @param mappingName the associated mapping key to look for
     * @return Actor ID of the actor for the provided mapping
     */
    String getActorForMapping(String mappingType, String mappingName) {

        // The actor that will be used in the RN level
        String actorId;

        try {
            // Any exception, including one from a null bundle, is caught below and yields
            // DEFAULT_ACTOR instead of propagating.
            final Bundle actor = this.mapActorManager.getActorForMapping(mappingType, mappingName);

            // Fall back to the default actor when no actor ID is present
            actorId = actor.getString("actor_id", DEFAULT_ACTOR);
        } catch (Exception e) {
            actorId = DEFAULT_ACTOR;
            // Only a fixed message is logged; the exception itself is discarded.
            Log.e(TAG,"getActorForMapping failed");
        }

        return actorId;
    }

    /**
     * Set an actor for a provided mapping
     * @param actorId Actor id to setup for provided mapping
     * @param mappingType the mapping type
     * @param mappingName the associated mapping key to look for
     */
    void setActorMapping(String actorId, String mappingType, String mappingName) {

        // Sets the actor id for the mapping
        this.mapActorManager.setActorMapping(actorId, mappingType, mappingName);
    }
}
