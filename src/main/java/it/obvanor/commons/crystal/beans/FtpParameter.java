/*
 * Holds the server, port, credentials and remote path for a publication's FTP destination;
 * PublicationManagerTest expects them in the destination's schedule options, with the remote path
 * as a one-element file list. The port is a primitive int, so it stays 0 until set.
 */
package it.obvanor.commons.crystal.beans;

public class FtpParameter
{

  private String serverName;
  private int    port;
  private String userName;
  private String password;
  private String remotePath;

  public String getServerName()
  {
    return serverName;
  }

  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }

  public int getPort()
  {
    return port;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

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

  public String getRemotePath()
  {
    return remotePath;
  }

  public void setRemotePath(String remotePath)
  {
    this.remotePath = remotePath;
  }
}
