// Stand-in for SAP's CMS (see README): a publication, whose documents, handlers and subscribers
// are kept in its properties.
package it.obvanor.standin;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.businessobjects.sdk.plugin.desktop.publication.IPublicationEventHandlers;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each setting is kept only in the publication's property bag. getDocumentProcessingInfoObject
 * returns the stored document object itself after writing a copy of the held processing info into
 * it, so that object in the store changes too.
 */
class Publication extends InfoObject implements IPublication {
    Publication(InfoStore store, Properties props) {
        super(store, props);
    }

    public Collection<Object> getPrincipals() {
        return props.list("SI_PRINCIPALS");
    }

    public void subscribe(Integer principalId) {
        props.list("SI_SUBSCRIBERS").add(principalId);
    }

    /** The IDs of the documents. */
    public Collection<Object> getDocuments() {
        return props.list("SI_DOCUMENTS");
    }

    public void setDocumentProcessingInfo(int documentId, String kind, IProperties processingInfo) {
        Properties document = props.addProperties("SI_DOCUMENT_PROCESSINFO").addProperties("SI_DOCUMENT" + documentId);
        document.setProperty("SI_KIND", kind);
        document.setProperty("SI_PROCESSINFO", ((Properties) processingInfo).copy());
    }

    public Collection<IInfoObject> getSchedulableDocuments() {
        List<IInfoObject> documents = new ArrayList<IInfoObject>();
        for (Object documentId : getDocuments()) {
            documents.add(store.get((Integer) documentId));
        }
        return documents;
    }

    /** The document, carrying the processing info that the publication holds for it. */
    public Object getDocumentProcessingInfoObject(Integer documentId) {
        InfoObject document = store.get(documentId);
        Properties processingInfo = (Properties) props.get("SI_DOCUMENT_PROCESSINFO.SI_DOCUMENT" + documentId + ".SI_PROCESSINFO");
        if (processingInfo != null) {
            document.props.setProperty("SI_PROCESSINFO", processingInfo.copy());
        }
        return document;
    }

    public IPublicationEventHandlers getPublicationEventHandlers() {
        return event -> () -> new Views.HandlerInfo(props.addProperties("SI_EVENT_HANDLERS").newItem(event));
    }

    public IDestinationPluginArtifactFormats getDefaultDestinationPluginArtifactFormats() {
        return () -> new Views.ArtifactFormat(props.newItem("SI_DEFAULT_ARTIFACT_FORMATS"));
    }

    public void setBurstingMode(int burstingMode) {
        props.setProperty("SI_BURSTING_MODE", burstingMode);
    }

    public IInfoObject getLatestInstance() {
        return store.latestInstance(getID());
    }
}
