/*
 * Acts as a kill switch: it disables every activity, service, receiver and provider the app itself
 * declares, then re-enables only the kill-switch activity and shows it through the controller.
 * Cancel puts every declared component back to its manifest default and closes the view. Every
 * state change uses DONT_KILL_APP, so the running process keeps going.
 */
package com.amazon.mShop.appgrade.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;
import com.amazon.mShop.appgrade.ui.controller.Controller;

public class KillSwitchCommand implements Command {

    private final String id;
    private final CommandType type;
    private final Context context;
    private final IntentFactory intentFactory;
    private final Controller controller;

    public KillSwitchCommand(final String id,
                             final CommandType type,
                             final Context context,
                             final IntentFactory intentFactory,
                             final Controller controller) {
        this.id = id;
        this.type = type;
        this.context = context;
        this.intentFactory = intentFactory;
        this.controller = controller;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void execute() {

        final PackageManager packageManager = context.getPackageManager();

        // Without GET_DISABLED_COMPONENTS, only components that are enabled now are listed, and
        // those are the ones to disable.
        final PackageInfo packageInfo = getPackageInfo(packageManager, false);
        // This also disables AppgradeKillSwitchActivity, which is why the next step has to come
        // after it.
        updateAllComponents(packageManager, packageInfo, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        // If this ran before the bulk disable, the kill-switch activity would be disabled again
        // and could not be started.
        packageManager.setComponentEnabledSetting(new ComponentName(context, AppgradeKillSwitchActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The intent is built only now, after the component states have changed.
        controller.startView(intentFactory.createIntent());
    }

    @Override
    public void cancel() {
        final PackageManager packageManager = context.getPackageManager();

        // Disabled components must be included here; otherwise the ones execute turned off would
        // not be listed and could not be restored.
        final PackageInfo packageInfo = getPackageInfo(packageManager, true);
        // DEFAULT hands control back to the manifest, so the kill-switch activity returns to
        // whatever state the manifest declares.
        updateAllComponents(packageManager, packageInfo, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);

        controller.closeView();
    }

    @Override
    public void dismiss() {

    }

    @Override
    public boolean isActive() {
        // A kill switch always counts as active, even before execute or after cancel.
        return true;
    }

    private PackageInfo getPackageInfo(final PackageManager packageManager, final boolean disabled) {
        // Both flag sets ask for all four component kinds; they differ only in whether disabled
        // components are included.
        final int disabledGuardFlag = disabled ? PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                                       | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                                               : PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                                                       | PackageManager.GET_PROVIDERS;
        try {
            return packageManager.getPackageInfo(context.getPackageName(), disabledGuardFlag);
        } catch (PackageManager.NameNotFoundException e) {
            // The package being looked up is the app's own, and the checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    private void updateAllComponents(final PackageManager packageManager, final PackageInfo packageInfo, final int newState) {
        updateComponents(packageManager, newState, packageInfo.activities);
        updateComponents(packageManager, newState, packageInfo.services);
        updateComponents(packageManager, newState, packageInfo.receivers);
        updateComponents(packageManager, newState, packageInfo.providers);
    }

    private void updateComponents(final PackageManager packageManager, final int newState, final ComponentInfo[] componentInfos) {
        // PackageInfo leaves an array null when that component kind is missing or was not
        // requested, so null is skipped.
        if (componentInfos != null) {
            for (final ComponentInfo componentInfo : componentInfos) {
                // Each component is addressed by its class name inside this app's package.
                packageManager.setComponentEnabledSetting(new ComponentName(context, componentInfo.name), newState, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
