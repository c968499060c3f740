/*
 * Base set of static InfoStore lookups for users, publications, reports and folders. Most methods
 * build a CMS query string, escape each name by doubling single quotes, and either return the raw
 * result collection or pass it to getIInfoObject, which keeps only the first row. The siInstance
 * argument selects templates (0) or instances (1). Folder paths are resolved by
 * getFolderByPathProtected, which the report lookup also uses to choose among reports that share a
 * name.
 */
package it.obvanor.commons.crystal.utils;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import org.apache.commons.lang.StringUtils;

public abstract class CrystalReportManagerLev1
{

  /**
   * Returns every template report with this name, not just the first, so callers can handle
   * duplicates across folders.
   */
  public static IInfoObjects getTemplateReportInfoObectsByName(
      IInfoStore infoStore, String reportName) throws SDKException
  {
    return infoStore.query(getReportByNameQuery(reportName, 0));
  }

  public static IUser getUserByName(IInfoStore infoStore, String userName)
      throws SDKException
  {
    String query = "SELECT SI_ID  FROM CI_SYSTEMOBJECTS  WHERE SI_KIND = 'User' AND SI_NAME = '"
        + quoteLiteral(userName) + "'";

    return (IUser) getIInfoObject(infoStore, query);
  }

  public static IPublication getPublicationTemplateByName(
      IInfoStore infoStore, String publicationName) throws SDKException
  {
    return getPublicationByName(infoStore, publicationName, 0);
  }

  /**
   * Returns the first row when the query returns any rows, otherwise null; with several matches,
   * the order the store returns decides which one wins.
   */
  protected static IInfoObject getIInfoObject(IInfoStore infoStore, String query)
      throws SDKException
  {
    IInfoObject ret = null;

    IInfoObjects rets = infoStore.query(query);

    if (Utilities.isNotEmpty(rets))
    {
      ret = (IInfoObject) rets.get(0);
    }

    return ret;
  }

  protected static IPublication getPublicationByName(IInfoStore infoStore,
      String publicationName, int siInstance) throws SDKException
  {
    String query = "SELECT *  FROM CI_INFOOBJECTS  WHERE SI_KIND = 'Publication' AND SI_NAME = '"
        + quoteLiteral(publicationName) + "'" + " AND SI_INSTANCE=" + siInstance;

    return (IPublication) getIInfoObject(infoStore, query);
  }

  /**
   * Shared by the collection lookup and the single-report lookup so both match reports by the same
   * prog id, name and instance flag.
   */
  protected static String getReportByNameQuery(String reportName,
      int siInstance)
  {
    return "SELECT *  FROM CI_INFOOBJECTS  WHERE SI_PROGID='CrystalEnterprise.Report' AND SI_NAME = '"
        + quoteLiteral(reportName) + "'" + " AND SI_INSTANCE=" + siInstance;
  }

  /**
   * Doubles each single quote so the value stays inside its quoted literal, e.g. a'b becomes a''b.
   */
  private static String quoteLiteral(String value)
  {
    return StringUtils.replace(value, "'", "''");
  }
    
  public static IInfoObject  getReportTemplateByNameAndPath(IInfoStore infoStore,
      String codiReportCr, String codiReportPathCr) throws SDKException
  {
    // Template lookup (instance 0) that uses the path to pick among reports with the same name.
    return getReportByNameAndPath(infoStore, codiReportCr, codiReportPathCr, 0); 
  }
  
  public static IInfoObject  getReportByName(IInfoStore infoStore,
      String codiReportCr) throws SDKException
  {
    // With a null path, the first matching instance is returned whatever folder it sits in.
    return getReportByNameAndPath(infoStore, codiReportCr, null, 1); 
  }

  
  protected static IReport getReportByNameAndPath(IInfoStore infoStore,
      String reportName, String reportPath, int siInstance) throws SDKException
  {
    IReport repo = null;

    IInfoObjects rets = infoStore
        .query(getReportByNameQuery(reportName, siInstance));

    if (Utilities.isNotEmpty(rets))
    {
      if (Utilities.isNotEmpty(reportPath))
      {
        // The path is resolved only after reports are found, so an unknown name returns null
        // without a folder query.
        IFolder pathReport = getFolderByPathProtected(infoStore, reportPath);

        if (pathReport == null)
        {
          // A path that matches no folder yields null even when reports with the name exist
          // elsewhere.
          return null;
        }

        int folderId = pathReport.getID();

        // first report whose parent is the requested folder
        for (int i = 0; i < rets.size(); i++)
        {
          IInfoObject curr = (IInfoObject) rets.get(i);

          // Only the direct parent is compared, so a report in a subfolder of the requested folder
          // does not match.
          if (curr.getParentID() == folderId)
          {
            repo = (IReport) curr;

            break;
          }
        }
      }
      else if (rets.size() > 0)
      {
        // Without a path, the first report the store returns is used.
        repo = (IReport) rets.get(0);
      }
    }

    return repo;
  }
  
  public static IInfoObjects getPublicationsInstanceWithNameLike(IInfoStore infoStore, String nameExpr)
      throws SDKException
  {
    return getPublicationWithNameLike(infoStore, nameExpr, 1);
  }

  protected static IInfoObjects getPublicationWithNameLike(IInfoStore infoStore,
      String nameExpr, int siInstance) throws SDKException
  {
    // Wrapping the name in % on both sides matches any publication name that contains nameExpr.
    String query = "SELECT *  FROM CI_INFOOBJECTS  WHERE SI_KIND = 'Publication' AND SI_NAME LIKE '%"
        + quoteLiteral(nameExpr) + "%'" + " AND SI_INSTANCE=" + siInstance;

    return infoStore.query(query);
  }
    
  protected static IFolder getFolderByPathProtected(IInfoStore infoStore, String pathName) throws SDKException
  {
    // The split drops empty tokens, so leading, trailing or doubled slashes are ignored; a null or
    // empty path gives no tokens and returns null.
    String[] paths = StringUtils.split(pathName, "/");
    
    if(paths==null || paths.length==0)
    {
      return null;
    }
    else
    {
      // The last path element is the folder being looked up; the earlier ones only constrain its
      // ancestors.
      String query = "SELECT *  FROM CI_INFOOBJECTS  WHERE SI_KIND = 'Folder' AND SI_NAME='" + quoteLiteral(paths[paths.length-1]) + "'";

      // ancestors are matched by their distance from the last folder
      for(int i=0; paths.length>1 && i<(paths.length-1); i++)
      {
        // For A/B/C the query gets SI_NAME='C', SI_PATH.SI_FOLDER_NAME2='A' and
        // SI_PATH.SI_FOLDER_NAME1='B', so 1 is the immediate parent and higher numbers go further
        // up.
        query += " AND SI_PATH.SI_FOLDER_NAME" + (paths.length-1-i) + "='" + quoteLiteral(paths[i]) + "'";
      }
      
      return (IFolder) getIInfoObject(infoStore, query);
    }
  }
}
