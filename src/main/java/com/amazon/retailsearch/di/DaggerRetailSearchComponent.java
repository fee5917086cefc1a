/*
 * Builds the shared services of the retail search feature and injects them into its views,
 * adapters, widgets, loaders and loggers. A Builder supplies one RetailSearchInternalModule. The
 * constructor turns that module into twelve memoized providers, then into one cached
 * MembersInjector per injectable type, and each injector is handed the providers it reads from.
 * Getter methods return the shared instances directly. Each inject method fills the injected
 * members of an object the caller has already built, and types with nothing to receive go through
 * a no-op injector. All state lives in this component's fields, so objects injected through one
 * component share its singletons, while a second component holds an independent set.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager_MembersInjector;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataHelper;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataHelper_MembersInjector;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.android.api.debug.SearchDebugView;
import com.amazon.retailsearch.android.api.debug.SearchDebugView_MembersInjector;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer_MembersInjector;
import com.amazon.retailsearch.android.bottomsheet.SearchBottomSheetDialogWebFragment;
import com.amazon.retailsearch.android.bottomsheet.SearchBottomSheetDialogWebFragment_MembersInjector;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowsePopup;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowsePopup_MembersInjector;
import com.amazon.retailsearch.android.ui.StyledSpannableString;
import com.amazon.retailsearch.android.ui.StyledSpannableString_MembersInjector;
import com.amazon.retailsearch.android.ui.buttons.InlineActionsButton;
import com.amazon.retailsearch.android.ui.buttons.InlineActionsButton_MembersInjector;
import com.amazon.retailsearch.android.ui.buttons.QuantitySwitcherDialog;
import com.amazon.retailsearch.android.ui.buttons.QuantitySwitcherDialog_MembersInjector;
import com.amazon.retailsearch.android.ui.entry.ActionViewBuilder;
import com.amazon.retailsearch.android.ui.entry.RetailSearchEditText;
import com.amazon.retailsearch.android.ui.entry.RetailSearchEditText_MembersInjector;
import com.amazon.retailsearch.android.ui.iss.ActionBarSearchEntry;
import com.amazon.retailsearch.android.ui.iss.ActionBarSearchEntry_MembersInjector;
import com.amazon.retailsearch.android.ui.iss.IssFilter;
import com.amazon.retailsearch.android.ui.iss.RetailSearchEntry;
import com.amazon.retailsearch.android.ui.iss.RetailSearchEntry_MembersInjector;
import com.amazon.retailsearch.android.ui.iss.SearchBoxTextWatcher;
import com.amazon.retailsearch.android.ui.iss.general.GeneralIssComponent;
import com.amazon.retailsearch.android.ui.listadapter.GeneratorAdapter;
import com.amazon.retailsearch.android.ui.listadapter.GeneratorAdapter_MembersInjector;
import com.amazon.retailsearch.android.ui.promotedfilter.PromotedFilterView;
import com.amazon.retailsearch.android.ui.promotedfilter.PromotedFilterView_MembersInjector;
import com.amazon.retailsearch.android.ui.refinements.DDMAdapter;
import com.amazon.retailsearch.android.ui.refinements.DDMAdapter_MembersInjector;
import com.amazon.retailsearch.android.ui.refinements.DepartmentAdapter;
import com.amazon.retailsearch.android.ui.refinements.FilterAdapter;
import com.amazon.retailsearch.android.ui.refinements.FilterItemAdapter;
import com.amazon.retailsearch.android.ui.refinements.RefinementMenu;
import com.amazon.retailsearch.android.ui.refinements.RefinementMenu_MembersInjector;
import com.amazon.retailsearch.android.ui.refinements.RefinementsAdapter;
import com.amazon.retailsearch.android.ui.refinements.RefinementsAdapter_MembersInjector;
import com.amazon.retailsearch.android.ui.refinements.RefinementsListView;
import com.amazon.retailsearch.android.ui.refinements.RefinementsListView_MembersInjector;
import com.amazon.retailsearch.android.ui.refinements.SortAdapter;
import com.amazon.retailsearch.android.ui.refinements.SortListView;
import com.amazon.retailsearch.android.ui.refinements.SortListView_MembersInjector;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBar;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBarContentListener;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBarContentListener_MembersInjector;
import com.amazon.retailsearch.android.ui.resultheader.ResultsInfoBar_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ConsumableGalleryProduct;
import com.amazon.retailsearch.android.ui.results.ConsumableGalleryProduct_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ConsumableListProduct;
import com.amazon.retailsearch.android.ui.results.ConsumableListProduct_MembersInjector;
import com.amazon.retailsearch.android.ui.results.GalleryProduct;
import com.amazon.retailsearch.android.ui.results.GalleryProduct_MembersInjector;
import com.amazon.retailsearch.android.ui.results.HeroListProduct;
import com.amazon.retailsearch.android.ui.results.HeroListProduct_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ListProduct;
import com.amazon.retailsearch.android.ui.results.ListProduct_MembersInjector;
import com.amazon.retailsearch.android.ui.results.MultiViewToggle;
import com.amazon.retailsearch.android.ui.results.MultiViewToggle_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ProductView;
import com.amazon.retailsearch.android.ui.results.ProductViewModel;
import com.amazon.retailsearch.android.ui.results.ProductViewModel_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ProductView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ResultsDisplay;
import com.amazon.retailsearch.android.ui.results.ResultsDisplay_MembersInjector;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerAdapter;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerAdapter_MembersInjector;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerView;
import com.amazon.retailsearch.android.ui.results.SimsRecyclerView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.ViewToggle;
import com.amazon.retailsearch.android.ui.results.ViewToggle_MembersInjector;
import com.amazon.retailsearch.android.ui.results.events.ProductGestureListener;
import com.amazon.retailsearch.android.ui.results.events.ProductGestureListener_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.ListLayout;
import com.amazon.retailsearch.android.ui.results.layout.ListLayout_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.StackLayout;
import com.amazon.retailsearch.android.ui.results.layout.StackLayout_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.VerticalStackView;
import com.amazon.retailsearch.android.ui.results.layout.VerticalStackView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedFooter;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedFooter_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedView;
import com.amazon.retailsearch.android.ui.results.layout.view.CategoryCorrectedView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.ErrorView;
import com.amazon.retailsearch.android.ui.results.layout.view.ErrorView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.FkmrHeader;
import com.amazon.retailsearch.android.ui.results.layout.view.FkmrHeader_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.MixedCorrectionsView;
import com.amazon.retailsearch.android.ui.results.layout.view.MixedCorrectionsView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.NoResultsSetView;
import com.amazon.retailsearch.android.ui.results.layout.view.NoResultsSetView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.RelatedSearchesView;
import com.amazon.retailsearch.android.ui.results.layout.view.RelatedSearchesView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedFooter;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedFooter_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedHeader;
import com.amazon.retailsearch.android.ui.results.layout.view.SpellCorrectedHeader_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.view.WordSplitterView;
import com.amazon.retailsearch.android.ui.results.layout.view.WordSplitterView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveDataPlatformStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveDataPlatformStripeWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.AutomotiveStripeWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.BrandstripWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.BrandstripWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.BuyItAgainWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.BuyItAgainWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.EUAutomotiveStripeWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.EUAutomotiveStripeWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.ImageSparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.ImageSparkleWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.MultiItemWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.MultiItemWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.PackardGlowWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.PackardGlowWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.SparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.SparkleWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.TextSparkleWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.TextSparkleWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseRecyclerViewAdapter;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseRecyclerViewAdapter_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.brandshowcase.BrandShowcaseWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred.BusinessPreferredProductsRecyclerViewAdapter;
import com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred.BusinessPreferredProductsWidget;
import com.amazon.retailsearch.android.ui.results.layout.widget.businesspreferred.BusinessPreferredProductsWidget_MembersInjector;
import com.amazon.retailsearch.android.ui.results.layout.widget.inlinerefinement.InlineRefinementFilter;
import com.amazon.retailsearch.android.ui.results.layout.widget.inlinerefinement.InlineRefinementFilter_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.BestSeller;
import com.amazon.retailsearch.android.ui.results.views.BestSeller_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.DigitalStoreViewToggle;
import com.amazon.retailsearch.android.ui.results.views.DigitalStoreViewToggle_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.GlobalStoreDetailsView;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseView;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseViewsController;
import com.amazon.retailsearch.android.ui.results.views.InlineImpulseViewsController_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.NativeBadgeView;
import com.amazon.retailsearch.android.ui.results.views.NativeBadgeView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.PantryInlineUpsellView;
import com.amazon.retailsearch.android.ui.results.views.PantryInlineUpsellView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.PrimeOptionsItemView;
import com.amazon.retailsearch.android.ui.results.views.PrimeOptionsItemView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.StyledTextView;
import com.amazon.retailsearch.android.ui.results.views.StyledTextView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.image.ImageWrapper;
import com.amazon.retailsearch.android.ui.results.views.image.ImageWrapper_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.image.ThumbSwitcher;
import com.amazon.retailsearch.android.ui.results.views.image.ThumbSwitcher_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.messaging.MerchantSoldByInfo;
import com.amazon.retailsearch.android.ui.results.views.messaging.MerchantSoldByInfo_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerEditionAvailable;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerEditionAvailable_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerVersionAvailable;
import com.amazon.retailsearch.android.ui.results.views.messaging.NewerVersionAvailable_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.nativebadge.RetailSearchNativeBadgeView;
import com.amazon.retailsearch.android.ui.results.views.nativebadge.RetailSearchNativeBadgeView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.price.ForcedPrime;
import com.amazon.retailsearch.android.ui.results.views.price.ForcedPrime_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.price.Price;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterListView;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterListView_MembersInjector;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterModel;
import com.amazon.retailsearch.android.ui.results.views.twister.TwisterModel_MembersInjector;
import com.amazon.retailsearch.android.ui.search.AbstractResultsDisplay;
import com.amazon.retailsearch.android.ui.search.AbstractResultsDisplay_MembersInjector;
import com.amazon.retailsearch.android.ui.search.ExternalWidgetView;
import com.amazon.retailsearch.android.ui.search.ExternalWidgetView_MembersInjector;
import com.amazon.retailsearch.android.ui.search.SearchResultView;
import com.amazon.retailsearch.android.ui.search.SearchResultView_MembersInjector;
import com.amazon.retailsearch.api.RetailSearchPage;
import com.amazon.retailsearch.api.RetailSearchPage_MembersInjector;
import com.amazon.retailsearch.client.AndroidWebClientFactory;
import com.amazon.retailsearch.client.SearchCallInterceptor;
import com.amazon.retailsearch.client.SearchCallInterceptor_MembersInjector;
import com.amazon.retailsearch.client.UiInvocationHandler;
import com.amazon.retailsearch.client.UiInvocationHandler_MembersInjector;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.data.PersonalizedSuggestionLoader;
import com.amazon.retailsearch.data.SuggestionDataProvider;
import com.amazon.retailsearch.data.SuggestionDataProvider_MembersInjector;
import com.amazon.retailsearch.data.assets.SRDSAssetsLoader;
import com.amazon.retailsearch.data.assets.SRDSAssetsLoader_MembersInjector;
import com.amazon.retailsearch.data.metrics.SRDSMetricsLoader;
import com.amazon.retailsearch.data.metrics.SRDSMetricsLoader_MembersInjector;
import com.amazon.retailsearch.data.search.RequestListener;
import com.amazon.retailsearch.data.search.RequestListener_MembersInjector;
import com.amazon.retailsearch.experiment.SearchFeature;
import com.amazon.retailsearch.experiment.SearchFeature_MembersInjector;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.SearchUserInteractionListener;
import com.amazon.retailsearch.interaction.SearchUserInteractionListener_MembersInjector;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.log.SearchLog;
import com.amazon.retailsearch.metrics.IssLogger;
import com.amazon.retailsearch.metrics.RetailSearchDCMLogger;
import com.amazon.retailsearch.metrics.RetailSearchDCMLogger_MembersInjector;
import com.amazon.retailsearch.metrics.SearchMetricEvent;
import com.amazon.retailsearch.metrics.SearchMetricEvent_MembersInjector;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import com.amazon.retailsearch.metrics.impressions.AsinImpressionTracker;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import com.amazon.searchapp.retailsearch.client.SearchListener;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements RetailSearchComponent. The constructor is private, so instances come only from
 * Builder.build(), which builder() and create() both reach.
 */
