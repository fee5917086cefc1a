/*
 * Turns one command JSON object into a KillSwitchCommand. It reads the id, builds the page URL
 * from the current marketplace's secure web-view host plus the "url" path, and reads the command
 * type. The command gets an intent factory for that URL and a hard-wall controller keyed by the
 * id.
 */
package com.amazon.mShop.appgrade.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;
import com.amazon.mShop.appgrade.ui.controller.HardWallController;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Builds KillSwitch command
 */
public class KillSwitchCommandBuilder implements CommandBuilder {

    private final CommandJsonParser jsonParser;
    private final HardWallController.Factory hardwallFactory;
    private final AppgradeKillSwitchActivity.IntentFactory webViewStarter;
    private final Localization localization;
    private final Context context;

    public KillSwitchCommandBuilder(final CommandJsonParser jsonParser,
                                    final HardWallController.Factory hardwallFactory,
                                    final AppgradeKillSwitchActivity.IntentFactory webViewStarter,
                                    final Localization localization,
                                    final Context context) {
        this.jsonParser = jsonParser;
        this.hardwallFactory = hardwallFactory;
        this.webViewStarter = webViewStarter;
        this.localization = localization;
        this.context = context;
    }

    @Override
    public Command buildFromJson(final JsonNode json) throws JsonParseException {
        String id = jsonParser.parseTextField(json, "id");
        // The scheme and host come from the marketplace, and the "url" field replaces the host's
        // path. For example, a host with path /a and a field of /b gives the same host with path
        // /b. The marketplace is read now, at build time.
        String url = Uri.parse(localization.getCurrentMarketplace().getSecureWebViewHost())
                        .buildUpon()
                        .path(jsonParser.parseTextField(json, "url"))
                        .build()
                        .toString();

        // The intent itself is created later, when execute runs, but it always uses the URL that
        // was fixed above.
        IntentFactory intentFactory = new IntentFactory() {
            @Override
            public Intent createIntent() {
                return webViewStarter.createIntent(url);
            }
        };
        // valueOf needs an exact constant name; any other text throws IllegalArgumentException,
        // which is not a JsonParseException.
        CommandType commandType = CommandType.valueOf(jsonParser.parseTextField(json, "type"));

        // A kill switch always uses a hard wall, so no cool-down fields are read.
        HardWallController hardWallController = hardwallFactory.createController(id);

        return new KillSwitchCommand(id, commandType, context, intentFactory, hardWallController);
    }
}
