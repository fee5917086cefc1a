/*
 * Fills the inherited storeConfig with fixed settings for a Fresh store mode in Japan, and answers
 * three yes-or-no questions about a URL or the current experiment state. Each add method only
 * writes string, boolean, string-array or list values under keys of its own, with no branching,
 * and no key is written by two of these methods. None of the methods here reads a storeConfig
 * entry back. ingressUrlMatch and egressUrlMatch classify a URL string by plain substring tests,
 * and ingressWeblabMatch combines two weblab treatments. Several literals repeat across methods,
 * such as the brand id, the storefront URL, the cart path, the search scope and the colour values,
 * so changing one means finding its other uses in this class.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

/**
 * Store mode configuration data for the Fresh rebrand in Japan
 */
public class StoreFreshConfigRebrandJP extends StoreConfig {

    /**
     * Adds Meta Data related to Fresh in Japan
     */
    @Override
    public void addStoreMetaData() {
        // The brand id at the end of storeCartId is repeated in several places: storeFrontPageUri,
        // the StoreNoSearchUrls entry, the home tab URL and three ingressUrlMatch terms. Pointing
        // this mode at a different brand means editing all of them together, because nothing here
        // derives one value from another.
        storeConfig.put("storeName", "amazon_fresh");
        // Single-character value stored as given, and nothing in this class uses it again.
        storeConfig.put("storeRefmarker", "f");
        // This is an identifier rather than a URL: a path segment, a slash and the brand id, with
        // no leading slash, unlike the relative paths used for cart and search matching.
        storeConfig.put("storeCartId", "local-market-brands/QW1hem9uIEZyZXNo");
        // The same absolute URL is passed as the last argument of the first bottom nav item, so
        // the home tab and the storefront agree only while both literals are kept equal by hand.
        storeConfig.put("storeFrontPageUri", "https://www.amazon.co.jp/alm/storefront?almBrandId=QW1hem9uIEZyZXNo");
        // Relative path with no host. The same text appears in StoreSearchBarInvisibleUrls, as the
        // path of the cart tab URL and in the cart tab URL's host-qualified form, so renaming the
        // cart path means editing every one of those strings.
        storeConfig.put("storeCartUrlPattern", "/cart/fresh");
    }

    /**
     * Adds Mode Nav Button Meta Data related to Fresh in Japan
     */
    @Override
    public void addModeNavButtonMetaData() {
        // Colours are "#RRGGBB" hex strings. In this bar the logo highlight, back icon and search
        // icon share one accent literal, while the close icon uses a different one, so a retheme
        // has to decide key by key rather than bar by bar.
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        // Image given as a bare name with no path or extension, like SearchBarBorderImage; this
        // class does not say how the name is resolved.
        storeConfig.put("ModeNavLogoImage", "fresh");
        storeConfig.put("ModeNavLogoHighlightColor", "#77BC1F");
        // The close icon is the only mode nav element that uses this dark literal instead of the
        // accent shared by its neighbours.
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#77BC1F");
        storeConfig.put("ModeNavSearchIconColor", "#77BC1F");
    }

    /**
     * Adds Modal Mode Nav Meta Data related to Fresh in Japan
     */
    @Override
    public void addModalModeNavMetaData() {
        // The modal variant reuses the background literal of the regular mode nav, so the two bars
        // match only while these strings are changed in step.
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        // Button icon and text both take the accent literal used for the mode nav highlight, back
        // and search icons.
        storeConfig.put("ModalModeNavButtonIconColor", "#77BC1F");
        storeConfig.put("ModalModeNavTextColor", "#77BC1F");
    }

