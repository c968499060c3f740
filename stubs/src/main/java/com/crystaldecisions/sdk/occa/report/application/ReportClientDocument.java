// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.exportoptions.ExportOptions;

import it.obvanor.standin.ReportAppFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A report opened in the report server: the report object it was opened from and its parameter
 * fields, which the stand-in renderer exports.
 */
public class ReportClientDocument {
    private IInfoObject report;
    private final Fields parameterFields;

    public ReportClientDocument(IInfoObject report, Fields parameterFields) {
        this.report = report;
        this.parameterFields = parameterFields;
    }

    public DataDefController getDataDefController() {
        return new DataDefController();
    }

    public IInfoObject getReportSource() {
        return report;
    }

    public PrintOutputController getPrintOutputController() {
        return new PrintOutputController();
    }

    public void close() {
        report = null;
    }

    public class DataDefController {
        public DataDefinition getDataDefinition() {
            return new DataDefinition();
        }

        public ParameterFieldController getParameterFieldController() {
            return new ParameterFieldController(parameterFields);
        }
    }

    public class DataDefinition {
        public Fields getParameterFields() {
            return parameterFields;
        }
    }

    public class PrintOutputController {
        public InputStream export(ExportOptions options) {
            return new ByteArrayInputStream(ReportAppFactory.render(report, parameterFields, options.getExportFormatType()));
        }
    }
}
