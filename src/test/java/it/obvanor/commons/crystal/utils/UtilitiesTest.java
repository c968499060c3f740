/*
 * Tests the Utilities helpers for scheduling, status labels, deletion and export, using the
 * repository filled before each test. Scheduling creates an instance whose parent is the template,
 * and the tests find it by name; export reads each format back as text and compares it.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import it.obvanor.standin.ReportAppFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

public class UtilitiesTest extends RepositoryTestCase
{
  @Test
  public void schedulesAReport() throws Exception
  {
    Utilities.scheduleReport(monthly);

    assertEquals(monthly.getID(), CrystalReportManager.getReportByName(store, "Monthly").getParentID());
  }

  @Test
  public void schedulesAReportRightNowWithItsFirstParameters() throws Exception
  {
    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("Year", "2030");
    parameters.put("Region", "South");

    // The template ID is passed as a string; the template's own prompts are left unchanged, as the
    // 2025 check below shows.
    Utilities.scheduleReportWithParameters(store, parameters, "" + monthly.getID(), "1");

    IInfoObject instance = CrystalReportManager.getReportByName(store, "Monthly");
    // In the instance's prompts only the first one, Year, receives its value and Region stays
    // null; Region's value is stored instead in a separate parameterField property.
    assertEquals(1, instance.getSchedulingInfo().getStatus());
    assertEquals("2030", promptValue(instance, 1));
    assertNull(promptValue(instance, 2));
    assertEquals("South", instance.properties().getProperty("parameterField_Region_parameterFieldSuffix_").getValue());
    assertEquals("2025", promptValue(CrystalReportManager.getIInfoObjectById(store, monthly.getID()), 1));
    // An ID with no matching object makes scheduling throw an Error.
    assertThrows(Error.class, () -> Utilities.scheduleReportWithParameters(store, parameters, "999999", "1"));
  }

  @Test
  public void labelsAFailedScheduleAsAFailure()
  {
    // Status 3 decodes to the failure label.
    assertEquals("Operazione non riuscita", Utilities.decodeStatus(3));
  }

  @Test
  public void deletesAReportById() throws Exception
  {
    // Deleting the archived template leaves the Reports/Sales Monthly first in the template list.
    Utilities.deleteReport(store, "" + archivedMonthly.getID());

    assertNull(SearchUtilities.getReportById(store, "" + archivedMonthly.getID()));
    assertEquals(monthly.getID(), SearchUtilities.getReports(store).get(0).getID());
  }

  @Test
  public void exportsADocumentInEachFormat() throws Exception
  {
    // Opens the template with options 0 and the Italian locale.
    ReportClientDocument document = new ReportAppFactory().openDocument(monthly, 0, Locale.ITALY);

    // The full Word export shows the template's own prompts: Year 2025 and Region, which has no
    // value, with nothing after the colon.
    assertEquals("application/msword\nMonthly\nYear: 2025\nRegion:\n", read(Utilities.exportWORD(document)));
    // For the other formats only the first line, the content type, is checked.
    assertEquals("application/pdf", read(Utilities.exportPDF(document)).split("\n")[0]);
    assertEquals("application/rtf", read(Utilities.exportRTFEditable(document)).split("\n")[0]);
    assertEquals("application/xls", read(Utilities.exportExcel(document)).split("\n")[0]);
  }

  private static String read(InputStream stream)
  {
    // The "\\A" delimiter makes the whole stream a single token, so next() returns all of it.
    return new Scanner(stream, "UTF-8").useDelimiter("\\A").next();
  }
}
