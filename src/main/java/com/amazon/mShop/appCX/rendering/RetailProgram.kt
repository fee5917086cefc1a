/*
 * Builds and hosts the retail screen's chrome: bar, tab, bottom-sheet and extension controllers
 * that are created (by the convenience constructor, in variants chosen by AppCXWeblabConfig flags
 * and service lookups), kept in fields, and also stored in a string-keyed registry. Other code
 * finds them through that registry by class or key, while this class drives a fixed subset
 * directly. It inflates the root layout and binds bindable controllers into their containers, and
 * it fans navigation events, mash events, keyboard and inset callbacks and lifecycle calls out to
 * specific controllers. All registration happens inside the primary constructor, before
 * manager-aware extensions are handed this program.
 */
package com.amazon.mShop.appCX.rendering

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Consumer
import androidx.core.view.WindowInsetsCompat

import com.amazon.mShop.alexa.api.AlexaBottomBarFixedProvider
import com.amazon.mShop.alexa.api.AlexaBottomBarUIController
import com.amazon.mShop.alexa.api.AlexaFabUIController
import com.amazon.mShop.alexa.api.AlexaMusicBottomBarUIController
import com.amazon.mShop.alexa.api.AlexaUIOverlaysProvider
import com.amazon.mShop.appCX.R
import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetController
import com.amazon.mShop.appCX.bottomsheet.NonBlockingBottomSheetController
import com.amazon.mShop.appCX.weblab.AppCXWeblabConfig
import com.amazon.mShop.canary.CanaryFragmentContainerExtension
import com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarController
import com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarService
import com.amazon.mShop.chrome.bottomtabs.BottomTabsExtensionProvider
import com.amazon.mShop.chrome.bottomtabs.BuyAgainTabController
import com.amazon.mShop.chrome.bottomtabs.CartTabController
import com.amazon.mShop.chrome.bottomtabs.ContextSwitcherTabController
import com.amazon.mShop.chrome.bottomtabs.HamburgerTabController
import com.amazon.mShop.chrome.bottomtabs.HomeTabController
import com.amazon.mShop.chrome.bottomtabs.InspireTabController
import com.amazon.mShop.chrome.bottomtabs.MeTabController
import com.amazon.mShop.chrome.extensions.ActivityManagerForChromeExtensionsImpl
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager
import com.amazon.mShop.chrome.extensions.MashEventBroadcasterExtension
import com.amazon.mShop.chrome.extensions.RootViewBindable
import com.amazon.mShop.chrome.extensions.RootViewWindowInsetsController
import com.amazon.mShop.chrome.extensions.SearchScopeUpdateExtension
import com.amazon.mShop.chrome.extensions.SoftKeyboardDetectorExtension
import com.amazon.mShop.chrome.extensions.StandardChromeExtension
import com.amazon.mShop.chrome.extensions.UpdateNotificationExtension
import com.amazon.mShop.chrome.layout.ChromeLayoutManager
import com.amazon.mShop.chrome.visibility.BadgingUIControllerImpl
import com.amazon.mShop.chrome.visibility.VisibilityControllerImpl
import com.amazon.mShop.modal.controllers.ModalOverlayController
import com.amazon.mShop.modal.controllers.ModalTopNavBarController
import com.amazon.mShop.rendering.BottomFixedBarController
import com.amazon.mShop.rendering.BottomFixedSecondaryController
import com.amazon.mShop.rendering.BottomOverlayBarController
import com.amazon.mShop.rendering.BottomTabsBarV2
import com.amazon.mShop.rendering.CartSubnavBar
import com.amazon.mShop.rendering.FragmentController
import com.amazon.mShop.rendering.StrategicSubnavBar
import com.amazon.mShop.rendering.TopFixedBarController
import com.amazon.mShop.rendering.TopNavBarController
import com.amazon.mShop.rendering.TopNavFixedController
import com.amazon.mShop.rendering.TopScrollableBarController
import com.amazon.mShop.storemodes.oneTapIngress.OneTapIngressBarController
import com.amazon.mShop.weblab.WeblabHelper
import com.amazon.platform.navigation.api.state.NavigationLocationUpdateEvent
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent
import com.amazon.platform.service.ShopKitProvider
import com.google.common.collect.Iterators

