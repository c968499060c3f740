// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.report.web.viewer;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.exportoptions.ExportOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import it.obvanor.standin.ReportAppFactory;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the export of a report into an HTTP response, in the content type of the export format.
 */
public class ReportExportControl {
    private ExportOptions exportOptions;
    private Fields parameterFields;
    private IInfoObject reportSource;
    private boolean exportAsAttachment;

    /** The stand-in serves one control per response, so the name is not used. */
    public void setName(String name) {
    }

    public void setExportOptions(ExportOptions exportOptions) {
        this.exportOptions = exportOptions;
    }

    public void setParameterFields(Fields parameterFields) {
        this.parameterFields = parameterFields;
    }

    public void setReportSource(IInfoObject reportSource) {
        this.reportSource = reportSource;
    }

    public void setExportAsAttachment(boolean exportAsAttachment) {
        this.exportAsAttachment = exportAsAttachment;
    }

    /** The export always fills the whole response, so this is not used. */
    public void setOwnPage(boolean ownPage) {
    }

    public void processHttpRequest(HttpServletRequest request, HttpServletResponse response, ServletContext context, Object writer)
            throws ReportSDKException {
        ReportExportFormat format = exportOptions.getExportFormatType();
        response.setContentType(format.getContentType());
        if (exportAsAttachment) {
            response.setHeader("Content-Disposition", "attachment; filename=\"" + reportSource.getTitle() + "." + format.getExtension() + "\"");
        }
        try {
            response.getOutputStream().write(ReportAppFactory.render(reportSource, parameterFields, format));
        } catch (IOException e) {
            throw new ReportSDKException("Export failed: " + e.getMessage(), e);
        }
    }

    public void dispose() {
        reportSource = null;
        parameterFields = null;
    }
}
