// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.desktop.report;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;

import java.util.List;

public interface IReport extends IInfoObject {
    List<IReportParameter> getReportParameters();
}
