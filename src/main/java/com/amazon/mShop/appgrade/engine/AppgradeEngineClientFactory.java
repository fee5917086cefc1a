/*
 * Creates Retrofit clients for the campaigns endpoint, with one shared OkHttp client and one
 * Jackson mapper behind every client. The mapper writes the request body to JSON and reads the
 * JSON reply into GetCampaignsResponse.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.client.GetCampaignsResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This class is a factory of generated Retrofit service.
 */
public class AppgradeEngineClientFactory {

    private final OkHttpClient httpClient;
    private final ObjectMapper mapper;

    public AppgradeEngineClientFactory(final OkHttpClient httpClient, final ObjectMapper mapper) {
        this.httpClient = httpClient;
        this.mapper = mapper;
    }

    /**
     * Each call builds a new Retrofit instance for the given base URL. Retrofit rejects a base URL
     * that does not end in a slash.
     */
    public Client create(final String url) {
        return new Retrofit.Builder()
                           .baseUrl(url)
                           .addConverterFactory(JacksonConverterFactory.create(mapper))
                           .client(httpClient)
                           .build()
                           .create(Client.class);
    }

    public interface Client {

        /**
         * The relative path is added to the end of the base URL's path, so a base path of /api/
         * posts to /api/maes/v2.
         */
        @POST("maes/v2")
        Call<GetCampaignsResponse> getCampaigns(@Body CampaignRequestBody campaignRequestBody);
    }
}
