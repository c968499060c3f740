// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

public interface IInfoObjects extends List<Object> {
    IInfoObject add(IPluginInfo plugin);

    IInfoObject add(String kind);

    IInfoObject copy(IInfoObject object, int options);

    void delete(IInfoObject object);
}
