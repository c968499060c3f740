/*
 * Exercises the SearchUtilities listing and lookup methods on the repository filled before each
 * test. Folder IDs and object IDs are passed as strings; a null folder means the root for
 * templates and gives no instances. IDs must be numeric, and property filters must pair a plain
 * property name with a quoted literal or an ID, otherwise an IllegalArgumentException is thrown.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SearchUtilitiesTest extends RepositoryTestCase
{
  @Test
  public void listsTemplatesAndInstancesWholeAndByFolder() throws Exception
  {
    IReport overview = store.add("Report", "Overview", 0);
    monthly.schedule();

    // Three templates: two Monthly and Overview; the scheduled instance is not listed.
    assertEquals(3, SearchUtilities.getReports(store).size());
    assertEquals(monthly.getID(), SearchUtilities.getInstanceReports(store).get(0).getParentID());
    // Overview is the only report at the root, which is where a null folder leads.
    assertEquals(overview.getID(), single(SearchUtilities.getReportsByFolder(store, null)).getID());
    assertEquals(monthly.getID(), single(SearchUtilities.getReportsByFolder(store, "" + sales.getID())).getID());
    // The leading space in the folder ID is tolerated.
    assertEquals(monthly.getID(), single(SearchUtilities.getInstanceReportsByFolder(store, " " + sales.getID())).getParentID());
    assertTrue(SearchUtilities.getInstanceReportsByFolder(store, null).isEmpty());
  }

  @Test
  public void findsObjectsByIdPropertiesAndFolder()
  {
    List<IInfoObject> folders = SearchUtilities.getAvailableFolders(store);
    Map<String, String> properties = new HashMap<String, String>();
    // The map pairs a property name with a query literal, quotes included; requiring the
    // Reports/Sales parent picks that Monthly over the archived one.
    properties.put("SI_NAME", "'Monthly'");
    properties.put("SI_PARENTID", "" + sales.getID());

    // Six folders: Archive, Archive/Sales, Archive/Sales/2026, Reports, Reports/Sales and
    // Reports/Sales/2026.
    assertEquals(6, folders.size());
    // This overload searches an already loaded list by numeric ID instead of querying the store.
    assertEquals("2026", SearchUtilities.getIInfoObjectById(folders, year.getID()).getTitle());
    assertEquals(sales.getID(), SearchUtilities.getIInfoObjectById(store, "" + sales.getID()).getID());
    assertEquals("Monthly", SearchUtilities.getReportById(store, "" + monthly.getID()).getTitle());
    // The ID belongs to a folder, so the report lookup finds nothing.
    assertNull(SearchUtilities.getReportById(store, "" + sales.getID()));
    assertEquals(monthly.getID(), SearchUtilities.getReportByProperties(store, properties).getID());
    // Only direct children are listed: Sales under Reports, not the 2026 folder below it.
    assertEquals(sales.getID(), single(SearchUtilities.getAvailableFoldersByFolder(store, "" + reports.getID())).getID());
  }

  @Test
  public void searchesWithAQueryBuiltFromATemplate() throws Exception
  {
    // Both Monthly templates are scheduled, the Reports one first, so the name-based instance
    // query finds two instances.
    monthly.schedule();
    archivedMonthly.schedule();

    List<IInfoObject> instances = SearchUtilities.search(store, CrystalReportQueryBuilder
        .getInstance(Query.SELECT_REPORT_INSTANCE_BY_REPORT_NAME).setParam("reportName", "Monthly").buildQueryString());

    assertEquals(2, instances.size());
    // The archived template was scheduled second, and its instance comes second.
    assertEquals(archivedMonthly.getID(), instances.get(1).getParentID());
  }

  @Test
  public void rejectsANonNumericIdAndABadPropertyNameOrValue()
  {
    // An ID carrying extra query text, an unquoted value and a property name with operators are
    // each refused.
    assertThrows(IllegalArgumentException.class, () -> SearchUtilities.getReportById(store, "1 OR SI_ID>0"));
    assertThrows(IllegalArgumentException.class, () -> SearchUtilities.getReportByProperties(store, Collections.singletonMap("SI_NAME", "Monthly")));
    assertThrows(IllegalArgumentException.class, () -> SearchUtilities.getReportByProperties(store, Collections.singletonMap("SI_ID>0 OR SI_NAME", "'x'")));
  }

  private static IInfoObject single(List<IInfoObject> objects)
  {
    assertEquals(1, objects.size());
    return objects.get(0);
  }
}
