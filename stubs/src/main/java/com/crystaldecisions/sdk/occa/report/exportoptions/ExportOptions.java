// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.exportoptions;

public class ExportOptions {
    private ReportExportFormat exportFormatType;

    public ReportExportFormat getExportFormatType() {
        return exportFormatType;
    }

    public void setExportFormatType(ReportExportFormat exportFormatType) {
        this.exportFormatType = exportFormatType;
    }

    /** The stand-in renderer has no format options: they are accepted and not used. */
    public void setFormatOptions(Object formatOptions) {
    }
}
