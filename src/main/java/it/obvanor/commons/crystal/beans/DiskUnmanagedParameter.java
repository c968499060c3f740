/*
 * Holds the credentials and folder path for a publication's unmanaged-disk destination;
 * PublicationManagerTest expects them in that destination's schedule options, with the path as its
 * single destination file.
 */
package it.obvanor.commons.crystal.beans;

public class DiskUnmanagedParameter
{

  private String userName;
  private String password;
  private String remoteFolderPath;

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getRemoteFolderPath()
  {
    return remoteFolderPath;
  }

  public void setRemoteFolderPath(String remoteFolderPath)
  {
    this.remoteFolderPath = remoteFolderPath;
  }
}
