// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.destination.diskunmanaged;

import java.util.List;

public interface IDiskUnmanagedOptions {
    void setPassword(String password);

    void setUserName(String userName);

    List<Object> getDestinationFiles();
}
