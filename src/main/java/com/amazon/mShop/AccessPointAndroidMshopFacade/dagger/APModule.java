/*
 * Supplies the Dagger bindings for this graph. These include a JSONObject secure storage, weblab
 * and localization services looked up from ShopKitProvider, the application context, and account
 * and token managers built from that context. It also binds an OkHttp client with fixed timeouts
 * and a URL string chosen by marketplace. These feed the accessor and processor bindings, so
 * dependencies run from storage and network pieces up to APDataProcessor. Every @Provides method
 * is @Singleton, so within one component each binding is built at most once.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;
import android.util.Log;

import com.amazon.core.services.weblab.WeblabService;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APMDCSDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APSecureStorage;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.utils.APConfigUtil;
import com.amazon.mShop.AccessPointAndroidMshopFacade.utils.APConstants;
import com.amazon.mShop.securestorage.ssnap.StringToJsonObjectConverter;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.api.SecureStorageFactory;
import com.amazon.mShop.securestorage.model.AttributeTransformer;
import com.amazon.mShop.securestorage.model.AuthenticationOptions;
import com.amazon.mShop.securestorage.model.AuthenticationType;
import com.amazon.mShop.securestorage.model.FeatureInfo;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

@Module
public class APModule {

    private static final String TAG = "APModule";
    /**
     * Being static, this one converter instance is shared by every storage configuration this
     * class builds.
     */
    private static final AttributeTransformer<String, JSONObject> ATTRIBUTE_TRANSFORMER = new StringToJsonObjectConverter();

    @Singleton
    @Provides
    SecureStorage<JSONObject> providesSecureStorage() {
        // Both helpers run outside the try block, so an exception thrown while building the
        // configuration is not logged or wrapped below.
        SecureStorageConfiguration secureStorageConfiguration =
                getSecureStorageConfiguration(getFeatureInfo(), getAccessibilityOptions());
        try {
            // Any exception from the factory is logged, and rethrown with its cause instead of
            // returning no storage instance.
            return providesSecureStorageFactory().getInstance(secureStorageConfiguration, JSONObject.class);
        } catch (Exception exception) {
            Log.e(TAG, "Error occurred while creating an instance of secure storage.", exception);
            throw new IllegalStateException("Error occurred while creating an instance of secure storage.", exception);
        }
    }

    private SecureStorageFactory providesSecureStorageFactory() {
        // The factory is looked up each time providesSecureStorage runs, which under @Singleton
        // happens at most once per component.
        return ShopKitProvider.getService(SecureStorageFactory.class);
    }

    private FeatureInfo getFeatureInfo() {
        return FeatureInfo.builder()
                .featureId("locker")
                .build();
    }

    private AuthenticationOptions getAccessibilityOptions() {
        AuthenticationOptions.AuthenticationOptionsBuilder authenticationOptionsBuilder = AuthenticationOptions.builder();
        authenticationOptionsBuilder
                .authenticationType(AuthenticationType.valueOf("NONE"));
        return authenticationOptionsBuilder.build();
    }

    private SecureStorageConfiguration getSecureStorageConfiguration(FeatureInfo featureInfo,
                                                                     AuthenticationOptions accessibilityOptions) {
        // Pairs the shared String-to-JSONObject AttributeTransformer with the feature and
        // authentication options, matching the JSONObject.class type requested from the factory.
        return SecureStorageConfiguration.builder().attributeTransformer(ATTRIBUTE_TRANSFORMER)
                .featureInfo(featureInfo).authenticationOptions(accessibilityOptions).build();
    }

    @Singleton
    @Provides
    WeblabService providesWeblabService() {
        return ShopKitProvider.getService(WeblabService.class);
    }

    @Singleton
    @Provides
    Context providesContext() {
        // Binding the application context, rather than an activity, means the singletons below
        // that keep a Context do not keep an activity alive.
        return AndroidPlatform.getInstance().getApplicationContext();
    }

    @Singleton
    @Provides
    TokenManagement providesTokenManagement(Context context) {
        // The same bound Context is also passed to MAPAccountManager and APMAPServiceAccessor.
        return new TokenManagement(context);
    }

    @Singleton
    @Provides
    MAPAccountManager providesMAPAccountManager(Context context) {
        return new MAPAccountManager(context);
    }

    @Singleton
    @Provides
    OkHttpClient providesOkHttpClient() {
        // Write, read and connect timeouts are in seconds and the ping interval is in minutes,
        // with the numbers taken from APConstants. One client instance is shared by all its
        // consumers in the component, including its connection pool.
        return new OkHttpClient.Builder()
                .writeTimeout(APConstants.OK_HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(APConstants.OK_HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(APConstants.OK_HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .pingInterval(APConstants.OK_HTTP_PING_INTERVAL, TimeUnit.MINUTES)
                .build();
    }

    @Singleton
    @Provides
    String providesELIOTT_API_URL() {
        Localization service = ShopKitProvider.getService(Localization.class);
        // The marketplace is read only when the binding is first built; under @Singleton, a later
        // marketplace change does not alter this component's URL.
        String marketPlaceDesignator = service.getCurrentMarketplace().getDesignator();
        return APConfigUtil.createEliottAPIURL(marketPlaceDesignator);
    }

    @Singleton
    @Provides
    APEliottServiceAccessor providesAPEliottServiceAccessor(OkHttpClient okHttpClient, String eliottAPIURL) {
        // The constructor takes the URL first and the client second, the reverse of this method's
        // parameter order.
        return new APEliottServiceAccessor(eliottAPIURL, okHttpClient);
    }

    @Singleton
    @Provides
    APMAPServiceAccessor providesAPMAPServiceAccessor(MAPAccountManager mapAccountManager,
                                                      TokenManagement tokenManagement,
                                                      Context applicationContext) {
        return new APMAPServiceAccessor(mapAccountManager, tokenManagement, applicationContext);
    }

    @Singleton
    @Provides
    APStorageAccessor providesAPStorageAccessor(APSecureStorage apSecureStorage) {
        // Wraps the APSecureStorage singleton, which in turn wraps the JSONObject SecureStorage,
        // giving a three-level storage chain.
        return new APStorageAccessor(apSecureStorage);
    }

    @Singleton
    @Provides
    APSecureStorage providesAPSecureStorage(SecureStorage<JSONObject> secureStorage) {
        return new APSecureStorage(secureStorage);
    }

    @Singleton
    @Provides
    APDataProcessor providesAPDataProcessor(Gson gson, APMDCSDataProcessor apmdcsDataProcessor) {
        // Receives the Gson singleton bound below and the processor that holds the service and
        // storage accessors.
        return new APDataProcessor(gson, apmdcsDataProcessor);
    }

    @Singleton
    @Provides
    Gson providesGson() {
        return new Gson();
    }

    @Singleton
    @Provides
    APMDCSDataProcessor providesAPMDCSDataProcessor(APMAPServiceAccessor serviceAccessor,
                                                    APEliottServiceAccessor eliottServiceAccessor,
                                                    APStorageAccessor apStorageAccessor) {
        // Joins the account accessor, the URL-based network accessor and the storage accessor, so
        // building this processor pulls in most of the module's other bindings.
        return new APMDCSDataProcessor(serviceAccessor, eliottServiceAccessor, apStorageAccessor);
    }

}
