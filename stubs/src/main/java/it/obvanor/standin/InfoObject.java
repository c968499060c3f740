// Stand-in for SAP's CMS (see README): an object of the repository, of one kind per nested class.
package it.obvanor.standin;

import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IFormatInfos;
import com.crystaldecisions.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * All the state of an object lives in its properties (SI_ID, SI_NAME, SI_KIND, SI_PARENTID,
 * SI_INSTANCE, SI_PROCESSINFO, SI_SCHEDULEINFO, ...). The object is a detached copy: save() stores it.
 */
public class InfoObject implements IInfoObject {
    final InfoStore store;
    final Properties props;

    InfoObject(InfoStore store, Properties props) {
        this.store = store;
        this.props = props;
    }

    public int getID() {
        return props.getInt("SI_ID");
    }

    public int getParentID() {
        return props.getInt("SI_PARENTID");
    }

    public void setParentID(int parentId) {
        props.setProperty("SI_PARENTID", parentId);
    }

    public String getTitle() {
        return (String) props.get("SI_NAME");
    }

    public void setTitle(String title) {
        props.setProperty("SI_NAME", title);
    }

    public void setDescription(String description) {
        props.setProperty("SI_DESCRIPTION", description);
    }

    public String getKind() {
        return (String) props.get("SI_KIND");
    }

    public IProcessingInfo getProcessingInfo() {
        return () -> props.addProperties("SI_PROCESSINFO");
    }

    public Properties properties() {
        return props;
    }

    /**
     * Unlike the platform's save, which goes to the CMS and can fail with an SDKException, this
     * stub's save never throws.
     */
    public void save() {
        store.save(props);
    }

    public void deleteNow() {
        store.delete(getID());
    }

    public IInfoObject getParent() {
        return store.get(getParentID());
    }

    public ISchedulingInfo getSchedulingInfo() {
        return new Views.SchedulingInfo(props.addProperties("SI_SCHEDULEINFO"));
    }

    /**
     * This stub creates the instance at once, already at status 1 when scheduled right now and at
     * status 9 otherwise. On the platform, a job server runs the instance later, so its status
     * changes over time.
     */
    public void schedule() {
        store.schedule(props);
    }

    static class Folder extends InfoObject implements IFolder {
        Folder(InfoStore store, Properties props) {
            super(store, props);
        }
    }

    static class User extends InfoObject implements IUser {
        User(InfoStore store, Properties props) {
            super(store, props);
        }
    }

    static class UserGroup extends InfoObject implements IUserGroup {
        UserGroup(InfoStore store, Properties props) {
            super(store, props);
        }
    }

    /** The FTP or unmanaged-disk destination plugin, whose options are kept in its properties. */
    static class DestinationPlugin extends InfoObject implements IDestinationPlugin {
        DestinationPlugin(InfoStore store, Properties props) {
            super(store, props);
        }

        public Object getScheduleOptions() {
            Properties options = props.addProperties("SI_DEST_SCHEDULEOPTIONS");
            return "Ftp".equals(getKind()) ? new Views.FtpOptions(options) : new Views.DiskUnmanagedOptions(options);
        }
    }

    /** A report, whose parameters are views of the prompts in its processing info. */
    static class Report extends InfoObject implements IReport, IProcessingPublicationInfo {
        Report(InfoStore store, Properties props) {
            super(store, props);
        }

        public List<IReportParameter> getReportParameters() {
            Properties processInfo = props.addProperties("SI_PROCESSINFO");
            List<IReportParameter> parameters = new ArrayList<IReportParameter>();
            for (int i = 1; i <= processInfo.getInt("SI_PROMPTS.SI_NUM_PROMPTS"); i++) {
                parameters.add(new Views.ReportParameter(processInfo.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i)));
            }
            return parameters;
        }

        public IFormatInfos getFormatInfos() {
            return () -> new Views.FormatInfo(props.addProperties("SI_PROCESSINFO").newItem("SI_FORMAT_INFOS"));
        }
    }
}
