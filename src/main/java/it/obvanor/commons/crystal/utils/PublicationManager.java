/*
 * Builds a publication in the InfoStore from a PublishParameter and schedules it. It also removes
 * matching scheduled publication instances, along with their folders. publish runs a fixed
 * sequence. It creates and saves an empty publication under the root folder, then creates a folder
 * with the same title and copies each template report into it. It then attaches those copies as
 * documents and adds the destinations, the PDF merge handler, output formats and subscribers,
 * before a second save and scheduling. The PublishParameter is the shared state: each step stores
 * its results there (publication, folder, copied reports) for later steps to read, so the order of
 * calls matters.
 */
package it.obvanor.commons.crystal.utils;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.businessobjects.sdk.plugin.desktop.publication.IPublicationEventHandler;
import com.businessobjects.sdk.plugin.desktop.publication.IPublicationEventHandlerInfo;
import com.businessobjects.sdk.plugin.desktop.publication.IPublicationEventHandlers;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPluginArtifactFormat;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.common.IFormatInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IPDFFormat;
import com.crystaldecisions.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.crystaldecisions.sdk.plugin.destination.ftp.IFTPOptions;

import it.obvanor.commons.crystal.beans.DiskUnmanagedParameter;
import it.obvanor.commons.crystal.beans.FtpParameter;
import it.obvanor.commons.crystal.beans.PublishParameter;
import it.obvanor.commons.crystal.beans.ReportParameter;

import java.util.Collection;
import java.util.Iterator;

public class PublicationManager {

    /**
     * The order of steps matters. generatePublicationReports needs the publication folder already
     * set on pm, because it places the copies there. addReportDocumentToPublication reads the
     * copies that generatePublicationReports stores in each ReportParameter. setFormat works on
     * the publication's schedulable documents, so it runs after the documents are attached. If the
     * root folder is missing, the method stops before any folder or report copy is made.
     */
    public static void publish(IInfoStore infoStore, PublishParameter pm) throws SDKException, Throwable {
        IPublication publication = createEmptyPublication(infoStore, pm);
        // createEmptyPublication returns null only when no folder exists at the root path, which
        // is why the message names that path.
        if (publication == null) {
            throw new IllegalArgumentException("Folder " + pm.getRootPath() + " not found.");
        }
        pm.setPublication(publication);
        // The working folder is created under the root path with the publication's title.
        // removePublicationsAndTempFolders later finds it again by building rootPath + "/" +
        // title.
        IFolder publicationFolder = FolderManager.createEmptyFolder(infoStore, pm.getRootPath(), publication.getTitle());
        pm.setPublicationFolder(publicationFolder);
        generatePublicationReports(infoStore, pm);
        addReportDocumentToPublication(infoStore, pm);
        addDestinations(infoStore, pm);
        setPdfMergeEventHandler(infoStore, pm);
        setFormat(infoStore, pm);
        subscribeUserAndGroup(infoStore, pm);
        // This second save persists the documents, destinations, event handler, formats and
        // subscribers added since the first save in createEmptyPublication.
        pm.getPublication().save();
        SchedulationManager.schedulePublication(infoStore, pm.getPublication());
    }

    /**
     * Looks up the root folder by path. If it is found, this creates a Publication object in a
     * fresh collection, sets its title, description and parent, and saves it at once, so it
     * already has its title when publish names the folder after it. If it is not found, this
     * returns null and nothing is created.
     */
    private static IPublication createEmptyPublication(IInfoStore infoStore, PublishParameter pm) throws SDKException, Throwable {
        IInfoObjects newInfoObjects;
        IPublication publication = null;
        IFolder rootFolder = CrystalReportManager.getFolderByPath(infoStore, pm.getRootPath());
        if (rootFolder != null) {
            newInfoObjects = infoStore.newInfoObjectCollection();
            publication = (IPublication) newInfoObjects.add("Publication");
            publication.setTitle(pm.getPublicationName());
            publication.setDescription(pm.getPublicationDescription());
            publication.setParentID(rootFolder.getID());
            publication.save();

        }
        return publication;
    }