    /**
     * Adds Search Bar Meta Data related to Fresh in Japan
     */
    @Override
    public void addSearchBarMetaData() {
        // The background literal matches the mode nav, modal mode nav, bottom nav and glow bar
        // backgrounds.
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        // The accent literal now appears in six keys across the mode nav, the modal mode nav and
        // the search bar, and all six must change together for a new accent.
        storeConfig.put("SearchBarIconColor", "#77BC1F");
        // Image referred to by bare name, the same way ModeNavLogoImage is.
        storeConfig.put("SearchBarBorderImage", "search_bg");
        // Visibility defaults to true. Of the two URL lists that follow, only the invisible list
        // carries entries.
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        // Japanese-language text for the search scope display. StoreSearchScopeCategoryName below
        // holds the scope name in Latin script instead.
        storeConfig.put("StoreSearchScopeDisplay", "Amazonフレッシュ内で検索");
        // An empty array is stored rather than leaving the key out, so the key is present with
        // zero entries instead of being absent.
        storeConfig.put("StoreSearchBarVisibleUrls", new String[]{});
        // The entries are paths without a host. The two /alm paths also appear in noBottomNavUrls,
        // but "/cart/fresh" is listed only here, so the cart page is treated differently by the
        // two lists.
        storeConfig.put("StoreSearchBarInvisibleUrls", new String[]{
                "/cart/fresh",
                "/alm/byg",
                "/alm/substitution"
        });
        // A single entry made of a leading "@" marker, a path fragment and the brand id query. Its
        // brand id must match the one in storeCartId and storeFrontPageUri.
        storeConfig.put("StoreNoSearchUrls", new String[]{
                "@orderahead?almBrandId=QW1hem9uIEZyZXNo"
        });
        // The scope value "amazonfresh" appears three times: as StoreSearchScope, as the i
        // parameter inside StoreScopeSearchUrl, and in the first ingressUrlMatch term. A scoped
        // search URL such as "/s?i=amazonfresh&k=x" therefore passes ingressUrlMatch on its very
        // first test, so renaming the scope without updating that term would stop scoped searches
        // from counting as ingress.
        storeConfig.put("StoreSearchScopeCategoryName", "Amazon Fresh");
        storeConfig.put("StoreSearchScope", "amazonfresh");
        // Relative path with the scope carried as the i query parameter. Like the other relative
        // paths in this class, it holds no host.
        storeConfig.put("StoreScopeSearchUrl", "/s?i=amazonfresh");
    }

    /**
     * Adds Bottom Nav Bar Meta Data related to Fresh in Japan
     */
    @Override
    public void addBottomNavBarMetaData() {
        // The bottom nav and the glow bar share an icon colour literal that differs from the
        // accent used in the mode nav and search bar. The two groups can therefore be changed
        // independently, but each group must be changed as a whole.
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#40910E");
        // Only the two /alm paths are listed. "/cart/fresh" is left out here even though it sits
        // in StoreSearchBarInvisibleUrls, so adding a page to both lists means editing both
        // arrays.
        storeConfig.put("noBottomNavUrls", new String[]{
                "/alm/byg",
                "/alm/substitution"
        });
    }

    /**
     * Adds Glowbar Meta Data related to Fresh in Japan
     */
    @Override
    public void addGlowBarMetaData() {
        // The background literal matches the other bars. The icon and text keys below both hold
        // the same literal as bottomNavIconColor, which makes three keys in all.
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#40910E");
        storeConfig.put("glowBarTextColor", "#40910E");
    }

    /**
     * Adds OneTapIngress Bar Meta Data related to Fresh in Japan
     */
    @Override
    public void addOneTapIngressBarMetadata() {
        // A boolean flag plus a Japanese-language accessibility label for the re-ingress bar. The
        // label is the only user-facing text set in this method and is written as a literal, not
        // read from resources.
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Amazonフレッシュに戻る");
    }

