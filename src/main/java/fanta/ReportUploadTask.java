/*
 * Uploads one data report request through the owner's RPC client when run, and publishes the
 * outcome in the shared static StaticDataReporter.lastResult, recording any failure as an
 * unsuccessful result instead of throwing.
 */
package fanta;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

final class ReportUploadTask implements Runnable {
    final StaticDataReporter owner;
    final DataReportRequest request;

    ReportUploadTask(StaticDataReporter owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            StaticDataReporter.lastResult = owner.rpcClient.upload(request);
        } catch (Throwable th) {
            StaticDataReporter.lastResult = new DataReportResult();
            StaticDataReporter.lastResult.success = false;
            StaticDataReporter.lastResult.resultCode = "static data rpc upload error, " + ThrowableFormatter.format(th);
            ThrowableFormatter.format(th);
        }
    }
}
