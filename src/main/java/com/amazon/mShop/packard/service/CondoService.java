/*
 * Sends requests to three endpoints through the Retrofit interface CondoServiceResource and
 * reports the outcome to a CondoServiceListener. Each public method flattens its request model
 * into a String-to-String map with the shared ObjectMapper and logs it. It then builds the
 * matching Call and passes it to handleCall, which enqueues it, so the method returns before any
 * answer arrives. The client and the mapper are fetched once in the constructor and reused by
 * every request.
 */
package com.amazon.mShop.packard.service;

import com.amazon.mShop.packard.model.GlowToasterChangeAddressRequestModel;
import com.amazon.mShop.packard.model.GlowToasterDismissRequestModel;
import com.amazon.mShop.packard.model.GlowToasterRequestModel;
import com.amazon.mShop.packard.util.CondoServiceClientFactory;
import com.amazon.mShop.packard.util.PackardUtils;
import com.amazon.mShop.util.DebugUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class makes calls to the Condo endpoints
 */
public class CondoService {

    // Retrofit client
    private CondoServiceResource client;

    // Object mapper for converting request objects to Maps
    private ObjectMapper objectMapper;

    // TypeReference for converting request objects to Maps
    private final TypeReference<HashMap<String, String>> hashMapTypeReference = new TypeReference<HashMap<String, String>>() {};

    /**
     * The client and the mapper come from their factories once per instance, so each new
     * CondoService repeats this lookup and writes this log line.
     */
    public CondoService() {
        DebugUtil.Log.i(getClass().getSimpleName(), "Creating new CondoService");
        client = CondoServiceClientFactory.getCondoServiceResource();
        objectMapper = PackardUtils.getObjectMapper();
    }

    /**
     *
     * @param headers request headers
     * @param glowToasterRequest query parameters
     * @param listener response listener
     */
    public void getToaster(Map<String, String> headers, GlowToasterRequestModel glowToasterRequest, CondoServiceListener listener) {
        // Each bean property of the model becomes one map entry, and convertValue throws
        // IllegalArgumentException when a property cannot become a String, such as a nested
        // object. The query map is declared with encoded = true, so these values must already be
        // URL-encoded.
        Map<String, String> map = objectMapper.convertValue(glowToasterRequest, hashMapTypeReference);
        DebugUtil.Log.i(getClass().getSimpleName(), "getToaster request with queryMap: " + map + " and headerMap: " + headers);
        handleCall(client.getToaster(headers, map), listener);
    }

    /**
     *
     * @param headers request headers
     * @param glowToasterDismissRequest form parameters
     * @param listener response listener
     */
    public void dismissToaster(Map<String, String> headers, GlowToasterDismissRequestModel glowToasterDismissRequest, CondoServiceListener listener) {
        // The map goes out as url-encoded form fields of a POST, not as query parameters.
        Map<String, String> map = objectMapper.convertValue(glowToasterDismissRequest, hashMapTypeReference);
        DebugUtil.Log.i(getClass().getSimpleName(), "dismissToaster request with fieldMap: " + map + " and headerMap: " + headers);
        handleCall(client.dismissToaster(headers, map), listener);
    }

    /**
     *
     * @param headers request headers
     * @param glowToasterChangeAddressRequest form parameters
     * @param listener response listener
     */
    public void changeAddress(Map<String, String> headers, GlowToasterChangeAddressRequestModel glowToasterChangeAddressRequest, CondoServiceListener listener) {
        Map<String, String> map = objectMapper.convertValue(glowToasterChangeAddressRequest, hashMapTypeReference);
        DebugUtil.Log.i(getClass().getSimpleName(), "changeAddress request with fieldMap: " + map + " and headerMap: " + headers);
        handleCall(client.changeAddress(headers, map), listener);
    }

    /**
     * Runs the call asynchronously. onResponse fires for any HTTP response, including error status
     * codes, so the listener must check the Response itself, while onFailure covers network errors
     * and body conversion failures. The raw Call type lets all three endpoints, which have
     * different body types, share this method.
     */
    private static void handleCall(Call call, final CondoServiceListener listener) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                listener.onResponse(response);
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }
}
