/*
 * Runs the CrystalReportManager lookups and FolderManager.createEmptyFolder against the repository
 * filled before each test. Folder and template lookups must follow the whole path, so a partial
 * path or a same-named object in another folder counts as a miss and yields null. Scheduling an
 * object creates an instance whose parent ID is the template's ID, and the instance lookups are
 * checked through that link.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import org.junit.Test;

public class CrystalReportManagerTest extends RepositoryTestCase
{
  @Test
  public void findsAFolderByItsWholePath() throws Exception
  {
    assertEquals(year.getID(), CrystalReportManager.getFolderByPath(store, "Reports/Sales/2026").getID());
    // "Reports/2026" skips the Sales level, so it must not match the 2026 folder two levels down;
    // an empty path also gives null.
    assertNull(CrystalReportManager.getFolderByPath(store, "Reports/2026"));
    assertNull(CrystalReportManager.getFolderByPath(store, ""));
  }

  @Test
  public void findsReportTemplatesAndInstances() throws Exception
  {
    // After this the store holds one instance of Monthly beside the two Monthly templates.
    monthly.schedule();

    assertEquals(monthly.getID(), CrystalReportManager.getReportTemplateByNameAndPath(store, "Monthly", "Reports/Sales").getID());
    assertNull(CrystalReportManager.getReportTemplateByNameAndPath(store, "Monthly", "Reports/Nowhere"));
    assertEquals(monthly.getID(), CrystalReportManager.getReportByName(store, "Monthly").getParentID());
    // Two templates match, the one in Reports/Sales and the archived one; the instance created
    // above is not counted.
    assertEquals(2, CrystalReportManager.getTemplateReportInfoObectsByName(store, "Monthly").size());
  }

  @Test
  public void findsUsersGroupsPluginsAndObjectsById() throws Exception
  {
    // The user name contains a single quote, which the lookup has to carry through its query
    // intact.
    assertEquals(user.getID(), CrystalReportManager.getUserByName(store, "O'Brien").getID());
    assertEquals(group.getID(), CrystalReportManager.getGroupByName(store, "Sales Team").getID());
    assertEquals("Ftp", CrystalReportManager.getPluginByName(store, "CrystalEnterprise.Ftp").getKind());
    assertEquals("DiskUnmanaged", CrystalReportManager.getPluginByName(store, "CrystalEnterprise.DiskUnmanaged").getKind());
    assertEquals("Monthly", CrystalReportManager.getIInfoObjectById(store, monthly.getID()).getTitle());
  }

  @Test
  public void findsPublicationTemplatesAndInstances() throws Exception
  {
    IPublication weekly = store.add("Publication", "Weekly Sales", reports.getID());
    weekly.schedule();
    // Daily is also scheduled in the same folder but does not contain "Sales", so each name-like
    // search below has exactly one match.
    store.add("Publication", "Daily", reports.getID()).schedule();

    assertEquals(weekly.getID(), CrystalReportManager.getPublicationTemplateByName(store, "Weekly Sales").getID());
    assertEquals(weekly.getID(), CrystalReportManager.getPublicationInstanceByName(store, "Weekly Sales").getParentID());
    // All three managers' name-like searches must return only the Weekly Sales publication, the
    // first two through its instance.
    assertEquals(weekly.getID(), ((IPublication) CrystalReportManager.getPublicationsInstanceWithNameLike(store, "Sales").get(0)).getParentID());
    assertEquals(1, SchedulationManager.getPublicationsWithNameLike(store, "Sales").size());
    assertEquals(1, PublicationManager.getPublicationsWithNameLike(store, "Sales").size());
  }

  @Test
  public void createsAnEmptyFolderOnlyUnderAnExistingParent() throws Throwable
  {
    // The new folder is created under the existing Reports/Sales; a parent path that does not
    // exist makes createEmptyFolder return null instead.
    IFolder created = FolderManager.createEmptyFolder(store, "Reports/Sales", "2027");

    assertEquals(created.getID(), CrystalReportManager.getFolderByPath(store, "Reports/Sales/2027").getID());
    assertNull(FolderManager.createEmptyFolder(store, "Reports/Nowhere", "2027"));
  }
}
