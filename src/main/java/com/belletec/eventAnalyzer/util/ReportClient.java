/*
 * Makes one blocking HTTP exchange and reports the outcome twice: to UploadNotifier under a fresh
 * request id, and as the return value. The caller builds data and sign in advance; this class only
 * places them in the body and headers. Because it waits on the network, it has to run off the
 * Android main thread.
 */
package com.belletec.eventAnalyzer.util;

import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.upload.UploadNotifier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one signed request to the collect endpoint.
 */
public final class ReportClient {

    /**
     * POSTs data as JSON to request.getUrl(), with the key id, nonce, timestamp and sign in
     * headers. Returns the body on 2xx, the status code as text
     * otherwise (e.g. "422"), and "" when no connection could be made.
     */
    public static String send(CollectRequest request, String data, String sign) {
        // Taken before connecting, so the success or failure notice of this call carries its own
        // id even when no connection is made.
        long requestId = UploadNotifier.nextRequestId.getAndIncrement();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getHttpMethod());
            // Up to 10 seconds to connect, and up to 10 seconds for each wait on a read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Key-Id", request.getAppKey());
            connection.setRequestProperty("X-Nonce", request.getNonce());
            connection.setRequestProperty("X-Timestamp", request.getTimestamp());
            connection.setRequestProperty("X-Sign", sign);
            // Closing the stream completes the body; getResponseCode then waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                // The body is read before notifySuccess, so a read error becomes a failure notice
                // instead.
                String body = read(connection.getInputStream());
                UploadNotifier.notifySuccess(requestId, connection, request);
                return body;
            }
            // The body of a non-2xx reply is left unread; only the code goes on.
            String status = String.valueOf(code);
            UploadNotifier.notifyFailure(requestId, connection, request, null, status);
            return status;
        } catch (Exception e) {
            DebugLog.error("send error: " + e);
            // connection is still null here when the URL itself was invalid; the empty status
            // marks a transport failure, apart from any HTTP code.
            UploadNotifier.notifyFailure(requestId, connection, request, e, "");
            return "";
        } finally {
            // Runs on every path, after the body was read or the error was reported.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Takes ownership of the stream and closes it, and decodes the bytes as UTF-8 whatever charset
     * the server declared.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
