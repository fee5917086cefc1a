/*
 * Supplies the settings and entry rules for one store mode by overriding StoreConfig hooks. Each
 * add method writes fixed values under string keys into the inherited storeConfig with put. The
 * add methods shown here read nothing back from storeConfig, and no key is written by two of them.
 * Three predicates decide membership: ingressUrlMatch and egressUrlMatch test a URL with plain
 * substring checks, and ingressWeblabMatch gates entry on two experiment treatments. Several
 * literals recur across methods, notably the cart path, the two /alm paths, the front page URL and
 * an opaque brand token, so editing one copy usually means editing the others.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

/**
 * Its user-facing strings (search scope text, tab titles, accessibility label) are Japanese. It
 * declares no fields of its own and sends all output into the inherited storeConfig. Calling any
 * add method again writes the same values again, and addBottomNavBarItems builds a new list object
 * on each call.
 */
public class StoreFreshConfigJP extends StoreConfig {

    /**
     * Core identity values for the mode. storeCartId joins a path prefix and an opaque brand
     * token. The same token appears verbatim in ingressUrlMatch, in StoreNoSearchUrls and in the
     * cart tab URL, so if it changes every copy must change together or ingressUrlMatch stops
     * matching those URLs.
     */
    @Override
    public void addStoreMetaData() {
        // storeName is a lowercase identifier with an underscore, separate from the display-style
        // StoreSearchScopeCategoryName written in the search bar hook; the two keys are
        // independent and need not agree.
        storeConfig.put("storeName", "amazon_fresh");
        storeConfig.put("storeRefmarker", "f");
        storeConfig.put("storeCartId", "local-market-brands/QW1hem9uIEZyZXNo");
        // Same URL string as the home tab target in addBottomNavBarItems; keep the two identical
        // when either one moves.
        storeConfig.put("storeFrontPageUri", "https://www.amazon.co.jp/amazonfresh");
        // The cart path pattern. The identical string is the first entry of
        // StoreSearchBarInvisibleUrls and the path of the cart tab URL, so renaming it means
        // touching all three places.
        storeConfig.put("storeCartUrlPattern", "/cart/fresh");
    }

    /**
     * Mode navigation bar styling. Colours are six-digit hex strings with a leading #. The logo is
     * given by a resource name string rather than an R id, so the compiler does not check that a
     * resource with that name exists.
     */
    @Override
    public void addModeNavButtonMetaData() {
        // White background shared with the modal bar, search bar, bottom bar and glow bar;
        // changing the theme background means editing each of those keys separately.
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModeNavLogoImage", "fresh_logo");
        // #4D9C2D is the accent for most highlighted elements in this class: the logo highlight
        // and the back and search icons here, plus the modal, search bar and bottom bar icon and
        // text colours. The glow bar keys use a different value.
        storeConfig.put("ModeNavLogoHighlightColor", "#4D9C2D");
        // The close icon is the only navigation icon written as #000000 instead of the accent
        // colour.
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#4D9C2D");
        storeConfig.put("ModeNavSearchIconColor", "#4D9C2D");
    }

