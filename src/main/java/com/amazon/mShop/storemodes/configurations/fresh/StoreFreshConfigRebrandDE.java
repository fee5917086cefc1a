/*
 * Describes one store mode as data plus three predicates. The add* methods write fixed strings,
 * #RRGGBB colors, flags, path-fragment arrays and a list of bottom-tab items into the inherited
 * storeConfig under string keys; none of them reads storeConfig back, so they don't depend on each
 * other's call order. ingressUrlMatch and egressUrlMatch each test one URL by substring and are
 * independent of each other, so a URL can satisfy both, while ingressWeblabMatch looks only at two
 * experiment treatments. The same brand id, cart path and search scope recur across the metadata
 * and the ingress rules, so changing one usually means changing the others.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

/**
 * User-facing text here is German; StoreFreshConfigRebrandDEcsCZ extends this class and replaces
 * only the methods that carry that text, so anything added to the other methods here also reaches
 * the Czech variant.
 */
public class StoreFreshConfigRebrandDE extends StoreConfig {

    /**
     * Writes the identity and entry points of the store. The brand id at the end of storeCartId
     * and in storeFrontPageUri is the same token that ingressUrlMatch searches for and that the
     * bottom-tab URLs carry, so all of them have to be edited together.
     */
    public void addStoreMetaData() {
        storeConfig.put("storeName", "amazon_fresh");
        storeConfig.put("storeRefmarker", "f");
        storeConfig.put("storeCartId", "local-market-brands/QW1hem9uIEZyZXNo");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.de/alm/storefront?almBrandId=QW1hem9uIEZyZXNo");
        // A path fragment, not a full URL; it is the path of the cart tab URL in
        // addBottomNavBarItems and is listed again in StoreSearchBarInvisibleUrls, so a rename
        // touches all three places.
        storeConfig.put("storeCartUrlPattern", "/cart/fresh");
    }

