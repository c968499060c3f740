/*
 * Streams a stored report, exported in a caller-chosen format, as an HTTP attachment. exportReport
 * first validates the parameter bean. It then opens the report found by code and folder path
 * through the report application factory. If a parameter map is given, each parameter field is
 * overwritten with one discrete value from it. Finally, the document's report source and parameter
 * fields go to a ReportExportControl, which writes the response.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.report.web.viewer.ReportExportControl;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.application.ParameterFieldController;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.ParameterField;
import com.crystaldecisions.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.crystaldecisions.sdk.occa.report.exportoptions.ExportOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKExceptionBase;

import it.obvanor.commons.crystal.beans.ReportClientDocumentParameter;

import java.util.Locale;
import java.util.Map;

public class ReportClientDocumentManager {

	public static void exportReport(ReportClientDocumentParameter parameter)
			throws SDKException, ReportSDKExceptionBase {
		// Throws IllegalArgumentException before any InfoStore lookup when any required input is
		// empty.
		validateParameter(parameter);
		ReportClientDocument reportClientDoc = null;
		// get report template
		IInfoObject report = CrystalReportManager.getReportTemplateByNameAndPath(parameter.getiStore(), parameter.getReportCode(),
				parameter.getReportFolderPath());
		if (report != null) {
			// The document is opened with the Italian locale and is closed in the finally block
			// below.
			reportClientDoc = parameter.getReportAppFactory().openDocument(report, 0, Locale.ITALY);
		} else {
			throw new IllegalArgumentException("Report non trovato.");
		}
		// fill report parameters
		if (Utilities.isNotEmpty(parameter.getReportParameter())) {
			// When the map is empty, the report keeps its own parameter values.
			fillParameters(reportClientDoc, parameter.getReportParameter());
		}
		// export report
		ReportExportControl exportControl = new ReportExportControl();
		exportControl.setName("ExportControl");
		ExportOptions exportOptions = new ExportOptions();
		ReportExportFormat exportFormat = parameter.getReportExportFormat();
		exportOptions.setExportFormatType(exportFormat);
		exportControl.setExportOptions(exportOptions);
		// Parameter fields are read after fillParameters, so the export uses the values just set.
		exportControl.setParameterFields(reportClientDoc.getDataDefController().getDataDefinition().getParameterFields());
		exportControl.setReportSource(reportClientDoc.getReportSource());
		exportControl.setExportAsAttachment(true);
		exportControl.setOwnPage(true);
		try {
			exportControl.processHttpRequest(parameter.getRequest(), parameter.getResponse(), parameter.getContext(), null);
		} finally {
			// Dispose and close run also when processHttpRequest throws.
			exportControl.dispose();
			reportClientDoc.close();
		}
	}

	/**
	 * Each failed check overwrites ret, so when several inputs are missing, only the message of
	 * the last one in this order is thrown. For example, with both the report code and the factory
	 * missing, the message names IReportAppFactory.
	 */
	private static void validateParameter(ReportClientDocumentParameter parameter) {
	    String ret = null;
		if (Utilities.isEmpty(parameter.getReportCode())) {
			ret = "Codice Report mancante.";
		}
		if (Utilities.isEmpty(parameter.getReportFolderPath())) {
			ret = "Folder del Report mancante.";
		}
		if (Utilities.isEmpty(parameter.getReportExportFormat())) {
			ret = "ReportExportFormat mancante.";
		}
		if (Utilities.isEmpty(parameter.getRequest())) {
			ret = "HttpServletRequest mancante.";
		}
		if (Utilities.isEmpty(parameter.getResponse())) {
			ret = "HttpServletResponse mancante.";
		}
		if (Utilities.isEmpty(parameter.getContext())) {
			ret = "ServletContext mancante.";
		}
		if (Utilities.isEmpty(parameter.getiStore())) {
			ret = "IInfoStore mancante.";
		}
		if (Utilities.isEmpty(parameter.getReportAppFactory())) {
			ret = "IReportAppFactory mancante.";
		}
		
        if (Utilities.isNotEmpty(ret)) {
            throw new IllegalArgumentException(ret);
        }

	}

	/**
	 * Visits every parameter field the report defines, not only those present in the map. A field
	 * with no entry receives whatever parameters.get returns for a missing key, which is null for
	 * common maps.
	 */
	private static void fillParameters(ReportClientDocument reportClientDoc, Map<String, String> parameters) throws ReportSDKException {
		Fields reportParameterFields = reportClientDoc.getDataDefController().getDataDefinition().getParameterFields();
		for (int i = 0; i < reportParameterFields.size(); i++) {
			ParameterField field = (ParameterField) reportParameterFields.getField(i);
			changeReportParameterValue(reportClientDoc, field, parameters);
		}
	}

	private static void changeReportParameterValue(ReportClientDocument reportClientDoc, ParameterField field, Map<String, String> parameters)
			throws ReportSDKException {
		// A deep clone is edited and then passed with the original to the controller's modify.
		// This replaces all current values with exactly one discrete value.
		ParameterField newParameter = (ParameterField) field.clone(true);
		newParameter.getCurrentValues().removeAllElements();

		String discreteValueText = getParameterValue(parameters, field);
		ParameterFieldDiscreteValue newParameterFieldDiscreteValue = new ParameterFieldDiscreteValue();
		newParameterFieldDiscreteValue.setValue(discreteValueText);
		newParameter.getCurrentValues().add(newParameterFieldDiscreteValue);
		ParameterFieldController paramController = reportClientDoc.getDataDefController().getParameterFieldController();
		paramController.modify(field, newParameter);
	}

	private static String getParameterValue(Map<String, String> parameters, ParameterField field) {
		return parameters.get(field.getName());
	}

}
