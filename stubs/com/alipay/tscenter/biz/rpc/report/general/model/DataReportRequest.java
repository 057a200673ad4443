// Stand-in for the report service's request model (outside code that can't be had here).
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public Map<String, String> bizData;
}
