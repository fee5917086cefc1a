/*
 * Supplies the services the Your Saves routes need and builds their presenters with this scope as
 * the dependencies. Most services are fetched from ShopKitProvider on each call, while the bottom
 * sheet controller comes from its shared instance. The experience provider gets a router that
 * first tries the retail router and opens network URLs in a webview when the retail router
 * declines them.
 */
package com.amazon.mShop.appflow.assembly.routing

import android.webkit.URLUtil
import com.amazon.core.services.weblab.WeblabService
import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetController
import com.amazon.mShop.appflow.assembly.reactNative.AppFlowExperienceProvider
import com.amazon.mShop.modal.api.ModalService
import com.amazon.mShop.router.Router
import com.amazon.mShop.scope.app.RetailScopeHolder
import com.amazon.mShop.util.WebUtils
import com.amazon.mobile.ssnap.api.SsnapService
import com.amazon.platform.navigation.api.NavigationService
import com.amazon.platform.service.ShopKitProvider
import com.amazon.shopkit.service.localization.Localization

/**
 * The dependencies that should be used in creating the [YourSavesRoute]
 */
class YourSavesScope : YourSavesRoute.Dependencies {

  /**
   * Router wrapper around the retail router: when the retail router cannot handle
   * a request for a network URL, the URL is opened in a webview instead.
   */
  private val routerWithWebViewFallback = Router { request ->
    val route = RetailScopeHolder.getRetailScope()!!.router().route(request)
    val uri = request.uri.toString()
    // If the retail router declined and the URL is http or https, the webview opens it and true is
    // returned; otherwise the retail router's result passes through unchanged.
    if (!route && URLUtil.isNetworkUrl(uri)) {
      WebUtils.openWebview(request.context, uri)
      true
    } else {
      route
    }
  }

  override fun modalService(): ModalService {
    return ShopKitProvider.getService(ModalService::class.java)
  }

  override fun navigationService(): NavigationService {
    return ShopKitProvider.getService(NavigationService::class.java)
  }

  override fun weblabService(): WeblabService {
    return ShopKitProvider.getService(WeblabService::class.java)
  }

  override fun localization(): Localization {
    return ShopKitProvider.getService(Localization::class.java)
  }

  override fun bottomSheetController(): AppCXBottomSheetController {
    return AppCXBottomSheetController.getInstance()
  }

  /**
   * Each call looks up SsnapService again and builds a new provider, but all of them share the one
   * fallback router held by this scope.
   */
  override fun experienceProvider(): AppFlowExperienceProvider {
    val ssnapService = ShopKitProvider.getService(SsnapService::class.java)

    val dependencies = object : AppFlowExperienceProvider.Dependencies(ssnapService) {
      override fun getRouter(): Router {
        return routerWithWebViewFallback
      }
    }

    return AppFlowExperienceProvider(dependencies)
  }

  override fun createPresenter(experienceID: String, style: String): Presenter {
    return Presenter.createPresenter(experienceID, style, this)
  }
}
