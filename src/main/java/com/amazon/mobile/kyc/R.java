package com.amazon.mobile.kyc;

public final class R {
    private R() {}

    public static final class bool {
        public static final int beta_feature_config = 2131034115;

        private bool() {}
    }

    public static final class string {
        public static final int beta_kyc_sampling_arcus_config_id = 2131755117;
        public static final int kyc_sampling_arcus_config_id = 2131755655;

        private string() {}
    }
}
