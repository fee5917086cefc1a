/*
 * Supplies React Native with the native modules and view managers shared by all features: a fixed
 * list of built-in modules and one built-in view manager, each list followed by whatever the
 * packages registered on the extension point contribute. The contributed packages are looked up
 * again on each call to either method, so the modules and the view managers come from separate
 * instances of those packages. Built-ins always come first, in a fixed order, and every module is
 * constructed against the context passed in.
 */
package com.amazon.mobile.ssnap.components;

import com.amazon.glimpse.fileupload.FileUploadModule;
import com.amazon.mShop.meTab.AccountInformationSsnapModule;
import com.amazon.mShop.menu.platform.AppXHubSsnapModule;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule;
import com.amazon.mShop.securestorage.ssnap.SecureStorageSSNAPModule;
import com.amazon.mShop.wonderland.WDCSsnapModule;
import com.amazon.mobile.goals.ssnap.GOALSRegionMonitoringServiceSSNAPModule;
import com.amazon.mobile.ssnap.modules.LocalizationModule;
import com.amazon.mobile.ssnap.modules.PermissionsModule;
import com.amazon.mobile.ssnap.modules.fling.FlingModule;
import com.amazon.mobile.ssnap.modules.fling.FlingRegionManager;
import com.amazon.pantry.RCTBridge.SearchScopeOverrider;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.softinputmode.AndroidSoftInputModeModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The MShop components that every feature can use besides SSNAP's own modules: product fling, the
 * app's localization, its permission flow and permission service, the account's email or number,
 * the menu hub's data, the pantry search scope, the window's soft input mode, photo upload, the
 * Wonderland menu's cards, secure storage, GOALS region monitoring, and the packages that other
 * plugins contribute to the shared-component extension point.
 */
public class MShopSsnapSharedComponentsReactPackage implements ReactPackage {

    /**
     * Name of the extension point other plugins register their ReactPackage classes under;
     * getContributedPackages looks it up.
     */
    static final String SHARED_COMPONENT_EXTENSION_POINT = "com.amazon.mobile.ssnap.components.api.shared-component";

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        final List<NativeModule> modules = new ArrayList<>();
        // Each call builds new instances, so modules never carry over from one React context to
        // the next.
        modules.add(new FlingModule(reactContext));
        modules.add(new LocalizationModule(reactContext));
        modules.add(new PermissionsModule(reactContext));
        modules.add(new AccountInformationSsnapModule(reactContext));
        modules.add(new AndroidSoftInputModeModule(reactContext));
        modules.add(new FileUploadModule(reactContext));
        modules.add(new InternalPermissionServiceSSNAPModule(reactContext));
        modules.add(new AppXHubSsnapModule(reactContext));
        modules.add(new SearchScopeOverrider(reactContext));
        modules.add(new WDCSsnapModule(reactContext));
        modules.add(new SecureStorageSSNAPModule(reactContext));
        modules.add(new GOALSRegionMonitoringServiceSSNAPModule(reactContext));
        // Contributed modules are appended after all built-ins, in the order the registry returns
        // the packages.
        for (ReactPackage contributed : getContributedPackages()) {
            modules.addAll(contributed.createNativeModules(reactContext));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        final List<ViewManager> viewManagers = new ArrayList<>();
        // The only built-in view manager; the rest of the list comes from contributed packages.
        viewManagers.add(new FlingRegionManager());
        for (ReactPackage contributed : getContributedPackages()) {
            viewManagers.addAll(contributed.createViewManagers(reactContext));
        }
        return viewManagers;
    }

    /**
     * Builds a new ExecutableFactory on each call and asks the platform registry for every
     * executable on the extension point, so the packages are created fresh each time.
     */
    private static List<ReactPackage> getContributedPackages() {
        return new ExecutableFactory<ReactPackage>(SHARED_COMPONENT_EXTENSION_POINT, "class")
                .getExecutables(RegistryFactory.getRegistry());
    }
}
