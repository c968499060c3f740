/*
 * Carries everything ReportClientDocumentManager.exportReport needs for one export: the info store
 * and report factory used to find and open the report, the report's name and folder path, the
 * prompt values, the output format, and the servlet request, response and context the result goes
 * through. It is filled one setter at a time, as Example's servlet does once per GET, and each
 * setter stores the reference it is given.
 */
package it.obvanor.commons.crystal.beans;

import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportClientDocumentParameter
{

  private IInfoStore          iStore;
  private IReportAppFactory   reportAppFactory;
  /**
   * Name of the report to export; ReportClientDocumentManagerTest shows that null is rejected with
   * an IllegalArgumentException before any lookup.
   */
  private String              reportCode;
  /**
   * Slash-separated path such as "Reports/Sales"; the report must lie directly in that folder,
   * otherwise the export fails as not found.
   */
  private String              reportFolderPath;
  /**
   * Prompt name to value; a prompt missing from the map is exported with a null value, as the
   * test's "Region: null" shows.
   */
  private Map<String, String> reportParameter;
  private ReportExportFormat  reportExportFormat;
  private HttpServletRequest  request;
  /**
   * Receives the exported bytes together with the content type and the attachment header.
   */
  private HttpServletResponse response;
  private ServletContext      context;

  public IInfoStore getiStore()
  {
    return iStore;
  }

  public void setiStore(IInfoStore iStore)
  {
    this.iStore = iStore;
  }

  public IReportAppFactory getReportAppFactory()
  {
    return reportAppFactory;
  }

  public void setReportAppFactory(IReportAppFactory reportAppFactory)
  {
    this.reportAppFactory = reportAppFactory;
  }

  public String getReportCode()
  {
    return reportCode;
  }

  public void setReportCode(String reportCode)
  {
    this.reportCode = reportCode;
  }

  public String getReportFolderPath()
  {
    return reportFolderPath;
  }

  public void setReportFolderPath(String reportFolderPath)
  {
    this.reportFolderPath = reportFolderPath;
  }

  public Map<String, String> getReportParameter()
  {
    return reportParameter;
  }

  public void setReportParameter(Map<String, String> reportParameter)
  {
    this.reportParameter = reportParameter;
  }

  public ReportExportFormat getReportExportFormat()
  {
    return reportExportFormat;
  }

  public void setReportExportFormat(ReportExportFormat reportExportFormat)
  {
    this.reportExportFormat = reportExportFormat;
  }

  public HttpServletRequest getRequest()
  {
    return request;
  }

  public void setRequest(HttpServletRequest request)
  {
    this.request = request;
  }

  public HttpServletResponse getResponse()
  {
    return response;
  }

  public void setResponse(HttpServletResponse response)
  {
    this.response = response;
  }

  public ServletContext getContext()
  {
    return context;
  }

  public void setContext(ServletContext context)
  {
    this.context = context;
  }
}
