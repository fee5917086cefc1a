package com.amazon.mShop.menu.rdc.debug;

import android.content.SharedPreferences;

import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.util.DebugUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injectable component for allowing developer activities
 * to save the options for the Remote Data controller while also notifying
 * registered controllers of changes in life
 */
@Singleton
public class RDCDebugService {
    private final static String TAG = RDCDebugService.class.getSimpleName();

    /**
     * Keyed by generateKey, with one listener per group and menu; a later registration replaces
     * the earlier one.
     */
    private Dictionary<String, RDCDebugServiceAttributesListener> attributesListeners;
    private Dictionary<String, RDCDebugServiceStateListener> stateListeners;

    private Dictionary<String, RDCDebugState> currentStates;
    private Dictionary<String, RDCDebugAttributes> currentAttributes;

    @Inject
    public RDCDebugService() {
        this.attributesListeners = new Hashtable<>();
        this.stateListeners = new Hashtable<>();
        this.currentStates = new Hashtable<>();

        Gson gson;
        gson = new Gson();
        // Only attributes are persisted, as JSON; states live in memory only.
        String saved = NavMenuStorageUtils.getPrefs().getString("RDC_ATTR", "");
        Dictionary<String, RDCDebugAttributes> parsed = null;
        if (!saved.isEmpty()) {
            try {
                // The TypeToken keeps the element type, so Gson builds RDCDebugAttributes values
                // instead of generic maps.
                parsed = gson.fromJson(saved, new TypeToken<Hashtable<String, RDCDebugAttributes>>() {
                }.getType());
            } catch (JsonSyntaxException ex) {
                // Malformed data is logged and ignored. It stays on disk until the next
                // saveDebugAttributes overwrites it.
                DebugUtil.Log.e(TAG, "RDC debug attributes read error", ex);
            }
        }

        // Covers nothing stored, a parse failure, and a JSON null.
        if (parsed == null) {
            parsed = new Hashtable<>();
        }
        this.currentAttributes = parsed;
    }

    /**
     * Registers a listener to need to know when the attributes have been set
     * by the debugger activity
     * @param groupName
     * @param menuName
     * @param listener
     */
    public synchronized void registerDebugAttributeListener(String groupName, String menuName, RDCDebugServiceAttributesListener listener) {
        // Saved attributes are replayed at once, so a controller registering after they were saved
        // still picks them up.
        attributesListeners.put(generateKey(groupName, menuName), listener);
        RDCDebugAttributes atr = getDebugAttributesForGroup(groupName, menuName);
        if(atr != null){
            listener.onAttributesUpdated(atr);
        }
    }

    /**
     * If updated attributes are saved, this will notify registered controllers
     * so that they can be update their debug state.
     * @param attributes
     */
    public synchronized void saveDebugAttributes(RDCDebugAttributes attributes) {
        String key = generateKey(attributes.getGroupName(), attributes.getMenuName());
        // The caller's object itself is stored, so later changes to it show through to readers.
        currentAttributes.put(key, attributes);
        RDCDebugServiceAttributesListener listener = attributesListeners.get(key);
        if (listener != null) {
            listener.onAttributesUpdated(attributes);
        }
        // Listeners run before the write, so a listener that throws leaves the attributes unsaved
        // on disk.
        saveAttributesToDisk();
    }

    /**
     * Retrieved the currently saved attributes for the specified RDC groupname.
     *
     * @param groupName
     * @param menuName
     * @return
     */
    public RDCDebugAttributes getDebugAttributesForGroup(String groupName, String menuName) {
        String key = generateKey(groupName, menuName);
        return currentAttributes.get(key);
    }

    /**
     * Retrieves the latest RDC state for the specified groupName
     * @param groupName
     * @param menuName
     * @return
     */
    public synchronized RDCDebugState getRDCStateForGroup(String groupName, String menuName) {
        String key = generateKey(groupName, menuName);
        return currentStates.get(key);
    }

    /**
     * registers a listener to be notified when the processing state of a RDC
     * has been updated
     * @param listener
     * @param groupName
     * @param menuName
     */
    public synchronized void registerDebugStateListener(RDCDebugServiceStateListener listener, String groupName, String menuName) {
        String key = generateKey(groupName, menuName);
        stateListeners.put(key, listener);
    }

    /**
     * Updates the saved RDC state and notifies the registered listeners
     * @param state
     */
    public synchronized void saveRDCState(RDCDebugState state) {
        String key = generateKey(state.groupName, state.menuName);
        currentStates.put(key, state);
        RDCDebugServiceStateListener listener = stateListeners.get(key);
        if (listener != null) {
            listener.onStateUpdated(state);
        }
    }

    private synchronized void saveAttributesToDisk() {
        Gson gson = new Gson();
        String atr = gson.toJson(currentAttributes);
        SharedPreferences.Editor edit = NavMenuStorageUtils.getPrefs().edit();
        edit.putString("RDC_ATTR", atr);
        // commit blocks until the preferences are written.
        edit.commit();
    }

    private String generateKey(String groupName, String menuName) {
        // Example: group "a" with menu "b_c" and group "a_b" with menu "c" both give "a_b_c" and
        // share one slot.
        return String.format("%s_%s", groupName, menuName);
    }

    public interface RDCDebugServiceAttributesListener {
        void onAttributesUpdated(RDCDebugAttributes attributes);
    }

    public interface RDCDebugServiceStateListener {
        void onStateUpdated(RDCDebugState state);
    }
}
