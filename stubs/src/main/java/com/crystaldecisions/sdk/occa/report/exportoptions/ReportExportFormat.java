// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.exportoptions;

/**
 * Unlike the SDK class, formats here carry content type and extension.
 */
public enum ReportExportFormat {
    PDF("application/pdf", "pdf"),
    MSWord("application/msword", "doc"),
    MSExcel("application/xls", "xls"),
    RTF("application/rtf", "rtf"),
    editableRTF("application/rtf", "rtf");

    private final String contentType;
    private final String extension;

    ReportExportFormat(String contentType, String extension) {
        this.contentType = contentType;
        this.extension = extension;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtension() {
        return extension;
    }
}
