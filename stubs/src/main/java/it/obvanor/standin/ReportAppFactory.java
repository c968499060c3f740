// Stand-in for SAP's report server and renderer (see README): opens a report as a document whose
// parameter fields are its prompts, and renders it as text.
package it.obvanor.standin;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.ParameterField;
import com.crystaldecisions.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Opens a report by building one parameter field per prompt in the report's processing info, and
 * renders plain text rather than a real export.
 */
public class ReportAppFactory implements IReportAppFactory {

    public ReportClientDocument openDocument(IInfoObject report, int options, Locale locale) {
        Properties processInfo = (Properties) report.getProcessingInfo().properties();
        Fields fields = new Fields();
        for (int i = 1; i <= processInfo.getInt("SI_PROMPTS.SI_NUM_PROMPTS"); i++) {
            String prompt = "SI_PROMPTS.SI_PROMPT" + i;
            ParameterField field = new ParameterField((String) processInfo.get(prompt + ".SI_NAME"));
            for (int j = 1; j <= processInfo.getInt(prompt + ".SI_CURRENT_VALUES.SI_NUM_VALUES"); j++) {
                ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
                value.setValue(processInfo.get(prompt + ".SI_CURRENT_VALUES.SI_VALUE" + j + ".SI_DATA"));
                field.getCurrentValues().add(value);
            }
            fields.add(field);
        }
        return new ReportClientDocument(report, fields);
    }

    /** The format's content type, the report's title, then a line per field: its name and values. */
    public static byte[] render(IInfoObject report, Fields fields, ReportExportFormat format) {
        // Whatever the format, the bytes are UTF-8 text, not a file in that format: a report
        // titled Sales with prompt Region set to North gives the content type, then Sales, then
        // Region: North.
        StringBuilder text = new StringBuilder(format.getContentType()).append('\n').append(report.getTitle()).append('\n');
        for (ParameterField field : fields) {
            text.append(field.getName()).append(':');
            for (ParameterFieldDiscreteValue value : field.getCurrentValues()) {
                text.append(' ').append(value.getValue());
            }
            text.append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
