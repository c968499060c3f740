/*
 * Publishes a two-copy publication with FTP and unmanaged-disk destinations through
 * PublicationManager, then checks the properties written to the CMS, the schedule status read
 * back, and the removal of finished publications. Each test calls publish(), which builds a
 * PublishParameter from two Monthly copies with Year set to 2026 and 2027, the destinations, and a
 * subscriber user and group. Properties are read from the publication's flat map by dotted keys,
 * and item() picks one element from a property that holds a list.
 */
package it.obvanor.commons.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import it.obvanor.commons.crystal.beans.DiskUnmanagedParameter;
import it.obvanor.commons.crystal.beans.FtpParameter;
import it.obvanor.commons.crystal.beans.PublishParameter;
import it.obvanor.commons.crystal.beans.ReportParameter;
import it.obvanor.standin.Properties;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PublicationManagerTest extends RepositoryTestCase
{
  @Test
  public void publishesAndSchedulesThePublication() throws Throwable
  {
    publish();

    // The template is found by name and lies in the root folder; the copies lie in a new folder
    // named after the publication.
    IPublication publication = CrystalReportManager.getPublicationTemplateByName(store, "Weekly Sales");
    IFolder folder = CrystalReportManager.getFolderByPath(store, "Reports/Weekly Sales");
    List<IInfoObject> copies = SearchUtilities.getReportsByFolder(store, "" + folder.getID());
    Properties properties = (Properties) publication.properties();
    Properties ftp = item(properties, "SI_SCHEDULEINFO.SI_DESTINATIONS", 0);
    Properties disk = item(properties, "SI_SCHEDULEINFO.SI_DESTINATIONS", 1);
    // Key prefix for the second copy's processing info; the copy's ID is part of the key, so the
    // prefix can only be built after the copies are listed.
    String document = "SI_DOCUMENT_PROCESSINFO.SI_DOCUMENT" + copies.get(1).getID() + ".SI_PROCESSINFO.";

    assertEquals(reports.getID(), publication.getParentID());
    assertEquals("Every week", properties.get("SI_DESCRIPTION"));
    // Copies are named by position, "1" and "2", and the publication's document list holds their
    // IDs in the same order; the second copy carries the 2027 of the second ReportParameter.
    assertEquals(Arrays.asList("1", "2"), Arrays.asList(copies.get(0).getTitle(), copies.get(1).getTitle()));
    assertEquals(Arrays.asList(copies.get(0).getID(), copies.get(1).getID()), publication.getDocuments());
    assertEquals("2027", properties.get(document + "SI_PROMPTS.SI_PROMPT1.SI_CURRENT_VALUES.SI_VALUE1.SI_DATA"));
    assertEquals(Boolean.TRUE, item(properties, document + "SI_FORMAT_INFOS", 0).get("SI_ALL_PAGES_EXPORTED"));
    // FTP is destination 0 and disk is destination 1; the port stays the integer 2121, and the
    // remote path becomes a one-element list.
    assertEquals(Arrays.asList("CrystalEnterprise.Ftp", "ftp.local", 2121, "ftpuser", "ftppass", Arrays.asList("/out")),
        Arrays.asList(ftp.get("SI_NAME"), ftp.get("SI_DEST_SCHEDULEOPTIONS.SI_SERVERNAME"), ftp.get("SI_DEST_SCHEDULEOPTIONS.SI_PORT"),
            ftp.get("SI_DEST_SCHEDULEOPTIONS.SI_USERNAME"), ftp.get("SI_DEST_SCHEDULEOPTIONS.SI_PASSWORD"),
            ftp.get("SI_DEST_SCHEDULEOPTIONS.SI_DESTINATION_FILES")));
    assertEquals(Arrays.asList("CrystalEnterprise.DiskUnmanaged", "diskuser", "diskpass", Arrays.asList("/srv/out")),
        Arrays.asList(disk.get("SI_NAME"), disk.get("SI_DEST_SCHEDULEOPTIONS.SI_USERNAME"), disk.get("SI_DEST_SCHEDULEOPTIONS.SI_PASSWORD"),
            disk.get("SI_DEST_SCHEDULEOPTIONS.SI_DESTINATION_FILES")));
    // The PDF merge plugin class appears in three places: the disk destination's artifact format,
    // the default artifact format, and the handler run after personalized documents are processed.
    assertEquals(CrystalConstants.PDF_MERGE_PLUGIN_CLASS, item(disk, "SI_ARTIFACT_FORMATS", 0).get("SI_FORMAT"));
    assertEquals(CrystalConstants.PDF_MERGE_PLUGIN_CLASS, item(properties, "SI_DEFAULT_ARTIFACT_FORMATS", 0).get("SI_FORMAT"));
    assertEquals(CrystalConstants.PDF_MERGE_PLUGIN_CLASS,
        item(properties, "SI_EVENT_HANDLERS.SI_ON_POST_PROCESS_PERSONALIZED_DOCS", 0).get("SI_PLUGIN_CLASS_NAME"));
    // The group becomes the only principal, and the user becomes the only entry in SI_SUBSCRIBERS,
    // each stored by ID.
    assertEquals(Collections.singletonList(group.getID()), publication.getPrincipals());
    assertEquals(Collections.singletonList(user.getID()), properties.get("SI_SUBSCRIBERS"));
    // Publishing also schedules the publication, so an instance exists whose parent is the
    // publication.
    assertEquals(publication.getID(), CrystalReportManager.getPublicationInstanceByName(store, "Weekly Sales").getParentID());
  }

  @Test
  public void readsTheScheduleStatusOfAPublication() throws Throwable
  {
    publish();

    // A just-published publication decodes to this label; a name with no publication gives status
    // 0.
    assertEquals("Operazione riuscita", Utilities.decodeStatus(SchedulationManager.getSchedulationStatusByPublicationName(store, "Weekly Sales")));
    assertEquals(0, SchedulationManager.getSchedulationStatusByPublicationName(store, "Nothing"));
  }

  @Test
  public void removesFinishedPublicationsWithTheirFoldersOnly() throws Throwable
  {
    PublishParameter pm = publish();
    // A second scheduled publication whose name also starts with Weekly; it still reports status 9
    // after the removal below, so the removal leaves it in place.
    store.add("Publication", "Weekly Pending", reports.getID()).schedule();

    // pm is the same parameter used to publish, so the removal works from the name and folder the
    // publication was created with.
    PublicationManager.removePublicationsAndTempFolders(store, "Weekly", pm);

    // The instance, the template and the folder named after the publication are all gone
    // afterwards.
    assertNull(CrystalReportManager.getPublicationInstanceByName(store, "Weekly Sales"));
    assertNull(CrystalReportManager.getPublicationTemplateByName(store, "Weekly Sales"));
    assertNull(CrystalReportManager.getFolderByPath(store, "Reports/Weekly Sales"));
    assertEquals(9, SchedulationManager.getSchedulationStatusByPublicationName(store, "Weekly Pending"));
  }

  /**
   * Returns the parameter so the removal test can pass it back to PublicationManager.
   */
  private PublishParameter publish() throws Throwable
  {
    PublishParameter pm = new PublishParameter();
    pm.setRootPath("Reports");
    pm.setPublicationName("Weekly Sales");
    pm.setPublicationDescription("Every week");
    pm.getReports().add(report("2026"));
    pm.getReports().add(report("2027"));
    FtpParameter ftp = new FtpParameter();
    ftp.setServerName("ftp.local");
    ftp.setPort(2121);
    ftp.setUserName("ftpuser");
    ftp.setPassword("ftppass");
    ftp.setRemotePath("/out");
    pm.setFtpParameter(ftp);
    DiskUnmanagedParameter disk = new DiskUnmanagedParameter();
    disk.setUserName("diskuser");
    disk.setPassword("diskpass");
    disk.setRemoteFolderPath("/srv/out");
    pm.setDiskUnmanagedParameter(disk);
    pm.setSubscriberUser("O'Brien");
    pm.setSubscriberGroup("Sales Team");
    PublicationManager.publish(store, pm);
    return pm;
  }

  /**
   * The template folder is set explicitly, so the copy comes from the Monthly in Reports/Sales and
   * not the one in Archive/Sales.
   */
  private static ReportParameter report(String year)
  {
    ReportParameter rp = new ReportParameter();
    rp.setTemplateName("Monthly");
    rp.setTemplateFolder("Reports/Sales");
    rp.getParameters().put("Year", year);
    return rp;
  }

  /**
   * Throws if the property is missing or its list has fewer than index + 1 elements.
   */
  private static Properties item(Properties properties, String list, int index)
  {
    return (Properties) ((List<?>) properties.get(list)).get(index);
  }
}