public final class DaggerRetailSearchComponent implements RetailSearchComponent {
  /**
   * Lazy singleton for the user preference manager. Its factory takes provideContextProvider, so
   * initialize must assign this field after the context provider. It is passed to more injectors
   * than any provider except the action listener and the search data source.
   */
  private Provider<UserPreferenceManager> providUserPreferenceManagerProvider;

  /**
   * Lazy singleton loader context built from the context provider. It is also the input for
   * provideResourceProvider and for the ImageWrapper injector, so it must be assigned before both.
   */
  private Provider<LoaderContext> provideLoaderContextProvider;

  /**
   * Lazy singleton Context taken from the module. The factories for the platform, the user
   * preference manager, the loader context and the debug data store receive it. The call
   * interceptor, SRDS assets loader and latency manager injectors also read it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Lazy singleton resource provider whose factory receives the loader context provider. This sets
   * up a Context to LoaderContext to ResourceProvider chain that initialize has to assign in that
   * order.
   */
  private Provider<ResourceProvider> provideResourceProvider;

  /**
   * Lazy singleton data provider that needs only the module. Many product views, the initializer,
   * the suggestion provider and the latency manager injector read from it.
   */
  private Provider<IRetailSearchDataProvider> provideRetailSearchDataProvider;

  /**
   * Lazy singleton debug data store built from the context. The same instance reaches
   * SearchDebugView, RetailSearchInitializer, SearchCallInterceptor and SearchDebugDataHelper.
   */
  private Provider<SearchDebugDataStore> provideSearchDebugDataStoreProvider;

  /**
   * Lazy singleton weblab client that needs only the module. No injector in this class takes it,
   * so getWeblabClient is its only way out.
   */
  private Provider<WeblabClient> provideWeblabClientProvider;

  /**
   * Lazy singleton latency adaptive manager that needs only the module. It is passed to the
   * StackLayout, ListLayout and RetailSearchDCMLogger injectors and returned by
   * getLatencyAdaptiveManager.
   */
  private Provider<LatencyAdaptiveManager> provideLatencyAdaptiveManagerProvider;

  /**
   * Lazy singleton platform object built from the context. It reaches the search entry views, the
   * refinement and sort lists, the thumb switcher, the recycler view, the popup and the
   * UiInvocationHandler.
   */
  private Provider<RetailSearchAndroidPlatform> provideRetailSearchAndroidPlatformProvider;

  /**
   * Lazy singleton search data source that needs only the module. Refinement, layout, widget and
   * results views receive it, and getSearchDataSource returns it.
   */
  private Provider<SearchDataSource> provideSearchDataSourceProvider;

  /**
   * Lazy singleton metrics listener invoker. It goes to the DCM logger, AbstractResultsDisplay,
   * RetailSearchPage and ResultsDisplay, and to nothing else in this class besides its getter.
   */
  private Provider<SearchMetricsListenerInvoker> provideSearchMetricsListenerInvokerProvider;

  /**
   * Lazy singleton returned by getUserInteractionListener despite the ActionListener field name.
   * It is the most widely shared binding here: most widgets and product views receive it.
   */
  private Provider<UserInteractionListener> provideActionListenerProvider;

  /**
   * Each injector field below is assigned once in initialize or initialize2 and reused by every
   * call to the matching inject method. The injectors are handed provider fields rather than built
   * objects, so a service comes into existence only when a DoubleCheck wrapper first has get()
   * called on it.
   */
  private MembersInjector<GeneratorAdapter> generatorAdapterMembersInjector;

  private MembersInjector<SearchDebugView> searchDebugViewMembersInjector;

  private MembersInjector<RetailSearchInitializer> retailSearchInitializerMembersInjector;

  private MembersInjector<StyledSpannableString> styledSpannableStringMembersInjector;

  private MembersInjector<StyledTextView> styledTextViewMembersInjector;

  private MembersInjector<InlineActionsButton> inlineActionsButtonMembersInjector;

  private MembersInjector<QuantitySwitcherDialog> quantitySwitcherDialogMembersInjector;

  private MembersInjector<RetailSearchEditText> retailSearchEditTextMembersInjector;

  private MembersInjector<RefinementMenu> refinementMenuMembersInjector;

  private MembersInjector<RefinementsAdapter> refinementsAdapterMembersInjector;

  private MembersInjector<RefinementsListView> refinementsListViewMembersInjector;

  private MembersInjector<ResultsInfoBar> resultsInfoBarMembersInjector;

  private MembersInjector<ResultsInfoBarContentListener> resultsInfoBarContentListenerMembersInjector;

  private MembersInjector<ConsumableListProduct> consumableListProductMembersInjector;

  private MembersInjector<GalleryProduct> galleryProductMembersInjector;

  private MembersInjector<MultiViewToggle> multiViewToggleMembersInjector;

  private MembersInjector<ProductView> productViewMembersInjector;

  private MembersInjector<ProductViewModel> productViewModelMembersInjector;

  private MembersInjector<ViewToggle> viewToggleMembersInjector;

  private MembersInjector<ProductGestureListener> productGestureListenerMembersInjector;

  private MembersInjector<StackLayout> stackLayoutMembersInjector;

  private MembersInjector<VerticalStackView> verticalStackViewMembersInjector;

  private MembersInjector<CategoryCorrectedFooter> categoryCorrectedFooterMembersInjector;

  private MembersInjector<CategoryCorrectedView> categoryCorrectedViewMembersInjector;

  private MembersInjector<ErrorView> errorViewMembersInjector;

  private MembersInjector<FkmrHeader> fkmrHeaderMembersInjector;

  private MembersInjector<MixedCorrectionsView> mixedCorrectionsViewMembersInjector;

  private MembersInjector<NoResultsSetView> noResultsSetViewMembersInjector;

  private MembersInjector<RelatedSearchesView> relatedSearchesViewMembersInjector;

  private MembersInjector<SpellCorrectedFooter> spellCorrectedFooterMembersInjector;

  private MembersInjector<SpellCorrectedHeader> spellCorrectedHeaderMembersInjector;

  private MembersInjector<WordSplitterView> wordSplitterViewMembersInjector;

  private MembersInjector<RetailSearchDCMLogger> retailSearchDCMLoggerMembersInjector;

  private MembersInjector<SearchMetricEvent> searchMetricEventMembersInjector;

  private MembersInjector<SearchUserInteractionListener> searchUserInteractionListenerMembersInjector;

  private MembersInjector<RequestListener> requestListenerMembersInjector;

  private MembersInjector<BrandstripWidget> brandstripWidgetMembersInjector;

  private MembersInjector<ImageSparkleWidget> imageSparkleWidgetMembersInjector;

  private MembersInjector<SparkleWidget> sparkleWidgetMembersInjector;

  private MembersInjector<BestSeller> bestSellerMembersInjector;

  private MembersInjector<PrimeOptionsItemView> primeOptionsItemViewMembersInjector;

