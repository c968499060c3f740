/*
 * Checks ReportManager.copyReport. When the template folder holds the named template, copyReport
 * creates a copy in the target folder under the given name, stores it in the ReportParameter and
 * sets the copy's prompts, leaving the template's own prompts as they were. When the folder lacks
 * it, nothing is created and getReport stays null.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import it.obvanor.commons.crystal.beans.ReportParameter;

import org.junit.Test;

public class ReportManagerTest extends RepositoryTestCase
{
  @Test
  public void copiesTheTemplateOfTheFolderWithThePromptValues() throws Exception
  {
    ReportParameter rp = new ReportParameter();
    rp.setTemplateName("Monthly");
    rp.setTemplateFolder("Reports/Sales");
    rp.setFolder(year);
    rp.setName("Copy");
    rp.getParameters().put("Year", "2026");
    // Prompts are numbered in the order the template defines them, so Year is prompt 1 and Region
    // is prompt 2 in the checks below.
    rp.getParameters().put("Region", "North");

    ReportManager.copyReport(store, rp);

    IInfoObject copy = CrystalReportManager.getIInfoObjectById(store, rp.getReport().getID());
    IInfoObject template = CrystalReportManager.getIInfoObjectById(store, monthly.getID());
    assertEquals(year.getID(), copy.getParentID());
    assertEquals("Copy", copy.getTitle());
    assertEquals("2026", promptValue(copy, 1));
    assertEquals("North", promptValue(copy, 2));
    // The template keeps its 2025 and its empty Region, so copying changed only the new object.
    assertEquals("2025", promptValue(template, 1));
    assertNull(promptValue(template, 2));
  }

  @Test
  public void copiesNothingWhenNoTemplateOfThatNameLiesInTheFolder() throws Exception
  {
    ReportParameter rp = new ReportParameter();
    rp.setTemplateName("Monthly");
    // Reports holds the Sales folder but not Monthly itself, so the template must lie directly in
    // the given folder to match.
    rp.setTemplateFolder("Reports");
    rp.setFolder(year);

    ReportManager.copyReport(store, rp);

    assertNull(rp.getReport());
    // Still only the two original templates, so no copy was made.
    assertEquals(2, CrystalReportManager.getTemplateReportInfoObectsByName(store, "Monthly").size());
  }
}
