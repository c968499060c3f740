// Stand-in for SAP's CMS (see README): a collection of objects, new or read by a query.
package it.obvanor.standin;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.ArrayList;
import java.util.List;

class InfoObjects extends ArrayList<Object> implements IInfoObjects {
    private final InfoStore store;
    private final List<IInfoObject> deleted = new ArrayList<IInfoObject>();

    InfoObjects(InfoStore store) {
        this.store = store;
    }

    public IInfoObject add(IPluginInfo plugin) {
        String progId = plugin.getProgID();
        return add(progId.substring(progId.lastIndexOf('.') + 1));
    }

    public IInfoObject add(String kind) {
        InfoObject object = store.create(kind);
        super.add(object);
        return object;
    }

    /** A new object with all the properties of the given one: its own save() stores it. */
    public IInfoObject copy(IInfoObject object, int options) {
        Properties copy = ((InfoObject) object).props.copy();
        copy.setProperty("SI_ID", 0);
        InfoObject ret = store.wrap(copy);
        super.add(ret);
        return ret;
    }

    /** Takes the object out of the collection; commit removes it from the repository. */
    public void delete(IInfoObject object) {
        remove(object);
        deleted.add(object);
    }

    void commit() {
        for (IInfoObject object : deleted) {
            store.delete(object.getID());
        }
        deleted.clear();
        for (Object object : this) {
            ((InfoObject) object).save();
        }
    }
}