import java.lang.ref.WeakReference
import java.util.HashMap

import kotlin.reflect.KClass

/**
 * A Program that holds bars that are appropriate to use in the context of retail experience.
 */
class RetailProgram : AppCXProgramImpl {

    /**
     * Registry behind every getExtension/getExtensions/execute/invoke lookup. Each key is the
     * toString() of the stored object and values are never null. As a HashMap it gives no
     * iteration order, so when several entries match one class, which one a class lookup meets
     * first is unspecified.
     */
    private val mRegistry: MutableMap<String, Any> = HashMap()

    /** A reference to the activity that owns this program. */
    private val mActivityWeakReference: WeakReference<Activity>

    /**
     * The three Alexa controllers are null when their provider service is absent. They are then
     * skipped by registerExtension and by the ?. calls in updateUI.
     */
    private val mAlexaMusicBottomBar: AlexaMusicBottomBarUIController?
    private val mAlexaBottomBar: AlexaBottomBarUIController?

    private val mAlexaFab: AlexaFabUIController?

    /** The bargroup to render BottomTabsBar. */
    private val mBottomTabsBarV2: BottomTabsBarV2

    /** The tab controllers located in this program. */
    private val mHomeTabController: HomeTabController
    private val mCartTabController: CartTabController
    private val mMeTabController: MeTabController
    private val mHamburgerTabController: HamburgerTabController

    /**
     * Null when the corresponding feature check in the convenience constructor is false. A null
     * controller is simply never registered, so class lookups for it find nothing.
     */
    private val mInspireTabController: InspireTabController?
    private val mContextSwitcherTabController: ContextSwitcherTabController?

    private val mBuyAgainTabController: BuyAgainTabController?

    /** The bargroup to render BottomFixedBar. */
    private val mBottomFixedBarController: BottomFixedBarController

    /** The bargroup to render BottomFixedSecondary. */
    private val mBottomFixedSecondaryController: BottomFixedSecondaryController

    /** The bargroup to render BottomOverlayBar. */
    private val mBottomOverlayBarController: BottomOverlayBarController

    /** The bargroup to render TopFixedBar. */
    private val mTopFixedBarController: TopFixedBarController

    /** The bargroup to render TopScrollableBar. */
    private val mTopScrollableBarController: TopScrollableBarController

    /** The bargroup to render TopNavFFS. */
    private val mTopNavBarController: TopNavBarController

    /** The bargroup to render ModalTopNav. */
    private val mModalTopNavBarController: ModalTopNavBarController

    /** The bargroup to render TopNavFixed. */
    private val mTopNavFixedController: TopNavFixedController

    /** The bargroup to render BottomSearchBar. */
    private val mBottomSearchBarController: BottomSearchBarController?

    /** The bargroup to render CartSubnavBar. */
    private val mCartSubnavBar: CartSubnavBar

    /** The bargroup to render StrategicSubnavBar. */
    private val mStrategicSubnavBar: StrategicSubnavBar

    /** The BottomSheet controller for AppCX */
    private val mAppCXBottomSheetController: AppCXBottomSheetController

    /** The BottomSheet controller for AppCX Non-blocking (Persistent) */
    private val mNonBlockingBottomSheetController: NonBlockingBottomSheetController

    /**
     * Bound into the root view in getContentView. It also receives navigation updates first after
     * the search-scope step, plus trim-memory calls.
     */
    private val mFragmentController: FragmentController

    private val mModalOverlayController: ModalOverlayController

    private val mMashEventBroadcasterExtension: MashEventBroadcasterExtension

    private val mSoftKeyboardDetectorExtension: SoftKeyboardDetectorExtension

    private val mRootViewWindowInsetsController: RootViewWindowInsetsController

    /**
     * Wired in the constructor to the top nav bar, the bottom tabs bar and the strategic subnav
     * bar, so it is handed these three instances directly rather than finding them through the
     * registry.
     */
    private val mVisibilityController: VisibilityControllerImpl