  private MembersInjector<ImageWrapper> imageWrapperMembersInjector;

  private MembersInjector<ThumbSwitcher> thumbSwitcherMembersInjector;

  private MembersInjector<NewerEditionAvailable> newerEditionAvailableMembersInjector;

  private MembersInjector<ForcedPrime> forcedPrimeMembersInjector;

  private MembersInjector<TwisterListView> twisterListViewMembersInjector;

  private MembersInjector<TwisterModel> twisterModelMembersInjector;

  private MembersInjector<AbstractResultsDisplay> abstractResultsDisplayMembersInjector;

  private MembersInjector<SearchResultView> searchResultViewMembersInjector;

  private MembersInjector<RetailSearchPage> retailSearchPageMembersInjector;

  private MembersInjector<SearchCallInterceptor> searchCallInterceptorMembersInjector;

  /**
   * The type argument limits this injector to UiInvocationHandler instances parameterized with
   * SearchListener, which matches the parameter of injectUiInvocationHandler.
   */
  private MembersInjector<UiInvocationHandler<SearchListener>> uiInvocationHandlerOfSearchListenerMembersInjector;

  private MembersInjector<SuggestionDataProvider> suggestionDataProviderMembersInjector;

  private MembersInjector<SRDSAssetsLoader> sRDSAssetsLoaderMembersInjector;

  private MembersInjector<SearchDebugDataHelper> searchDebugDataHelperMembersInjector;

  private MembersInjector<SRDSMetricsLoader> sRDSMetricsLoaderMembersInjector;

  /**
   * Injects members into a LatencyAdaptiveManager that a caller passes to
   * injectLatencyAdaptiveManager. It works apart from provideLatencyAdaptiveManagerProvider, whose
   * instance comes from the module factory.
   */
  private MembersInjector<LatencyAdaptiveManager> latencyAdaptiveManagerMembersInjector;

  private MembersInjector<DDMAdapter> dDMAdapterMembersInjector;

  private MembersInjector<SortListView> sortListViewMembersInjector;

  private MembersInjector<RetailSearchEntry> retailSearchEntryMembersInjector;

  private MembersInjector<ActionBarSearchEntry> actionBarSearchEntryMembersInjector;

  private MembersInjector<DigitalStoreViewToggle> digitalStoreViewToggleMembersInjector;

  private MembersInjector<MultiItemWidget> multiItemWidgetMembersInjector;

  private MembersInjector<SearchFeature> searchFeatureMembersInjector;

  private MembersInjector<ListLayout> listLayoutMembersInjector;

  private MembersInjector<SimsRecyclerAdapter> simsRecyclerAdapterMembersInjector;

  private MembersInjector<SimsRecyclerView> simsRecyclerViewMembersInjector;

  private MembersInjector<InlineImpulseView> inlineImpulseViewMembersInjector;

  private MembersInjector<InlineImpulseViewsController> inlineImpulseViewsControllerMembersInjector;

  private MembersInjector<NewerVersionAvailable> newerVersionAvailableMembersInjector;

  private MembersInjector<ConsumableGalleryProduct> consumableGalleryProductMembersInjector;

  private MembersInjector<TextSparkleWidget> textSparkleWidgetMembersInjector;

  private MembersInjector<NativeBadgeView> nativeBadgeViewMembersInjector;

  private MembersInjector<RetailSearchNativeBadgeView> retailSearchNativeBadgeViewMembersInjector;

  private MembersInjector<ListProduct> listProductMembersInjector;

  private MembersInjector<HeroListProduct> heroListProductMembersInjector;

  private MembersInjector<ResultsDisplay> resultsDisplayMembersInjector;

  private MembersInjector<ExternalWidgetView> externalWidgetViewMembersInjector;

  private MembersInjector<CategoryBrowsePopup> categoryBrowsePopupMembersInjector;

  private MembersInjector<AutomotiveStripeWidget> automotiveStripeWidgetMembersInjector;

  private MembersInjector<EUAutomotiveStripeWidget> eUAutomotiveStripeWidgetMembersInjector;

  private MembersInjector<AutomotiveDataPlatformStripeWidget> automotiveDataPlatformStripeWidgetMembersInjector;

  private MembersInjector<PromotedFilterView> promotedFilterViewMembersInjector;

  private MembersInjector<InlineRefinementFilter> inlineRefinementFilterMembersInjector;

  private MembersInjector<BrandShowcaseWidget> brandShowcaseWidgetMembersInjector;

  private MembersInjector<BrandShowcaseRecyclerViewAdapter> brandShowcaseRecyclerViewAdapterMembersInjector;

  private MembersInjector<MerchantSoldByInfo> merchantSoldByInfoMembersInjector;

  private MembersInjector<BuyItAgainWidget> buyItAgainWidgetMembersInjector;

  /**
   * This field and the three after it are assigned in initialize2, not initialize, so they stay
   * null until the constructor's second call has run.
   */
  private MembersInjector<SearchBottomSheetDialogWebFragment> searchBottomSheetDialogWebFragmentMembersInjector;

  private MembersInjector<PackardGlowWidget> packardGlowWidgetMembersInjector;

  private MembersInjector<BusinessPreferredProductsWidget> businessPreferredProductsWidgetMembersInjector;

  private MembersInjector<PantryInlineUpsellView> pantryInlineUpsellViewMembersInjector;

