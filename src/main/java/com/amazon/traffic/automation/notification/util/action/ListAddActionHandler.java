package com.amazon.traffic.automation.notification.util.action;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.oma.action.ListRequestHandler;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.actions.ActionResponse;
import com.amazon.traffic.automation.notification.model.actions.ListAdd.ListAddAttributes;
import com.amazon.traffic.automation.notification.model.actions.ListAdd.ListItem;
import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 *
 * <p>
 * This action adds an item to a list. The action is executed by a ListRequestHandler, which handles
 * the client request for adding an item to a list. A message is sent as a response along with the status of the action.
 * </p>
 */
public class ListAddActionHandler extends AbstractActionHandler {
    private ListAddAttributes listAddAttributes;
    private ListItem listItem;
    private String listType;
    private Context context;

    /**
     * Constructor for the ListAddActionHandler when the push notification action and context are provided
     *
     * @param context The context of the current activity
     * @param action  PushNotificationAction object which encapsulates the action type and attributes.
     * @throws IllegalArgumentException if the Context or PushNotificationAction is null.
     * @throws IllegalArgumentException if the attributes are not in valid format.
     */
    public ListAddActionHandler(Context context, PushNotificationAction action) {
        this.context = context;

        // Only IOException is rewrapped here. IllegalArgumentException from validation and any
        // other RuntimeException propagate unchanged.
        try {
            validateListAddActionHandlerParameters(context, action);
            initialiseVariables(action);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Verify the redirect url and toast text provided in the listAddAttributes.
     * Also verify the list item and its asin id are not null or empty
     * @throws IllegalArgumentException if attributes have not been specified correctly.
     */
    private void verifyActionStateForListAdd() throws IOException {
        // This is called only after listAddAttributes has been checked for null.
        verifyActionStateForRedirectAndToast(listAddAttributes.getRedirectUrl(), listAddAttributes.getToastText());
        ListItem listItem = listAddAttributes.getListItem();

        if (listItem == null) {
            throw new IllegalArgumentException("Attributes have not been specified correctly");
        }

        // Only the asin id is required. listType is taken as given and passed on to
        // ListRequestHandler.
        if (TextUtils.isEmpty(listItem.getAsinId())) {
            throw new IllegalArgumentException("Item has not been specified correctly");
        }
    }

    protected String getServiceUrl() {
        return ConfigUtils.getString(context, R.string.config_auth_portal_domain);
    }

    /**
     * Construct ListAddAttributes model object from PushNotificationAction Json object
     * @param action PushNotificationAction Encapsulates json that contains list attributes.
     * @return constructed ListAddAttributes model object
     */
    protected ListAddAttributes getListAttributesFromJson(PushNotificationAction action) throws IOException {
        // A missing attributes node yields null rather than an exception, and initialiseVariables
        // turns that into IllegalArgumentException.
        JsonNode jNode = action.getAttributes();
        if (jNode == null) {
            return null;
        }
        return mapper.treeToValue(jNode, ListAddAttributes.class);
    }

    private void validateListAddActionHandlerParameters(Context context, PushNotificationAction action){
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (action == null) {
            throw new IllegalArgumentException("Push Notification Action cannot be null");
        }
    }

    /**
     * Verify if the given push notification action is valid and lists as well as redirect url and toast texts if provided.
     * If not then throws exception. Initializes the various variables like listType, listItem accordingly and sets in their corresponding objects.
     * @param action   PushNotificationAction object which encapsulates the action attributes.
     */
    private void initialiseVariables (PushNotificationAction action) throws IOException {
        listAddAttributes = getListAttributesFromJson(action);

        if (listAddAttributes == null) {
            throw new IllegalArgumentException();
        }
        // Validation runs before listType, listItem, redirect URL and toast texts are stored.
        verifyActionStateForListAdd();
        listType = listAddAttributes.getListType();
        listItem = listAddAttributes.getListItem();
        setRedirectUrl(listAddAttributes.getRedirectUrl());
        // The failure toasts come from the action itself, not from its attributes.
        setToastTexts(listAddAttributes.getToastText(), action.getToastFailureNetwork(), action.getToastFailureOther());
    }

    /**
     * This is an overridable factory, and performAction starts whatever thread it returns.
     */
    protected Thread getNewThreadForListRequestHandler(ListRequestHandler listRequestHandler) {
        return new Thread(listRequestHandler);
    }

    /**
     * Adds the item to the list. This method starts the ListRequestHandler which adds the item to the list, waits for it
     * and sets the resulting action status.
     *
     * @return ActionResponse object which encapsulates the action type, status and message
     */
    @Override
    public ActionResponse performAction() {
        String asinId = listItem.getAsinId();
        String serviceUrl = getServiceUrl();
        String sessionId = getSessionId();
        ListRequestHandler listRequestHandler;
        // A fresh lock is made for each call and handed to the handler, which signals completion
        // on it.
        Object lockObj = new Object();

        try {
            // If the constructor rejects its arguments, a new IllegalArgumentException is thrown
            // without the original message or cause.
            listRequestHandler = new ListRequestHandler(asinId, listType, sessionId, serviceUrl, lockObj);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException();
        }

        // Start the new thread and wait for the client request to finish
        Thread thread = getNewThreadForListRequestHandler(listRequestHandler);
        boolean interrupted = false;
        // The thread is started while holding the lock, so the handler cannot signal before wait()
        // releases the monitor.
        synchronized (lockObj) {
            try {
                thread.start();
                lockObj.wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait. It is logged only when debugging is enabled and is
                // not rethrown; the request is then awaited and the interrupt status restored.
                if (DebugSettings.DEBUG_ENABLED) {
                    DebugUtil.Log.d(getClass().getSimpleName(), e.toString());
                }
                interrupted = true;
            }
        }
        if (interrupted) {
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                    // Keep waiting for the request to finish.
                }
            }
            Thread.currentThread().interrupt();
        }

        setActionStatus(listRequestHandler.getActionStatus());
        return getResponse();
    }
}
