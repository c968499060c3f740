// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.pluginmgr;

public interface IPluginInfo {
    /** The plugin's program ID, such as CrystalEnterprise.Folder. */
    String getProgID();
}