  /**
   * Order matters here. initialize assigns every provider, and initialize2 reads
   * provideActionListenerProvider and provideSearchDataSourceProvider. Swapping the two calls
   * would hand null providers to the last four injectors.
   */
  private DaggerRetailSearchComponent(Builder builder) {
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Starts a Builder with no module set. build() substitutes a default module when none was given.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component backed by a new RetailSearchInternalModule. Each call returns an
   * independent component with its own twelve singletons, so services from two create() calls are
   * never the same objects.
   */
  public static RetailSearchComponent create() {
    return builder().build();
  }

  /**
   * Assigns all twelve providers first, then every injector that consumes them. In the provider
   * block, each provider is assigned before any factory that takes it: context comes before
   * platform, user preferences, loader context and debug store, and loader context comes before
   * resource provider. Fields start as null, so moving a line above its dependency would pass null
   * into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes. The first get() calls the module factory, and every later
    // get() returns that same object. It locks, so concurrent first calls still end up with a
    // single instance. For example, two calls to getRetailSearchDataProvider return one object.
    this.provideRetailSearchDataProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideRetailSearchDataProviderFactory.create(
                builder.retailSearchInternalModule));

    // Needs only the module. Its consumers are the DCM logger, AbstractResultsDisplay,
    // RetailSearchPage and ResultsDisplay injectors further down.
    this.provideSearchMetricsListenerInvokerProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideSearchMetricsListenerInvokerFactory.create(
                builder.retailSearchInternalModule));

    // Root of the dependency chain. It has to stay above every line that passes
    // provideContextProvider into a factory or injector.
    this.provideContextProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideContextFactory.create(
                builder.retailSearchInternalModule));

    // Needs only the module. It is assigned here so every layout, refinement and widget injector
    // below sees a non-null provider.
    this.provideSearchDataSourceProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideSearchDataSourceFactory.create(
                builder.retailSearchInternalModule));

    // The action listener provider is read by most injectors in both initialize and initialize2,
    // so it has to be assigned in this first block.
    this.provideActionListenerProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideActionListenerFactory.create(
                builder.retailSearchInternalModule));

    // First factory that reads provideContextProvider, which is why the context provider is
    // assigned just above.
    this.provideRetailSearchAndroidPlatformProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideRetailSearchAndroidPlatformFactory.create(
                builder.retailSearchInternalModule, provideContextProvider));

    // Also built from the context. The misspelled field name providUserPreferenceManagerProvider
    // is the one every injector below refers to.
    this.providUserPreferenceManagerProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvidUserPreferenceManagerFactory.create(
                builder.retailSearchInternalModule, provideContextProvider));

    // Built from the context, and it must come before provideResourceProvider, which is built from
    // it.
    this.provideLoaderContextProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideLoaderContextFactory.create(
                builder.retailSearchInternalModule, provideContextProvider));

    // Takes provideLoaderContextProvider rather than the context directly, which completes the
    // Context to LoaderContext to ResourceProvider order.
    this.provideResourceProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideResourceProviderFactory.create(
                builder.retailSearchInternalModule, provideLoaderContextProvider));

    // Needs only the module and has no dependents in this class apart from getWeblabClient.
    this.provideWeblabClientProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideWeblabClientFactory.create(
                builder.retailSearchInternalModule));

    // The last provider that reads the context. The initializer, the debug view, the call
    // interceptor and the debug helper share it.
    this.provideSearchDebugDataStoreProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideSearchDebugDataStoreFactory.create(
                builder.retailSearchInternalModule, provideContextProvider));

    // Needs only the module. It must be assigned before the StackLayout, DCM logger and ListLayout
    // injectors, which take it.
    this.provideLatencyAdaptiveManagerProvider =
        DoubleCheck.provider(
            RetailSearchInternalModule_ProvideLatencyAdaptiveManagerFactory.create(
                builder.retailSearchInternalModule));

    // From here on, each injector is built from the providers above. None of these lines calls
    // get() on a provider, so building shared services is left to the first getter or injection
    // that needs them.
    this.generatorAdapterMembersInjector =
        GeneratorAdapter_MembersInjector.create(provideSearchDataSourceProvider);

    this.searchDebugViewMembersInjector =
        SearchDebugView_MembersInjector.create(provideSearchDebugDataStoreProvider);

    // The initializer receives three providers: the data provider, the search data source and the
    // debug data store.
    this.retailSearchInitializerMembersInjector =
        RetailSearchInitializer_MembersInjector.create(
            provideRetailSearchDataProvider,
            provideSearchDataSourceProvider,
            provideSearchDebugDataStoreProvider);

    // StyledSpannableString receives both the action listener and the data provider, even though
    // it is not a view.
    this.styledSpannableStringMembersInjector =
        StyledSpannableString_MembersInjector.create(
            provideActionListenerProvider, provideRetailSearchDataProvider);

    // The only text view injector here. It is built solely from the resource provider, so the
    // Context to LoaderContext to ResourceProvider chain has to be in place first.
    this.styledTextViewMembersInjector = StyledTextView_MembersInjector.create(provideResourceProvider);

    this.inlineActionsButtonMembersInjector =
        InlineActionsButton_MembersInjector.create(provideActionListenerProvider);

    this.quantitySwitcherDialogMembersInjector =
        QuantitySwitcherDialog_MembersInjector.create(provideActionListenerProvider);

    // The edit text receives only the platform provider, as the other search entry injectors do.
    this.retailSearchEditTextMembersInjector =
        RetailSearchEditText_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    this.refinementMenuMembersInjector =
        RefinementMenu_MembersInjector.create(provideSearchDataSourceProvider);

    this.refinementsAdapterMembersInjector =
        RefinementsAdapter_MembersInjector.create(providUserPreferenceManagerProvider);

    this.refinementsListViewMembersInjector =
        RefinementsListView_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    // The results info bar mixes user preferences with the data provider. The argument order must
    // follow the injector's create signature.
    this.resultsInfoBarMembersInjector =
        ResultsInfoBar_MembersInjector.create(
            providUserPreferenceManagerProvider, provideRetailSearchDataProvider);

    this.resultsInfoBarContentListenerMembersInjector =
        ResultsInfoBarContentListener_MembersInjector.create(
            provideSearchDataSourceProvider, provideActionListenerProvider);

    // Consumable list products receive three providers: the action listener, the data provider and
    // the user preference manager, in that order.
    this.consumableListProductMembersInjector =
        ConsumableListProduct_MembersInjector.create(
            provideActionListenerProvider,
            provideRetailSearchDataProvider,
            providUserPreferenceManagerProvider);

    this.galleryProductMembersInjector =
        GalleryProduct_MembersInjector.create(
            provideActionListenerProvider, provideRetailSearchDataProvider);

    this.multiViewToggleMembersInjector =
        MultiViewToggle_MembersInjector.create(providUserPreferenceManagerProvider);

    this.productViewMembersInjector =
        ProductView_MembersInjector.create(
            provideActionListenerProvider, provideRetailSearchDataProvider);

    this.productViewModelMembersInjector =
        ProductViewModel_MembersInjector.create(provideActionListenerProvider);

    this.viewToggleMembersInjector =
        ViewToggle_MembersInjector.create(providUserPreferenceManagerProvider);

    this.productGestureListenerMembersInjector =
        ProductGestureListener_MembersInjector.create(provideActionListenerProvider);

    // StackLayout is one of only three injectors that take the latency adaptive manager, alongside
    // the DCM logger and ListLayout.
    this.stackLayoutMembersInjector =
        StackLayout_MembersInjector.create(
            provideSearchDataSourceProvider,
            provideActionListenerProvider,
            provideLatencyAdaptiveManagerProvider);

    // VerticalStackView gets StackLayout's first two providers but not the latency manager.
    this.verticalStackViewMembersInjector =
        VerticalStackView_MembersInjector.create(
            provideSearchDataSourceProvider, provideActionListenerProvider);

    this.categoryCorrectedFooterMembersInjector =
        CategoryCorrectedFooter_MembersInjector.create(providUserPreferenceManagerProvider);

    this.categoryCorrectedViewMembersInjector =
        CategoryCorrectedView_MembersInjector.create(providUserPreferenceManagerProvider);

    this.errorViewMembersInjector = ErrorView_MembersInjector.create(provideActionListenerProvider);

    this.fkmrHeaderMembersInjector =
        FkmrHeader_MembersInjector.create(
            provideActionListenerProvider, providUserPreferenceManagerProvider);

    this.mixedCorrectionsViewMembersInjector =
        MixedCorrectionsView_MembersInjector.create(
            provideActionListenerProvider, providUserPreferenceManagerProvider);

    this.noResultsSetViewMembersInjector =
        NoResultsSetView_MembersInjector.create(
            providUserPreferenceManagerProvider, provideActionListenerProvider);

    this.relatedSearchesViewMembersInjector =
        RelatedSearchesView_MembersInjector.create(provideActionListenerProvider);

    this.spellCorrectedFooterMembersInjector =
        SpellCorrectedFooter_MembersInjector.create(providUserPreferenceManagerProvider);

    this.spellCorrectedHeaderMembersInjector =
        SpellCorrectedHeader_MembersInjector.create(providUserPreferenceManagerProvider);

    this.wordSplitterViewMembersInjector =
        WordSplitterView_MembersInjector.create(providUserPreferenceManagerProvider);

    // The DCM logger combines the metrics invoker, the latency manager and the search data source.
    // It is the only logger here that receives anything, because IssLogger, SearchLog and
    // AsinImpressionTracker go through no-op injectors.
    this.retailSearchDCMLoggerMembersInjector =
        RetailSearchDCMLogger_MembersInjector.create(
            provideSearchMetricsListenerInvokerProvider,
            provideLatencyAdaptiveManagerProvider,
            provideSearchDataSourceProvider);

    this.searchMetricEventMembersInjector =
        SearchMetricEvent_MembersInjector.create(providUserPreferenceManagerProvider);

    this.searchUserInteractionListenerMembersInjector =
        SearchUserInteractionListener_MembersInjector.create(
            provideSearchDataSourceProvider, providUserPreferenceManagerProvider);

    this.requestListenerMembersInjector =
        RequestListener_MembersInjector.create(provideRetailSearchDataProvider);

    this.brandstripWidgetMembersInjector =
        BrandstripWidget_MembersInjector.create(provideActionListenerProvider);

    this.imageSparkleWidgetMembersInjector =
        ImageSparkleWidget_MembersInjector.create(provideActionListenerProvider);

    this.sparkleWidgetMembersInjector =
        SparkleWidget_MembersInjector.create(
            providUserPreferenceManagerProvider, provideActionListenerProvider);

    this.bestSellerMembersInjector =
        BestSeller_MembersInjector.create(provideRetailSearchDataProvider);

    this.primeOptionsItemViewMembersInjector =
        PrimeOptionsItemView_MembersInjector.create(provideActionListenerProvider);

    // ImageWrapper reads the loader context directly, not the resource provider built on top of
    // it, together with the search data source.
    this.imageWrapperMembersInjector =
        ImageWrapper_MembersInjector.create(
            provideLoaderContextProvider, provideSearchDataSourceProvider);

    this.thumbSwitcherMembersInjector =
        ThumbSwitcher_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    this.newerEditionAvailableMembersInjector =
        NewerEditionAvailable_MembersInjector.create(provideActionListenerProvider);

    this.forcedPrimeMembersInjector = ForcedPrime_MembersInjector.create(provideActionListenerProvider);

    this.twisterListViewMembersInjector =
        TwisterListView_MembersInjector.create(provideActionListenerProvider);

    this.twisterModelMembersInjector =
        TwisterModel_MembersInjector.create(provideRetailSearchDataProvider);

    // AbstractResultsDisplay and RetailSearchPage receive the same three providers in the same
    // order: the action listener, the metrics invoker and the search data source.
    this.abstractResultsDisplayMembersInjector =
        AbstractResultsDisplay_MembersInjector.create(
            provideActionListenerProvider,
            provideSearchMetricsListenerInvokerProvider,
            provideSearchDataSourceProvider);

    // SearchResultView takes four providers, including the resource provider. It is one of three
    // injectors with four inputs, with ListLayout and HeroListProduct.
    this.searchResultViewMembersInjector =
        SearchResultView_MembersInjector.create(
            provideSearchDataSourceProvider,
            providUserPreferenceManagerProvider,
            provideResourceProvider,
            provideRetailSearchDataProvider);

    // Same inputs as AbstractResultsDisplay above, so a page and a results display injected by one
    // component share the same listener, invoker and data source.
    this.retailSearchPageMembersInjector =
        RetailSearchPage_MembersInjector.create(
            provideActionListenerProvider,
            provideSearchMetricsListenerInvokerProvider,
            provideSearchDataSourceProvider);

    // The call interceptor is the only injector built from user preferences, the context and the
    // debug data store together.
    this.searchCallInterceptorMembersInjector =
        SearchCallInterceptor_MembersInjector.create(
            providUserPreferenceManagerProvider,
            provideContextProvider,
            provideSearchDebugDataStoreProvider);

    // The field's generic type ties this injector to UiInvocationHandler of SearchListener. It
    // receives only the platform provider.
    this.uiInvocationHandlerOfSearchListenerMembersInjector =
        UiInvocationHandler_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    this.suggestionDataProviderMembersInjector =
        SuggestionDataProvider_MembersInjector.create(provideRetailSearchDataProvider);

    // The SRDS assets loader receives the resource provider and the raw context. The SRDS metrics
    // loader below receives only the resource provider.
    this.sRDSAssetsLoaderMembersInjector =
        SRDSAssetsLoader_MembersInjector.create(provideResourceProvider, provideContextProvider);

    this.searchDebugDataHelperMembersInjector =
        SearchDebugDataHelper_MembersInjector.create(provideSearchDebugDataStoreProvider);

    this.sRDSMetricsLoaderMembersInjector =
        SRDSMetricsLoader_MembersInjector.create(provideResourceProvider);

    // This injector serves objects passed to injectLatencyAdaptiveManager. It feeds them the data
    // provider and the context.
    this.latencyAdaptiveManagerMembersInjector =
        LatencyAdaptiveManager_MembersInjector.create(
            provideRetailSearchDataProvider, provideContextProvider);

    this.dDMAdapterMembersInjector =
        DDMAdapter_MembersInjector.create(
            provideSearchDataSourceProvider, provideRetailSearchAndroidPlatformProvider);

    // SortListView receives three providers, while SortAdapter in the same package goes through a
    // no-op injector.
    this.sortListViewMembersInjector =
        SortListView_MembersInjector.create(
            provideSearchDataSourceProvider,
            provideRetailSearchAndroidPlatformProvider,
            provideRetailSearchDataProvider);

    this.retailSearchEntryMembersInjector =
        RetailSearchEntry_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    this.actionBarSearchEntryMembersInjector =
        ActionBarSearchEntry_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    this.digitalStoreViewToggleMembersInjector =
        DigitalStoreViewToggle_MembersInjector.create(providUserPreferenceManagerProvider);

    this.multiItemWidgetMembersInjector =
        MultiItemWidget_MembersInjector.create(provideActionListenerProvider);

    this.searchFeatureMembersInjector =
        SearchFeature_MembersInjector.create(provideSearchDataSourceProvider);

    // ListLayout has StackLayout's three inputs plus the user preference manager as a fourth.
    this.listLayoutMembersInjector =
        ListLayout_MembersInjector.create(
            provideSearchDataSourceProvider,
            provideActionListenerProvider,
            provideLatencyAdaptiveManagerProvider,
            providUserPreferenceManagerProvider);

    this.simsRecyclerAdapterMembersInjector =
        SimsRecyclerAdapter_MembersInjector.create(provideActionListenerProvider);

    this.simsRecyclerViewMembersInjector =
        SimsRecyclerView_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    // The inline impulse view receives the action listener, the platform and user preferences. Its
    // controller below receives only the platform.
    this.inlineImpulseViewMembersInjector =
        InlineImpulseView_MembersInjector.create(
            provideActionListenerProvider,
            provideRetailSearchAndroidPlatformProvider,
            providUserPreferenceManagerProvider);

    this.inlineImpulseViewsControllerMembersInjector =
        InlineImpulseViewsController_MembersInjector.create(
            provideRetailSearchAndroidPlatformProvider);

    this.newerVersionAvailableMembersInjector =
        NewerVersionAvailable_MembersInjector.create(provideActionListenerProvider);

    this.consumableGalleryProductMembersInjector =
        ConsumableGalleryProduct_MembersInjector.create(
            provideActionListenerProvider, provideRetailSearchDataProvider);

    this.textSparkleWidgetMembersInjector =
        TextSparkleWidget_MembersInjector.create(provideActionListenerProvider);

    this.nativeBadgeViewMembersInjector =
        NativeBadgeView_MembersInjector.create(provideActionListenerProvider);

    this.retailSearchNativeBadgeViewMembersInjector =
        RetailSearchNativeBadgeView_MembersInjector.create(provideActionListenerProvider);

    this.listProductMembersInjector =
        ListProduct_MembersInjector.create(
            provideActionListenerProvider,
            provideRetailSearchDataProvider,
            providUserPreferenceManagerProvider);

    // HeroListProduct takes ListProduct's three providers plus the search data source as a fourth.
    this.heroListProductMembersInjector =
        HeroListProduct_MembersInjector.create(
            provideActionListenerProvider,
            provideRetailSearchDataProvider,
            providUserPreferenceManagerProvider,
            provideSearchDataSourceProvider);

    // ResultsDisplay takes the action listener and metrics invoker but not the search data source
    // that AbstractResultsDisplay also receives.
    this.resultsDisplayMembersInjector =
        ResultsDisplay_MembersInjector.create(
            provideActionListenerProvider, provideSearchMetricsListenerInvokerProvider);

    this.externalWidgetViewMembersInjector =
        ExternalWidgetView_MembersInjector.create(provideSearchDataSourceProvider);

    this.categoryBrowsePopupMembersInjector =
        CategoryBrowsePopup_MembersInjector.create(provideRetailSearchAndroidPlatformProvider);

    // This stripe widget and the two after it are built from identical inputs: the action listener
    // and the search data source.
    this.automotiveStripeWidgetMembersInjector =
        AutomotiveStripeWidget_MembersInjector.create(
            provideActionListenerProvider, provideSearchDataSourceProvider);

    this.eUAutomotiveStripeWidgetMembersInjector =
        EUAutomotiveStripeWidget_MembersInjector.create(
            provideActionListenerProvider, provideSearchDataSourceProvider);

    this.automotiveDataPlatformStripeWidgetMembersInjector =
        AutomotiveDataPlatformStripeWidget_MembersInjector.create(
            provideActionListenerProvider, provideSearchDataSourceProvider);

    this.promotedFilterViewMembersInjector =
        PromotedFilterView_MembersInjector.create(providUserPreferenceManagerProvider);

    this.inlineRefinementFilterMembersInjector =
        InlineRefinementFilter_MembersInjector.create(
            providUserPreferenceManagerProvider, provideActionListenerProvider);

    this.brandShowcaseWidgetMembersInjector =
        BrandShowcaseWidget_MembersInjector.create(provideActionListenerProvider);

    this.brandShowcaseRecyclerViewAdapterMembersInjector =
        BrandShowcaseRecyclerViewAdapter_MembersInjector.create(
            provideActionListenerProvider, providUserPreferenceManagerProvider);

    this.merchantSoldByInfoMembersInjector =
        MerchantSoldByInfo_MembersInjector.create(provideActionListenerProvider);

    // Last injector in initialize. The remaining four are assigned in initialize2.
    this.buyItAgainWidgetMembersInjector =
        BuyItAgainWidget_MembersInjector.create(
            provideActionListenerProvider, provideRetailSearchDataProvider);
  }

  /**
   * Completes the injector fields. It only reads providers assigned in initialize, so the
   * constructor must call it second.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // Reads provideActionListenerProvider, which is non-null here only because initialize has
    // already run.
    this.searchBottomSheetDialogWebFragmentMembersInjector =
        SearchBottomSheetDialogWebFragment_MembersInjector.create(provideActionListenerProvider);

    // The only initialize2 injector that reads the search data source. The other three read the
    // action listener.
    this.packardGlowWidgetMembersInjector =
        PackardGlowWidget_MembersInjector.create(provideSearchDataSourceProvider);

    this.businessPreferredProductsWidgetMembersInjector =
        BusinessPreferredProductsWidget_MembersInjector.create(provideActionListenerProvider);

    this.pantryInlineUpsellViewMembersInjector =
        PantryInlineUpsellView_MembersInjector.create(provideActionListenerProvider);
  }

  /**
   * Returns the memoized data provider. The first get() anywhere, whether from here or during an
   * injection, builds it, and later calls return the same object.
   */
  @Override
  public IRetailSearchDataProvider getRetailSearchDataProvider() {
    return provideRetailSearchDataProvider.get();
  }

  /**
   * Returns the same invoker instance that the DCM logger, AbstractResultsDisplay,
   * RetailSearchPage and ResultsDisplay are injected from.
   */
  @Override
  public SearchMetricsListenerInvoker getSearchMetricsListenerInvoker() {
    return provideSearchMetricsListenerInvokerProvider.get();
  }

  /**
   * Returns the module's context through its DoubleCheck wrapper, so repeated calls give one
   * object for the component's lifetime.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  /**
   * Returns the shared search data source, the instance the refinement, layout and widget
   * injectors draw on.
   */
  @Override
  public SearchDataSource getSearchDataSource() {
    return provideSearchDataSourceProvider.get();
  }

  /**
   * Backed by provideActionListenerProvider. The listener returned here is the one the
   * action-listener injectors use.
   */
  @Override
  public UserInteractionListener getUserInteractionListener() {
    return provideActionListenerProvider.get();
  }

  /**
   * Returns the shared platform object whose factory was given the context provider.
   */
  @Override
  public RetailSearchAndroidPlatform getRetailSearchAndroidPlatform() {
    return provideRetailSearchAndroidPlatformProvider.get();
  }

  /**
   * Returns the user preference manager through the field named
   * providUserPreferenceManagerProvider.
   */
  @Override
  public UserPreferenceManager getUserPreferenceManager() {
    return providUserPreferenceManagerProvider.get();
  }

  /**
   * Returns the loader context that both the resource provider factory and the ImageWrapper
   * injector were built from.
   */
  @Override
  public LoaderContext getLoaderContext() {
    return provideLoaderContextProvider.get();
  }

  /**
   * Returns the memoized resource provider at the end of the Context to LoaderContext to
   * ResourceProvider chain.
   */
  @Override
  public ResourceProvider getResourceProvider() {
    return provideResourceProvider.get();
  }

  /**
   * The only path by which the weblab client leaves this component, since no injector receives it.
   */
  @Override
  public WeblabClient getWeblabClient() {
    return provideWeblabClientProvider.get();
  }

  /**
   * Returns the debug data store shared with the debug view, the initializer, the call interceptor
   * and the debug helper.
   */
  @Override
  public SearchDebugDataStore getSearchDebugDataStore() {
    return provideSearchDebugDataStoreProvider.get();
  }

  /**
   * Returns the module-provided latency manager. It is a different route from
   * injectLatencyAdaptiveManager, which fills an instance the caller supplies.
   */
  @Override
  public LatencyAdaptiveManager getLatencyAdaptiveManager() {
    return provideLatencyAdaptiveManagerProvider.get();
  }

  /**
   * Reuses the cached injector, which reads only the search data source.
   */
  @Override
  public void injectGeneratorAdapter(GeneratorAdapter generatorAdapter) {
    generatorAdapterMembersInjector.injectMembers(generatorAdapter);
  }

  /**
   * Feeds the debug view from the shared debug data store.
   */
  @Override
  public void injectSearchDebugView(SearchDebugView searchDebugView) {
    searchDebugViewMembersInjector.injectMembers(searchDebugView);
  }

  /**
   * Unlike most inject methods, this builds a new injector on every call. Its provider is a lambda
   * that repeats the ShopKitProvider service lookup on each get() instead of memoizing it. The
   * lookup result is wrapped by OptionalService.ofNullable, so the provider yields an
   * OptionalService rather than the raw service.
   */
  @Override
  public void injectSsnapPrefetchingManager(com.amazon.retailsearch.ssnap.SsnapPrefetchingManager ssnapPrefetchingManager) {
    com.amazon.retailsearch.ssnap.SsnapPrefetchingManager_MembersInjector.create(
        () -> com.amazon.shopkit.runtime.OptionalService.ofNullable(
            com.amazon.platform.service.ShopKitProvider.getServiceOrNull(com.amazon.mobile.ssnap.api.SsnapService.class)))
        .injectMembers(ssnapPrefetchingManager);
  }

  /**
   * Creates a fresh injector per call instead of caching one in a field. The widget still receives
   * the shared action listener, because the injector is built from the same provider field.
   */
  @Override
  public void injectFederatedStripWidget(com.amazon.retailsearch.android.ui.results.layout.widget.FederatedStripWidget federatedStripWidget) {
    com.amazon.retailsearch.android.ui.results.layout.widget.FederatedStripWidget_MembersInjector.create(provideActionListenerProvider)
        .injectMembers(federatedStripWidget);
  }

  /**
   * Same per-call pattern as injectFederatedStripWidget, with the shared action listener as the
   * only input.
   */
  @Override
  public void injectPeekabooFilterWidget(com.amazon.retailsearch.android.ui.results.layout.widget.PeekabooFilterWidget peekabooFilterWidget) {
    com.amazon.retailsearch.android.ui.results.layout.widget.PeekabooFilterWidget_MembersInjector.create(provideActionListenerProvider)
        .injectMembers(peekabooFilterWidget);
  }

  /**
   * Fills the initializer from the data provider, the search data source and the debug data store.
   */
  @Override
  public void injectRetailSearchInitializer(RetailSearchInitializer retailSearchInitializer) {
    retailSearchInitializerMembersInjector.injectMembers(retailSearchInitializer);
  }

  /**
   * Supplies the action listener and the data provider.
   */
  @Override
  public void injectStyledSpannableString(StyledSpannableString styledSpannableString) {
    styledSpannableStringMembersInjector.injectMembers(styledSpannableString);
  }

  /**
   * Supplies only the resource provider. The first use of that provider builds it from the loader
   * context provider.
   */
  @Override
  public void injectStyledTextView(StyledTextView styledTextView) {
    styledTextViewMembersInjector.injectMembers(styledTextView);
  }

  /**
   * Supplies the shared action listener.
   */
  @Override
  public void injectInlineActionsButton(InlineActionsButton inlineActionsButton) {
    inlineActionsButtonMembersInjector.injectMembers(inlineActionsButton);
  }

  /**
   * Supplies the shared action listener.
   */
  @Override
  public void injectQuantitySwitcherDialog(QuantitySwitcherDialog quantitySwitcherDialog) {
    quantitySwitcherDialogMembersInjector.injectMembers(quantitySwitcherDialog);
  }

  /**
   * The no-op injector leaves the builder untouched, so this call has no effect and
   * ActionViewBuilder receives none of the shared services.
   */
  @Override
  public void injectActionViewBuilder(ActionViewBuilder actionViewBuilder) {
    MembersInjectors.<ActionViewBuilder>noOp().injectMembers(actionViewBuilder);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectRetailSearchEditText(RetailSearchEditText retailSearchEditText) {
    retailSearchEditTextMembersInjector.injectMembers(retailSearchEditText);
  }

  /**
   * Supplies the search data source.
   */
  @Override
  public void injectRefinementMenu(RefinementMenu refinementMenu) {
    refinementMenuMembersInjector.injectMembers(refinementMenu);
  }

  /**
   * Supplies the user preference manager.
   */
  @Override
  public void injectRefinementsAdapter(RefinementsAdapter refinementsAdapter) {
    refinementsAdapterMembersInjector.injectMembers(refinementsAdapter);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectRefinementsListView(RefinementsListView refinementsListView) {
    refinementsListViewMembersInjector.injectMembers(refinementsListView);
  }

  /**
   * Supplies user preferences and the data provider.
   */
  @Override
  public void injectResultsInfoBar(ResultsInfoBar resultsInfoBar) {
    resultsInfoBarMembersInjector.injectMembers(resultsInfoBar);
  }

  /**
   * Supplies the search data source and the action listener.
   */
  @Override
  public void injectResultsInfoBarContentListener(ResultsInfoBarContentListener resultsInfoBarContentListener) {
    resultsInfoBarContentListenerMembersInjector.injectMembers(resultsInfoBarContentListener);
  }

  /**
   * Supplies the action listener, the data provider and user preferences, the same three providers
   * ListProduct receives.
   */
  @Override
  public void injectConsumableListProduct(ConsumableListProduct consumableListProduct) {
    consumableListProductMembersInjector.injectMembers(consumableListProduct);
  }

  /**
   * Supplies the action listener and the data provider.
   */
  @Override
  public void injectGalleryProduct(GalleryProduct galleryProduct) {
    galleryProductMembersInjector.injectMembers(galleryProduct);
  }

  /**
   * Supplies user preferences, as ViewToggle does. DigitalStoreViewToggle takes the same single
   * input.
   */
  @Override
  public void injectMultiViewToggle(MultiViewToggle multiViewToggle) {
    multiViewToggleMembersInjector.injectMembers(multiViewToggle);
  }

  /**
   * Supplies the action listener and the data provider.
   */
  @Override
  public void injectProductView(ProductView productView) {
    productViewMembersInjector.injectMembers(productView);
  }

  /**
   * Supplies only the action listener, unlike ProductView, which also gets the data provider.
   */
  @Override
  public void injectProductViewModel(ProductViewModel productViewModel) {
    productViewModelMembersInjector.injectMembers(productViewModel);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectViewToggle(ViewToggle viewToggle) {
    viewToggleMembersInjector.injectMembers(viewToggle);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectProductGestureListener(ProductGestureListener productGestureListener) {
    productGestureListenerMembersInjector.injectMembers(productGestureListener);
  }

  /**
   * Supplies the search data source, the action listener and the latency adaptive manager.
   */
  @Override
  public void injectStackLayout(StackLayout stackLayout) {
    stackLayoutMembersInjector.injectMembers(stackLayout);
  }

  /**
   * Supplies the search data source and the action listener.
   */
  @Override
  public void injectVerticalStackView(VerticalStackView verticalStackView) {
    verticalStackViewMembersInjector.injectMembers(verticalStackView);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectCategoryCorrectedFooter(CategoryCorrectedFooter categoryCorrectedFooter) {
    categoryCorrectedFooterMembersInjector.injectMembers(categoryCorrectedFooter);
  }

  /**
   * Supplies user preferences, like the footer.
   */
  @Override
  public void injectCategoryCorrectedView(CategoryCorrectedView categoryCorrectedView) {
    categoryCorrectedViewMembersInjector.injectMembers(categoryCorrectedView);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectErrorView(ErrorView errorView) {
    errorViewMembersInjector.injectMembers(errorView);
  }

  /**
   * Supplies the action listener and user preferences.
   */
  @Override
  public void injectFkmrHeader(FkmrHeader fkmrHeader) {
    fkmrHeaderMembersInjector.injectMembers(fkmrHeader);
  }

  /**
   * Supplies the action listener and user preferences.
   */
  @Override
  public void injectMixedCorrectionsView(MixedCorrectionsView mixedCorrectionsView) {
    mixedCorrectionsViewMembersInjector.injectMembers(mixedCorrectionsView);
  }

  /**
   * Supplies user preferences and the action listener.
   */
  @Override
  public void injectNoResultsSetView(NoResultsSetView noResultsSetView) {
    noResultsSetViewMembersInjector.injectMembers(noResultsSetView);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectRelatedSearchesView(RelatedSearchesView relatedSearchesView) {
    relatedSearchesViewMembersInjector.injectMembers(relatedSearchesView);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectSpellCorrectedFooter(SpellCorrectedFooter spellCorrectedFooter) {
    spellCorrectedFooterMembersInjector.injectMembers(spellCorrectedFooter);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectSpellCorrectedHeader(SpellCorrectedHeader spellCorrectedHeader) {
    spellCorrectedHeaderMembersInjector.injectMembers(spellCorrectedHeader);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectWordSplitterView(WordSplitterView wordSplitterView) {
    wordSplitterViewMembersInjector.injectMembers(wordSplitterView);
  }

  /**
   * No-op: the tracker is left as passed in and gets nothing from this component.
   */
  @Override
  public void injectAsinImpressionTracker(AsinImpressionTracker asinImpressionTracker) {
    MembersInjectors.<AsinImpressionTracker>noOp().injectMembers(asinImpressionTracker);
  }

  /**
   * No-op: IssLogger receives no shared services.
   */
  @Override
  public void injectIssLogger(IssLogger issLogger) {
    MembersInjectors.<IssLogger>noOp().injectMembers(issLogger);
  }

  /**
   * Supplies the metrics invoker, the latency manager and the search data source.
   */
  @Override
  public void injectRetailSearchDCMLogger(RetailSearchDCMLogger retailSearchDCMLogger) {
    retailSearchDCMLoggerMembersInjector.injectMembers(retailSearchDCMLogger);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectSearchMetricEvent(SearchMetricEvent searchMetricEvent) {
    searchMetricEventMembersInjector.injectMembers(searchMetricEvent);
  }

  /**
   * No-op, and the parameter named retailSearchLogger is a SearchLog.
   */
  @Override
  public void injectRetailSearchLogger(SearchLog retailSearchLogger) {
    MembersInjectors.<SearchLog>noOp().injectMembers(retailSearchLogger);
  }

  /**
   * No-op. The shared data source returned by getSearchDataSource comes from the module factory,
   * not from this method, so calling this changes nothing.
   */
  @Override
  public void injectSearchDataSource(SearchDataSource searchDataSource) {
    MembersInjectors.<SearchDataSource>noOp().injectMembers(searchDataSource);
  }

  /**
   * Supplies the search data source and user preferences.
   */
  @Override
  public void injectSearchUserInteractionListener(SearchUserInteractionListener searchUserInteractionListener) {
    searchUserInteractionListenerMembersInjector.injectMembers(searchUserInteractionListener);
  }

  /**
   * Supplies the data provider.
   */
  @Override
  public void injectRequestListener(RequestListener requestListener) {
    requestListenerMembersInjector.injectMembers(requestListener);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectBrandstripWidget(BrandstripWidget brandstripWidget) {
    brandstripWidgetMembersInjector.injectMembers(brandstripWidget);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectImageSparkleWidget(ImageSparkleWidget imageSparkleWidget) {
    imageSparkleWidgetMembersInjector.injectMembers(imageSparkleWidget);
  }

  /**
   * Supplies user preferences and the action listener, while the image and text sparkle widgets
   * get only the listener.
   */
  @Override
  public void injectSparkleWidget(SparkleWidget sparkleWidget) {
    sparkleWidgetMembersInjector.injectMembers(sparkleWidget);
  }

  /**
   * Supplies the data provider.
   */
  @Override
  public void injectBestSeller(BestSeller bestSeller) {
    bestSellerMembersInjector.injectMembers(bestSeller);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectPrimeOptionsItemView(PrimeOptionsItemView primeOptionsItemView) {
    primeOptionsItemViewMembersInjector.injectMembers(primeOptionsItemView);
  }

  /**
   * Supplies the loader context and the search data source.
   */
  @Override
  public void injectImageWrapper(ImageWrapper imageWrapper) {
    imageWrapperMembersInjector.injectMembers(imageWrapper);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectThumbSwitcher(ThumbSwitcher thumbSwitcher) {
    thumbSwitcherMembersInjector.injectMembers(thumbSwitcher);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectNewerEditionAvailable(NewerEditionAvailable newerEditionAvailable) {
    newerEditionAvailableMembersInjector.injectMembers(newerEditionAvailable);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectForcedPrime(ForcedPrime forcedPrime) {
    forcedPrimeMembersInjector.injectMembers(forcedPrime);
  }

  /**
   * Takes a Price despite the method name, and uses a no-op injector, so the object is unchanged.
   */
  @Override
  public void injectPrime(Price price) {
    MembersInjectors.<Price>noOp().injectMembers(price);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectTwisterListView(TwisterListView twisterListView) {
    twisterListViewMembersInjector.injectMembers(twisterListView);
  }

  /**
   * Supplies the data provider.
   */
  @Override
  public void injectTwisterModel(TwisterModel twisterModel) {
    twisterModelMembersInjector.injectMembers(twisterModel);
  }

  /**
   * Supplies the action listener, the metrics invoker and the search data source.
   */
  @Override
  public void injectAbstractResultsDisplay(AbstractResultsDisplay abstractResultsDisplay) {
    abstractResultsDisplayMembersInjector.injectMembers(abstractResultsDisplay);
  }

  /**
   * Supplies the search data source, user preferences, the resource provider and the data
   * provider.
   */
  @Override
  public void injectSearchResultView(SearchResultView searchResultView) {
    searchResultViewMembersInjector.injectMembers(searchResultView);
  }

  /**
   * Supplies the same three providers as injectAbstractResultsDisplay.
   */
  @Override
  public void injectRetailSearchPage(RetailSearchPage retailSearchPage) {
    retailSearchPageMembersInjector.injectMembers(retailSearchPage);
  }

  /**
   * No-op: the factory gets no shared services.
   */
  @Override
  public void injectAndroidWebClientFactory(AndroidWebClientFactory androidWebClientFactory) {
    MembersInjectors.<AndroidWebClientFactory>noOp().injectMembers(androidWebClientFactory);
  }

  /**
   * Supplies user preferences, the context and the debug data store.
   */
  @Override
  public void injectSearchCallInterceptor(SearchCallInterceptor searchCallInterceptor) {
    searchCallInterceptorMembersInjector.injectMembers(searchCallInterceptor);
  }

  /**
   * Supplies the platform object to a SearchListener-typed handler.
   */
  @Override
  public void injectUiInvocationHandler(UiInvocationHandler<SearchListener> uiInvocationHandler) {
    uiInvocationHandlerOfSearchListenerMembersInjector.injectMembers(uiInvocationHandler);
  }

  /**
   * No-op: the loader is left as passed in.
   */
  @Override
  public void injectPersonalizedSuggestionLoader(PersonalizedSuggestionLoader personalizedSuggestionLoader) {
    MembersInjectors.<PersonalizedSuggestionLoader>noOp().injectMembers(personalizedSuggestionLoader);
  }

  /**
   * Supplies the data provider.
   */
  @Override
  public void injectSuggestionDataProvider(SuggestionDataProvider suggestionDataProvider) {
    suggestionDataProviderMembersInjector.injectMembers(suggestionDataProvider);
  }

  /**
   * Supplies the resource provider and the context.
   */
  @Override
  public void injectSRDSAssetsLoader(SRDSAssetsLoader sRDSAssetsLoader) {
    sRDSAssetsLoaderMembersInjector.injectMembers(sRDSAssetsLoader);
  }

  /**
   * Supplies the debug data store.
   */
  @Override
  public void injectSearchDebugDataHelper(SearchDebugDataHelper searchDebugDataHelper) {
    searchDebugDataHelperMembersInjector.injectMembers(searchDebugDataHelper);
  }

  /**
   * Supplies only the resource provider.
   */
  @Override
  public void injectSRDSMetricsLoader(SRDSMetricsLoader sRDSMetricsLoader) {
    sRDSMetricsLoaderMembersInjector.injectMembers(sRDSMetricsLoader);
  }

  /**
   * Fills a caller-built LatencyAdaptiveManager from the data provider and the context. The
   * component's own instance comes from provideLatencyAdaptiveManagerProvider instead.
   */
  @Override
  public void injectLatencyAdaptiveManager(LatencyAdaptiveManager latencyAdaptiveManager) {
    latencyAdaptiveManagerMembersInjector.injectMembers(latencyAdaptiveManager);
  }

  /**
   * Supplies the search data source and the platform object.
   */
  @Override
  public void injectDDMAdapter(DDMAdapter dDMAdapter) {
    dDMAdapterMembersInjector.injectMembers(dDMAdapter);
  }

  /**
   * No-op, like the sort, department and filter item adapters below. None of these four adapters
   * gets anything from this component.
   */
  @Override
  public void injectFilterAdapter(FilterAdapter filterAdapter) {
    MembersInjectors.<FilterAdapter>noOp().injectMembers(filterAdapter);
  }

  /**
   * No-op, although SortListView is injected with three providers.
   */
  @Override
  public void injectSortAdapter(SortAdapter sortAdapter) {
    MembersInjectors.<SortAdapter>noOp().injectMembers(sortAdapter);
  }

  /**
   * No-op.
   */
  @Override
  public void injectDepartmentAdapter(DepartmentAdapter departmentAdapter) {
    MembersInjectors.<DepartmentAdapter>noOp().injectMembers(departmentAdapter);
  }

  /**
   * No-op.
   */
  @Override
  public void injectFilterItemAdapter(FilterItemAdapter filterItemAdapter) {
    MembersInjectors.<FilterItemAdapter>noOp().injectMembers(filterItemAdapter);
  }

  /**
   * Supplies the search data source, the platform and the data provider.
   */
  @Override
  public void injectSortListView(SortListView sortListView) {
    sortListViewMembersInjector.injectMembers(sortListView);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectRetailSearchEntry(RetailSearchEntry retailSearchEntry) {
    retailSearchEntryMembersInjector.injectMembers(retailSearchEntry);
  }

  /**
   * No-op.
   */
  @Override
  public void injectIssFilter(IssFilter issFilter) {
    MembersInjectors.<IssFilter>noOp().injectMembers(issFilter);
  }

  /**
   * No-op.
   */
  @Override
  public void injectSearchBoxTextWatcher(SearchBoxTextWatcher searchBoxTextWatcher) {
    MembersInjectors.<SearchBoxTextWatcher>noOp().injectMembers(searchBoxTextWatcher);
  }

  /**
   * No-op.
   */
  @Override
  public void injectGeneralIssComponent(GeneralIssComponent generalIssComponent) {
    MembersInjectors.<GeneralIssComponent>noOp().injectMembers(generalIssComponent);
  }

  /**
   * Supplies the platform object, as RetailSearchEntry does.
   */
  @Override
  public void injectActionBarSearchEntry(ActionBarSearchEntry actionBarSearchEntry) {
    actionBarSearchEntryMembersInjector.injectMembers(actionBarSearchEntry);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectDigitalStoreViewToggle(DigitalStoreViewToggle digitalStoreViewToggle) {
    digitalStoreViewToggleMembersInjector.injectMembers(digitalStoreViewToggle);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectMultiItemWidget(MultiItemWidget multiItemWidget) {
    multiItemWidgetMembersInjector.injectMembers(multiItemWidget);
  }

  /**
   * Supplies the search data source.
   */
  @Override
  public void injectSearchFeature(SearchFeature searchFeature) {
    searchFeatureMembersInjector.injectMembers(searchFeature);
  }

  /**
   * Supplies the search data source, the action listener, the latency manager and user
   * preferences.
   */
  @Override
  public void injectListLayout(ListLayout listLayout) {
    listLayoutMembersInjector.injectMembers(listLayout);
  }

  /**
   * Supplies the action listener, while the recycler view below gets only the platform.
   */
  @Override
  public void injectSimsRecyclerAdapter(SimsRecyclerAdapter simsRecyclerAdapter) {
    simsRecyclerAdapterMembersInjector.injectMembers(simsRecyclerAdapter);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectSimsRecyclerView(SimsRecyclerView simsRecyclerView) {
    simsRecyclerViewMembersInjector.injectMembers(simsRecyclerView);
  }

  /**
   * Supplies the action listener, the platform and user preferences.
   */
  @Override
  public void injectInlineImpulseView(InlineImpulseView inlineImpulseView) {
    inlineImpulseViewMembersInjector.injectMembers(inlineImpulseView);
  }

  /**
   * Supplies only the platform object.
   */
  @Override
  public void injectInlineImpulseViewsController(InlineImpulseViewsController inlineImpulseViewsController) {
    inlineImpulseViewsControllerMembersInjector.injectMembers(inlineImpulseViewsController);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectNewerVersionAvailable(NewerVersionAvailable newerVersionAvailable) {
    newerVersionAvailableMembersInjector.injectMembers(newerVersionAvailable);
  }

  /**
   * Supplies the action listener and the data provider.
   */
  @Override
  public void injectConsumableGalleryProduct(ConsumableGalleryProduct consumableGalleryProduct) {
    consumableGalleryProductMembersInjector.injectMembers(consumableGalleryProduct);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectTextSparkleWidget(TextSparkleWidget textSparkleWidget) {
    textSparkleWidgetMembersInjector.injectMembers(textSparkleWidget);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectNativeBadgeView(NativeBadgeView nativeBadgeView) {
    nativeBadgeViewMembersInjector.injectMembers(nativeBadgeView);
  }

  /**
   * Supplies the action listener, as NativeBadgeView does.
   */
  @Override
  public void injectRetailSearchNativeBadgeView(RetailSearchNativeBadgeView retailSearchNativeBadgeView) {
    retailSearchNativeBadgeViewMembersInjector.injectMembers(retailSearchNativeBadgeView);
  }

  /**
   * Supplies the action listener, the data provider and user preferences.
   */
  @Override
  public void injectListProduct(ListProduct listProduct) {
    listProductMembersInjector.injectMembers(listProduct);
  }

  /**
   * Supplies ListProduct's three providers plus the search data source.
   */
  @Override
  public void injectHeroListProduct(HeroListProduct heroListProduct) {
    heroListProductMembersInjector.injectMembers(heroListProduct);
  }

  /**
   * Supplies the action listener and the metrics invoker.
   */
  @Override
  public void injectResultsDisplay(ResultsDisplay resultsDisplay) {
    resultsDisplayMembersInjector.injectMembers(resultsDisplay);
  }

  /**
   * Supplies the search data source.
   */
  @Override
  public void injectExternalWidgetView(ExternalWidgetView externalWidgetView) {
    externalWidgetViewMembersInjector.injectMembers(externalWidgetView);
  }

  /**
   * Supplies the platform object.
   */
  @Override
  public void injectCategoryBrowsePopup(CategoryBrowsePopup categoryBrowsePopup) {
    categoryBrowsePopupMembersInjector.injectMembers(categoryBrowsePopup);
  }

  /**
   * Supplies the action listener and the search data source.
   */
  @Override
  public void injectAutomotiveStripeWidget(AutomotiveStripeWidget automotiveStripeWidget) {
    automotiveStripeWidgetMembersInjector.injectMembers(automotiveStripeWidget);
  }

  /**
   * Supplies the action listener and the search data source.
   */
  @Override
  public void injectEUAutomotiveStripeWidget(EUAutomotiveStripeWidget eUAutomotiveStripeWidget) {
    eUAutomotiveStripeWidgetMembersInjector.injectMembers(eUAutomotiveStripeWidget);
  }

  /**
   * Supplies the action listener and the search data source.
   */
  @Override
  public void injectAutomotiveDataPlatformStripeWidget(AutomotiveDataPlatformStripeWidget automotiveDataPlatformStripeWidget) {
    automotiveDataPlatformStripeWidgetMembersInjector.injectMembers(automotiveDataPlatformStripeWidget);
  }

  /**
   * No-op, and the method name differs from the GlobalStoreDetailsView parameter type.
   */
  @Override
  public void injectINGlobalStoreDetails(GlobalStoreDetailsView iNGlobalStoreDetails) {
    MembersInjectors.<GlobalStoreDetailsView>noOp().injectMembers(iNGlobalStoreDetails);
  }

  /**
   * Supplies user preferences.
   */
  @Override
  public void injectPromotedFilterView(PromotedFilterView promotedFilterView) {
    promotedFilterViewMembersInjector.injectMembers(promotedFilterView);
  }

  /**
   * Supplies user preferences and the action listener.
   */
  @Override
  public void injectInlineRefinementFilter(InlineRefinementFilter inlineRefinementFilter) {
    inlineRefinementFilterMembersInjector.injectMembers(inlineRefinementFilter);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectBrandShowcaseWidget(BrandShowcaseWidget brandShowcaseWidget) {
    brandShowcaseWidgetMembersInjector.injectMembers(brandShowcaseWidget);
  }

  /**
   * Supplies the action listener and user preferences.
   */
  @Override
  public void injectBrandShowcaseRecyclerViewAdapter(BrandShowcaseRecyclerViewAdapter brandShowcaseRecyclerViewAdapter) {
    brandShowcaseRecyclerViewAdapterMembersInjector.injectMembers(brandShowcaseRecyclerViewAdapter);
  }

  /**
   * Supplies the action listener.
   */
  @Override
  public void injectMerchantSoldByInfo(MerchantSoldByInfo merchantSoldByInfo) {
    merchantSoldByInfoMembersInjector.injectMembers(merchantSoldByInfo);
  }

  /**
   * Supplies the action listener and the data provider.
   */
  @Override
  public void injectBuyItAgainWidget(BuyItAgainWidget buyItAgainWidget) {
    buyItAgainWidgetMembersInjector.injectMembers(buyItAgainWidget);
  }

  /**
   * Uses an injector assigned in initialize2. It supplies the action listener.
   */
  @Override
  public void injectSearchBottomSheetDialogWebFragment(SearchBottomSheetDialogWebFragment searchBottomSheetDialogWebFragment) {
    searchBottomSheetDialogWebFragmentMembersInjector.injectMembers(searchBottomSheetDialogWebFragment);
  }

  /**
   * Supplies the search data source.
   */
  @Override
  public void injectPackardGlowWidget(PackardGlowWidget packardGlowWidget) {
    packardGlowWidgetMembersInjector.injectMembers(packardGlowWidget);
  }

  /**
   * Supplies the action listener. The widget's recycler adapter below goes through a no-op
   * injector.
   */
  @Override
  public void injectBusinessPreferredProductsWidget(BusinessPreferredProductsWidget businessPreferredProductsWidget) {
    businessPreferredProductsWidgetMembersInjector.injectMembers(businessPreferredProductsWidget);
  }

  /**
   * No-op.
   */
  @Override
  public void injectBusinessPreferredProductsRecyclerViewAdapter(BusinessPreferredProductsRecyclerViewAdapter businessPreferredProductsRecyclerViewAdapter) {
    MembersInjectors.<BusinessPreferredProductsRecyclerViewAdapter>noOp().injectMembers(businessPreferredProductsRecyclerViewAdapter);
  }

  /**
   * Supplies the action listener, using the last injector assigned in initialize2.
   */
  @Override
  public void injectPantryInlineUpsellView(PantryInlineUpsellView pantryInlineUpsellView) {
    pantryInlineUpsellViewMembersInjector.injectMembers(pantryInlineUpsellView);
  }

  /**
   * Collects the single module the component needs. Calling build() twice on one Builder gives two
   * components with separate providers but the same module object, because the first build()
   * stores the default module in the field.
   */
  public static final class Builder {
    /**
     * Null until the setter is called or build() fills in a default.
     */
    private RetailSearchInternalModule retailSearchInternalModule;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {
    }

    public RetailSearchComponent build() {
      // Falls back to a module built with no arguments, which makes builder().build() equivalent
      // to create().
      if (retailSearchInternalModule == null) {
        this.retailSearchInternalModule = new RetailSearchInternalModule();
      }
      // Passes the Builder itself. initialize reads only retailSearchInternalModule from it, and
      // initialize2 reads nothing from it.
      return new DaggerRetailSearchComponent(this);
    }

    /**
     * Replaces any module set earlier and returns this for chaining.
     */
    public Builder retailSearchInternalModule(RetailSearchInternalModule retailSearchInternalModule) {
      // checkNotNull throws NullPointerException on null, so a null module fails at this call and
      // build() never receives one through this setter.
      this.retailSearchInternalModule = Preconditions.checkNotNull(retailSearchInternalModule);
      return this;
    }
  }
}
