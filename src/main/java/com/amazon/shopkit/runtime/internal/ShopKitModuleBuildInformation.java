package com.amazon.shopkit.runtime.internal;

import java.util.List;
import java.util.Map;

/**
 * What the build knows about the ShopKit modules: which exist, which module owns each service,
 * which start with the app, and the generated Dagger component that joins them.
 */
public interface ShopKitModuleBuildInformation {
    List<ShopKitModuleRegistration> getShopKitModuleRegistrations();

    Class<?> getDaggerGeneratedComponentClass();

    /**
     * @return module name by service interface name
     */
    Map<String, String> getServiceOwnerModules();

    List<String> getModulesToBeInitializedOnAppStart();
}
