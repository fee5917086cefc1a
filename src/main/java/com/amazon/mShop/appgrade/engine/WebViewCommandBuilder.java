/*
 * Turns one command JSON object into a UICommand that shows a web page. It reads the id, builds
 * the URL from the current marketplace's secure web-view host plus the "url" path, and reads the
 * command type. Only HARD_WALL_WEB_VIEW gets a hard-wall controller; every other type gets a
 * soft-wall controller, which also reads a cool-down period and a display-after-gateway flag. The
 * command keeps the type it read so callers can tell the walls apart.
 */
package com.amazon.mShop.appgrade.engine;

import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.amazon.mShop.appgrade.ui.AppgradeWebViewActivity;
import com.amazon.mShop.appgrade.ui.controller.Controller;
import com.amazon.mShop.appgrade.ui.controller.HardWallController;
import com.amazon.mShop.appgrade.ui.controller.SoftWallController;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Builds softwall and hardwall WebView command
 */
public class WebViewCommandBuilder implements CommandBuilder {
    private final CommandJsonParser jsonParser;
    private final HardWallController.Factory hardwallFactory;
    private final SoftWallController.Factory softwallFactory;
    private final AppgradeWebViewActivity.IntentFactory webViewStarter;
    private final Localization localization;

    public WebViewCommandBuilder(final CommandJsonParser jsonParser,
                                 final HardWallController.Factory hardwallFactory,
                                 final SoftWallController.Factory softwallFactory,
                                 final AppgradeWebViewActivity.IntentFactory webViewStarter,
                                 final Localization localization) {
        this.jsonParser = jsonParser;
        this.hardwallFactory = hardwallFactory;
        this.softwallFactory = softwallFactory;
        this.webViewStarter = webViewStarter;
        this.localization = localization;
    }

    @Override
    public Command buildFromJson(final JsonNode json) throws JsonParseException {
        final String id = jsonParser.parseTextField(json, "id");
        // The "url" field replaces the host's path and keeps its scheme and authority. For
        // example, a host with path /x and a field of /help/page gives the same host with path
        // /help/page. The marketplace used is the one current at build time.
        final String url = Uri.parse(localization.getCurrentMarketplace().getSecureWebViewHost())
                              .buildUpon()
                              .path(jsonParser.parseTextField(json, "url"))
                              .build()
                              .toString();

        // Each intent created later reuses the URL fixed above, even if the marketplace has
        // changed since.
        final IntentFactory intentFactory = new IntentFactory() {
            @Override
            public Intent createIntent() {
                return webViewStarter.createIntent(url);
            }
        };

        // The type is read after id and url, and valueOf throws IllegalArgumentException for any
        // text that is not an exact constant name.
        final CommandType type = CommandType.valueOf(jsonParser.parseTextField(json, "type"));
        // Any other valid type, even one that is not a web-view type, takes the soft-wall branch
        // and needs both cool-down fields. A hard wall needs neither.
        final Controller controller = type == CommandType.HARD_WALL_WEB_VIEW ? hardwallFactory.createController(id)
                                                                             : softwallFactory.createController(id,
                                                                                     jsonParser.parseLongField(json, "coolDownPeriod"),
                                                                                     jsonParser.parseBooleanField(json, "displayAfterGateway"));
        // The parsed type is passed on unchanged, so a soft wall and a hard wall differ only in
        // their type and controller.
        return new UICommand(id, type, intentFactory, controller);
    }
}
