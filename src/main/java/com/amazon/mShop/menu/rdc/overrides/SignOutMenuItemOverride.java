package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.menu.rdc.processor.DefaultMenuItemOverride;
import com.amazon.mShop.model.auth.User;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * The SignOutMenuItemOverride will retrieve the full name or if empty the given name of the customer and display on the Menu
 */
public class SignOutMenuItemOverride extends DefaultMenuItemOverride {
    @Override
    public String getOverrideText(String originText) {
        // Only text with exactly one "%s" is formatted. Text with none or several is returned
        // unchanged, so format never has more placeholders than its one argument.
        if (!verifyRemoteTextValidForOneStringReplacement(originText)) return originText;
        User user = User.getUser();
        String overrideText = originText;
        // With no user, the text is returned with its "%s" still in place.
        if (user != null) {
            String fullName = user.getFullName();
            String givenName = user.getGivenName();
            // Uses the given name when the full name is null or empty.
            overrideText = String.format(originText, (StringUtils.isEmpty(fullName)) ? givenName : fullName);
        }
        return overrideText;
    }

    private boolean verifyRemoteTextValidForOneStringReplacement(final String remoteText) {
        return (StringUtils.countMatches(remoteText, "%s") == 1);
    }
}
