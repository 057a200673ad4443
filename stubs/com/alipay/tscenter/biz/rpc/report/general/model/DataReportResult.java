// Stand-in for the report service's result model (outside code that can't be had here).
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
