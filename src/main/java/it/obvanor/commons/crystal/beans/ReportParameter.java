/*
 * Describes one report copy, as used by a publication or by ReportManager.copyReport: the template
 * to copy, given by name and folder path, the target folder and name, and the prompt values.
 * ReportManagerTest shows that copyReport stores the created copy in report and leaves it null
 * when templateFolder holds no template of that name.
 */
package it.obvanor.commons.crystal.beans;

import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;

import java.util.HashMap;
import java.util.Map;

public class ReportParameter
{

  private String              templateName;
  private String              templateFolder;
  private IReport             templateReport;
  private IReport             report;
  private IFolder             folder;
  private String              name;
  /**
   * Starts as an empty mutable map, so callers can fill it through getParameters without calling
   * setParameters, which replaces the map.
   */
  private Map<String, String> parameters = new HashMap<String, String>();

  public String getTemplateName()
  {
    return templateName;
  }

  public void setTemplateName(String templateName)
  {
    this.templateName = templateName;
  }

  public String getTemplateFolder()
  {
    return templateFolder;
  }

  public void setTemplateFolder(String templateFolder)
  {
    this.templateFolder = templateFolder;
  }

  public void setTemplateReport(IReport templateReport)
  {
    this.templateReport = templateReport;
  }

  public IReport getReport()
  {
    return report;
  }

  public void setReport(IReport report)
  {
    this.report = report;
  }

  public IFolder getFolder()
  {
    return folder;
  }

  public void setFolder(IFolder folder)
  {
    this.folder = folder;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public Map<String, String> getParameters()
  {
    return parameters;
  }

  public void setParameters(Map<String, String> parameters)
  {
    this.parameters = parameters;
  }
}
