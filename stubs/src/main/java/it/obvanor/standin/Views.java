// Stand-in for SAP's CMS (see README): views that write the settings the library makes into the
// properties of the object they belong to, so that its save() stores them.
package it.obvanor.standin;

import com.businessobjects.sdk.plugin.desktop.publication.IPublicationEventHandlerInfo;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPluginArtifactFormat;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IFormatInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IPDFFormat;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameterValues;
import com.crystaldecisions.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.crystaldecisions.sdk.plugin.destination.ftp.IFTPOptions;

import java.util.List;

/**
 * Each view wraps a bag taken from its owner's properties, and its setters only write properties
 * into that bag. setFromPlugin stores a copy of the plugin's options instead. Lists and new
 * entries are created on first use, so the owner's save() stores whatever the views wrote.
 */
class Views {
    abstract static class View {
        final Properties bag;

        View(Properties bag) {
            this.bag = bag;
        }
    }

    /** SI_STATUS is written by the job server when it creates an instance. */
    static class SchedulingInfo extends View implements ISchedulingInfo {
        SchedulingInfo(Properties bag) {
            super(bag);
        }

        public IDestinations getDestinations() {
            // Each call appends a new destination entry, so adding the same plugin name twice
            // gives two entries.
            return pluginName -> {
                Properties destination = bag.newItem("SI_DESTINATIONS");
                destination.setProperty("SI_NAME", pluginName);
                return new Destination(destination);
            };
        }

        public int getStatus() {
            return bag.getInt("SI_STATUS");
        }

        public void setRightNow(boolean rightNow) {
            bag.setProperty("SI_RIGHTNOW", rightNow);
        }

        public void setType(int type) {
            bag.setProperty("SI_TYPE", type);
        }
    }

    static class Destination extends View implements IDestination {
        Destination(Properties bag) {
            super(bag);
        }

        /** Takes a copy of the options set on the plugin. */
        public void setFromPlugin(IDestinationPlugin plugin) {
            bag.setProperty("SI_DEST_SCHEDULEOPTIONS", ((Properties) plugin.properties()).addProperties("SI_DEST_SCHEDULEOPTIONS").copy());
        }

        public IDestinationPluginArtifactFormats getDestinationPluginArtifactFormats() {
            return () -> new ArtifactFormat(bag.newItem("SI_ARTIFACT_FORMATS"));
        }

        public void setDeliverPerUser(boolean deliverPerUser) {
            bag.setProperty("SI_DELIVER_PER_USER", deliverPerUser);
        }
    }

    static class ArtifactFormat extends View implements IDestinationPluginArtifactFormat {
        ArtifactFormat(Properties bag) {
            super(bag);
        }

        public void setDistributionMode(int mode) {
            bag.setProperty("SI_DISTRIBUTION_MODE", mode);
        }

        public void setFormat(String format) {
            bag.setProperty("SI_FORMAT", format);
        }
    }

    static class HandlerInfo extends View implements IPublicationEventHandlerInfo {
        HandlerInfo(Properties bag) {
            super(bag);
        }

        public void setName(String name) {
            bag.setProperty("SI_NAME", name);
        }

        public void setPluginClassName(String pluginClassName) {
            bag.setProperty("SI_PLUGIN_CLASS_NAME", pluginClassName);
        }
    }

    static class FormatInfo extends View implements IFormatInfo {
        FormatInfo(Properties bag) {
            super(bag);
        }

        public void setSourceDocumentKind(String kind) {
            bag.setProperty("SI_SOURCE_KIND", kind);
        }

        public void setFormat(String kind, int format) {
            bag.setProperty("SI_KIND", kind);
            bag.setProperty("SI_FORMAT", format);
        }

        /** Format 3 is PDF; any other gives the format's bare properties. */
        public Object getCRFormatInterface() {
            return bag.getInt("SI_FORMAT") == 3 ? new PdfFormat(bag) : bag;
        }
    }

    static class PdfFormat extends View implements IPDFFormat {
        PdfFormat(Properties bag) {
            super(bag);
        }

        public void setAllPageExported(boolean allPageExported) {
            bag.setProperty("SI_ALL_PAGES_EXPORTED", allPageExported);
        }
    }

    abstract static class Options extends View {
        Options(Properties bag) {
            super(bag);
        }

        public void setPassword(String password) {
            bag.setProperty("SI_PASSWORD", password);
        }

        public void setUserName(String userName) {
            bag.setProperty("SI_USERNAME", userName);
        }

        public List<Object> getDestinationFiles() {
            return bag.list("SI_DESTINATION_FILES");
        }
    }

    static class FtpOptions extends Options implements IFTPOptions {
        FtpOptions(Properties bag) {
            super(bag);
        }

        public void setServerName(String serverName) {
            bag.setProperty("SI_SERVERNAME", serverName);
        }

        public void setPort(int port) {
            bag.setProperty("SI_PORT", port);
        }
    }

    static class DiskUnmanagedOptions extends Options implements IDiskUnmanagedOptions {
        DiskUnmanagedOptions(Properties bag) {
            super(bag);
        }
    }

    /** A prompt (SI_PROMPTn): its name and its current values SI_VALUE1..SI_VALUEn. */
    static class ReportParameter extends View implements IReportParameter, IReportParameterValues {
        ReportParameter(Properties bag) {
            super(bag);
        }

        public IReportParameterValues getCurrentValues() {
            return this;
        }

        public String getParameterName() {
            return (String) bag.get("SI_NAME");
        }

        public void clear() {
            Properties values = bag.addProperties("SI_CURRENT_VALUES");
            for (int i = 1; i <= values.getInt("SI_NUM_VALUES"); i++) {
                values.remove("SI_VALUE" + i);
            }
            values.setProperty("SI_NUM_VALUES", 0);
        }

        public IReportParameterSingleValue addSingleValue() {
            Properties values = bag.addProperties("SI_CURRENT_VALUES");
            int number = values.getInt("SI_NUM_VALUES") + 1;
            values.setProperty("SI_NUM_VALUES", number);
            Properties value = values.addProperties("SI_VALUE" + number);
            // The returned value only records SI_DATA in the new SI_VALUEn bag. SI_NUM_VALUES has
            // already been raised, so the count includes this value even before any data is set.
            return data -> value.setProperty("SI_DATA", data);
        }
    }
}
