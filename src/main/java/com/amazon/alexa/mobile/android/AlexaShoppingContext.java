/*
 * Builds the shopping client-context block, a header with a namespace and a name plus a payload
 * that Jackson serializes with client version details and optional shopping flags. Each
 * constructor sets the inherited header and payload. The first takes the visual-output and
 * client-attribute-only flags from a provider. The second takes them as arguments. The payload
 * class is an inner (non-static) class, so its provider-based constructor can read the outer
 * provider field, which must already be assigned.
 */
package com.amazon.alexa.mobile.android;

import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.amazon.mShop.alexa.sdk.common.context.ClientContext;
import com.amazon.mShop.alexa.sdk.common.context.ClientContextHeader;
import com.amazon.mShop.alexa.sdk.common.context.ClientContextPayload;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

public class AlexaShoppingContext extends ClientContext {

    /**
     * Header name. AlexaShoppingContextHandler keeps the same string as its handler name, so the
     * two must change together.
     */
    private static final String SHOPPING_NAME = "ShoppingClientAttributes";
    private static final String BUILD_DATE = "buildDate";
    private static final String BUILD_TYPE = "buildType";
    private static final String CAPABILITIES = "capabilities";
    private static final String APP_MAJOR_VERSION = "majorVersion";
    private static final String APP_MINOR_VERSION = "minorVersion";
    private static final String APP_VERSION_NAME = "versionName";
    private static final String CLIENT_VERSION_PAYLOAD_ATTR = "ClientVersionPayload";
    private static final String NUMBER_CANDIDATES_ATTR = "NumCandidatesPerDiscoveryBatch";
    private static final String DEVICES_SUPPORTS_VISUAL_OUTPUT_ATTR =
            "Devices.SupportsVisualOutput";
    private static final String DEVICES_HAS_ACCESSIBILITY_ON_ATTR = "Devices.HasAccessibilityOn";
    private static final String CHECK_ORDER_STATUS_VERBOSE_ATTR = "CheckOrderStatus.isVerbose";
    private static final String OS_VERSION = "osVersion";
    private static final String DEVICE_MODEL = "deviceModel";
    private static final String PLATFORM = "platform";
    private static final String IS_BETA = "isBeta";

    // Format yyyyMMddHHmm, for example 201402241945 => 24-FEB-2014 19:45.
    private static final String CURRENT_BUILD_DATE = "201712181000";
    /**
     * Every ClientVersionPayload is assigned this same array reference, so a change to its
     * elements would show in every payload.
     */
    private static final String[] CAPS = {"VOICE_CODE", "NO_OP_DIRECTIVE", "DETAIL_PAGE_PRELOAD", "MULTI_MODAL_V2"};

    /**
     * Sent as the per-batch candidate count, but only when the payload is not limited to client
     * attributes.
     */
    private static final int NUMBER_CANDIDATES = 20;
    /**
     * Minimum number of dot-separated version tokens needed to fill the major and minor fields.
     */
    private static final int VERSION_TOKEN_NUMBER = 4;

    private final AlexaShoppingProvider mMultimodalUIShoppingProvider;

    public AlexaShoppingContext(ClientInformation clientInformation,
                                AlexaShoppingProvider alexaShoppingProvider) {
        super();
        // Must run before the payload is built on the next lines, because the provider-based
        // payload constructor reads this field. A null provider makes that constructor throw
        // NullPointerException.
        mMultimodalUIShoppingProvider = alexaShoppingProvider;
        mHeader = new ClientContextHeader("AvaPhysicalShopping", SHOPPING_NAME);
        mPayload = new ShoppingContextPayload(clientInformation);
    }

    /**
     * Creates a new instance.
     *
     * @param clientInformation              client's info from AlexaSettingsService.getClientInformation().
     * @param addingClientAttributeOnly      boolean indicating that only the client attribute should be added to the context,
     *                                       not any other attributes.
     * @param isShoppingContextIndicatorView boolean indicating whether visual output is supported.
     */
    public AlexaShoppingContext(ClientInformation clientInformation,
                                boolean addingClientAttributeOnly,
                                boolean isShoppingContextIndicatorView) {
        super();
        // No provider is kept here. The three-argument payload constructor never reads this field.
        mMultimodalUIShoppingProvider = null;
        mHeader = new ClientContextHeader("AvaPhysicalShopping", SHOPPING_NAME);
        mPayload = new ShoppingContextPayload(isShoppingContextIndicatorView, addingClientAttributeOnly, clientInformation);
    }

    /**
     * Build date, build type and capabilities are fixed defaults. The remaining fields are copied
     * from the client information when the object is constructed.
     */
    private static class ClientVersionPayload {

        @JsonProperty(BUILD_DATE)
        private String buildDate = CURRENT_BUILD_DATE;

        @JsonProperty(BUILD_TYPE)
        private String buildType = "release";

        @JsonProperty(CAPABILITIES)
        private String[] capabilities = CAPS;

        @JsonProperty(APP_MAJOR_VERSION)
        private String appMajorVersion;

        @JsonProperty(APP_MINOR_VERSION)
        private String appMinorVersion;

