package com.amazon.testsupport.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The response to a transaction message: the results its actions set, in order.
 */
public class ResponseMessageModel {
    @SerializedName("responses")
    private List<String> responses = new ArrayList<String>();

    public void addResponse(String response) {
        responses.add(response);
    }
}
