/*
 * Builds a debug screen whose controls open the referral screens and read or overwrite the stored
 * referral settings. onCreate sets the layout and then wires each group of views in turn. The
 * methods that show stored values fill their controls before attaching listeners. Text fields are
 * parsed only when their button is pressed, while checkboxes and radio buttons write each change
 * at once. Interstitial state, numeric overrides and flags go through ReferralsInterstitialUtils
 * and ReferralsConfigurationUtils, while the two endpoint URLs are written straight to the
 * platform DataStore, where clearOverrides also sets them back to their prod strings.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Resources;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.windowshop.android.WindowshopBaseActivity;

public class ReferralsDebugActivity extends WindowshopBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the setup calls below, because each of them looks up its
        // views with findViewById. Each call wires its own separate set of view ids.
        setContentView(UIUtils.constructContentView(this, R.layout.referrals_debug_activity));

        setActivityButtons();
        setStateMachineButtons();
        setOverrideButtons();
        setMiscButtons();
        setUrlOverrideRadioButtons();
    }

    private void setActivityButtons() {
        findViewById(R.id.marketingbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ReferralsInterstitialUtils.showMarketingInterstitial(view.getContext());
            }
        });

        findViewById(R.id.accessbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stores false under CONTACT_SELECTOR_PERMISSION before launching, which is the
                // only difference from the contactselectorbutton handler further down; the write
                // comes before the launch call.
                AndroidPlatform.getInstance().getDataStore().putBoolean(
                        "CONTACT_SELECTOR_PERMISSION", false);
                ReferralsActivityUtils.startContactSelectorActivity(ReferralsDebugActivity.this);
            }
        });

        findViewById(R.id.godparentbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ReferralsActivityUtils.showGodParentLandingPage(view.getContext());
            }
        });

        findViewById(R.id.godchildbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reads the query field at click time and passes its text as is, including an
                // empty string; nothing here encodes or checks it.
                final String godchildQuery = ((EditText) findViewById(R.id.godchildquery)).getText().toString();
                ReferralsActivityUtils.showGodChildLandingPage(view.getContext(), godchildQuery);
            }
        });

        findViewById(R.id.contactselectorbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReferralsActivityUtils.startContactSelectorActivity(ReferralsDebugActivity.this);
            }
        });
    }

    /**
     * Each handler changes the stored interstitial state and then confirms with a toast. The
     * abandoned, completed and remind-later buttons call setStateNeverShown first, so their target
     * setter always runs right after a reset to the never-shown state rather than on top of the
     * current state.
     */
    private void setStateMachineButtons() {
        findViewById(R.id.nevershownbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ReferralsInterstitialUtils.setStateNeverShown();
                showStateSetToast();
            }
        });

        findViewById(R.id.abandonedflowbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ReferralsInterstitialUtils.setStateNeverShown();
                ReferralsInterstitialUtils.setStateAbandonedFlow();
                showStateSetToast();
            }
        });

        findViewById(R.id.completedflowbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ReferralsInterstitialUtils.setStateNeverShown();
                ReferralsInterstitialUtils.setStateCompletedFlow();
                showStateSetToast();
            }
        });

        findViewById(R.id.dontshowagainbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Unlike most of the other state buttons, this one calls its setter directly on
                // whatever state is current, with no reset first.
                ReferralsInterstitialUtils.setStateDontShowAgain();
                showStateSetToast();
            }
        });

        findViewById(R.id.remindlaterbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                ReferralsInterstitialUtils.setStateNeverShown();
                ReferralsInterstitialUtils.setStateRemindLater();
                showStateSetToast();
            }
        });
    }

    /**
     * Each field is filled with the value now in effect, and its button parses the text and stores
     * it as an override. Interval fields are parsed as long and count fields as int. Parsing fails
     * for empty text, letters, a decimal such as 1.5, or a value out of range such as 3000000000
     * in an int field; the handler then shows the invalid number toast and returns without storing
     * anything. Zero and negative values parse and are stored as given.
     */
    private void setOverrideButtons() {
        final EditText abandonFlowInput = (EditText) findViewById(R.id.abandonedflowtimeinput);
        // Pressing the button without editing stores the displayed value as an override.
        abandonFlowInput.setText(String.valueOf(ReferralsInterstitialUtils.getAbandonFlowInterval()));
        findViewById(R.id.abandonedflowtimebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The variable is final and assigned only inside the try, so the catch has to
                // return; otherwise the compiler would reject the use of override after the block.
                final long override;
                try {
                    override = Long.parseLong(abandonFlowInput.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setAbandonFlowIntervalOverride(override);
                showOverrideSetToast();
            }
        });

        final EditText completedFlowInput = (EditText) findViewById(R.id.completedflowtimeinput);
        completedFlowInput.setText(String.valueOf(ReferralsInterstitialUtils.getCompletedFlowInterval()));
        findViewById(R.id.completedflowtimebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final long override;
                try {
                    override = Long.parseLong(completedFlowInput.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setCompleteFlowIntervalOverride(override);
                showOverrideSetToast();
            }
        });

        final EditText remindLaterInput = (EditText) findViewById(R.id.remindlatertimeinput);
        remindLaterInput.setText(String.valueOf(ReferralsInterstitialUtils.getRemindMeLaterInterval()));
        findViewById(R.id.remindlatertimebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final long override;
                try {
                    override = Long.parseLong(remindLaterInput.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setRemindLaterIntervalOverride(override);
                showOverrideSetToast();
            }
        });

        final EditText neverShownBackgroundCount = (EditText) findViewById(R.id.nevershownbackgroundcountbuttoninput);
        // The never-shown count is read from ReferralsInterstitialUtils but written through
        // setFirstTriggerOverride on ReferralsConfigurationUtils.
        neverShownBackgroundCount.setText(String.valueOf(ReferralsInterstitialUtils.getFirstTriggerAppStartCount()));
        findViewById(R.id.nevershownbackgroundcountbutton).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final int override;
                try {
                    override = Integer.parseInt(neverShownBackgroundCount.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setFirstTriggerOverride(override);
                showOverrideSetToast();
            }
        });

        // The total, phone and email limits are each read from and written to
        // ReferralsConfigurationUtils on their own; setting one does not change the others.
        final EditText maxTotalSelectionsOverride = (EditText) findViewById(R.id.maxtotalinput);
        maxTotalSelectionsOverride.setText(String.valueOf(ReferralsConfigurationUtils.getMaxTotalSelections()));
        findViewById(R.id.maxtotalselectionsbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int override;
                try {
                    override = Integer.parseInt(maxTotalSelectionsOverride.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setMaxSelectionsOverride(override);
                showOverrideSetToast();
            }
        });

        final EditText maxPhonesOverride = (EditText) findViewById(R.id.maxphonesinput);
        maxPhonesOverride.setText(String.valueOf(ReferralsConfigurationUtils.getMaxPhoneSelections()));
        findViewById(R.id.maxphonesbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int override;
                try {
                    override = Integer.parseInt(maxPhonesOverride.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setMaxPhonesOverride(override);
                showOverrideSetToast();
            }
        });

        final EditText maxEmailsOverride = (EditText) findViewById(R.id.maxemailsinput);
        maxEmailsOverride.setText(String.valueOf(ReferralsConfigurationUtils.getMaxEmailSelections()));
        findViewById(R.id.maxemailsbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int override;
                try {
                    override = Integer.parseInt(maxEmailsOverride.getText().toString());
                } catch (NumberFormatException e) {
                    showInvalidNumberToast();
                    return;
                }
                ReferralsConfigurationUtils.setMaxEmailsOverride(override);
                showOverrideSetToast();
            }
        });
    }

    /**
     * Each checkbox is set from its stored flag before its listener is attached, so that first
     * setChecked does not fire a listener and write the value back. After that, every toggle is
     * saved immediately, with no button or toast.
     */
    private void setMiscButtons() {
        final CheckBox showPhonesCheck = (CheckBox) findViewById(R.id.showphonescheck);
        showPhonesCheck.setChecked(ReferralsConfigurationUtils.shouldShowPhones());
        showPhonesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                ReferralsConfigurationUtils.setShouldShowPhones(isChecked);
            }
        });

        final CheckBox showEmailsCheck = (CheckBox) findViewById(R.id.showemailscheck);
        // The box shows the inverse of the hide flag: if shouldHideEmails is true it starts
        // unchecked, and checking it calls setShouldHideEmails(false).
        showEmailsCheck.setChecked(!ReferralsConfigurationUtils.shouldHideEmails());
        showEmailsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                ReferralsConfigurationUtils.setShouldHideEmails(!isChecked);
            }
        });

        final CheckBox overrideWeblabsCheck = (CheckBox) findViewById(R.id.override_weblabs_check);
        overrideWeblabsCheck.setChecked(ReferralsConfigurationUtils.shouldOverrideWeblabs());
        overrideWeblabsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                ReferralsConfigurationUtils.setShouldOverrideWeblabs(isChecked);
            }
        });

        final CheckBox socialGraphWeblab = (CheckBox) findViewById(R.id.social_graph_weblab);
        // Here checked means hide, matching the stored value directly rather than inverting it as
        // the email box does.
        socialGraphWeblab.setChecked(ReferralsConfigurationUtils.shouldHideSocialGraphCheckbox());
        socialGraphWeblab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                ReferralsConfigurationUtils.setShouldHideSocialGraphCheckboxOverride(isChecked);
            }
        });

        findViewById(R.id.resetoverrides).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clearOverrides();
                // Finishing closes the screen, so no control is left showing a value from before
                // the reset; opening the screen again reads every value afresh.
                ReferralsDebugActivity.this.finish();
            }
        });

        findViewById(R.id.resetoverridesandrefreshconfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clearOverrides();
                // The fetch starts after clearOverrides, so the overrides are already gone when it
                // begins.
                ReferralsConfigurationUtils.fetchConfiguration();
                ReferralsDebugActivity.this.finish();
            }
        });
    }

    /**
     * Besides clearing the overrides held by ReferralsConfigurationUtils, resets the two URL keys
     * used by the radio listeners by writing the prod strings under them rather than removing the
     * keys.
     */
    private void clearOverrides() {
        ReferralsConfigurationUtils.clearOverrides();

        final DataStore dataStore = AndroidPlatform.getInstance().getDataStore();
        final Resources resources = AndroidPlatform.getInstance().getResources();
        dataStore.putString("PaidReferralsSocialGraphUploadUrl", resources.getString(
                R.string.social_graph_url_prod));
        dataStore.putString("PaidReferralsSimpleStackBaseUrl", resources.getString(
                R.string.simple_stack_base_url_prod));
    }

    /**
     * For each of the two URLs, the group starts on gamma only when the current URL matches the
     * gamma string, and on prod in every other case, including any other stored value. The button
     * is checked before the group listener is attached, so setup writes nothing to the DataStore;
     * after that each selection writes the matching string.
     */
    private void setUrlOverrideRadioButtons() {
        final RadioGroup simpleStackRadioGroup = (RadioGroup) findViewById(R.id.simple_stack_url);

        final String simpleStackGammaUrl = AndroidPlatform.getInstance().getApplicationContext().getString(
                R.string.simple_stack_base_url_gamma);
        // This comparison ignores case, while the social graph check below uses exact equals, so a
        // difference only in case selects gamma here but prod there.
        if (ReferralsUrlUtils.getSimpleStackBaseUrl().equalsIgnoreCase(simpleStackGammaUrl)) {
            ((RadioButton) findViewById(R.id.simple_stack_url_gamma)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.simple_stack_url_prod)).setChecked(true);
        }

        simpleStackRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Any other id, such as -1, which RadioGroup passes when the selection is cleared,
                // matches neither branch and leaves the stored URL unchanged.
                if (checkedId == R.id.simple_stack_url_gamma) {
                    final String gammaUrl = group.getContext().getString(R.string.simple_stack_base_url_gamma);
                    AndroidPlatform.getInstance().getDataStore().putString("PaidReferralsSimpleStackBaseUrl", gammaUrl);
                } else if (checkedId == R.id.simple_stack_url_prod) {
                    final String prodUrl = group.getContext().getString(R.string.simple_stack_base_url_prod);
                    AndroidPlatform.getInstance().getDataStore().putString("PaidReferralsSimpleStackBaseUrl", prodUrl);
                }
            }
        });

        final RadioGroup socialGraphUploadRadioGroup = (RadioGroup) findViewById(R.id.social_graph_url);

        final String socialGraphGammaUrl = AndroidPlatform.getInstance().getApplicationContext().getString(
                R.string.social_graph_url_gamma);
        if (ReferralsUrlUtils.getSocialGraphUploadUrl().equals(socialGraphGammaUrl)) {
            ((RadioButton) findViewById(R.id.social_graph_url_gamma)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.social_graph_url_prod)).setChecked(true);
        }

        socialGraphUploadRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId == R.id.social_graph_url_gamma) {
                    final String gammaUrl = group.getContext().getString(R.string.social_graph_url_gamma);
                    AndroidPlatform.getInstance().getDataStore().putString("PaidReferralsSocialGraphUploadUrl", gammaUrl);
                } else if (checkedId == R.id.social_graph_url_prod) {
                    final String prodUrl = group.getContext().getString(R.string.social_graph_url_prod);
                    AndroidPlatform.getInstance().getDataStore().putString("PaidReferralsSocialGraphUploadUrl", prodUrl);
                }
            }
        });
    }

    /**
     * The three toast helpers use the activity as context and a short duration; they only report
     * an outcome and change no state.
     */
    private void showStateSetToast() {
        Toast.makeText(this, "State Set", Toast.LENGTH_SHORT).show();
    }

    private void showOverrideSetToast() {
        Toast.makeText(this, "Override Set", Toast.LENGTH_SHORT).show();
    }

    private void showInvalidNumberToast() {
        Toast.makeText(this, "Invalid Number", Toast.LENGTH_SHORT).show();
    }
}
