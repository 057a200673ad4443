/*
 * Receives an upload's outcome with its request id, connection and request; failures also get the
 * exception and response.
 */
package com.belletec.eventAnalyzer.upload;

import com.belletec.eventAnalyzer.model.CollectRequest;

import java.net.HttpURLConnection;

public interface UploadListener {
    void onSuccess(long requestId, HttpURLConnection connection, CollectRequest collectRequest);

    void onFailure(long requestId, HttpURLConnection connection, CollectRequest collectRequest,
                   Exception exception, String response);
}