    /**
     * Group and user are optional and independent of each other. Each is looked up by name only
     * when the name is non-empty, and is skipped when the lookup yields nothing. The group's ID
     * goes into the publication's principals, while the user is added through subscribe.
     */
    private static void subscribeUserAndGroup(IInfoStore infoStore, PublishParameter publicationParameter) throws SDKException {
        if (Utilities.isNotEmpty(publicationParameter.getSubscriberGroup())) {
            IUserGroup u = CrystalReportManager.getGroupByName(infoStore, publicationParameter.getSubscriberGroup());

            if (Utilities.isNotEmpty(u)) {
                publicationParameter.getPublication().getPrincipals().add(new Integer(u.getID()));
            }
        }

        if (Utilities.isNotEmpty(publicationParameter.getSubscriberUser())) {
            IUser u = CrystalReportManager.getUserByName(infoStore, publicationParameter.getSubscriberUser());
            if (Utilities.isNotEmpty(u)) {
                publicationParameter.getPublication().subscribe(new Integer(u.getID()));
            }
        }
    }

    /**
     * Works on each copy made by copyReport, not on the template. It adds the copy's ID to the
     * publication's document collection and registers the copy's own processing properties as that
     * document's processing info, so prompt values written by setInfoObjectPrompts travel with the
     * document.
     */
    private static void addReportDocumentToPublication(IInfoStore infoStore, PublishParameter publicationParameter) throws SDKException {
        // Get the collection of documents available from the publication
        Collection publicationDocuments = publicationParameter.getPublication().getDocuments();

        // Add the targeted Reports to the collection
        for (ReportParameter rp : publicationParameter.getReports()) {

            publicationDocuments.add(new Integer(rp.getReport().getID()));

            // Attach the report to the publication
            publicationParameter.getPublication().setDocumentProcessingInfo(rp.getReport().getID(),
                    rp.getReport().getKind(),
                    rp.getReport().getProcessingInfo().properties());
        }
    }

    /**
     * For every schedulable document, adds one format entry to its publication processing info. It
     * sets format code 3 for the document's kind and casts the resulting format interface to
     * IPDFFormat to export all pages. Finally it writes the document's processing properties back
     * with setDocumentProcessingInfo.
     */
    private static void setFormat(IInfoStore infoStore, PublishParameter publicationParameter) throws SDKException {
        // Scorre i report appena aggiunti per imporre il formato PDF
        Collection<IInfoObject> documents = publicationParameter.getPublication().getSchedulableDocuments();
        Iterator<IInfoObject> documentIter = documents.iterator();

        while (documentIter.hasNext()) {
            // FORMAT
            IInfoObject document = documentIter.next();
            Integer documentID = new Integer(document.getID());

            IProcessingPublicationInfo processingPubInfo = (IProcessingPublicationInfo) publicationParameter.getPublication().
                    getDocumentProcessingInfoObject(documentID);
            // The same processing-info object is used as an IInfoObject so that its processing
            // properties can be passed back at the end of the loop.
            IInfoObject reportDoc = (IInfoObject) processingPubInfo;

            // Set Report Output Format.
            IFormatInfo processingFormatInfo = processingPubInfo.getFormatInfos().add();

            processingFormatInfo.setSourceDocumentKind(document.getKind());
            processingFormatInfo.setFormat(document.getKind(), 3);
            // The cast depends on the format interface selected by the setFormat call above.
            IPDFFormat formatPDF = (IPDFFormat) processingFormatInfo.getCRFormatInterface();
            formatPDF.setAllPageExported(true);
            // Report parameters

            publicationParameter.getPublication().setDocumentProcessingInfo(documentID, document.getKind(), reportDoc.getProcessingInfo().properties());
        }
    }

