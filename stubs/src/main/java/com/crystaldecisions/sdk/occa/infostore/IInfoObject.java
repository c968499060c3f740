// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {
    int getID();

    int getParentID();

    void setParentID(int parentId);

    String getTitle();

    void setTitle(String title);

    void setDescription(String description);

    String getKind();

    IProcessingInfo getProcessingInfo();

    IProperties properties();

    void save() throws SDKException;

    void deleteNow() throws SDKException;

    IInfoObject getParent() throws SDKException;

    ISchedulingInfo getSchedulingInfo();

    void schedule() throws SDKException;
}
