package com.amazon.mShop.firedevicecontext;

/**
 * Identifies Fire Device Model given a {@link android.os.Build#MODEL}
 */
public enum FireDeviceModel {

    /**
     * Generations repeat across models, so a generation number does not identify a single model.
     */
    SUEZ(11, "KFSUWI"),

    DOUGLAS(10, "KFDOWI"),

    AUSTIN(10, "KFAUWI"),

    GIZA(9, "KFGIWI"),

    THEBES(8, "KFTBWI"),

    MEMPHIS(8, "KFMEWI"),

    FORD(8, "KFFOWI"),

    SLOANE(8, "KFSLWI"),

    SATURN(7, "KFSAWI", "KFSAWA"),

    ARIEL(7, "KFARWI"),

    ASTON(7, "KFASWI"),

    APOLLO(6, "KFAPWI", "KFAPWA"),

    THOR(6, "KFTHWA", "KFTHWI"),

    SOHO(6, "KFSOWI"),

    JEM(5, "KFJWA", "KFJWI"),

    TATE(5, "KFTT"),

    OTTER2(5, "KFOT"),

    /**
     * Fire Device
     */
    OTTER(4, "Kindle Fire");

    /**
     * Given {@link android.os.Build#MODEL} string, return {@link FireDeviceModel}
     *
     * @param buildModel {@link android.os.Build#MODEL}
     * @return FireDeviceModel, or null if no model matches
     */
    public static FireDeviceModel getDeviceModelByBuildModel(final String buildModel) {
        // Constants are scanned in declaration order and the first match wins. Matching ignores
        // case. A null or unknown build model returns null.
        for (final FireDeviceModel deviceModel : FireDeviceModel.values()) {
            for (final String deviceBuildModel : deviceModel.mBuildModels) {
                if (deviceBuildModel.equalsIgnoreCase(buildModel)) {
                    return deviceModel;
                }
            }
        }
        return null;
    }

    private int mGeneration;
    private String[] mBuildModels;

    /**
     * Constructor for FireDeviceModel enum
     *
     * @param generation the generation number of the device
     * @param buildModels an array for {@link android.os.Build#MODEL} that the device maps to
     */
    private FireDeviceModel(final int generation, final String... buildModels) {
        mGeneration = generation;
        mBuildModels = buildModels;
    }
}