    private val mBadgingUIControllerImpl: BadgingUIControllerImpl
    private val mSearchScopeUpdateExtension: SearchScopeUpdateExtension
    private val mUpdateNotificationExtension: UpdateNotificationExtension

    private val mChromeLayoutManager: ChromeLayoutManager

    private val mOneTapIngressBarController: OneTapIngressBarController

    private val mCanaryFragmentContainerExtension: CanaryFragmentContainerExtension

    /**
     * Primary constructor: stores every collaborator, registers each non-null one, and then wires
     * the cross-references. The steps after the last registration depend on the registry being
     * complete, so new controllers must be registered above them.
     */
    constructor(
        activity: Activity,
        bottomTabsBarV2: BottomTabsBarV2,
        homeTabController: HomeTabController,
        meTabController: MeTabController,
        cartTabController: CartTabController,
        hamburgerTabController: HamburgerTabController,
        inspireTabController: InspireTabController?,
        contextSwitcherTabController: ContextSwitcherTabController?,
        buyAgainTabController: BuyAgainTabController?,
        bottomFixedBarController: BottomFixedBarController,
        bottomFixedSecondaryController: BottomFixedSecondaryController,
        bottomOverlayBarController: BottomOverlayBarController,
        bottomSearchBarController: BottomSearchBarController?,
        topFixedBarController: TopFixedBarController,
        topScrollableBarController: TopScrollableBarController,
        topNavBarController: TopNavBarController,
        modalTopNavBarController: ModalTopNavBarController,
        topNavFixedController: TopNavFixedController,
        cartSubnavBar: CartSubnavBar,
        strategicSubnavBar: StrategicSubnavBar,
        appCXBottomSheetController: AppCXBottomSheetController,
        nonBlockingBottomSheetController: NonBlockingBottomSheetController,
        alexaMusicBottomBar: AlexaMusicBottomBarUIController?,
        alexaBottomBar: AlexaBottomBarUIController?,
        alexaFab: AlexaFabUIController?,
        fragmentController: FragmentController,
        modalOverlayController: ModalOverlayController,
        mashEventBroadcasterExtension: MashEventBroadcasterExtension,
        softKeyboardDetectorExtension: SoftKeyboardDetectorExtension,
        rootViewWindowInsetsController: RootViewWindowInsetsController,
        visibilityController: VisibilityControllerImpl,
        badgingUIControllerImpl: BadgingUIControllerImpl,
        searchScopeUpdateExtension: SearchScopeUpdateExtension,
        updateNotificationExtension: UpdateNotificationExtension,
        chromeLayoutManager: ChromeLayoutManager,
        oneTapIngressBarController: OneTapIngressBarController,
        canaryFragmentContainerExtension: CanaryFragmentContainerExtension
    ) {
        // Only a weak reference is kept, so this program does not keep the activity reachable on
        // its own. It is dereferenced once below, while the activity argument is still strongly
        // held.
        mActivityWeakReference = WeakReference(activity)

        mAlexaMusicBottomBar = alexaMusicBottomBar
        mAlexaBottomBar = alexaBottomBar
        mAlexaFab = alexaFab

        // Registration uses the same key scheme for all entries. A nullable controller passed as
        // null produces the key "null" here but is dropped by registerExtension.
        registerExtension(mAlexaMusicBottomBar.toString(), mAlexaMusicBottomBar)
        registerExtension(mAlexaBottomBar.toString(), mAlexaBottomBar)
        registerExtension(mAlexaFab.toString(), mAlexaFab)

        mBottomTabsBarV2 = bottomTabsBarV2
        mHomeTabController = homeTabController
        mCartTabController = cartTabController
        mMeTabController = meTabController
        mHamburgerTabController = hamburgerTabController

        mInspireTabController = inspireTabController
        mContextSwitcherTabController = contextSwitcherTabController
        mBuyAgainTabController = buyAgainTabController

        registerExtension(mBottomTabsBarV2.toString(), mBottomTabsBarV2)
        registerExtension(mHomeTabController.toString(), mHomeTabController)
        registerExtension(mCartTabController.toString(), mCartTabController)
        registerExtension(mMeTabController.toString(), mMeTabController)
        registerExtension(mHamburgerTabController.toString(), mHamburgerTabController)
        registerExtension(mInspireTabController.toString(), mInspireTabController)
        registerExtension(mContextSwitcherTabController.toString(), mContextSwitcherTabController)
        registerExtension(mBuyAgainTabController.toString(), mBuyAgainTabController)

        mBottomFixedBarController = bottomFixedBarController
        mBottomFixedSecondaryController = bottomFixedSecondaryController
        mBottomOverlayBarController = bottomOverlayBarController
        mTopFixedBarController = topFixedBarController
        mTopScrollableBarController = topScrollableBarController
        mTopNavBarController = topNavBarController
        mModalTopNavBarController = modalTopNavBarController
        mTopNavFixedController = topNavFixedController
        // Gives the fixed top-nav controller the same TopNavBarController instance that is
        // registered and later passed to the visibility controller, so they all act on one object.
        mTopNavFixedController.setTopNavBarController(mTopNavBarController)

        mBottomSearchBarController = bottomSearchBarController

        registerExtension(mBottomFixedBarController.toString(), mBottomFixedBarController)
        registerExtension(
            mBottomFixedSecondaryController.toString(),
            mBottomFixedSecondaryController
        )
        registerExtension(mBottomOverlayBarController.toString(), mBottomOverlayBarController)
        registerExtension(mTopFixedBarController.toString(), mTopFixedBarController)
        registerExtension(mTopScrollableBarController.toString(), mTopScrollableBarController)
        registerExtension(mTopNavBarController.toString(), mTopNavBarController)
        registerExtension(mModalTopNavBarController.toString(), mModalTopNavBarController)
        registerExtension(mTopNavFixedController.toString(), mTopNavFixedController)
        // May be null when the bottom search bar service reports no support. In that case nothing
        // is registered for it.
        registerExtension(mBottomSearchBarController.toString(), mBottomSearchBarController)

        mCartSubnavBar = cartSubnavBar
        mStrategicSubnavBar = strategicSubnavBar

        registerExtension(mCartSubnavBar.toString(), mCartSubnavBar)
        registerExtension(mStrategicSubnavBar.toString(), mStrategicSubnavBar)

        mAppCXBottomSheetController = appCXBottomSheetController
        mNonBlockingBottomSheetController = nonBlockingBottomSheetController

        registerExtension(
            mAppCXBottomSheetController.toString(),
            mAppCXBottomSheetController
        )

        registerExtension(
            mNonBlockingBottomSheetController.toString(),
            mNonBlockingBottomSheetController
        )

        mFragmentController = fragmentController

        mModalOverlayController = modalOverlayController

        mMashEventBroadcasterExtension = mashEventBroadcasterExtension
        mSoftKeyboardDetectorExtension = softKeyboardDetectorExtension
        mRootViewWindowInsetsController = rootViewWindowInsetsController
        mVisibilityController = visibilityController

        mBadgingUIControllerImpl = badgingUIControllerImpl
        mSearchScopeUpdateExtension = searchScopeUpdateExtension
        mUpdateNotificationExtension = updateNotificationExtension

        mChromeLayoutManager = chromeLayoutManager

        mOneTapIngressBarController = oneTapIngressBarController

        mCanaryFragmentContainerExtension = canaryFragmentContainerExtension

        registerExtension(mFragmentController.toString(), mFragmentController)
        registerExtension(mModalOverlayController.toString(), mModalOverlayController)
        registerExtension(mMashEventBroadcasterExtension.toString(), mMashEventBroadcasterExtension)
        registerExtension(mSoftKeyboardDetectorExtension.toString(), mSoftKeyboardDetectorExtension)
        registerExtension(
            mRootViewWindowInsetsController.toString(),
            mRootViewWindowInsetsController
        )
        registerExtension(mVisibilityController.toString(), mVisibilityController)
        registerExtension(mBadgingUIControllerImpl.toString(), mBadgingUIControllerImpl)
        registerExtension(mSearchScopeUpdateExtension.toString(), mSearchScopeUpdateExtension)
        registerExtension(mUpdateNotificationExtension.toString(), mUpdateNotificationExtension)
        registerExtension(mChromeLayoutManager.toString(), mChromeLayoutManager)
        registerExtension(mOneTapIngressBarController.toString(), mOneTapIngressBarController)
        registerExtension(
            mCanaryFragmentContainerExtension.toString(),
            mCanaryFragmentContainerExtension
        )

        // One dependencies object is shared by both subnav bars, so anything either bar stores in
        // it is visible to the other.
        val retailProgramDependencies = RetailProgramDependencies()
        mCartSubnavBar.setScopedDependencies(retailProgramDependencies)
        mStrategicSubnavBar.setScopedDependencies(retailProgramDependencies)

        // The weak reference is resolved here, and the resulting
        // ActivityManagerForChromeExtensionsImpl holds whatever get() returns at this moment.
        mMashEventBroadcasterExtension
            .setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensionsImpl(mActivityWeakReference.get()))
        // Runs after every registerExtension call, so each registered ChromeExtensionManagerAware,
        // whatever its class, receives this program. A controller registered after this line would
        // not.
        execute(ChromeExtensionManager.ChromeExtensionManagerAware::class.java) { extension: ChromeExtensionManager.ChromeExtensionManagerAware -> extension.setChromeExtensionManager(this) }

