package com.amazon.mobile.i18n.mash.command;

import com.amazon.mobile.i18n.mash.LocalizationPrefsStore;
import com.amazon.mobile.mash.error.MASHError;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the list of localization preferences the customer visited; a list that is missing, not
 * valid or holds duplicates is refused with INVALID_ARGUMENTS and leaves the stored list as it was.
 */
public class StorePreviouslyVisitedLocalizationPrefsListCommand extends I18nSMASHCommand {
    private final LocalizationPrefsStore mLocalizationPrefsStore;

    public StorePreviouslyVisitedLocalizationPrefsListCommand(final LocalizationPrefsStore localizationPrefsStore) {
        Preconditions.checkArgument(localizationPrefsStore != null);
        mLocalizationPrefsStore = localizationPrefsStore;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        try {
            mLocalizationPrefsStore.put(args.getJSONArray("previouslyVisitedLocalizationPrefsList"));
            callbackContext.success();
        } catch (JSONException | IllegalArgumentException e) {
            callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        }
        return true;
    }
}
