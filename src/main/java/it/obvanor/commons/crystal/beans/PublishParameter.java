/*
 * Holds the settings for building and delivering one publication, filled through setters and read
 * back through getters. The values cover the publication object and its folder, optional FTP and
 * unmanaged-disk delivery parameters, the reports to include, the name and description, a root
 * path and folder, and subscriber details. No setter validates or links its value to another
 * field, so callers decide which combinations are meaningful.
 */
package it.obvanor.commons.crystal.beans;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.util.ArrayList;
import java.util.List;

public class PublishParameter
{

  private IPublication          publication;
  private IFolder               publicationFolder;
  private FtpParameter          ftpParameter;
  private DiskUnmanagedParameter diskUnmanagedParameter;
  /**
   * Starts as an empty list, so getReports never returns null unless setReports was given null.
   */
  private List<ReportParameter> reports = new ArrayList<ReportParameter>();

  private String publicationName;
  private String publicationDescription;
  private String rootPath;
  private IFolder rootFolder;

  /**
   * Starts as true, so per-user delivery applies unless a caller turns it off.
   */
  private boolean deliverPerUser            = true;
  private String  subscriberUser;
  private String  subscriberGroup;

  public void setDeliverPerUser(boolean deliverPerUser)
  {
    this.deliverPerUser = deliverPerUser;
  }

  public boolean isDeliverPerUser()
  {
    return deliverPerUser;
  }

  public void setFtpParameter(FtpParameter ftpParameter)
  {
    this.ftpParameter = ftpParameter;
  }

  public FtpParameter getFtpParameter()
  {
    return ftpParameter;
  }

  public void setPublication(IPublication publication)
  {
    this.publication = publication;
  }

  public IPublication getPublication()
  {
    return publication;
  }

  public void setDiskUnmanagedParameter(
      DiskUnmanagedParameter diskUnmanagedParameter)
  {
    this.diskUnmanagedParameter = diskUnmanagedParameter;
  }

  public DiskUnmanagedParameter getDiskUnmanagedParameter()
  {
    return diskUnmanagedParameter;
  }

  public String getSubscriberUser()
  {
    return subscriberUser;
  }

  public void setSubscriberUser(String subscriberUser)
  {
    this.subscriberUser = subscriberUser;
  }

  public String getSubscriberGroup()
  {
    return subscriberGroup;
  }

  public void setSubscriberGroup(String subscriberGroup)
  {
    this.subscriberGroup = subscriberGroup;
  }

  /**
   * Replaces the list reference itself; later changes to the caller's list show through this bean.
   */
  public void setReports(List<ReportParameter> reports)
  {
    this.reports = reports;
  }

  /**
   * Returns the held list, not a copy, so callers can add reports to it directly.
   */
  public List<ReportParameter> getReports()
  {
    return reports;
  }

  public void setPublicationFolder(IFolder publicationFolder)
  {
    this.publicationFolder = publicationFolder;
  }

  public IFolder getPublicationFolder()
  {
    return publicationFolder;
  }

  public String getPublicationName()
  {
    return publicationName;
  }

  public void setPublicationName(String publicationName)
  {
    this.publicationName = publicationName;
  }

  public String getPublicationDescription()
  {
    return publicationDescription;
  }

  public void setPublicationDescription(
      String publicationDescription)
  {
    this.publicationDescription = publicationDescription;
  }

  public String getRootPath()
  {
    return rootPath;
  }

  /**
   * Only stored as given; the root folder below is a separate field and is not resolved from this
   * path.
   */
  public void setRootPath(String rootPath)
  {
    this.rootPath = rootPath;
  }

  public IFolder getRootFolder()
  {
    return rootFolder;
  }

  public void setRootFolder(IFolder rootFolder)
  {
    this.rootFolder = rootFolder;
  }
}
