/*
 * Rebuilds the device context held by the Alexa SDK handlers from the app's current shopping
 * state. updateHandlerContexts first clears every context, then gathers entities from three
 * context-entity handlers. It sets an app-view context from the current webview URL and screen
 * type, then, when any entities exist, a physical shopping context and optionally a transient
 * visual-focus context. clearShoppingVisualFocus removes only the transient contexts and leaves
 * the rest in place.
 */
package com.amazon.mShop.alexa.shoppingdevicecontexts;

import android.util.Log;

import com.amazon.alexa.mobile.android.AvaPhysicalShoppingContext;
import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.alexa.mobile.android.devicecontextentities.AlexaShoppingContextEntity;
import com.amazon.alexa.mobile.android.visualfocus.VisualFocusStateContext;
import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContext;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler;
import com.amazon.mShop.alexa.appview.context.PageType;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.ContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.CustomerActivityStateContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.LocalizationContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.WebviewContextEntityHandler;
import com.amazon.mShop.alexa.voicefiltering.WebviewResolver;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * ShoppingContextUpdater helps set correct context values in corresponding alexa SDK handlers
 */

public class ShoppingContextUpdater implements ShoppingContextUpdaterService {

    private static final String TAG = ShoppingContextUpdater.class.getSimpleName();
    private final AvaPhysicalShoppingHandler mHandler;
    private final AppViewControllerContextHandler mAppViewHandler;
    private final WebviewResolver mWebviewResolver;
    private final ScreenTypeService mScreenTypeService;
    private final MetricsRecorder mMetricsRecorder;
    private final VisualFocusStateContext mVisualFocusStateContext;
    private final AppViewCapabilityFeatureChecker mAppViewCapabilityFeatureChecker;
    /**
     * Fixed-size list in the order webview, localization, customer activity. That order becomes
     * the order of entities in the payload.
     */
    private final List<ContextEntityHandler> contextEntityHandlers;

    public ShoppingContextUpdater(
            AvaPhysicalShoppingHandler avaPhysicalShoppingHandler,
            AppViewControllerContextHandler appViewControllerContextHandler,
            WebviewResolver webviewResolver,
            ScreenTypeService screenTypeService,
            MetricsRecorder metricsRecorder,
            VisualFocusStateContext visualFocusStateContext,
            AppViewCapabilityFeatureChecker appViewCapabilityFeatureChecker,
            WebviewContextEntityHandler webviewContextEntityHandler,
            LocalizationContextEntityHandler localizationContextEntityHandler,
            CustomerActivityStateContextEntityHandler customerActivityStateContextEntityHandler) {
        // Every collaborator is null-checked, so a missing dependency fails at construction
        // instead of during an update.
        mHandler = Preconditions.checkNotNull(avaPhysicalShoppingHandler);
        mAppViewHandler = Preconditions.checkNotNull(appViewControllerContextHandler);
        mWebviewResolver = Preconditions.checkNotNull(webviewResolver);
        mScreenTypeService = Preconditions.checkNotNull(screenTypeService);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        mVisualFocusStateContext = Preconditions.checkNotNull(visualFocusStateContext);
        mAppViewCapabilityFeatureChecker = Preconditions.checkNotNull(appViewCapabilityFeatureChecker);
        Preconditions.checkNotNull(webviewContextEntityHandler);
        Preconditions.checkNotNull(localizationContextEntityHandler);
        Preconditions.checkNotNull(customerActivityStateContextEntityHandler);
        // The three entity handlers are kept only in this list and are not stored as separate
        // fields.
        contextEntityHandlers = Arrays.<ContextEntityHandler>asList(webviewContextEntityHandler, localizationContextEntityHandler, customerActivityStateContextEntityHandler);
    }

