// Stand-in for the report server (a server that can't be had here): takes a DataReportRequest as JSON on 127.0.0.1.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    /** The requests taken, in the order they came. */
    public final List<DataReportRequest> received = new CopyOnWriteArrayList<>();

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        DataReportRequest request = null;
        try (InputStream in = exchange.getRequestBody()) {
            request = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), DataReportRequest.class);
        } catch (RuntimeException e) {
            // malformed body: answered 400 below
        }
        if (!"POST".equals(exchange.getRequestMethod()) || request == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        received.add(request);
        DataReportResult result = new DataReportResult();
        result.success = true;
        result.resultCode = "OK";
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
