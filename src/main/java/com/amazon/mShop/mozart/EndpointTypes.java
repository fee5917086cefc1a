package com.amazon.mShop.mozart;

/**
 * Debug endpoint choices whose ordinal is both the spinner position and the int stored in
 * MozartDebugPreferences. fromInt maps any out-of-range value, such as -1 or 4, to PROD, and
 * toString supplies the spinner label.
 */
public enum EndpointTypes {
    PROD("Prod (amazon.xx)"),
    GAMMA("Gamma (pre-prod.amazon.xx)"),
    BETA("Beta (development.amazon.xx)"),
    CUSTOM("Custom");

    private final String label;

    private EndpointTypes(String label) {
        this.label = label;
    }

    public static EndpointTypes fromInt(int typeInt) {
        EndpointTypes[] types = EndpointTypes.values();
        if (typeInt < 0 || typeInt >= types.length) {
            return PROD;
        }
        return types[typeInt];
    }

    @Override
    public String toString() {
        return label;
    }
}
