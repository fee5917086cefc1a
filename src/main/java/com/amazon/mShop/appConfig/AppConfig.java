package com.amazon.mShop.appConfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * AppConfig is a class that wraps the shared prefs and keeps the config values of components in memory.
 */
public final class AppConfig {

    private static String prefsName = "com.amazon.mShop.AppConfig";
    private static AppConfig singletonInstance;
    private Map<String, String> configValues;

    private Map<String, List<ConfigUpdateListener>> listenerMap;

    /**
     * Only String-valued preference entries are loaded. Entries of any other type are ignored.
     */
    private AppConfig(final Context context) {
        configValues = new HashMap<String, String>();
        listenerMap = new HashMap<String, List<ConfigUpdateListener>>();

        Map<String,?> prefsMap = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String,?> entry : prefsMap.entrySet()) {
            if (entry.getValue() instanceof String) {
                configValues.put(entry.getKey(), (String)entry.getValue());
            }
        }
    }

    /**
     * Only the context from the first call is read. Later calls return the same instance and
     * ignore their context.
     */
    public static AppConfig getInstance(final Context context) {
        if (singletonInstance == null) {
            singletonInstance = new AppConfig(context);
        }
        return singletonInstance;
    }


    /**
     * Retrieves configValue json String for the component having the provided key.
     * @param key - the key which references a config provider stored in the AppConfig
     * @return - Config value json String.
     */
    public String getConfig(final String key) {
        return configValues == null ? null : configValues.get(key);
    }

    /**
     * Replaces all config values with those of the given transaction.
     * @param transaction - an updated ConfigTransaction
     */
    public void setConfigValues(ConfigTransactionBuilder transaction) {
        // Clearing first means components missing from the transaction drop out of memory. Their
        // listeners are not told, and shared prefs keep the old values, so those values return
        // when the next instance loads them.
        configValues.clear();
        for (ConfigProvider provider : transaction){
            setConfigValues(provider);
        }
    }


    /**
     * Updates a single configProvider in memory and notifies its listeners. Nothing is persisted.
     * @param configProvider - The new configProvider for the given component.
     */
    private void setConfigValues(final ConfigProvider configProvider) {
        configValues.put(configProvider.getComponentKey(), configProvider.toJsonStr());
        notifyListeners(configProvider.getComponentKey());
    }

    /**
     * This method is the same like setConfigValues, except it also persists the state into the shared prefs.
     */
    public void updateConfigAndSave(final ConfigProvider configProvider, final Context context) {
        // Memory is updated before the asynchronous apply(), so getConfig returns the new value at
        // once.
        configValues.put(configProvider.getComponentKey(), configProvider.toJsonStr());

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(configProvider.getComponentKey(), configProvider.toJsonStr());
        editor.apply();
        notifyListeners(configProvider.getComponentKey());
    }

    /**
     * This method removes a configProvider application wide, and also persists the removal in the shared prefs.
     */
    public void removeConfigAndSave(final String componentKey, final Context context) {
        configValues.remove(componentKey);

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(componentKey);
        editor.apply();
        // listeners are not notified of removals
    }

    /**
     * Adds a listener to receive notifications when a component config has updated in the AppConfig.
     */
    public void addListener(final String componentKey, final ConfigUpdateListener listener) {
        // Listeners are kept in the order they were added. A listener added twice is notified
        // twice.
        List<ConfigUpdateListener> listeners = listenerMap.get(componentKey);
        if (null == listeners) {
            listeners = new LinkedList<ConfigUpdateListener>();
        }
        listeners.add(listener);
        listenerMap.put(componentKey, listeners);
    }

    /**
     * Notifies a listener that their configProvider has updated.
     */
    private void notifyListeners(final String componentKey) {
        // Keys with no registered listener are skipped.
        if (listenerMap != null && listenerMap.containsKey(componentKey)) {
            for (ConfigUpdateListener listener : listenerMap.get(componentKey)) {
                listener.configUpdated(componentKey);
            }
        }
    }

    /**
     * Aggregates Configs together for atomic transactions.
     */
    public static class ConfigTransactionBuilder
            implements Iterable<ConfigProvider> {
        private List<ConfigProvider> configProviders;
        public ConfigTransactionBuilder(ConfigProvider... providers) {
            // The list wraps the varargs array and has a fixed size.
            configProviders = Arrays.asList(providers);
        }
        @Override
        public Iterator<ConfigProvider> iterator() {
            return configProviders.iterator();
        }
    }
}
