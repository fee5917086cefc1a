package com.amazon.mShop.sharedResources;

public final class R {
    public static final class string {
        public static final int mpres_a13v1ib3viyzzh_app_name = 2131167172;
        public static final int mpres_a13v1ib3viyzzh_gateway_web_page_url = 2131167196;
        public static final int mpres_a1f83g8c2aro7p_app_name = 2131167348;
        public static final int mpres_a1f83g8c2aro7p_gateway_web_page_url = 2131167372;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_url = 2131167407;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_wl_url = 2131167408;
        public static final int mpres_a1f83g8c2aro7p_mshop_nav_menu_aiv_yvl_url = 2131167409;
        public static final int mpres_a1am78c64um0y8_app_name = 2131167255;
        public static final int mpres_a1am78c64um0y8_gateway_web_page_url = 2131167277;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_url = 2131167304;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_wl_url = 2131167305;
        public static final int mpres_a1am78c64um0y8_mshop_nav_menu_aiv_yvl_url = 2131167306;
        public static final int mpres_a1pa6795ukmfr9_app_name = 2131166579;
        public static final int mpres_a1pa6795ukmfr9_gateway_web_page_url = 2131167470;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_url = 2131167498;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_wl_url = 2131167499;
        public static final int mpres_a1pa6795ukmfr9_mshop_nav_menu_aiv_yvl_url = 2131167500;
        public static final int mpres_a1rkkupihcs9hs_app_name = 2131167528;
        public static final int mpres_a1rkkupihcs9hs_gateway_web_page_url = 2131167552;
        public static final int mpres_a1vc38t7yxb528_app_name = 2131166606;
        public static final int mpres_a1vc38t7yxb528_gateway_web_page_url = 2131167633;
        public static final int mpres_a1vc38t7yxb528_mshop_nav_menu_aiv_url = 2131167666;
        public static final int mpres_a1vc38t7yxb528_mshop_nav_menu_aiv_wl_url = 2131167667;
        public static final int mpres_a1vc38t7yxb528_mshop_nav_menu_aiv_yvl_url = 2131167668;
        public static final int mpres_a21tjruun4kgv_app_name = 2131167695;
        public static final int mpres_a21tjruun4kgv_gateway_web_page_url = 2131167720;
        public static final int mpres_a2euq1wtgctbg2_app_name = 2131166741;
        public static final int mpres_a2euq1wtgctbg2_gateway_web_page_url = 2131167791;
        public static final int mpres_a2q3y263d00kwc_app_name = 2131167833;
        public static final int mpres_a2q3y263d00kwc_gateway_web_page_url = 2131167856;
        public static final int mpres_a2q3y263d00kwc_mshop_nav_menu_aiv_url = 2131167888;
        public static final int mpres_a2q3y263d00kwc_mshop_nav_menu_aiv_wl_url = 2131167889;
        public static final int mpres_a2q3y263d00kwc_mshop_nav_menu_aiv_yvl_url = 2131167890;
        public static final int mpres_aahkv2x7afylw_app_name = 2131168002;
        public static final int mpres_aahkv2x7afylw_gateway_web_page_url = 2131168026;
        public static final int mpres_apj6jra9ng5v4_app_name = 2131168082;
        public static final int mpres_apj6jra9ng5v4_gateway_web_page_url = 2131168106;
        public static final int mpres_atvpdkikx0der_app_name = 2131166699;
        public static final int mpres_atvpdkikx0der_gateway_web_page_url = 2131168189;
        public static final int mpres_atvpdkikx0der_mshop_nav_menu_aiv_url = 2131168225;
        public static final int mpres_atvpdkikx0der_mshop_nav_menu_aiv_wl_url = 2131168226;
        public static final int mpres_atvpdkikx0der_mshop_nav_menu_aiv_yvl_url = 2131168227;
        public static final int mpres_default_app_name = 2131168258;
        public static final int mpres_default_gateway_web_page_url = 2131168283;
        public static final int mpres_default_mshop_nav_menu_aiv_url = 2131168320;
        public static final int mpres_default_mshop_nav_menu_aiv_wl_url = 2131168321;
        public static final int mpres_default_mshop_nav_menu_aiv_yvl_url = 2131168322;
    }
}
