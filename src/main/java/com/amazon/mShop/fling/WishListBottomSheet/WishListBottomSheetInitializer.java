package com.amazon.mShop.fling.WishListBottomSheet;

import android.app.Activity;

import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;

import javax.inject.Inject;

public class WishListBottomSheetInitializer implements ActivityLifecycleEventListener, Runnable {
  private static final String WISH_LIST_BOTTOM_SHEET_ID = "wish_list_bottom_sheet";

  private WishListBottomSheetContentViewDecorator mBottomSheetContentViewDecorator;

  @Inject ContentDecoratorService mContentDecoratorService;

  public WishListBottomSheetInitializer() {
    // Injection happens in the constructor, so mContentDecoratorService is set before run uses it.
    FlingShopKitModule.getSubcomponent().inject(this);
  }

  @Override
  public void run() {
    // Create the bottom sheet content view with product detail content view
    mBottomSheetContentViewDecorator = new WishListBottomSheetContentViewDecorator();
    mContentDecoratorService.registerContentViewDecorator(WISH_LIST_BOTTOM_SHEET_ID,
        mBottomSheetContentViewDecorator);

    // To make sure the BottomSheet correctly handle the cases of leaving Amazon Shopping APP,
    // we need to monitor the Activity Lifecycle, adding activity context listener
    AmazonApplication.getActivityLifecycleEventSupplier().addActivityContextListener(this);
    // The decorator is activated last, so views decorated before this point are returned
    // undecorated.
    mBottomSheetContentViewDecorator.setActive(true);
  }

  /**
   * Every lifecycle callback here is empty, so the listener adds no behavior when activities
   * change.
   */
  @Override
  public void onCreate(final Activity activity) {
  }

  @Override
  public void onDestroy(Activity activity) {
    // Do nothing
  }

  @Override
  public void onResume(Activity activity) {
    // Do nothing
  }

  @Override
  public void onPause(Activity activity) {
    // Do Nothing
  }

  public void onLocaleSwitch(String fromLocale, String toLocale){
    // Do nothing
  }

}
