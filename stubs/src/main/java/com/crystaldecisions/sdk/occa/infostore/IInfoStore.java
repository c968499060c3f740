// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public interface IInfoStore {
    IInfoObjects query(String query) throws SDKException;

    IPluginMgr getPluginMgr();

    IInfoObjects newInfoObjectCollection();

    void commit(IInfoObjects objects) throws SDKException;

    void schedule(IInfoObjects objects) throws SDKException;
}
