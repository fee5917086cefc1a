/*
 * Carries a page the service asks the app to open: the url, an optional request body and method,
 * and an optional tooltip and app context. Jackson fills each of these from nested JSON and skips
 * unknown fields.
 */
package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.communication.v1.AppContext;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Opens a web page; the tooltip and app context come along when the service sends them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenWebView extends Action {
    private String url;
    /**
     * The body is kept as a plain string, and the method beside it is kept exactly as sent;
     * nothing here checks that the two agree.
     */
    private String postData;
    private String method;
    /**
     * This is a nested OpenToolTip object, and it is null when the service sends none.
     */
    private OpenToolTip toolTip;
    /**
     * This is a nested AppContext with a type and its values, and it is null when absent.
     */
    private AppContext appContext;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(final String postData) {
        this.postData = postData;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public OpenToolTip getToolTip() {
        return toolTip;
    }

    public void setToolTip(final OpenToolTip toolTip) {
        this.toolTip = toolTip;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public void setAppContext(final AppContext appContext) {
        this.appContext = appContext;
    }
}
