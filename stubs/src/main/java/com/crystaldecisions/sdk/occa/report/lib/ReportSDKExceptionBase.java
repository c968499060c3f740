// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.lib;

public class ReportSDKExceptionBase extends Exception {
    public ReportSDKExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }
}
