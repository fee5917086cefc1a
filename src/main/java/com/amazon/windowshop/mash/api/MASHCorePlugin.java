package com.amazon.windowshop.mash.api;

import com.amazon.mobile.mash.api.CordovaCommandPlugin;
import com.amazon.mobile.mash.api.command.LaunchIntentUrlCommand;
import com.amazon.mobile.mash.api.command.OpenInExternalBrowserCommand;
import com.amazon.mobile.mash.api.command.ShowAlertCommand;
import com.amazon.mobile.mash.api.command.ShowChooserCommand;

/**
 * The MASH core service ("MASHCore") that the tablet pages' old bridge names for its chooser, alert, external-browser
 * and intent URL calls: each runs the MASH library's command of that name.
 */
public class MASHCorePlugin extends CordovaCommandPlugin {

    public MASHCorePlugin() {
        addCommand("ShowChooser", ShowChooserCommand.class);
        addCommand("ShowAlert", ShowAlertCommand.class);
        addCommand("OpenInExternalBrowser", OpenInExternalBrowserCommand.class);
        addCommand("LaunchIntentURL", LaunchIntentUrlCommand.class);
    }
}
