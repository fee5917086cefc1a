package com.amazon.mShop.canary.api;

import android.support.v4.app.FragmentManager;

/*
* Interface to provide a page where the canary can be loaded into and executed
* */
public interface CanaryPage {


    /**
     * The canary is loaded into this page through this fragment manager, inside the container with
     * this view id.
     */
    FragmentManager getSupportFragmentManager();
    int getCanaryViewContainerId();

}
