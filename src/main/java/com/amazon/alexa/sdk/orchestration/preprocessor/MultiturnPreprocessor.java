/*
 * Adjusts a list of actions that is about to run. If no action in the list expects further speech,
 * a playback-resume action is appended to the end. Otherwise, when the config provider's
 * constrained visual focus flag is on, the shopping visual focus is cleared through the settings
 * modifier. Both collaborators are fetched from the AlexaSettings singleton on first use and then
 * kept in fields.
 */
package com.amazon.alexa.sdk.orchestration.preprocessor;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.settings.AlexaConfigProvider;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsModifier;
import com.google.common.base.Preconditions;

import java.util.List;

public class MultiturnPreprocessor implements ActionPreprocessor {
    /**
     * Null until obtainAlexaConfigProvider first runs; after that it holds the fetched provider.
     */
    private AlexaConfigProvider mAlexaConfigProvider;
    private AlexaSettingsModifier mAlexaSettingsModifier;

    /**
     * If the action is not a part of multi-turn interaction, then add a restore playback action at the end of the executedList.
     * @param executeList
     */
    @Override
    public void process(List<Action> executeList) {
        Preconditions.checkNotNull(executeList);
        // A list holding any EXPECT_SPEECH_DIRECTIVE counts as multi-turn. An empty list does not,
        // so it still gets the resume action appended.
        if (!isMultiturnSequence(executeList)) {
          executeList.add(ActionFactory.create(ActionType.PLAYBACK_RESUME_AFTER_INTERRUPTION));
        } else {
            // On a multi-turn interaction, clear the shopping visual focus when the constrained visual focus weblab is enabled.
            if (obtainAlexaConfigProvider().isConstrainedVisualFocusSendingWeblabEnabled()) {
                AlexaSettingsModifier alexaSettingsModifier = obtainAlexaSettingsModifier();
                // The settings singleton may return no modifier, and in that case the focus is
                // left as it is.
                if (alexaSettingsModifier != null) {
                    alexaSettingsModifier.clearShoppingVisualFocus();
                }
            }
        }
    }

    private boolean isMultiturnSequence(List<Action> executeList) {
        for (Action action : executeList) {
            // The loop returns at the first match. For [PLAYBACK_RESUME_AFTER_INTERRUPTION,
            // EXPECT_SPEECH_DIRECTIVE] it stops on the second element and returns true.
            if (action.getActionType() == ActionType.EXPECT_SPEECH_DIRECTIVE) {
                return true;
            }
        }
        return false;
    }

    private AlexaSettingsModifier obtainAlexaSettingsModifier() {
        // A value is cached only when the lookup returns non-null; a null result is looked up
        // again on the next call.
        if (mAlexaSettingsModifier == null) {
            mAlexaSettingsModifier = AlexaSettings.INSTANCE.getAlexaSettingsModifier();
        }
        return mAlexaSettingsModifier;
    }

    private AlexaConfigProvider obtainAlexaConfigProvider() {
        if (mAlexaConfigProvider == null) {
            mAlexaConfigProvider = AlexaSettings.INSTANCE.getAlexaConfigProvider();
        }
        return mAlexaConfigProvider;
    }
}
