package com.amazon.mobile.i18n.mash.command;

import com.amazon.mobile.i18n.mash.LocalizationPrefsStore;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the localization preferences (marketplace, locale, currency) the customer visited before,
 * as stored; an empty array when none are.
 */
public class GetPreviouslyVisitedLocalizationPrefsListCommand extends I18nSMASHCommand {
    private final LocalizationPrefsStore mLocalizationPrefsStore;

    public GetPreviouslyVisitedLocalizationPrefsListCommand(final LocalizationPrefsStore localizationPrefsStore) {
        Preconditions.checkArgument(localizationPrefsStore != null);
        mLocalizationPrefsStore = localizationPrefsStore;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        callbackContext.success(mLocalizationPrefsStore.getArray());
        return true;
    }
}
