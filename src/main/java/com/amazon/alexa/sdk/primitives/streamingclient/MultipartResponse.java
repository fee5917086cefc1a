package com.amazon.alexa.sdk.primitives.streamingclient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a multipart response: the JSON parts (directives) and the binary parts, each in
 * the order they arrived.
 */
public class MultipartResponse {

    private final List<JSONObject> mJsonParts = new ArrayList<>();
    private final List<BytePart> mByteParts = new ArrayList<>();

    public List<JSONObject> getJsonParts() {
        return mJsonParts;
    }

    public List<BytePart> getByteParts() {
        return mByteParts;
    }

    void addJsonPart(JSONObject jsonPart) {
        mJsonParts.add(jsonPart);
    }

    void addBytePart(BytePart bytePart) {
        mByteParts.add(bytePart);
    }
}
