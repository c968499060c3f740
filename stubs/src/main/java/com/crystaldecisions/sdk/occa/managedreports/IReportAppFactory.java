// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.managedreports;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

public interface IReportAppFactory {
    ReportClientDocument openDocument(IInfoObject report, int options, Locale locale);
}
