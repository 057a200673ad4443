/*
 * Wraps a ReportRpcClient for one server URL and runs each upload on its own new thread through
 * ReportUploadTask. Results go to the shared static lastResult rather than back to the caller.
 */
package fanta;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Uploads static data reports to the report server on a background thread.
 */
public class StaticDataReporter {
    /** Result of the latest upload, set by {@link ReportUploadTask}. */
    public static volatile DataReportResult lastResult;

    final ReportRpcClient rpcClient;

    public StaticDataReporter(String serverUrl) {
        rpcClient = new ReportRpcClient(serverUrl);
    }

    /**
     * Starts the upload of the request; its result is left in {@link #lastResult}.
     *
     * @return the thread running the upload
     */
    public Thread upload(DataReportRequest request) {
        // A caller that needs the result can join() the returned thread before reading lastResult.
        Thread thread = new Thread(new ReportUploadTask(this, request), "static-data-report");
        thread.start();
        return thread;
    }
}
