/*
 * Groups enums shared by store configurations and one default list of egress reasons; the class
 * holds only static members and cannot be instantiated.
 */
package com.amazon.mShop.storemodes.configurations;

import java.util.ArrayList;
import java.util.List;

public final class StoreConfigConstants {

    /**
     * Different Search Bar Configuration
     */
    public static enum StoreSearchDisplayType {
        IconOnly,
        SearchBarOnly,
        HideAll
    }

    /**
     * Different egress event tracking type
     */
    public static enum StoreModesEgressReasonTrackingType {
        StoreModesEgressReasonTrackingTypeDeeplinkUrl,
        StoreModesEgressReasonTrackingTypeConfigUrl,
        StoreModesEgressReasonTrackingTypeGlobalRetailUrl,
        StoreModesEgressReasonTrackingTypeGlobalCartUrl,
        StoreModesEgressReasonTrackingTypeReplacedByNewStore,
        StoreModesEgressReasonTrackingTypeByPhysicalBackButton,
        StoreModesEgressReasonTrackingTypeTappedOnCloseButton
    }

    /**
     * Reasons to exit Store
     */
    public static enum StoreModesEgressReasonConfigType {
        StoreModesEgressReasonOther,
        StoreModesEgressReasonTappedOnCloseButton
    }

    /**
     * Default egress reasons for the One Tap Ingress bar
     */
    public static final List<StoreModesEgressReasonConfigType> DEFAULT_ONE_TAP_INGRESS_BAR_EGRESS_REASONS =
            new ArrayList<StoreModesEgressReasonConfigType>() {{
                // Double-brace initialization creates an anonymous ArrayList subclass whose
                // instance initializer adds one element, so the default list holds exactly
                // StoreModesEgressReasonOther. The list stays modifiable, so any add or remove
                // through this constant changes it for every reader.
                add(StoreModesEgressReasonConfigType.StoreModesEgressReasonOther);
            }};

    /**
     * The private constructor stops this holder of constants from being instantiated.
     */
    private StoreConfigConstants() {

    }
}
