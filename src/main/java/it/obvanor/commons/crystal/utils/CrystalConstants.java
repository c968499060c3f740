/*
 * Shared constants for the reporting helpers: integer status codes, service names, parameter-field
 * markers, the PDF merge plugin's name and class, and a map from export format to MIME type. The
 * class is abstract and has only static members, so it is never instantiated.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;

import java.util.HashMap;

public abstract class CrystalConstants
{
  public  static final int    OPERAZIONE_IN_CORSO            = 0;
  public  static final int    OPERAZIONE_RIUSCITA            = 1;
  public  static final int    OPERAZIONE_NON_RIUSCITA        = 2;
  public  static final int    OPERAZIONE_IN_PAUSA            = 8;
  public  static final int    OPERAZIONE_IN_ATTESA_DI_ESECUZIONE = 9;

  public  static final String INFO_STORE                     = "InfoStore";
  public  static final String RAS_REPORT_FACTORY             = "RASReportFactory";
  /**
   * Filled once by the static block below when the class is first loaded; lookups for any format
   * not put there return null.
   */
  public  static final HashMap<ReportExportFormat, String> CRYSTAL_EXPORT_FORMAT = new HashMap<ReportExportFormat, String>();

  /**
   * Prefix and suffix markers kept as plain strings; this file only defines them.
   */
  public static final String parameterFieldPrefix = "parameterField_";
  public static final String parameterFieldSuffix = "_parameterFieldSuffix_";

  public static final String PDF_MERGE_PLUGIN_NAME  = "PdfMergePlugin";
  public static final String PDF_MERGE_PLUGIN_CLASS = "com.businessobjects.publisher.postprocessing.plugin.PdfMergePlugin";

  /**
   * Runs once at class load, before any code can read the map through this class.
   */
  static
  {
    CRYSTAL_EXPORT_FORMAT.put(ReportExportFormat.MSWord, "application/msword");
    CRYSTAL_EXPORT_FORMAT.put(ReportExportFormat.RTF,   "application/rtf");
    CRYSTAL_EXPORT_FORMAT.put(ReportExportFormat.MSExcel, "application/xls");
    CRYSTAL_EXPORT_FORMAT.put(ReportExportFormat.PDF,   "application/pdf");
  }
}
