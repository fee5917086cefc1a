package com.amazon.mShop.mozart;

/**
 * Debug override of how the app counts its start for localization: as the first start after
 * install, or as it really is (NONE). Each type has its radio button on the mozart debug screen.
 */
public enum StartType {
    NONE(R.id.none_start_radio),
    FIRST(R.id.first_start_radio);

    private final int mRadioId;

    StartType(int radioId) {
        mRadioId = radioId;
    }

    public int getRadioId() {
        return mRadioId;
    }

    /**
     * @return the type of the given name; NONE for null or an unknown name
     */
    public static StartType getEnum(String name) {
        for (StartType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * @return the type of the given radio button; NONE for any other id
     */
    public static StartType getEnum(int radioId) {
        for (StartType type : values()) {
            if (type.mRadioId == radioId) {
                return type;
            }
        }
        return NONE;
    }
}
