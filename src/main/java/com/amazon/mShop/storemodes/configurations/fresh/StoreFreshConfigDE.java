/*
 * Builds the German-locale configuration for the fresh grocery store mode as a StoreConfig
 * subclass. Each add* override writes fixed keys into the inherited storeConfig: store identity,
 * colors and image names for the navigation bars, search bar settings and URL lists, the
 * re-ingress label and the two bottom tabs. Three predicates decide entry into and exit from the
 * mode. ingressUrlMatch and egressUrlMatch test a URL by substring, and ingressWeblabMatch
 * requires two experiment treatments. Several literals recur across methods, such as the cart
 * path, the brand id string and the front page URL, so changing one means changing its copies too.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

/**
 * Subclasses such as StoreFreshConfigDEcsCZ override single hooks and inherit everything else, so
 * renaming or moving a key here changes them as well.
 */
public class StoreFreshConfigDE extends StoreConfig {
    /**
     * Values in storeConfig across this class mix String, Boolean, String[] and ArrayList, so
     * anything reading a key must expect the type written for it here.
     */
    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "amazon_fresh");
        storeConfig.put("storeRefmarker", "f");
        // The final segment of this cart id is the same brand id literal used in
        // StoreNoSearchUrls, in the cart tab URL and in ingressUrlMatch; all copies must stay
        // identical.
        storeConfig.put("storeCartId", "local-market-brands/QW1hem9uIEZyZXNo");
        // Same URL as the target of the first bottom tab in addBottomNavBarItems.
        storeConfig.put("storeFrontPageUri", "https://www.amazon.de/amazonfresh");
        // This path is also the first entry of StoreSearchBarInvisibleUrls and the path of the
        // cart tab URL.
        storeConfig.put("storeCartUrlPattern", "/cart/fresh");
    }

    /**
     * Colors here and in the other bar methods are "#RRGGBB" strings; the #4D9C2D accent is shared
     * by this method, the modal navigation, the search bar and the bottom bar.
     */
    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        // Images are stored as resource names, not resolved ids; nothing in this class checks that
        // "fresh_logo" or "search_bg" exists.
        storeConfig.put("ModeNavLogoImage", "fresh_logo");
        storeConfig.put("ModeNavLogoHighlightColor", "#4D9C2D");
        // The close icon is the one mode-navigation icon left black; the back and search icons
        // take the accent.
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#4D9C2D");
        storeConfig.put("ModeNavSearchIconColor", "#4D9C2D");
    }

    /**
     * Modal navigation mirrors the mode navigation: white background with accent icon and text
     * colors.
     */
    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#4D9C2D");
        storeConfig.put("ModalModeNavTextColor", "#4D9C2D");
    }

    /**
     * Search bar settings combine a default visibility flag with three URL lists and the scope
     * used for in-store search.
     */
    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#4D9C2D");
        storeConfig.put("SearchBarBorderImage", "search_bg");
        // Stored as a boxed Boolean, not a string.
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        // German label; the Czech subclass calls this method first and then replaces only this
        // key.
        storeConfig.put("StoreSearchScopeDisplay", "Suche in Amazon Fresh");
        // An empty array is stored rather than leaving the key out, so the key is present once
        // this method has run.
        String[] storeSearchBarVisibleUrls = {};
        storeConfig.put("StoreSearchBarVisibleUrls", storeSearchBarVisibleUrls);
        // Fragments are stored verbatim; "/cart/fresh" matches storeCartUrlPattern, and the two
        // "/alm/" paths are also the whole of noBottomNavUrls.
        String[] storeSearchBarInvisibleUrls = {"/cart/fresh", "/alm/byg", "/alm/substitution"};
        storeConfig.put("StoreSearchBarInvisibleUrls", storeSearchBarInvisibleUrls);
        // This entry begins with "@" and carries the brand id as a query value; it is stored
        // exactly as written.
        String[] storeNoSearchUrls = {"@orderahead?almBrandId=QW1hem9uIEZyZXNo"};
        storeConfig.put("StoreNoSearchUrls", storeNoSearchUrls);
        // The scope token "amazonfresh" is the same one ingressUrlMatch tests as "i=amazonfresh".
        storeConfig.put("StoreSearchScopeCategoryName", "Amazon Fresh");
        storeConfig.put("StoreSearchScope", "amazonfresh");
        // A search built on this path, e.g. "/s?i=amazonfresh&k=milch", contains "i=amazonfresh"
        // and so matches ingressUrlMatch again.
        storeConfig.put("StoreScopeSearchUrl", "/s?i=amazonfresh");
    }

    /**
     * Bottom bar colors plus the URL fragments where the bar is not wanted.
     */
    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#4D9C2D");
        // Same two paths as the last entries of StoreSearchBarInvisibleUrls; the cart path is not
        // in this list.
        String[] noBottomNavUrls = {"/alm/byg", "/alm/substitution"};
        storeConfig.put("noBottomNavUrls", noBottomNavUrls);
    }

    @Override
    public void addGlowBarMetaData() {
        // The glow bar uses #40910E, a different value from the #4D9C2D accent used by the other
        // bars.
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#40910E");
        storeConfig.put("glowBarTextColor", "#40910E");
    }

    /**
     * Turns on the re-ingress bar and gives it a German accessibility label; the Czech subclass
     * overrides both puts.
     */
    @Override
    public void addOneTapIngressBarMetadata() {
        // Stored as a boxed Boolean.
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Zurück zu Amazon Fresh");
    }

    /**
     * The list is filled first and stored under one key only after both items are added.
     */
    @Override
    public void addBottomNavBarItems() {
        // Raw ArrayList holding whatever addBottomNavBarItem returns; items keep insertion order,
        // home first and cart second.
        ArrayList bottomNavItems = new ArrayList<>();
        // Both calls pass five strings in the same order; only the first one, the German label, is
        // changed by the Czech subclass.
        bottomNavItems.add(addBottomNavBarItem("Homepage", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.de/amazonfresh"));
        // The target is the storeCartUrlPattern path plus an almBrandId query carrying the shared
        // brand id.
        bottomNavItems.add(addBottomNavBarItem("Warenkorb", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    /**
     * A null url throws NullPointerException at the first contains call. Tests are case-sensitive
     * substring checks, so a fragment matches anywhere in the URL whatever surrounds it. Each
     * category number appears twice, as "node=" and as "pf_rd_i=", so both parameter forms match;
     * a new category needs both lines. "6723195031" is tested bare, without a prefix.
     */
    @Override
    public boolean ingressUrlMatch(String url) {
        return url.contains("i=amazonfresh")
                || url.contains("=i%3Aamazonfresh")
                || url.contains("6723195031")
                || url.contains("node=19901947031")
                || url.contains("pf_rd_i=19901947031")
                || url.contains("node=20862163031")
                || url.contains("pf_rd_i=20862163031")
                || url.contains("node=10563118031")
                || url.contains("pf_rd_i=10563118031")
                || url.contains("node=15144877031")
                || url.contains("pf_rd_i=15144877031")
                || url.contains("node=10882755031")
                || url.contains("pf_rd_i=10882755031")
                || url.contains("node=14076702031")
                || url.contains("pf_rd_i=14076702031")
                || url.contains("node=13415143031")
                || url.contains("pf_rd_i=13415143031")
                || url.contains("node=15528946031")
                || url.contains("pf_rd_i=15528946031")
                || url.contains("node=15528952031")
                || url.contains("pf_rd_i=15528952031")
                || url.contains("node=15528945031")
                || url.contains("pf_rd_i=15528945031")
                || url.contains("node=15528955031")
                || url.contains("pf_rd_i=15528955031")
                || url.contains("node=15528949031")
                || url.contains("pf_rd_i=15528949031")
                || url.contains("node=15528954031")
                || url.contains("pf_rd_i=15528954031")
                || url.contains("node=15594681031")
                || url.contains("pf_rd_i=15594681031")
                || url.contains("node=15528950031")
                || url.contains("pf_rd_i=15528950031")
                || url.contains("node=10465319031")
                || url.contains("pf_rd_i=10465319031")
                || url.contains("node=10465320031")
                || url.contains("pf_rd_i=10465320031")
                || url.contains("node=16252763031")
                || url.contains("pf_rd_i=16252763031")
                || url.contains("node=16260633031")
                || url.contains("pf_rd_i=16260633031")
                || url.contains("node=16131991031")
                || url.contains("pf_rd_i=16131991031")
                || url.contains("node=16252769031")
                || url.contains("pf_rd_i=16252769031")
                || url.contains("node=16252770031")
                || url.contains("pf_rd_i=16252770031")
                || url.contains("node=16252760031")
                || url.contains("pf_rd_i=16252760031")
                || url.contains("node=10465321031")
                || url.contains("pf_rd_i=10465321031")
                || url.contains("node=16131992031")
                || url.contains("pf_rd_i=16131992031")
                || url.contains("node=16252771031")
                || url.contains("pf_rd_i=16252771031")
                || url.contains("node=16126987031")
                || url.contains("pf_rd_i=16126987031")
                || url.contains("node=10465322031")
                || url.contains("pf_rd_i=10465322031")
                || url.contains("node=16252783031")
                || url.contains("pf_rd_i=16252783031")
                || url.contains("node=16252784031")
                || url.contains("pf_rd_i=16252784031")
                || url.contains("node=16126988031")
                || url.contains("pf_rd_i=16126988031")
                || url.contains("node=16260594031")
                || url.contains("pf_rd_i=16260594031")
                || url.contains("node=16251376031")
                || url.contains("pf_rd_i=16251376031")
                || url.contains("node=17551995031")
                || url.contains("pf_rd_i=17551995031")
                || url.contains("node=17777507031")
                || url.contains("pf_rd_i=17777507031")
                || url.contains("node=17777499031")
                || url.contains("pf_rd_i=17777499031")
                || url.contains("node=17777503031")
                || url.contains("pf_rd_i=17777503031")
                || url.contains("node=17777505031")
                || url.contains("pf_rd_i=17777505031")
                || url.contains("node=17777504031")
                || url.contains("pf_rd_i=17777504031")
                || url.contains("node=17777506031")
                || url.contains("pf_rd_i=17777506031")
                || url.contains("node=16594099031")
                || url.contains("pf_rd_i=16594099031")
                || url.contains("node=16594093031")
                || url.contains("pf_rd_i=16594093031")
                || url.contains("node=16594096031")
                || url.contains("pf_rd_i=16594096031")
                || url.contains("node=16604271031")
                || url.contains("pf_rd_i=16604271031")
                || url.contains("node=20645891031")
                || url.contains("pf_rd_i=20645891031")
                || url.contains("node=20645894031")
                || url.contains("pf_rd_i=20645894031")
                || url.contains("node=20645892031")
                || url.contains("pf_rd_i=20645892031")
                || url.contains("node=20645893031")
                || url.contains("pf_rd_i=20645893031")
                || url.contains("node=20645895031")
                || url.contains("pf_rd_i=20645895031")
                || url.contains("node=20740788031")
                || url.contains("pf_rd_i=20740788031")
                || url.contains("node=15326798031")
                || url.contains("pf_rd_i=15326798031")
                || url.contains("node=20096795031")
                || url.contains("pf_rd_i=20096795031")
                || url.contains("node=20096796031")
                || url.contains("pf_rd_i=20096796031")
                || url.contains("node=20096797031")
                || url.contains("pf_rd_i=20096797031")
                || url.contains("node=20096799031")
                || url.contains("pf_rd_i=20096799031")
                || url.contains("node=20096817031")
                || url.contains("pf_rd_i=20096817031")
                || url.contains("node=20096818031")
                || url.contains("pf_rd_i=20096818031")
                || url.contains("node=20096819031")
                || url.contains("pf_rd_i=20096819031")
                || url.contains("node=20096821031")
                || url.contains("pf_rd_i=20096821031")
                || url.contains("node=20096822031")
                || url.contains("pf_rd_i=20096822031")
                || url.contains("node=14095251031")
                || url.contains("pf_rd_i=14095251031")
                || url.contains("node=14372698031")
                || url.contains("pf_rd_i=14372698031")
                || url.contains("node=14372699031")
                || url.contains("pf_rd_i=14372699031")
                || url.contains("node=14372700031")
                || url.contains("pf_rd_i=14372700031")
                || url.contains("node=14372701031")
                || url.contains("pf_rd_i=14372701031")
                || url.contains("node=14372702031")
                || url.contains("pf_rd_i=14372702031")
                || url.contains("node=14372703031")
                || url.contains("pf_rd_i=14372703031")
                || url.contains("node=14372704031")
                || url.contains("pf_rd_i=14372704031")
                || url.contains("node=14372705031")
                || url.contains("pf_rd_i=14372705031")
                || url.contains("node=14372706031")
                || url.contains("pf_rd_i=14372706031")
                || url.contains("node=17343405031")
                || url.contains("pf_rd_i=17343405031")
                || url.contains("node=17343392031")
                || url.contains("pf_rd_i=17343392031")
                || url.contains("node=17343390031")
                || url.contains("pf_rd_i=17343390031")
                || url.contains("node=17343391031")
                || url.contains("pf_rd_i=17343391031")
                || url.contains("node=17343393031")
                || url.contains("pf_rd_i=17343393031")
                || url.contains("node=17343239031")
                || url.contains("pf_rd_i=17343239031")
                || url.contains("node=17343396031")
                || url.contains("pf_rd_i=17343396031")
                || url.contains("node=17343397031")
                || url.contains("pf_rd_i=17343397031")
                || url.contains("node=17343398031")
                || url.contains("pf_rd_i=17343398031")
                || url.contains("node=17343401031")
                || url.contains("pf_rd_i=17343401031")
                || url.contains("node=17343403031")
                || url.contains("pf_rd_i=17343403031")
                || url.contains("node=17343404031")
                || url.contains("pf_rd_i=17343404031")
                || url.contains("node=10882751031")
                || url.contains("pf_rd_i=10882751031")
                || url.contains("node=10882748031")
                || url.contains("pf_rd_i=10882748031")
                || url.contains("node=10882749031")
                || url.contains("pf_rd_i=10882749031")
                || url.contains("node=10882750031")
                || url.contains("pf_rd_i=10882750031")
                || url.contains("node=15771150031")
                || url.contains("pf_rd_i=15771150031")
                || url.contains("node=10550392031")
                || url.contains("pf_rd_i=10550392031")
                || url.contains("node=10463313031")
                || url.contains("pf_rd_i=10463313031")
                || url.contains("node=10463302031")
                || url.contains("pf_rd_i=10463302031")
                || url.contains("node=10463295031")
                || url.contains("pf_rd_i=10463295031")
                || url.contains("node=10463297031")
                || url.contains("pf_rd_i=10463297031")
                || url.contains("node=10463300031")
                || url.contains("pf_rd_i=10463300031")
                || url.contains("node=14008547031")
                || url.contains("pf_rd_i=14008547031")
                || url.contains("node=16111143031")
                || url.contains("pf_rd_i=16111143031")
                || url.contains("node=14008554031")
                || url.contains("pf_rd_i=14008554031")
                || url.contains("node=10882735031")
                || url.contains("pf_rd_i=10882735031")
                || url.contains("node=14007969031")
                || url.contains("pf_rd_i=14007969031")
                || url.contains("node=14008540031")
                || url.contains("pf_rd_i=14008540031")
                || url.contains("node=15316140031")
                || url.contains("pf_rd_i=15316140031")
                || url.contains("node=14008557031")
                || url.contains("pf_rd_i=14008557031")
                || url.contains("node=9736246031")
                || url.contains("pf_rd_i=9736246031")
                || url.contains("node=16183905031")
                || url.contains("pf_rd_i=16183905031")
                || url.contains("node=16087792031")
                || url.contains("pf_rd_i=16087792031")
                || url.contains("node=16118147031")
                || url.contains("pf_rd_i=16118147031")
                || url.contains("node=16394125031")
                || url.contains("pf_rd_i=16394125031")
                || url.contains("node=17678394031")
                || url.contains("pf_rd_i=17678394031")
                || url.contains("node=17786063031")
                || url.contains("pf_rd_i=17786063031")
                || url.contains("node=14834811031")
                || url.contains("pf_rd_i=14834811031")
                || url.contains("node=17786069031")
                || url.contains("pf_rd_i=17786069031")
                || url.contains("node=14834810031")
                || url.contains("pf_rd_i=14834810031")
                || url.contains("node=20352375031")
                || url.contains("pf_rd_i=20352375031")
                || url.contains("node=17786246031")
                || url.contains("pf_rd_i=17786246031")
                || url.contains("node=17786072031")
                || url.contains("pf_rd_i=17786072031")
                || url.contains("node=14825037031")
                || url.contains("pf_rd_i=14825037031")
                || url.contains("node=14261177031")
                || url.contains("pf_rd_i=14261177031")
                || url.contains("node=17134277031")
                || url.contains("pf_rd_i=17134277031")
                || url.contains("node=16491488031")
                || url.contains("pf_rd_i=16491488031")
                || url.contains("node=16086285031")
                || url.contains("pf_rd_i=16086285031")
                || url.contains("node=16086288031")
                || url.contains("pf_rd_i=16086288031")
                || url.contains("node=16066417031")
                || url.contains("pf_rd_i=16066417031")
                || url.contains("node=16066419031")
                || url.contains("pf_rd_i=16066419031")
                || url.contains("node=20350644031")
                || url.contains("pf_rd_i=20350644031")
                || url.contains("node=20346093031")
                || url.contains("pf_rd_i=20346093031")
                || url.contains("node=20348918031")
                || url.contains("pf_rd_i=20348918031")
                || url.contains("node=20348920031")
                || url.contains("pf_rd_i=20348920031")
                || url.contains("node=16132785031")
                || url.contains("pf_rd_i=16132785031")
                || url.contains("node=16132784031")
                || url.contains("pf_rd_i=16132784031")
                || url.contains("node=16132783031")
                || url.contains("pf_rd_i=16132783031")
                || url.contains("node=16132781031")
                || url.contains("pf_rd_i=16132781031")
                || url.contains("node=16132782031")
                || url.contains("pf_rd_i=16132782031")
                || url.contains("node=16179034031")
                || url.contains("pf_rd_i=16179034031")
                || url.contains("node=16206247031")
                || url.contains("pf_rd_i=16206247031")
                || url.contains("node=16178239031")
                || url.contains("pf_rd_i=16178239031")
                || url.contains("node=16178240031")
                || url.contains("pf_rd_i=16178240031")
                || url.contains("node=13345382031")
                || url.contains("pf_rd_i=13345382031")
                || url.contains("node=16269044031")
                || url.contains("pf_rd_i=16269044031")
                || url.contains("node=16269053031")
                || url.contains("pf_rd_i=16269053031")
                || url.contains("node=16269054031")
                || url.contains("pf_rd_i=16269054031")
                || url.contains("node=16269058031")
                || url.contains("pf_rd_i=16269058031")
                || url.contains("node=16269059031")
                || url.contains("pf_rd_i=16269059031")
                || url.contains("node=16269060031")
                || url.contains("pf_rd_i=16269060031")
                || url.contains("node=14531080031")
                || url.contains("pf_rd_i=14531080031")
                || url.contains("node=16269063031")
                || url.contains("pf_rd_i=16269063031")
                || url.contains("node=16403772031")
                || url.contains("pf_rd_i=16403772031")
                || url.contains("node=16404517031")
                || url.contains("pf_rd_i=16404517031")
                || url.contains("node=21074613031")
                || url.contains("pf_rd_i=21074613031")
                || url.contains("node=16404520031")
                || url.contains("pf_rd_i=16404520031")
                || url.contains("node=21251326031")
                || url.contains("pf_rd_i=21251326031")
                || url.contains("node=16321652031")
                || url.contains("pf_rd_i=16321652031")
                || url.contains("node=21095364031")
                || url.contains("pf_rd_i=21095364031")
                || url.contains("node=16404521031")
                || url.contains("pf_rd_i=16404521031")
                || url.contains("node=15984693031")
                || url.contains("pf_rd_i=15984693031")
                || url.contains("node=16321658031")
                || url.contains("pf_rd_i=16321658031")
                || url.contains("node=16327427031")
                || url.contains("pf_rd_i=16327427031")
                || url.contains("node=13725896031")
                || url.contains("pf_rd_i=13725896031")
                || url.contains("node=16279394031")
                || url.contains("pf_rd_i=16279394031")
                || url.contains("node=16279401031")
                || url.contains("pf_rd_i=16279401031")
                || url.contains("node=16279399031")
                || url.contains("pf_rd_i=16279399031")
                || url.contains("node=16274593031")
                || url.contains("pf_rd_i=16274593031")
                || url.contains("node=16279405031")
                || url.contains("pf_rd_i=16279405031")
                || url.contains("node=16279400031")
                || url.contains("pf_rd_i=16279400031")
                || url.contains("node=13830005031")
                || url.contains("pf_rd_i=13830005031")
                || url.contains("node=16279403031")
                || url.contains("pf_rd_i=16279403031")
                || url.contains("node=13993607031")
                || url.contains("pf_rd_i=13993607031")
                || url.contains("node=16486390031")
                || url.contains("pf_rd_i=16486390031")
                || url.contains("node=16485224031")
                || url.contains("pf_rd_i=16485224031")
                || url.contains("node=16486393031")
                || url.contains("pf_rd_i=16486393031")
                || url.contains("node=16486396031")
                || url.contains("pf_rd_i=16486396031")
                || url.contains("node=14075193031")
                || url.contains("pf_rd_i=14075193031")
                || url.contains("node=16757524031")
                || url.contains("pf_rd_i=16757524031")
                || url.contains("node=16776240031")
                || url.contains("pf_rd_i=16776240031")
                || url.contains("node=16757526031")
                || url.contains("pf_rd_i=16757526031")
                || url.contains("node=16776229031")
                || url.contains("pf_rd_i=16776229031")
                || url.contains("node=19040230031")
                || url.contains("pf_rd_i=19040230031")
                || url.contains("node=19040077031")
                || url.contains("pf_rd_i=19040077031")
                || url.contains("node=19040092031")
                || url.contains("pf_rd_i=19040092031")
                || url.contains("node=19040071031")
                || url.contains("pf_rd_i=19040071031")
                || url.contains("node=19040093031")
                || url.contains("pf_rd_i=19040093031")
                || url.contains("node=14075199031")
                || url.contains("pf_rd_i=14075199031")
                || url.contains("node=16086284031")
                || url.contains("pf_rd_i=16086284031")
                || url.contains("node=16085744031")
                || url.contains("pf_rd_i=16085744031")
                || url.contains("node=16066408031")
                || url.contains("pf_rd_i=16066408031")
                || url.contains("node=20487868031")
                || url.contains("pf_rd_i=20487868031")
                || url.contains("node=16066413031")
                || url.contains("pf_rd_i=16066413031")
                || url.contains("node=20505333031")
                || url.contains("pf_rd_i=20505333031")
                || url.contains("node=20505334031")
                || url.contains("pf_rd_i=20505334031")
                || url.contains("node=14839146031")
                || url.contains("pf_rd_i=14839146031")
                || url.contains("node=16463235031")
                || url.contains("pf_rd_i=16463235031")
                || url.contains("node=16402794031")
                || url.contains("pf_rd_i=16402794031")
                || url.contains("node=16461001031")
                || url.contains("pf_rd_i=16461001031")
                || url.contains("node=13345387031")
                || url.contains("pf_rd_i=13345387031")
                || url.contains("node=13457776031")
                || url.contains("pf_rd_i=13457776031")
                || url.contains("node=20350302031")
                || url.contains("pf_rd_i=20350302031")
                || url.contains("node=20385711031")
                || url.contains("pf_rd_i=20385711031")
                || url.contains("node=20385708031")
                || url.contains("pf_rd_i=20385708031")
                || url.contains("node=16478955031")
                || url.contains("pf_rd_i=16478955031")
                || url.contains("ref=ox_sc_mobile_fresh_expand")
                || url.contains("fpw=fresh")
                || url.contains("QW1hem9uIEZyZXNo")
                || url.contains("/afx/slotselection")
                || url.contains("/afx/lists/grocerylists_m")
                || url.contains("/afx/lists/pastpurchases_m")
                || url.contains("afx/quickshop/viewall")
                || url.contains("/afx/nc/chooseaddress")
                || url.contains("/afx/nc/newaddress")
                || url.equalsIgnoreCase("appx://fresh")
                || url.contains("afx/cartconflicts/resolve/substitute/mobile") && url.contains("QW1hem9uIEZyZXNo")
                || url.contains("isFresh=1") && url.contains("brandId=QW1hem9uIEZyZXNo");
    }

    /**
     * Returns true only when the F3_NAVX_STOREMODE_ANDROID_FRESH weblab yields "T1" and SEARCH_FSD
     * yields "C". && short-circuits, so triggerAndGetTreatment is called on SEARCH_FSD only after
     * the first check passes; swapping the operands would call it on every check. Because equals
     * is called on the literal, a null treatment gives false instead of throwing. Nothing is
     * cached, so each call queries both weblabs again.
     */
    @Override
    public boolean ingressWeblabMatch() {
        return "T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment())
                && "C".equals(Weblabs.getWeblab(R.id.SEARCH_FSD).triggerAndGetTreatment());
    }

    /**
     * A null url throws NullPointerException; every test is a case-sensitive substring check, and
     * any one match returns true.
     */
    @Override
    public boolean egressUrlMatch(String url) {
        return url.contains("/gp/cart/view.html")
                || url.contains("/gp/aw/c/")
                || url.contains("/gp/aw/c?")
                || url.contains("ref=afx_dp_prime_egress")
                || url.contains("ref=afx_dp_ingress")
                || url.contains("/gp/aw/contact-us/")
                || url.contains("/gp/help/customer/contact-us/");
    }
}
