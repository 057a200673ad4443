/*
 * Sends one DataReportRequest per call as a Gson JSON POST to a fixed URL, then parses the 200
 * reply body back into a DataReportResult. Any other status, or a network failure, surfaces as an
 * IOException.
 */
package fanta;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a report request as JSON to the report server and reads its result.
 */
final class ReportRpcClient {
    private final Gson gson = new Gson();
    private final String serverUrl;

    ReportRpcClient(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    DataReportResult upload(DataReportRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Ten-second limits on connecting and on each read keep the calling thread from
            // hanging on a server that doesn't answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream finishes the request body before getResponseCode waits for
            // the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // A non-200 reply is turned into an exception, so an error page is never handed to
            // Gson.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("report server answered HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return gson.fromJson(body.toString("UTF-8"), DataReportResult.class);
            }
        } finally {
            // Runs on success, on an error status and on an exception alike, releasing the
            // connection each time.
            connection.disconnect();
        }
    }
}
