/*
 * Declares the permission feature's injection graph: the two listed modules supply bindings, and
 * @Singleton marks the bindings that live once per component. Each inject overload fills the
 * fields of an object that already exists, and getPermissionService exposes the internal service
 * directly.
 */
package com.amazon.mShop.permission.di;

import com.amazon.mShop.permission.MShopPermissionShopKitModule;
import com.amazon.mShop.permission.smash.ext.MShopPermissionServicePlugin;
import com.amazon.mShop.permission.v2.MShopPermissionService;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.di.MShopPermissionServiceInternalModule;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditPageListener;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule;
import com.amazon.mShop.permission.v2.startup.PermissionStartupListener;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    MShopPermissionInternalModule.class,
    MShopPermissionServiceInternalModule.class
})
public interface MShopPermissionComponent {

    void inject(MShopPermissionServicePlugin plugin);

    void inject(MShopPermissionShopKitModule module);

    void inject(MShopPermissionService service);

    void inject(InternalPermissionServiceSSNAPModule module);

    // Fully qualified because the imported MShopPermissionServicePlugin is the class in the
    // com.amazon.mShop.permission.smash.ext package; the two overloads differ only by package.
    void inject(com.amazon.mShop.permission.v2.smash.ext.MShopPermissionServicePlugin plugin);

    void inject(PermissionStartupListener permissionStartupListener);

    void inject(PermissionAuditPageListener permissionListPageListener);

    /**
     * Returns the internal permission service.
     */
    PermissionServiceInternal getPermissionService();
}