    /**
     * Registers the PDF merge plugin as a handler for post-processing of personalized documents.
     * It also adds a publication-wide default artifact format naming the same plugin class with
     * distribution mode 2, the same pair each destination gets in
     * addDestinationPluginArtifactFormat.
     */
    private static void setPdfMergeEventHandler(IInfoStore infoStore, PublishParameter publicationParameter) throws SDKException {
        IPublication publication = publicationParameter.getPublication();
        // Get the event handler collection information
        IPublicationEventHandlers myPublicationEventHandlers = publication.getPublicationEventHandlers();
        // Add the PDF Merge pluggin to postprocessing phase
        IPublicationEventHandler pdfPublicationEventHandler = myPublicationEventHandlers.addPublicationEventHandler(CePropertyID.SI_ON_POST_PROCESS_PERSONALIZED_DOCS);
        IPublicationEventHandlerInfo pdfHandlerInfo = pdfPublicationEventHandler.add();
        pdfHandlerInfo.setName(CrystalConstants.PDF_MERGE_PLUGIN_NAME);
        pdfHandlerInfo.setPluginClassName(CrystalConstants.PDF_MERGE_PLUGIN_CLASS);
        // Specify target format
        IDestinationPluginArtifactFormat dpaf = publication.getDefaultDestinationPluginArtifactFormats().add();
        dpaf.setDistributionMode(2);
        dpaf.setFormat(CrystalConstants.PDF_MERGE_PLUGIN_CLASS);
    }

    /**
     * Adds at most two destinations, FTP and unmanaged disk, each only when its parameter object
     * is non-null; with both null, no destination is added here. Each destination takes its
     * settings from a plugin looked up by name and then gets the PDF merge artifact format.
     */
    private static void addDestinations(IInfoStore infoStore, PublishParameter publicationParameter) throws SDKException {
        IDestinations destinations = publicationParameter.getPublication().getSchedulingInfo().getDestinations();

        if (publicationParameter.getFtpParameter() != null) {
            IDestination destination = destinations.add("CrystalEnterprise.Ftp");
            destination.setFromPlugin(getFtpDestinationPlugin(infoStore, destinations, publicationParameter.getFtpParameter()));
            addDestinationPluginArtifactFormat(destination, publicationParameter);
        }
        if (publicationParameter.getDiskUnmanagedParameter() != null) {
            IDestination destination = destinations.add("CrystalEnterprise.DiskUnmanaged");
            destination.setFromPlugin(getDiskUnmanagedDestinationPlugin(infoStore, destinations, publicationParameter.getDiskUnmanagedParameter()));
            addDestinationPluginArtifactFormat(destination, publicationParameter);
        }
    }

    /**
     * Gives one destination the same format and distribution mode as the publication default, plus
     * the per-user delivery flag taken from the parameters.
     */
    private static void addDestinationPluginArtifactFormat(IDestination destination, PublishParameter publishParameter) throws SDKException {
        IDestinationPluginArtifactFormat dpaf = destination.getDestinationPluginArtifactFormats().add();
        dpaf.setFormat(CrystalConstants.PDF_MERGE_PLUGIN_CLASS);
        dpaf.setDistributionMode(2);
        destination.setDeliverPerUser(publishParameter.isDeliverPerUser());

    }

    /**
     * Loads the FTP destination plugin by name and fills its schedule options with password,
     * server, port and user name. The remote path becomes a destination file only when it is
     * non-empty; otherwise no destination file is added.
     */
    private static IDestinationPlugin getFtpDestinationPlugin(IInfoStore infoStore, IDestinations destinations, FtpParameter ftpParameter) throws SDKException {

        String pluginName = "CrystalEnterprise.Ftp";
        IDestinationPlugin plugin = CrystalReportManager.getPluginByName(infoStore, pluginName);
        IFTPOptions ftpOptions = (IFTPOptions) plugin.getScheduleOptions();
        ftpOptions.setPassword(ftpParameter.getPassword());
        ftpOptions.setServerName(ftpParameter.getServerName());
        ftpOptions.setPort(ftpParameter.getPort());
        ftpOptions.setUserName(ftpParameter.getUserName());

        if (Utilities.isNotEmpty(ftpParameter.getRemotePath())) {
            ftpOptions.getDestinationFiles().add(ftpParameter.getRemotePath());
        }
        return plugin;
    }

