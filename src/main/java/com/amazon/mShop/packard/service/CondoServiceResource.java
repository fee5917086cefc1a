package com.amazon.mShop.packard.service;

import com.amazon.mShop.packard.model.GlowToasterResponseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every path starts with "/". Retrofit therefore resolves each path against the host root of the
 * base URL and drops any path the base URL carries.
 */
public interface CondoServiceResource {

    // Send Glow Toaster request to Condo using GET method
    // (header map and query map).
    @GET("/gp/glow/get-toaster.html")
    Call<GlowToasterResponseModel> getToaster(@HeaderMap Map<String, String> headers, @QueryMap(encoded = true) Map<String, String> queries);

    // Send Glow Toaster Dismiss request to Condo using POST method
    // (header map and field map).
    @FormUrlEncoded
    @POST("/gp/glow/dismiss-toaster.html")
    Call<Object> dismissToaster(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    // send Glow Toaster Change Address request to Condo using POST method
    // (header map and field map).
    @FormUrlEncoded
    @POST("/gp/delivery/ajax/address-change.html")
    Call<Object> changeAddress(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
