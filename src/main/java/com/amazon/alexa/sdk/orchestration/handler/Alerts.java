package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.AlertsUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles notifications about an alert that has been set or deleted,
 * or when it has fired. The notifications are passed on to the
 * {@link AlertsUIProvider}s registered for the given {@link ActionType}.
 */
public class Alerts extends ActionHandler {

    /**
     * Notifications come through the alert methods below rather than through handleAction.
     */
    public Alerts(UIProviderRegistryService uiProviderRegistryService) {
        super(uiProviderRegistryService);
    }

    @Override
    public void handleAction(Action action) {
        // Only rejects a null action; alert notifications are sent through the methods below.
        Preconditions.checkNotNull(action);
    }

    /**
     * Notifies the providers that an alert has been set.
     *
     * @param actionType the ActionType whose providers are notified
     */
    public void alexaSetAlert(ActionType actionType) {
        // With no matching providers, nothing happens.
        for (AlertsUIProvider alertsUIProvider : getAlertsUIProviders(actionType)) {
            alertsUIProvider.alexaSetAlert();
        }
    }

    /**
     * Notifies the providers that an alert has been deleted.
     */
    public void alexaDeletedAlert(ActionType actionType) {
        for (AlertsUIProvider alertsUIProvider : getAlertsUIProviders(actionType)) {
            alertsUIProvider.alexaDeletedAlert();
        }
    }

    /**
     * Notifies the providers that an alert has fired.
     */
    public void alertDidFire(ActionType actionType) {
        for (AlertsUIProvider alertsUIProvider : getAlertsUIProviders(actionType)) {
            alertsUIProvider.alertDidFire();
        }
    }

    /*Private methods*/
    private List<AlertsUIProvider> getAlertsUIProviders(ActionType actionType) {
        // A null action type fails with a NullPointerException before the registry is queried.
        Preconditions.checkNotNull(actionType);
        List<AlertsUIProvider> alertsUIProviders = new ArrayList<>();
        for (UIProvider uiProvider : getUIProviders(actionType)) {
            // Providers registered for this type that are not AlertsUIProviders are skipped, not
            // rejected.
            if (uiProvider instanceof AlertsUIProvider) {
                alertsUIProviders.add((AlertsUIProvider) uiProvider);
            }
        }
        return alertsUIProviders;
    }


}
