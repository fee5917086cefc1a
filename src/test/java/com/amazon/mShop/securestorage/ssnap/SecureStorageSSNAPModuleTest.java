package com.amazon.mShop.securestorage.ssnap;

import static org.junit.Assert.assertEquals;

import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.api.SecureStorageFactory;
import com.amazon.mShop.securestorage.model.AuthenticationOptions;
import com.amazon.mShop.securestorage.model.FeatureInfo;
import com.amazon.mShop.securestorage.model.SecureItem;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * A feature keeps a value in secure storage through the shared package's module, with or without a time to live:
 * it is encrypted with a key from the device key store (a stand-in here) and the app's secure storage gives it back.
 * (The module's own get answers a native React map, which needs React Native's native libraries.)
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SecureStorageSSNAPModuleTest {

    @Test
    public void putKeepsTheValueInSecureStorage() throws Exception {
        SecureStorageSSNAPModule storage = null;
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (SecureStorageSSNAPModule.NAME.equals(module.getName())) {
                storage = (SecureStorageSSNAPModule) module;
            }
        }
        final SecureStorageSSNAPModule module = storage;
        final List<Object> results = new ArrayList<>();
        // On a thread of its own, as the bridge calls modules (the store refuses the main thread).
        final List<Object> stored = Executors.newSingleThreadExecutor().submit(() -> {
            module.put(JavaOnlyMap.of("featureId", "checkout", "id", "card", "ttl", 60000,
                    "value", JavaOnlyMap.of("last4", "1234")),
                    new PromiseImpl(args -> results.add(args[0]), args -> results.add(Arrays.toString(args))));
            // The time to live is optional: an item put without one is kept too.
            module.put(JavaOnlyMap.of("featureId", "checkout", "id", "note", "value", JavaOnlyMap.of("text", "gift")),
                    new PromiseImpl(args -> results.add(args[0]), args -> results.add(Arrays.toString(args))));
            final SecureStorage<JSONObject> checkout = ShopKitProvider.getService(SecureStorageFactory.class)
                    .getInstance(SecureStorageConfiguration.builder()
                            .attributeTransformer(new StringToJsonObjectConverter())
                            .featureInfo(FeatureInfo.builder().featureId("checkout").build())
                            .authenticationOptions(AuthenticationOptions.builder().build())
                            .build(), JSONObject.class);
            return Arrays.<Object>asList(
                    checkout.get(SecureItem.<JSONObject>builder().id("card").build()).getValue().getString("last4"),
                    checkout.get(SecureItem.<JSONObject>builder().id("note").build()).getValue().getString("text"));
        }).get();

        assertEquals(Arrays.asList("Success", "Success"), results);
        assertEquals(Arrays.asList("1234", "gift"), stored);
    }
}
