package com.amazon.mobileads.mraid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mobileads.AmazonAdError;
import com.amazon.mobileads.AmazonAdOptions;

import java.util.HashMap;

/**
 * This interface defines handler methods which are specific to the ad networks SDK. Implementations of this 
 * interface tend to wrap ad network specific functionality for the standard set of ad lifecycle events.
 *
 */
public interface AdViewInterface {
    
   /**
    * Specifies the setting for Location Awareness 
    * 
    * The setting can be one of the following values
    * LOCATION_AWARENESS_NORMAL
    * LOCATION_AWARENESS_TRUNCATED
    * LOCATION_AWARENESS_DISABLED
    *
    */
   public enum LocationAwareness {
      LOCATION_AWARENESS_NORMAL,
      LOCATION_AWARENESS_TRUNCATED,
      LOCATION_AWARENESS_DISABLED
   }
      
   /**  
    * Use this method to return a reference to the parent context.
    * 
    * @return the {@link Context} of this ad
    */
   public Context getContext();

   /**  
    * Use this method to return a reference to the parent activity
    * 
    * @return the {@link Activity} of this ad
    */
   public Activity getActivity();

   /**  
    * Use this method to handle special server fail urls
    *
    */   
   public void loadFailUrl();
   
   /**  
    * This method is for use with confirming that a load operation has started
    * 
    * @param cookies {@link String} representation of cookies
    */
   public void adWillLoad(String cookies);

   /**  
    * This method is for use with confirming that a adExpand has occured
    *
    */
   public void adExpanded();

   /**  
    * This method is for use with confirming that a adCollapse has occured
    *
    */
   public void adClosedExpansion();
   
   /**  
    * This method is for use with confirming that a ad Load has occured
    *
    * @param adType the type of the loaded ad
    */
   public void adLoaded(AmazonAdOptions.AmazonAdType adType);

   /**  
    * This method is for use with confirming that a ad Failure has occured
    * 
    * @param adfailError {@link AmazonAdError} describing the failure
    */
   public void adFailed(AmazonAdError adfailError);

   /**  
    * This method is for use with confirming that a ad Close has occured
    * 
    */
   public void adClosed();

   /**  
    * This must be provided to instruct the ad to trigger its event.
    * 
    */
   public void adClicked();

   /**  
    * This method can be responsible for instructing the Analytics engine about a registered click.
    * It may be empty if the click is reported elsewhere.
    *  
    */
   public void registerClick();

   /**  
    * This method can be responsible for instructing the Analytics engine about a registered impression.
    * It may be empty if the impression is reported elsewhere.
    *  
    */
   public void trackNativeImpression();
      
   /**
    * This method covers ad network URLs that can be sent using a keyword.
    * @param url {@link String} denoting the special click URL from the ad server
    * 
    */
   public void specialUrlClicked(String url);
   
   /**  
    * This method is responsible for getting a view from the renderer and adding it to a parent ViewGroup
    * @param helperView a {@link View} that may need to be initialized and added
    * @param layoutParams parameters that should be set on child views that are added to a ViewGroup
    */
   public void addView(View helperView, ViewGroup.LayoutParams layoutParams);
   
   /**  
    * This method is for use with removing the supplied view from the ViewGroup in the ad
    * @param helperView the {@link View} that may need to be removed
    */
   public void removeView(View helperView);
   
   /**  
    * This method is for use with routing the call to the ad ViewGroup removeAllViews()
    */
   public void removeAllViews();
   
   /**  
    * This method indicates to the ad network that it is time to initiate an ad load
    * @param urlProperties {@link HashMap} with properties representing URL parameters
    */
   public void loadNativeSDK(HashMap<String, String> urlProperties);

   /**  
    * This method returns an indication of the preferred location awareness for the ad network 
    * @return Location awareness setting
    */      
   public LocationAwareness getLocationAwareness();

   /** 
    * This method returns an indication of an overriding precision for the reported geo data
    * @return the location precision
    */
   public int getLocationPrecision();
}
