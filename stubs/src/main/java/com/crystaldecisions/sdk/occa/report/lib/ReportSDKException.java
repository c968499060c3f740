// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.lib;

public class ReportSDKException extends ReportSDKExceptionBase {
    public ReportSDKException(String message, Throwable cause) {
        super(message, cause);
    }
}
