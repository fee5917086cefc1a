package com.amazon.mShop.listsService.operations;

import java.util.Map;

/**
 * The input of a lists service operation: how it is sent, its request variables, the class its JSON response is
 * parsed into and who receives the result.
 */
public interface APIInput {

    HttpMethod getHttpMethod();

    Map<String, Object> toMap();

    Class<?> getOutputFormat();

    Callbacks getCallbacks();
}
