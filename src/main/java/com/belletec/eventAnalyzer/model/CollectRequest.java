/*
 * Holds the values for one request to the "/v1/collect" endpoint and joins the signed fields into
 * one string. The constructor clears every field, fixes the method to POST and the path to
 * "/v1/collect", and derives the URL from the base URL. Callers then set the nonce, timestamp and
 * body before calling buildSignature, which reads those fields in a fixed order.
 */
package com.belletec.eventAnalyzer.model;

public final class CollectRequest {

    private int channelType;
    private String httpMethod;
    private String path;
    private String secret;
    private String nonce;
    private String body;
    private String appKey;
    private String baseUrl;
    private String timestamp;
    private String url;

    public CollectRequest(String appKey, String secret, String baseUrl) {
        // reset leaves channelType alone, so it is set to -1 here explicitly.
        this.channelType = -1;
        // reset runs before the setters, so any field the constructor does not set starts as ""
        // rather than null.
        reset();
        setHttpMethod("POST");
        setPath("/v1/collect");
        setAppKey(appKey);
        setSecret(secret);
        setBaseUrl(baseUrl);
        // The URL is computed once here, so a base URL "B" gives "B/v1/collect". Later calls to
        // setBaseUrl or setPath do not change it; only setUrl does.
        setUrl(baseUrl + this.path);
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Joins method, path, app key, nonce, timestamp and body with no separators. Changing the
     * order or the fields changes the string, and null fields appear as "null".
     */
    public String buildSignature() {
        // The secret is not part of the joined string. With method "POST", path "/v1/collect", key
        // "k", nonce "n", timestamp "t" and body "b", the result is "POST/v1/collectkntb".
        StringBuilder buf = new StringBuilder();
        buf.append(this.httpMethod);
        buf.append(this.path);
        buf.append(this.appKey);
        buf.append(this.nonce);
        buf.append(this.timestamp);
        buf.append(this.body);
        return buf.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * channelType is not touched here.
     */
    public void reset() {
        // Every string field becomes "" so that buildSignature never appends "null" after a reset,
        // unless a setter later stores null.
        this.httpMethod = "";
        this.path = "";
        this.appKey = "";
        this.nonce = "";
        this.timestamp = "";
        this.body = "";
        this.secret = "";
        this.baseUrl = "";
        this.url = "";
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
