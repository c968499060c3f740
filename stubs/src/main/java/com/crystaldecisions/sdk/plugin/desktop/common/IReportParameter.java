// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.desktop.common;

public interface IReportParameter {
    IReportParameterValues getCurrentValues();

    String getParameterName();
}
