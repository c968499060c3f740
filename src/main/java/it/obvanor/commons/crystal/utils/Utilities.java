/*
 * Static helpers that label status codes, schedule reports as they are or with prompt values, and
 * export a ReportClientDocument as a Word, PDF, editable RTF or Excel stream. Other helpers delete
 * a repository object by ID and test values for emptiness. Repository access goes through the
 * IInfoStore passed in, and numericId digit-checks IDs before they enter query text. In
 * deleteReport and scheduleReportWithParameters, SDK failures are rethrown as an unchecked Error.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.exportoptions.EditableRTFExportFormatOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.ExportOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class Utilities {

	private static final Pattern NUMERIC_ID = Pattern.compile("\\d+");

	/**
	 * Same digit-only check as in SearchUtilities: the ID is trimmed, and null or non-digit input
	 * throws IllegalArgumentException.
	 */
	private static String numericId(String id){
		if (id == null || !NUMERIC_ID.matcher(id.trim()).matches()) {
			throw new IllegalArgumentException("Invalid object ID: " + id);
		}
		return id.trim();
	}
	
	/**
	 * Here 3 means failure, as in SearchUtilities.decodeStatus.
	 */
	public static String decodeStatus(int status){
		// The codes match SearchUtilities.decodeStatus, but the wording for 0 and 9 differs, so
		// the two methods do not give the same text.
		String outcome="";
		if (status==0){
			outcome="Operazione in corso";
		}else if(status==1){
			outcome="Operazione riuscita";
		}else if(status==3){
			outcome= "Operazione non riuscita";
		}else if(status==8){
			outcome="Operazione in Pausa";
		}else if(status==9){
			outcome= "Operazione in attesa di esecuzione";
		}else{
			outcome= "No status available";	
		}
		
		return outcome;

	}

	/**
	 * Schedules the provided report.
	 * @throws SDKException 
	 */
	public static void scheduleReport(IReport report) throws SDKException{
		report.schedule();
	}
	
	/**
	 * Exports the provided Report Client Document in Word format.
	 */
	public static InputStream exportWORD(ReportClientDocument clientDoc) throws ReportSDKException{
		// Word output pairs the RTF-based Word options object with the MSWord format type. As in
		// the other export methods, the stream comes from the document's print output controller.
		RTFWordExportFormatOptions rtfOptions = new RTFWordExportFormatOptions();
		ExportOptions exportOptions = new ExportOptions();
	    exportOptions.setExportFormatType(ReportExportFormat.MSWord);
	    exportOptions.setFormatOptions(rtfOptions);
	    
	    return clientDoc.getPrintOutputController().export(exportOptions);
	}
	
	/**
	 * Exports the provided Report Client Document in PDF format.
	 */
	public static InputStream exportPDF(ReportClientDocument clientDoc) throws ReportSDKException{
		PDFExportFormatOptions pdfOptions = new PDFExportFormatOptions();
		ExportOptions exportOptions = new ExportOptions();
	    exportOptions.setExportFormatType(ReportExportFormat.PDF);
	    exportOptions.setFormatOptions(pdfOptions);
	    
	    return clientDoc.getPrintOutputController().export(exportOptions);
	}
	
	/**
	 * Exports the provided Report Client Document in RTF format.
	 */
	public static InputStream exportRTFEditable(ReportClientDocument clientDoc) throws ReportSDKException{
		EditableRTFExportFormatOptions rtfOptions = new EditableRTFExportFormatOptions();
		ExportOptions exportOptions = new ExportOptions();
	    exportOptions.setExportFormatType(ReportExportFormat.editableRTF);
	    exportOptions.setFormatOptions(rtfOptions);
	    
	    return clientDoc.getPrintOutputController().export(exportOptions);
	}
	
	/**
	 * Exports the provided Report Client Document in Excel format.
	 */
	public static InputStream exportExcel(ReportClientDocument clientDoc) throws ReportSDKException{
		// Excel export passes default ExcelExportFormatOptions with the MSExcel format type.
		ExportOptions exportOptions = new ExportOptions();
	    exportOptions.setExportFormatType(ReportExportFormat.MSExcel);
	    exportOptions.setFormatOptions(new ExcelExportFormatOptions());
	    
	    return clientDoc.getPrintOutputController().export(exportOptions);
	}
	
	public static void deleteReport(IInfoStore oInfoStore, String reportID) throws SDKException{
			
			// Unlike the other ID queries here, the digit-checked ID is quoted in the WHERE
			// clause.
			String query = "SELECT SI_ID, SI_NAME FROM "
	                + "  CI_INFOOBJECTS" + " WHERE "
	                + " SI_ID = '"+numericId(reportID)+"'";
			
			try {
				IInfoObjects oInfoObjects = oInfoStore.query(query);
				// The Error for a missing object is thrown inside the try, but it is not an
				// SDKException, so the catch below does not rewrap it.
				if(oInfoObjects.size() == 0){
					throw new Error("The report does not exist.");
				}
				IInfoObject oInfoObjectReport = (IInfoObject) oInfoObjects.get(0);
				// The deletion is marked on the collection and takes effect through the commit
				// that follows.
				oInfoObjects.delete(oInfoObjectReport);
				oInfoStore.commit(oInfoObjects);
			} catch (SDKException sdkEx) {
				throw new Error("Failed to schedule report. Exception caught: " + sdkEx.getMessage());
			}

	}

	/**
	 * Schedules the report with parameters values, to run right now.
	 */
	@SuppressWarnings("unchecked")
	public static void scheduleReportWithParameters(IInfoStore infoStore, Map<String,String> parameters, String reportID, String numberParameters){

		/**
		 * 1. Get the report with its prompts
		 * 2. For each of the parameters, clear its current values and add the new value
		 * 3. Schedule the report
		 */
		try{
			String reportProperties = "*";
			// All properties are requested: getReportParameters reads the prompts, and scheduling
			// needs the scheduling info.
			IInfoObjects result = infoStore.query("Select " + reportProperties + " From CI_INFOOBJECTS Where SI_ID=" + numericId(reportID));

			if(result.size() == 0){
				throw new Error("The report does not exist.");
			}

			IInfoObject report = (IInfoObject)result.get(0);

			// The cast throws ClassCastException when the ID names an object that is not a report,
			// such as a folder.
			List allParameters = ((IReport)report).getReportParameters();

			IReportParameterSingleValue newParameter = null;
			IReportParameter reportParameter = null;

			// numberParameters is parsed on every pass, and the first N prompts in list order each
			// get one value, looked up in the map by prompt name. With N=2 and prompts A, B, C,
			// only A and B change; a non-numeric count throws NumberFormatException.
			for(int j=0; j < Integer.valueOf(numberParameters).intValue(); j++){
				reportParameter = (IReportParameter)allParameters.get(j);
				// Clearing first leaves exactly one current value per prompt rather than adding to
				// the old values.
				reportParameter.getCurrentValues().clear();
				newParameter = (IReportParameterSingleValue)reportParameter.getCurrentValues().addSingleValue();
				newParameter.setValue(parameters.get(reportParameter.getParameterName()));
			}

			// Every map entry is also written as a report property named prefix + key + suffix,
			// including keys for prompts beyond the first N.
			for(Map.Entry<String, String> entry : parameters.entrySet()){
				report.properties().setProperty(CrystalConstants.parameterFieldPrefix + entry.getKey() + CrystalConstants.parameterFieldSuffix, entry.getValue());
			}

			ISchedulingInfo scheduleInfo = report.getSchedulingInfo();

			// Without scheduling info, the method stops with an Error before anything is
			// submitted.
			if(scheduleInfo == null){
				throw new Error("The report could not be scheduled.");
			}

			scheduleInfo.setRightNow(true);
			scheduleInfo.setType(0);

			// Scheduling is submitted on the whole query result, which holds the modified report
			// object.
			infoStore.schedule(result);

		}catch(SDKException e){
			throw new Error("Failed to schedule report. Exception caught: " + e.getMessage());
		}
	}
	
	/**
	 * Null, an empty List, Map or Vector, a zero-length int[] and the empty string count as empty.
	 * Anything else counts as not empty, including " " and other collection or array types such as
	 * Set.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof List<?>) {
			return ((List<?>) obj).isEmpty();
		}
		if (obj instanceof Map<?, ?>) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj instanceof Vector<?>) {
			return ((Vector<?>) obj).isEmpty();
		}
		if (obj instanceof int[]) {
			return (((int[]) obj).length > 0 ? false : true);
		}
		if (obj instanceof String) {
			String string = (String) obj;
			if (null == string || "".equals(string)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
	

}
