// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.desktop.common;

public interface IReportParameterValues {
    void clear();

    IReportParameterSingleValue addSingleValue();
}