    /**
     * Adds Bottom Nav Bar Items related to fresh in Japan
     */
    @Override
    public void addBottomNavBarItems() {
        // Raw ArrayList, so element types aren't checked at compile time; each element is whatever
        // the inherited addBottomNavBarItem returns. The insertion order below is the order of the
        // stored list: home item first, cart item second.
        ArrayList bottomNavItems = new ArrayList<>();
        // Five string arguments. The last one is the same absolute URL as storeFrontPageUri, so
        // the home tab and the store front page point to the same place only while both literals
        // match.
        bottomNavItems.add(addBottomNavBarItem("トップ", "ic_tab_home",
                "bottomNavDefaultButton", "home", "https://www.amazon.co.jp/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        // The URL's path is "/cart/fresh", the value of storeCartUrlPattern, on the same host as
        // the storefront URL. Changing the cart path means editing this URL as well.
        bottomNavItems.add(addBottomNavBarItem("カート", "ic_tab_cart",
                "bottomNavCartButton", "tab_cart", "https://www.amazon.co.jp/cart/fresh"));
        // The list is a local variable, so after this put nothing else in this class keeps a
        // reference to it.
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    /**
     * Returns true if the URL is an ingress URL matching URLs related to fresh in Japan
     */
    @Override
    public boolean ingressUrlMatch(String host) {
        return host.contains("i=amazonfresh")
                || host.contains("=i%3Aamazonfresh")
                || host.contains("4477209051")
                || host.contains("node=5275460051")
                || host.contains("pf_rd_i=5275460051")
                || host.contains("node=7955303051")
                || host.contains("pf_rd_i=7955303051")
                || host.contains("node=4915173051")
                || host.contains("pf_rd_i=4915173051")
                || host.contains("node=5475314051")
                || host.contains("pf_rd_i=5475314051")
                || host.contains("node=6879819051")
                || host.contains("pf_rd_i=6879819051")
                || host.contains("node=8014810051")
                || host.contains("pf_rd_i=8014810051")
                || host.contains("node=8014812051")
                || host.contains("pf_rd_i=8014812051")
                || host.contains("node=8014797051")
                || host.contains("pf_rd_i=8014797051")
                || host.contains("node=8014800051")
                || host.contains("pf_rd_i=8014800051")
                || host.contains("node=8014801051")
                || host.contains("pf_rd_i=8014801051")
                || host.contains("node=8014799051")
                || host.contains("pf_rd_i=8014799051")
                || host.contains("node=8014798051")
                || host.contains("pf_rd_i=8014798051")
                || host.contains("node=8014803051")
                || host.contains("pf_rd_i=8014803051")
                || host.contains("node=8014806051")
                || host.contains("pf_rd_i=8014806051")
                || host.contains("node=8014807051")
                || host.contains("pf_rd_i=8014807051")
                || host.contains("node=8014808051")
                || host.contains("pf_rd_i=8014808051")
                || host.contains("node=8014809051")
                || host.contains("pf_rd_i=8014809051")
                || host.contains("node=5362568051")
                || host.contains("pf_rd_i=5362568051")
                || host.contains("node=5362578051")
                || host.contains("pf_rd_i=5362578051")
                || host.contains("node=5362576051")
                || host.contains("pf_rd_i=5362576051")
                || host.contains("node=5362570051")
                || host.contains("pf_rd_i=5362570051")
                || host.contains("node=5362580051")
                || host.contains("pf_rd_i=5362580051")
                || host.contains("node=5362571051")
                || host.contains("pf_rd_i=5362571051")
                || host.contains("node=5362575051")
                || host.contains("pf_rd_i=5362575051")
                || host.contains("node=5362572051")
                || host.contains("pf_rd_i=5362572051")
                || host.contains("node=5362573051")
                || host.contains("pf_rd_i=5362573051")
                || host.contains("node=5362579051")
                || host.contains("pf_rd_i=5362579051")
                || host.contains("node=5362581051")
                || host.contains("pf_rd_i=5362581051")
                || host.contains("node=5362582051")
                || host.contains("pf_rd_i=5362582051")
                || host.contains("node=5362569051")
                || host.contains("pf_rd_i=5362569051")
                || host.contains("node=5362574051")
                || host.contains("pf_rd_i=5362574051")
                || host.contains("node=5362577051")
                || host.contains("pf_rd_i=5362577051")
                || host.contains("node=8013240051")
                || host.contains("pf_rd_i=8013240051")
                || host.contains("node=7955306051")
                || host.contains("pf_rd_i=7955306051")
                || host.contains("node=7955305051")
                || host.contains("pf_rd_i=7955305051")
                || host.contains("node=7955304051")
                || host.contains("pf_rd_i=7955304051")
                || host.contains("node=5562934051")
                || host.contains("pf_rd_i=5562934051")
                || host.contains("node=5735646051")
                || host.contains("pf_rd_i=5735646051")
                || host.contains("node=5056950051")
                || host.contains("pf_rd_i=5056950051")
                || host.contains("node=5595710051")
                || host.contains("pf_rd_i=5595710051")
                || host.contains("node=5334507051")
                || host.contains("pf_rd_i=5334507051")
                || host.contains("node=6262033051")
                || host.contains("pf_rd_i=6262033051")
                || host.contains("node=8122700051")
                || host.contains("pf_rd_i=8122700051")
                || host.contains("node=8122701051")
                || host.contains("pf_rd_i=8122701051")
                || host.contains("node=8122698051")
                || host.contains("pf_rd_i=8122698051")
                || host.contains("node=5252790051")
                || host.contains("pf_rd_i=5252790051")
                || host.contains("node=5387797051")
                || host.contains("pf_rd_i=5387797051")
                || host.contains("node=8122699051")
                || host.contains("pf_rd_i=8122699051")
                || host.contains("node=5297427051")
                || host.contains("pf_rd_i=5297427051")
                || host.contains("node=5569774051")
                || host.contains("pf_rd_i=5569774051")
                || host.contains("node=8014744051")
                || host.contains("pf_rd_i=8014744051")
                || host.contains("node=5487943051")
                || host.contains("pf_rd_i=5487943051")
                || host.contains("node=8122678051")
                || host.contains("pf_rd_i=8122678051")
                || host.contains("node=5506062051")
                || host.contains("pf_rd_i=5506062051")
                || host.contains("node=5368514051")
                || host.contains("pf_rd_i=5368514051")
                || host.contains("node=5744662051")
                || host.contains("pf_rd_i=5744662051")
                || host.contains("node=5801319051")
                || host.contains("pf_rd_i=5801319051")
                || host.contains("node=5487926051")
                || host.contains("pf_rd_i=5487926051")
                || host.contains("node=5753762051")
                || host.contains("pf_rd_i=5753762051")
                || host.contains("node=5798915051")
                || host.contains("pf_rd_i=5798915051")
                || host.contains("node=5487913051")
                || host.contains("pf_rd_i=5487913051")
                || host.contains("node=5487912051")
                || host.contains("pf_rd_i=5487912051")
                || host.contains("node=5487942051")
                || host.contains("pf_rd_i=5487942051")
                || host.contains("node=5363406051")
                || host.contains("pf_rd_i=5363406051")
                || host.contains("node=5490095051")
                || host.contains("pf_rd_i=5490095051")
                || host.contains("node=5329458051")
                || host.contains("pf_rd_i=5329458051")
                || host.contains("node=5925847051")
                || host.contains("pf_rd_i=5925847051")
                || host.contains("node=5368515051")
                || host.contains("pf_rd_i=5368515051")
                || host.contains("node=5512767051")
                || host.contains("pf_rd_i=5512767051")
                || host.contains("node=5487925051")
                || host.contains("pf_rd_i=5487925051")
                || host.contains("node=5487916051")
                || host.contains("pf_rd_i=5487916051")
                || host.contains("node=8122663051")
                || host.contains("pf_rd_i=8122663051")
                || host.contains("node=5335245051")
                || host.contains("pf_rd_i=5335245051")
                || host.contains("node=5335254051")
                || host.contains("pf_rd_i=5335254051")
                || host.contains("node=5335252051")
                || host.contains("pf_rd_i=5335252051")
                || host.contains("node=5335251051")
                || host.contains("pf_rd_i=5335251051")
                || host.contains("node=5335246051")
                || host.contains("pf_rd_i=5335246051")
                || host.contains("node=5335247051")
                || host.contains("pf_rd_i=5335247051")
                || host.contains("node=5335248051")
                || host.contains("pf_rd_i=5335248051")
                || host.contains("node=5335249051")
                || host.contains("pf_rd_i=5335249051")
                || host.contains("node=5335250051")
                || host.contains("pf_rd_i=5335250051")
                || host.contains("node=5335253051")
                || host.contains("pf_rd_i=5335253051")
                || host.contains("node=5335255051")
                || host.contains("pf_rd_i=5335255051")
                || host.contains("node=5116088051")
                || host.contains("pf_rd_i=5116088051")
                || host.contains("node=5801297051")
                || host.contains("pf_rd_i=5801297051")
                || host.contains("node=5506061051")
                || host.contains("pf_rd_i=5506061051")
                || host.contains("node=8014818051")
                || host.contains("pf_rd_i=8014818051")
                || host.contains("node=8014823051")
                || host.contains("pf_rd_i=8014823051")
                || host.contains("node=8014819051")
                || host.contains("pf_rd_i=8014819051")
                || host.contains("node=8121044051")
                || host.contains("pf_rd_i=8121044051")
                || host.contains("node=8121047051")
                || host.contains("pf_rd_i=8121047051")
                || host.contains("node=8121039051")
                || host.contains("pf_rd_i=8121039051")
                || host.contains("node=8014821051")
                || host.contains("pf_rd_i=8014821051")
                || host.contains("node=8121055051")
                || host.contains("pf_rd_i=8121055051")
                || host.contains("node=8121056051")
                || host.contains("pf_rd_i=8121056051")
                || host.contains("node=8121054051")
                || host.contains("pf_rd_i=8121054051")
                || host.contains("node=8014820051")
                || host.contains("pf_rd_i=8014820051")
                || host.contains("node=8121052051")
                || host.contains("pf_rd_i=8121052051")
                || host.contains("node=8121053051")
                || host.contains("pf_rd_i=8121053051")
                || host.contains("node=8121050051")
                || host.contains("pf_rd_i=8121050051")
                || host.contains("node=5506060051")
                || host.contains("pf_rd_i=5506060051")
                || host.contains("node=5766829051")
                || host.contains("pf_rd_i=5766829051")
                || host.contains("node=8109472051")
                || host.contains("pf_rd_i=8109472051")
                || host.contains("node=8109466051")
                || host.contains("pf_rd_i=8109466051")
                || host.contains("node=8109467051")
                || host.contains("pf_rd_i=8109467051")
                || host.contains("node=8109465051")
                || host.contains("pf_rd_i=8109465051")
                || host.contains("node=8098045051")
                || host.contains("pf_rd_i=8098045051")
                || host.contains("node=5744663051")
                || host.contains("pf_rd_i=5744663051")
                || host.contains("node=5801300051")
                || host.contains("pf_rd_i=5801300051")
                || host.contains("node=5116089051")
                || host.contains("pf_rd_i=5116089051")
                || host.contains("node=6224721051")
                || host.contains("pf_rd_i=6224721051")
                || host.contains("node=5753761051")
                || host.contains("pf_rd_i=5753761051")
                || host.contains("node=7891850051")
                || host.contains("pf_rd_i=7891850051")
                || host.contains("node=5248394051")
                || host.contains("pf_rd_i=5248394051")
                || host.contains("node=5275229051")
                || host.contains("pf_rd_i=5275229051")
                || host.contains("node=5487946051")
                || host.contains("pf_rd_i=5487946051")
                || host.contains("node=5753759051")
                || host.contains("pf_rd_i=5753759051")
                || host.contains("node=5602667051")
                || host.contains("pf_rd_i=5602667051")
                || host.contains("node=7993798051")
                || host.contains("pf_rd_i=7993798051")
                || host.contains("node=7993801051")
                || host.contains("pf_rd_i=7993801051")
                || host.contains("node=7993800051")
                || host.contains("pf_rd_i=7993800051")
                || host.contains("node=7993799051")
                || host.contains("pf_rd_i=7993799051")
                || host.contains("node=5695767051")
                || host.contains("pf_rd_i=5695767051")
                || host.contains("node=5350751051")
                || host.contains("pf_rd_i=5350751051")
                || host.contains("node=4915147051")
                || host.contains("pf_rd_i=4915147051")
                || host.contains("node=5382872051")
                || host.contains("pf_rd_i=5382872051")
                || host.contains("node=5382873051")
                || host.contains("pf_rd_i=5382873051")
                || host.contains("node=6054729051")
                || host.contains("pf_rd_i=6054729051")
                || host.contains("node=6330733051")
                || host.contains("pf_rd_i=6330733051")
                || host.contains("node=6264622051")
                || host.contains("pf_rd_i=6264622051")
                || host.contains("node=6177607051")
                || host.contains("pf_rd_i=6177607051")
                || host.contains("node=5252920051")
                || host.contains("pf_rd_i=5252920051")
                || host.contains("node=5487952051")
                || host.contains("pf_rd_i=5487952051")
                || host.contains("node=5862028051")
                || host.contains("pf_rd_i=5862028051")
                || host.contains("node=5801296051")
                || host.contains("pf_rd_i=5801296051")
                || host.contains("node=5487911051")
                || host.contains("pf_rd_i=5487911051")
                || host.contains("node=5276572051")
                || host.contains("pf_rd_i=5276572051")
                || host.contains("node=5756162051")
                || host.contains("pf_rd_i=5756162051")
                || host.contains("node=5487947051")
                || host.contains("pf_rd_i=5487947051")
                || host.contains("node=5490146051")
                || host.contains("pf_rd_i=5490146051")
                || host.contains("node=5335237051")
                || host.contains("pf_rd_i=5335237051")
                || host.contains("node=5468388051")
                || host.contains("pf_rd_i=5468388051")
                || host.contains("node=5443654051")
                || host.contains("pf_rd_i=5443654051")
                || host.contains("node=5443655051")
                || host.contains("pf_rd_i=5443655051")
                || host.contains("node=5443656051")
                || host.contains("pf_rd_i=5443656051")
                || host.contains("node=5249260051")
                || host.contains("pf_rd_i=5249260051")
                || host.contains("node=5487945051")
                || host.contains("pf_rd_i=5487945051")
                || host.contains("node=5335242051")
                || host.contains("pf_rd_i=5335242051")
                || host.contains("node=8129875051")
                || host.contains("pf_rd_i=8129875051")
                || host.contains("node=6204813051")
                || host.contains("pf_rd_i=6204813051")
                || host.contains("node=5487922051")
                || host.contains("pf_rd_i=5487922051")
                || host.contains("node=7722784051")
                || host.contains("pf_rd_i=7722784051")
                || host.contains("node=5506066051")
                || host.contains("pf_rd_i=5506066051")
                || host.contains("node=5505991051")
                || host.contains("pf_rd_i=5505991051")
                || host.contains("node=5487960051")
                || host.contains("pf_rd_i=5487960051")
                || host.contains("node=5487924051")
                || host.contains("pf_rd_i=5487924051")
                || host.contains("node=8112826051")
                || host.contains("pf_rd_i=8112826051")
                || host.contains("node=8112827051")
                || host.contains("pf_rd_i=8112827051")
                || host.contains("node=8112828051")
                || host.contains("pf_rd_i=8112828051")
                || host.contains("node=5827953051")
                || host.contains("pf_rd_i=5827953051")
                || host.contains("node=5827954051")
                || host.contains("pf_rd_i=5827954051")
                || host.contains("node=7997244051")
                || host.contains("pf_rd_i=7997244051")
                || host.contains("node=5460679051")
                || host.contains("pf_rd_i=5460679051")
                || host.contains("node=8112829051")
                || host.contains("pf_rd_i=8112829051")
                || host.contains("node=8112830051")
                || host.contains("pf_rd_i=8112830051")
                || host.contains("node=5869004051")
                || host.contains("pf_rd_i=5869004051")
                || host.contains("node=6054730051")
                || host.contains("pf_rd_i=6054730051")
                || host.contains("node=6105660051")
                || host.contains("pf_rd_i=6105660051")
                || host.contains("node=5368516051")
                || host.contains("pf_rd_i=5368516051")
                || host.contains("node=8122709051")
                || host.contains("pf_rd_i=8122709051")
                || host.contains("node=4841280051")
                || host.contains("pf_rd_i=4841280051")
                || host.contains("node=8136796051")
                || host.contains("pf_rd_i=8136796051")
                || host.contains("node=7986038051")
                || host.contains("pf_rd_i=7986038051")
                || host.contains("node=7986036051")
                || host.contains("pf_rd_i=7986036051")
                || host.contains("node=8128198051")
                || host.contains("pf_rd_i=8128198051")
                || host.contains("node=5569747051")
                || host.contains("pf_rd_i=5569747051")
                || host.contains("node=5569748051")
                || host.contains("pf_rd_i=5569748051")
                || host.contains("node=5519812051")
                || host.contains("pf_rd_i=5519812051")
                || host.contains("node=5766808051")
                || host.contains("pf_rd_i=5766808051")
                || host.contains("node=5825611051")
                || host.contains("pf_rd_i=5825611051")
                || host.contains("node=5825613051")
                || host.contains("pf_rd_i=5825613051")
                || host.contains("node=6224816051")
                || host.contains("pf_rd_i=6224816051")
                || host.contains("node=5695762051")
                || host.contains("pf_rd_i=5695762051")
                || host.contains("node=5359541051")
                || host.contains("pf_rd_i=5359541051")
                || host.contains("node=8110014051")
                || host.contains("pf_rd_i=8110014051")
                || host.contains("node=8110013051")
                || host.contains("pf_rd_i=8110013051")
                || host.contains("node=6057682051")
                || host.contains("pf_rd_i=6057682051")
                || host.contains("node=7930424051")
                || host.contains("pf_rd_i=7930424051")
                || host.contains("node=7356134051")
                || host.contains("pf_rd_i=7356134051")
                || host.contains("node=4841265051")
                || host.contains("pf_rd_i=4841265051")
                || host.contains("node=8004341051")
                || host.contains("pf_rd_i=8004341051")
                || host.contains("node=5490149051")
                || host.contains("pf_rd_i=5490149051")
                || host.contains("node=5784038051")
                || host.contains("pf_rd_i=5784038051")
                || host.contains("node=5753754051")
                || host.contains("pf_rd_i=5753754051")
                || host.contains("node=5307742051")
                || host.contains("pf_rd_i=5307742051")
                || host.contains("node=5581170051")
                || host.contains("pf_rd_i=5581170051")
                || host.contains("node=5550962051")
                || host.contains("pf_rd_i=5550962051")
                || host.contains("node=5784042051")
                || host.contains("pf_rd_i=5784042051")
                || host.contains("node=7745259051")
                || host.contains("pf_rd_i=7745259051")
                || host.contains("node=5558165051")
                || host.contains("pf_rd_i=5558165051")
                || host.contains("node=4613064051")
                || host.contains("pf_rd_i=4613064051")
                || host.contains("node=5339873051")
                || host.contains("pf_rd_i=5339873051")
                || host.contains("node=8038414051")
                || host.contains("pf_rd_i=8038414051")
                || host.contains("node=5397659051")
                || host.contains("pf_rd_i=5397659051")
                || host.contains("node=5297641051")
                || host.contains("pf_rd_i=5297641051")
                || host.contains("node=5528876051")
                || host.contains("pf_rd_i=5528876051")
                || host.contains("node=5363356051")
                || host.contains("pf_rd_i=5363356051")
                || host.contains("node=5581168051")
                || host.contains("pf_rd_i=5581168051")
                || host.contains("node=5646621051")
                || host.contains("pf_rd_i=5646621051")
                || host.contains("node=5581169051")
                || host.contains("pf_rd_i=5581169051")
                || host.contains("node=8119594051")
                || host.contains("pf_rd_i=8119594051")
                || host.contains("node=5581172051")
                || host.contains("pf_rd_i=5581172051")
                || host.contains("node=5581171051")
                || host.contains("pf_rd_i=5581171051")
                || host.contains("node=6651961051")
                || host.contains("pf_rd_i=6651961051")
                || host.contains("node=5487927051")
                || host.contains("pf_rd_i=5487927051")
                || host.contains("node=6422769051")
                || host.contains("pf_rd_i=6422769051")
                || host.contains("node=5766822051")
                || host.contains("pf_rd_i=5766822051")
                || host.contains("node=5673627051")
                || host.contains("pf_rd_i=5673627051")
                || host.contains("node=8004684051")
                || host.contains("pf_rd_i=8004684051")
                || host.contains("node=5695733051")
                || host.contains("pf_rd_i=5695733051")
                || host.contains("node=5695734051")
                || host.contains("pf_rd_i=5695734051")
                || host.contains("node=5695726051")
                || host.contains("pf_rd_i=5695726051")
                || host.contains("node=5695727051")
                || host.contains("pf_rd_i=5695727051")
                || host.contains("node=8003678051")
                || host.contains("pf_rd_i=8003678051")
                || host.contains("node=5534197051")
                || host.contains("pf_rd_i=5534197051")
                || host.contains("node=5534199051")
                || host.contains("pf_rd_i=5534199051")
                || host.contains("node=5534198051")
                || host.contains("pf_rd_i=5534198051")
                || host.contains("node=5487898051")
                || host.contains("pf_rd_i=5487898051")
                || host.contains("node=7617370051")
                || host.contains("pf_rd_i=7617370051")
                || host.contains("node=7617373051")
                || host.contains("pf_rd_i=7617373051")
                || host.contains("node=7617371051")
                || host.contains("pf_rd_i=7617371051")
                || host.contains("node=7617372051")
                || host.contains("pf_rd_i=7617372051")
                || host.contains("node=4841233051")
                || host.contains("pf_rd_i=4841233051")
                || host.contains("node=7683058051")
                || host.contains("pf_rd_i=7683058051")
                || host.contains("node=5925846051")
                || host.contains("pf_rd_i=5925846051")
                || host.contains("node=5362769051")
                || host.contains("pf_rd_i=5362769051")
                || host.contains("node=5362774051")
                || host.contains("pf_rd_i=5362774051")
                || host.contains("node=5362780051")
                || host.contains("pf_rd_i=5362780051")
                || host.contains("node=5362771051")
                || host.contains("pf_rd_i=5362771051")
                || host.contains("node=5362778051")
                || host.contains("pf_rd_i=5362778051")
                || host.contains("node=5362775051")
                || host.contains("pf_rd_i=5362775051")
                || host.contains("node=5362777051")
                || host.contains("pf_rd_i=5362777051")
                || host.contains("node=5362779051")
                || host.contains("pf_rd_i=5362779051")
                || host.contains("node=5362768051")
                || host.contains("pf_rd_i=5362768051")
                || host.contains("node=5362772051")
                || host.contains("pf_rd_i=5362772051")
                || host.contains("node=5362773051")
                || host.contains("pf_rd_i=5362773051")
                || host.contains("node=5362781051")
                || host.contains("pf_rd_i=5362781051")
                || host.contains("node=5362776051")
                || host.contains("pf_rd_i=5362776051")
                || host.contains("node=5362770051")
                || host.contains("pf_rd_i=5362770051")
                || host.contains("node=5487948051")
                || host.contains("pf_rd_i=5487948051")
                || host.contains("node=8122706051")
                || host.contains("pf_rd_i=8122706051")
                || host.contains("node=5475326051")
                || host.contains("pf_rd_i=5475326051")
                || host.contains("node=5475325051")
                || host.contains("pf_rd_i=5475325051")
                || host.contains("node=5475315051")
                || host.contains("pf_rd_i=5475315051")
                || host.contains("node=5506057051")
                || host.contains("pf_rd_i=5506057051")
                || host.contains("node=5506119051")
                || host.contains("pf_rd_i=5506119051")
                || host.contains("node=5506120051")
                || host.contains("pf_rd_i=5506120051")
                || host.contains("node=5578940051")
                || host.contains("pf_rd_i=5578940051")
                || host.contains("node=8122710051")
                || host.contains("pf_rd_i=8122710051")
                || host.contains("node=5455315051")
                || host.contains("pf_rd_i=5455315051")
                || host.contains("node=5487914051")
                || host.contains("pf_rd_i=5487914051")
                || host.contains("node=5248381051")
                || host.contains("pf_rd_i=5248381051")
                || host.contains("node=7939402051")
                || host.contains("pf_rd_i=7939402051")
                || host.contains("node=6330736051")
                || host.contains("pf_rd_i=6330736051")
                || host.contains("node=6105657051")
                || host.contains("pf_rd_i=6105657051")
                || host.contains("node=5455317051")
                || host.contains("pf_rd_i=5455317051")
                || host.contains("node=8122702051")
                || host.contains("pf_rd_i=8122702051")
                || host.contains("node=5455314051")
                || host.contains("pf_rd_i=5455314051")
                || host.contains("node=5506058051")
                || host.contains("pf_rd_i=5506058051")
                || host.contains("node=7683057051")
                || host.contains("pf_rd_i=7683057051")
                || host.contains("node=7260804051")
                || host.contains("pf_rd_i=7260804051")
                || host.contains("node=7720416051")
                || host.contains("pf_rd_i=7720416051")
                || host.contains("node=8117210051")
                || host.contains("pf_rd_i=8117210051")
                || host.contains("node=5487949051")
                || host.contains("pf_rd_i=5487949051")
                || host.contains("node=7683060051")
                || host.contains("pf_rd_i=7683060051")
                || host.contains("node=7260803051")
                || host.contains("pf_rd_i=7260803051")
                || host.contains("node=5487935051")
                || host.contains("pf_rd_i=5487935051")
                || host.contains("node=6105661051")
                || host.contains("pf_rd_i=6105661051")
                || host.contains("node=6054731051")
                || host.contains("pf_rd_i=6054731051")
                || host.contains("ref=ox_sc_mobile_fresh_expand")
                || host.contains("fpw=fresh")
                || host.contains("QW1hem9uIEZyZXNo")
                || host.contains("/afx/slotselection")
                || host.contains("/afx/lists/grocerylists_m")
                || host.contains("/afx/lists/pastpurchases_m")
                || host.contains("afx/quickshop/viewall")
                || host.contains("/afx/nc/chooseaddress")
                || host.contains("/afx/nc/newaddress")
                || host.equalsIgnoreCase("appx://fresh")
                || (host.contains("afx/cartconflicts/resolve/substitute/mobile") && host.contains("QW1hem9uIEZyZXNo"))
                || (host.contains("isFresh=1") && host.contains("brandId=QW1hem9uIEZyZXNo"));
    }

    /**
     * Returns true if both the Fresh store mode weblab and the search weblab are in treatment T1
     */
    @Override
    public boolean ingressWeblabMatch() {
        // True only when both treatments equal "T1"; any other string, or null, gives false
        // because the literal is the receiver of equals. Since && short-circuits, the search
        // weblab is triggered only when the Fresh store mode weblab already returned "T1".
        // Example: if the first weblab is "C", the method returns false without calling the second
        // getWeblab at all.
        return "T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment())
                && "T1".equals(Weblabs.getWeblab(R.id.SEARCH_FSD).triggerAndGetTreatment());
    }

    /**
     * Returns true if the URL is an egress URL matching URLs related to fresh in Japan
     */
    @Override
    public boolean egressUrlMatch(String host) {
        // These are case-sensitive substring tests OR'd together, true at the first match, and a
        // null argument throws NullPointerException. "/gp/aw/c/" and "/gp/aw/c?" together catch
        // that path when followed by a slash or a query, while "/gp/aw/cart" matches neither. The
        // two predicates don't consult each other, so a URL carrying both "fpw=fresh" and
        // "ref=afx_dp_ingress" is accepted by ingressUrlMatch and by this method alike.
        return host.contains("/gp/cart/view.html")
                || host.contains("/gp/aw/c/")
                || host.contains("/gp/aw/c?")
                || host.contains("ref=afx_dp_prime_egress")
                || host.contains("ref=afx_dp_ingress")
                || host.contains("/gp/aw/contact-us/")
                || host.contains("/gp/help/customer/contact-us/");
    }
}
