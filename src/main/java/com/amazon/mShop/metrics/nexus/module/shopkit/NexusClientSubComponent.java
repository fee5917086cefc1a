/*
 * Declares a Dagger subcomponent in Singleton scope, built from
 * NexusClientSubComponentShopKitDaggerModule, whose inject methods fill the injectable members of
 * the two message generator instances passed to them.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.mShop.metrics.nexus.messages.AppInstallMessageGenerator;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageGenerator;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = NexusClientSubComponentShopKitDaggerModule.class)
@Singleton
public interface NexusClientSubComponent {
    
    void inject(AppInstallMessageGenerator appInstallMessageGenerator);

    void inject(NexusMessageGenerator nexusMessageGenerator);
}