    @Override
    public void updateHandlerContexts() {
        // Remove all the contexts set in the handlers
        mHandler.clearTransientContexts();
        mHandler.setContext(null);
        mAppViewHandler.setContext(null);

        List<AlexaShoppingContextEntity> contextEntities = getAlexaShoppingContextEntities();

        // The app-view context does not depend on the entity list and is attempted even when no
        // entities were produced.
        setAppViewContext();
        if(!contextEntities.isEmpty()){
            setContext(contextEntities);
        }
        // Visual focus is added only alongside a non-empty physical context and only when the
        // resolver asks for it. Otherwise the transient contexts stay cleared.
        if (!contextEntities.isEmpty() && mWebviewResolver.isVoiceFilteringDeviceContextSendingRequired()) {
            setTransientContext();
        }
    }

    @Override
    public void clearShoppingVisualFocus() {
        // Only transient contexts such as visual focus are dropped, while the physical and
        // app-view contexts remain set.
        mHandler.clearTransientContexts();
    }

    /**
     * The same injected VisualFocusStateContext instance is added on every update.
     */
    private void setTransientContext() {
        Log.i(TAG, String.format("Adding %s to device context", mVisualFocusStateContext.toString()));
        mMetricsRecorder.record(new EventMetric("DeviceContextUpdatedWithVisualFocus"));
        mHandler.addTransientContext(mVisualFocusStateContext);
    }

    /**
     * Wraps the already filtered, non-null entities in a payload and replaces the handler's
     * context with it.
     */
    private void setContext(List<AlexaShoppingContextEntity> contextEntities) {
        AvaPhysicalShoppingContext.AvaPhysicalShoppingContextPayload payload = new AvaPhysicalShoppingContext.AvaPhysicalShoppingContextPayload(contextEntities);
        AvaPhysicalShoppingContext physicalShoppingContext = new AvaPhysicalShoppingContext(payload);
        Log.i(TAG, String.format("Adding %s to device context", physicalShoppingContext));
        mMetricsRecorder.record(new EventMetric("DeviceContextUpdatedWithNonVisualFocus"));
        mHandler.setContext(physicalShoppingContext);
    }

    private void setAppViewContext() {
        // Returning here after updateHandlerContexts cleared the handler leaves the app-view
        // context null.
        if (!mAppViewCapabilityFeatureChecker.isAppViewControllerCapabilityPublished()) {
            Log.i(TAG, "AppViewController has not been published, skipping VisualFocus state");
            return;
        }

        String webviewUrl = mWebviewResolver.getWebviewUrl();

        // isBlank treats null, empty and whitespace-only URLs alike.
        if (StringUtils.isBlank(webviewUrl)) {
            Log.i(TAG, "No WebView url to add to device context");
            mMetricsRecorder.record(new EventMetric("AppViewControllerVisualFocusNoWebViewUrl"));
            return;
        }
        // The screen type enum's constant name is sent as a string.
        String screenType = mScreenTypeService.getScreenType().name();
        AppViewControllerContext context = new AppViewControllerContext(
                webviewUrl,
                screenType,
                PageType.WEB);

        Log.i(TAG, String.format("Adding %s to device context", context));
        mMetricsRecorder.record(new EventMetric("AppViewControllerVisualFocusContextUpdated"));
        mAppViewHandler.setContext(context);
    }

    /**
     * Only handlers whose shouldHandle returns true contribute, each adding at most one entity.
     */
    private List<AlexaShoppingContextEntity> getAlexaShoppingContextEntities() {
        // Walk through various sources of DeviceContextEntity, which will be added to the device context.
        List<AlexaShoppingContextEntity> contextEntities = new ArrayList<>();
        for (ContextEntityHandler contextEntityHandler: contextEntityHandlers) {
            if (contextEntityHandler.shouldHandle()) {
                contextEntities.add(contextEntityHandler.prepareDeviceContextEntity());
            }
        }
        // Removes every null entry, since prepareDeviceContextEntity may return null. For example,
        // if all three handlers apply and one returns null, the list holds two entities.
        contextEntities.removeAll(Collections.singleton(null));
        return contextEntities;
    }
}