        @JsonProperty(APP_VERSION_NAME)
        private String appVersionName;

        @JsonProperty(DEVICE_MODEL)
        private String deviceModel;

        @JsonProperty(IS_BETA)
        private String isBeta;

        @JsonProperty(OS_VERSION)
        private String osVersion;

        @JsonProperty(PLATFORM)
        private String platform;

        /**
         * A null client information or a null application version string throws
         * NullPointerException here.
         */
        public ClientVersionPayload(ClientInformation clientInformation) {
            appVersionName = clientInformation.getApplicationName();

            // An example of the clientInformation.getApplicationVersion() string would be:
            // 1.4.12.201904231357.0
            String[] versionTokens = clientInformation.getApplicationVersion().split("\\.");

            // At least four tokens are required.
            if (versionTokens.length >= VERSION_TOKEN_NUMBER) {
                // For "1.4.12.201904231357.0", major is "1" and minor is "4.12.201904231357".
                // Tokens after the fourth are dropped. For "1.4.12", both fields stay null.
                appMajorVersion = versionTokens[0];
                appMinorVersion = versionTokens[1] + "." + versionTokens[2] + "." + versionTokens[3];
            }

            osVersion = clientInformation.getOsVersion();
            // The beta flag is stored as the text "true" or "false", not as a JSON boolean.
            isBeta = String.valueOf(clientInformation.isBeta());
            platform = clientInformation.getPlatform();
            deviceModel = clientInformation.getDeviceModel();
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add(BUILD_DATE, buildDate)
                    .add(BUILD_TYPE, buildType)
                    .add(CAPABILITIES, capabilities)
                    .add(APP_MAJOR_VERSION, appMajorVersion)
                    .add(APP_MINOR_VERSION, appMinorVersion)
                    .add(APP_VERSION_NAME, appVersionName)
                    .add(OS_VERSION, osVersion)
                    .add(DEVICE_MODEL, deviceModel)
                    .add(IS_BETA, isBeta)
                    .add(PLATFORM, platform)
                    .toString();
        }
    }

    /**
     * Null fields are left out of the JSON. In client-attribute-only mode the three boxed fields
     * stay null and are omitted, so only the version payload and the visual-output flag are sent.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public class ShoppingContextPayload extends ClientContextPayload {

        @JsonProperty(CLIENT_VERSION_PAYLOAD_ATTR)
        private ClientVersionPayload mClientVersionPayload;

        @JsonProperty(NUMBER_CANDIDATES_ATTR)
        private Integer mNumberCandidates;

        /**
         * This is a primitive boolean, so it is never null and is always serialized, including in
         * client-attribute-only mode.
         */
        @JsonProperty(DEVICES_SUPPORTS_VISUAL_OUTPUT_ATTR)
        private boolean mVisualOutputSupported;

        @JsonProperty(DEVICES_HAS_ACCESSIBILITY_ON_ATTR)
        private Boolean mAccessibilityOn;

        @JsonProperty(CHECK_ORDER_STATUS_VERBOSE_ATTR)
        private Boolean mCheckOrderStatusVerbose;

        public ShoppingContextPayload(ClientInformation clientInformation) {
            // Both flags come from the outer provider at construction time. Later changes in the
            // provider do not update this payload.
            boolean addingClientAttributeOnly = mMultimodalUIShoppingProvider.isAddingClientAttributeContextOnly();
            mVisualOutputSupported = mMultimodalUIShoppingProvider.isAvailable();
            // When the flag is true, the accessibility, candidate-count and verbose-order-status
            // fields are skipped and stay null.
            if (!addingClientAttributeOnly) {
                mAccessibilityOn = false;
                mNumberCandidates = NUMBER_CANDIDATES;
                mCheckOrderStatusVerbose = true;
            }
            mClientVersionPayload = new ClientVersionPayload(clientInformation);
        }

        /**
         * Same field rules as the provider-based constructor, but the flags are passed in directly
         * and no outer state is read.
         */
        public ShoppingContextPayload(boolean isVisualOutputSupported, boolean addingClientAttributeOnly, ClientInformation clientInformation) {
            this.mVisualOutputSupported = isVisualOutputSupported;

            if (!addingClientAttributeOnly) {
                mAccessibilityOn = false;
                mNumberCandidates = NUMBER_CANDIDATES;
                mCheckOrderStatusVerbose = true;
            }

            mClientVersionPayload = new ClientVersionPayload(clientInformation);
        }

        @Override
        public String toString() {
            // Both constructors always set the version payload, so calling toString on it here
            // cannot hit a null.
            return MoreObjects.toStringHelper(this)
                    .add(CLIENT_VERSION_PAYLOAD_ATTR, mClientVersionPayload.toString())
                    .add(NUMBER_CANDIDATES_ATTR, mNumberCandidates)
                    .add(DEVICES_SUPPORTS_VISUAL_OUTPUT_ATTR, mVisualOutputSupported)
                    .add(DEVICES_HAS_ACCESSIBILITY_ON_ATTR, mAccessibilityOn)
                    .add(CHECK_ORDER_STATUS_VERBOSE_ATTR, mCheckOrderStatusVerbose)
                    .toString();
        }
    }
}
