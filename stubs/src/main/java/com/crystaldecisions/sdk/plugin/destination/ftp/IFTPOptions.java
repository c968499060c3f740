// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.destination.ftp;

import java.util.List;

public interface IFTPOptions {
    void setPassword(String password);

    void setServerName(String serverName);

    void setPort(int port);

    void setUserName(String userName);

    List<Object> getDestinationFiles();
}
