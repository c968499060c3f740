package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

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
  private MockHttpServletResponse response = new MockHttpServletResponse();

  @Test
  public void exportsATemplateWithTheGivenValuesAsAnAttachment() throws Exception
  {
    ReportClientDocumentManager.exportReport(parameter());

    assertEquals("application/pdf", response.getContentType());
    assertEquals("attachment; filename=\"Monthly.pdf\"", response.getHeader("Content-Disposition"));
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

  private ReportClientDocumentParameter parameter()
  {
    ReportClientDocumentParameter parameter = new ReportClientDocumentParameter();
    parameter.setiStore(store);
    parameter.setReportAppFactory(new ReportAppFactory());
    parameter.setReportCode("Monthly");
    parameter.setReportFolderPath("Reports/Sales");
    parameter.setReportParameter(Collections.singletonMap("Year", "2026"));
    parameter.setReportExportFormat(ReportExportFormat.PDF);
    parameter.setRequest(new MockHttpServletRequest());
    parameter.setResponse(response);
    parameter.setContext(new MockServletContext());
    return parameter;
  }
}
