package com.belletec.eventAnalyzer.model;

/**
 * One request to the collect endpoint. Every string field starts as "", so none is null unless a
 * setter is passed null.
 */
public final class CollectRequest {

    private int retryCount;
    private String httpMethod;
    private String path;
    private String response;
    private String payload;
    private String body;
    private String appKey;
    private String baseUrl;
    private String contentType;
    private String url;

    /**
     * reset clears the strings first. The URL is baseUrl plus "/v1/collect", e.g. "B" gives
     * "B/v1/collect".
     */
    public CollectRequest(String appKey, String payload, String baseUrl) {
        this.retryCount = -1;
        reset();
        setHttpMethod("POST");
        setPath("/v1/collect");
        setAppKey(appKey);
        setResponse(payload);
        setBaseUrl(baseUrl);
        // Reads the path set above, so it must follow setPath. A later setPath does not change
        // url.
        setUrl(baseUrl + this.path);
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPayload() {
        return this.payload;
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

    public String getContentType() {
        return this.contentType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Joins method, path, app key, payload, content type and body with no separators. Changing the
     * order or the fields changes the string, and null fields appear as "null".
     */
    public String buildSignature() {
        StringBuilder buf = new StringBuilder();
        buf.append(this.httpMethod);
        buf.append(this.path);
        buf.append(this.appKey);
        buf.append(this.payload);
        buf.append(this.contentType);
        buf.append(this.body);
        return buf.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * retryCount is not touched here.
     */
    public void reset() {
        this.httpMethod = "";
        this.path = "";
        this.appKey = "";
        this.payload = "";
        this.contentType = "";
        this.body = "";
        this.response = "";
        this.baseUrl = "";
        this.url = "";
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
