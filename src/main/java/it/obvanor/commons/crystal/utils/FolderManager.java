/*
 * Creates a new folder under an existing parent folder given by path. A folder object is made from
 * the Folder plugin in a fresh collection, titled, linked to the parent's id and committed. When
 * the parent path resolves to no folder, nothing is committed and null is returned.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

public class FolderManager
{
	public static IFolder createEmptyFolder(final IInfoStore infoStore, final String parentFolderPath, final String name) throws Throwable
	{
		IFolder ret = null;
		
		// crea Folder
		IPluginMgr pluginManager = infoStore.getPluginMgr();
		// The plugin info is what lets the collection create a new folder object when it is added
		// below.
		IPluginInfo oPluginInfoNewFolder = pluginManager.getPluginInfo("CrystalEnterprise.Folder");

		IInfoObjects oInfoObjects = infoStore.newInfoObjectCollection();
		oInfoObjects.add(oPluginInfoNewFolder);
		
		// The collection was empty before the add, so the new folder is at index 0.
		IInfoObject oInfoObjectNewFolder = (IInfoObject) oInfoObjects.get(0);
		oInfoObjectNewFolder.setTitle(name);
		
		//get parent IFolder
		IFolder parentFolder = CrystalReportManager.getFolderByPath(infoStore, parentFolderPath);

		// the folder is committed only when the parent exists
		if(parentFolder != null)
		{
			int idParentFolder = parentFolder.getID();
			
			// The parent id must be set before the commit, since it decides where the folder is
			// stored.
			oInfoObjectNewFolder.properties().setProperty(CePropertyID.SI_PARENTID, idParentFolder);
			infoStore.commit(oInfoObjects);
			
			// The same object that was committed is returned, now as a folder.
			ret = (IFolder) oInfoObjectNewFolder;
		}
		
		return ret;
	}
}
