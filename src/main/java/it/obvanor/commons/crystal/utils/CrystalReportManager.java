/*
 * Adds static InfoStore lookups to the ones it inherits: groups by name, plugins by name, objects
 * by numeric id, publication instances by name, and folders by slash-separated path. Each builds a
 * query string and hands it to the inherited getIInfoObject, so every lookup yields the first
 * matching object or null when nothing matches.
 */
package it.obvanor.commons.crystal.utils;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;

import org.apache.commons.lang.StringUtils;

public class CrystalReportManager extends CrystalReportManagerLev1
{
  public static IUserGroup getGroupByName(IInfoStore infoStore,
      String groupName) throws SDKException
  {
    // The group name is quoted, so a name such as it's becomes it''s and cannot end the literal
    // early.
    String query = "SELECT SI_ID  FROM CI_SYSTEMOBJECTS  WHERE SI_KIND = 'UserGroup' AND SI_NAME = '"
        + quoteLiteral(groupName) + "'";

    return (IUserGroup) getIInfoObject(infoStore, query);
  }

  public static IPublication getPublicationInstanceByName(IInfoStore infoStore,
      String publicationName) throws SDKException
  {
    // Passes SI_INSTANCE 1, where the inherited template lookup passes 0.
    return getPublicationByName(infoStore, publicationName, 1);
  }

  public static IDestinationPlugin getPluginByName(IInfoStore infoStore,
      String pluginName) throws SDKException
  {
    String query = "SELECT *  FROM CI_SYSTEMOBJECTS  WHERE SI_PARENTID=29  AND SI_NAME = '"
        + quoteLiteral(pluginName) + "'";

    return (IDestinationPlugin) getIInfoObject(infoStore, query);
  }

  public static IInfoObject getIInfoObjectById(IInfoStore infoStore, int id)
      throws SDKException
  {
    // The id is an int, so it needs no quoting; SI_INSTANCE=0 limits the match to non-instance
    // objects.
    String query = "SELECT *  FROM CI_INFOOBJECTS  WHERE SI_ID='" + id + "'"
        + " AND SI_INSTANCE=0";

    return getIInfoObject(infoStore, query);
  }
  
  /**
   * Public entry point for the protected path lookup in the parent class.
   */
  public static IFolder getFolderByPath(IInfoStore infoStore, String pathName) throws SDKException
  {
    return getFolderByPathProtected(infoStore, pathName);
  }

  /**
   * Repeated here because the parent's copy is private and cannot be called from this class.
   */
  private static String quoteLiteral(String value)
  {
    return StringUtils.replace(value, "'", "''");
  }
}
