/*
 * Declares the Dagger component that builds the retail search object graph from
 * RetailSearchInternalModule and gives the rest of the app two ways into it. Methods that return a
 * type are provision methods: callers pull ready objects, such as the data provider, Context or
 * WeblabClient, out of the graph. Void inject methods are members-injection methods: callers
 * construct an object themselves and pass it in, and Dagger fills its @Inject fields and methods
 * in place. Dagger generates the implementation, and callers must reach the same component
 * instance for singleton-scoped bindings to be shared.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataHelper;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.android.api.debug.SearchDebugView;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.android.bottomsheet.SearchBottomSheetDialogWebFragment;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowsePopup;
import com.amazon.retailsearch.android.ui.StyledSpannableString;
import com.amazon.retailsearch.android.ui.buttons.InlineActionsButton;
import com.amazon.retailsearch.android.ui.buttons.QuantitySwitcherDialog;
import com.amazon.retailsearch.android.ui.entry.ActionViewBuilder;
import com.amazon.retailsearch.android.ui.entry.RetailSearchEditText;
import com.amazon.retailsearch.android.ui.iss.ActionBarSearchEntry;
import com.amazon.retailsearch.android.ui.iss.IssFilter;
import com.amazon.retailsearch.android.ui.iss.RetailSearchEntry;
import com.amazon.retailsearch.android.ui.iss.SearchBoxTextWatcher;
import com.amazon.retailsearch.android.ui.iss.general.GeneralIssComponent;
import com.amazon.retailsearch.android.ui.listadapter.GeneratorAdapter;
import com.amazon.retailsearch.android.ui.promotedfilter.PromotedFilterView;
import com.amazon.retailsearch.android.ui.refinements.DDMAdapter;
import com.amazon.retailsearch.android.ui.refinements.DepartmentAdapter;
import com.amazon.retailsearch.android.ui.refinements.FilterAdapter;
import com.amazon.retailsearch.android.ui.refinements.FilterItemAdapter;
import com.amazon.retailsearch.android.ui.refinements.RefinementMenu;
import com.amazon.retailsearch.android.ui.refinements.RefinementsAdapter;
import com.amazon.retailsearch.android.ui.refinements.RefinementsListView;
import com.amazon.retailsearch.android.ui.refinements.SortAdapter;
import com.amazon.retailsearch.android.ui.refinements.SortListView;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBar;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBarContentListener;
import com.amazon.retailsearch.android.ui.results.ConsumableGalleryProduct;
import com.amazon.retailsearch.android.ui.results.ConsumableListProduct;
import com.amazon.retailsearch.android.ui.results.GalleryProduct;
import com.amazon.retailsearch.android.ui.results.HeroListProduct;
import com.amazon.retailsearch.android.ui.results.ListProduct;
import com.amazon.retailsearch.android.ui.results.MultiViewToggle;
import com.amazon.retailsearch.android.ui.results.ProductView;
import com.amazon.retailsearch.android.ui.results.ProductViewModel;
import com.amazon.retailsearch.android.ui.results.ResultsDisplay;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerAdapter;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerView;
import com.amazon.retailsearch.android.ui.results.ViewToggle;
import com.amazon.retailsearch.android.ui.results.events.ProductGestureListener;
import com.amazon.retailsearch.android.ui.results.layout.ListLayout;
import com.amazon.retailsearch.android.ui.results.layout.StackLayout;
import com.amazon.retailsearch.android.ui.results.layout.VerticalStackView;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedFooter;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedView;
import com.amazon.retailsearch.android.ui.results.layout.view.ErrorView;
import com.amazon.retailsearch.android.ui.results.layout.view.FkmrHeader;
import com.amazon.retailsearch.android.ui.results.layout.view.MixedCorrectionsView;
import com.amazon.retailsearch.android.ui.results.layout.view.NoResultsSetView;
import com.amazon.retailsearch.android.ui.results.layout.view.RelatedSearchesView;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedFooter;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedHeader;
import com.amazon.retailsearch.android.ui.results.layout.view.WordSplitterView;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveDataPlatformStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.BrandstripWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.BuyItAgainWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.EUAutomotiveStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.ImageSparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.MultiItemWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.PackardGlowWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.SparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.TextSparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseRecyclerViewAdapter;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred.BusinessPreferredProductsRecyclerViewAdapter;
import com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred.BusinessPreferredProductsWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.inlinerefinement.InlineRefinementFilter;
import com.amazon.retailsearch.android.ui.results.views.BestSeller;
import com.amazon.retailsearch.android.ui.results.views.DigitalStoreViewToggle;
import com.amazon.retailsearch.android.ui.results.views.GlobalStoreDetailsView;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseView;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseViewsController;
import com.amazon.retailsearch.android.ui.results.views.NativeBadgeView;
import com.amazon.retailsearch.android.ui.results.views.PantryInlineUpsellView;
import com.amazon.retailsearch.android.ui.results.views.PrimeOptionsItemView;
import com.amazon.retailsearch.android.ui.results.views.StyledTextView;
import com.amazon.retailsearch.android.ui.results.views.image.ImageWrapper;
import com.amazon.retailsearch.android.ui.results.views.image.ThumbSwitcher;
import com.amazon.retailsearch.android.ui.results.views.messaging.MerchantSoldByInfo;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerEditionAvailable;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerVersionAvailable;
import com.amazon.retailsearch.android.ui.results.views.nativebadge.RetailSearchNativeBadgeView;
import com.amazon.retailsearch.android.ui.results.views.price.ForcedPrime;
import com.amazon.retailsearch.android.ui.results.views.price.Price;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterListView;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterModel;
import com.amazon.retailsearch.android.ui.search.AbstractResultsDisplay;
import com.amazon.retailsearch.android.ui.search.ExternalWidgetView;
import com.amazon.retailsearch.android.ui.search.SearchResultView;
import com.amazon.retailsearch.api.RetailSearchPage;
import com.amazon.retailsearch.client.AndroidWebClientFactory;
import com.amazon.retailsearch.client.SearchCallInterceptor;
import com.amazon.retailsearch.client.UiInvocationHandler;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.data.PersonalizedSuggestionLoader;
import com.amazon.retailsearch.data.SuggestionDataProvider;
import com.amazon.retailsearch.data.assets.SRDSAssetsLoader;
import com.amazon.retailsearch.data.metrics.SRDSMetricsLoader;
import com.amazon.retailsearch.data.search.RequestListener;
import com.amazon.retailsearch.experiment.SearchFeature;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.SearchUserInteractionListener;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.log.SearchLog;
import com.amazon.retailsearch.metrics.IssLogger;
import com.amazon.retailsearch.metrics.RetailSearchDCMLogger;
import com.amazon.retailsearch.metrics.SearchMetricEvent;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import com.amazon.retailsearch.metrics.impressions.AsinImpressionTracker;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import com.amazon.searchapp.retailsearch.client.SearchListener;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = RetailSearchInternalModule.class)
public interface RetailSearchComponent {
    /**
     * Provision method: returns the SearchDataSource bound in the graph; whether each call yields
     * a new object or a shared one depends on that binding's scope, which this interface does not
     * set.
     */
    SearchDataSource getSearchDataSource();
    void injectSearchDataSource(SearchDataSource target);
    /**
     * Same in-place injection for listeners constructed by callers; call it before the listener
     * handles its first event if that handling reads injected members.
     */
    void injectSearchUserInteractionListener(SearchUserInteractionListener target);

    /**
     * Interfaces currently provided in the dependency injection container
     * Required for consumers trying to access this interfaces dependencies
     * @return  Dependency
     */
    IRetailSearchDataProvider getRetailSearchDataProvider();
    void injectSRDSMetricsLoader(SRDSMetricsLoader metricsLoader);

    /**
     * Exposes the LoaderContext and ResourceProvider, with the Android platform object below, to
     * code that cannot receive them by injection; each returns whatever the module binds for that
     * type.
     */
    LoaderContext getLoaderContext();
    ResourceProvider getResourceProvider();
    RetailSearchAndroidPlatform getRetailSearchAndroidPlatform();

    /**
     * Returns the graph's WeblabClient so callers outside injection go through the same binding
     * that injected classes receive.
     */
    WeblabClient getWeblabClient();
    /**
     * Fills a search box text watcher created elsewhere; it should be injected before it is
     * attached to a text field if its callbacks use injected members.
     */
    void injectSearchBoxTextWatcher(SearchBoxTextWatcher target);

    /**
     * Takes a SearchLog; Dagger injects by the declared parameter type, not by the method name, so
     * the name need not match the type.
     */
    void injectRetailSearchLogger(SearchLog searchLog);

    void injectRetailSearchDCMLogger(RetailSearchDCMLogger retailSearchDCMLogger);

    void injectIssLogger(IssLogger issLogger);

    void injectSRDSAssetsLoader(SRDSAssetsLoader assetsLoader);

    void injectPersonalizedSuggestionLoader(PersonalizedSuggestionLoader loader);

    void injectSuggestionDataProvider(SuggestionDataProvider dataProvider);

    /**
     * Returns the UserPreferenceManager binding, which the module's providUserPreferenceManager
     * method builds from the graph's Context; a null from that method fails with a
     * NullPointerException instead of reaching the caller.
     */
    UserPreferenceManager getUserPreferenceManager();
    void injectDepartmentAdapter(DepartmentAdapter adapter);

    void injectRefinementMenu(RefinementMenu refinementMenu);

    /**
     * Dagger matches parameterized types exactly, so this method accepts only
     * UiInvocationHandler<SearchListener>; a handler for another listener type would need its own
     * method.
     */
    void injectUiInvocationHandler(UiInvocationHandler<SearchListener> target);

    void injectRequestListener(RequestListener requestListener);

    /**
     * Adapters and list views are passed in after construction; each class needs its own method
     * because members injection is resolved per declared parameter type.
     */
    void injectSortAdapter(SortAdapter adapter);
    void injectSortListView(SortListView sortListView);

    void injectRefinementsAdapter(RefinementsAdapter refinementsAdapter);

    void injectRefinementsListView(RefinementsListView refinementsListView);

    void injectSearchCallInterceptor(SearchCallInterceptor searchCallInterceptor);

    /**
     * Returns the Context bound in the graph, the same binding the user preference provider
     * receives through its Context provider.
     */
    Context getContext();

    void injectIssFilter(IssFilter issFilter);

    /**
     * Injects one metric event per call; each newly created event must be passed here separately
     * before its injected members are set.
     */
    void injectSearchMetricEvent(SearchMetricEvent searchMetricEvent);

    /**
     * Returns the metrics listener invoker from the graph for callers that are not injected
     * themselves.
     */
    SearchMetricsListenerInvoker getSearchMetricsListenerInvoker();

    void injectSearchFeature(SearchFeature searchFeature);

    void injectTwisterListView(TwisterListView twisterListView);

    void injectTwisterModel(TwisterModel twisterModel);

    /**
     * Classes that require dependency injection each have an inject<Type> method here.
     */
    void injectWordSplitterView(WordSplitterView wordSplitterView);

    /**
     * The three sparkle widget types each get their own injector: if an object is passed through a
     * method whose parameter is one of its supertypes, only the members declared on that supertype
     * and above are injected.
     */
    void injectSparkleWidget(SparkleWidget sparkleWidget);
    void injectTextSparkleWidget(TextSparkleWidget sparkleWidget);
    void injectImageSparkleWidget(ImageSparkleWidget sparkleWidget);

    /**
     * Injects the initializer and the search page; like other injectors here it neither creates
     * nor registers the object, only fills it, and calling it again on the same object re-assigns
     * its injected fields.
     */
    void injectRetailSearchInitializer(RetailSearchInitializer retailSearchInitializer);
    void injectRetailSearchPage(RetailSearchPage retailSearchPage);

    /**
     * Product view, its model and its gesture listener are injected separately; injecting the view
     * does not inject a model or listener the caller created, since members injection does not
     * recurse into caller-built objects.
     */
    void injectProductView(ProductView productView);
    void injectProductViewModel(ProductViewModel productViewModel);
    void injectProductGestureListener(ProductGestureListener productGestureListener);

    void injectSearchResultView(SearchResultView searchResultView);
    void injectMerchantSoldByInfo(MerchantSoldByInfo merchantSoldByInfo);

    void injectRelatedSearchesView(RelatedSearchesView relatedSearchesView);
    void injectStyledTextView(StyledTextView styledTextView);
    void injectResultsDisplay(ResultsDisplay resultsDisplay);

    void injectErrorView(ErrorView errorView);

    void injectStyledSpannableString(StyledSpannableString styledSpannableString);
    void injectActionBarSearchEntry(ActionBarSearchEntry actionBarSearchEntry);
    void injectRetailSearchEditText(RetailSearchEditText retailSearchEditText);
    void injectGeneratorAdapter(GeneratorAdapter generatorAdapter);

    void injectAutomotiveDataPlatformStripeWidget(AutomotiveDataPlatformStripeWidget widget);
    void injectAutomotiveStripeWidget(AutomotiveStripeWidget automotiveStripeWidget);
    void injectEUAutomotiveStripeWidget(EUAutomotiveStripeWidget widget);

    void injectInlineActionsButton(InlineActionsButton inlineActionsButton);
    void injectQuantitySwitcherDialog(QuantitySwitcherDialog quantitySwitcherDialog);

    void injectActionViewBuilder(ActionViewBuilder actionViewBuilder);

    void injectAbstractResultsDisplay(AbstractResultsDisplay abstractResultsDisplay);
    void injectExternalWidgetView(ExternalWidgetView externalWidgetView);
    void injectGeneralIssComponent(GeneralIssComponent generalIssComponent);
    void injectRetailSearchEntry(RetailSearchEntry retailSearchEntry);

    void injectMixedCorrectionsView(MixedCorrectionsView mixedCorrectionsView);
    void injectNoResultsSetView(NoResultsSetView noResultsSetView);
    void injectCategoryCorrectedView(CategoryCorrectedView categoryCorrectedView);
    void injectFkmrHeader(FkmrHeader fkmrHeader);
    void injectSpellCorrectedFooter(SpellCorrectedFooter spellCorrectedFooter);
    void injectSpellCorrectedHeader(SpellCorrectedHeader spellCorrectedHeader);
    void injectCategoryCorrectedFooter(CategoryCorrectedFooter categoryCorrectedFooter);
    void injectAsinImpressionTracker(AsinImpressionTracker asinImpressionTracker);

    void injectResultsInfoBar(ResultsInfoBar resultsInfoBar);
    void injectResultsInfoBarContentListener(ResultsInfoBarContentListener resultsInfoBarContentListener);

    void injectBrandShowcaseWidget(BrandShowcaseWidget brandShowcaseWidget);
    void injectBrandShowcaseRecyclerViewAdapter(BrandShowcaseRecyclerViewAdapter brandShowcaseRecyclerViewAdapter);

    void injectBestSeller(BestSeller bestSeller);
    void injectNativeBadgeView(NativeBadgeView nativeBadgeView);

    void injectViewToggle(ViewToggle gridListViewToggle);
    void injectDigitalStoreViewToggle(DigitalStoreViewToggle digitalStoreViewToggle);
    void injectMultiViewToggle(MultiViewToggle multiViewToggle);

    void injectConsumableGalleryProduct(ConsumableGalleryProduct consumableGalleryProduct);
    void injectConsumableListProduct(ConsumableListProduct consumableListProduct);
    void injectGalleryProduct(GalleryProduct galleryProduct);
    void injectHeroListProduct(HeroListProduct heroListProduct);
    void injectListProduct(ListProduct listProduct);
    void injectMultiItemWidget(MultiItemWidget multiItemWidget);

    void injectForcedPrime(ForcedPrime forcedPrime);
    void injectPrime(Price price);
    void injectPrimeOptionsItemView(PrimeOptionsItemView primeOptionsItemView);

    void injectImageWrapper(ImageWrapper imageWrapper);

    void injectInlineImpulseView(InlineImpulseView inlineImpulseView);
    void injectInlineImpulseViewsController(InlineImpulseViewsController inlineImpulseViewsController);
    void injectPantryInlineUpsellView(PantryInlineUpsellView pantryInlineUpsellView);

    void injectPackardGlowWidget(PackardGlowWidget packardGlowWidget);

    void injectPromotedFilterView(PromotedFilterView promotedFilterView);
    void injectInlineRefinementFilter(InlineRefinementFilter inlineRefinementFilter);
    void injectDDMAdapter(DDMAdapter ddmAdapter);
    void injectFilterAdapter(FilterAdapter filterAdapter);
    void injectFilterItemAdapter(FilterItemAdapter filterItemAdapter);

    void injectINGlobalStoreDetails(GlobalStoreDetailsView globalStoreDetails);
    void injectListLayout(ListLayout listLayout);
    void injectNewerEditionAvailable(NewerEditionAvailable newerEditionAvailable);
    void injectNewerVersionAvailable(NewerVersionAvailable newerVersionAvailable);

    void injectThumbSwitcher(ThumbSwitcher thumbSwitcher);

    void injectVerticalStackView(VerticalStackView verticalStackView);

    /**
     * Fills a LatencyAdaptiveManager created elsewhere; the getter further down returns the
     * graph's own instance, and the two are the same object only if the caller passes in the
     * instance it got from that getter.
     */
    void injectLatencyAdaptiveManager(LatencyAdaptiveManager lam);

    void injectSearchDebugDataHelper(SearchDebugDataHelper helper);
    void injectSearchDebugView(SearchDebugView debugView);

    /**
     * Uses fully qualified parameter types instead of imports; Dagger treats them exactly like the
     * imported ones.
     */
    void injectSsnapPrefetchingManager(com.amazon.retailsearch.ssnap.SsnapPrefetchingManager ssnapPrefetchingManager);
    void injectFederatedStripWidget(com.amazon.retailsearch.android.ui.results.layout.widget.FederatedStripWidget federatedStripWidget);
    void injectPeekabooFilterWidget(com.amazon.retailsearch.android.ui.results.layout.widget.PeekabooFilterWidget peekabooFilterWidget);

    void injectCategoryBrowsePopup(CategoryBrowsePopup categoryCarousel);

    LatencyAdaptiveManager getLatencyAdaptiveManager();

    void injectRetailSearchNativeBadgeView(RetailSearchNativeBadgeView retailSearchNativeBadgeView);

    /**
     * Debug data store and interaction listener getters; the listener comes from the module's
     * provideActionListener method, which must not return null.
     */
    SearchDebugDataStore getSearchDebugDataStore();
    UserInteractionListener getUserInteractionListener();

    void injectBuyItAgainWidget(BuyItAgainWidget buyItAgainWidget);

    void injectStackLayout(StackLayout stackLayout);

    /**
     * Injects a web client factory passed in; clients built through it should be made after this
     * call, once its injected members are set.
     */
    void injectAndroidWebClientFactory(AndroidWebClientFactory androidWebClientFactory);

    /**
     * Fragments are instantiated by the Android framework, including on restore, so an injected
     * fragment has to be passed here each time a new instance is created.
     */
    void injectSearchBottomSheetDialogWebFragment(SearchBottomSheetDialogWebFragment searchBottomSheetDialogWebFragment);

    void injectBusinessPreferredProductsWidget(BusinessPreferredProductsWidget businessPreferredProductsWidget);
    void injectBusinessPreferredProductsRecyclerViewAdapter(BusinessPreferredProductsRecyclerViewAdapter businessPreferredProductsRecyclerViewAdapter);
    void injectBrandstripWidget(BrandstripWidget brandstripWidget);

    void injectSimsRecyclerView(SimsRecyclerView simsRecyclerView);
    void injectSimsRecyclerAdapter(SimsRecyclerAdapter simsRecyclerAdapter);

}
