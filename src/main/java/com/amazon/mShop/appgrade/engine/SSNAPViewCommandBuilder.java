/*
 * Turns one command JSON object into a UICommand that shows an SSNAP view. It reads the id, the
 * feature name and the application component for the view's intent. It then picks a soft-wall or
 * hard-wall controller from the optional "isSoftwall" field; the soft wall also reads a cool-down
 * period and a display-after-gateway flag. The command type is always SSNAP_VIEW, whatever the
 * JSON says.
 */
package com.amazon.mShop.appgrade.engine;

import android.content.Intent;

import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.amazon.mShop.appgrade.ui.AppgradeSsnapActivity;
import com.amazon.mShop.appgrade.ui.controller.Controller;
import com.amazon.mShop.appgrade.ui.controller.HardWallController;
import com.amazon.mShop.appgrade.ui.controller.SoftWallController;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Builds softwall and hardwall SSNAP command
 */
public class SSNAPViewCommandBuilder implements CommandBuilder {
    private final CommandJsonParser jsonParser;
    private final HardWallController.Factory hardwallFactory;
    private final SoftWallController.Factory softwallFactory;
    private final AppgradeSsnapActivity.IntentFactory ssnapStarter;

    public SSNAPViewCommandBuilder(final CommandJsonParser jsonParser,
                                   final HardWallController.Factory hardwallFactory,
                                   final SoftWallController.Factory softwallFactory,
                                   final AppgradeSsnapActivity.IntentFactory ssnapStarter) {
        this.jsonParser = jsonParser;
        this.hardwallFactory = hardwallFactory;
        this.softwallFactory = softwallFactory;
        this.ssnapStarter = ssnapStarter;
    }

    @Override
    public Command buildFromJson(final JsonNode json) throws JsonParseException {
        String id = jsonParser.parseTextField(json, "id");
        final String featureName = jsonParser.parseTextField(json, "featureName");
        final String applicationComponent = jsonParser.parseTextField(json, "applicationComponent");

        // The two strings are fixed now and passed each time execute asks for a new intent.
        IntentFactory intentFactory = new IntentFactory() {
            @Override
            public Intent createIntent() {
                return ssnapStarter.createIntent(featureName, applicationComponent);
            }
        };

        // "coolDownPeriod" and "displayAfterGateway" are read only on the soft-wall branch, so
        // hard-wall JSON can leave them out.
        final Controller controller = isSoftwall(json)
                ? softwallFactory.createController(id,
                        jsonParser.parseLongField(json, "coolDownPeriod"),
                        jsonParser.parseBooleanField(json, "displayAfterGateway"))
                : hardwallFactory.createController(id);

        // The type is fixed here and never read from the JSON.
        return new UICommand(id, CommandType.SSNAP_VIEW, intentFactory, controller);
    }

    // A missing "isSoftwall" field counts as a softwall.
    private boolean isSoftwall(final JsonNode json) {
        final JsonNode isSoftwall = json.get("isSoftwall");
        // asBoolean turns false, 0 or text other than "true" into false, so {"isSoftwall": 0}
        // picks the hard wall and {"isSoftwall": "true"} picks the soft wall.
        return isSoftwall == null || isSoftwall.asBoolean();
    }
}