    /**
     * Colours for the modal variant of the navigation bar: the same #FFFFFF background as the main
     * bar, with the accent colour for both the button icon and the text.
     */
    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#4D9C2D");
        storeConfig.put("ModalModeNavTextColor", "#4D9C2D");
    }

    /**
     * Search bar look and visibility rules. The bar is flagged visible by default, and the URL
     * arrays list the exceptions: an empty visible list and three hidden paths. The arrays are
     * stored as String[] objects, so anything reading these keys gets arrays rather than lists.
     */
    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#4D9C2D");
        // The border is a drawable named by a string, unchecked by the compiler just like the logo
        // name in the mode nav hook.
        storeConfig.put("SearchBarBorderImage", "search_bg");
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        // Japanese label text for the search scope, written as a literal and not looked up from
        // string resources.
        storeConfig.put("StoreSearchScopeDisplay", "Amazonフレッシュ内で検索");
        // An empty array, not null, so code that loops over the visible-URL list sees zero
        // entries.
        storeConfig.put("StoreSearchBarVisibleUrls", new String[]{});
        // Paths where the search bar is hidden. The first equals storeCartUrlPattern. The two /alm
        // paths are also in noBottomNavUrls, so those pages are listed in both the search bar and
        // the bottom bar exclusions; keep the two lists aligned to preserve that pairing.
        storeConfig.put("StoreSearchBarInvisibleUrls", new String[]{"/cart/fresh", "/alm/byg", "/alm/substitution"});
        // Single entry that embeds the same opaque brand token found in storeCartId, as an
        // almBrandId query value.
        storeConfig.put("StoreNoSearchUrls", new String[]{"@orderahead?almBrandId=QW1hem9uIEZyZXNo"});
        storeConfig.put("StoreSearchScopeCategoryName", "Amazon Fresh");
        // Machine scope value. It equals the text after i= in StoreScopeSearchUrl, and the first
        // test in ingressUrlMatch looks for i= followed by this value.
        storeConfig.put("StoreSearchScope", "amazonfresh");
        // Worked example: this path contains i= followed by the StoreSearchScope value. A scoped
        // search URL built from it therefore satisfies ingressUrlMatch at its very first test,
        // before any browse-node check runs.
        storeConfig.put("StoreScopeSearchUrl", "/s?i=amazonfresh");
    }

    /**
     * Bottom bar colours plus the pages where the bar is suppressed.
     */
    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#4D9C2D");
        // The same two /alm paths as in StoreSearchBarInvisibleUrls. The cart path is not listed
        // here, so unlike the search bar, the bottom bar has no exclusion entry for the cart page.
        storeConfig.put("noBottomNavUrls",new String[] {"/alm/byg", "/alm/substitution"});
    }

    /**
     * Glow bar icon and text use #40910E, a different hex value from the #4D9C2D accent used
     * elsewhere, so changing the accent alone leaves these two keys unchanged.
     */
    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#40910E");
        storeConfig.put("glowBarTextColor", "#40910E");
    }

    /**
     * Re-entry bar settings: a boolean switch and a Japanese accessibility label whose wording
     * means returning to the store.
     */
    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Amazonフレッシュに戻る");
    }

    /**
     * Builds the two bottom tabs in order, home first and cart second, and then stores the
     * finished list. Both calls pass five strings in the same positions: a Japanese label, an
     * ic_tab_ name, two identifier strings and a target URL. The list is a raw ArrayList, so the
     * compiler does not check the element type that addBottomNavBarItem returns.
     */
    @Override
    public void addBottomNavBarItems() {
        ArrayList bottomNavBarItems = new ArrayList<>();
        // Label トップ means "Top"; its target URL is the same string as storeFrontPageUri.
        bottomNavBarItems.add(addBottomNavBarItem("トップ",
                  "ic_tab_home",
                  "bottomNavDefaultButton",
                  "home",
                  "https://www.amazon.co.jp/amazonfresh"));

        // Label カート means "Cart". The URL path matches storeCartUrlPattern, and its almBrandId
        // parameter carries the brand token. ingressUrlMatch therefore returns true for this URL
        // through its token test, so the cart tab leads to a page this mode recognises.
        bottomNavBarItems.add(addBottomNavBarItem("カート",
                 "ic_tab_cart",
                 "bottomNavCartButton",
                 "tab_cart",
                 "https://www.amazon.co.jp/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        // Stored only after both items are added, so this method never puts a partially filled
        // list under bottomNavItems.
        storeConfig.put("bottomNavItems", bottomNavBarItems);
    }

    // Matches Fresh search scopes, browse nodes, the Fresh brand id and Fresh-specific pages
    @Override
    public boolean ingressUrlMatch(final String urlString) {
        // A left-to-right chain of case-sensitive String.contains tests joined by ||, which
        // returns true at the first hit. Only the appx test uses equalsIgnoreCase and requires the
        // whole string to match. Most browse IDs are accepted after either node= or pf_rd_i=,
        // while one bare ID matches anywhere. Because these are substring tests, node=5275460051
        // also matches inside node=52754600512. A null urlString throws NullPointerException.
        // Example: a URL with i= plus the scope value hits the first test, and its percent-encoded
        // form (%3A for the colon) hits the second.
        return urlString.contains("i=amazonfresh") || urlString.contains("=i%3Aamazonfresh") ||
                urlString.contains("4477209051") ||
                urlString.contains("node=5275460051") || urlString.contains("pf_rd_i=5275460051") ||
                urlString.contains("node=7955303051") || urlString.contains("pf_rd_i=7955303051") ||
                urlString.contains("node=4915173051") || urlString.contains("pf_rd_i=4915173051") ||
                urlString.contains("node=5475314051") || urlString.contains("pf_rd_i=5475314051") ||
                urlString.contains("node=6879819051") || urlString.contains("pf_rd_i=6879819051") ||
                urlString.contains("node=8014810051") || urlString.contains("pf_rd_i=8014810051") ||
                urlString.contains("node=8014812051") || urlString.contains("pf_rd_i=8014812051") ||
                urlString.contains("node=8014797051") || urlString.contains("pf_rd_i=8014797051") ||
                urlString.contains("node=8014800051") || urlString.contains("pf_rd_i=8014800051") ||
                urlString.contains("node=8014801051") || urlString.contains("pf_rd_i=8014801051") ||
                urlString.contains("node=8014799051") || urlString.contains("pf_rd_i=8014799051") ||
                urlString.contains("node=8014798051") || urlString.contains("pf_rd_i=8014798051") ||
                urlString.contains("node=8014803051") || urlString.contains("pf_rd_i=8014803051") ||
                urlString.contains("node=8014806051") || urlString.contains("pf_rd_i=8014806051") ||
                urlString.contains("node=8014807051") || urlString.contains("pf_rd_i=8014807051") ||
                urlString.contains("node=8014808051") || urlString.contains("pf_rd_i=8014808051") ||
                urlString.contains("node=8014809051") || urlString.contains("pf_rd_i=8014809051") ||
                urlString.contains("node=5362568051") || urlString.contains("pf_rd_i=5362568051") ||
                urlString.contains("node=5362578051") || urlString.contains("pf_rd_i=5362578051") ||
                urlString.contains("node=5362576051") || urlString.contains("pf_rd_i=5362576051") ||
                urlString.contains("node=5362570051") || urlString.contains("pf_rd_i=5362570051") ||
                urlString.contains("node=5362580051") || urlString.contains("pf_rd_i=5362580051") ||
                urlString.contains("node=5362571051") || urlString.contains("pf_rd_i=5362571051") ||
                urlString.contains("node=5362575051") || urlString.contains("pf_rd_i=5362575051") ||
                urlString.contains("node=5362572051") || urlString.contains("pf_rd_i=5362572051") ||
                urlString.contains("node=5362573051") || urlString.contains("pf_rd_i=5362573051") ||
                urlString.contains("node=5362579051") || urlString.contains("pf_rd_i=5362579051") ||
                urlString.contains("node=5362581051") || urlString.contains("pf_rd_i=5362581051") ||
                urlString.contains("node=5362582051") || urlString.contains("pf_rd_i=5362582051") ||
                urlString.contains("node=5362569051") || urlString.contains("pf_rd_i=5362569051") ||
                urlString.contains("node=5362574051") || urlString.contains("pf_rd_i=5362574051") ||
                urlString.contains("node=5362577051") || urlString.contains("pf_rd_i=5362577051") ||
                urlString.contains("node=8013240051") || urlString.contains("pf_rd_i=8013240051") ||
                urlString.contains("node=7955306051") || urlString.contains("pf_rd_i=7955306051") ||
                urlString.contains("node=7955305051") || urlString.contains("pf_rd_i=7955305051") ||
                urlString.contains("node=7955304051") || urlString.contains("pf_rd_i=7955304051") ||
                urlString.contains("node=5562934051") || urlString.contains("pf_rd_i=5562934051") ||
                urlString.contains("node=5735646051") || urlString.contains("pf_rd_i=5735646051") ||
                urlString.contains("node=5056950051") || urlString.contains("pf_rd_i=5056950051") ||
                urlString.contains("node=5595710051") || urlString.contains("pf_rd_i=5595710051") ||
                urlString.contains("node=5334507051") || urlString.contains("pf_rd_i=5334507051") ||
                urlString.contains("node=6262033051") || urlString.contains("pf_rd_i=6262033051") ||
                urlString.contains("node=8122700051") || urlString.contains("pf_rd_i=8122700051") ||
                urlString.contains("node=8122701051") || urlString.contains("pf_rd_i=8122701051") ||
                urlString.contains("node=8122698051") || urlString.contains("pf_rd_i=8122698051") ||
                urlString.contains("node=5252790051") || urlString.contains("pf_rd_i=5252790051") ||
                urlString.contains("node=5387797051") || urlString.contains("pf_rd_i=5387797051") ||
                urlString.contains("node=8122699051") || urlString.contains("pf_rd_i=8122699051") ||
                urlString.contains("node=5297427051") || urlString.contains("pf_rd_i=5297427051") ||
                urlString.contains("node=5569774051") || urlString.contains("pf_rd_i=5569774051") ||
                urlString.contains("node=8014744051") || urlString.contains("pf_rd_i=8014744051") ||
                urlString.contains("node=5487943051") || urlString.contains("pf_rd_i=5487943051") ||
                urlString.contains("node=8122678051") || urlString.contains("pf_rd_i=8122678051") ||
                urlString.contains("node=5506062051") || urlString.contains("pf_rd_i=5506062051") ||
                urlString.contains("node=5368514051") || urlString.contains("pf_rd_i=5368514051") ||
                urlString.contains("node=5744662051") || urlString.contains("pf_rd_i=5744662051") ||
                urlString.contains("node=5801319051") || urlString.contains("pf_rd_i=5801319051") ||
                urlString.contains("node=5487926051") || urlString.contains("pf_rd_i=5487926051") ||
                urlString.contains("node=5753762051") || urlString.contains("pf_rd_i=5753762051") ||
                urlString.contains("node=5798915051") || urlString.contains("pf_rd_i=5798915051") ||
                urlString.contains("node=5487913051") || urlString.contains("pf_rd_i=5487913051") ||
                urlString.contains("node=5487912051") || urlString.contains("pf_rd_i=5487912051") ||
                urlString.contains("node=5487942051") || urlString.contains("pf_rd_i=5487942051") ||
                urlString.contains("node=5363406051") || urlString.contains("pf_rd_i=5363406051") ||
                urlString.contains("node=5490095051") || urlString.contains("pf_rd_i=5490095051") ||
                urlString.contains("node=5329458051") || urlString.contains("pf_rd_i=5329458051") ||
                urlString.contains("node=5925847051") || urlString.contains("pf_rd_i=5925847051") ||
                urlString.contains("node=5368515051") || urlString.contains("pf_rd_i=5368515051") ||
                urlString.contains("node=5512767051") || urlString.contains("pf_rd_i=5512767051") ||
                urlString.contains("node=5487925051") || urlString.contains("pf_rd_i=5487925051") ||
                urlString.contains("node=5487916051") || urlString.contains("pf_rd_i=5487916051") ||
                urlString.contains("node=8122663051") || urlString.contains("pf_rd_i=8122663051") ||
                urlString.contains("node=5335245051") || urlString.contains("pf_rd_i=5335245051") ||
                urlString.contains("node=5335254051") || urlString.contains("pf_rd_i=5335254051") ||
                urlString.contains("node=5335252051") || urlString.contains("pf_rd_i=5335252051") ||
                urlString.contains("node=5335251051") || urlString.contains("pf_rd_i=5335251051") ||
                urlString.contains("node=5335246051") || urlString.contains("pf_rd_i=5335246051") ||
                urlString.contains("node=5335247051") || urlString.contains("pf_rd_i=5335247051") ||
                urlString.contains("node=5335248051") || urlString.contains("pf_rd_i=5335248051") ||
                urlString.contains("node=5335249051") || urlString.contains("pf_rd_i=5335249051") ||
                urlString.contains("node=5335250051") || urlString.contains("pf_rd_i=5335250051") ||
                urlString.contains("node=5335253051") || urlString.contains("pf_rd_i=5335253051") ||
                urlString.contains("node=5335255051") || urlString.contains("pf_rd_i=5335255051") ||
                urlString.contains("node=5116088051") || urlString.contains("pf_rd_i=5116088051") ||
                urlString.contains("node=5801297051") || urlString.contains("pf_rd_i=5801297051") ||
                urlString.contains("node=5506061051") || urlString.contains("pf_rd_i=5506061051") ||
                urlString.contains("node=8014818051") || urlString.contains("pf_rd_i=8014818051") ||
                urlString.contains("node=8014823051") || urlString.contains("pf_rd_i=8014823051") ||
                urlString.contains("node=8014819051") || urlString.contains("pf_rd_i=8014819051") ||
                urlString.contains("node=8121044051") || urlString.contains("pf_rd_i=8121044051") ||
                urlString.contains("node=8121047051") || urlString.contains("pf_rd_i=8121047051") ||
                urlString.contains("node=8121039051") || urlString.contains("pf_rd_i=8121039051") ||
                urlString.contains("node=8014821051") || urlString.contains("pf_rd_i=8014821051") ||
                urlString.contains("node=8121055051") || urlString.contains("pf_rd_i=8121055051") ||
                urlString.contains("node=8121056051") || urlString.contains("pf_rd_i=8121056051") ||
                urlString.contains("node=8121054051") || urlString.contains("pf_rd_i=8121054051") ||
                urlString.contains("node=8014820051") || urlString.contains("pf_rd_i=8014820051") ||
                urlString.contains("node=8121052051") || urlString.contains("pf_rd_i=8121052051") ||
                urlString.contains("node=8121053051") || urlString.contains("pf_rd_i=8121053051") ||
                urlString.contains("node=8121050051") || urlString.contains("pf_rd_i=8121050051") ||
                urlString.contains("node=5506060051") || urlString.contains("pf_rd_i=5506060051") ||
                urlString.contains("node=5766829051") || urlString.contains("pf_rd_i=5766829051") ||
                urlString.contains("node=8109472051") || urlString.contains("pf_rd_i=8109472051") ||
                urlString.contains("node=8109466051") || urlString.contains("pf_rd_i=8109466051") ||
                urlString.contains("node=8109467051") || urlString.contains("pf_rd_i=8109467051") ||
                urlString.contains("node=8109465051") || urlString.contains("pf_rd_i=8109465051") ||
                urlString.contains("node=8098045051") || urlString.contains("pf_rd_i=8098045051") ||
                urlString.contains("node=5744663051") || urlString.contains("pf_rd_i=5744663051") ||
                urlString.contains("node=5801300051") || urlString.contains("pf_rd_i=5801300051") ||
                urlString.contains("node=5116089051") || urlString.contains("pf_rd_i=5116089051") ||
                urlString.contains("node=6224721051") || urlString.contains("pf_rd_i=6224721051") ||
                urlString.contains("node=5753761051") || urlString.contains("pf_rd_i=5753761051") ||
                urlString.contains("node=7891850051") || urlString.contains("pf_rd_i=7891850051") ||
                urlString.contains("node=5248394051") || urlString.contains("pf_rd_i=5248394051") ||
                urlString.contains("node=5275229051") || urlString.contains("pf_rd_i=5275229051") ||
                urlString.contains("node=5487946051") || urlString.contains("pf_rd_i=5487946051") ||
                urlString.contains("node=5753759051") || urlString.contains("pf_rd_i=5753759051") ||
                urlString.contains("node=5602667051") || urlString.contains("pf_rd_i=5602667051") ||
                urlString.contains("node=7993798051") || urlString.contains("pf_rd_i=7993798051") ||
                urlString.contains("node=7993801051") || urlString.contains("pf_rd_i=7993801051") ||
                urlString.contains("node=7993800051") || urlString.contains("pf_rd_i=7993800051") ||
                urlString.contains("node=7993799051") || urlString.contains("pf_rd_i=7993799051") ||
                urlString.contains("node=5695767051") || urlString.contains("pf_rd_i=5695767051") ||
                urlString.contains("node=5350751051") || urlString.contains("pf_rd_i=5350751051") ||
                urlString.contains("node=4915147051") || urlString.contains("pf_rd_i=4915147051") ||
                urlString.contains("node=5382872051") || urlString.contains("pf_rd_i=5382872051") ||
                urlString.contains("node=5382873051") || urlString.contains("pf_rd_i=5382873051") ||
                urlString.contains("node=6054729051") || urlString.contains("pf_rd_i=6054729051") ||
                urlString.contains("node=6330733051") || urlString.contains("pf_rd_i=6330733051") ||
                urlString.contains("node=6264622051") || urlString.contains("pf_rd_i=6264622051") ||
                urlString.contains("node=6177607051") || urlString.contains("pf_rd_i=6177607051") ||
                urlString.contains("node=5252920051") || urlString.contains("pf_rd_i=5252920051") ||
                urlString.contains("node=5487952051") || urlString.contains("pf_rd_i=5487952051") ||
                urlString.contains("node=5862028051") || urlString.contains("pf_rd_i=5862028051") ||
                urlString.contains("node=5801296051") || urlString.contains("pf_rd_i=5801296051") ||
                urlString.contains("node=5487911051") || urlString.contains("pf_rd_i=5487911051") ||
                urlString.contains("node=5276572051") || urlString.contains("pf_rd_i=5276572051") ||
                urlString.contains("node=5756162051") || urlString.contains("pf_rd_i=5756162051") ||
                urlString.contains("node=5487947051") || urlString.contains("pf_rd_i=5487947051") ||
                urlString.contains("node=5490146051") || urlString.contains("pf_rd_i=5490146051") ||
                urlString.contains("node=5335237051") || urlString.contains("pf_rd_i=5335237051") ||
                urlString.contains("node=5468388051") || urlString.contains("pf_rd_i=5468388051") ||
                urlString.contains("node=5443654051") || urlString.contains("pf_rd_i=5443654051") ||
                urlString.contains("node=5443655051") || urlString.contains("pf_rd_i=5443655051") ||
                urlString.contains("node=5443656051") || urlString.contains("pf_rd_i=5443656051") ||
                urlString.contains("node=5249260051") || urlString.contains("pf_rd_i=5249260051") ||
                urlString.contains("node=5487945051") || urlString.contains("pf_rd_i=5487945051") ||
                urlString.contains("node=5335242051") || urlString.contains("pf_rd_i=5335242051") ||
                urlString.contains("node=8129875051") || urlString.contains("pf_rd_i=8129875051") ||
                urlString.contains("node=6204813051") || urlString.contains("pf_rd_i=6204813051") ||
                urlString.contains("node=5487922051") || urlString.contains("pf_rd_i=5487922051") ||
                urlString.contains("node=7722784051") || urlString.contains("pf_rd_i=7722784051") ||
                urlString.contains("node=5506066051") || urlString.contains("pf_rd_i=5506066051") ||
                urlString.contains("node=5505991051") || urlString.contains("pf_rd_i=5505991051") ||
                urlString.contains("node=5487960051") || urlString.contains("pf_rd_i=5487960051") ||
                urlString.contains("node=5487924051") || urlString.contains("pf_rd_i=5487924051") ||
                urlString.contains("node=8112826051") || urlString.contains("pf_rd_i=8112826051") ||
                urlString.contains("node=8112827051") || urlString.contains("pf_rd_i=8112827051") ||
                urlString.contains("node=8112828051") || urlString.contains("pf_rd_i=8112828051") ||
                urlString.contains("node=5827953051") || urlString.contains("pf_rd_i=5827953051") ||
                urlString.contains("node=5827954051") || urlString.contains("pf_rd_i=5827954051") ||
                urlString.contains("node=7997244051") || urlString.contains("pf_rd_i=7997244051") ||
                urlString.contains("node=5460679051") || urlString.contains("pf_rd_i=5460679051") ||
                urlString.contains("node=8112829051") || urlString.contains("pf_rd_i=8112829051") ||
                urlString.contains("node=8112830051") || urlString.contains("pf_rd_i=8112830051") ||
                urlString.contains("node=5869004051") || urlString.contains("pf_rd_i=5869004051") ||
                urlString.contains("node=6054730051") || urlString.contains("pf_rd_i=6054730051") ||
                urlString.contains("node=6105660051") || urlString.contains("pf_rd_i=6105660051") ||
                urlString.contains("node=5368516051") || urlString.contains("pf_rd_i=5368516051") ||
                urlString.contains("node=8122709051") || urlString.contains("pf_rd_i=8122709051") ||
                urlString.contains("node=4841280051") || urlString.contains("pf_rd_i=4841280051") ||
                urlString.contains("node=8136796051") || urlString.contains("pf_rd_i=8136796051") ||
                urlString.contains("node=7986038051") || urlString.contains("pf_rd_i=7986038051") ||
                urlString.contains("node=7986036051") || urlString.contains("pf_rd_i=7986036051") ||
                urlString.contains("node=8128198051") || urlString.contains("pf_rd_i=8128198051") ||
                urlString.contains("node=5569747051") || urlString.contains("pf_rd_i=5569747051") ||
                urlString.contains("node=5569748051") || urlString.contains("pf_rd_i=5569748051") ||
                urlString.contains("node=5519812051") || urlString.contains("pf_rd_i=5519812051") ||
                urlString.contains("node=5766808051") || urlString.contains("pf_rd_i=5766808051") ||
                urlString.contains("node=5825611051") || urlString.contains("pf_rd_i=5825611051") ||
                urlString.contains("node=5825613051") || urlString.contains("pf_rd_i=5825613051") ||
                urlString.contains("node=6224816051") || urlString.contains("pf_rd_i=6224816051") ||
                urlString.contains("node=5695762051") || urlString.contains("pf_rd_i=5695762051") ||
                urlString.contains("node=5359541051") || urlString.contains("pf_rd_i=5359541051") ||
                urlString.contains("node=8110014051") || urlString.contains("pf_rd_i=8110014051") ||
                urlString.contains("node=8110013051") || urlString.contains("pf_rd_i=8110013051") ||
                urlString.contains("node=6057682051") || urlString.contains("pf_rd_i=6057682051") ||
                urlString.contains("node=7930424051") || urlString.contains("pf_rd_i=7930424051") ||
                urlString.contains("node=7356134051") || urlString.contains("pf_rd_i=7356134051") ||
                urlString.contains("node=4841265051") || urlString.contains("pf_rd_i=4841265051") ||
                urlString.contains("node=8004341051") || urlString.contains("pf_rd_i=8004341051") ||
                urlString.contains("node=5490149051") || urlString.contains("pf_rd_i=5490149051") ||
                urlString.contains("node=5784038051") || urlString.contains("pf_rd_i=5784038051") ||
                urlString.contains("node=5753754051") || urlString.contains("pf_rd_i=5753754051") ||
                urlString.contains("node=5307742051") || urlString.contains("pf_rd_i=5307742051") ||
                urlString.contains("node=5581170051") || urlString.contains("pf_rd_i=5581170051") ||
                urlString.contains("node=5550962051") || urlString.contains("pf_rd_i=5550962051") ||
                urlString.contains("node=5784042051") || urlString.contains("pf_rd_i=5784042051") ||
                urlString.contains("node=7745259051") || urlString.contains("pf_rd_i=7745259051") ||
                urlString.contains("node=5558165051") || urlString.contains("pf_rd_i=5558165051") ||
                urlString.contains("node=4613064051") || urlString.contains("pf_rd_i=4613064051") ||
                urlString.contains("node=5339873051") || urlString.contains("pf_rd_i=5339873051") ||
                urlString.contains("node=8038414051") || urlString.contains("pf_rd_i=8038414051") ||
                urlString.contains("node=5397659051") || urlString.contains("pf_rd_i=5397659051") ||
                urlString.contains("node=5297641051") || urlString.contains("pf_rd_i=5297641051") ||
                urlString.contains("node=5528876051") || urlString.contains("pf_rd_i=5528876051") ||
                urlString.contains("node=5363356051") || urlString.contains("pf_rd_i=5363356051") ||
                urlString.contains("node=5581168051") || urlString.contains("pf_rd_i=5581168051") ||
                urlString.contains("node=5646621051") || urlString.contains("pf_rd_i=5646621051") ||
                urlString.contains("node=5581169051") || urlString.contains("pf_rd_i=5581169051") ||
                urlString.contains("node=8119594051") || urlString.contains("pf_rd_i=8119594051") ||
                urlString.contains("node=5581172051") || urlString.contains("pf_rd_i=5581172051") ||
                urlString.contains("node=5581171051") || urlString.contains("pf_rd_i=5581171051") ||
                urlString.contains("node=6651961051") || urlString.contains("pf_rd_i=6651961051") ||
                urlString.contains("node=5487927051") || urlString.contains("pf_rd_i=5487927051") ||
                urlString.contains("node=6422769051") || urlString.contains("pf_rd_i=6422769051") ||
                urlString.contains("node=5766822051") || urlString.contains("pf_rd_i=5766822051") ||
                urlString.contains("node=5673627051") || urlString.contains("pf_rd_i=5673627051") ||
                urlString.contains("node=8004684051") || urlString.contains("pf_rd_i=8004684051") ||
                urlString.contains("node=5695733051") || urlString.contains("pf_rd_i=5695733051") ||
                urlString.contains("node=5695734051") || urlString.contains("pf_rd_i=5695734051") ||
                urlString.contains("node=5695726051") || urlString.contains("pf_rd_i=5695726051") ||
                urlString.contains("node=5695727051") || urlString.contains("pf_rd_i=5695727051") ||
                urlString.contains("node=8003678051") || urlString.contains("pf_rd_i=8003678051") ||
                urlString.contains("node=5534197051") || urlString.contains("pf_rd_i=5534197051") ||
                urlString.contains("node=5534199051") || urlString.contains("pf_rd_i=5534199051") ||
                urlString.contains("node=5534198051") || urlString.contains("pf_rd_i=5534198051") ||
                urlString.contains("node=5487898051") || urlString.contains("pf_rd_i=5487898051") ||
                urlString.contains("node=7617370051") || urlString.contains("pf_rd_i=7617370051") ||
                urlString.contains("node=7617373051") || urlString.contains("pf_rd_i=7617373051") ||
                urlString.contains("node=7617371051") || urlString.contains("pf_rd_i=7617371051") ||
                urlString.contains("node=7617372051") || urlString.contains("pf_rd_i=7617372051") ||
                urlString.contains("node=4841233051") || urlString.contains("pf_rd_i=4841233051") ||
                urlString.contains("node=7683058051") || urlString.contains("pf_rd_i=7683058051") ||
                urlString.contains("node=5925846051") || urlString.contains("pf_rd_i=5925846051") ||
                urlString.contains("node=5362769051") || urlString.contains("pf_rd_i=5362769051") ||
                urlString.contains("node=5362774051") || urlString.contains("pf_rd_i=5362774051") ||
                urlString.contains("node=5362780051") || urlString.contains("pf_rd_i=5362780051") ||
                urlString.contains("node=5362771051") || urlString.contains("pf_rd_i=5362771051") ||
                urlString.contains("node=5362778051") || urlString.contains("pf_rd_i=5362778051") ||
                urlString.contains("node=5362775051") || urlString.contains("pf_rd_i=5362775051") ||
                urlString.contains("node=5362777051") || urlString.contains("pf_rd_i=5362777051") ||
                urlString.contains("node=5362779051") || urlString.contains("pf_rd_i=5362779051") ||
                urlString.contains("node=5362768051") || urlString.contains("pf_rd_i=5362768051") ||
                urlString.contains("node=5362772051") || urlString.contains("pf_rd_i=5362772051") ||
                urlString.contains("node=5362773051") || urlString.contains("pf_rd_i=5362773051") ||
                urlString.contains("node=5362781051") || urlString.contains("pf_rd_i=5362781051") ||
                urlString.contains("node=5362776051") || urlString.contains("pf_rd_i=5362776051") ||
                urlString.contains("node=5362770051") || urlString.contains("pf_rd_i=5362770051") ||
                urlString.contains("node=5487948051") || urlString.contains("pf_rd_i=5487948051") ||
                urlString.contains("node=8122706051") || urlString.contains("pf_rd_i=8122706051") ||
                urlString.contains("node=5475326051") || urlString.contains("pf_rd_i=5475326051") ||
                urlString.contains("node=5475325051") || urlString.contains("pf_rd_i=5475325051") ||
                urlString.contains("node=5475315051") || urlString.contains("pf_rd_i=5475315051") ||
                urlString.contains("node=5506057051") || urlString.contains("pf_rd_i=5506057051") ||
                urlString.contains("node=5506119051") || urlString.contains("pf_rd_i=5506119051") ||
                urlString.contains("node=5506120051") || urlString.contains("pf_rd_i=5506120051") ||
                urlString.contains("node=5578940051") || urlString.contains("pf_rd_i=5578940051") ||
                urlString.contains("node=8122710051") || urlString.contains("pf_rd_i=8122710051") ||
                urlString.contains("node=5455315051") || urlString.contains("pf_rd_i=5455315051") ||
                urlString.contains("node=5487914051") || urlString.contains("pf_rd_i=5487914051") ||
                urlString.contains("node=5248381051") || urlString.contains("pf_rd_i=5248381051") ||
                urlString.contains("node=7939402051") || urlString.contains("pf_rd_i=7939402051") ||
                urlString.contains("node=6330736051") || urlString.contains("pf_rd_i=6330736051") ||
                urlString.contains("node=6105657051") || urlString.contains("pf_rd_i=6105657051") ||
                urlString.contains("node=5455317051") || urlString.contains("pf_rd_i=5455317051") ||
                urlString.contains("node=8122702051") || urlString.contains("pf_rd_i=8122702051") ||
                urlString.contains("node=5455314051") || urlString.contains("pf_rd_i=5455314051") ||
                urlString.contains("node=5506058051") || urlString.contains("pf_rd_i=5506058051") ||
                urlString.contains("node=7683057051") || urlString.contains("pf_rd_i=7683057051") ||
                urlString.contains("node=7260804051") || urlString.contains("pf_rd_i=7260804051") ||
                urlString.contains("node=7720416051") || urlString.contains("pf_rd_i=7720416051") ||
                urlString.contains("node=8117210051") || urlString.contains("pf_rd_i=8117210051") ||
                urlString.contains("node=5487949051") || urlString.contains("pf_rd_i=5487949051") ||
                urlString.contains("node=7683060051") || urlString.contains("pf_rd_i=7683060051") ||
                urlString.contains("node=7260803051") || urlString.contains("pf_rd_i=7260803051") ||
                urlString.contains("node=5487935051") || urlString.contains("pf_rd_i=5487935051") ||
                urlString.contains("node=6105661051") || urlString.contains("pf_rd_i=6105661051") ||
                urlString.contains("node=6054731051") || urlString.contains("pf_rd_i=6054731051") ||
                urlString.contains("ref=ox_sc_mobile_fresh_expand") || urlString.contains("fpw=fresh") ||
                urlString.contains("QW1hem9uIEZyZXNo") ||
                urlString.contains("/afx/slotselection") ||
                urlString.contains("/afx/lists/grocerylists_m") ||
                urlString.contains("/afx/lists/pastpurchases_m") ||
                urlString.contains("afx/quickshop/viewall") ||
                urlString.contains("/afx/nc/chooseaddress") ||
                urlString.contains("/afx/nc/newaddress")   ||
                urlString.equalsIgnoreCase("appx://fresh") ||
                (urlString.contains("afx/cartconflicts/resolve/substitute/mobile") && urlString.contains("QW1hem9uIEZyZXNo")) ||
                (urlString.contains("isFresh=1") && urlString.contains("brandId=QW1hem9uIEZyZXNo"));

    }

    /**
     * Experiment gate for entry. Returns true only when the first weblab's treatment is exactly T1
     * and the SEARCH_FSD treatment is exactly C. Any other pair gives false, for example T1 with
     * T2, or C with C.
     */
    @Override
    public boolean ingressWeblabMatch() {
        // && short-circuits, so triggerAndGetTreatment is only called on SEARCH_FSD when the first
        // treatment is T1. Putting the string literal first means a null treatment compares as
        // false instead of throwing.
        return ("T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment())
                && "C".equals(Weblabs.getWeblab(R.id.SEARCH_FSD).triggerAndGetTreatment()));
    }

    /**
     * Recognises URLs that leave the mode: cart view paths, two contact-us paths and two ref
     * markers. None of these tests also appears in ingressUrlMatch, yet one URL can satisfy both
     * methods, for example a link carrying ref=afx_dp_ingress together with the fpw marker.
     * Nothing in this class decides which result wins.
     */
    @Override
    public boolean egressUrlMatch(String urlString) {
        // Substring tests; the first hit returns true, and a null urlString throws
        // NullPointerException. The two /gp/aw/c entries require a following / or ?, so /gp/aw/c/x
        // and /gp/aw/c?y match while /gp/aw/cart matches neither of them.
        return urlString.contains("/gp/cart/view.html") ||
                urlString.contains("/gp/aw/c/") ||
                urlString.contains("/gp/aw/c?") ||
                urlString.contains("ref=afx_dp_prime_egress") ||
                urlString.contains("ref=afx_dp_ingress") ||
                urlString.contains("/gp/aw/contact-us/") ||
                urlString.contains("/gp/help/customer/contact-us/");
    }

}
