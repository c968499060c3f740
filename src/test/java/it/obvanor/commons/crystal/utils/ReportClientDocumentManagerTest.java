/*
 * Drives ReportClientDocumentManager.exportReport with a parameter built on Spring's mock servlet
 * objects and reads the result back from one shared MockHttpServletResponse. As the expected body
 * shows, the opened document exports as its content type, the report title and one line per
 * prompt. The tests cover a successful PDF download, the two rejection messages, and the document
 * being closed when writing the response fails.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;

import it.obvanor.commons.crystal.beans.ReportClientDocumentParameter;
import it.obvanor.standin.ReportAppFactory;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ReportClientDocumentManagerTest extends RepositoryTestCase
{
  /**
   * JUnit creates a new test instance for each method, so each test gets a fresh response.
   */
  private MockHttpServletResponse response = new MockHttpServletResponse();

  @Test
  public void exportsATemplateWithTheGivenValuesAsAnAttachment() throws Exception
  {
    ReportClientDocumentManager.exportReport(parameter());

    assertEquals("application/pdf", response.getContentType());
    // The download is an attachment named after the report, with the extension of the chosen
    // format.
    assertEquals("attachment; filename=\"Monthly.pdf\"", response.getHeader("Content-Disposition"));
    // Year takes the given 2026 instead of the template's 2025; Region is absent from the map and
    // comes out as null.
    assertEquals("application/pdf\nMonthly\nYear: 2026\nRegion: null\n", response.getContentAsString());
  }

  @Test
  public void rejectsAParameterWithoutReportCode()
  {
    ReportClientDocumentParameter parameter = parameter();
    parameter.setReportCode(null);

    assertEquals("Codice Report mancante.",
        assertThrows(IllegalArgumentException.class, () -> ReportClientDocumentManager.exportReport(parameter)).getMessage());
  }

  @Test
  public void rejectsAReportThatTheFolderLacks()
  {
    ReportClientDocumentParameter parameter = parameter();
    // Monthly lies in Reports/Sales and in the archive but not directly in Reports, so the
    // path-bound lookup fails.
    parameter.setReportFolderPath("Reports");

    assertEquals("Report non trovato.",
        assertThrows(IllegalArgumentException.class, () -> ReportClientDocumentManager.exportReport(parameter)).getMessage());
  }

  @Test
  public void closesTheDocumentWhenTheExportFails()
  {
    ReportClientDocument[] opened = new ReportClientDocument[1];
    ReportClientDocumentParameter parameter = parameter();
    // Wraps the real factory so the test can keep a handle on the document that exportReport
    // opens.
    parameter.setReportAppFactory((report, options, locale) -> opened[0] = new ReportAppFactory().openDocument(report, options, locale));
    // Forbidding the output stream makes writing the export throw IllegalStateException after the
    // document is already open.
    response.setOutputStreamAccessAllowed(false);

    assertThrows(IllegalStateException.class, () -> ReportClientDocumentManager.exportReport(parameter));
    // The test takes a null report source as the sign that the document was closed.
    assertNull(opened[0].getReportSource());
  }

  private ReportClientDocumentParameter parameter()
  {
    ReportClientDocumentParameter parameter = new ReportClientDocumentParameter();
    parameter.setiStore(store);
    parameter.setReportAppFactory(new ReportAppFactory());
    parameter.setReportCode("Monthly");
    parameter.setReportFolderPath("Reports/Sales");
    // An immutable map with only Year, so Region reaches the export with no value.
    parameter.setReportParameter(Collections.singletonMap("Year", "2026"));
    parameter.setReportExportFormat(ReportExportFormat.PDF);
    parameter.setRequest(new MockHttpServletRequest());
    parameter.setResponse(response);
    parameter.setContext(new MockServletContext());
    return parameter;
  }
}
