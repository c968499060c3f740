package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.HashMap;
import java.util.Map;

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

    Utilities.scheduleReportWithParameters(store, parameters, "" + monthly.getID(), "1");

    IInfoObject instance = CrystalReportManager.getReportByName(store, "Monthly");
    assertEquals(1, instance.getSchedulingInfo().getStatus());
    assertEquals("2030", promptValue(instance, 1));
    assertNull(promptValue(instance, 2));
    assertEquals("South", instance.properties().getProperty("parameterField_Region_parameterFieldSuffix_").getValue());
    assertEquals("2025", promptValue(CrystalReportManager.getIInfoObjectById(store, monthly.getID()), 1));
    assertThrows(Error.class, () -> Utilities.scheduleReportWithParameters(store, parameters, "999999", "1"));
  }

  @Test
  public void deletesAReportById() throws Exception
  {
    Utilities.deleteReport(store, "" + archivedMonthly.getID());

    assertNull(SearchUtilities.getReportById(store, "" + archivedMonthly.getID()));
    assertEquals(monthly.getID(), SearchUtilities.getReports(store).get(0).getID());
  }
}
