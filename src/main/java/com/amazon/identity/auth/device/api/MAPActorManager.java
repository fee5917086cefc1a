package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The actors (the persons who share an account) that the app maps its uses to: a mapping, named
 * by type and name, leads to one actor. The mappings are kept on the device, as the local account
 * stand-in keeps the account (CentralAccountManagerCommunication).
 */
public class MAPActorManager {
    static final String KEY_ACTOR_ID = "actor_id";
    private static final String STORE = "com.amazon.identity.auth.device.api.MAPActorManager";

    private final SharedPreferences mMappings;

    public MAPActorManager(final Context context) {
        mMappings = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The actor of the mapping ("actor_id"); an empty bundle when the mapping leads to none. */
    public Bundle getActorForMapping(final String mappingType, final String mappingName) {
        final Bundle actor = new Bundle();
        final String actorId = mMappings.getString(key(mappingType, mappingName), null);
        if (actorId != null) {
            actor.putString(KEY_ACTOR_ID, actorId);
        }
        return actor;
    }

    public void setActorMapping(final String actorId, final String mappingType, final String mappingName) {
        mMappings.edit().putString(key(mappingType, mappingName), actorId).apply();
    }

    private static String key(final String mappingType, final String mappingName) {
        return mappingType + "/" + mappingName;
    }
}