        // Uses the constructor parameter, which is the same instance stored in
        // mTopScrollableBarController.
        mFragmentController.setTopScrollableBarController(topScrollableBarController)
        mVisibilityController.setTopNavBarController(mTopNavBarController)
        mVisibilityController.setBottomTabsBar(mBottomTabsBarV2)
        mVisibilityController.setStrategicSubnavBar(mStrategicSubnavBar)
    }

    @JvmOverloads
    public constructor(
        activity: Activity,
        topFixedBarController: TopFixedBarController = TopFixedBarController(),
        topNavFixedController: TopNavFixedController = TopNavFixedController(),
        bottomFixedBarController: BottomFixedBarController = BottomFixedBarController(),
        topScrollableBarController: TopScrollableBarController = TopScrollableBarController(),
        bottomFixedSecondaryController: BottomFixedSecondaryController = BottomFixedSecondaryController(),
        bottomOverlayBarController: BottomOverlayBarController = BottomOverlayBarController()
    ) : this(
        activity = activity,
        bottomTabsBarV2 = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            // With the migrate flag on, the tabs bar is built around the same
            // bottomFixedBarController that is registered and bound into the root view.
            BottomTabsExtensionProvider().getBottomTabsBarV2(bottomFixedBarController)
        } else {
            BottomTabsExtensionProvider().getBottomTabsBarV2()
        },
        homeTabController = HomeTabController(),
        meTabController = MeTabController(),
        cartTabController = CartTabController(),
        hamburgerTabController = HamburgerTabController(),
        inspireTabController =
            when {
                // Both checks must pass. Otherwise the Inspire tab is null and never registered.
                InspireTabController.isEnabled() && WeblabHelper.isInspireTabEnabled() -> {
                    // Debug-level log emitted only when the Inspire controller is actually
                    // created.
                    Log.d(RetailProgram::class.java.simpleName, "Inspire BullsEye ADDING CONTROLLER")
                    InspireTabController(WeblabHelper.getInspireTabWeblabTreatment())
                }

                else -> null
            },
        contextSwitcherTabController = if (ContextSwitcherTabController.isEnabled()) {
            ContextSwitcherTabController()
        } else null,
        buyAgainTabController = if (BuyAgainTabController.isEnabled()) {
            BuyAgainTabController()
        } else null,
        bottomFixedBarController = bottomFixedBarController,
        bottomFixedSecondaryController = bottomFixedSecondaryController,
        bottomOverlayBarController = bottomOverlayBarController,
        bottomSearchBarController =
            when {
                // Looked up with getService rather than getServiceOrNull, so this path relies on a
                // BottomSearchBarService being available. The controller exists only when that
                // service reports support.
                ShopKitProvider.getService(BottomSearchBarService::class.java)
                    .isBottomSearchBarSupported -> {
                    if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
                        // Shares bottomFixedSecondaryController with the Alexa music bar and the
                        // one-tap ingress bar in the same migrate-flag case.
                        BottomSearchBarController(bottomFixedSecondaryController)
                    } else {
                        BottomSearchBarController()
                    }
                }

                else -> null
            },
        topFixedBarController = topFixedBarController,
        topScrollableBarController = topScrollableBarController,
        topNavBarController = if (AppCXWeblabConfig.shouldEnableAppUIRendering()) {
            // With app UI rendering enabled, the top nav bar references the top fixed and
            // top-nav-fixed controllers. The primary constructor then also points
            // topNavFixedController back at this top nav bar.
            TopNavBarController(topFixedBarController, topNavFixedController)
        } else {
            TopNavBarController()
        },
        modalTopNavBarController = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            ModalTopNavBarController(topFixedBarController)
        } else {
            ModalTopNavBarController()
        },
        topNavFixedController = topNavFixedController,
        cartSubnavBar = if (AppCXWeblabConfig.shouldEnableAppUIRendering()) {
            // Both subnav bars take the same topScrollableBarController, which FragmentController
            // is also given in the primary constructor.
            CartSubnavBar(topScrollableBarController)
        } else {
            CartSubnavBar()
        },
        strategicSubnavBar = if (AppCXWeblabConfig.shouldEnableAppUIRendering()) {
            StrategicSubnavBar(topScrollableBarController)
        } else {
            StrategicSubnavBar()
        },
        appCXBottomSheetController = AppCXBottomSheetController(),
        nonBlockingBottomSheetController = NonBlockingBottomSheetController(),
        alexaMusicBottomBar = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            // getServiceOrNull with ?. yields null when the provider is absent. That null flows
            // through as an absent Alexa music bar rather than an error.
            ShopKitProvider.getServiceOrNull(AlexaBottomBarFixedProvider::class.java)?.createAlexaMusicBottomBar(bottomFixedSecondaryController)
        } else {
            ShopKitProvider.getServiceOrNull(AlexaBottomBarFixedProvider::class.java)?.createAlexaMusicBottomBar()
        },
        alexaBottomBar = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            // The Alexa bottom bar and the Alexa FAB share bottomOverlayBarController in the
            // migrate-flag case.
            ShopKitProvider.getServiceOrNull(AlexaUIOverlaysProvider::class.java)?.createAlexaBottomBar(bottomOverlayBarController)
        } else {
            ShopKitProvider.getServiceOrNull(AlexaUIOverlaysProvider::class.java)?.createAlexaBottomBar()
        },
        alexaFab = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            ShopKitProvider.getServiceOrNull(AlexaUIOverlaysProvider::class.java)?.createAlexaFab(bottomOverlayBarController)
        } else {
            ShopKitProvider.getServiceOrNull(AlexaUIOverlaysProvider::class.java)?.createAlexaFab()
        },
        fragmentController = FragmentController(),
        modalOverlayController = ModalOverlayController(),
        mashEventBroadcasterExtension = MashEventBroadcasterExtension(),
        softKeyboardDetectorExtension = SoftKeyboardDetectorExtension(),
        rootViewWindowInsetsController = RootViewWindowInsetsController(),
        visibilityController = VisibilityControllerImpl(),
        badgingUIControllerImpl = BadgingUIControllerImpl(),
        searchScopeUpdateExtension = SearchScopeUpdateExtension(),
        updateNotificationExtension = UpdateNotificationExtension(),
        chromeLayoutManager = ChromeLayoutManager(),
        oneTapIngressBarController = if (AppCXWeblabConfig.shouldMigrateNotifyUpdated()) {
            OneTapIngressBarController(bottomFixedSecondaryController)
        } else {
            OneTapIngressBarController()
        },
        canaryFragmentContainerExtension = CanaryFragmentContainerExtension()
    )

    /**
     * Returns the first registry value that is an instance of clazz, or null if none is. With
     * several matches the choice follows HashMap order, for example two CartSubnavBar-compatible
     * entries give either one.
     */
    override fun <T : Any?> getExtension(clazz: Class<T>): T? {
        return getExtensions(clazz).firstOrNull()
    }

    /**
     * Looks up by the enum constant's name(). That matches only an entry whose key, the toString()
     * of a registered object, equals that name.
     */
    override fun <T : Any?> getExtension(extensionId: StandardChromeExtension): T? {
        return getExtension(extensionId.name)
    }

    override fun <T : Any?> getExtension(extensionId: String): T? {
        // The cast is unchecked because of erasure, so a mismatched T is not detected here. It
        // surfaces as a ClassCastException where the caller uses the value. A missing key returns
        // null.
        return mRegistry[extensionId] as T?
    }

    /**
     * Returns a lazy view rather than a snapshot. Each iterator() call filters the registry's
     * current values with Guava's Iterators.filter, keeping only instances of clazz.
     */
    override fun <T : Any?> getExtensions(clazz: Class<T>): Iterable<T> {
        return object : Iterable<T> {
            override fun iterator(): Iterator<T> {
                // Iterates the live HashMap values. Changing the registry during iteration would
                // fail fast, which cannot happen after construction because registerExtension is
                // private and only called in the constructor.
                return Iterators.filter(mRegistry.values.iterator(), clazz)
            }
        }
    }

    override fun <T : Any?> execute(clazz: Class<T>, consumer: Consumer<T>) {
        // Applies the consumer to every matching extension in registry order. It does nothing when
        // none match, and an exception from the consumer stops the remaining calls.
        getExtensions(clazz).forEach { consumer.accept(it) }
    }

    /**
     * Runs the block on every registered extension of the given type.
     * Returns true if at least one extension was found.
     */
    override fun <T : Any?> invoke(clazz: Class<T>, block: (T) -> Unit): Boolean {
        // The flag turns true only after a block call returns, so an empty match returns false. If
        // the first block throws, the exception propagates instead.
        var invoked = false
        getExtensions(clazz).forEach {
            block(it)
            invoked = true
        }
        return invoked
    }

    override fun <T : Any> invoke(clazz: KClass<T>, block: (T) -> Unit): Boolean {
        // Kotlin-class overload that delegates to the Java-class version through clazz.java, so
        // both overloads share the same matching and return rule.
        return invoke(clazz.java, block)
    }

    /**
     * Of the registered controllers, only the cart tab receives resume and pause here.
     */
    fun onResume() {
        mCartTabController.onResume()
    }

    fun onPause() {
        mCartTabController.onPause()
    }

    /**
     * Attach and detach go only to the mash event broadcaster, which was given the activity
     * manager and this program during construction.
     */
    fun onAttachedToWindow() {
        mMashEventBroadcasterExtension.onAttachedToWindow()
    }

    fun onDetachedFromWindow() {
        mMashEventBroadcasterExtension.onDetachedFromWindow()
    }

    fun onTrimMemory(level: Int) {
        // Passes the system trim level through unchanged to the fragment controller.
        mFragmentController.OnTrimMemory(level)
    }

    /**
     * This retrieves the root view for the ChromeActivity layout XML and
     * attaches any chrome extensions to subviews where their content will be displayed.
     */
    fun getContentView(context: Context): View {
        // Each call inflates a new view tree and binds the same controller instances into it
        // again.
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the tree is not attached anywhere until the caller sets it.
        // The cast requires the layout's root element to be a ViewGroup.
        val rootView = inflater.inflate(R.layout.root_layout, null) as ViewGroup

        // Only these eleven bindables are attached to the root. Tabs, subnav bars, the Alexa
        // controllers and the other extensions are not bound by this method.
        attachToRoot(rootView, mSoftKeyboardDetectorExtension, context)
        attachToRoot(rootView, mModalOverlayController, context)
        attachToRoot(rootView, mAppCXBottomSheetController, context)
        attachToRoot(rootView, mBottomFixedBarController, context)
        attachToRoot(rootView, mBottomFixedSecondaryController, context)
        attachToRoot(rootView, mBottomOverlayBarController, context)
        attachToRoot(rootView, mFragmentController, context)
        attachToRoot(rootView, mNonBlockingBottomSheetController, context)
        attachToRoot(rootView, mRootViewWindowInsetsController, context)
        attachToRoot(rootView, mTopFixedBarController, context)
        attachToRoot(rootView, mTopScrollableBarController, context)

        return rootView
    }

    /**
     * Binding is skipped silently in three cases: the bindable is null, its rootViewId is null, or
     * no ViewGroup with that id exists in this layout. For example, an id missing from root_layout
     * leaves that controller unattached, with no error.
     */
    private fun attachToRoot(rootView: ViewGroup, rootViewBindable: RootViewBindable?, context: Context) {
        if (rootViewBindable == null) {
            return
        }
        // findViewById runs only for a non-null id. A null result from it ends the chain before
        // attachToRoot is called.
        rootViewBindable.rootViewId?.let {
            rootView.findViewById<ViewGroup>(it)
        }?.let {
            rootViewBindable.attachToRoot(it, context)
        }
    }

    /**
     * Update the ui components in the retail program with the navigation event.
     */
    fun updateUI(event: NavigationStateChangeEvent) {
        // Update search scope before fragment container updates.
        mSearchScopeUpdateExtension.updateUIBeforeFragmentChanges(event)
        // The fragment controller is updated before the tabs and bars, and right after the
        // search-scope step. The true argument is passed unchanged on every navigation update.
        mFragmentController.updateUI(event, true)
        // The remaining receivers are called in this fixed order. TopNavBarController and
        // TopFixedBarController are not updated directly here.
        mBottomTabsBarV2.updateUI(event)
        mMeTabController.updateUI(event)
        mBottomFixedBarController.updateUI(event)
        mCartSubnavBar.updateUI(event)
        mModalTopNavBarController.updateUI(event)
        mRootViewWindowInsetsController.updateUI(event)
        mStrategicSubnavBar.updateUI(event)
        mTopNavFixedController.updateUI(event)
        mTopScrollableBarController.updateUI(event)
        // Nullable controllers are skipped when absent, so a missing bottom search bar or Alexa
        // provider never blocks the other updates.
        mBottomSearchBarController?.updateUI(event)
        mOneTapIngressBarController.updateUI(event)

        mAlexaMusicBottomBar?.updateUI(event)
        mAlexaBottomBar?.updateUI(event)
        mAlexaFab?.updateUI(event)
    }

    /**
     * Intra-page location updates reach only these three controllers. The bottom search bar is
     * skipped when it is null.
     */
    fun updateUIForIntraPage(event: NavigationLocationUpdateEvent) {
        mModalTopNavBarController.updateUIForIntraPage(event)
        mTopNavFixedController.updateUIForIntraPage(event)
        mBottomSearchBarController?.updateUIForIntraPage(event)
    }

    /**
     * Sends mash events to the appropriate receiving controllers
     */
    override fun onReceiveMashEvent(name: String, payload: String) {
        // Every event goes to all three receivers regardless of name. Each controller decides what
        // to do with the name and payload.
        mBottomTabsBarV2.onReceiveMashEvent(name, payload)
        mBottomSearchBarController?.onReceiveMashEvent(name, payload)
        mOneTapIngressBarController.onReceiveMashEvent(name, payload)
    }

    override fun updateMeTabNotificationBadge() {
        // Delegates directly to the Me tab. It does not go through the registry.
        mMeTabController.updateNotificationBadge()
    }

    override fun onWindowInsetsApplied(rootView: View, windowInsets: WindowInsetsCompat) {
        // Insets go only to the soft-keyboard detector, which is also bound into the root view in
        // getContentView.
        mSoftKeyboardDetectorExtension.onWindowInsetsApplied(rootView, windowInsets)
    }

    /**
     * The one-tap ingress bar and the bottom search bar are notified first. The returned Runnable,
     * possibly null, comes only from the bottom tabs bar.
     */
    override fun onSoftKeyboardOpened(): Runnable? {
        mOneTapIngressBarController.onSoftKeyboardOpened()
        mBottomSearchBarController?.onSoftKeyboardOpened()
        return mBottomTabsBarV2.onSoftKeyboardOpened()
    }

    /**
     * Null values are dropped, so the registry never holds null. A second value with an equal key
     * replaces the earlier one, leaving only the later object reachable through the registry.
     */
    private fun registerExtension(key: String, value: Any?) {
        if (null == value) {
            return
        }
        mRegistry[key] = value
    }
}