    /**
     * #77BC1F is the accent shared with the modal nav and the search-bar icon, while the bottom
     * bar and glow bar use #40910E instead; keep that split in mind when re-theming.
     */
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        // Unlike its neighbours, this value is a name rather than a color.
        storeConfig.put("ModeNavLogoImage", "fresh");
        storeConfig.put("ModeNavLogoHighlightColor", "#77BC1F");
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#77BC1F");
        storeConfig.put("ModeNavSearchIconColor", "#77BC1F");
    }

    /**
     * The modal nav reuses the white background and the #77BC1F accent of the mode nav for both
     * its icons and its text.
     */
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#77BC1F");
        storeConfig.put("ModalModeNavTextColor", "#77BC1F");
    }

    public boolean ingressUrlMatch(String url) {
        // indexOf returns -1 when the fragment is absent, so each position below is only compared
        // with >= 0 in the return and acts as a presence flag, exactly like contains.
        int afxSlotSelectionPosition = url.indexOf("/afx/slotselection");
        int afxGroceryListPosition = url.indexOf("/afx/lists/grocerylists_m");
        int afxPastPurchasesPosition = url.indexOf("/afx/lists/pastpurchases_m");
        // Unlike its neighbours this fragment has no leading slash, so it matches whatever
        // character precedes afx.
        int afxPastQuickShopViewAll = url.indexOf("afx/quickshop/viewall");
        int addressManagerChooseAddressPosition = url.indexOf("/afx/nc/chooseaddress");
        int addressManagerNewAddressPosition = url.indexOf("/afx/nc/newaddress");
        int afxFreshSchemePosition = url.indexOf("appx://fresh");
        // Used only together with freshBrandIdPosition in the return, so the cart-conflict path
        // alone does not qualify.
        int cartConflictsQwsPosition = url.indexOf("afx/cartconflicts/resolve/substitute/mobile");
        int freshBrandIdPosition = url.indexOf("QW1hem9uIEZyZXNo");
        // Matches the search scope built in addSearchBarMetaData: the scope URL /s?i=amazonfresh
        // contains i=amazonfresh, so search results opened from the store bar pass this first
        // test. It also matches inside pf_rd_i=amazonfresh.
        int nodeIdSearchPosition = url.indexOf("i=amazonfresh");
        // Percent-encoded form, where %3A is a colon. For /s?k=milk&rh=i%3Aamazonfresh the plain
        // test above fails because i is followed by %3A rather than =, and this one succeeds on
        // =i%3Aamazonfresh.
        int encodedNodeIdSearchPosition = url.indexOf("=i%3Aamazonfresh");

        // The || chain stops at the first true term, so term order only affects speed. Each
        // category node id is checked twice, as node=<id> and as pf_rd_i=<id>, so a new id needs
        // both forms; the bare 6723195031 test has no prefix and matches those digits in any
        // parameter. Example: /cart/fresh?almBrandId=QW1hem9uIEZyZXNo passes on the brand-id term,
        // while /gp/cart/view.html?fpw=fresh passes on fpw=fresh and is also matched by
        // egressUrlMatch.
        return (nodeIdSearchPosition >= 0) ||
                (encodedNodeIdSearchPosition >= 0) ||
                url.contains("6723195031") ||
                url.contains("node=19901947031") || url.contains("pf_rd_i=19901947031") ||
                url.contains("node=20862163031") || url.contains("pf_rd_i=20862163031") ||
                url.contains("node=10563118031") || url.contains("pf_rd_i=10563118031") ||
                url.contains("node=15144877031") || url.contains("pf_rd_i=15144877031") ||
                url.contains("node=10882755031") || url.contains("pf_rd_i=10882755031") ||
                url.contains("node=14076702031") || url.contains("pf_rd_i=14076702031") ||
                url.contains("node=13415143031") || url.contains("pf_rd_i=13415143031") ||
                url.contains("node=15528946031") || url.contains("pf_rd_i=15528946031") ||
                url.contains("node=15528952031") || url.contains("pf_rd_i=15528952031") ||
                url.contains("node=15528945031") || url.contains("pf_rd_i=15528945031") ||
                url.contains("node=15528955031") || url.contains("pf_rd_i=15528955031") ||
                url.contains("node=15528949031") || url.contains("pf_rd_i=15528949031") ||
                url.contains("node=15528954031") || url.contains("pf_rd_i=15528954031") ||
                url.contains("node=15594681031") || url.contains("pf_rd_i=15594681031") ||
                url.contains("node=15528950031") || url.contains("pf_rd_i=15528950031") ||
                url.contains("node=10465319031") || url.contains("pf_rd_i=10465319031") ||
                url.contains("node=10465320031") || url.contains("pf_rd_i=10465320031") ||
                url.contains("node=16252763031") || url.contains("pf_rd_i=16252763031") ||
                url.contains("node=16260633031") || url.contains("pf_rd_i=16260633031") ||
                url.contains("node=16131991031") || url.contains("pf_rd_i=16131991031") ||
                url.contains("node=16252769031") || url.contains("pf_rd_i=16252769031") ||
                url.contains("node=16252770031") || url.contains("pf_rd_i=16252770031") ||
                url.contains("node=16252760031") || url.contains("pf_rd_i=16252760031") ||
                url.contains("node=10465321031") || url.contains("pf_rd_i=10465321031") ||
                url.contains("node=16131992031") || url.contains("pf_rd_i=16131992031") ||
                url.contains("node=16252771031") || url.contains("pf_rd_i=16252771031") ||
                url.contains("node=16126987031") || url.contains("pf_rd_i=16126987031") ||
                url.contains("node=10465322031") || url.contains("pf_rd_i=10465322031") ||
                url.contains("node=16252783031") || url.contains("pf_rd_i=16252783031") ||
                url.contains("node=16252784031") || url.contains("pf_rd_i=16252784031") ||
                url.contains("node=16126988031") || url.contains("pf_rd_i=16126988031") ||
                url.contains("node=16260594031") || url.contains("pf_rd_i=16260594031") ||
                url.contains("node=16251376031") || url.contains("pf_rd_i=16251376031") ||
                url.contains("node=17551995031") || url.contains("pf_rd_i=17551995031") ||
                url.contains("node=17777507031") || url.contains("pf_rd_i=17777507031") ||
                url.contains("node=17777499031") || url.contains("pf_rd_i=17777499031") ||
                url.contains("node=17777503031") || url.contains("pf_rd_i=17777503031") ||
                url.contains("node=17777505031") || url.contains("pf_rd_i=17777505031") ||
                url.contains("node=17777504031") || url.contains("pf_rd_i=17777504031") ||
                url.contains("node=17777506031") || url.contains("pf_rd_i=17777506031") ||
                url.contains("node=16594099031") || url.contains("pf_rd_i=16594099031") ||
                url.contains("node=16594093031") || url.contains("pf_rd_i=16594093031") ||
                url.contains("node=16594096031") || url.contains("pf_rd_i=16594096031") ||
                url.contains("node=16604271031") || url.contains("pf_rd_i=16604271031") ||
                url.contains("node=20645891031") || url.contains("pf_rd_i=20645891031") ||
                url.contains("node=20645894031") || url.contains("pf_rd_i=20645894031") ||
                url.contains("node=20645892031") || url.contains("pf_rd_i=20645892031") ||
                url.contains("node=20645893031") || url.contains("pf_rd_i=20645893031") ||
                url.contains("node=20645895031") || url.contains("pf_rd_i=20645895031") ||
                url.contains("node=20740788031") || url.contains("pf_rd_i=20740788031") ||
                url.contains("node=15326798031") || url.contains("pf_rd_i=15326798031") ||
                url.contains("node=20096795031") || url.contains("pf_rd_i=20096795031") ||
                url.contains("node=20096796031") || url.contains("pf_rd_i=20096796031") ||
                url.contains("node=20096797031") || url.contains("pf_rd_i=20096797031") ||
                url.contains("node=20096799031") || url.contains("pf_rd_i=20096799031") ||
                url.contains("node=20096817031") || url.contains("pf_rd_i=20096817031") ||
                url.contains("node=20096818031") || url.contains("pf_rd_i=20096818031") ||
                url.contains("node=20096819031") || url.contains("pf_rd_i=20096819031") ||
                url.contains("node=20096821031") || url.contains("pf_rd_i=20096821031") ||
                url.contains("node=20096822031") || url.contains("pf_rd_i=20096822031") ||
                url.contains("node=14095251031") || url.contains("pf_rd_i=14095251031") ||
                url.contains("node=14372698031") || url.contains("pf_rd_i=14372698031") ||
                url.contains("node=14372699031") || url.contains("pf_rd_i=14372699031") ||
                url.contains("node=14372700031") || url.contains("pf_rd_i=14372700031") ||
                url.contains("node=14372701031") || url.contains("pf_rd_i=14372701031") ||
                url.contains("node=14372702031") || url.contains("pf_rd_i=14372702031") ||
                url.contains("node=14372703031") || url.contains("pf_rd_i=14372703031") ||
                url.contains("node=14372704031") || url.contains("pf_rd_i=14372704031") ||
                url.contains("node=14372705031") || url.contains("pf_rd_i=14372705031") ||
                url.contains("node=14372706031") || url.contains("pf_rd_i=14372706031") ||
                url.contains("node=17343405031") || url.contains("pf_rd_i=17343405031") ||
                url.contains("node=17343392031") || url.contains("pf_rd_i=17343392031") ||
                url.contains("node=17343390031") || url.contains("pf_rd_i=17343390031") ||
                url.contains("node=17343391031") || url.contains("pf_rd_i=17343391031") ||
                url.contains("node=17343393031") || url.contains("pf_rd_i=17343393031") ||
                url.contains("node=17343239031") || url.contains("pf_rd_i=17343239031") ||
                url.contains("node=17343396031") || url.contains("pf_rd_i=17343396031") ||
                url.contains("node=17343397031") || url.contains("pf_rd_i=17343397031") ||
                url.contains("node=17343398031") || url.contains("pf_rd_i=17343398031") ||
                url.contains("node=17343401031") || url.contains("pf_rd_i=17343401031") ||
                url.contains("node=17343403031") || url.contains("pf_rd_i=17343403031") ||
                url.contains("node=17343404031") || url.contains("pf_rd_i=17343404031") ||
                url.contains("node=10882751031") || url.contains("pf_rd_i=10882751031") ||
                url.contains("node=10882748031") || url.contains("pf_rd_i=10882748031") ||
                url.contains("node=10882749031") || url.contains("pf_rd_i=10882749031") ||
                url.contains("node=10882750031") || url.contains("pf_rd_i=10882750031") ||
                url.contains("node=15771150031") || url.contains("pf_rd_i=15771150031") ||
                url.contains("node=10550392031") || url.contains("pf_rd_i=10550392031") ||
                url.contains("node=10463313031") || url.contains("pf_rd_i=10463313031") ||
                url.contains("node=10463302031") || url.contains("pf_rd_i=10463302031") ||
                url.contains("node=10463295031") || url.contains("pf_rd_i=10463295031") ||
                url.contains("node=10463297031") || url.contains("pf_rd_i=10463297031") ||
                url.contains("node=10463300031") || url.contains("pf_rd_i=10463300031") ||
                url.contains("node=14008547031") || url.contains("pf_rd_i=14008547031") ||
                url.contains("node=16111143031") || url.contains("pf_rd_i=16111143031") ||
                url.contains("node=14008554031") || url.contains("pf_rd_i=14008554031") ||
                url.contains("node=10882735031") || url.contains("pf_rd_i=10882735031") ||
                url.contains("node=14007969031") || url.contains("pf_rd_i=14007969031") ||
                url.contains("node=14008540031") || url.contains("pf_rd_i=14008540031") ||
                url.contains("node=15316140031") || url.contains("pf_rd_i=15316140031") ||
                url.contains("node=14008557031") || url.contains("pf_rd_i=14008557031") ||
                url.contains("node=9736246031") || url.contains("pf_rd_i=9736246031") ||
                url.contains("node=16183905031") || url.contains("pf_rd_i=16183905031") ||
                url.contains("node=16087792031") || url.contains("pf_rd_i=16087792031") ||
                url.contains("node=16118147031") || url.contains("pf_rd_i=16118147031") ||
                url.contains("node=16394125031") || url.contains("pf_rd_i=16394125031") ||
                url.contains("node=17678394031") || url.contains("pf_rd_i=17678394031") ||
                url.contains("node=17786063031") || url.contains("pf_rd_i=17786063031") ||
                url.contains("node=14834811031") || url.contains("pf_rd_i=14834811031") ||
                url.contains("node=17786069031") || url.contains("pf_rd_i=17786069031") ||
                url.contains("node=14834810031") || url.contains("pf_rd_i=14834810031") ||
                url.contains("node=20352375031") || url.contains("pf_rd_i=20352375031") ||
                url.contains("node=17786246031") || url.contains("pf_rd_i=17786246031") ||
                url.contains("node=17786072031") || url.contains("pf_rd_i=17786072031") ||
                url.contains("node=14825037031") || url.contains("pf_rd_i=14825037031") ||
                url.contains("node=14261177031") || url.contains("pf_rd_i=14261177031") ||
                url.contains("node=17134277031") || url.contains("pf_rd_i=17134277031") ||
                url.contains("node=16491488031") || url.contains("pf_rd_i=16491488031") ||
                url.contains("node=16086285031") || url.contains("pf_rd_i=16086285031") ||
                url.contains("node=16086288031") || url.contains("pf_rd_i=16086288031") ||
                url.contains("node=16066417031") || url.contains("pf_rd_i=16066417031") ||
                url.contains("node=16066419031") || url.contains("pf_rd_i=16066419031") ||
                url.contains("node=20350644031") || url.contains("pf_rd_i=20350644031") ||
                url.contains("node=20346093031") || url.contains("pf_rd_i=20346093031") ||
                url.contains("node=20348918031") || url.contains("pf_rd_i=20348918031") ||
                url.contains("node=20348920031") || url.contains("pf_rd_i=20348920031") ||
                url.contains("node=16132785031") || url.contains("pf_rd_i=16132785031") ||
                url.contains("node=16132784031") || url.contains("pf_rd_i=16132784031") ||
                url.contains("node=16132783031") || url.contains("pf_rd_i=16132783031") ||
                url.contains("node=16132781031") || url.contains("pf_rd_i=16132781031") ||
                url.contains("node=16132782031") || url.contains("pf_rd_i=16132782031") ||
                url.contains("node=16179034031") || url.contains("pf_rd_i=16179034031") ||
                url.contains("node=16206247031") || url.contains("pf_rd_i=16206247031") ||
                url.contains("node=16178239031") || url.contains("pf_rd_i=16178239031") ||
                url.contains("node=16178240031") || url.contains("pf_rd_i=16178240031") ||
                url.contains("node=13345382031") || url.contains("pf_rd_i=13345382031") ||
                url.contains("node=16269044031") || url.contains("pf_rd_i=16269044031") ||
                url.contains("node=16269053031") || url.contains("pf_rd_i=16269053031") ||
                url.contains("node=16269054031") || url.contains("pf_rd_i=16269054031") ||
                url.contains("node=16269058031") || url.contains("pf_rd_i=16269058031") ||
                url.contains("node=16269059031") || url.contains("pf_rd_i=16269059031") ||
                url.contains("node=16269060031") || url.contains("pf_rd_i=16269060031") ||
                url.contains("node=14531080031") || url.contains("pf_rd_i=14531080031") ||
                url.contains("node=16269063031") || url.contains("pf_rd_i=16269063031") ||
                url.contains("node=16403772031") || url.contains("pf_rd_i=16403772031") ||
                url.contains("node=16404517031") || url.contains("pf_rd_i=16404517031") ||
                url.contains("node=21074613031") || url.contains("pf_rd_i=21074613031") ||
                url.contains("node=16404520031") || url.contains("pf_rd_i=16404520031") ||
                url.contains("node=21251326031") || url.contains("pf_rd_i=21251326031") ||
                url.contains("node=16321652031") || url.contains("pf_rd_i=16321652031") ||
                url.contains("node=21095364031") || url.contains("pf_rd_i=21095364031") ||
                url.contains("node=16404521031") || url.contains("pf_rd_i=16404521031") ||
                url.contains("node=15984693031") || url.contains("pf_rd_i=15984693031") ||
                url.contains("node=16321658031") || url.contains("pf_rd_i=16321658031") ||
                url.contains("node=16327427031") || url.contains("pf_rd_i=16327427031") ||
                url.contains("node=13725896031") || url.contains("pf_rd_i=13725896031") ||
                url.contains("node=16279394031") || url.contains("pf_rd_i=16279394031") ||
                url.contains("node=16279401031") || url.contains("pf_rd_i=16279401031") ||
                url.contains("node=16279399031") || url.contains("pf_rd_i=16279399031") ||
                url.contains("node=16274593031") || url.contains("pf_rd_i=16274593031") ||
                url.contains("node=16279405031") || url.contains("pf_rd_i=16279405031") ||
                url.contains("node=16279400031") || url.contains("pf_rd_i=16279400031") ||
                url.contains("node=13830005031") || url.contains("pf_rd_i=13830005031") ||
                url.contains("node=16279403031") || url.contains("pf_rd_i=16279403031") ||
                url.contains("node=13993607031") || url.contains("pf_rd_i=13993607031") ||
                url.contains("node=16486390031") || url.contains("pf_rd_i=16486390031") ||
                url.contains("node=16485224031") || url.contains("pf_rd_i=16485224031") ||
                url.contains("node=16486393031") || url.contains("pf_rd_i=16486393031") ||
                url.contains("node=16486396031") || url.contains("pf_rd_i=16486396031") ||
                url.contains("node=14075193031") || url.contains("pf_rd_i=14075193031") ||
                url.contains("node=16757524031") || url.contains("pf_rd_i=16757524031") ||
                url.contains("node=16776240031") || url.contains("pf_rd_i=16776240031") ||
                url.contains("node=16757526031") || url.contains("pf_rd_i=16757526031") ||
                url.contains("node=16776229031") || url.contains("pf_rd_i=16776229031") ||
                url.contains("node=19040230031") || url.contains("pf_rd_i=19040230031") ||
                url.contains("node=19040077031") || url.contains("pf_rd_i=19040077031") ||
                url.contains("node=19040092031") || url.contains("pf_rd_i=19040092031") ||
                url.contains("node=19040071031") || url.contains("pf_rd_i=19040071031") ||
                url.contains("node=19040093031") || url.contains("pf_rd_i=19040093031") ||
                url.contains("node=14075199031") || url.contains("pf_rd_i=14075199031") ||
                url.contains("node=16086284031") || url.contains("pf_rd_i=16086284031") ||
                url.contains("node=16085744031") || url.contains("pf_rd_i=16085744031") ||
                url.contains("node=16066408031") || url.contains("pf_rd_i=16066408031") ||
                url.contains("node=20487868031") || url.contains("pf_rd_i=20487868031") ||
                url.contains("node=16066413031") || url.contains("pf_rd_i=16066413031") ||
                url.contains("node=20505333031") || url.contains("pf_rd_i=20505333031") ||
                url.contains("node=20505334031") || url.contains("pf_rd_i=20505334031") ||
                url.contains("node=14839146031") || url.contains("pf_rd_i=14839146031") ||
                url.contains("node=16463235031") || url.contains("pf_rd_i=16463235031") ||
                url.contains("node=16402794031") || url.contains("pf_rd_i=16402794031") ||
                url.contains("node=16461001031") || url.contains("pf_rd_i=16461001031") ||
                url.contains("node=13345387031") || url.contains("pf_rd_i=13345387031") ||
                url.contains("node=13457776031") || url.contains("pf_rd_i=13457776031") ||
                url.contains("node=20350302031") || url.contains("pf_rd_i=20350302031") ||
                url.contains("node=20385711031") || url.contains("pf_rd_i=20385711031") ||
                url.contains("node=20385708031") || url.contains("pf_rd_i=20385708031") ||
                url.contains("node=16478955031") || url.contains("pf_rd_i=16478955031") ||
                url.contains("ref=ox_sc_mobile_fresh_expand") ||
                url.contains("fpw=fresh") || url.contains("QW1hem9uIEZyZXNo") ||
                afxSlotSelectionPosition >= 0 ||
                afxGroceryListPosition >= 0 ||
                afxPastPurchasesPosition >= 0 ||
                afxPastQuickShopViewAll >= 0 ||
                addressManagerChooseAddressPosition >= 0 ||
                addressManagerNewAddressPosition >= 0 ||
                afxFreshSchemePosition >= 0 || url.equalsIgnoreCase("appx://fresh") ||
                (cartConflictsQwsPosition >= 0 && freshBrandIdPosition >= 0) ||
                (url.contains("isFresh=1") && url.contains("brandId=QW1hem9uIEZyZXNo"));
    }

    /**
     * True only when both experiments report treatment T1; any other treatment value keeps this
     * check false.
     */
    public boolean ingressWeblabMatch() {
        // && short-circuits, so the SEARCH_FSD weblab is triggered only after the first one
        // returns T1; putting the literal first makes equals return false instead of throwing if a
        // treatment comes back null.
        return "T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment())
                && "T1".equals(Weblabs.getWeblab(R.id.SEARCH_FSD).triggerAndGetTreatment());
    }

    /**
     * Returns true for URLs that take the user out of this store: the general cart page,
     * contact-us pages and links carrying the two ref markers. Like ingressUrlMatch it throws on a
     * null url and compares case-sensitively.
     */
    public boolean egressUrlMatch(String url) {

        // /gp/aw/c/ and /gp/aw/c? cover that path followed by a sub-path or directly by a query,
        // while /gp/aw/cart matches neither. The store's own cart URL /cart/fresh contains none of
        // these fragments, so the cart tab is not matched here.
        return url.contains("/gp/cart/view.html") || url.contains("/gp/aw/c/") || url.contains("/gp/aw/c?") ||
                url.contains("ref=afx_dp_prime_egress") ||
                url.contains("ref=afx_dp_ingress") ||
                url.contains("/gp/aw/contact-us/") ||
                url.contains("/gp/help/customer/contact-us/");
    }

    /**
     * Builds two tabs, home added before cart, through the inherited addBottomNavBarItem with
     * positional string arguments, label first and URL last; the Czech subclass repeats these
     * calls with only the labels changed.
     */
    public void addBottomNavBarItems() {

        ArrayList bottomNavBarItems = new ArrayList<>();

        // The home tab URL is the same string as storeFrontPageUri; if one changes, the other
        // should follow.
        bottomNavBarItems.add(addBottomNavBarItem(
                "Startseite",
                "ic_tab_home",
                "bottomNavDefaultButton",
                "home",
                "https://www.amazon.de/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        // The cart tab URL carries the brand id, so ingressUrlMatch accepts it, and its
        // /cart/fresh path equals storeCartUrlPattern and is one of StoreSearchBarInvisibleUrls.
        bottomNavBarItems.add(addBottomNavBarItem(
                "Warenkorb",
                "ic_tab_cart",
                "bottomNavCartButton",
                "tab_cart",
                "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        // The whole list goes under the single bottomNavItems key.
        storeConfig.put("bottomNavItems", bottomNavBarItems);
    }

    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#40910E");
        // Both path fragments also appear in StoreSearchBarInvisibleUrls, so these pages are
        // listed for both the bottom bar and the search bar.
        storeConfig.put("noBottomNavUrls", new String[]{"/alm/byg", "/alm/substitution"});
    }

    /**
     * Same white background and #40910E accent as the bottom bar, used for both icon and text.
     */
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#40910E");
        storeConfig.put("glowBarTextColor", "#40910E");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // Fresh StoreFront re-ingress configs
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Zur\u00fcck zu Amazon Fresh");
    }

    /**
     * Writes both the look of the search bar and where and with which scope store search is
     * offered.
     */
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#77BC1F");
        // A name, like ModeNavLogoImage, not a color.
        storeConfig.put("SearchBarBorderImage", "search_bg");

        // Search bar configs
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        // Shown scope text; the Czech subclass calls this method and then writes its own value
        // under the same key.
        storeConfig.put("StoreSearchScopeDisplay", "Suche in Amazon Fresh");
        // An empty array rather than null, so a reader can iterate it with no null check.
        storeConfig.put("StoreSearchBarVisibleUrls", new String[]{});
        // The cart path from storeCartUrlPattern plus the two noBottomNavUrls paths.
        storeConfig.put("StoreSearchBarInvisibleUrls", new String[]{"/cart/fresh", "/alm/byg", "/alm/substitution"});
        // Its single entry reuses the brand id found in the storefront and cart URLs.
        storeConfig.put("StoreNoSearchUrls", new String[]{"@orderahead?almBrandId=QW1hem9uIEZyZXNo"});
        String freshBrandId = "amazonfresh";
        // This yields /s?i=amazonfresh, which contains i=amazonfresh, the first test in
        // ingressUrlMatch, so freshBrandId and that test must change together.
        String freshSearchUrl = "/s?i=" + freshBrandId;
        storeConfig.put("StoreSearchScopeCategoryName", "Amazon Fresh");
        // The raw scope id, also the value embedded in StoreScopeSearchUrl.
        storeConfig.put("StoreSearchScope", freshBrandId);
        storeConfig.put("StoreScopeSearchUrl", freshSearchUrl);
    }
}
