package com.amazon.vsearch.authenticity;

/**
 * The service's answer for one authenticity id: the code type, and either the private endpoint
 * to open or the public (PAID) summary message.
 */
public class ParseAuthenticityIdResponse {

    private String codeType;
    private String endpoint;
    private String paidMessage;

    public String getCodeType() {
        return codeType;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPaidMessage() {
        return paidMessage;
    }
}
