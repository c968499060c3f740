package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import it.obvanor.standin.InfoStore;
import it.obvanor.standin.Properties;

import org.junit.Before;

/**
 * A small repository in the stand-in CMS. Archive/Sales/2026 and its "Monthly" template come
 * first, so a lookup that ignores the path finds them instead of those under Reports.
 */
public abstract class RepositoryTestCase
{
  protected InfoStore  store = new InfoStore();
  protected IFolder    archivedSales;
  protected IReport    archivedMonthly;
  protected IFolder    reports;
  protected IFolder    sales;
  protected IFolder    year;
  protected IReport    monthly;
  protected IUser      user;
  protected IUserGroup group;

  @Before
  public void fillRepository()
  {
    archivedSales = store.add("Folder", "Sales", store.add("Folder", "Archive", 0).getID());
    store.add("Folder", "2026", archivedSales.getID());
    archivedMonthly = store.add("Report", "Monthly", archivedSales.getID());
    reports = store.add("Folder", "Reports", 0);
    sales = store.add("Folder", "Sales", reports.getID());
    year = store.add("Folder", "2026", sales.getID());
    monthly = store.add("Report", "Monthly", sales.getID());
    store.addPrompt(monthly, "Year", "2025");
    store.addPrompt(monthly, "Region", null);
    user = store.add("User", "O'Brien", 0);
    group = store.add("UserGroup", "Sales Team", 0);
    store.add("Ftp", "CrystalEnterprise.Ftp", 29);
    store.add("DiskUnmanaged", "CrystalEnterprise.DiskUnmanaged", 29);
  }

  /** The first current value of the report's n-th prompt, or null when it has none. */
  protected static Object promptValue(IInfoObject report, int n)
  {
    return ((Properties) report.properties()).get("SI_PROCESSINFO.SI_PROMPTS.SI_PROMPT" + n + ".SI_CURRENT_VALUES.SI_VALUE1.SI_DATA");
  }
}
