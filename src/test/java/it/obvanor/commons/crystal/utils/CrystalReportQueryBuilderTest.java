/*
 * Checks that CrystalReportQueryBuilder fills a named query template by replacing each :name
 * placeholder with its value. A string value is inserted as literal text with single quotes
 * doubled, builders from separate getInstance calls keep their own parameters, and a parameter
 * with no placeholder in the template is rejected.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CrystalReportQueryBuilderTest
{
  @Test
  public void putsTheValueIntoTheQueryAsALiteral()
  {
    // The value holds a quote and "$1": the quote comes out doubled, and "$1" stays as plain text
    // rather than being read as a regex group reference.
    String query = CrystalReportQueryBuilder.getInstance(Query.SELECT_REPORT_BY_REPORT_NAME)
        .setParam("reportName", "O'Brien $1").buildQueryString();

    assertEquals("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PROGID='CrystalEnterprise.Report'"
        + " AND SI_INSTANCE = 0 AND SI_NAME='O''Brien $1'", query);
  }

  @Test
  public void keepsTheParametersOfEachBuilder()
  {
    // Both builders are set up before either builds, so parameters shared between instances would
    // show up in the wrong query.
    CrystalReportQueryBuilder byId = CrystalReportQueryBuilder.getInstance(Query.SELECT_REPORT_BY_ID).setParam("siId", "42");
    CrystalReportQueryBuilder byName = CrystalReportQueryBuilder.getInstance(Query.SELECT_REPORT_BY_REPORT_NAME).setParam("reportName", "Sales");

    // The expected strings are the templates with the placeholder swapped, so "42" and "Sales" are
    // inserted unchanged.
    assertEquals(Query.SELECT_REPORT_BY_ID.getQueryString().replace(":siId", "42"), byId.buildQueryString());
    assertEquals(Query.SELECT_REPORT_BY_REPORT_NAME.getQueryString().replace(":reportName", "Sales"), byName.buildQueryString());
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsAParameterTheTemplateLacks()
  {
    CrystalReportQueryBuilder.getInstance(Query.SELECT_REPORT_BY_ID).setParam("reportName", "Sales");
  }
}