    /**
     * Loads the unmanaged-disk destination plugin by name and sets its credentials. The remote
     * folder path is added as a destination file only when it is non-empty.
     */
    private static IDestinationPlugin getDiskUnmanagedDestinationPlugin(IInfoStore infoStore, IDestinations destinations, DiskUnmanagedParameter parameter) throws SDKException {

        String pluginName = "CrystalEnterprise.DiskUnmanaged";
        IDestinationPlugin plugin = CrystalReportManager.getPluginByName(infoStore, pluginName);
        IDiskUnmanagedOptions options = (IDiskUnmanagedOptions) plugin.getScheduleOptions();
        options.setPassword(parameter.getPassword());
        options.setUserName(parameter.getUserName());

        if (Utilities.isNotEmpty(parameter.getRemoteFolderPath())) {
            options.getDestinationFiles().add(parameter.getRemoteFolderPath());
        }
        return plugin;
    }

    /**
     * Copies each template report into the publication folder and titles the copies by their
     * 1-based position in the list: with three reports, the copies are titled "1", "2" and "3".
     * Folder and name are set on each ReportParameter before copyReport reads them.
     */
    private static void generatePublicationReports(IInfoStore infoStore, PublishParameter pm) throws SDKException {
        int reportNumber = 0;
        for (ReportParameter rp : pm.getReports()) {
            reportNumber++;
            rp.setFolder(pm.getPublicationFolder());
            rp.setName(String.valueOf(reportNumber));
            ReportManager.copyReport(infoStore, rp);
        }
    }

    public static IInfoObjects getPublicationsWithNameLike(IInfoStore infoStore, String nameExpr) throws SDKException {
        return SchedulationManager.getPublicationsWithNameLike(infoStore, nameExpr);
    }

    /**
     * Finds publications whose name matches nameExpr and deletes each one whose scheduling status
     * is one of the three listed below. After a deletion, the parent publication and the folder
     * rootPath/title are deleted too. This happens when the deleted object was the parent's latest
     * instance, or when the parent has no latest instance left.
     */
    public static void removePublicationsAndTempFolders(IInfoStore infoStore, String nameExpr, PublishParameter pubParam) throws SDKException {
        IInfoObjects pubblicazioniSchedulate = SchedulationManager.getPublicationsWithNameLike(infoStore, nameExpr);
        IPublication currPub = null;
        for (int i = 0; i < pubblicazioniSchedulate.size(); i++) {
            // The title is read before deletion because it names the folder to remove afterwards.
            String nomePubblicazione = ((IInfoObject) pubblicazioniSchedulate.get(i)).getTitle();
            currPub = (IPublication) pubblicazioniSchedulate.get(i);
            if (currPub.getSchedulingInfo() != null) {
                // Only publications in scheduling status 1, 2 or 3 are deleted
                if (currPub.getSchedulingInfo().getStatus() == 1 || currPub.getSchedulingInfo().getStatus() == 2 || currPub.getSchedulingInfo().getStatus() == 3) {
                    // The ID is kept before deleteNow so it can still be compared with the
                    // parent's latest instance after the object is gone.
                    int idInstance = currPub.getID();
                    IPublication parentPub = (IPublication) currPub.getParent();
                    currPub.deleteNow();
                    if (parentPub.getLatestInstance() != null && parentPub.getLatestInstance().getID() == idInstance) {
                        parentPub.deleteNow();
                        IFolder folderToDelete = CrystalReportManager.getFolderByPath(infoStore, pubParam.getRootPath() + "/" + nomePubblicazione);
                        if (folderToDelete != null) {
                            folderToDelete.deleteNow();
                        }
                    }
                    // Se non ha alcuna istanza più recente, cancella anche il parent e la folder
                    if (parentPub.getLatestInstance() == null) {
                        parentPub.deleteNow();
                        IFolder folderToDelete = CrystalReportManager.getFolderByPath(infoStore, pubParam.getRootPath() + "/" + nomePubblicazione);
                        if (folderToDelete != null) {
                            folderToDelete.deleteNow();
                        }
                    }
                }
            }
        }
    }
}
