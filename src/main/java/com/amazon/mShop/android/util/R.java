package com.amazon.mShop.android.util;

public final class R {
    private R() {}

    public static final class string {
        public static final int config_associateTagPrefix = 2131755253;

        private string() {}

    }
}
