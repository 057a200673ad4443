package fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.ReportServer;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticDataReporterTest {

    @Test
    public void uploadLeavesServerResult() throws Exception {
        ReportServer server = new ReportServer();
        try {
            DataReportRequest request = new DataReportRequest();
            request.bizData = Collections.singletonMap("os", "android");
            new StaticDataReporter(server.url()).upload(request).join(10000);
            assertTrue(StaticDataReporter.lastResult.success);
            assertEquals("OK", StaticDataReporter.lastResult.resultCode);
            assertEquals("android", server.received.get(0).bizData.get("os"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedUploadReplacesResultWithOneNamingTheError() throws Exception {
        ReportServer server = new ReportServer();
        String url = server.url();
        server.stop();
        StaticDataReporter.lastResult = new DataReportResult();
        StaticDataReporter.lastResult.success = true;
        new StaticDataReporter(url).upload(new DataReportRequest()).join(10000);
        assertFalse(StaticDataReporter.lastResult.success);
        assertTrue(StaticDataReporter.lastResult.resultCode,
                StaticDataReporter.lastResult.resultCode.startsWith("static data rpc upload error, java.net.ConnectException"));
    }
}
